/*
 * Parses a stage script resource into the static stages array, one StageEvent per line that is
 * neither blank nor starting with #. Lines are read until TextReader throws at the end of the
 * resource, and clearStages drops the array.
 */
package game;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads /bin/stage<n>.txt: one event a line, "delay type arg x y"; lines starting with # are
 * comments.
 */
final class StageLoader {
    static StageEvent[] stages;

    static void loadStage(int n) {
        Vector events = new Vector();
        TextReader reader = new TextReader("/bin/stage" + n + ".txt");
        try {
            while (true) {
                // At the end of the resource readLine throws EOFException, an IOException, and
                // that catch is the loop's only way out.
                String line = reader.readLine().trim();
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                StageEvent event = new StageEvent();
                int[] v = new int[5];
                int start = 0;
                for (int i = 0; i < 5; i++) {
                    // A line with fewer than five numbers runs past its end here; that exception
                    // is not an IOException, so it leaves this method.
                    while (line.charAt(start) == ' ') {
                        start++;
                    }
                    int end = line.indexOf(' ', start);
                    if (end < 0) {
                        end = line.length();
                    }
                    v[i] = Integer.parseInt(line.substring(start, end));
                    start = end;
                }
                // For example, "10 2 0 120 40" gives delay 10, type 2, arg 0, x 120 and y 40.
                event.delay = v[0];
                event.type = v[1];
                event.arg = v[2];
                event.x = v[3];
                event.y = v[4];
                events.addElement(event);
            }
        } catch (IOException e) {
            // end of the script
        }
        reader.close();
        stages = new StageEvent[events.size()];
        events.copyInto(stages);
    }

    static void clearStages() {
        stages = null;
    }
}
