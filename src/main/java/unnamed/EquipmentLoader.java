/*
 * Reads the equipment table from the /EquipmentInfo.bin resource into two static arrays: first a
 * count-prefixed list of signed bytes, then a count-prefixed list of item records read field by
 * field in a fixed order. load must run before items is used. A read error is printed and leaves
 * the arrays filled only as far as reading got.
 */
package unnamed;

import java.io.DataInputStream;

public final class EquipmentLoader {
	private static int[] values;
	public static ItemInfo[] items;

	public static void load() {
		DataInputStream stream = null;
		try {
			// The resource must match this read order exactly, since one missing field shifts
			// every later value.
			stream = new DataInputStream(EquipmentLoader.class.getResourceAsStream("/EquipmentInfo.bin"));
			EquipmentLoader.values = new int[stream.readInt()];
			for (int i = 0; i < EquipmentLoader.values.length; ++i) {
				// Each byte is sign-extended into the int array.
				EquipmentLoader.values[i] = stream.readByte();
			}
			EquipmentLoader.items = new ItemInfo[stream.readInt()];
			for (int j = 0; j < EquipmentLoader.items.length; ++j) {
				final ItemInfo item = new ItemInfo();
				item.id = stream.readShort();
				item.type = stream.readByte();
				item.name = stream.readUTF();
				item.description = stream.readUTF();
				item.price = stream.readShort();
				// two unused fields
				stream.readShort();
				stream.readShort();
				item.attack = stream.readShort();
				item.defense = stream.readShort();
				item.agility = stream.readShort();
				item.evasion = stream.readShort();
				item.spirit = stream.readShort();
				item.luck = stream.readShort();
				item.accuracy = stream.readShort();
				item.critRate = stream.readShort();
				item.regen = stream.readShort();
				item.mpRegen = stream.readShort();
				item.maxHp = stream.readShort();
				item.maxMp = stream.readShort();
				item.requiredLevel = stream.readByte();
				item.slot = stream.readByte();
				EquipmentLoader.items[j] = item;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// A stream that did not open throws here, and there is nothing to close.
			try { stream.close(); } catch (Exception e) { }
		}
	}
}
