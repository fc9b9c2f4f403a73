/*
 * Holds one global debugging switch, which starts off and is public.
 */
package unnamed;

public final class Debug {
    public static boolean enabled = false;
}
