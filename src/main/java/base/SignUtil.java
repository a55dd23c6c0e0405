package base;

public class SignUtil {

    // encode：operator+randomStr+timestamp+authKey
    public static String buildSign(String str1, String str2, Long timestamp, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str1);
        sb.append(str3);
        sb.append(timestamp);
        sb.append(str2);
        return HashUtil.hash(sb.toString());
    }

    public static String digest(String str1, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str1);
        sb.append(str2);
        return HashUtil.hash(sb.toString());
    }

    public static String encrypt(String content, String key) {
        CipherUtil cipherUtil = new CipherUtil();
        return cipherUtil.encrypt(content, key);
    }

    public static String decrypt(String text, String key) {
        CipherUtil cipherUtil = new CipherUtil();
        return cipherUtil.decrypt(text, key);
    }

}
