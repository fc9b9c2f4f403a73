package unnamed;

/**
 * A stage's camera track: its segments, its stage and the actor it shows in phase 1.
 */
public final class Track {
    public Segment[] segments;
    public Stage stage;
    public Actor actor;
}
