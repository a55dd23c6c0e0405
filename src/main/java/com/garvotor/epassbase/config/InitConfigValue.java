package com.garvotor.epassbase.config;

/**
 * ePAssBase框架 配置内容
 */
public class InitConfigValue {
    /**
     * 请求网址
     */
    public static final String BASE_URL = "bambooclound_base_url";

    /**
     * 是否加密
     */
    public static final String BODY_IS_ENCRYPT = "bambooclound_body_is_encrypt";
    /**
     * 是否签名
     */
    public static final String BODY_IS_SIGN = "bambooclound_body_is_sign";

    /**
     * 是否校验 响应头session
     */
    public static final String BODY_IS_CHECK_SESSION = "bambooclound_body_is_check_session";
    /**
     * 鉴权操作用户
     */
    public static final String USER_OPERATOR = "bambooclound_user_operator";

    /**
     * AppID
     */
    public static final String APP_ID = "bambooclound_app_id";
    /**
     * 缓存JWT
     */
    public static final String USER_JWT = "bambooclound_jwt";
    /**
     * otp秘钥
     */
    public static final String USER_OTP_KEY = "bambooclound_user_otpkey";
    /**
     * otp步长
     */
    public static final String USER_OTP_STEP = "bambooclound_user_otp_step";

    /**
     * 缺省值
     */
    public static final String DEFAULT = "default";

    /**
     * App随机数
     */
    public static final String APP_RANDOM_NUMBER = "bambooclound_app_random_number";

    /**
     * 是否校验刷机
     */
    public static final String DEVICE_FR_IS_CHECK_BM = "bambooclound_is_check_bm";

    /**
     * 是否校验Root
     */
    public static final String DEVICE_FR_IS_CHECK_ROOT = "bambooclound_is_check_root";

    /**
     * 是否校验重装
     */
    public static final String DEVICE_FR_IS_CHECK_REINSTALL = "bambooclound_is_check_reinstall";
    /**
     * 鉴权秘钥
     */
    public static final String KEY_AUTH = "bambooclound_key_auth";

    /**
     * 签名秘钥
     */
    public static final String KEY_SIGN = "bambooclound_key_sign";

    /**
     * 加密秘钥
     */
    public static final String KEY_ENCRYPT = "bambooclound_key_encrypt";
    /**
     * 声纹注册重复次数
     */
    public static final String VOICE_REG_REPEAT_COUNT = "bambooclound_voice_reg_repeat_count";
    /**
     * 人脸注册重复次数
     */
    public static final String FACE_REG_REPEAT_COUNT = "bambooclound_face_reg_repeat_count";
    /**
     * 请求epass 后台Session 标志
     */
    public static final String REQUEST_EP_SESSION = "bambooclound_request_ep_session";

    /**
     * 声纹 验证类型
     */
    public static final String AUDIO_AUTH_TYPE = "bambooclound_audio_auth_type";

    /**
     * 声纹 注册/验证 时长
     */
    public static final String AUDIO_RECORD_COUNTDOWN = "bambooclound_audio_record_countdown";
    /**
     * 设置请求超时时间
     */
    public static final String HTTP_REQUEST_TIME_OUT = "bambooclound_http_request_time_out";
}
