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

    /** The script runs while the stage plays: paused lets it skip the wait on the stage. */
    public void fire() {
        Dialog d = Cutscene.loadScript(script, null, false);
        d.paused = true;
        Cutscene.registerScript(d);
    }
}
