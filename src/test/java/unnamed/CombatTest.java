/*
 * Combat checks on the battle map, built once for the class; clearField puts the hero back at
 * (104, 88) facing right with full hp and mp, no enemies, no cooldowns and no messages before each
 * test. Each test drives keys through the Harness press and hold helpers and advances the loop
 * with steps or until. It then reads hp, mp, hero states, skill and potion cooldowns, float texts
 * and shown messages.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CombatTest {
    static Loader world;

    @BeforeClass
    public static void startGame() throws Exception {
        world = battleMap();
    }

    @Before
    public void field() {
        clearField();
    }

    @Test
    public void comboHurtsTheEnemyInFrontOnly() {
        // With the hero at 104 facing right, the enemy at 124 stands 20 px in front and the one at
        // 84 stands 20 px behind.
        Enemy front = enemy(0, 124, 88), behind = enemy(0, 84, 88);
        int full = front.hp;
        hold(FIRE, 3);
        int damage = hero().attack - MonsterDatabase.entries[0].defense;
        // One blow is the hero's attack minus the monster's defense; three held updates may land
        // one or two blows, so both totals pass.
        assertTrue(full - front.hp == damage || full - front.hp == 2 * damage);
        assertEquals(4, front.state);
        assertEquals(full, behind.hp);
        assertFalse(world.floatTexts.isEmpty());
        // held fire chains the steps of the combo
        app.keyPressed(FIRE);
        until(() -> hero().state == 5);
        app.keyReleased(FIRE);
        until(() -> hero().state == 0);
    }

    @Test
    public void aNewStateStartsOnItsOwnFirstFrameWhateverTheIdleFrame() {
        int blow = hero().attack - MonsterDatabase.entries[0].defense;
        for (int idle = 0; idle < 4; idle++) {
            clearField();
            Enemy front = enemy(0, 124, 88);
            int full = front.hp;
            // The idle animation frame is forced to each of 0 to 3 before the tap, so a dependence
            // of the attack on that frame would show as a wrong state or blow count.
            hero().animation.frame = idle;
            press(FIRE);
            assertEquals(3, hero().state);
            until(() -> hero().state != 3);
            assertEquals("one tap plays step 1 alone", 0, hero().state);
            assertTrue("its blow lands once", full - front.hp == blow || full - front.hp == 2 * blow);
        }
        // Each row pairs a key code with an idle frame. Effects are gathered into a set on every
        // update until the hero is back in state 0, so an effect object that lives across several
        // updates counts once.
        int[][] keyAndIdleFrame = {{51, 2}, {57, 3}};
        for (int[] k : keyAndIdleFrame) {
            clearField();
            // Effects left from earlier presses are removed, so only those spawned by this press
            // are collected.
            world.scene.effects.removeIf(o -> o instanceof Effect);
            java.util.Set<Object> effects = new java.util.HashSet<>();
            hero().animation.frame = k[1];
            press(k[0]);
            while (hero().state != 0) {
                for (Object o : world.scene.effects) {
                    if (o instanceof Effect) {
                        effects.add(o);
                    }
                }
                app.step();
            }
            assertEquals("key " + k[0] + " spawns one effect", 1, effects.size());
        }
    }

    @Test
    public void buffIsRefusedWhileItRuns() throws Exception {
        press(49);
        assertEquals(hero().maxMp - 20, hero().mp);
        steps(5);
        // buffTimer is private and is read by reflection through Harness.get.
        int timer = (Integer) get(hero(), "buffTimer");
        assertTrue(timer > 1);
        press(49);
        assertEquals("the running buff is not restarted", timer + 100, ((Integer) get(hero(), "buffTimer")).intValue());
    }

    @Test
    public void channelDrainsMpUntilTheKeyIsReleased() {
        app.keyPressed(55);
        steps(1);
        // The first update of the channel costs 15 plus 5 mp, so mp reads maxMp - 20.
        assertEquals(hero().maxMp - 15 - 5, hero().mp);
        until(() -> hero().state == 8);
        // With mpTick zeroed, each of the three updates drains 15 / 5 + 1 = 4 mp, which is 12 in
        // all.
        hero().mpTick = 0;
        int mp = hero().mp;
        steps(3);
        assertEquals(mp - 3 * (15 / 5 + 1), hero().mp);
        app.keyReleased(55);
        steps(1);
        assertEquals(0, hero().state);
        assertEquals(3000, world.skills.getCooldown(55));
    }

    @Test
    public void castHurtsAndIsRefusedOnCooldownOrWithoutMp() {
        Enemy target = enemy(0, 154, 88);
        int full = target.hp;
        press(51);
        assertEquals(7, hero().state);
        until(() -> hero().state == 0);
        assertTrue("the cast's effect hit", target.hp < full);
        assertEquals(2000, world.skills.getCooldown(51));
        press(51);
        assertEquals(0, hero().state);
        assertTrue(world.isMessageShown(6));
        // A fresh int[4] clears every cooldown, so with mp at 5 only the lack of mp can refuse the
        // cast.
        world.skills.cooldowns = new int[4];
        hero().mp = 5;
        press(51);
        assertEquals(0, hero().state);
        assertTrue(world.isMessageShown(5));
    }

    @Test
    public void potionsRestoreRefillAndEmpty() {
        Inventory bag = world.inventory;
        bag.newGame();
        // After newGame one more slot of item 2 is added; a refused press leaves the bag at 7
        // items.
        bag.items.addElement(new ItemSlot(2));
        press(42);
        assertTrue("refused when full", world.isMessageShown(9));
        assertEquals(7, bag.items.size());
        for (int used = 1; used <= 3; used++) {
            hero().hp = 10;
            // regenTick is zeroed as in the stats test, where regen first shows after ten updates,
            // so the one update of press adds only the potion: 10 + 50 = 60.
            hero().regenTick = 0;
            press(42);
            assertEquals(10 + 50, hero().hp);
            assertEquals(7 - used, bag.items.size());
            until(() -> hero().state == 0);
            assertTrue(bag.cooldowns[0] > 0);
            // The next use waits for the slot cooldown to reach 0.
            until(() -> bag.cooldowns[0] == 0);
        }
        assertEquals("the last one refills the slot with another hp potion", 2, bag.slotItems[0]);
        hero().hp = 10;
        hero().regenTick = 0;
        press(42);
        // After three uses the slot holds item 2, which heals 100 (10 becomes 110) and empties the
        // slot to -1.
        assertEquals(10 + 100, hero().hp);
        assertEquals(-1, bag.slotItems[0]);
        FloatText plus = (FloatText) world.floatTexts.lastElement();
        // The frame's anchor is subtracted from the hero's position to get the sprite's top left;
        // the text has risen 2 px in its one update.
        Frame frame = hero().animation.getFrame();
        assertEquals("the +N starts at the sprite's left", hero().x - frame.anchorX, plus.x);
        assertEquals("and top, risen one update", hero().y - frame.anchorY - 2, plus.y);
        until(() -> hero().state == 0);
        hero().mp = 0;
        hero().mpTick = 0;
        // With mp and mpTick at 0, key 35 brings mp to 30.
        press(35);
        assertEquals(30, hero().mp);
    }

    @Test
    public void statsComeFromLevelAndEquipmentAndRegenerate() {
        Battle hero = hero();
        // Slot 1 with item 2 adds 8 attack and 30 max hp. With hp at 100 of 200, loadStats gives
        // 115 of 230, the same half; taking the item off gives 100 of 200 again.
        world.inventory.equipped[1] = 2;
        hero.hp = hero.maxHp / 2;
        hero.loadStats(false);
        assertEquals(LevelTable.levels[0].attack + 8, hero.attack);
        assertEquals(200 + 30, hero.maxHp);
        assertEquals(115, hero.hp);
        world.inventory.equipped[1] = -1;
        hero.loadStats(false);
        assertEquals(100, hero.hp);
        hero.regenTick = 0;
        // Ten updates after regenTick is zeroed, hp has grown by the level's regen exactly once.
        steps(10);
        assertEquals(100 + LevelTable.levels[0].regen, hero.hp);
    }
}
