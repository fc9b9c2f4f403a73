package unnamed;

/**
 * Variables every game has: the key read by a key wait (opcode 19) and the pick of a choice box
 * (opcode 15).
 */
public final class DefaultVarNames {
    public static final String[] names = {"key", "choice"};
}
