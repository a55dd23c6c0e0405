package base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class CipherUtil {

    public String keyString = "";
    public String ivString = "";
    public boolean hexEncoded = false;
    
    public String encrypt(String data, String key) {
        try {
            CipherState state = new CipherState();
            state.padding = true;
            state.mode = 1;
            byte[] key_bytes = null;
            if (hexEncoded) {
                key_bytes = HexUtil.toBytes(key);
            } else {
                key_bytes = key.getBytes();
            }
            CipherEngine transform = new CipherEngine();
            transform.setEncryptKey(state, key_bytes);
            byte dataByte[] = data.getBytes("UTF-8");
            byte[] ciphertext = transform.crypt(state, dataByte);
            BASE64Encoder b64encoder = new BASE64Encoder();
            String body = b64encoder.encode(ciphertext);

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
            byte[] key_bytes = null;
            if (hexEncoded) {
                key_bytes = HexUtil.toBytes(key);
            } else {
                key_bytes = key.getBytes();
            }
            CipherEngine transform = new CipherEngine();
            transform.setDecryptKey(state, key_bytes);
            BASE64Decoder b64Decoder = new BASE64Decoder();
            byte cipherByte[] = b64Decoder.decodeBuffer(body);
            byte ctByte[] = transform.crypt(state, cipherByte);
            String json = new String(ctByte, "UTF-8");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
