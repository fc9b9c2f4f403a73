package unnamed;

/**
 * Short sounds: sound id plays "/sound" + id when sound is on.
 */
public final class Sound {
    public static void play(int id, int times) {
        if (Input.soundOn) {
            new SoundPlayer("sound" + id, times).play();
        }
    }
}
