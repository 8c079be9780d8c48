/*
 * Mutable holder for a label and two byte arrays; the arrays stay null unless passed in.
 */
package worker;

public final class BytePair {
    public String label;
    public byte[] first = null;
    public byte[] second = null;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public BytePair() {
    }
}
