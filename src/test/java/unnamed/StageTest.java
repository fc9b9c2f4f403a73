/*
 * Stage playback on one new game: the intro stage when the battle map is entered for the first
 * time, a later camera segment's pan, phase 1 walking the hero along its track, and a stage that
 * reloads the map. Each test waits with until for app.current to become a Stage and for it to stop
 * running, then checks the frame, scrollX, layers and the map.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StageTest {
    static Loader world;

    @BeforeClass
    public static void startGame() throws Exception {
        newGame();
        world = app.game;
    }

    @Test
    public void enteringTheBattleMapPlaysTheIntroStage() {
        // entered at 0 makes loading the battle map play its intro stage.
        ScriptUtils.getScriptVar(null, "entered").setValue(0);
        world.loadMap("battle", 3, 15);
        until(() -> app.current instanceof Stage);
        Stage stage = (Stage) app.current;
        assertEquals(0, stage.phase);
        steps(9);
        // Nine more updates bring the frame to 10; frame 10's timer fires on the next update, with
        // the stage still running.
        assertEquals(10, stage.frame);
        assertFalse(hasMessage("吼声"));
        steps(1);
        assertTrue("the timer of frame 10 ran its script while the stage plays", stage.running && hasMessage("吼声"));
        // the camera pans from 0 to 160 over 30 frames
        assertEquals(160 * 11 / 30, world.scrollX);
        until(() -> !stage.running);
        assertSame(app.items, app.current);
        until(() -> hasMessage("妖兽出现了"));
        assertTrue("the entry script went on after the stage", hasMessage("妖兽出现了"));
    }

    @Test
    public void aLaterSegmentPansFromItsOwnStart() {
        Stage stage = ScriptUtils.findStage(app, "t_pan");
        until(() -> stage.frame == 8);
        // Frame 8 is 3 of the segment's 5 frames in, so 100 * 3 / 5 = 60.
        assertEquals("frame 8 of a 5-10 segment panning 0 to 100", 60, world.scrollX);
        until(() -> !stage.running);
    }

    @Test
    public void phaseOneWalksTheHeroAndGivesTheLayersBack() {
        ScriptUtils.getScriptVar(null, "entered").setValue(1);
        world.loadMap("battle", 3, 15);
        Sprite[] layers = world.tileLayers;
        Cutscene.registerScript(Cutscene.loadScript("/to_village", null, false));
        until(() -> GameGlobals.waitingInput);
        press(FIRE);
        until(() -> app.current instanceof Stage);
        Stage stage = (Stage) app.current;
        assertEquals(1, stage.phase);
        // During phase 1 the stage holds the world's layer array as its background, and the
        // original array is back when it ends.
        assertSame(world.tileLayers, stage.background);
        steps(5);
        int x = hero().x;
        steps(5);
        // Five updates at 8 px each move the hero 40 px.
        assertEquals("moved 8 pixels a frame along the track", x + 40, hero().x);
        until(() -> !stage.running);
        assertSame(layers, world.tileLayers);
        assertTrue(world.keepAlive);
        until(() -> "village".equals(world.mapName));
        // He arrives in the village at column 27's centre, 27 * 16 + 8 = 440.
        assertEquals(27 * 16 + 8, hero().x);
    }

    @Test
    public void reloadStageReloadsTheMap() {
        ScriptUtils.getScriptVar(null, "entered").setValue(1);
        world.loadMap("battle", 3, 15);
        int actors = world.actors.list.size();
        // Dropping one actor first shows that the count after the stage comes from reloading the
        // map, not from the list as it was left.
        world.actors.list.removeElementAt(1);
        Cutscene.registerScript(Cutscene.loadScript("/kui_death", null, false));
        until(() -> app.current instanceof Stage);
        Stage stage = (Stage) app.current;
        assertTrue(stage.reload);
        until(() -> !stage.running);
        assertSame(app.items, app.current);
        assertEquals("battle", world.mapName);
        assertEquals("all back but 夔, whose script beat him", actors - 1, world.actors.list.size());
    }
}
