package unnamed;

/**
 * A line in the message queue; kind is the index of a status message, or -1 for a script's text.
 */
public final class Message {
    public String text;
    public boolean important;
    public int kind = -1;
    public int timer;

    public Message(String text) {
        this.text = text;
    }

    public Message(String text, boolean important) {
        this.text = text;
        this.important = important;
    }
}
