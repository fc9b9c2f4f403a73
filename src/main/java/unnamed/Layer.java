package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn in the world. The scene draws its objects by zOrder, then by getDrawY.
 */
public class Layer {
    public boolean visible = true;
    public int zOrder;

    public void update(Loader world) {
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
    }

    public int getDrawY() {
        return 0;
    }
}
