package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Screen and view size, the font, the sound and pause flags, and the keys pressed since the last
 * update, which the menus read. GameApp's key handlers set the presses; clearPressed drops them.
 */
public final class Input {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int viewWidth = 240;
    public static int viewHeight = 320;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static int fontHeight = font.getHeight();
    public static boolean soundOn;
    public static boolean paused;

    static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, FIRE = 16, LEFT_SOFT = 32, RIGHT_SOFT = 64, ANY = 128;
    private static int pressed;

    /**
     * Arrows and the digits 2, 4, 6, 8 and 5 count as directions and fire; F1 and F2 are the soft
     * keys.
     */
    static int bitOf(int keyCode) {
        switch (keyCode) {
            case -1: case 50: return UP;
            case -2: case 56: return DOWN;
            case -3: case 52: return LEFT;
            case -4: case 54: return RIGHT;
            case -5: case 53: return FIRE;
            case -6: return LEFT_SOFT;
            case -7: return RIGHT_SOFT;
            default: return 0;
        }
    }

    static void press(int keyCode) {
        pressed |= bitOf(keyCode) | ANY;
    }

    public static boolean isUp() { return (pressed & UP) != 0; }
    public static boolean isDown() { return (pressed & DOWN) != 0; }
    public static boolean isFire() { return (pressed & FIRE) != 0; }
    /** Confirm is the left soft key, labelled 确定. */
    public static boolean isConfirm() { return (pressed & LEFT_SOFT) != 0; }
    public static boolean isLeftSoft() { return (pressed & LEFT_SOFT) != 0; }
    public static boolean isRightSoft() { return (pressed & RIGHT_SOFT) != 0; }
    public static boolean isAnyKey() { return (pressed & ANY) != 0; }

    /** Drops the presses and the held keys, so one press reaches one screen only. */
    public static void resetKeys() {
        pressed = 0;
        GameGlobals.clearKeys();
    }

    public static void clearPressed() {
        pressed = 0;
    }

    /** Scrolls the world's view to x. */
    public static void setCameraX(int x) {
        GameApp.instance.game.scrollX = x;
    }
}
