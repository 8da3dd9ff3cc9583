package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zlib.host.Host;

public class SettingsTest {

    private static File settings;

    /**
     * Puts a copy of the shipped sms.txt ahead of it on the class path, with an extra menu row, a
     * third splash image with no time, a trailing comma and Windows line breaks.
     */
    @BeforeClass
    public static void writeSettings() throws Exception {
        ByteArrayOutputStream shipped = new ByteArrayOutputStream();
        // The whole shipped file is read; read returns -1 at its end.
        try (InputStream in = SettingsTest.class.getResourceAsStream("/bin/sms.txt")) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                shipped.write(buf, 0, n);
            }
        }
        // Each replace needs the shipped line exactly; a line that differs is left alone, and the
        // asserts below fail.
        String text = new String(shipped.toByteArray(), "UTF-8")
                .replace("addMenu=\n", "addMenu=更多游戏\n")
                .replace("addMenuLink=\n", "addMenuLink=http://localhost/\n")
                .replace("logo=/img/logo0.png,/img/logo1.png\n", "logo=/img/logo0.png,/img/logo1.png,/img/logo0.png,\n")
                .replace("\n", "\r\n");
        // Written into the test classes' root, so the resource path /bin/sms.txt finds this copy.
        settings = new File(new File(SettingsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "bin/sms.txt");
        settings.getParentFile().mkdirs();
        // deleteOnExit also removes the file if the run ends before @AfterClass; left behind, it
        // would change every later run's settings.
        settings.deleteOnExit();
        Files.write(settings.toPath(), text.getBytes("UTF-8"));
    }

    @AfterClass
    public static void removeSettings() {
        settings.delete();
    }

    @Test
    public void settingsAreRead() {
        // Settings are read at start, after the file above is written.
        Host.start();
        // The comment line on top is skipped: the keys after it are read, without the '\r'.
        assertEquals("00000", SmsSender.address);
        assertEquals("00000", SmsSender.prefix);
        // addMenu adds a last row, whose link is kept.
        assertEquals(7, TextResources.mainMenuItems.length);
        assertEquals("更多游戏", TextResources.mainMenuItems[6]);
        assertEquals("http://localhost/", MainMidlet.URL);
        // Three images and two times give two entries.
        assertEquals(2, SplashScreen.splashEntries.length);
        // Entry 1 holds an image, a time in ms and a colour; the third image, with no time, gives
        // no entry.
        assertArrayEquals(new String[] {"/img/logo1.png", "1500", "FFFFFF"}, SplashScreen.splashEntries[1]);
        assertArrayEquals(new String[] {"发行商：示例游戏公司", "客服电话：00000"}, TextResources.contactLines);
    }
}
