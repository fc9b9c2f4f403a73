package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text drawn from a glyph sheet: the sheet holds the characters of the list side by side, each
 * in a cell of the given width and height. Characters not in the list are skipped.
 */
public final class TextBox {
    private char[] chars;
    private int width, height;
    private Image sheet;

    public TextBox(char[] chars, int width, int height, Image sheet) {
        this.chars = chars;
        this.width = width;
        this.height = height;
        this.sheet = sheet;
    }

    /**
     * hAnchor and vAnchor are Graphics anchors: HCENTER or RIGHT for x, VCENTER or BOTTOM for y.
     */
    public void render(Graphics g, String text, int x, int y, int hAnchor, int vAnchor) {
        if (sheet == null) {
            return;
        }
        int total = text.length() * width;
        int left = x - ((hAnchor & Graphics.HCENTER) != 0 ? total / 2 : (hAnchor & Graphics.RIGHT) != 0 ? total : 0);
        int topY = y - ((vAnchor & Graphics.VCENTER) != 0 ? height / 2 : (vAnchor & Graphics.BOTTOM) != 0 ? height : 0);
        for (int i = 0; i < text.length(); i++) {
            for (int c = 0; c < chars.length; c++) {
                if (chars[c] == text.charAt(i)) {
                    g.drawRegion(sheet, c * width, 0, width, height, Sprite.TRANS_NONE, left + i * width, topY, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
    }

    public void dispose() {
        sheet = null;
        chars = null;
    }
}
