/*
 * Runs the startup sequence as a state machine kept in the static state byte. The states are timed
 * splash images, a sound prompt, a wait for the start flag, an intro animation, the main menu and
 * an exit step. update advances the state and render draws what the current state needs, and both
 * read the same static state, frameTick and loaded images. Key input goes to a MainMenuListener
 * installed on attach and removed on detach.
 */
package game;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;
import zlib.host.GameCanvas;
import zlib.host.Screen;

public final class SplashScreen implements zlib.host.Scene {
    private Image splashImage;
    private int backgroundColor;
    private int frameTick;
    public byte selectedIndex;
    /**
     * Slot 0 is the scrolling background and slot 1 the strip drawn with its bottom-left corner at
     * y 320. Slot 2 is drawn centered at 120,82 and slot 3 centered at 120,130.
     */
    private Image[] sprites = new Image[4];
    private ImageLoader animatedButton;
    private ImageLoader listButton;
    /**
     * Set only by markStarted; state 2 waits for it before it loads assets and starts the intro.
     */
    private static boolean started = false;
    private static byte state = 0;
    /**
     * Each row holds an image path, a display time in milliseconds parsed as a long, and a
     * background color parsed as hex. The array starts empty, so state 0 shows nothing until rows
     * are assigned.
     */
    public static String[][] splashEntries = new String[0][];
    private boolean assetsLoaded = false;
    /**
     * Calls from states 2 and 4 return at once after the first run because of the assetsLoaded
     * flag. The null checks also keep any sheet that is already set.
     */
    private void loadAssets() {
        if (!assetsLoaded) {
            sprites[0] = ImageLoader.load("/img/345.png");
            sprites[1] = ImageLoader.load("/img/344.png");
            sprites[2] = ImageLoader.load("/img/133.png");
            sprites[3] = ImageLoader.load("/img/134.png");
            if (animatedButton == null) { // 按钮动画
                animatedButton = ImageLoader.loadSheet(
                    "/img/347.png",
                    4, 96, 20
                );
            }
            if (listButton == null) {
                listButton = ImageLoader.loadSheet(
                    "/img/346.png",
                    7, 48, 12
                );
            }
            assetsLoaded = true;
        }
    }

    // 初始化
    public void onAttach(GameCanvas canvas) {
        canvas.setKeyHandler(new MainMenuListener(this, null));
    }
    // 取消
    public void onDetach(GameCanvas canvas) {
        canvas.setKeyHandler(null);
    }
    public void onHide() {
    }

    // 更新
    public final void update() {
        byte state = getState();
        switch (state) {
        case 0: // 显示启动图片
            // The loader thread starts before the splash loop, so it runs while this thread sleeps
            // through each image.
            new LoaderThread(this).start();
            for (int i = 0; i < splashEntries.length; i++) {
                splashImage = ImageLoader.load(splashEntries[i][0]);
                backgroundColor = Integer.parseInt(splashEntries[i][2], 16);
                // serviceRepaints forces the splash frame onto the screen before the blocking
                // sleep; without it the paint could be delayed until after the sleep.
                MainMidlet.canvas.repaint();
                MainMidlet.canvas.serviceRepaints();
                try {
                    Thread.sleep(Long.parseLong(splashEntries[i][1]));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            System.out.println("WIDTH:" + Screen.charWidth + " HEIGHT:" + Screen.lineHeight);
            setState((byte) 1);
            break;
        case 1: // 声音提示
                // The sound prompt does nothing in update; only a setState call from other code
                // moves past it.
                return;
        case 2: // 等待开始
                if (started) {
                    loadAssets();
                    frameTick = 0;
                    setState((byte) 3);
                }
                return;
        case 3: // 开场动画
                frameTick++;
                // frameTick restarts at 0 in state 2, so the menu state is set on the update that
                // brings frameTick to 41.
                if (frameTick > 40) {
                    setState((byte) 4);
                    return;
                }
                break;
        case 4: // 主菜单
                loadAssets();
                // Starts the menu track 0 when sound is on and it is not the one playing.
                if (MainMidlet.enableSound && GameConstants.assets.getPlayingIndex() != 0) {
                    GameConstants.assets.playMusic(0);
                }
                frameTick++;
                // With currentPlayerType at -1, the cursor leaves row 0, the continue item, and
                // moves to row 1.
                if (
                    MainMidlet.currentPlayerType == -1 &&
                    selectedIndex == 0
                ) {
                    selectedIndex = 1;
                    return;
                }
                break;
        case 5: // 退出
                try {
                    // An empty URL skips the platform request. gameExit runs either way, and state
                    // is then set back to 4.
                    if (MainMidlet.URL.length() > 0) {
                        MainMidlet.app.platformRequest(MainMidlet.URL);
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                MainMidlet.app.gameExit();
                setState((byte) 4);
                return;
        }
    }

    // 渲染
    public final void render(Graphics g) {
        byte state = getState();
        switch (state) {
        case 0: 
                Dialog.fillScreen(g, backgroundColor);
                g.fillRect(0, 0, 240, 320);
                if (splashImage != null) {
                    // Anchor 3 (HCENTER | VCENTER) centers the image on the 240x320 screen.
                    g.drawImage(splashImage, 120, 160, 3);
                }
                return;
        case 1: 
                Dialog.fillScreen(g, 0);
                Dialog.drawOutlined(g, TextResources.soundPrompt, 120, 230, 17);
                Dialog.drawRightLabel(g, TextResources.yes);
                Dialog.drawLeftLabel(g, TextResources.no);
                return;
        case 2: 
                return;
        case 3: 
                if (!assetsLoaded) {
                    return;
                }
                // On ticks 26 to 29 the whole frame is offset by entries 0 to 3 of shakeX and
                // shakeY.
                if (
                    frameTick >= 26 &&
                    frameTick < 30
                ) {
                    g.translate(
                        GameConstants.shakeX[frameTick - 26],
                        GameConstants.shakeY[frameTick - 26]
                    );
                }
                // The background moves one pixel every two ticks and is drawn twice, 240 apart, so
                // it wraps. At frameTick 100 the two copies sit at x 50 and x -190.
                g.drawImage(sprites[0], (frameTick >> 1) % 240, 0, 20);
                g.drawImage(sprites[0], (frameTick >> 1) % 240 - 240, 0, 20);
                g.drawImage(sprites[1], 0, 320, 36);
                if (frameTick < 16) {
                    // Slides the image from x 350 to x 120 over 16 ticks. At frameTick 8 it is at
                    // 350 - 230*8/16 = 235.
                    int iImageX = 350 - 230 * frameTick / 16;
                    g.drawImage(sprites[3], iImageX, 130, 3);
                } else {
                    g.drawImage(sprites[3], 120, 130, 3);
                }
                // On ticks 28 and 30 the frame drawn so far is covered with white, and the image
                // at 120,82 appears from tick 28 on.
                if (
                    frameTick == 28 ||
                    frameTick == 30
                ) {
                    Dialog.fillScreen(g, 0xFFFFFF);
                }
                if (frameTick >= 28) {
                    g.drawImage(sprites[2], 120, 82, 3);
                }
                return;
        case 4: 
                if (!assetsLoaded) {
                    return;
                }
                // 背景
                g.drawImage(sprites[0], (frameTick >> 1) % 240, 0, 20);
                g.drawImage(sprites[0], (frameTick >> 1) % 240 - 240, 0, 20);
                g.drawImage(sprites[1], 0, 320, 36);
                g.drawImage(sprites[3], 120, 130, 3);
                g.drawImage(sprites[2], 120, 82, 3);
                if (!assetsLoaded) {
                    return;
                }
                // 按钮动画
                if (animatedButton != null) {
                    // The highlight cycles through sheet indexes 0 to 3, moving on every two
                    // ticks. It sits 18 pixels lower per selected row, starting at y 200.
                    animatedButton.draw(g, (frameTick >> 1) % 4, 120, 200 + selectedIndex * 18, 3);
                }
                // 列表按钮
                if (listButton != null) {
                    // Only the length of mainMenuItems is used here: row i draws sheet entry i, so
                    // the labels come from the sheet image, not from the strings.
                    for (int i = 0; i < TextResources.mainMenuItems.length; i++) {
                        listButton.draw(g, i, 120, 200 + i * 18, 3);
                    }
                }
        }
    }

    /**
     * Sets started to true whatever v is, which lets state 2 go on.
     */
    static boolean markStarted(boolean v) {
        return started = true;
    }
    static byte getState() {
        // Static, so every SplashScreen instance shares one state.
        return state;
    }
    static byte setState(byte v) {
        return state = v;
    }

}
