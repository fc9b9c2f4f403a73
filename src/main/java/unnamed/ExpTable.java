package unnamed;

/**
 * Per level (rows 0 to 44): the coins the next level needs, and the hero's look at that level.
 */
public final class ExpTable {
    public int required, value;

    public static final ExpTable[] entries = new ExpTable[45];

    static {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ExpTable();
            entries[i].required = 20 + 30 * i;
            entries[i].value = i / 15;
        }
    }
}
