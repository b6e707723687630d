// Stand-in for ZBar's Image (native barcode decoder): a camera frame whose first width*height
// bytes are the grey (luminance) plane, as in the "Y800", "GREY" and "NV21" formats.
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
