/*
 * Records the first yes or no command chosen on the displayable it is attached to.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class YesNoListener implements CommandListener {

    public Command yesCommand = new Command("是", Command.ITEM, 1);

    public Command noCommand = new Command("否", Command.CANCEL, 1);

    /**
     * True until the first yes or no command arrives; after that, all commands are ignored.
     */
    public boolean pending;

    /**
     * Stays 0 while pending, then holds Command.ITEM for yes or Command.CANCEL for no.
     */
    public int result;

    YesNoListener() {
        super();
        this.pending = true;
        this.result = 0;
    }

    public final void commandAction(Command command, Displayable display) {
        if (pending) {
            if (command.getCommandType() == Command.ITEM) {
                pending = false;
                result = Command.ITEM;
            } else if (command.getCommandType() == Command.CANCEL) {
                pending = false;
                result = Command.CANCEL;
            }
        }
    }
}
