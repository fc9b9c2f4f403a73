/*
 * Caches images by name in one lazily made instance; clear empties the cache.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images by name ("/" + name + ".png"), loaded once and kept until clear.
 */
public final class ImageBank {
    private static ImageBank instance;
    private Hashtable images = new Hashtable();

    public static ImageBank getInstance() {
        if (instance == null) {
            instance = new ImageBank();
        }
        return instance;
    }

    public Image getImage(String name) {
        Image image = (Image) images.get(name);
        // A failed load is not cached, so the next call tries the file again.
        if (image == null) {
            image = ResourceLoader.loadImage("/" + name + ".png");
            if (image != null) {
                images.put(name, image);
            }
        }
        return image;
    }

    /**
     * Dropped images load again on their next request.
     */
    public void clear() {
        images.clear();
    }
}
