/*
 * Save and restore in one scenario: level, money, a global, a task state and an extra item are
 * set, saved from the system menu, then changed. The menu goes back to the title, a new game over
 * the save is declined, and continuing brings every saved value back. Finally the script /load,
 * run in the game, restores the save again over changed money and items.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.Test;

public class SaveTest {
    @Test
    public void saveBackToTitleContinueAndLoad() throws Exception {
        newGame();
        Loader world = app.game;
        Battle hero = hero();
        hero.level = 3;
        hero.loadStats(true);
        Battle.setMoney(777);
        ScriptUtils.getScriptVar(null, "x").setValue(5);
        GameGlobals.tasks[0].state = 1;
        world.inventory.items.addElement(new ItemSlot(3));

        // the system menu: 保存游戏
        press(LSOFT);
        // One DOWN reaches the save entry; three more from there reach the entry back to the
        // title.
        press(DOWN);
        press(FIRE);
        assertEquals(GameConstants.saveSuccessText, ((Message) GameGlobals.messages.lastElement()).text);
        Battle.setMoney(1);
        ScriptUtils.findGlobal("x").setValue(0);
        // 回主菜单
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertSame(app.menu, app.current);
        assertEquals(1, app.menu.coverState);
        // The title lists 7 entries once a save exists, with the menu in state 3.
        assertEquals("the continue entry is there", 7, ((String[]) get(app.menu, "menuItems")).length);
        assertEquals(3, menuState());

        // a new game over a save asks first
        press(UP);
        // UP then FIRE picks a new game, which asks first (state 28); RSOFT declines and returns
        // to state 2.
        press(FIRE);
        steps(4);
        assertEquals(28, menuState());
        press(RSOFT);
        assertEquals(2, menuState());

        // 继续冒险
        press(DOWN);
        press(FIRE);
        steps(4);
        assertSame(app.items, app.current);
        hero = hero();
        assertEquals("village", world.mapName);
        assertEquals(777, GameGlobals.money);
        assertEquals(5, ScriptUtils.findGlobal("x").getValue());
        assertEquals(1, GameGlobals.tasks[0].state);
        assertEquals(3, hero.level);
        assertEquals(7, world.inventory.items.size());
        assertEquals(0, world.inventory.equipped[0]);

        // opcode 34 in a running game restores the save again
        steps(3);
        Battle.setMoney(2);
        // Money and items are changed, so the asserts show that /load brought the saved ones back.
        world.inventory.items.removeAllElements();
        Cutscene.registerScript(Cutscene.loadScript("/load", null, false));
        assertEquals(777, GameGlobals.money);
        assertEquals(7, world.inventory.items.size());
    }
}
