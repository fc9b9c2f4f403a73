package unnamed;

/**
 * A named line of a script.
 */
public final class LabelDef {
    public String name;
    public byte kind;
    public short line;

    public LabelDef(String name, byte kind, short line) {
        this.name = name;
        this.kind = kind;
        this.line = line;
    }
}
