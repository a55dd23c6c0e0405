/*
 * Reads and writes one private SharedPreferences file, choosing the typed accessor from the Java
 * type of the value being put or of the default passed to get; isSignContent reads one boolean
 * flag through get.
 */
package com.garvotor.epassbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvotor.epassbase.config.InitConfigValue;

/**
 * SharedPreferences 存取，按缺省值/存入值的类型读写
 */
public class SPUtils {

    public static final String FILE_NAME = "epassbase_config";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any value that is not a Boolean, Integer or Long lands here, so a Float makes the
            // String cast throw, and a null value removes the key.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // put already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        // The default must have the same type as the stored entry, or the typed getter throws
        // ClassCastException; an Integer default for an int entry works, but a String default does
        // not.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * 是否对报文签名
     */
    public static boolean isSignContent(Context context) {
        return (boolean) get(context, InitConfigValue.BODY_IS_SIGN, false);
    }

}
