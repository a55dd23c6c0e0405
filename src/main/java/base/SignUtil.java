/*
 * Hashes header and body values with HashUtil, and wraps CipherUtil for text encryption using raw
 * key bytes.
 */
package base;

public class SignUtil {

    // encode：operator+randomStr+timestamp+authKey
    public static String buildSign(String operator, String authKey, Long timestamp, String randomStr) {
        // The concatenation order differs from the parameter order: operator "op", authKey "k",
        // timestamp 123 and randomStr "ab" hash the text "opab123k".
        StringBuilder sb = new StringBuilder();
        sb.append(operator);
        sb.append(randomStr);
        sb.append(timestamp);
        sb.append(authKey);
        return HashUtil.hash(sb.toString());
    }

    public static String digest(String key, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(content);
        return HashUtil.hash(sb.toString());
    }

    public static String encrypt(String content, String key) {
        // A fresh CipherUtil has hexEncoded false, so the key string's own bytes are used.
        CipherUtil cipherUtil = new CipherUtil();
        return cipherUtil.encrypt(content, key);
    }

    public static String decrypt(String text, String key) {
        CipherUtil cipherUtil = new CipherUtil();
        return cipherUtil.decrypt(text, key);
    }

}
