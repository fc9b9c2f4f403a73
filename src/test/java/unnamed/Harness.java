package unnamed;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM in the headless emulator, stops its loop thread and
 * steps GameApp by hand, pressing keys through its handlers.
 */
final class Harness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7;
    static GameApp app;

    static GameApp start() throws Exception {
        if (app == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "cat.platform.j2me.MainLet"});
            for (int i = 0; i < 100 && (GameApp.instance == null || !GameApp.instance.running); i++) {
                Thread.sleep(50);
            }
            app = GameApp.instance;
            app.running = false;
            Thread.sleep(300);
        }
        return app;
    }

    static void steps(int n) {
        for (int i = 0; i < n; i++) {
            app.step();
        }
    }

    /** Steps until the condition holds, at most 60 updates. */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            app.step();
        }
    }

    /** Press, one update, release. */
    static void press(int key) {
        app.keyPressed(key);
        app.step();
        app.keyReleased(key);
    }

    /** Holds a key for n updates. */
    static void hold(int key, int n) {
        app.keyPressed(key);
        steps(n);
        app.keyReleased(key);
    }

    static int menuState() throws Exception {
        return ((Integer) get(app.menu, "state")).intValue();
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** From the logo through the sound question (sound off) to the main menu. */
    static void toMainMenu() throws Exception {
        start();
        steps(25);
        press(RSOFT);
        steps(60);
        press(FIRE);
        steps(2);
    }

    /** A new game from the main menu, skipping the story: the world is shown. */
    static void newGame() throws Exception {
        toMainMenu();
        press(FIRE);
        steps(5);
        if (menuState() == 28) {
            press(LSOFT);
        }
        press(RSOFT);
        steps(1);
    }

    /** A new game on the battle map (its entry script already seen). */
    static Loader battleMap() throws Exception {
        newGame();
        ScriptUtils.getScriptVar(null, "entered").setValue(1);
        app.game.loadMap("battle", 3, 15);
        return app.game;
    }

    /** The hero alone at (104, 88) facing right, full hp and mp, nothing running or cooling. */
    static void clearField() {
        Loader world = app.game;
        for (int i = world.actors.list.size() - 1; i >= 0; i--) {
            Actor a = (Actor) world.actors.list.elementAt(i);
            if (a instanceof Enemy) {
                world.actors.list.removeElement(a);
                world.scene.effects.removeElement(a);
            }
        }
        Battle hero = hero();
        hero.resetAttack(0);
        hero.setPosition(104, 88);
        hero.setState(0, 3, -1);
        hero.hp = hero.maxHp;
        hero.mp = hero.maxMp;
        world.skills.cooldowns = new int[4];
        GameGlobals.messages.removeAllElements();
        steps(1);
        hero.regenTick = hero.mpTick = 0;
    }

    static Enemy enemy(int type, int x, int y) {
        Enemy e = app.game.addEnemy(type, 0, 0);
        e.setPosition(x, y);
        return e;
    }

    static boolean hasMessage(String text) {
        for (int i = 0; i < GameGlobals.messages.size(); i++) {
            if (((Message) GameGlobals.messages.elementAt(i)).text.indexOf(text) >= 0) {
                return true;
            }
        }
        return false;
    }

    static Battle hero() {
        return app.game.actors.player();
    }
}
