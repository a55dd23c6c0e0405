/*
 * Hashes text as UTF-8 with SM3 and returns the 32-byte digest as 64 lowercase hex characters, so
 * the same text always gives the same string.
 */
package base;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.Charset;

public class HashUtil {

    /**
     * SM3摘要，小写十六进制
     */
    public static String hash(String text) {
        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

}
