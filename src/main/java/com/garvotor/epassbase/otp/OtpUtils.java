/*
 * Keeps the OTP key and step in static fields shared across the process; initOtp sets the key and
 * reads the step from preferences, or 30 when none is stored.
 */
package com.garvotor.epassbase.otp;

import android.content.Context;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.sp.SPUtils;

/**
 * OTP 初始化缓存：秘钥与步长
 */
public class OtpUtils {

    public static String otpKey;
    public static int otpStep;

    public static void initOtp(Context context, String key) {
        otpKey = key;
        otpStep = (int) SPUtils.get(context, InitConfigValue.USER_OTP_STEP, 30);
    }

}
