package unnamed;

/**
 * The potions, items 1 to 10 at rows 0 to 9: 1 to 5 restore hp, 6 to 10 mp.
 */
public final class SkillTable {
    public int hpAmount, mpAmount, iconIndex;

    public static final SkillTable[] entries = new SkillTable[10];

    static {
        for (int i = 0; i < 5; i++) {
            entries[i] = new SkillTable(50 * (i + 1), 0, i);
            entries[i + 5] = new SkillTable(0, 30 * (i + 1), i + 5);
        }
    }

    private SkillTable(int hpAmount, int mpAmount, int iconIndex) {
        this.hpAmount = hpAmount;
        this.mpAmount = mpAmount;
        this.iconIndex = iconIndex;
    }
}
