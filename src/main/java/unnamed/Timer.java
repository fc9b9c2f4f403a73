package unnamed;

/**
 * Runs a script when its stage reaches its frame.
 */
public final class Timer {
    public int frame;
    public String script;

    public Timer(int frame, String script) {
        this.frame = frame;
        this.script = script;
    }

    public void fire() {
        Cutscene.registerScript(Cutscene.loadScript(script, null, false));
    }
}
