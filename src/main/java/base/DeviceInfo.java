/*
 * Collects hardware and install traits of the device and folds them into one fingerprint.
 * getDeviceFingerprint first logs every trait. It then reads three stored flags that decide
 * whether ANDROID_ID, root status and the per-install random code join the input; IMEI, RAM,
 * external storage size, screen info, model, hardware name and core count always do. The joined
 * text is hashed into a name-based UUID, so the same inputs give the same ID on each call.
 */
package base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Created eagerly when the class loads; getInstance hands back this one object.
     */
    public static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * 获取RAM大小
     */
    public static String getTotalMemory(Context context) {
        // The first line of this file has the form "MemTotal: <n> kB", so after splitting on
        // whitespace, fields[1] is the size in kB.
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        String memory = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();// 读取meminfo第一行，系统内存大小

            fields = firstLine.split("\\s+");

            memory = fields[1];
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading failed, memory stays null and the result is "0GB"; otherwise kB are divided
        // by 1048576 and rounded up, e.g. 3,800,000 kB gives 3.62, so "4GB".
        int value = 0;
        if (memory != null) {
            value = (int) Math.ceil(Float.parseFloat(memory) / 1048576.0f);
        }
        return value + "GB";// 返回1GB/2GB
    }

    /**
     * 获取设备指纹
     * 由IMEI、ANDROID_ID、Root状态、重装随机码（按配置决定是否参与）、
     * RAM、SD卡储存空间、屏幕信息、手机型号和CPU信息组合生成
     */
    public String getDeviceFingerprint(Context context) {
        LogUtil.getInstance().d("是否su：" + isRooted());
        // 获取 ANDROID_ID
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        LogUtil.getInstance().d("唯一标识：" + androidId);
        // Logging the random code also creates and stores it on first use, even when the reinstall
        // check is off.
        LogUtil.getInstance().d("判断是否重装的随机码：" + getRandomNumber(context));
        LogUtil.getInstance().d("手机Ram：" + getTotalMemory(context));
        LogUtil.getInstance().d("手机SD存储：" + getExternalStorageSize() / 1024 / 1024);
        LogUtil.getInstance().d("手机型号：" + Build.MODEL);
        LogUtil.getInstance().d("手机IMEI：" + getImei(context));
        LogUtil.getInstance().d("手机CPU：" + Build.HARDWARE);
        LogUtil.getInstance().d("手机CPU核心数：" + Runtime.getRuntime().availableProcessors());
        LogUtil.getInstance().d("手机手机屏幕信息：" + getScreenInfo(context));

        // All three flags default to false, which leaves their parts as empty strings in the
        // fingerprint input.
        boolean is_check_bm = (boolean) SPUtils.get(context, InitConfigValue.DEVICE_FR_IS_CHECK_BM, false);
        boolean is_check_root = (boolean) SPUtils.get(context, InitConfigValue.DEVICE_FR_IS_CHECK_ROOT, false);
        boolean is_check_reinstall = (boolean) SPUtils.get(context, InitConfigValue.DEVICE_FR_IS_CHECK_REINSTALL, false);

        String bm = "";
        String root = "";
        String reinstall = "";

        if (is_check_bm) {
            LogUtil.getInstance().d("已检测是否刷机");
            bm = androidId;
        }
        if (is_check_root) {
            LogUtil.getInstance().d("已检测是否越狱");
            root = isRooted() + "";
        }
        if (is_check_reinstall) {
            LogUtil.getInstance().d("已检测是否重装");
            reinstall = getRandomNumber(context);
        }
        // The parts are concatenated without separators and hashed by UUID.nameUUIDFromBytes;
        // changing any part, its order or a flag changes the fingerprint of existing devices.
        UUID uuid = UUID.nameUUIDFromBytes((getImei(context) + bm + root + reinstall
                + getTotalMemory(context) + getExternalStorageSize()
                + getScreenInfo(context) + Build.MODEL + Build.HARDWARE + Runtime.getRuntime().availableProcessors()).getBytes());
        LogUtil.getInstance().d("最后的设备指纹为：" + uuid.toString());
        return uuid.toString();
    }

    /**
     * 第一次生成一串随机数，保存在程序内部存储
     * 第二次读取内部存储的随机数
     * 用来判断是否重新安装
     */
    public final String getRandomNumber(Context context) {
        // DEFAULT marks "nothing stored yet": the first call writes a new 10-character random
        // string, and later calls return that same string until the storage is cleared.
        String app_random_number = (String) SPUtils.get(context, InitConfigValue.APP_RANDOM_NUMBER, InitConfigValue.DEFAULT);
        if (InitConfigValue.DEFAULT.equals(app_random_number)) {
            app_random_number = RandomUtil.randomString(10);
            SPUtils.put(context, InitConfigValue.APP_RANDOM_NUMBER, app_random_number);
        }
        return app_random_number;
    }


    /**
     * 检查Root
     */
    public final boolean isRooted() {
        Process process = null;
        try {
            // Any output line from "which su" means an su binary is on the PATH; if the command
            // cannot run, the catch reports false. The finally block ends the child process in
            // every case.
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * 获取存储设备容量
     */
    public final long getStorageBytes(String path) {
        StatFs statFs = new StatFs(path);
        statFs.restat(path);
        // The cast makes the multiply happen in long: 15,000,000 blocks × 4096 bytes =
        // 61,440,000,000, which would overflow int.
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    /**
     * 获取外部存储的容量字节数
     */
    public final long getExternalStorageSize() {
        boolean isExternalAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        long size;
        // Storage that is not mounted counts as 0 bytes.
        if (isExternalAvailable) {
            size = getStorageBytes(Environment.getExternalStorageDirectory()
                    .toString());
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 获取当前屏幕的大小-和屏幕密度信息
     */
    public final String getScreenInfo(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 创建一个默认的DisplayMetrics
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // 获取屏幕的实际分辨率
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // Dividing pixels by dots per inch gives inches per side, and the diagonal follows by
        // Pythagoras: 1080×1920 at 401 dpi gives 2.69 and 4.79, about 5.49 inches.
        float dx = w / metrics.xdpi;
        float dy = h / metrics.ydpi;
        //sqrt()函数是用来求出一个double类型的算术平方根的
        float d = (float) Math.sqrt((dx * dx + dy * dy));
        LogUtil.getInstance().d("物理分辨率：" + "w:" + w + ",h:" + h);
        LogUtil.getInstance().d("屏幕尺寸:" + d);
        return w + "-" + h + "-" + d;
    }

    /**
     * 获取IMEI设备标识
     */
    public final String getImei(Context context) {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null; that case and any exception, such as a missing
            // phone-state permission, yield an empty string.
            result = tm.getDeviceId();
            if (null == result) {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
