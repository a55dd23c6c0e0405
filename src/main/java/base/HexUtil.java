/*
 * Decodes a hex string into bytes with Bouncy Castle's Hex decoder.
 */
package base;

import org.bouncycastle.util.encoders.Hex;

public class HexUtil {

    public static byte[] toBytes(String hex) {
        return Hex.decode(hex);
    }

}
