package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The bags: potions (items) and equipment, the equipped item of each slot, and the two quick
 * slots on * and # with their cooldowns.
 */
public final class Inventory implements Saveable {
    public static final int CAPACITY = 20;
    public int[] slotItems = {-1, -1};
    public int[] cooldowns = new int[2];
    public Vector items = new Vector();
    public Vector equipment = new Vector();
    /** Equipment index per slot (weapon, helmet, armour, shoes), -1 for none. */
    public int[] equipped = {-1, -1, -1, -1};

    /** The quick slot of a key: * is 0, # is 1. */
    public static int slotOf(int key) {
        return key == 42 ? 0 : key == 35 ? 1 : -1;
    }

    public void assign(int key, int item) {
        slotItems[slotOf(key)] = item;
    }

    public void startCooldown(int key) {
        cooldowns[slotOf(key)] = 1000;
    }

    /** The bags of a new game: potions of both kinds on * and #, and the starter weapon. */
    public void newGame() {
        items.removeAllElements();
        equipment.removeAllElements();
        for (int i = 0; i < 3; i++) {
            items.addElement(new ItemSlot(1));
            items.addElement(new ItemSlot(6));
        }
        slotItems[0] = 1;
        slotItems[1] = 6;
        cooldowns[0] = cooldowns[1] = 0;
        equipped[0] = 0;
        equipped[1] = equipped[2] = equipped[3] = -1;
    }

    public void writeState(DataOutputStream out) throws IOException {
        write(out, items);
        write(out, equipment);
        out.writeInt(slotItems[0]);
        out.writeInt(slotItems[1]);
        for (int i = 0; i < equipped.length; i++) {
            out.writeInt(equipped[i]);
        }
    }

    public void readState(DataInputStream in) throws IOException {
        read(in, items);
        read(in, equipment);
        slotItems[0] = in.readInt();
        slotItems[1] = in.readInt();
        for (int i = 0; i < equipped.length; i++) {
            equipped[i] = in.readInt();
        }
    }

    private static void write(DataOutputStream out, Vector bag) throws IOException {
        out.writeInt(bag.size());
        for (int i = 0; i < bag.size(); i++) {
            out.writeInt(((ItemSlot) bag.elementAt(i)).id);
        }
    }

    private static void read(DataInputStream in, Vector bag) throws IOException {
        bag.removeAllElements();
        for (int n = in.readInt(); n > 0; n--) {
            bag.addElement(new ItemSlot(in.readInt()));
        }
    }
}
