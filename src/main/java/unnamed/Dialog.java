package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * A loaded script and where it stands: the lines with their arguments, the labels, the variables
 * and the return points of calls.
 */
public final class Dialog {
    public Actor owner;
    public boolean running, loop, waiting, paused;
    public long waitTime;
    public int pc;
    public int lineCount;
    public short[] commands;
    public int[][] intArgs;
    public String[][] stringArgs;
    public Hashtable labels = new Hashtable();
    public Vector localVars = new Vector();
    public Vector scopedVars = new Vector();
    private Stack returnPoints = new Stack();

    public Dialog(Actor owner) {
        this.owner = owner;
    }

    /** Back to the first line. */
    public void init() {
        pc = 0;
        waiting = false;
        waitTime = 0;
        returnPoints.removeAllElements();
    }

    public String stringArg(int i) {
        return stringArgs[pc][i];
    }

    public int intArg(int i) {
        return intArgs[pc][i];
    }

    public boolean boolArg(int i) {
        return intArgs[pc][i] != 0;
    }

    public BossState findLocal(String name) {
        for (int i = 0; i < scopedVars.size(); i++) {
            BossState v = (BossState) scopedVars.elementAt(i);
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    public void saveReturnPoint() {
        returnPoints.push(new Integer(pc));
    }

    /** The line after the call goes on; with no call to return from the script stops. */
    public void restoreReturnPoint() {
        if (returnPoints.isEmpty()) {
            running = false;
        } else {
            pc = ((Integer) returnPoints.pop()).intValue();
        }
    }
}
