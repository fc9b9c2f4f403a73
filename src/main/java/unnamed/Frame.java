package unnamed;

/**
 * One animation frame: a rectangle of the animation's image and the anchor drawn at the position,
 * so the frame's top-left corner lies at (-anchorX, -anchorY) from the position.
 */
public final class Frame {
    public int x, y, width, height, anchorX, anchorY;

    /**
     * The offset from the position to the frame's top-left corner; a fresh point each call, so a
     * caller may move it.
     */
    public Point getAnchor() {
        return new Point(-anchorX, -anchorY);
    }
}
