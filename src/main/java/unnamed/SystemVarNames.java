package unnamed;

/**
 * Variables the game itself keeps: the boss fights (0 none, 1 started, 2 boss killed) and whether
 * the battle map has been entered.
 */
public final class SystemVarNames {
    public static final String[] names = {"fengboss1", "yuboss2", "kuiboss3", "entered"};
}
