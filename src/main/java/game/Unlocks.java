package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Paid features by id (1 gate, 2 continue, 3 second item slot, 4..11 mall items, 12 and 13
 * heroes). What was paid is kept in its own record store, apart from the save.
 */
public final class Unlocks {
    /** The purchase question, from sms.txt. */
    public static String smsMessage;

    /** One byte an id, 1 once paid; read from the store on first use. */
    static byte[] paid;

    public static boolean isUnlocked(byte id) {
        if (paid == null) {
            // With no record, or when the store fails, every id reads as unpaid.
            paid = new byte[16];
            try {
                RecordStore store = RecordStore.openRecordStore("unlocks", true);
                if (store.getNumRecords() > 0) {
                    // Record 1 is the first record a store gets.
                    paid = store.getRecord(1);
                }
                store.closeRecordStore();
            }
            catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        return paid[id] > 0;
    }

    /**
     * Asks with smsMessage and waits for the answer, so it is called from the canvas loop (a
     * scene's update), never from a key or command handler. On yes it sends the SMS and, when that
     * went out, records the id; says whether it was paid.
     */
    public static boolean purchase(byte id) {
        YesNoListener answer = new YesNoListener();
        Form form = new Form(null);
        form.append(smsMessage);
        form.addCommand(answer.yesCommand);
        form.addCommand(answer.noCommand);
        form.setCommandListener(answer);
        MainMidlet.display.setCurrent(form);
        // This polls every 50 ms until the form's listener answers.
        while (answer.pending) {
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
            }
        }
        MainMidlet.display.setCurrent(MainMidlet.canvas);
        // A result of Command.ITEM is taken as yes. The canvas is shown again before the SMS goes.
        if (answer.result != Command.ITEM || !SmsSender.send(id)) {
            return false;
        }
        // This loads the stored bytes first, so earlier purchases are kept when the array is
        // written back.
        isUnlocked(id);
        paid[id] = 1;
        try {
            RecordStore store = RecordStore.openRecordStore("unlocks", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, paid, 0, paid.length);
            }
            else {
                store.addRecord(paid, 0, paid.length);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e) {
            // A failed write still returns true, and the id stays paid for this run only.
            e.printStackTrace();
        }
        return true;
    }
}
