/*
 * Stands in for ZBar's net.sourceforge.zbar.Symbol (the served ZBar AAR needs Android-only native
 * code): one decoded code, as ImageScanner found it. See README, "stubs/".
 */
package net.sourceforge.zbar;

public class Symbol {

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /** The decoded text. */
    public String getData() {
        return data;
    }
}
