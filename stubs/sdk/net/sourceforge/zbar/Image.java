/*
 * Stands in for ZBar's net.sourceforge.zbar.Image (the served ZBar AAR needs Android-only native
 * code): an 8-bit grey frame ("Y800": one luminance byte a pixel, row by row) and the part of it
 * to scan. See README, "stubs/".
 */
package net.sourceforge.zbar;

public class Image {

    final int width;
    final int height;
    byte[] data;
    int cropX;
    int cropY;
    int cropWidth;
    int cropHeight;

    /**
     * The format is ignored and data is always read as grey bytes, where ZBar converts from the
     * named format.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** As ZBar does, a crop reaching past the image is cut at its edges. */
    public void setCrop(int x, int y, int w, int h) {
        cropX = Math.max(0, Math.min(x, width));
        cropY = Math.max(0, Math.min(y, height));
        cropWidth = Math.max(0, Math.min(w, width - cropX));
        cropHeight = Math.max(0, Math.min(h, height - cropY));
    }
}
