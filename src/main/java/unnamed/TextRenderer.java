/*
 * Draws strings in Input.font, either once in the current color or outlined: four copies in the
 * outline color shifted one pixel left, right, up and down, then the text itself in its own color
 * on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text in the current font, plain or with a one-pixel outline.
 */
public final class TextRenderer {
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(Input.font);
        g.drawString(text, x, y, anchor);
    }

    /**
     * The centre copy is drawn last so it covers the inner edges of the four offset copies. On
     * return the graphics color is left set to color.
     */
    public static void drawOutlined(Graphics g, String text, int x, int y, int anchor, int color, int outline) {
        g.setFont(Input.font);
        g.setColor(outline);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
