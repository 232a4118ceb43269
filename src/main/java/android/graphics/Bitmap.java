/*
 * Wraps a BufferedImage so callers can read its width, height and individual pixels.
 */
package android.graphics;

import java.awt.image.BufferedImage;

public class Bitmap {

    private final BufferedImage image;

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public Bitmap(BufferedImage image) {
        this.image = image;
    }

    public final int getPixel(int x, int y) {
        // Returns the pixel as a packed ARGB int in the default RGB color model.
        return image.getRGB(x, y);
    }

}
