package unnamed;

/**
 * An event handed to a Renderable; the screens of this game take none.
 */
public class Event {
}
