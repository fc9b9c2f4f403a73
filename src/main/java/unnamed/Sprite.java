package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tile layer: tiles[row][col] is 0 for none or n for the n-th tile of the image, drawn with the
 * world point (offsetX, offsetY) at the screen's top left.
 */
public final class Sprite extends Layer {
    public int[][] tiles;
    public Image image;

    public Sprite(int[][] tiles, Image image) {
        this.tiles = tiles;
        this.image = image;
    }

    public void draw(Graphics g, int offsetX, int offsetY) {
        if (!visible || image == null) {
            return;
        }
        int size = Loader.tileSize;
        int firstCol = Math.max(offsetX / size, 0);
        int firstRow = Math.max(offsetY / size, 0);
        for (int r = firstRow; r < tiles.length && r * size - offsetY < Input.screenHeight; r++) {
            for (int c = firstCol; c < tiles[r].length && c * size - offsetX < Input.screenWidth; c++) {
                if (tiles[r][c] > 0) {
                    g.drawRegion(image, (tiles[r][c] - 1) * size, 0, size, size, 0, c * size - offsetX, r * size - offsetY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
