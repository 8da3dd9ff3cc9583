/*
 * Runs the in-game shop as a state machine driven by the canvas. update advances the state and
 * refreshes the description box, render draws the matching view, and onKeyPressed moves between
 * states and carries out purchases and sales. State 0 builds the stock on the first update: kind 0
 * gives a gold-priced buy and sell menu (states 1 to 4), and kind 1 gives upgrades paid through
 * Unlocks.purchase (states 5 and 6). Money, the inventory and hero records live in MainMidlet
 * statics shared with the rest of the game. Dialog.messageBox is the shared text panel.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.HeroData;
import unnamed.ImageLoader;
import unnamed.Item;
import unnamed.ItemList;
import zlib.host.GameCanvas;
import zlib.host.KeyHandler;
import zlib.host.Scene;

public final class ShopScreen implements Scene, KeyHandler {

    /**
     * Chooses which stock state 0 builds: 0 for the gold shop, 1 for the paid upgrade list; any
     * other value builds nothing.
     */
    private byte kind;

    /**
     * Screen state. 0 is setup, 1 the buy or sell choice, 2 the buy list and 3 the sell list. 4 is
     * the intro dialog, 5 the paid upgrade list, and 6 a paid purchase waiting for the next
     * update. Starts at 0.
     */
    private byte state;

    /**
     * Loaded in state 0, so it is null before the first update; the state 0 render does not draw
     * it.
     */
    private Image logo;

    private Image background;

    /**
     * Item definitions indexed by item id, taken from GameStateScreen; used to draw the lists and
     * to name bought armour.
     */
    private Item[] items;

    /**
     * Taken once at construction from MainMidlet.players[MainMidlet.currentPlayerType], the same
     * record the code below also reaches through that array.
     */
    private HeroData player;

    /**
     * Renders left to show message: set to 20 by showMessage and counted down by drawMessage.
     */
    private int messageTimer;

    private String message;

    /**
     * Highlighted choice in state 1: 2 means buy, 3 means sell.
     */
    private byte cursor;

    /**
     * Id last shown in the description box. update rewrites the box only when the selected id
     * differs from it, so the text is not rebuilt every frame.
     */
    private byte lastSelected;

    /**
     * Items offered for sale; null until state 0 runs, which onKeyReleased checks for.
     */
    private ItemList stock;

    /**
     * Indexes MainMidlet.players with currentPlayerType, so a valid hero must be chosen before the
     * shop is built.
     */
    public ShopScreen(byte kind) {
        this.kind = kind;
        this.background = SpriteCatalog.logo;
        this.items = GameStateScreen.itemTable;
        this.player = MainMidlet.players[MainMidlet.currentPlayerType];
    }

    public final void update() {
        // Registers this screen as the key handler on each update, so key presses reach
        // onKeyPressed while the shop is shown.
        MainMidlet.canvas.setKeyHandler(this);
        switch (state) {
            case 6: {
                // Upgrades paid through Unlocks.purchase
                ShopScreen shop = this;
                // Returns to the list state before paying, so each confirm press in state 5 runs
                // one purchase and the next update shows the list again.
                this.state = 5;
                Item item = shop.stock.getSelectedItem();
                String prefix;
                // Types 12 to 19 change saved values and call MainMidlet.writeRMS after a
                // successful Unlocks.purchase; any other type goes to the default branch.
                switch (item.type) {
                    case 17: {
                        // God mode is a single unlock, so when it is already set Unlocks.purchase
                        // is not called at all.
                        if (MainMidlet.smsGodMode) {
                            shop.showMessage("当前已经是上帝模式");
                            return;
                        }
                        if (Unlocks.purchase(((byte) 8))) {
                            MainMidlet.smsGodMode = true;
                            MainMidlet.writeRMS();
                            shop.showMessage("购买了上帝模式");
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 13: {
                        if (Unlocks.purchase(((byte) 4))) {
                            MainMidlet.money += 50000;
                            MainMidlet.writeRMS();
                            shop.showMessage("购买了50000金币");
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 18: {
                        if (Unlocks.purchase(((byte) 9))) {
                            // The range is shown divided by 1000, so each purchase adds 20 to the
                            // shown value: 20000 shows as 20, 40000 as 40.
                            shop.player.pickupRange += 20000;
                            MainMidlet.writeRMS();
                            shop.showMessage(new StringBuffer("道具吸收范围提升到了").append(shop.player.pickupRange / 1000).toString());
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 14: {
                        // bonus goes up in steps of 4096 and is refused at 8192 or more, so
                        // starting from 0 this allows two purchases.
                        if (shop.player.bonus >= 8192) {
                            shop.showMessage("已经达到最高级");
                            return;
                        }
                        if (Unlocks.purchase(((byte) 5))) {
                            shop.player.bonus += 4096;
                            MainMidlet.writeRMS();
                            shop.showMessage(new StringBuffer(TextResources.heroNames[MainMidlet.currentPlayerType]).append("的能量提升了").toString());
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 16: {
                        if (Unlocks.purchase(((byte) 7))) {
                            // Each purchase adds 50 percentage points and this code sets no cap:
                            // from 100 one purchase shows 150%.
                            MainMidlet.smsMoneyRate += 50;
                            MainMidlet.writeRMS();
                            shop.showMessage(new StringBuffer("金钱比率提升到了").append(MainMidlet.smsMoneyRate).append("%").toString());
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 19: {
                        if (Unlocks.purchase(((byte) 11))) {
                            // Each purchase raises the carry limit by 2.
                            MainMidlet.smsMaxStock += 2;
                            MainMidlet.writeRMS();
                            shop.showMessage(new StringBuffer("消耗品携带量提升至").append(MainMidlet.smsMaxStock).append("个").toString());
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 15: {
                        if (Unlocks.purchase(((byte) 6))) {
                            MainMidlet.smsExpRate += 50;
                            MainMidlet.writeRMS();
                            shop.showMessage(new StringBuffer("经验值比率提升到了").append(MainMidlet.smsExpRate).append("%").toString());
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    case 12: {
                        // Checked on the current hero's record, so the special weapon is unlocked
                        // per hero.
                        if (shop.player.hasSpecialWeapon) {
                            shop.showMessage("当前已经拥有特殊武器");
                            return;
                        }
                        if (Unlocks.purchase(((byte) 10))) {
                            shop.player.hasSpecialWeapon = true;
                            MainMidlet.writeRMS();
                            shop.showMessage("激活了特殊武器");
                            return;
                        }
                        shop.showMessage("购买失败");
                        return;
                    }
                    default: {
                        prefix = "购买了";
                        // Items other than the paid upgrades go straight into the shared inventory
                        // without any money being taken.
                        MainMidlet.items.addItem(item.id);
                        shop.showMessage(new StringBuffer(prefix).append(item.name).toString());
                        return;
                    }
                }
            }
            case 0: {
                // Kinds 0 and 1 both leave state 0, so the image and stock are built once; any
                // other kind keeps state 0 and repeats this on the next update.
                this.logo = ImageLoader.load("/img/261.png");
                this.stock = new ItemList(16, 8);
                switch (kind) {
                    case 1: {
                        this.stock.addItem(((byte) 38));
                        this.stock.addItem(((byte) 11));
                        this.stock.addItem(((byte) 40));
                        this.stock.addItem(((byte) 39));
                        this.stock.addItem(((byte) 13));
                        // One entry per hero starting at id 41, picked by hero index: hero 2 gets
                        // 43.
                        this.stock.addItem(((byte) (MainMidlet.currentPlayerType + 41)));
                        this.stock.addItem(((byte) 45));
                        this.state = 5;
                        return;
                    }
                    case 0: {
                        this.stock.addItem(((byte) 1));
                        this.stock.addItem(((byte) 2));
                        this.stock.addItem(((byte) 3));
                        this.stock.addItem(((byte) 5));
                        this.stock.addItem(((byte) 6));
                        this.stock.addItem(((byte) 7));
                        this.stock.addItem(((byte) 14));
                        this.stock.addItem(((byte) 15));
                        this.stock.addItem(((byte) 16));
                        this.stock.addItem(((byte) 44));
                        // Offers only the next weapon tier, id 3*hero + 16 + level, while the
                        // level is below 4: hero 1 at level 2 gets 3 + 16 + 2 = 21.
                        if (MainMidlet.players[MainMidlet.currentPlayerType].weaponLevel < 4) {
                            this.stock.addItem(((byte) (3 * MainMidlet.currentPlayerType + 16 + MainMidlet.players[MainMidlet.currentPlayerType].weaponLevel)));
                        }
                        // Each hero has four armour ids from 4*hero + 26 to 4*hero + 29. With none
                        // worn the first is offered, otherwise the id after the worn one. For hero
                        // 0 that is 26, 27, 28, 29, and nothing is offered once 29 is worn.
                        if (MainMidlet.players[MainMidlet.currentPlayerType].armor == 0) {
                            this.stock.addItem(((byte) (4 * MainMidlet.currentPlayerType + 26)));
                        } else if (MainMidlet.players[MainMidlet.currentPlayerType].armor < 4 * MainMidlet.currentPlayerType + 29) {
                            this.stock.addItem(((byte) (MainMidlet.players[MainMidlet.currentPlayerType].armor + 1)));
                        }
                        // Buy is highlighted when the choice menu first opens.
                        this.cursor = 2;
                        // The intro shows once: the bit is set before the dialog opens, and state
                        // 4 holds back the choice menu until the text is read.
                        if ((MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_SHOP_INTRO) == 0) {
                            MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_SHOP_INTRO;
                            Dialog.messageBox.setText(TextResources.shopLines, 1);
                            this.state = 4;
                            return;
                        }
                        this.state = 1;
                        return;
                    }
                }
                return;
            }
            case 2: {
                if (this.lastSelected != this.stock.getSelectedId()) {
                    this.lastSelected = this.stock.getSelectedId();
                    // Id 0 gives a blank box; any other id shows its price and description.
                    if (this.lastSelected == 0) {
                        String[] blank = new String[1];
                        blank[0] = "";
                        Dialog.messageBox.setText(blank, 2);
                        return;
                    }
                    Item item = this.stock.getSelectedItem();
                    String[] lines = new String[2];
                    lines[0] = new StringBuffer("价格：").append(item.price).toString();
                    lines[1] = item.description;
                    Dialog.messageBox.setText(lines, 2);
                }
                return;
            }
            case 3: {
                // The sell list is the inventory, MainMidlet.items. With nothing left to sell and
                // no active dialog, the box is cleared.
                if (MainMidlet.items.count() != 0 || !Dialog.messageBox.isFinished()) {
                    if (this.lastSelected != MainMidlet.items.getSelectedId()) {
                        this.lastSelected = MainMidlet.items.getSelectedId();
                        Item item = MainMidlet.items.getSelectedItem();
                        String[] lines = new String[2];
                        // Items sell for half their price, rounded down by integer division: a
                        // price of 75 sells for 37.
                        lines[0] = new StringBuffer("售价：").append(item.price / 2).toString();
                        lines[1] = item.description;
                        Dialog.messageBox.setText(lines, 2);
                    }
                } else {
                    String[] blank = new String[1];
                    blank[0] = "";
                    Dialog.messageBox.setText(blank, 2);
                    return;
                }
                return;
            }
            case 5: {
                if (this.lastSelected != this.stock.getSelectedId()) {
                    this.lastSelected = this.stock.getSelectedId();
                    if (this.lastSelected == 0) {
                        String[] blank = new String[1];
                        blank[0] = "";
                        Dialog.messageBox.setText(blank, 2);
                        return;
                    }
                    // Paid upgrades show only their description, with no gold price line.
                    this.lastSelected = this.stock.getSelectedId();
                    Item item = this.stock.getSelectedItem();
                    String[] lines = new String[1];
                    lines[0] = item.description;
                    Dialog.messageBox.setText(lines, 2);
                }
                break;
            }
            case 1: {
                // The choice menu needs no per-frame work; everything happens on key presses.
                break;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Draws the view for the current state. State 6 draws nothing, and it lasts only until the
     * next update.
     */
    public final void render(Graphics graphics) {
        switch (this.state) {
            case 3: {
                this.drawFrame(graphics);
                // The sell view lists the inventory in the place where the buy view lists the
                // stock.
                MainMidlet.items.drawRight(graphics, 105, 64, this.items);
                Dialog.drawFrame(graphics, 100, 36, 130, 186);
                this.drawMessage(graphics);
                Dialog.drawMessage(graphics);
                Dialog.drawRightLabel(graphics, "出售");
                Dialog.drawLeftLabel(graphics, TextResources.back);
                break;
            }
            case 5:
            case 2: {
                this.drawFrame(graphics);
                this.stock.drawRight(graphics, 105, 64, this.items);
                Dialog.drawFrame(graphics, 100, 36, 130, 186);
                this.drawMessage(graphics);
                graphics.setColor(0xFFFFFF);
                Dialog.drawMessage(graphics);
                Dialog.drawRightLabel(graphics, "购买");
                Dialog.drawLeftLabel(graphics, TextResources.back);
                break;
            }
            case 0: {
                graphics.setColor(0x000000);
                // Before setup only a black 240 by 320 screen is drawn, as logo and stock may not
                // be ready.
                graphics.fillRect(0, 0, 240, 320);
                break;
            }
            case 4: {
                this.drawFrame(graphics);
                Dialog.drawFrame(graphics, 100, 36, 130, 186);
                Dialog.drawMessage(graphics);
                Dialog.drawRightLabel(graphics, TextResources.continueGame);
                break;
            }
            case 1: {
                this.drawFrame(graphics);
                graphics.setColor(0x4D2339);
                // Bottom panel for the buy or sell choice; the word matching cursor is white and
                // the other grey.
                graphics.fillRect(6, 226, 228, 80);
                graphics.setColor(0xFFFFFF);
                graphics.drawString("/", 120, 256, Graphics.BASELINE | Graphics.HCENTER);
                graphics.setColor((this.cursor == 2 ? 0xFFFFFF : 0xCCCCCC));
                graphics.drawString("购买", 120 - 10, 256, Graphics.BASELINE | Graphics.RIGHT);
                graphics.setColor((this.cursor == 3 ? 0xFFFFFF : 0xCCCCCC));
                graphics.drawString("出售", 120 + 10, 256, Graphics.BASELINE | Graphics.LEFT);
                Dialog.drawFrame(graphics, 6, 226, 228, 80);
                Dialog.drawRightLabel(graphics, "确定");
                Dialog.drawLeftLabel(graphics, "退出");
                Dialog.drawFrame(graphics, 100, 36, 130, 186);
            }
        }
    }

    /**
     * Shared backdrop for every state but 0. It resets the clip to the full 240 by 320 screen and
     * draws the background, title, logo and right-hand panel. It then prints the current money
     * right-aligned at the top of the panel.
     */
    private void drawFrame(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        Dialog.drawTitle(graphics, "商店", 120, 11, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(this.logo, 114, 226, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setFont(GameConstants.smallFont);
        graphics.setColor(0x4D2339);
        graphics.fillRect(100, 36, 130, 186);
        graphics.setColor(0xB19080);
        graphics.drawLine(100 + 5, 62, 226, 62);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("金钱:", 100 + 5, 44, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(String.valueOf(MainMidlet.money), 240 - 15, 44, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Draws the pop-up message and spends one unit of messageTimer per call, so a message stays
     * for 20 renders; with message null the timer is left untouched.
     */
    private void drawMessage(Graphics graphics) {
        int x;
        int y;
        if (this.messageTimer > 0) {
            if (message != null) {
                this.messageTimer--;
                x = 20 + 0;
                y = 10 + 0;
                graphics.setColor(0x4D2339);
                graphics.fillRect(x, y, 200, 22);
                graphics.setColor(0xFFFFFF);
                graphics.drawString(message, x + 100, y + 22, Graphics.BOTTOM | Graphics.HCENTER);
                Dialog.drawFrame(graphics, x, y, 200, 22);
            }
        }
    }

    /**
     * A new message replaces the old one and restarts the 20-render count.
     */
    private void showMessage(String message) {
        this.message = message;
        this.messageTimer = 20;
    }

    public final void onAttach(GameCanvas gameCanvas) {
    }

    public final void onHide() {
    }

    public final void onDetach(GameCanvas gameCanvas) {
    }

    /**
     * In every state, key codes -22, -5 and 53 confirm and -21 goes back. Other keys are turned
     * into game actions for moving through the lists.
     */
    public final void onKeyPressed(int i) {
        int i2;
        switch (this.state) {
            case 1: {
                switch (i) {
                    case -22:
                    case -5:
                    case 53: {
                        if (this.cursor == 3) {
                            this.state = 3;
                            return;
                        }
                        if (this.cursor == 2) {
                            this.state = 2;
                        }
                        return;
                    }
                    case -21: {
                        // Leaving the shop opens GameStateScreen with 22, the same scene the main
                        // menu opens for its first entry.
                        MainMidlet.canvas.setScene(new GameStateScreen(((byte) 22)));
                        return;
                    }
                    case -4:
                    case 54: {
                        this.cursor = 3;
                        return;
                    }
                    case -3:
                    case 52: {
                        this.cursor = 2;
                        return;
                    }
                }
                return;
            }
            case 2: {
                Item item;
                if (i == -21) {
                    this.state = 1;
                    this.cursor = 2;
                    return;
                }
                // While Dialog.messageBox.state is 1, the list takes no input; only confirm keys
                // act, paging the box with next().
                if (Dialog.messageBox.state != 1) {
                    item = this.stock.getSelectedItem();
                    if (i != -22 && i != -5 && i != 53) {
                        // Key 42 is dropped instead of being passed to the list.
                        if (i != 42) {
                            this.stock.onKeyPressed(MainMidlet.canvas.getGameAction(i));
                        }
                        return;
                    }
                    // Both checks run before any money moves. The full-inventory test also blocks
                    // weapon, armour and power purchases, though those branches never call
                    // addItem.
                    if (MainMidlet.money < item.price) {
                        this.showMessage("你没有足够的金钱。");
                        return;
                    }
                    if (MainMidlet.items.count() >= MainMidlet.items.items.length) {
                        this.showMessage("物品栏已经满了。");
                        return;
                    }
                    // Money is taken first; the branches that cannot deliver add the price back.
                    MainMidlet.money -= item.price;
                    switch (item.type) {
                        case 6: 
                        case 7: 
                        case 8: {
                            // The bought entry is replaced by the next tier, or removed once level
                            // 4 is reached. Hero 0 buying at level 3 reaches 4, and the weapon
                            // leaves the stock.
                            this.player.weaponLevel++;
                            if (MainMidlet.players[MainMidlet.currentPlayerType].weaponLevel < 4) {
                                this.stock.setSelected(((byte) (3 * MainMidlet.currentPlayerType + 16 + MainMidlet.players[MainMidlet.currentPlayerType].weaponLevel)));
                            } else {
                                this.stock.removeSelected();
                            }
                            this.showMessage(new StringBuffer(TextResources.heroNames[MainMidlet.currentPlayerType]).append("的武器等级提升了。").toString());
                            return;
                        }
                        case 9: 
                        case 10: 
                        case 11: {
                            // The selected id is the armour itself, so it is worn at once. The
                            // entry then moves to id + 1 until the last tier, 4*hero + 29, has
                            // been bought.
                            byte id = this.stock.getSelectedId();
                            this.player.armor = id;
                            if (id < 4 * MainMidlet.currentPlayerType + 29) {
                                this.stock.setSelected(((byte) (id + 1)));
                            } else {
                                this.stock.removeSelected();
                            }
                            this.showMessage(new StringBuffer("装备了").append(this.items[id].name).append("。").toString());
                            return;
                        }
                        case 5: {
                            // The limit on maxPower is 6; at the limit the price is refunded.
                            if (this.player.maxPower < 6) {
                                this.player.maxPower++;
                                this.showMessage(new StringBuffer(TextResources.heroNames[MainMidlet.currentPlayerType]).append("的必杀数上限提升了。").toString());
                                return;
                            }
                            MainMidlet.money += item.price;
                            this.showMessage("无法继续提升了。");
                            return;
                        }
                        default: {
                            // A false result from addItem means the item was not taken, so the
                            // price is refunded.
                            if (MainMidlet.items.addItem(item.id)) {
                                this.showMessage(new StringBuffer("购买了").append(item.name).toString());
                                return;
                            }
                            MainMidlet.money += item.price;
                            this.showMessage("该物品已经达到最大容量");
                            return;
                        }
                    }
                }
                // Reached only while the message box has state 1.
                if (i != -22 && i != -5 && i != 53) {
                    return;
                }
                Dialog.messageBox.next();
                return;
            }
            case 4: {
                // Any key pages the intro text; once it is finished, the next key opens the buy or
                // sell choice.
                if (Dialog.messageBox.isFinished()) {
                    this.state = 1;
                    return;
                }
                Dialog.messageBox.next();
                return;
            }
            case 0: {
                return;
            }
            case 5: {
                switch (i) {
                    case -21: {
                        MainMidlet.canvas.setScene(new GameStateScreen(((byte) 22)));
                        return;
                    }
                    case -22: 
                    case -5: 
                    case 53: {
                        // The purchase itself runs in the next update, in state 6.
                        this.state = 6;
                        return;
                    }
                    default: {
                        this.stock.onKeyPressed(MainMidlet.canvas.getGameAction(i));
                    }
                }
                return;
            }
            case 3: {
                if (i == -21) {
                    this.state = 1;
                    this.cursor = 3;
                    return;
                }
                if (Dialog.messageBox.state != 1) {
                    if ((i == -22) || (i == -5) || (i == 53)) {
                        // With an empty inventory a confirm press does nothing.
                        if (MainMidlet.items.count() > 0) {
                            Item item = MainMidlet.items.getSelectedItem();
                            MainMidlet.money += item.price / 2;
                            // When the last unit of an item is sold, any of the hero's first two
                            // item slots holding its id is emptied, so no slot names an item that
                            // is no longer carried.
                            if (MainMidlet.items.counts[MainMidlet.items.getCursor()] <= 1) {
                                i2 = 0;
                            clearSlots: 
                                while (i2 < 2) {
                                    if (this.player.itemSlots[i2] == item.id) {
                                        this.player.itemSlots[i2] = 0;
                                    }
                                    ++i2;
                                    continue clearSlots;
                                }
                            }
                            MainMidlet.items.removeSelected();
                            this.showMessage(new StringBuffer("售出了").append(item.name).toString());
                        } else {
                            return;
                        }
                    } else {
                        MainMidlet.items.onKeyPressed(MainMidlet.canvas.getGameAction(i));
                        return;
                    }
                    return;
                }
                if ((i == -22) || (i == -5) || (i == 53)) {
                    Dialog.messageBox.next();
                }
            }
        }
    }

    /**
     * Releases go to both lists whatever the state; stock is null until setup has run.
     */
    public final void onKeyReleased(int i) {
        if (this.stock != null) {
            this.stock.onKeyReleased(MainMidlet.canvas.getGameAction(i));
        }
        MainMidlet.items.onKeyReleased(MainMidlet.canvas.getGameAction(i));
    }
}
