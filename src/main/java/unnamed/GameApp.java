/*
 * Runs the game on its own thread: the constructor builds the save state, world, script runner and
 * menu and shows the menu, and begin starts a loop that calls step about every 100 ms. Step
 * updates the dialogs, scripts, shown screen, messages and viewport bars. It then draws everything
 * into an off-screen image and queues a repaint that only copies that image. Key events fill
 * Input's presses and GameGlobals' held keys between steps, and step clears the presses once they
 * have been read.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas and its loop: about ten updates a second, each advancing the shown
 * Renderable and the scripts, then drawing it with the dialogs, messages, screen effects and
 * viewport bars over it.
 */
public final class GameApp extends Canvas implements Runnable {
    public static GameApp instance;
    public static int margin = 8;
    /**
     * The page of dialogLines shown, three lines a page; fire moves it on and drawDialog starts at
     * pageIndex * 3.
     */
    public static int pageIndex;
    public static int tileBase, originX, originY;
    public static final int LINES_PER_PAGE = 3;

    public Loader game;
    /** The home scene: the world's Drawable. */
    public Drawable items;
    /** The scene the scripts work on. */
    public Drawable stage;
    public Renderable current;
    public Vector drawables = new Vector();
    public SaveState saveState;
    public Animation portrait;
    /** The portrait an opcode 17 box names, loaded into portrait. */
    private String portraitName;
    public SoundPlayer sound;
    public Cutscene cutscene;
    public GameMenu menu;
    /** Viewport edges set by scripts; the target edges move toward them and are drawn. */
    public int left, top, right = Input.screenWidth, bottom = Input.screenHeight;
    /**
     * The drawn bar edges; each step moves them up to 8 pixels toward left, top, right and bottom.
     */
    public int targetLeft, targetTop, targetRight = Input.screenWidth, targetBottom = Input.screenHeight;
    public volatile boolean running;
    private Image buffer;
    private final Display display;
    /**
     * Asks for the frame on the display's event thread: MicroEmulator's EventDispatcher can
     * throw when another thread calls repaint while that thread finishes a paint.
     */
    private final Runnable repaintTask = new Runnable() {
        public void run() {
            repaint();
        }
    };

    /**
     * SaveState must exist before the Loader, whose constructor registers itself and the inventory
     * in its saveables and sets items and stage.
     */
    public GameApp(MainLet midlet) {
        setFullScreenMode(true);
        instance = this;
        display = Display.getDisplay(midlet);
        buffer = Image.createImage(Input.screenWidth, Input.screenHeight);
        saveState = new SaveState(this);
        game = new Loader(this);
        cutscene = new Cutscene(this);
        menu = new GameMenu(this);
        current = menu;
    }

    public void begin() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            step();
            // Sleeps out the rest of 100 ms, but at least 10: a 30 ms step sleeps 70, a 95 ms step
            // sleeps 10.
            long rest = 100 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 10 ? rest : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One update and one frame.
     */
    public synchronized void step() {
        // Order matters: the dialog keys, the scripts and the screen read this step's presses
        // before clearPressed drops them, and fire taken by a box is reset first so the screen
        // misses it.
        handleDialogKeys();
        cutscene.runAll();
        current.advance();
        for (int i = 0; i < GameGlobals.effects.size(); i++) {
            ((Effect2) GameGlobals.effects.elementAt(i)).play();
        }
        // Only the head message ages; once its timer passes 20 it goes and the next one starts
        // showing.
        if (!GameGlobals.messages.isEmpty() && ++((Message) GameGlobals.messages.elementAt(0)).timer > 20) {
            GameGlobals.messages.removeElementAt(0);
        }
        targetLeft = approach(targetLeft, left);
        targetTop = approach(targetTop, top);
        targetRight = approach(targetRight, right);
        targetBottom = approach(targetBottom, bottom);
        if (GameGlobals.dialogTimer > 0) {
            GameGlobals.dialogTimer--;
        }
        Input.clearPressed();
        render(buffer.getGraphics());
        display.callSerially(repaintTask);
    }

    /**
     * Moves value at most 8 toward goal without passing it: approach(0, 20) is 8, approach(3, 0)
     * is 0.
     */
    private static int approach(int value, int goal) {
        return value < goal ? Math.min(value + 8, goal) : Math.max(value - 8, goal);
    }

    /**
     * Fire turns the page of an open box and closes it after the last page; in a choice box
     * up and down move the choice and fire picks it into the second default variable.
     */
    private void handleDialogKeys() {
        if (GameGlobals.textPending && GameGlobals.choices != null) {
            int n = GameGlobals.choices.length;
            if (Input.isUp()) {
                // Adding n keeps the left side non-negative, so up from choice 0 of 3 wraps to 2
                // rather than -1.
                GameGlobals.pendingChoice = (GameGlobals.pendingChoice + n - 1) % n;
            } else if (Input.isDown()) {
                GameGlobals.pendingChoice = (GameGlobals.pendingChoice + 1) % n;
            } else if (Input.isFire()) {
                BossState var = ScriptUtils.getScriptVar(null, DefaultVarNames.names[1]);
                // The choice is stored before the box closes, pendingChoice goes back to 0 for the
                // next box, and the keys are dropped so this fire misses the screen.
                var.setValue(GameGlobals.pendingChoice);
                GameGlobals.textPending = false;
                GameGlobals.pendingChoice = 0;
                Input.resetKeys();
            }
        } else if ((GameGlobals.waitingInput || GameGlobals.menuOpen || GameGlobals.messageShown) && Input.isFire()) {
            if ((pageIndex + 1) * LINES_PER_PAGE < GameGlobals.dialogLines.length) {
                pageIndex++;
            } else {
                ScriptUtils.hideDialog(this, -1);
            }
            Input.resetKeys();
        }
    }

    public void render(Graphics g) {
        // Reset because the screen may narrow the clip; what follows covers the whole screen.
        g.setClip(0, 0, Input.screenWidth, Input.screenHeight);
        current.render(g);
        g.setClip(0, 0, Input.screenWidth, Input.screenHeight);
        for (int i = 0; i < GameGlobals.effects.size(); i++) {
            ((Effect2) GameGlobals.effects.elementAt(i)).draw(g);
        }
        g.setColor(0);
        g.fillRect(0, 0, Input.screenWidth, targetTop);
        g.fillRect(0, targetBottom, Input.screenWidth, Input.screenHeight - targetBottom);
        g.fillRect(0, 0, targetLeft, Input.screenHeight);
        g.fillRect(targetRight, 0, Input.screenWidth - targetRight, Input.screenHeight);
        g.setFont(Input.font);
        if (!GameGlobals.messages.isEmpty()) {
            Message m = (Message) GameGlobals.messages.elementAt(0);
            int w = Input.font.stringWidth(m.text) + 8;
            g.setColor(m.important ? 0x991C04 : 0x202020);
            g.fillRect((Input.screenWidth - w) >> 1, 40, w, Input.fontHeight + 4);
            TextRenderer.drawOutlined(g, m.text, Input.screenWidth >> 1, 42, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
        if (GameGlobals.waitingInput || GameGlobals.menuOpen || GameGlobals.messageShown || GameGlobals.textPending) {
            drawDialog(g);
        }
    }

    /**
     * The box's top slides from dialogY to screenHeight - 96 as dialogTimer falls from 20: on a
     * 320 screen with dialogY 320, timer 20 gives 320, 10 gives 272 and 0 gives 224.
     */
    private void drawDialog(Graphics g) {
        // A box opened by opcode 11 slides up from dialogY while dialogTimer counts down.
        int y = Input.screenHeight - 96 + (GameGlobals.dialogY - Input.screenHeight + 96) * GameGlobals.dialogTimer / 20;
        // A choice box fits all its lines plus its choices and is centred, so 2 lines and 3
        // choices take 5 rows; other boxes hold one three-row page.
        int lines = GameGlobals.textPending ? GameGlobals.dialogLines.length + GameGlobals.choices.length : LINES_PER_PAGE;
        int h = lines * Input.fontHeight + 8;
        if (GameGlobals.textPending) {
            y = (Input.screenHeight - h) >> 1;
        }
        g.setColor(0x1A8459);
        g.fillRect(margin, y, Input.screenWidth - (margin << 1), h);
        g.setColor(0xFFE156);
        g.drawRect(margin, y, Input.screenWidth - (margin << 1), h);
        if (GameGlobals.messageShown && GameGlobals.speakerName != null) {
            TextRenderer.drawOutlined(g, GameGlobals.speakerName, margin, y, Graphics.BOTTOM | Graphics.LEFT, 0xFFE156, 0x991C04);
        }
        // The portrait is loaded only when the path changes, not every frame; an empty path clears
        // it and a null path keeps the last one.
        if (GameGlobals.messageShown && GameGlobals.portraitPath != null && !GameGlobals.portraitPath.equals(portraitName)) {
            portraitName = GameGlobals.portraitPath;
            portrait = portraitName.length() > 0 ? new Animation("/" + portraitName) : null;
        }
        if ((GameGlobals.menuOpen || GameGlobals.messageShown) && portrait != null) {
            portrait.draw(g, Input.screenWidth - margin - 20, y);
        }
        int first = GameGlobals.textPending ? 0 : pageIndex * LINES_PER_PAGE;
        int row = 0;
        // At most three lines a page, so the last page may be shorter.
        for (int i = first; i < GameGlobals.dialogLines.length && (GameGlobals.textPending || i < first + LINES_PER_PAGE); i++) {
            TextRenderer.drawOutlined(g, GameGlobals.dialogLines[i], margin + 4, y + 4 + Input.fontHeight * row++, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        }
        if (GameGlobals.textPending) {
            for (int i = 0; i < GameGlobals.choices.length; i++) {
                TextRenderer.drawOutlined(g, (i == GameGlobals.pendingChoice ? "> " : "  ") + GameGlobals.choices[i], margin + 12, y + 4 + Input.fontHeight * row++, Graphics.TOP | Graphics.LEFT, i == GameGlobals.pendingChoice ? 0xFFE156 : 0xFFFFFF, 0);
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        // A waiting key scan gets the raw code; the press bits feed the menus and the held bits
        // the hero.
        if (GameGlobals.scanWaiting) {
            GameGlobals.scanKey = keyCode;
        }
        Input.press(keyCode);
        GameGlobals.hold(keyCode);
    }

    protected void keyReleased(int keyCode) {
        // Only the held state drops; a press stays until the step clears it, so a quick tap still
        // counts once.
        GameGlobals.release(keyCode);
    }

    public void pressKey(int keyCode) {
        keyPressed(keyCode);
    }

    public void releaseKeys() {
        GameGlobals.clearKeys();
    }

    public void setPaused(boolean paused) {
        Input.paused = paused;
    }

    /**
     * Shows r. resetMode 0 resets it first, -1 shows it as it is; releaseOld releases the screen
     * shown before, clearKeys drops the keys and openView puts the viewport back to the full
     * screen.
     */
    public void setStage(Renderable r, int resetMode, boolean releaseOld, boolean clearKeys, boolean openView) {
        if (releaseOld && current != r) {
            current.release();
        }
        if (resetMode == 0) {
            r.reset();
        }
        current = r;
        // Only a Drawable becomes the scripts' scene, so showing a menu leaves stage on the world.
        if (r instanceof Drawable) {
            stage = (Drawable) r;
        }
        if (clearKeys) {
            Input.resetKeys();
        }
        if (openView) {
            left = top = 0;
            right = Input.screenWidth;
            bottom = Input.screenHeight;
        }
    }

    public void playSound() {
        if (sound == null) {
            sound = new SoundPlayer("sound0", 1);
        }
        sound.play();
    }

    public void stopSound() {
        if (sound != null) {
            sound.stop();
        }
    }

    public void quit() {
        running = false;
        stopSound();
        MainLet.instance.exit();
    }

    /** A new game in place of the running one. */
    public static void resetGame() {
        // Close clears the old map's actors before prepare makes the new hero and start loads the
        // start map.
        instance.game.close();
        instance.game.prepare();
        instance.game.start();
    }
}
