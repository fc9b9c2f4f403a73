package cat.platform.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.EquipmentLoader;
import unnamed.GameApp;

/**
 * The MIDlet: the start of the game. It loads the equipment table and shows the game canvas.
 */
public final class MainLet extends MIDlet {
    public static MainLet instance;
    private GameApp app;

    public MainLet() {
        instance = this;
    }

    protected void startApp() {
        if (app == null) {
            EquipmentLoader.load();
            app = new GameApp(this);
            app.begin();
        }
        Display.getDisplay(this).setCurrent(app);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (app != null) {
            app.running = false;
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
