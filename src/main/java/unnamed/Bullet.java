/*
 * A drop is collected once the hero's feet are within 12 pixels of it on both axes, checked on
 * each update. Money is paid straight out. An item goes into the bag's equipment or items list
 * unless that list is full. A collected drop leaves both the scene's effects and the world's
 * bullets, so it is neither drawn nor updated again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A drop lying in the world: type 1 an equipment item, 2 a potion, 3 money. The hero picks it up
 * by walking over it.
 */
public final class Bullet extends Layer {
    public int item, icon, type, x, y, source;

    public Bullet(int item, int icon, int type, int x, int y, int source) {
        this.item = item;
        this.icon = icon;
        this.type = type;
        this.x = x;
        this.y = y;
        this.source = source;
    }

    public void update(Loader world) {
        Battle hero = world.actors.player();
        // For example, the hero at (100, 100) and a drop at (110, 95) are 10 and 5 apart, so it is
        // taken.
        if (Math.abs(hero.x - x) > 12 || Math.abs(hero.y - y) > 12) {
            return;
        }
        Inventory bag = world.inventory;
        if (type == 3) {
            // The amount comes from the monster entry at source, not from item.
            int gold = MonsterDatabase.entries[source].gold;
            Battle.setMoney(GameGlobals.money + gold);
            world.showMessage(1, "" + gold);
        } else if (type == 1) {
            if (bag.equipment.size() >= Inventory.CAPACITY) {
                showFull(world, 4);
                // Returning leaves the drop lying, so it is tried again on later updates while the
                // hero stays on it.
                return;
            }
            bag.equipment.addElement(new ItemSlot(item));
        } else {
            if (bag.items.size() >= Inventory.CAPACITY) {
                showFull(world, 3);
                return;
            }
            bag.items.addElement(new ItemSlot(item));
        }
        world.scene.effects.removeElement(this);
        world.bullets.removeElement(this);
    }

    private static void showFull(Loader world, int message) {
        // Keeps one full-bag message on screen rather than a new one each update.
        if (!world.isMessageShown(message)) {
            world.showMessage(message, "");
        }
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        g.setColor(type == 3 ? 0xFFD700 : type == 1 ? 0xC0C0C0 : 0xE02020);
        g.fillRect(x - offsetX - 4, y - offsetY - 4, 8, 8);
    }

    public int getDrawY() {
        return y;
    }
}
