package unnamed;

/**
 * Marks that may start a box's text: 'D' a dialog line, 'N' a narration. The mark is not drawn.
 */
public final class ReservedChars {
    public static final char[] chars = {'D', 'N'};
}
