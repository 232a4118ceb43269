package android.graphics;

import java.awt.image.BufferedImage;

public class Bitmap {

    private final BufferedImage a;

    public int getWidth() {
        return a.getWidth();
    }

    public int getHeight() {
        return a.getHeight();
    }

    public Bitmap(BufferedImage image) {
        this.a = image;
    }

    public final int a(int x, int y) {
        return a.getRGB(x, y);
    }

}
