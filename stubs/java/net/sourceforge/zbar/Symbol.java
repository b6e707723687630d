// Stand-in for ZBar's Symbol (native barcode decoder): one decoded barcode.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
