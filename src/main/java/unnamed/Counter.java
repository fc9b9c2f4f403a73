package unnamed;

/**
 * A game figure that scripts read by name; ScriptUtils.findCounter brings it up to date.
 */
public final class Counter {
    public String name;
    public int value;

    public Counter(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
