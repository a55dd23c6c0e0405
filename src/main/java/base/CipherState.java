/*
 * Holds per-call cipher settings; CipherUtil sets mode 1 to encrypt and 0 to decrypt.
 */
package base;

public class CipherState {
    public long[] buffer = null;
    public boolean padding = true;
    public int mode = 1;

    public CipherState() {
        buffer = new long[32];
    }
}
