package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A number rising over the world for a second: kind 1 damage ("-"), any other a gain ("+").
 */
public final class FloatText {
    public int value, x, y, kind, color, life = 10;

    public FloatText(int value, int x, int y, int kind, int color) {
        this.value = value;
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.color = color;
    }

    /** False once it has shown long enough. */
    public boolean update() {
        y -= 2;
        return --life > 0;
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        TextRenderer.drawOutlined(g, (kind == 1 ? "-" : "+") + value, x - offsetX, y - offsetY, Graphics.BOTTOM | Graphics.HCENTER, color, 0);
    }
}
