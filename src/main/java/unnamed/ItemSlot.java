package unnamed;

/**
 * One item in a bag: a potion id (1 to 10) or an equipment index.
 */
public final class ItemSlot {
    public int id;

    public ItemSlot(int id) {
        this.id = id;
    }
}
