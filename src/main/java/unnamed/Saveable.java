package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A part of the game state that a save record holds, written and read in the same order.
 */
public interface Saveable {
    void writeState(DataOutputStream out) throws IOException;

    void readState(DataInputStream in) throws IOException;
}
