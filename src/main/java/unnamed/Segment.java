package unnamed;

/**
 * Frames start to end of a track: the camera pans from startX to endX, the view is widthPercent
 * by heightPercent of the screen, and the offset moves from (fromX, fromY) to (toX, toY).
 */
public final class Segment {
    public int start, end, startX, endX, widthPercent, heightPercent;
    public int fromX, fromY, toX, toY;

    public Offset offsetAt(int frame) {
        int span = end - start;
        int done = frame - start;
        return new Offset(fromX + (toX - fromX) * done / span, fromY + (toY - fromY) * done / span);
    }
}
