package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameApp shows: reset on entry, advance once per update, render, release on exit.
 */
public interface Renderable {
    void reset();

    void advance();

    void render(Graphics g);

    void release();

    void readState(DataInputStream in);

    void handleEvent(Event evt);
}
