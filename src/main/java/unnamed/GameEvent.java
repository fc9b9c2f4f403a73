package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * A save record by name: the first record of the record store of that name.
 */
public class GameEvent extends Event {
    public String name;

    public GameEvent(String name) {
        this.name = name;
    }

    /**
     * The record's bytes, or an empty array when there is no such record.
     */
    public byte[] getData() {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
                if (data != null) {
                    return data;
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public void setData(byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
