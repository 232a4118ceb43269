/*
 * Presents a bitmap as an area of the given width centered horizontally on it, and tells whether
 * each position is dark by its luminance; height always comes from the bitmap itself.
 */
package com.elnolin.embed.print.provider;

import android.graphics.Bitmap;

/**
 * 居中显示的位图。
 */
public class CenteredImage {

    private Bitmap bitmap;
    private int width;

    public CenteredImage(Bitmap bitmap, int width) {
        this.bitmap = bitmap;
        this.width = width;
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getWidth() {
        return this.width;
    }

    public final boolean isDarkPixel(int x, int y) {
        // 将x偏移为居中后的坐标。
        x = x + (bitmap.getWidth() - width) / 2;
        // Positions outside the bitmap count as light: with a 100-wide bitmap and width 80, x=0
        // reads column 10; with width 120 the offset is -10, so x from 0 to 9 returns false.
        if (x >= 0 && x < bitmap.getWidth() && y >= 0 && y < bitmap.getHeight()) {
            int rgb = bitmap.getPixel(x, y);
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = (rgb) & 0xff;
            // Weighted luminance ignores alpha; pure red gives 0.3*255=76, below 128, so it counts
            // as dark.
            int v = (int)(0.3 * r + 0.59 * g + 0.11 * b);
            return (v < 128);
        } else {
            return false;
        }
    }
}
