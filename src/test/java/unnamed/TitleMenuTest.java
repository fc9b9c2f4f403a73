package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TitleMenuTest {
    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    @Test
    public void menuJobs() throws Exception {
        // 1. logo, sound question (fire: on), intro logos, press-any-key
        assertEquals(0, menuState());
        steps(25);
        assertTrue((Boolean) get(app.menu, "askingSound"));
        press(FIRE);
        assertTrue(Input.soundOn);
        assertNotNull(app.sound);
        steps(60);
        assertEquals(1, menuState());
        press(FIRE);
        steps(1);
        // 2. no save: six entries, up from the first wraps to exit, down back to new game
        assertEquals(2, menuState());
        assertEquals(6, GameConstants.menuLabels[0].length);
        press(UP);
        assertEquals(8, menuState());
        press(DOWN);
        assertEquals(2, menuState());
        press(DOWN);
        assertEquals("no continue entry without a save", 4, menuState());

        // 5. more games: right soft returns to the entry
        press(FIRE);
        steps(4);
        assertEquals(30, menuState());
        press(RSOFT);
        assertEquals(4, menuState());

        // 6. sound settings: left soft toggles, right soft returns
        press(DOWN);
        press(FIRE);
        steps(4);
        assertEquals(10, menuState());
        boolean before = Input.soundOn;
        press(LSOFT);
        assertEquals(!before, Input.soundOn);
        press(RSOFT);
        assertEquals(5, menuState());

        // 7. help: four entries, each a scrollable page
        press(DOWN);
        press(FIRE);
        steps(4);
        assertEquals(20, menuState());
        press(DOWN);
        press(DOWN);
        press(FIRE);
        steps(4);
        assertEquals(26, menuState());
        assertTrue(GameMenu.textLines.length > GameMenu.linesPerPage);
        press(DOWN);
        assertEquals(1, GameMenu.scrollOffset);
        press(RSOFT);
        assertEquals(22, menuState());
        press(RSOFT);
        assertEquals(6, menuState());

        // 8. about
        press(DOWN);
        press(FIRE);
        steps(4);
        assertEquals(12, menuState());
        press(RSOFT);
        assertEquals(7, menuState());

        // 9. exit: confirm dialog, then screen 30
        press(DOWN);
        press(FIRE);
        steps(4);
        assertEquals(13, menuState());
        press(RSOFT);
        assertEquals(8, menuState());
        press(FIRE);
        steps(4);
        press(LSOFT);
        assertEquals(30, menuState());
        assertTrue((Boolean) get(app.menu, "canExit"));

        press(RSOFT);
        assertFalse("right soft on the closing screen ends the MIDlet", org.microemu.MIDletBridge.getCurrentMIDlet() instanceof cat.platform.j2me.MainLet);
    }
}
