/*
 * Opens class resources as streams or images, splits strings on a separator, wraps text to a pixel
 * width with a Font, and draws non-negative random numbers from one shared Random.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Resources, text splitting and wrapping, and random numbers.
 */
public final class ResourceLoader {
    private static final Random random = new Random();

    public static DataInputStream openStream(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        // getResourceAsStream gives null rather than throwing for a missing path, so the null is
        // turned into an IOException here.
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        return new DataInputStream(in);
    }

    /** The image, or null (printed) when it cannot be read. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("image " + path + ": " + e);
            return null;
        }
    }

    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        // Each separator found closes a part, and empty parts are kept: "a,,b" on "," gives "a",
        // "", then "b".
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        // The tail after the last separator is always added, so text with no separator gives a
        // single part holding the whole text.
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** Breaks text into lines no wider than width, character by character. */
    public static String[] wrapLines(Font font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            // When the prefix through i first grows wider than width, the line ends before the
            // last character added; the i > start + 1 test keeps at least one character per line
            // even when that character alone is too wide.
            if (i > start + 1 && font.substringWidth(text, start, i - start) > width) {
                lines.addElement(text.substring(start, i - 1));
                start = i - 1;
            }
        }
        // The remainder is always added, so empty text gives one empty line.
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static int randomInt() {
        // Masking the sign bit gives 0 to Integer.MAX_VALUE, so the modulo in randomBelow is never
        // negative.
        return random.nextInt() & 0x7FFFFFFF;
    }

    /** 0 to n - 1. */
    public static int randomBelow(int n) {
        // An n of zero or less gives 0 instead of a division by zero.
        return n <= 0 ? 0 : randomInt() % n;
    }

    /** low to high, both included. */
    public static int randomBetween(int low, int high) {
        // For example, low 3 and high 5 give 3 plus 0 to 2.
        return low + randomBelow(high - low + 1);
    }
}
