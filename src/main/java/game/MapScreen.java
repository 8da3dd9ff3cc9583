/*
 * Home screen showing the selected hero's stats beside an animated preview of the player unit. The
 * constructor checks currentPlayerType, normalises the player's level and experience, and builds
 * StageEngine.playerUnit. The first update() loads images and builds the label rows, then shows
 * the home tutorial if its flag bit is unset, or goes straight to the info view. Later frames
 * advance GameConstants.counter to animate the unit. In the info view the cursor moves between the
 * two item-slot rows, and confirming opens the equip view. There update() fills a list with owned
 * items of types 1 to 4, render() shows the selected item's description in the shared
 * Dialog.messageBox, and confirming writes the item id into the chosen slot and rebuilds the
 * labels.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.HeroData;
import unnamed.ImageLoader;
import unnamed.Item;
import unnamed.ItemList;
import unnamed.MathUtil;
import unnamed.PlayerUnit;
import zlib.host.GameCanvas;
import zlib.host.KeyHandler;
import zlib.host.Scene;

/**
 * Home screen showing the player's status. The two item slots can be
 * selected and filled from the list of owned items.
 */
public final class MapScreen implements Scene, KeyHandler {

    /**
     * States for this screen. Key presses are ignored until the first update() leaves STATE_INIT
     * for STATE_INFO or STATE_TUTORIAL.
     */
    private static final byte STATE_INIT = 0;
    private static final byte STATE_INFO = 1;
    private static final byte STATE_EQUIP = 2;
    private static final byte STATE_DETAIL = 3;
    private static final byte STATE_DETAIL_PAGE = 4;
    private static final byte STATE_TUTORIAL = 5;   // チュートリアルのメッセージ表示中

    private HeroData player;            // 参照中のプレイヤーデータ
    private byte state;                 // STATE_* のいずれか
    private Image backdrop;             // プレビュー枠の背景画像
    private byte lastCursor;            // 説明を表示した道具のID
    private Actor previewHero;          // プレビュー枠に描くキャラクター

    private String[] infoLabels;   // 能力表示の見出し
    private String[] infoValues;   // 能力表示の値
    /**
     * Indexed by item id: player.armor, player.itemSlots and the list's selected id are all used
     * as indexes into this array.
     */
    private Item[] itemDefs = GameStateScreen.itemTable;   // 道具の定義

    private byte minIndex;               // カーソルの上端の行 (道具1)
    private byte buyIndex;               // カーソルの下端の行 (道具2)
    /**
     * With 11 labels and maxRows 10, a value of 0 shows rows 0 to 9 and a value of 1 shows rows 1
     * to 10. Moving the cursor down to slot 2 sets this to 1 so row 10 comes into view.
     */
    private byte currentRow = 0;         // 表示の先頭行
    private byte maxRows;                // 表示する行数
    private ItemList shopScreen;         // 装備できる道具の一覧

    private byte itemCursor;             // 装備先の道具スロット (0 か 1)

    private byte equipCursor;            // 能力表示のカーソル行


    public MapScreen() {
        // プレイヤーデータをローディング
        if (MainMidlet.currentPlayerType > 2 || MainMidlet.currentPlayerType < 0) {
            // 範囲外のタイプは0番に戻す
            MainMidlet.currentPlayerType = 0;
            if (MainMidlet.players[0].level < 1) {
                MainMidlet.players[0].levelUp();
            }
            System.out.println("[loadPlayerResources()]Error illeagel player type");
        }

        // The old unit is unreferenced before System.gc() runs and before a new unit is created
        // from the chosen player.
        StageEngine.playerUnit = null;

        System.gc();

        player = MainMidlet.players[MainMidlet.currentPlayerType];

        // A level-0 player is given exactly nextExp experience and then levelled, so it starts at
        // level 1.
        if (player.level < 1) {
            player.exp = player.nextExp;
            player.levelUp();
        }
        // At level 10 or above the experience row therefore reads "0/0".
        if (player.level >= 10) {
            // レベル10以上は経験値を0にする
            player.exp = 0;
            player.nextExp = 0;
        }

        // Stats are recomputed before PlayerUnit.create reads this player data.
        player.refreshStats();

        StageEngine.playerUnit = PlayerUnit.create(player);
        StageEngine.playerUnit.refresh();
    }



    public final void update() {
        // This screen registers itself as the canvas key handler again on every frame.
        MainMidlet.canvas.setKeyHandler(this);
        switch (state) {
        case STATE_INIT:
            // Runs once: the state changes below, so later frames skip this loading.
            backdrop = ImageLoader.load("/img/310.png");

            StageEngine.playerUnit.loadResources();
            StageEngine.playerUnit.refresh();

            previewHero = StageEngine.playerUnit.actor;

            buildLabels();

            // buildLabels must run first because it sets minIndex, which puts the cursor on the
            // slot-1 row (9).
            equipCursor = minIndex;

            // The bit is set before the message is shown, so the tutorial appears only while the
            // flag is clear.
            if ((MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_MYHOME_INTRO) == 0x00) {
                // 初回だけ自宅画面の説明を表示
                MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_MYHOME_INTRO;
                Dialog.messageBox.setText(TextResources.homeLines, 1);

                state = STATE_TUTORIAL;
            } else {
                state = STATE_INFO;
            }
            return;

        case STATE_INFO:
        case STATE_DETAIL:
        case STATE_DETAIL_PAGE:
            // The counter drives both the unit's fire timing and the preview frame chosen in
            // drawFrame.
            GameConstants.counter++;

            StageEngine.playerUnit.refresh();
            StageEngine.playerUnit.fire(GameConstants.counter);
            StageEngine.playerUnit.update();
            break;
        case STATE_EQUIP:
            GameConstants.counter++;

            StageEngine.playerUnit.refresh();
            StageEngine.playerUnit.fire(GameConstants.counter);
            StageEngine.playerUnit.update();

            // Slot 2 must be unlocked first. If purchase succeeds the screen stays in EQUIP;
            // otherwise it returns to STATE_INFO.
            if (itemCursor == 1 && !Unlocks.isUnlocked((byte) 3)) {
                // 道具2のスロットが未購入なら購入を試みる
                if (Unlocks.purchase((byte) 3)) {
                    // The list is not built on this frame; on the next update the slot reads as
                    // unlocked and the build below runs.
                    break;
                }
                state = STATE_INFO;
                return;
            }
            // The list is built once per equip visit, because leaving the equip view sets
            // shopScreen back to null.
            if (shopScreen == null) {
                ItemList lstDatas = MainMidlet.items;
                shopScreen = new ItemList(16, 6);
                int len = lstDatas.count();
                // 種別1〜4の道具だけを並べる
                for (int i = 0; i < len; i++) {
                    int t;
                    // t holds the item's type; only types 1 to 4 pass, and each is inserted with
                    // its id and owned count.
                    if (((t = lstDatas.getItemByIndex(i).type) == 1) || (t == 2) || (t == 3) || (t == 4)) {
                        shopScreen.insert(lstDatas.getItemIdAt(i), lstDatas.counts[i]);
                    }
                }
            }
            break;
        default:
            break;
        }
    }


    /**
     * Rebuilds every row from the player. It runs again after each equip so the slot names change.
     * Speed and range use integer division: speed 350 shows 3, pickupRange 2500 shows 2.
     */
    private void buildLabels() {
        String[] labels = {"\u7b49\u7ea7:", "\u7ecf\u9a8c:", "\u751f\u547d\u503c:",
                "\u653b\u51fb\u529b:", "\u9632\u5fa1\u529b:", "\u901f\u5ea6:", "\u9053\u5177\u5438\u6536\u8303\u56f4:",
                "\u6b66\u5668\u7b49\u7ea7:", "\u9632\u5177:", "\u9053\u51771:", "\u9053\u51772:"};
        infoLabels = labels;
        infoValues = new String[infoLabels.length];
        infoValues[0] = String.valueOf((player.level));
        infoValues[1] = player.exp + "/" + player.nextExp;
        infoValues[2] = player.hp + "";
        infoValues[3] = String.valueOf((player.attack));
        infoValues[4] = String.valueOf((player.defense));
        infoValues[5] = String.valueOf((player.speed / 100));
        infoValues[6] = String.valueOf((player.pickupRange / 1000));
        infoValues[7] = String.valueOf((player.weaponLevel));
        // 装備中の防具と道具の名前
        infoValues[8] = itemDefs[player.armor].name;
        infoValues[9] = itemDefs[player.itemSlots[0]].name;
        infoValues[10] = itemDefs[player.itemSlots[1]].name;

        // カーソルは道具1と道具2の行だけを動く
        minIndex = 9;
        buyIndex = 10;
        maxRows = 10;
    }

    public final void render(Graphics g) {

        g.setFont(GameConstants.smallFont);

        switch (state) {
            case STATE_INIT:
                g.setColor(0x000000);
                g.fillRect(0, 0, 240, 320);
                break;

            case STATE_EQUIP:
                // Anchor 20 is TOP|LEFT, so the logo image covers the screen from its corner as a
                // backdrop.
                g.drawImage(SpriteCatalog.logo, 0, 0, 20);
                drawFrame(g);
                // 道具一覧の枠
                g.setColor(0x4d2339);
                g.fillRect(6, 94, 228, 122);

                Dialog.drawFrame(g, 6, 94, 228, 122);

                if (shopScreen != null) {
                    shopScreen.drawLeft(g, 15, 98, itemDefs);
                    g.setColor(0xffffff);

                    byte idx;
                    // 選択中の道具が変わったら説明を表示
                    if ((lastCursor != (idx = shopScreen.getSelectedId()))
                    && (Dialog.messageBox.state != 1)) {
                        lastCursor = idx;
                        String[] h = new String[1];
                        h[0] = shopScreen.getSelectedItem().description;
                        Dialog.messageBox.setText(h, 2);
                    }

                    Dialog.drawMessage(g);
                    // 説明を読み終えたら次の描画で再表示させる
                    if (Dialog.messageBox.isFinished()) {
                        // Example: with item 5 selected, lastCursor becomes 6. On the next frame 6
                        // differs from 5, so the description is loaded again.
                        lastCursor = (byte) (idx + 1);
                    }
                    // Type 0 gets no right label; types 5 to 8 and 12 get one label, and every
                    // other type gets the other.
                    switch (shopScreen.getSelectedItem().type) {
                    case 0:
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 12:
                        Dialog.drawRightLabel(g, "使用");
                        break;
                    default:
                        Dialog.drawRightLabel(g, "\u88c5\u5907");
                        break;
                    }
                }

                Dialog.drawLeftLabel(g, "退出");
                break;

            case STATE_DETAIL_PAGE:
                g.drawImage(SpriteCatalog.logo, 0, 0, 20);
                drawFrame(g);

                g.setColor(0xffffff);
                int yPos = 96;
                String info = null;
                for (int i = currentRow; i < maxRows; i++) {
                    g.drawString(info, 14, yPos, 20);
                    g.drawString(info, 226, yPos, 24);
                    yPos += 20;
                }

                Dialog.drawLeftLabel(g, "退出");
                break;

            case STATE_TUTORIAL:
                drawList(g);

                Dialog.drawMessage(g);
                Dialog.drawRightLabel(g, TextResources.continueGame);
                break;

            case STATE_INFO:
            case STATE_DETAIL:
                drawList(g);

                // On the slot-2 row the right label offers buying the slot until slot 3 of Unlocks
                // is unlocked; otherwise it offers changing the item.
                if ((equipCursor == buyIndex) && !Unlocks.isUnlocked((byte) 3)) {
                    // 道具2のスロットが未購入
                    Dialog.drawRightLabel(g, "\u8d2d\u4e70\u9053\u5177\u680f");
                } else {
                    Dialog.drawRightLabel(g, "\u66f4\u6362\u9053\u5177");
                }

                Dialog.drawLeftLabel(g, "退出");
                break;
            default:
                break;
        }
    }

    private void drawFrame(Graphics g) {
        // プレビュー枠の中だけに描く
        g.setClip(40, 20, 160, 68);
        g.drawImage(backdrop, 0, -30, 20);

        StageEngine.playerUnit.render(g);
        // The frame index cycles 0 to 3 and changes every 4 counter ticks; for example, counter 13
        // gives (13 >> 2) % 4 = 3.
        previewHero.render(g, (GameConstants.counter >> 2) % 4);

        // 枠の外にはみ出した部分を背景で塗り直す
        g.setClip(200, 20, 240, 68);
        g.drawImage(SpriteCatalog.logo, 0, 0, 20);

        g.setClip(0, 0, 240, 20);
        g.drawImage(SpriteCatalog.logo, 0, 0, 20);

        g.setClip(0, 88, 240, 120);
        g.drawImage(SpriteCatalog.logo, 0, 0, 20);

        // The full-screen clip is restored so later drawing, including the frame below, is not cut
        // off.
        g.setClip(0, 0, 240, 320);

        Dialog.drawFrame(g, 40, 20, 160, 68);

    }

    private void drawList(Graphics g) {
        g.drawImage(SpriteCatalog.logo, 0, 0, 20);

        drawFrame(g);

        g.setColor(0xffffff);

        int yPos = 96;
        // Draws maxRows rows starting at currentRow, with labels left-anchored at x 14 and values
        // right-anchored at x 226.
        for (int i = currentRow; i < (currentRow + maxRows); i++) {
            // Row 10 is the last row this loop can reach, so the grey colour affects only that
            // row.
            if ((i == buyIndex) && !Unlocks.isUnlocked((byte) 3)) {
                // 未購入の道具2の行は灰色
                g.setColor(0xaaaaaa);
            }
            g.drawString(infoLabels[i], 14, yPos, 20);
            g.drawString(infoValues[i], 226, yPos, 24);
            yPos += 20;
        }

        g.setColor(MathUtil.randomColor());
        // The random colour makes the cursor flicker. Its y is relative to the first visible row:
        // cursor 9 with currentRow 0 and cursor 10 with currentRow 1 both give 96 + 20 * 9 = 276.
        g.drawRect(10, 96 + 20 * (equipCursor - currentRow), 220, 20);

    }

    public final void onAttach(GameCanvas g) {
    }

    public final void onDetach(GameCanvas g) {
    }

    public final void onHide() {
    }

    public final void onKeyPressed(int n) {

        switch (state) {

            case STATE_INIT:
                return;

            case STATE_INFO:
            case STATE_DETAIL:
                switch (n) {
                // -22, -5 and key 5 (53) act as confirm; the cursor row decides which slot will be
                // filled.
                case -22:
                case -5:
                case 53:
                    if (equipCursor == minIndex) {
                        itemCursor = 0; // 道具1を選択
                    } else {
                        itemCursor = 1; // 道具2を選択
                    }
                    state = STATE_EQUIP;

                    // 表示中のメッセージを送りきる
                    while (!Dialog.messageBox.isFinished()) {
                        Dialog.messageBox.next();
                    }
                    break;
                // -21 is the exit key that pairs with the left label and leaves for a new
                // GameStateScreen(22).
                case -21:
                    MainMidlet.canvas.setScene(new GameStateScreen((byte) 22));
                    return;
                case -4:
                case 54:
                    if (state == STATE_DETAIL) {
                        state = STATE_DETAIL_PAGE;
                    }
                    break;
                case -3:
                case 52:
                    if (state == STATE_DETAIL) {
                        state = STATE_DETAIL_PAGE;
                        return;
                    }
                    break;
                case -2:
                case 56:
                    // The cursor moves only between minIndex and buyIndex. Moving down scrolls to
                    // show row 10, and moving up scrolls back to row 0.
                    if (equipCursor < buyIndex) {
                        equipCursor++;
                        currentRow = 1;
                        return;
                    }
                    break;
                case -1:
                case 50:
                    if (equipCursor > minIndex) {
                        equipCursor--;
                        currentRow = 0;
                        return;
                    }
                    break;
                default:
                    break;
                }
                return;

            case STATE_EQUIP:
                // Exiting drops the list so the next visit rebuilds it from the current
                // MainMidlet.items.
                if (n == -21) {
                    state = STATE_INFO;
                    shopScreen = null;
                    Dialog.messageBox.next();
                    return;
                }
                // Keys other than confirm first advance a box in state 1, then go to the list as
                // game actions for navigation.
                if (n != -22 && n != -5 && n != 53) {
                    if (Dialog.messageBox.state == 1) {
                        Dialog.messageBox.next();
                    }
                    if (shopScreen != null) {
                        shopScreen.onKeyPressed(MainMidlet.canvas.getGameAction(n));
                    }
                    return;
                }
                // A selection acts only while no message is in state 1 and update has built the
                // list; otherwise the key falls through to messageBox.next().
                if (Dialog.messageBox.state != 1 && shopScreen != null) {
                    byte idx = shopScreen.getSelectedId();
                    switch (itemDefs[idx].type) {
                    case 0:
                        Dialog.messageBox.next();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        {
                            // The selected id goes into the slot chosen when the equip view
                            // opened.
                            player.itemSlots[itemCursor] = idx;

                            // 同じ道具が両方のスロットに入らないようにする
                            if (itemCursor == 0 && player.itemSlots[1] == idx) {
                                player.itemSlots[1] = 0;
                            } else if (itemCursor == 1 && player.itemSlots[0] == idx) {
                                player.itemSlots[0] = 0;
                            }
                            String[] h = new String[1];
                            h[0] = "\u88c5\u5907\u4e86" + (itemDefs[idx]).name + "\u3002";
                            Dialog.messageBox.setText(h, 1);
                        }
                        break;
                    default:
                        break;
                    }
                    // Labels are rebuilt after any confirm so rows 9 and 10 show the new slot
                    // names.
                    buildLabels();
                    return;
                }
                break;

            case STATE_DETAIL_PAGE:
                switch (n) {
                case -21:
                    MainMidlet.canvas.setScene(new GameStateScreen((byte) 22));
                    return;
                case -4:
                case 54:
                    state = STATE_DETAIL;
                    break;
                case -3:
                case 52:
                    state = STATE_DETAIL;
                    return;
                default:
                    break;
                }
                return;

            case STATE_TUTORIAL:
                // Each key advances the tutorial text; the key pressed on the last page also
                // returns to the info view.
                if (Dialog.messageBox.isLastPage()) {
                    state = STATE_INFO;
                }
                break;
            default:
                return;
        }

        // Reached only from EQUIP with a message in state 1 and from STATE_TUTORIAL.
        Dialog.messageBox.next();
    }

    /**
     * Releases go to the equip list, if built, and always to the shared MainMidlet.items list.
     */
    public final void onKeyReleased(int n) {
        if (shopScreen != null) {
            shopScreen.onKeyReleased(MainMidlet.canvas.getGameAction(n));
        }
        MainMidlet.items.onKeyReleased(MainMidlet.canvas.getGameAction(n));

    }

}
