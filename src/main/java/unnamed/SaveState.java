/*
 * Serialises the game into bytes in a fixed order and hands them to a GameEvent named by the save
 * prefix and the slot number. The saveables list must hold its parts in the order a reader
 * expects, since each part writes its own data after the fixed fields.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes a save slot in the layout that script opcode 34 reads: two strings, the counters as
 * index/value pairs, one state per task, the variable table, then each saveable's part.
 */
public final class SaveState {
    public GameApp stage;
    public Vector saveables = new Vector();

    public SaveState(GameApp stage) {
        this.stage = stage;
    }

    public boolean save(int slot) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(stage.game.mapName);
            out.writeUTF(stage.game.stageName);
            // The count comes first so a reader knows how many index/value pairs follow.
            out.writeInt(GameGlobals.counters.length);
            for (int i = 0; i < GameGlobals.counters.length; i++) {
                out.writeInt(i);
                out.writeInt(GameGlobals.counters[i].value);
            }
            // Task states carry no count and no index, so a reader must already know how many
            // tasks there are.
            for (int i = 0; i < GameGlobals.tasks.length; i++) {
                out.writeInt(GameGlobals.tasks[i].state);
            }
            out.writeInt(GameGlobals.variables.size());
            for (Enumeration e = GameGlobals.variables.elements(); e.hasMoreElements();) {
                BossState var = (BossState) e.nextElement();
                out.writeUTF(var.name);
                out.writeInt(var.getValue());
            }
            for (int i = 0; i < saveables.size(); i++) {
                ((Saveable) saveables.elementAt(i)).writeState(out);
            }
            out.close();
            // This comes after close so the bytes are complete; an exception at any earlier step
            // skips this call and returns false.
            new GameEvent(GameGlobals.savePrefix + slot).setData(bytes.toByteArray());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
