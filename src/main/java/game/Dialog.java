/*
 * Static drawing helpers for a 240x320 screen. They cover a full-screen fill, strings with a
 * shadow or an eight-way outline, a three-line frame, soft key labels pinned to the bottom
 * corners, and a message window. The window draws the shared messageBox inside a fixed panel: it
 * fills the panel, draws the box only while its text is unfinished, then draws the frame last so
 * the border sits on top.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.MessageBox;

/**
 * Shared drawing helpers: screen fill, titles, soft key labels, frames and
 * the message window.
 */
public final class Dialog {

    /**
     * One box is shared by every screen: screens set its text and advance it, and both message
     * helpers here draw it.
     */
    public static MessageBox messageBox = new MessageBox(224, 76, GameConstants.smallFont);

    public static void fillScreen(Graphics g, int titleColor) {
        g.setColor(titleColor);
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Draws a title centred at the top of the screen. The position arguments
     * are not used.
     */
    public static void drawTitle(Graphics g, String text, int wx, int wy, int rect) {
        g.setColor(0x000000);
        // Anchor 17 is HCENTER|TOP, so the black copy one pixel left and down shows as a shadow
        // under the white text.
        g.drawString(text, 119, 41, 17);
        g.setColor(0xffffff);
        g.drawString(text, 120, 40, 17);
    }

    /**
     * Draws a string in orange with a black shadow.
     */
    public static void drawHighlighted(Graphics g, String text, int wx, int wy, int rect) {
        g.setColor(0x000000);
        g.drawString(text, wx - 1, wy + 1, rect);
        g.setColor(0xffc400);
        g.drawString(text, wx, wy, rect);
    }

    public static void drawOutlined(Graphics g, String text, int wx, int wy, int rect) {
        // 周囲8方向に黒で縁取りしてから白で描く
        g.setColor(0x000000);
        g.drawString(text, wx - 1, wy - 1, rect);
        g.drawString(text, wx - 1, wy, rect);
        g.drawString(text, wx - 1, wy + 1, rect);
        g.drawString(text, wx, wy - 1, rect);
        g.drawString(text, wx, wy + 1, rect);
        g.drawString(text, wx + 1, wy - 1, rect);
        g.drawString(text, wx + 1, wy, rect);
        g.drawString(text, wx + 1, wy + 1, rect);
        g.setColor(0xffffff);
        g.drawString(text, wx, wy, rect);
    }

    public static void drawFrame(Graphics g, int wx, int wy, int width, int height) {
        // 三重の枠線
        g.setColor(0xb19080);
        g.drawRect(wx, wy, width, height);
        // The outer and inner lines share the light colour, and the middle line at offset 1 is
        // drawn after them in the darker colour.
        g.drawRect(wx + 2, wy + 2, width - 4, height - 4);
        g.setColor(0x7a585f);
        g.drawRect(wx + 1, wy + 1, width - 2, height - 2);
    }

    public static void drawRightLabel(Graphics g, String s) {
        // Anchor 40 is BOTTOM|RIGHT, so the text ends at the bottom-right corner.
        drawOutlined(g, s, 238, 318, 40);
    }

    public static void drawLeftLabel(Graphics g, String s) {
        // Anchor 36 is BOTTOM|LEFT, so this label mirrors drawRightLabel in the opposite corner.
        drawOutlined(g, s, 2, 318, 36);
    }

    public static void drawMessage(Graphics g) {
        g.setColor(0x4d2339);
        g.fillRect(6, 226, 228, 80);
        g.setColor(0xffffff);

        if (!messageBox.isFinished()) {
            messageBox.draw(g, 10, 230);
        }
        drawFrame(g, 6, 226, 228, 80);
    }

    public static void drawMessageAtOnce(Graphics g) {
        g.setColor(0x4d2339);
        g.fillRect(6, 226, 228, 80);
        g.setColor(0xffffff);

        if (!messageBox.isFinished()) {
            messageBox.drawAtOnce(g, 10, 230);
        }
        drawFrame(g, 6, 226, 228, 80);
    }
}
