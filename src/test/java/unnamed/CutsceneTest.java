/*
 * Script interpreter checks on the village map of one new game. Each test loads a script from the
 * classpath root with Cutscene.loadScript and registers it, which runs it up to its first wait. It
 * then reads globals through ScriptUtils.findGlobal, the dialog and menu flags of GameGlobals,
 * actors and map layers. State carries from test to test, so tests that move actors, change layers
 * or swap a script put it back at their end.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CutsceneTest {
    @BeforeClass
    public static void startGame() throws Exception {
        newGame();
    }

    /**
     * The name gets a leading slash as a resource path; the script starts running on registration,
     * so callers can assert right after it returns.
     */
    private static Dialog run(String name) {
        Dialog d = Cutscene.loadScript("/" + name, null, false);
        Cutscene.registerScript(d);
        return d;
    }

    private static int var(String name) {
        // Assumes the global exists; absence is checked with findGlobal and assertNull instead.
        return ScriptUtils.findGlobal(name).getValue();
    }

    @Test
    public void jumpsAndPostfixExpressions() {
        run("t_calc");
        assertEquals(11, var("x"));
        assertEquals(8, var("y"));
        assertEquals(4, var("z"));
        assertEquals(3, var("r"));
        assertEquals("a negative step stays negative", -4, var("n"));
        assertEquals("random makes its variable", 3, var("q"));
        // The key wait leaves scanWaiting set; one press and one update store key 48 in key and
        // set gotkey.
        assertTrue("a key wait in fast mode waits", GameGlobals.scanWaiting);
        press(48);
        steps(1);
        assertEquals(48, var("key"));
        assertEquals(1, var("gotkey"));
        assertNull("no jump went wrong", ScriptUtils.findGlobal("fail"));
    }

    @Test
    public void valueStackCallAndReturn() {
        Dialog d = run("t_call");
        assertEquals(7, var("total"));
        assertEquals("the line after the call ran", 1, var("after"));
        assertNull(ScriptUtils.findGlobal("insub"));
        // v is absent from the globals but found in the script's own variables with 5.
        assertNull("popped values stay in the script", ScriptUtils.findGlobal("v"));
        assertEquals(5, ScriptUtils.findVariable(d, "v").getValue());
    }

    @Test
    public void tasksPayTheirReward() {
        // Fresh tasks, so states set by earlier tests do not carry over.
        GameGlobals.tasks = Task.createAll();
        int money = GameGlobals.money;
        run("t_task");
        assertEquals(2, GameGlobals.tasks[0].state);
        assertEquals(money + 100, GameGlobals.money);
        assertTrue(hasMessage("领取任务") && hasMessage("奖励100金"));
        assertEquals(3, GameGlobals.tasks[2].state);
        // Task 2 is hidden in its TaskInfo row, so abandoning it sets state 3 with no message;
        // task 0's reward of 100 is added to money.
        assertFalse("a hidden task posts nothing", hasMessage("放弃任务"));
    }

    @Test
    public void dialogChoiceAndKeyWait() {
        run("t_dialog");
        assertTrue(GameGlobals.messageShown);
        assertEquals("name", GameGlobals.speakerName);
        assertEquals("hello", GameGlobals.dialogLines[0]);
        steps(2);
        assertTrue(GameGlobals.menuOpen);
        assertNotNull(app.portrait);
        steps(3);
        assertTrue("the box holds the script", GameGlobals.menuOpen);
        press(FIRE);
        assertFalse(GameGlobals.menuOpen || GameGlobals.messageShown);
        steps(2);
        assertTrue(GameGlobals.textPending);
        assertEquals(3, GameGlobals.choices.length);
        assertEquals(1, GameGlobals.pendingChoice);
        // DOWN moves the pending choice from 1 to 2 before FIRE picks it.
        press(DOWN);
        press(FIRE);
        assertEquals(2, var("choice"));
        steps(2);
        assertTrue(GameGlobals.scanWaiting);
        press(50);
        steps(2);
        // Key 50 leaves the wait running; key 51 ends it and sets done.
        assertNull("only 1 or 3 ends the wait", ScriptUtils.findGlobal("done"));
        press(51);
        steps(2);
        assertEquals(51, var("key"));
        assertEquals(1, var("done"));
    }

    @Test
    public void spritesCreatedMovedAndTurned() {
        run("t_sprite");
        Actor a = app.game.actors.get(9);
        // The actor was created at cell column 5, whose centre is 5 * 16 + 8 = 88.
        assertEquals(5 * 16 + 8, a.x);
        assertEquals(2, a.facing);
        assertEquals(5, a.animation.action);
        steps(2);
        assertNull("waits while the sprite moves", ScriptUtils.findGlobal("moved"));
        steps(5);
        // It reaches (108, 124) five updates later and (68, 104) fifteen updates after that, then
        // is hidden and dropped from the actor table.
        assertEquals(108, a.x);
        assertEquals(124, a.y);
        steps(1);
        assertEquals(1, var("moved"));
        steps(15);
        assertEquals(68, a.x);
        assertEquals(104, a.y);
        steps(3);
        assertFalse(a.visible);
        assertNull(app.game.actors.get(9));
    }

    @Test
    public void aScriptedActionPlaysUntilTheActorTurns() {
        Actor elder = app.game.actors.get(1);
        run("t_pose");
        steps(3);
        assertEquals(6, elder.animation.action);
        // XOR with 1 flips the low bit of facing; after the turn the action follows the facing
        // instead of the scripted action 6.
        int turned = elder.facing ^ 1;
        elder.facing = turned;
        steps(1);
        assertEquals(turned, elder.animation.action);
    }

    @Test
    public void aTalkScriptRunAgainHasItsDeclaredVariables() {
        Actor elder = app.game.actors.get(1);
        String script = elder.script;
        elder.script = "/t_vars";
        // The hero stands on column 14 (14 * 16 + 8) at row 13, facing 1; FIRE talks to the elder.
        // copy is reset each round and must read 8 both times, so the script gets its declared
        // variable again on each run.
        hero().setPosition(14 * 16 + 8, 13 * 16);
        hero().facing = 1;
        for (int talk = 0; talk < 2; talk++) {
            ScriptUtils.getScriptVar(null, "copy").setValue(0);
            press(FIRE);
            steps(2);
            assertEquals("own (7) + 1", 8, var("copy"));
        }
        elder.script = script;
    }

    @Test
    public void actorsBlockTheCellTheyStandOn() {
        Actor elder = app.game.actors.get(1);
        // Holding UP from row 14 stops at 12 * 16 = 192, below the elder's cell. After his moveX
        // of 32 and eight updates the cell is free; a box added at column 14, row 7 stops the hero
        // at 8 * 16. Reloading the village puts everything back.
        hero().setPosition(14 * 16 + 8, 14 * 16 + 8);
        hold(UP, 10);
        assertEquals("stopped below the elder's cell", 12 * 16, hero().y);
        elder.moveX = 32;
        steps(8);
        hold(UP, 4);
        assertTrue("his old cell is free", hero().y < 11 * 16);
        app.game.addEnemy(4, 14, 7);
        hold(UP, 10);
        assertEquals("a box blocks too", 8 * 16, hero().y);
        app.game.loadMap("village", -1, -1);
    }

    @Test
    public void mapEdits() {
        int cell = app.game.cells[4][3];
        run("t_map");
        assertEquals(4, app.game.tileLayers[0].tiles[4][3]);
        assertEquals(6, app.game.tileLayers[0].tiles[5][4]);
        // The script flips the cell between 0 and 1, so it reads 1 - cell; visibility and the
        // camera lock are restored afterwards for later tests.
        assertEquals(1 - cell, app.game.cells[4][3]);
        assertFalse(app.game.tileLayers[0].visible);
        assertTrue(app.game.cameraLocked);
        app.game.tileLayers[0].visible = true;
        app.game.cameraLocked = false;
    }

    @Test
    public void screenEffectsButtonsSoundAndPause() {
        run("t_screen");
        assertEquals(32, app.top);
        steps(6);
        assertEquals(32, app.targetTop);
        assertEquals(1, GameGlobals.effects.size());
        steps(12);
        assertEquals(1, var("effected"));
        assertEquals(0, GameGlobals.effects.size());
        assertNotNull(app.game.buttons.elementAt(0));
        steps(10);
        assertEquals(1, var("paused"));
        // Waits at most 40 updates for focused to be set; scrollX is then 400 - 240 - 48 = 112.
        for (int i = 0; i < 40 && ScriptUtils.findGlobal("focused") == null; i++) {
            steps(1);
        }
        assertEquals(400 - 240 - 48, app.game.scrollX);
        steps(3);
        assertFalse(Input.paused);
        assertFalse(app.game.soundPlaying);
        assertTrue(hasMessage("hi") && hasMessage("游戏完成"));
    }

    @Test
    public void shippedTalkScriptTakesAndCompletesTheTask() {
        GameGlobals.tasks = Task.createAll();
        Battle hero = hero();
        hero.setPosition(14 * 16 + 8, 13 * 16);
        hero.facing = 1;
        int money = GameGlobals.money;
        press(FIRE);
        // FIRE presses step through the elder's dialog until task 0 is taken; the level is raised
        // to 2 before the second talk, after which the task reads completed and 100 is paid.
        until(() -> GameGlobals.waitingInput);
        press(FIRE);
        until(() -> GameGlobals.textPending);
        press(FIRE);
        until(() -> GameGlobals.waitingInput);
        assertEquals(1, GameGlobals.tasks[0].state);
        press(FIRE);
        steps(3);
        hero.level = 2;
        press(FIRE);
        until(() -> GameGlobals.menuOpen);
        press(FIRE);
        steps(2);
        assertEquals(2, GameGlobals.tasks[0].state);
        assertEquals(money + 100, GameGlobals.money);
    }
}
