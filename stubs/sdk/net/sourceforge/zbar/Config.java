/*
 * Stands in for ZBar's net.sourceforge.zbar.Config (the served ZBar AAR needs Android-only native
 * code): the two settings ZalritixCaptureActivity passes to ImageScanner.setConfig. See README,
 * "stubs/".
 */
package net.sourceforge.zbar;

public class Config {

    /** Scan every n-th column. */
    public static final int X_DENSITY = 0x100;
    /** Scan every n-th row. */
    public static final int Y_DENSITY = 0x101;
}
