/*
 * Wraps CipherEngine for strings: encrypt turns UTF-8 text into single-line Base64 ciphertext, and
 * decrypt reverses it. Each call builds its own CipherState with padding on and the mode set, and
 * turns the key string into bytes. It then lets CipherEngine load the key into that state and runs
 * crypt over the data. Neither method throws; any exception is printed and null is returned.
 */
package base;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CipherUtil {

    public String keyString = "";
    public String ivString = "";
    public boolean hexEncoded = false;
    
    public String encrypt(String data, String key) {
        try {
            CipherState state = new CipherState();
            state.padding = true;
            state.mode = 1;
            byte[] key_bytes;
            // With hexEncoded set, the key string is read as hex; otherwise its bytes in the
            // platform default charset are used, so both sides must read the key the same way.
            if (hexEncoded) {
                key_bytes = HexUtil.toBytes(key);
            } else {
                key_bytes = key.getBytes();
            }
            CipherEngine transform = new CipherEngine();
            transform.setEncryptKey(state, key_bytes);
            byte dataByte[] = data.getBytes("UTF-8");
            byte[] ciphertext = transform.crypt(state, dataByte);
            String body = Base64.encodeToString(ciphertext, Base64.NO_WRAP);

            // Deletes any whitespace left in the Base64 text; the check skips empty or blank
            // output.
            if ((body != null) && (body.trim().length() > 0)) {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(body);
                body = m.replaceAll("");
            }

            return body;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public String decrypt(String body, String key) {
        try {
            CipherState state = new CipherState();
            state.padding = true;
            state.mode = 0;
            byte[] key_bytes;
            if (hexEncoded) {
                key_bytes = HexUtil.toBytes(key);
            } else {
                key_bytes = key.getBytes();
            }
            CipherEngine transform = new CipherEngine();
            transform.setDecryptKey(state, key_bytes);
            // Base64.DEFAULT accepts input with or without line breaks, so text from encrypt
            // decodes here.
            byte cipherByte[] = Base64.decode(body, Base64.DEFAULT);
            byte ctByte[] = transform.crypt(state, cipherByte);
            return new String(ctByte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
