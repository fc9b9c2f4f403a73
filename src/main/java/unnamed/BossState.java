package unnamed;

/**
 * A script variable: its name and value. Boss variables end in boss1, boss2 or boss3.
 */
public final class BossState {
    public String name;
    public int killCount;

    public BossState(String name, int value) {
        this.name = name;
        this.killCount = value;
    }

    public int getValue() {
        return killCount;
    }

    public void setValue(int value) {
        killCount = value;
    }
}
