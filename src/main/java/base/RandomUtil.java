/*
 * Builds random strings of ASCII letters and digits, drawing each character on its own from one
 * shared SecureRandom; generate only forwards to randomString.
 */
package base;

import java.security.SecureRandom;

public class RandomUtil {

    public static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final SecureRandom random = new SecureRandom();

    /**
     * 生成指定长度的字母数字随机串
     */
    public static String randomString(int length) {
        // A length of zero gives an empty string, and a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    public static String generate(int length) {
        return randomString(length);
    }

}
