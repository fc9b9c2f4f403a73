package unnamed;

/**
 * Levels gained in this game.
 */
public final class Score {
    public static int points;
}
