package unnamed;

/**
 * Upgrade rows: a factor in tenths (base + level * step) and a flat bonus. Row 9 scales the
 * hero's max hp, row 2 adds to his mp regeneration.
 */
public final class Config {
    public int base, level, step, bonus;

    public static final Config[] upgrades = new Config[10];

    static {
        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i] = new Config();
            upgrades[i].base = 10;
            upgrades[i].step = 1;
        }
    }
}
