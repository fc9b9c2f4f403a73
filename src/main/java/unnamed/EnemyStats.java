package unnamed;

/**
 * Behaviour figures by enemy kind (rows 0 to 13): the hp share below which it flees, the flee
 * range, the distance from which it chases, the chance to walk when wandering, the wander
 * timers, the updates before wandering again, the pause after an attack, and its reach.
 */
public final class EnemyStats {
    public int hpThresholdPercent, detectRange, attackDistance, specialChance, buffDuration, skillDuration, rageDuration, dodgeDelay, recoverDelay, chaseDistance;

    private static final int[] MELEE = {20, 60, 90, 50, 10, 10, 10, 10, 6, 24};
    private static final int[] BOSS = {0, 0, 160, 30, 10, 10, 10, 10, 15, 110};
    private static final int[] NONE = new int[10];

    public static final EnemyStats[] entries = {
        new EnemyStats(MELEE), new EnemyStats(new int[]{0, 0, 90, 50, 10, 10, 10, 10, 6, 24}),
        new EnemyStats(new int[]{0, 60, 0, 50, 10, 10, 10, 0, 0, 0}), new EnemyStats(new int[]{20, 60, 120, 50, 10, 10, 10, 10, 12, 100}),
        new EnemyStats(NONE), new EnemyStats(NONE), new EnemyStats(MELEE), new EnemyStats(MELEE),
        new EnemyStats(MELEE), new EnemyStats(MELEE), new EnemyStats(BOSS), new EnemyStats(BOSS),
        new EnemyStats(BOSS), new EnemyStats(BOSS)
    };

    private EnemyStats(int[] v) {
        hpThresholdPercent = v[0]; detectRange = v[1]; attackDistance = v[2]; specialChance = v[3]; buffDuration = v[4];
        skillDuration = v[5]; rageDuration = v[6]; dodgeDelay = v[7]; recoverDelay = v[8]; chaseDistance = v[9];
    }
}
