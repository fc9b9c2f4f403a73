/*
 * A mutable pair of integer coordinates that shift moves by a delta.
 */
package unnamed;

public final class Offset {
    public int x, y;

    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void shift(int dx, int dy) {
        x += dx;
        y += dy;
    }
}
