// Stand-in for ZBar's Config (native barcode decoder): scanner setting names. The zxing decoder
// behind ImageScanner reads every line, so the densities have no effect.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
