package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorldTest {
    @BeforeClass
    public static void startGame() throws Exception {
        toMainMenu();
        // 3. new game without a save: the story pages fade, then the world starts
        press(FIRE);
        steps(4);
        assertEquals(29, menuState());
        steps(3 * 70);
    }

    @Test
    public void newGameWalkTalkAndLeave() throws Exception {
        assertSame(app.items, app.current);
        assertEquals("village", app.game.mapName);
        Battle hero = hero();
        assertEquals(1, hero.level);
        assertEquals(14 * 16 + 8, hero.x);
        assertEquals(112, app.game.scrollX);

        // walking up three steps of 8 toward the elder
        hold(UP, 3);
        assertEquals(14 * 16 + 8 - 24, hero.y);
        assertEquals(1, hero.facing);

        // fire beside him starts his script: his first line waits for fire
        press(FIRE);
        steps(3);
        assertTrue(GameGlobals.waitingInput);
        assertEquals("村长", GameGlobals.speakerName);
        press(FIRE);
        steps(1);
        assertTrue("the choice box", GameGlobals.textPending);
        press(DOWN);
        press(FIRE);
        steps(1);
        assertEquals(1, ScriptUtils.findGlobal("choice").getValue());
        assertEquals("refused: the task is not taken", 0, GameGlobals.tasks[0].state);
        press(FIRE);
        steps(3);
        assertFalse(GameGlobals.waitingInput);

        // the wall at column 0 stops him, and the view follows him to the edge
        hold(LEFT, 40);
        assertEquals(16, hero.x);
        assertEquals(0, app.game.scrollX);

        // the guard at the east edge takes him to the battle map
        hold(RIGHT, 52);
        assertEquals(14 * 16 + 8 - 24, hero.y);
        hold(DOWN, 3);
        hold(RIGHT, 1);
        press(FIRE);
        steps(1);
        assertEquals("守卫", GameGlobals.speakerName);
        press(FIRE);
        steps(2);
        assertEquals("battle", app.game.mapName);
        assertEquals("古战场", app.game.stageName);
        assertEquals(3 * 16 + 8, hero.x);
        assertEquals(15 * 16 + 8, hero.y);
    }
}
