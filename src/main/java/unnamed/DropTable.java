package unnamed;

/**
 * Drop rolls: below startChance the fallback item drops, else the rest of the roll walks the
 * widths to pick item1 to item15. kind is the drop type (1 equipment, 2 potion).
 */
public final class DropTable {
    public int startChance, kind, fallbackItem;
    public int width1, width2, width3, width4, width5, width6, width7, width8, width9, width10, width11, width12, width13, width14, width15;
    public int item1, item2, item3, item4, item5, item6, item7, item8, item9, item10, item11, item12, item13, item14, item15;

    public static final DropTable[] entries = {
        new DropTable(2, 50, 1, new int[]{30, 20}, new int[]{6, 2}),
        new DropTable(1, 40, 1, new int[]{30, 30}, new int[]{2, 3})
    };

    private DropTable(int kind, int startChance, int fallbackItem, int[] widths, int[] items) {
        this.kind = kind;
        this.startChance = startChance;
        this.fallbackItem = fallbackItem;
        width1 = widths[0];
        width2 = widths[1];
        item1 = items[0];
        item2 = items[1];
    }
}
