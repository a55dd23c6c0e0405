/*
 * Runs SM4 in ECB mode through Bouncy Castle, with PKCS#7 padding when state.padding is set; a
 * caller must first pick key and direction with setEncryptKey or setDecryptKey, then call crypt.
 */
package base;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 ECB，state.padding 时使用 PKCS#7 填充
 */
public class CipherEngine {

    /**
     * Used by every crypt call on this instance until the next set*Key call, and null before the
     * first one.
     */
    public KeyParameter key;

    public void setEncryptKey(CipherState state, byte[] key) {
        state.mode = 1;
        this.key = new KeyParameter(key);
    }

    public void setDecryptKey(CipherState state, byte[] key) {
        state.mode = 0;
        this.key = new KeyParameter(key);
    }

    public byte[] crypt(CipherState state, byte[] input) throws Exception {
        BufferedBlockCipher cipher = state.padding
                ? new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding())
                : new DefaultBufferedBlockCipher(new SM4Engine());
        // SM4Engine.init rejects a key that is not 16 bytes; without padding, doFinal throws
        // unless the input is a whole number of 16-byte blocks.
        cipher.init(state.mode == 1, key);
        // getOutputSize is an upper bound, e.g. 16 for a padded 5-byte encrypt, so the result is
        // trimmed to the bytes that were really written.
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);
        byte[] result = new byte[length];
        System.arraycopy(output, 0, result, 0, length);
        return result;
    }

}
