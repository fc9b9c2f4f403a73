package unnamed;

/**
 * An equipment item as /EquipmentInfo.bin holds it.
 */
public final class ItemInfo {
    public int id, type, price;
    public String name, description;
    public int attack, defense, agility, evasion, spirit, luck, accuracy, critRate, regen, mpRegen, maxHp, maxMp;
    public int requiredLevel, slot, iconIndex;

    /** Stat i in the file's order: 0 attack, 1 defense ... 11 maxMp. */
    public int stat(int i) {
        int[] stats = {attack, defense, agility, evasion, spirit, luck, accuracy, critRate, regen, mpRegen, maxHp, maxMp};
        return stats[i];
    }
}
