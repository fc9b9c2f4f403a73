/*
 * One callback through which a GameEvent, a named save record, is delivered.
 */
package unnamed;

public interface EventListener {
    void onResult(GameEvent event);
}
