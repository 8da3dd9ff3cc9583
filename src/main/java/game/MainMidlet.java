/*
 * Starts the game on a splash screen and, in the constructor, parses a text resource of key=value
 * settings into the static splash, menu and SMS fields. The save data is held in static fields:
 * difficulty locks, player type, money, SMS rates, three heroes and the item list. readRMS loads
 * it from record 1 of the "newstg" record store, newRMS fills it with new-game values, and
 * writeRMS stores it back in the byte layout readRMS expects, so a field added to one must be
 * added to the other at the same place. readRMS calls newRMS when the store is empty, and deletes
 * the store first when the data ends early or a store error other than full or not-found occurs.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.ItemList;
import unnamed.HeroData;

import zlib.host.GameMIDlet;

public class MainMidlet extends GameMIDlet
{
  /**
   * The tutorial flags are distinct powers of two, so several can be combined in one value with OR
   * and tested with AND.
   */
  public static byte TUTORIAL_MAP_INTRO = 1;
  public static byte TUTORIAL_SHOP_INTRO = 2;
  public static byte TUTORIAL_MYHOME_INTRO = 4;
  public static byte TUTORIAL_MYHOME_GUIDE = 8;
  public static byte TUTORIAL_STAGE_USEITEM = 16;
  public static byte TUTORIAL_STAGE_USEBOMB = 32;
  /**
   * Index into players, 0 to 2 once a character is chosen. newRMS sets it to -1, and the character
   * menu sets it to 2 minus the menu selection.
   */
  public static byte currentPlayerType;
  /**
   * Unlock state of each difficulty.
   */
  public static byte[] lockDifficult;
  public static int money;
  /**
   * These three shorts and smsGodMode are saved and loaded between money and the hero records.
   */
  public static short smsExpRate = 100;
  public static short smsMoneyRate = 100;
  public static short smsMaxStock = 4;
  public static boolean smsGodMode;

  /**
   * Array of players data.
   */
  public static HeroData[] players;

  /**
   * Reference to item list.
   */
  public static ItemList items;

  /**
   * Set from addMenuLink only when addMenu is non-empty; otherwise it stays empty.
   */
  public static String URL = "";
  public static boolean enableSound;

  /**
   * Creates the main MIDlet and reads the SMS settings file.
   */
  public MainMidlet()
  {
    super(new SplashScreen());

    // Holds the key=value lines. A later line with the same key replaces the earlier value.
    final Hashtable smsSettings = new Hashtable();
    final Vector title = new Vector();
    String command;
    int lineNumber;
    // Parser state: 0 reads settings, and 1 collects lines between an aboutus line and an
    // aboutusEnd line.
    byte state = 0;

    // Open and read the SMS settings file.
    TextReader smsSet = new TextReader("/bin/sms.txt");
    boolean readable = true;

    while (readable) {
      try {
        // The line number is taken before readLine so the skip checks below can tell whether the
        // read advanced it. A line is skipped only when it did not.
        lineNumber = smsSet.getLineNumber();
        command = smsSet.readLine();

        switch (state) {
          case 0:

            // If line is actually a line started with '//' (comment), skip it.
            // '//' must be at the start. (beginning of the line)
            if (command.startsWith("//")) {
              if (lineNumber == smsSet.getLineNumber()) {
                smsSet.skipLines(1);
              }

              break;
            }

            if (command.startsWith("aboutus")) {
              if (lineNumber == smsSet.getLineNumber()) {
                smsSet.skipLines(1);
              }

              state = 1;
              break;
            }

            // Find the index of '='.
            int index = command.indexOf("=");

            // The first settings line without '=' ends the reading, as does an IOException from
            // the reader, so every setting must come before such a line.
            if (index < 0) {
              readable = false;
              break;
            }

            // The split is at the first '=', so a value may itself contain '='; for example, a=b=c
            // stores key a with value b=c.
            smsSettings.put(command.substring(0, index), command.substring(index + 1, command.length()));
            break;
          case 1:
            if (command.startsWith("aboutusEnd")) {
              // The collected lines are copied out only when aboutusEnd is seen. The vector is
              // never cleared, so a second aboutus block would add to the first.
              TextResources.contactLines = new String[title.size()];

              for (int i = 0; i < title.size(); i++) {
                TextResources.contactLines[i] = (String) title.elementAt(i);
              }

              if (lineNumber == smsSet.getLineNumber()) {
                smsSet.skipLines(1);
              }

              state = 0;
              break;
            }

            title.addElement(command);
        }
      }
      catch (IOException ioException) {
        readable = false;
      }
    }

    // close
    smsSet.close();

    // addMenu must be present, since its value is used without a null check, and the same holds
    // for logo, logoTime and mode. An empty value leaves the main menu unchanged; otherwise a copy
    // one entry longer takes the text as its last item.
    command = (String) smsSettings.get("addMenu");
    if (command.length() > 0) {
      String[] newTitle = new String[TextResources.mainMenuItems.length + 1];
      System.arraycopy(TextResources.mainMenuItems, 0, newTitle, 0, TextResources.mainMenuItems.length);
      newTitle[newTitle.length - 1] = command;
      TextResources.mainMenuItems = newTitle;

      URL = (String) smsSettings.get("addMenuLink");

      System.out.println(URL);

    }

    command = (String) smsSettings.get("logo");
    Vector splashTexts = new Vector();
    int left = 0;
    int right = 0;
    // Splits the comma list. With logo "a,bb", "a" is added at right 1 and "bb" when right reaches
    // the length 4, then left 5 ends the loop. A trailing comma adds no empty entry, an empty
    // value adds none, and ",," adds an empty one.
    while (true) {
      if (left >= command.length()) {
        break;
      }
      if (right == command.length() || command.charAt(right) == ',') {
        splashTexts.addElement(command.substring(left, right));
        System.out.println(command.substring(left, right));
        left = right + 1;
      }
      right++;
    }

    command = (String) smsSettings.get("logoTime");
    Vector splashTimes = new Vector();
    left = 0;
    right = 0;
    // logoTime is split the same way, so texts and times pair up by position.
    while (true) {
      if (left >= command.length()) {
        break;
      }
      if (right == command.length() || command.charAt(right) == ',') {
        splashTimes.addElement(command.substring(left, right));
        System.out.println(command.substring(left, right));
        left = right + 1;
      }
      right++;
    }

    // Remove all the abundant entries.
    SplashScreen.splashEntries = new String[splashTexts.size() > splashTimes.size()
        ? splashTimes.size()
        : splashTexts.size()][];

    // Entries beyond the shorter of the two lists are dropped. Each entry holds a text, its time
    // string and a fixed "FFFFFF" third element.
    for (int i = 0; i < SplashScreen.splashEntries.length; i++) {
      SplashScreen.splashEntries[i] = new String[]{
          (String) splashTexts.elementAt(i),
          (String) splashTimes.elementAt(i),
          "FFFFFF"
      };
    }

    // check mode
    if (((String) smsSettings.get("mode")).startsWith("1")) {
      // mode 1 (Dictate)
      command = getAppProperty("PHONE"); // phone number from jad
      // The parts are joined as smsPrefix, "D", gameId, channelId, the PHONE property (or "01"
      // when it is absent) and "S". A missing key shows up as "null", because string concatenation
      // turns null into that text.
      SmsSender.prefix = (String) smsSettings.get("smsPrefix") + "D" + smsSettings.get("gameId")
          + smsSettings.get("channelId") + (command != null ? command : "01") + "S";

      try {
        // The suffix is the first line of a second resource. A NullPointerException or IOException
        // while reading it leaves an empty suffix.
        SmsSender.suffix = (smsSet = new TextReader("/bin/subChannels.txt")).readLine();
        smsSet.close();
      }
      catch (NullPointerException ex) {
        SmsSender.suffix = "";
        System.out.println("null Dictate2");
      }
      catch (IOException ex) {
        smsSet.close();
        SmsSender.suffix = "";
        System.out.println("null Dictate2");
      }

    }
    else {
      // mode 0 (send command exactly)
      SmsSender.prefix = (String) smsSettings.get("smsCommand");
      // Mode 0 leaves the suffix null, which differs from the empty suffix that a failed mode 1
      // read gives.
      SmsSender.suffix = null;
    }

    SmsSender.address = (String) smsSettings.get("smsPhoneNum");
    System.out.println(SmsSender.address + " " + SmsSender.prefix + " " + SmsSender.suffix);
    Unlocks.smsMessage = (String) smsSettings.get("smsMsg");
  }

  public static void readRMS()
  {
    RecordStore store = null;

    try {
      // The store is created if absent, and with no records a new game is set up instead of
      // reading.
      if ((store = RecordStore.openRecordStore("newstg", true)).getNumRecords() <= 0) {
        store.closeRecordStore();
        newRMS();
      }
      else {
        // Fresh containers replace the old ones before any byte is read, so an exception part-way
        // through leaves these new, partly filled objects in place.
        lockDifficult = new byte[5];
        items = new ItemList(16, 8);
        players = new HeroData[3];

        for (int i = 0; i < 3; i++) {
          players[i] = new HeroData((byte) i);
        }

        // Record 1 is read in the order writeRMS writes it: five lock bytes, the player type byte,
        // money as an int, the exp rate, money rate and max stock shorts, the god-mode boolean,
        // three hero records and an item count byte, then that many item id bytes and that many
        // int counts.
        ByteArrayInputStream bis = new ByteArrayInputStream(store.getRecord(1));
        DataInputStream dis = new DataInputStream(bis);

        for (int i = 0; i < 5; i++) {
          lockDifficult[i] = dis.readByte();
        }

        currentPlayerType = dis.readByte();
        money = dis.readInt();
        smsExpRate = dis.readShort();
        smsMoneyRate = dis.readShort();
        smsMaxStock = dis.readShort();
        smsGodMode = dis.readBoolean();

        for (int i = 0; i < 3; i++) {
          players[i].read(dis);
        }

        byte itemTypeCount = dis.readByte();

        // All ids are added before any count is set, and counts are then filled by position. This
        // matches writeRMS, which writes every getItemIdAt(i) before the counts.
        for (int i = 0; i < itemTypeCount; i++) {
          items.addItem(dis.readByte());
        }

        for (int i = 0; i < itemTypeCount; i++) {
          items.counts[i] = dis.readInt();
        }

        dis.close();
        bis.close();
        store.closeRecordStore();
      }

    }

    catch (RecordStoreFullException ex) {
      // Full and not-found errors are only logged: whatever was read before the error stays in the
      // static fields, and no new game is set up.
      ex.printStackTrace();
      System.out.println("111");
    }
    catch (RecordStoreNotFoundException ex) {
      ex.printStackTrace();
      System.out.println("222");
    }
    catch (RecordStoreException ex) {
      // Any store error other than the two caught above closes the store, deletes it and sets up a
      // new game. The two subclasses must be caught first for this general case to stay reachable.
      ex.printStackTrace();

      try {
        // Any other store error deletes the store and starts fresh; an open store can't be deleted.
        if (store != null) {
          store.closeRecordStore();
        }
        RecordStore.deleteRecordStore("newstg");
      }
      catch (RecordStoreNotFoundException e) {
        ex.printStackTrace();
      }
      catch (RecordStoreException e) {
        ex.printStackTrace();
      }
      newRMS();
    }
    catch (EOFException ex) {
      // store is still null when openRecordStore itself failed, hence the check before closing.
      try {
        if (store != null) {
          store.closeRecordStore();
        }
      }
      catch (RecordStoreNotOpenException e) {
        e.printStackTrace();
      }
      catch (RecordStoreException e) {
        e.printStackTrace();
      }

      try {
        RecordStore.deleteRecordStore("newstg");
      }
      catch (RecordStoreNotFoundException e) {
        e.printStackTrace();
      }
      catch (RecordStoreException e) {
        e.printStackTrace();
      }
      // A save cut short starts a new game, not one part old save and part new.
      newRMS();
    }
    catch (IOException ex) {
      // Other I/O errors are only logged; the store is neither deleted nor replaced by a new game.
      ex.printStackTrace();
      System.out.println("444");
    }
  }

  public static void newRMS()
  {
    // Builds a new game in memory only. Nothing is stored until writeRMS is called.
    lockDifficult = new byte[5];
    items = new ItemList(16, 8);
    players = new HeroData[3];

    for (int i = 0; i < 3; i++) {
      players[i] = new HeroData((byte) i);
    }

    // Every lock entry except the last is 0. The last is (byte) 0xFF, which is -1 as a signed
    // byte.
    for (int i = 0; i < lockDifficult.length - 1; i++) {
      lockDifficult[i] = (byte) 0x0;
    }

    lockDifficult[lockDifficult.length - 1] = (byte) 0xFF;

    currentPlayerType = -1;
    money = 200;

    try {
      for (int i = 0; i < 3; i++) {
        players[i].read(null);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

    // A hero whose unlocked value is below 1 is set to its default level and its stats are
    // recomputed. Hero 2 is always checked, hero 1 only with unlock 12 and hero 0 only with unlock
    // 13, the same unlocks the character menu checks for those types.
    if (players[2].unlocked < 1) {
      players[2].level = players[2].defaultLevel;
      players[2].refreshStats();
    }

    if (Unlocks.isUnlocked((byte) 12) && players[1].unlocked < 1) {
      players[1].level = players[1].defaultLevel;
      players[1].refreshStats();
    }

    if (Unlocks.isUnlocked((byte) 13) && players[0].unlocked < 1) {
      players[0].level = players[0].defaultLevel;
      players[0].refreshStats();
    }
  }

  /**
   * Writes the save data to the RMS.
   */
  public static void writeRMS()
  {
    RecordStore store = null;

    try {
      // The store is created on the first save. The first addRecord in an empty store gets record
      // id 1, the record readRMS reads.
      store = RecordStore.openRecordStore("newstg", true);

      // Temp data storages
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      for (int i = 0; i < 5; i++) {
        dos.writeByte(lockDifficult[i]);
      }

      dos.writeByte(currentPlayerType);
      dos.writeInt(money);
      dos.writeShort(smsExpRate);
      dos.writeShort(smsMoneyRate);
      dos.writeShort(smsMaxStock);
      dos.writeBoolean(smsGodMode);


      for (int i = 0; i < 3; i++) {
        players[i].write(dos);
      }

      // The item count is written as a single byte and bounds both loops, in the two-loop order
      // readRMS reads back.
      byte itemTypeCount = (byte) items.count();

      dos.writeByte(itemTypeCount);

      for (int i = 0; i < itemTypeCount; i++) {
        dos.writeByte(items.getItemIdAt(i));
      }

      for (int i = 0; i < itemTypeCount; i++) {
        dos.writeInt(items.counts[i]);
      }

      // Replace record 1 in place, so a write that fails leaves the last save as it was
      if (store.getNumRecords() > 0) {
        store.setRecord(1, bos.toByteArray(), 0, bos.size());
      }
      else {
        store.addRecord(bos.toByteArray(), 0, bos.size());
      }

      // Close streams
      dos.close();
      bos.close();
    }
    catch (RecordStoreFullException ex) {
      ex.printStackTrace();
    }

    catch (RecordStoreNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    finally {
      // Close the store here, on every path
      try {
        // store stays null when opening failed, so there is nothing to close.
        if (store != null) {
          store.closeRecordStore();
        }
      }
      catch (RecordStoreException ex) {
        ex.printStackTrace();
      }
    }

  }
}
