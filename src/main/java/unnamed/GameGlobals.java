/*
 * Holds the keys held now as one bit mask, money, and the dialog and script state shared through
 * static fields by the scripts, the world and GameApp. GameApp's key handlers call hold and
 * release, and the isPressed tests read the mask.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keys held now (read by the hero), money, and the script state shared by the interpreter, the
 * world and GameApp.
 */
public final class GameGlobals {
    public static int gridStep = 20;
    public static int money;
    public static boolean inputEnabled = true;
    /** Code of the key held now, 0 when none. */
    public static int heldKey;
    /**
     * Bit mask of held keys: Input's bits for directions, fire and soft keys, plus KEY1 to POUND.
     */
    private static int held;

    /** True while no registered script runs. */
    public static boolean scriptActive = true;
    public static Hashtable variables = new Hashtable();
    public static Counter[] counters = {new Counter("money"), new Counter("level")};
    public static Task[] tasks = Task.createAll();
    /** The speakers of dialog lines: the hero first, then the characters of the map. */
    public static Actor[] characters = new Actor[0];
    /**
     * Only the head is shown and aged by GameApp.
     */
    public static Vector messages = new Vector();
    public static Vector effects = new Vector();
    /**
     * When this is non-null together with textPending, the box is a choice box.
     */
    public static String[] choices;
    public static int pendingChoice;
    public static String[] dialogLines;
    public static String speakerName;
    public static String portraitPath;
    public static int dialogTimer;
    public static int dialogY;
    public static boolean waitingInput, textPending, menuOpen, messageShown, scanWaiting;
    public static int scanKey;
    public static int focusMoveX, focusMoveY;
    public static String savePrefix = "SAVE";

    /**
     * These run from 256 up, clear of Input's bits 1 to 128, so both sets share one mask.
     */
    static final int KEY1 = 256, KEY3 = 512, KEY7 = 1024, KEY9 = 2048, STAR = 4096, POUND = 8192;

    /**
     * Key codes 49, 51, 55, 57, 42 and 35 are the characters 1, 3, 7, 9, * and #; other codes go
     * to Input, which gives 0 for keys it does not know.
     */
    static int bitOf(int keyCode) {
        switch (keyCode) {
            case 49: return KEY1;
            case 51: return KEY3;
            case 55: return KEY7;
            case 57: return KEY9;
            case 42: return STAR;
            case 35: return POUND;
            default: return Input.bitOf(keyCode);
        }
    }

    static void hold(int keyCode) {
        held |= bitOf(keyCode);
        // heldKey keeps only the latest key.
        heldKey = keyCode;
    }

    static void release(int keyCode) {
        held &= ~bitOf(keyCode);
        // Releasing an older key leaves heldKey on the newer one.
        if (heldKey == keyCode) {
            heldKey = 0;
        }
    }

    public static void clearKeys() {
        held = 0;
        heldKey = 0;
    }

    public static boolean isUpPressed() { return (held & Input.UP) != 0; }
    public static boolean isDownPressed() { return (held & Input.DOWN) != 0; }
    public static boolean isLeftPressed() { return (held & Input.LEFT) != 0; }
    public static boolean isRightPressed() { return (held & Input.RIGHT) != 0; }
    public static boolean isFirePressed() { return (held & Input.FIRE) != 0; }
    public static boolean isKey1Pressed() { return (held & KEY1) != 0; }
    public static boolean isKey3Pressed() { return (held & KEY3) != 0; }
    public static boolean isKey7Pressed() { return (held & KEY7) != 0; }
    public static boolean isKey9Pressed() { return (held & KEY9) != 0; }
    public static boolean isStarPressed() { return (held & STAR) != 0; }
    public static boolean isPoundPressed() { return (held & POUND) != 0; }
}
