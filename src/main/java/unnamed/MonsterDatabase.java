package unnamed;

/**
 * The monsters by type: animation code, group, kind (the behaviour in Enemy), hit points,
 * damage, size, money dropped, experience, coins (the hero's experience), a bonus money drop,
 * five drop rolls (chance in percent, DropTable row), and defence and evasion against the hero.
 */
public final class MonsterDatabase {
    public String code;
    public int group, kind, baseHp, minDamage, maxDamage, width, height, gold, exp, coinReward, bonusDrop;
    public int dropChance1, dropChance2, dropChance3, dropChance4, dropChance5;
    public int dropTable1, dropTable2, dropTable3, dropTable4, dropTable5;
    public int defense, evasion;

    public static final MonsterDatabase[] entries = {
        new MonsterDatabase("E01", new int[]{1, 0, 60, 8, 12, 16, 24, 5, 5, 15, 1, 40, 15, 0, 0, 0, 0, 1, -1, -1, -1, 3, 5}),
        new MonsterDatabase("E02", new int[]{1, 1, 40, 15, 20, 16, 24, 5, 5, 12, 0, 30, 0, 0, 0, 0, 0, -1, -1, -1, -1, 2, 5}),
        new MonsterDatabase("E03", new int[]{2, 2, 20, 0, 0, 12, 12, 2, 2, 5, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, 0, 10}),
        new MonsterDatabase("E04", new int[]{1, 3, 50, 6, 10, 16, 24, 8, 8, 18, 1, 40, 0, 0, 0, 0, 0, -1, -1, -1, -1, 3, 5}),
        new MonsterDatabase("E05", new int[]{0, 4, 10, 0, 0, 16, 16, 3, 0, 0, 1, 100, 50, 0, 0, 0, 0, 1, -1, -1, -1, 0, 0}),
        new MonsterDatabase("E11", new int[]{3, 10, 400, 15, 25, 32, 40, 50, 50, 120, 1, 100, 0, 0, 0, 0, 1, -1, -1, -1, -1, 8, 5}),
        new MonsterDatabase("E12", new int[]{3, 11, 500, 18, 28, 32, 40, 60, 60, 150, 1, 100, 0, 0, 0, 0, 1, -1, -1, -1, -1, 10, 5}),
        new MonsterDatabase("E13", new int[]{3, 12, 600, 20, 30, 40, 48, 80, 80, 200, 1, 100, 0, 0, 0, 0, 1, -1, -1, -1, -1, 12, 5})
    };

    private MonsterDatabase(String code, int[] v) {
        this.code = code;
        group = v[0]; kind = v[1]; baseHp = v[2]; minDamage = v[3]; maxDamage = v[4];
        width = v[5]; height = v[6]; gold = v[7]; exp = v[8]; coinReward = v[9]; bonusDrop = v[10];
        dropChance1 = v[11]; dropChance2 = v[12]; dropChance3 = v[13]; dropChance4 = v[14]; dropChance5 = v[15];
        dropTable1 = v[16]; dropTable2 = v[17]; dropTable3 = v[18]; dropTable4 = v[19]; dropTable5 = v[20];
        defense = v[21]; evasion = v[22];
    }
}
