/*
 * Chained configuration for the SDK, held in one shared instance. init stores the Context, each
 * setter writes its value into SPUtils preferences under an InitConfigValue key and returns the
 * same object, and the getters read those keys back with a default. String setters refuse the
 * empty string, and the audio countdown refuses values outside 3 to 20, in each case by throwing
 * NullPointerException. Changing the base URL or the timeout sets RetrofitManager.instance to
 * null, and getAPi creates service interfaces from RetrofitManager.getInstance. OTP setup is run
 * again from the cached key on init and after a new step is stored.
 */
package com.garvotor.epassbase.api;

import android.content.Context;

import base.DeviceInfo;
import base.RandomUtil;
import base.RetrofitManager;
import base.SignUtil;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.otp.OtpUtils;
import com.garvotor.epassbase.sp.SPUtils;

public class EpassBaseSDK {

    /**
     * Created eagerly when the class loads; Builder() hands out this same object, so every caller
     * shares one mContext and one configuration.
     */
    public static final EpassBaseSDK eaccount = new EpassBaseSDK();
    /**
     * Set only by init. Every setter passes it to SPUtils, so init must run before any setter,
     * while the getters take their own Context instead.
     */
    public Context mContext;
    public int mOtpStep = 30;
    public static EpassBaseSDK Builder() {
        return eaccount;
    }

    /**
     * 更新缓存中的OTP值
     *
     * @param context
     */
    private void updateOtp(Context context) {
        // The cached OTP key falls back to InitConfigValue.DEFAULT when none is stored; only a
        // real key, neither that marker nor null, is passed to OtpUtils.initOtp.
        String ekey = (String) SPUtils.get(context, InitConfigValue.USER_OTP_KEY, InitConfigValue.DEFAULT);
        if (!InitConfigValue.DEFAULT.equals(ekey) && ekey != null) {
            OtpUtils.initOtp(context, ekey);
        }
    }

    /**
     * 设置接口地址
     * @param url 后台地址
     */
    public EpassBaseSDK setBaseUrl(String url) {
        // Only the empty string is rejected. A null URL passes the check, because "".equals(null)
        // is false, and is stored.
        if (!"".equals(url)) {
            SPUtils.put(mContext, InitConfigValue.BASE_URL, url);
            // Set to null after the new URL is stored; setHttpRequestTimeOut does the same, and
            // getAPi reaches Retrofit through RetrofitManager.getInstance.
            RetrofitManager.instance = null;
        } else {
            throw new NullPointerException("后台地址不能为空!");
        }
        return this;
    }

    /**
     * 是否校验 响应头session
     *
     * @return
     */
    public EpassBaseSDK isCheckSession(boolean isCheck) {
        SPUtils.put(mContext, InitConfigValue.BODY_IS_CHECK_SESSION, isCheck);
        return this;
    }
    /**
     * 是否开启报文加密
     *
     * @return
     */
    public EpassBaseSDK isEncrypt(boolean isEncrypt) {
        SPUtils.put(mContext, InitConfigValue.BODY_IS_ENCRYPT, isEncrypt);
        return this;
    }

    /**
     * 是否开启报文签名
     * @return
     */
    public EpassBaseSDK isSign(boolean isSign) {
        SPUtils.put(mContext, InitConfigValue.BODY_IS_SIGN, isSign);
        return this;
    }

    /**
     * otp步长
     *
     * @param otpStep
     * @return
     */
    public EpassBaseSDK setOtpStep(int otpStep) {
        // The step is written before updateOtp runs OtpUtils.initOtp again with the cached key;
        // when no key is cached, only the stored step changes.
        SPUtils.put(mContext, InitConfigValue.USER_OTP_STEP, otpStep);
        updateOtp(mContext); //更新otp 的初始化缓存信息

        return this;
    }

    /**
     * 是否校验刷机
     *
     * @return
     */
    public EpassBaseSDK isBrushMachine(boolean isCheck) {
        SPUtils.put(mContext, InitConfigValue.DEVICE_FR_IS_CHECK_BM, isCheck);
        return this;
    }

    /**
     * 是否校验Root
     *
     * @return
     */
    public EpassBaseSDK isCheckRoot(boolean isCheck) {
        SPUtils.put(mContext, InitConfigValue.DEVICE_FR_IS_CHECK_ROOT, isCheck);
        return this;
    }

    /**
     * 是否校验重装
     *
     * @return
     */
    public EpassBaseSDK isCheckReInstall(boolean isCheck) {
        SPUtils.put(mContext, InitConfigValue.DEVICE_FR_IS_CHECK_REINSTALL, isCheck);
        return this;
    }

    /**
     * 设置操作用户
     *
     * @param user
     * @return
     */
    public EpassBaseSDK setOperator(String user) {
        // Like the other string setters, this rejects only "" and reports it with
        // NullPointerException rather than IllegalArgumentException.
        if (!"".equals(user)) {
            SPUtils.put(mContext, InitConfigValue.USER_OPERATOR, user);
        } else {
            throw new NullPointerException("鉴权用户不能为空!");
        }
        return this;
    }

    /**
     * 设置APPID
     *
     * @param appid
     * @return
     */
    public EpassBaseSDK setAppID(String appid) {
        if (!"".equals(appid)) {
            SPUtils.put(mContext, InitConfigValue.APP_ID, appid);
        } else {
            throw new NullPointerException("AppID不能为空!");
        }
        return this;
    }
    /**
     * 设置声纹验证倒计时时间
     *
     * @param time
     * @return
     */
    public EpassBaseSDK setAudioAuthTime(int time) {
        // The range is inclusive: 3 and 20 are accepted, while 2 or 21 throw NullPointerException
        // and leave the stored countdown unchanged.
        if (time >= 3 && time <= 20){
            SPUtils.put(mContext, InitConfigValue.AUDIO_RECORD_COUNTDOWN, time);
        }else {
            throw new NullPointerException("声纹认证倒计时不合法!");
        }
        return this;
    }
    /**
     * 设置声纹验证类型
     * @param type
     * @return
     */
    public EpassBaseSDK setAudioAuthType(String type) {
        if (!"".equals(type)) {
            SPUtils.put(mContext, InitConfigValue.AUDIO_AUTH_TYPE, type);
        } else {
            throw new NullPointerException("声纹认证类型不能为空!");
        }
        return this;
    }

    /**
     * 设置鉴权秘钥
     *
     * @param key
     * @return
     */
    public EpassBaseSDK setAuthKey(String key) {
        if (!"".equals(key)) {
            SPUtils.put(mContext, InitConfigValue.KEY_AUTH, key);
        } else {
            throw new NullPointerException("鉴权秘钥不能为空!");
        }
        return this;
    }

    /**
     * 设置加密秘钥
     *
     * @param key
     * @return
     */
    public EpassBaseSDK setEncryptKey(String key) {
        if (!"".equals(key)) {
            SPUtils.put(mContext, InitConfigValue.KEY_ENCRYPT, key);
        } else {
            throw new NullPointerException("加密秘钥不能为空!");
        }
        return this;
    }

    /**
     * 设置签名秘钥
     *
     * @param key
     * @return
     */
    public EpassBaseSDK setSign(String key) {
        if (!"".equals(key)) {
            SPUtils.put(mContext, InitConfigValue.KEY_SIGN, key);
        } else {
            throw new NullPointerException("签名秘钥不能为空!");
        }
        return this;
    }

    /**
     * 设置声纹注册重复次数
     *
     * @param count
     * @return
     */
    public EpassBaseSDK setVoiceRegCount(int count) {
        SPUtils.put(mContext, InitConfigValue.VOICE_REG_REPEAT_COUNT, count);
        return this;
    }

    /**
     * 设置人脸注册重复次数
     *
     * @param count
     * @return
     */
    public EpassBaseSDK setFaceRegCount(int count) {
        SPUtils.put(mContext, InitConfigValue.FACE_REG_REPEAT_COUNT, count);
        return this;
    }

    /**
     * 设置请求超时时间，默认5
     *
     * @return
     */
    public EpassBaseSDK setHttpRequestTimeOut(long timeOut) {
        // The timeout is stored as a boxed Long, matching the (Long) cast in getRequestTimeOut;
        // the static manager field is then cleared as in setBaseUrl.
        SPUtils.put(mContext, InitConfigValue.HTTP_REQUEST_TIME_OUT, timeOut);
        RetrofitManager.instance = null;
        return this;
    }

    /**
     * 获取BaseUrl
     * @param context
     * @return
     */
    public String getBaseUrl(Context context){
        // When the key was never set, the getters return the literal InitConfigValue.DEFAULT
        // string, not null, so callers compare against that marker.
        return (String) SPUtils.get(context, InitConfigValue.BASE_URL, InitConfigValue.DEFAULT);
    }
    /**
     * 获取秘钥
     * @param context
     * @return
     */
    public String getAuthKey(Context context){
        return (String) SPUtils.get(context, InitConfigValue.KEY_AUTH, InitConfigValue.DEFAULT);
    }
    /**
     * 获取请求超时时间
     * @param context
     * @return
     */
    public Long getRequestTimeOut(Context context){
        // Returns 5L when no timeout was ever set; the cast holds because setHttpRequestTimeOut
        // only stores a long.
        return (Long) SPUtils.get(context, InitConfigValue.HTTP_REQUEST_TIME_OUT, 5L);
    }

    /**
     * 获取加密秘钥
     * @param context
     * @return
     */
    public String getEncryptKey(Context context){
        return (String) SPUtils.get(context, InitConfigValue.KEY_ENCRYPT, InitConfigValue.DEFAULT);
    }

    /**
     * 获取签名秘钥
     * @param context
     * @return
     */
    public String getSignKey(Context context){
        return (String) SPUtils.get(context, InitConfigValue.KEY_SIGN, InitConfigValue.DEFAULT);
    }


    /**
     * 初始化函数
     * @param context
     * @return
     */
    public EpassBaseSDK init(Context context) {
        LogUtil.getInstance().e("初始化成功");
        // Stored before updateOtp and before any setter can use it; calling init again replaces
        // the Context for the whole shared instance.
        mContext = context;
        updateOtp(context); //更新otp 的初始化缓存信息
        return this;
    }
    /**
     * 获取设备指纹
     * 设备唯一数
     * @return
     */
    public String getDeviceID(Context context) {
        return DeviceInfo.getInstance().getDeviceFingerprint(context);
    }

    /**
     * 获取随机码工具类
     * @param count
     * @return
     */
    public String getRandomString(int count){
        return RandomUtil.generate(count);
    }

    /**
     * 字符串加密
     * @param input
     * @param key
     * @return
     */
    public String encryt(String input,String key){
        return SignUtil.encrypt(input,key);
    }

    /**
     * 获取API方法
     * @param context
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getAPi(Context context,Class clazz){
        // With a raw Class and an unchecked cast, T is taken from the call site; assigning the
        // result to the wrong type fails there with ClassCastException.
        return (T) RetrofitManager.getInstance(context).getRetrofit().create(clazz);
    }
}
