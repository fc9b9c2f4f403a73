package unnamed;

import java.util.Vector;

/**
 * The actors of the world by id; the hero is the one of actorType 1.
 */
public final class ActorList {
    public Vector list = new Vector();

    public Actor get(int id) {
        for (int i = 0; i < list.size(); i++) {
            Actor a = (Actor) list.elementAt(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public Battle player() {
        for (int i = 0; i < list.size(); i++) {
            if (((Actor) list.elementAt(i)).actorType == 1) {
                return (Battle) list.elementAt(i);
            }
        }
        return null;
    }
}
