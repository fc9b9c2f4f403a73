package unnamed;

/**
 * Frees what the menu leaves behind: the glyph sheets and other unreferenced objects.
 */
public final class GameUtils {
    public static void cleanup() {
        ImageBank.getInstance().clear();
        System.gc();
    }
}
