/*
 * Enemy behaviour on the battle map, built once for the class. Before each test clearField leaves
 * the hero alone at (104, 88), and evasion 0 makes every enemy attack land. Enemies are placed
 * with Harness.enemy next to the hero. The tests cover a melee hit and knockback, death rewards
 * with drops and respawn, a breaking box, the hero's death, a boss kill's script and a fleeing
 * critter.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EnemyTest {
    static Loader world;

    @BeforeClass
    public static void startGame() throws Exception {
        world = battleMap();
    }

    @Before
    public void field() {
        clearField();
        hero().evasion = 0;
    }

    /** An enemy at the hero's right, facing him, starting its attack. */
    private static Enemy attacker(int type) {
        Enemy e = enemy(type, 120, 88);
        e.setAction(2, 2, 1);
        return e;
    }

    @Test
    public void meleeHitHurtsTheHeroAndKnocksHimBack() {
        attacker(0);
        int hp = hero().hp;
        until(() -> hero().state == 2);
        int damage = hp - hero().hp;
        // Damage lies between 1 and the monster's maxDamage; the hero turns to facing 3 toward the
        // enemy and ends left of 104.
        assertTrue(damage >= 1 && damage <= MonsterDatabase.entries[0].maxDamage);
        assertEquals("he turns to the enemy", 3, hero().facing);
        until(() -> hero().state != 2);
        assertEquals(0, hero().state);
        assertTrue("knocked back", hero().x < 104);
    }

    @Test
    public void deathPaysCoinsLevelsUpAndDrops() {
        Enemy e = enemy(0, 124, 88);
        e.hp = 1;
        // Level 1 with 45 coins: the kill gives 15, and levelling to 2 spends ExpTable row 1's
        // requirement, leaving 45 + 15 - required.
        hero().level = 1;
        hero().coins = 45;
        int money = GameGlobals.money;
        hold(FIRE, 3);
        until(() -> !e.active);
        assertEquals(2, hero().level);
        assertEquals(45 + 15 - ExpTable.entries[1].required, hero().coins);
        assertTrue(hero().overlayShown);
        assertTrue(world.isMessageShown(0));
        assertFalse(world.bullets.isEmpty());
        Bullet drop = (Bullet) world.bullets.elementAt(0);
        // Standing on the drop collects it in one update, adding the monster's gold to money.
        hero().setPosition(drop.x, drop.y);
        steps(1);
        assertTrue(world.bullets.isEmpty());
        assertEquals(money + MonsterDatabase.entries[0].gold, GameGlobals.money);
        // 150 updates later the enemy is active again at 10 * 16 = 160 with its base hp.
        steps(150);
        assertTrue("back at its spawn point", e.active);
        assertEquals(10 * 16, e.x);
        assertEquals(MonsterDatabase.entries[0].baseHp, e.hp);
    }

    @Test
    public void boxBreaksAndDrops() {
        Enemy box = enemy(4, 124, 88);
        hold(FIRE, 3);
        until(() -> !world.scene.effects.contains(box));
        assertFalse(world.scene.effects.contains(box));
        assertTrue(box.hp <= 0);
        assertFalse(world.bullets.isEmpty());
        hold(RIGHT, 10);
        assertTrue("the hero walks onto its cell", hero().x >= 7 * 16);
        assertTrue("and picks its drops up", world.bullets.isEmpty());
    }

    @Test
    public void heroDeathReturnsHimToTheVillage() {
        hero().hp = 1;
        attacker(0);
        until(() -> hero().state == 14);
        until(() -> "village".equals(world.mapName));
        assertEquals("village", world.mapName);
        assertEquals(hero().maxHp, hero().hp);
        assertEquals(hero().maxMp, hero().mp);
        // The hero's death takes him to the village with full hp and mp; entered is set and the
        // battle map reloaded so later tests find it.
        ScriptUtils.getScriptVar(null, "entered").setValue(1);
        world.loadMap("battle", 3, 15);
    }

    @Test
    public void bossDeathPlaysItsScript() {
        // Started is 1; the kill runs the boss's script, which leaves fengboss1 at 3 and task 1
        // completed. On reload type 5 is gone and type 6 appears once.
        ScriptUtils.getScriptVar(null, "fengboss1").setValue(1);
        Enemy boss = enemy(5, 124, 88);
        boss.hp = 1;
        hold(FIRE, 3);
        until(() -> !boss.active);
        steps(2);
        assertEquals(3, ScriptUtils.findGlobal("fengboss1").getValue());
        assertEquals(2, GameGlobals.tasks[1].state);
        world.loadMap("battle", 3, 15);
        assertEquals("a beaten boss is not on the map again", 0, onMap(5));
        assertEquals(1, onMap(6));
    }

    private static int onMap(int type) {
        int n = 0;
        // Counts the actors on the map that are enemies of the given type.
        for (Object a : world.actors.list) {
            n += a instanceof Enemy && ((Enemy) a).typeIndex == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void critterFlees() {
        // Placed 30 px right of the hero; within six updates it faces 3 and has moved further
        // right.
        Enemy critter = enemy(2, 134, 88);
        steps(6);
        assertEquals(3, critter.facing);
        assertTrue(critter.x > 134);
    }
}
