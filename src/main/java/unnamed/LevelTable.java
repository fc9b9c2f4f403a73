/*
 * Builds the 45 stat rows once, when the class loads, each stat a linear function of the row
 * index.
 */
package unnamed;

/**
 * The hero's base stats at levels 1 to 45 (rows 0 to 44).
 */
public final class LevelTable {
    public int attack, defense, accuracy, evasion, critRate, maxHp, regen, maxMp, mpRegen, luck;

    public static final LevelTable[] levels = new LevelTable[45];

    static {
        for (int i = 0; i < levels.length; i++) {
            LevelTable row = new LevelTable();
            row.attack = 12 + 4 * i;
            row.defense = 5 + 2 * i;
            // Integer division steps the small stats: accuracy is 5 at rows 0 and 1 and 6 at rows
            // 2 and 3. Row 44 gives attack 188 and maxHp 1960.
            row.accuracy = 5 + i / 2;
            row.evasion = 3 + i / 3;
            row.critRate = 5 + i / 5;
            row.maxHp = 200 + 40 * i;
            row.regen = 2 + i / 5;
            row.maxMp = 100 + 20 * i;
            row.mpRegen = 2 + i / 5;
            row.luck = 5 + i / 4;
            levels[i] = row;
        }
    }
}
