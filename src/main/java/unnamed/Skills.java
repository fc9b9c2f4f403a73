package unnamed;

/**
 * The hero's skills: a table of skills and the skill bound to each of the keys 1, 3, 7 and 9,
 * with its cooldown in the game's time units (100 an update).
 */
public final class Skills {
    /** Per skill: the hero's state it plays, its mp cost and its cooldown. */
    public static final int[][] table = {
        {0, 20, 8000}, {1, 20, 8000}, {7, 10, 2000}, {8, 15, 3000}, {9, 18, 3000}, {10, 25, 4000},
        {11, 40, 6000}, {12, 12, 2500}, {13, 15, 3000}, {15, 20, 4000}, {16, 12, 2500}
    };
    private static final int[] KEYS = {49, 51, 55, 57};
    /** Skill index per key, -1 for none. */
    public int[] bound = {-1, -1, -1, -1};
    public int[] cooldowns = new int[4];

    /** The first skills of a new game: buff, cast, channel and a slash. */
    public void newGame() {
        bound[0] = 0;
        bound[1] = 2;
        bound[2] = 3;
        bound[3] = 7;
        cooldowns = new int[4];
    }

    private int indexOf(int key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == key && bound[i] >= 0) {
                return i;
            }
        }
        return -1;
    }

    public int getActionState(int key) {
        int i = indexOf(key);
        return i < 0 ? -1 : table[bound[i]][0];
    }

    public int getMpCost(int key) {
        int i = indexOf(key);
        return i < 0 ? 0 : table[bound[i]][1];
    }

    public int getCooldown(int key) {
        int i = indexOf(key);
        return i < 0 ? 0 : cooldowns[i];
    }

    public void startCooldown(int key) {
        int i = indexOf(key);
        if (i >= 0) {
            cooldowns[i] = table[bound[i]][2];
        }
    }

    public void tick() {
        for (int i = 0; i < cooldowns.length; i++) {
            cooldowns[i] = Math.max(0, cooldowns[i] - 100);
        }
    }
}
