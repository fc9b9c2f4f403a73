/*
 * Wraps a MIDI Player that is created on the first play and reused by later plays, with its loop
 * count set once.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI resource "/" + name, loops times (-1 without end). A failure is printed only.
 */
public final class SoundPlayer {
    private String name;
    private int loops;
    private Player player;

    public SoundPlayer(String name, int loops) {
        this.name = name;
        this.loops = loops;
    }

    public void play() {
        try {
            // The Player is created and realized only once; later play calls restart the same one.
            if (player == null) {
                InputStream in = SoundPlayer.class.getResourceAsStream("/" + name);
                player = Manager.createPlayer(in, "audio/midi");
                player.realize();
                player.setLoopCount(loops);
            }
            player.start();
        } catch (Exception e) {
            System.out.println("sound " + name + ": " + e);
        }
    }

    public void stop() {
        try {
            // Calling stop before any play does nothing, since no Player exists yet.
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            System.out.println("sound " + name + ": " + e);
        }
    }
}
