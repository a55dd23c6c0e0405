/*
 * Robolectric tests of the SDK builder's configuration setters, OTP set-up, device ID, random
 * strings and the SM4 and SM3 helpers, checked through its getters and the stored preferences.
 * Each test first resets the static OTP fields, because OtpUtils keeps them from one test to the
 * next.
 */
package com.garvotor.epassbase.api;

import android.content.Context;

import base.SignUtil;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.otp.OtpUtils;
import com.garvotor.epassbase.sp.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EpassBaseSDKTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OtpUtils.otpKey = null;
        OtpUtils.otpStep = 0;
    }

    @Test
    public void configureStoresValuesUnderTheirKeys() {
        // With nothing stored yet, the getters are expected to return their fallbacks: "default"
        // for URL and auth key, and 5 for the timeout.
        EpassBaseSDK sdk = EpassBaseSDK.Builder().init(context);
        assertEquals("default", sdk.getBaseUrl(context));
        assertEquals("default", sdk.getAuthKey(context));
        assertEquals(Long.valueOf(5), sdk.getRequestTimeOut(context));

        // Each setter returns the builder, so one chain sets every option, and each value should
        // then appear under its own preference key.
        sdk.setBaseUrl("http://localhost/").setOperator("op").setAppID("app").setAuthKey("auth")
                .setEncryptKey("enc").setSign("sig").isCheckSession(false).isEncrypt(true).isSign(true)
                .isBrushMachine(true).isCheckRoot(true).isCheckReInstall(true).setAudioAuthTime(3)
                .setAudioAuthType("type").setVoiceRegCount(2).setFaceRegCount(4).setHttpRequestTimeOut(9);

        assertEquals("http://localhost/", sdk.getBaseUrl(context));
        assertEquals("auth", sdk.getAuthKey(context));
        assertEquals("enc", sdk.getEncryptKey(context));
        assertEquals("sig", sdk.getSignKey(context));
        assertEquals(Long.valueOf(9), sdk.getRequestTimeOut(context));
        assertEquals("op", SPUtils.get(context, InitConfigValue.USER_OPERATOR, ""));
        assertEquals("app", SPUtils.get(context, InitConfigValue.APP_ID, ""));
        assertEquals("type", SPUtils.get(context, InitConfigValue.AUDIO_AUTH_TYPE, ""));
        // Ints are read back with an Integer default so SPUtils calls getInt; a String default
        // would throw against an int entry.
        assertEquals(3, SPUtils.get(context, InitConfigValue.AUDIO_RECORD_COUNTDOWN, 0));
        assertEquals(2, SPUtils.get(context, InitConfigValue.VOICE_REG_REPEAT_COUNT, 0));
        assertEquals(4, SPUtils.get(context, InitConfigValue.FACE_REG_REPEAT_COUNT, 0));
        assertEquals(false, SPUtils.get(context, InitConfigValue.BODY_IS_CHECK_SESSION, true));
        for (String key : new String[]{InitConfigValue.BODY_IS_ENCRYPT, InitConfigValue.BODY_IS_SIGN,
                InitConfigValue.DEVICE_FR_IS_CHECK_BM, InitConfigValue.DEVICE_FR_IS_CHECK_ROOT,
                InitConfigValue.DEVICE_FR_IS_CHECK_REINSTALL}) {
            assertEquals(key, true, SPUtils.get(context, key, false));
        }
    }

    @Test
    public void configureRefusesEmptyValuesAndAudioTimesOutside3To20() {
        EpassBaseSDK sdk = EpassBaseSDK.Builder().init(context);
        try {
            // The empty URL is expected to be refused with NullPointerException, leaving the
            // stored URL at its fallback.
            sdk.setBaseUrl("");
            fail();
        } catch (NullPointerException expected) {
            assertEquals("default", sdk.getBaseUrl(context));
        }
        // 20 is the top accepted value; 2 and 21 lie just outside 3 to 20, and each must throw and
        // leave the stored 20 in place.
        sdk.setAudioAuthTime(20);
        for (int time : new int[]{2, 21}) {
            try {
                sdk.setAudioAuthTime(time);
                fail("accepted " + time);
            } catch (NullPointerException expected) {
                assertEquals(20, SPUtils.get(context, InitConfigValue.AUDIO_RECORD_COUNTDOWN, 0));
            }
        }
    }

    @Test
    public void otpIsInitialisedOnlyWhileAKeyIsStored() {
        // With no OTP key stored, setOtpStep is expected to leave OtpUtils untouched, so the key
        // stays null from setUp.
        EpassBaseSDK sdk = EpassBaseSDK.Builder().init(context).setOtpStep(60);
        assertNull(OtpUtils.otpKey);

        SPUtils.put(context, InitConfigValue.USER_OTP_KEY, "otp-key");
        // Once a key is stored, the same setter is expected to run initOtp, which reads back the
        // 45 just saved as the step.
        sdk.setOtpStep(45);
        assertEquals("otp-key", OtpUtils.otpKey);
        assertEquals(45, OtpUtils.otpStep);
    }

    @Test
    public void deviceIdIsStableAndFollowsTheReinstallCheck() {
        EpassBaseSDK sdk = EpassBaseSDK.Builder().init(context);
        String plain = sdk.getDeviceID(context);
        assertEquals(plain, sdk.getDeviceID(context));
        // Parsing and reprinting shows the plain ID is a well-formed UUID in canonical lowercase
        // form.
        assertEquals(plain, java.util.UUID.fromString(plain).toString());

        // Turning on the reinstall check must change the ID but keep it stable across calls, and
        // leave a 10-character random value stored.
        sdk.isCheckReInstall(true);
        String withReinstall = sdk.getDeviceID(context);
        assertNotEquals(plain, withReinstall);
        assertEquals(withReinstall, sdk.getDeviceID(context));
        assertEquals(10, ((String) SPUtils.get(context, InitConfigValue.APP_RANDOM_NUMBER, "")).length());
    }

    @Test
    public void randomStringHasTheAskedLength() {
        String random = EpassBaseSDK.Builder().init(context).getRandomString(16);
        assertTrue(random, random.matches("[A-Za-z0-9]{16}"));
        // Two 16-character draws from 62 symbols matching is negligibly likely, so inequality
        // shows each call draws afresh.
        assertNotEquals(random, EpassBaseSDK.Builder().getRandomString(16));
    }

    @Test
    public void encryptIsSm4EcbPkcs7InBase64() {
        EpassBaseSDK sdk = EpassBaseSDK.Builder().init(context);
        // ECB uses no IV, so a fixed key and plaintext must give this fixed ciphertext, and
        // decrypting it must give back the text.
        String cipher = sdk.encryt("hello", "0123456789abcdef");
        assertEquals("Bp7+ERBmsM5COgy3pn+ZNg==", cipher);
        assertEquals("hello", SignUtil.decrypt(cipher, "0123456789abcdef"));
        // Multi-byte UTF-8 text longer than one 16-byte block must also come back unchanged.
        String longer = sdk.encryt("一个更长的明文，跨越多个分组", "0123456789abcdef");
        assertEquals("一个更长的明文，跨越多个分组", SignUtil.decrypt(longer, "0123456789abcdef"));
        // A 5-character key is not the 16 bytes SM4 needs; the test expects null rather than an
        // exception.
        assertNull(sdk.encryt("hello", "short"));
    }

    @Test
    public void signDigestIsSm3OfKeyAndBody() {
        // Fixed expected digest for key "ab" and body "c", so any change in how digest combines
        // the two breaks this test.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                SignUtil.digest("ab", "c"));
    }
}
