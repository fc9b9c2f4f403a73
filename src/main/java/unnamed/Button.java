package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A script's on-screen button: an animation action played at a screen point, looping (-1) or
 * once (1).
 */
public final class Button {
    public Animation animation;
    private int x, y;

    public Button(String path, int action, int x) {
        animation = new Animation("/" + path);
        animation.setAction(action, -1);
        this.x = x;
    }

    public void setPosition(int y, int loop) {
        this.y = y;
        animation.loop = loop;
    }

    public void paint(Graphics g) {
        animation.paint(g, x, y);
    }
}
