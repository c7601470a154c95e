/*
 * Application subclass whose onCreate publishes the app context, default preferences and sound
 * manager through static fields, then runs the startup work: recording version info, extracting
 * the bundled busybox asset, setting an app-op mode, and registering listeners and lifecycle
 * callbacks. Other code reads the results through the static getters, so globalContext and
 * globalSp stay null until onCreate reaches initEnvironment. The su checks and the root storage
 * path are computed on separate background threads, so their getters return false or null until
 * those threads finish. The remaining flags are set synchronously during onCreate.
 */
package com.obtatec.dataghost.env;

import amigoui.changecolors.ChameleonColorManager;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.obtatec.dataghost.SoundManager;
import com.obtatec.dataghost.data.notification.DataGhostActivityLifecycleCallbacks;
import com.obtatec.dataghost.data.privatedata.encrypt.FileCryptSDK;
import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.msg.listeners.SoundPlayer;
import com.obtatec.dataghost.network.UpdateConfigFile;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public class DataGhostApp extends Application {
    /**
     * Shared directory names and file extension; nothing in this class reads them.
     */
    public static final String APP_ROOT_DIR = "/amihuanji";
    public static final String TEMP_DIR = "/temp";
    public static final String TEMP_FILE_TYPE = "txt";

    private static DataGhostApp globalContext = null;
    private static SharedPreferences globalSp = null;
    private static SoundManager soundManager;
    /**
     * Provider package names whose versions recordUaInfo writes to the log.
     */
    private static final String CONTACTS_PACKAGENAME = "com.android.providers.contacts";
    private static final String TELEPHONY_PACKAGENAME = "com.android.providers.telephony";
    private static final String CALENDAR_PACKAGENAME = "com.android.providers.calendar";
    /**
     * Volatile because background threads started in onCreate write these flags while other
     * threads read them.
     */
    private static volatile boolean hasAmigoSu = false;
    private static volatile boolean hasSu = false;
    /**
     * Unlike the volatile fields, these flags are written on the main thread during onCreate.
     */
    private static boolean isWriteSmsPermissionOk = false;
    private static boolean isGionee = false;
    /**
     * Written only by the thread started in initRootStoragePath; callers that run before that
     * thread returns see null.
     */
    private static volatile String rootStoragePath = null;
    private static boolean isCompatible = false;

    public static DataGhostApp getConext() {
        return globalContext;
    }

    public static SharedPreferences getGlobalSp() {
        return globalSp;
    }

    public static void setGlobalContext(DataGhostApp context) {
        DataGhostApp.globalContext = context;
    }
    
    public static SoundManager getSoundManager() {
        return soundManager;
    }

    public static void setSoundManager(SoundManager soundManager) {
        DataGhostApp.soundManager = soundManager;
    }

    public static void setGlobalSp(SharedPreferences sp) {
        globalSp = sp;
    }

    /**
     * Order matters here: initEnvironment must run first, because handleOTA dereferences globalSp
     * and ToastEnumUtil.builder.init receives globalContext, and both are assigned there.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initEnvironment();
        handleOTA();
        initSDKEnv();
        prepareTools();
        setWriteSmsPermission();
        recordUaInfo();
        ToastEnumUtil.builder.init(globalContext);
        registerGlobalListeners();
        // Catching Throwable rather than Exception means errors such as NoClassDefFoundError from
        // the color manager are logged instead of ending onCreate.
        try{
            ChameleonColorManager.getInstance().register(this, false);
        }catch(Throwable e){
            LogUtil.e(e.getMessage());
        }
        setCompatible(CommonUtil.isCompatible());
        StaticCreator.getStaticImpl().init();
        setHasAmigoSu();
        FileCryptSDK.init(this);//私密保险箱初始化
        registerActivityLifecycleCallbacks(new DataGhostActivityLifecycleCallbacks());
        setGionee();
        initRootStoragePath();
        
        new UpdateConfigFile().start();
    }

    private void initRootStoragePath() {
        // Runs off the main thread and is never joined, so onCreate returns without waiting for
        // the storage lookup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setRootStoragePath(AmiDataStorage.initRootStoragePath());
            }
        }).start();
    }

    private void setHasAmigoSu() {
        // Both checks run one after the other on the same thread, so hasSu is not set until the
        // hasAmigoSu check has completed.
        new Thread(new Runnable() {  
            @Override
            public void run() { 
                setHasAmigoSu(CommandOperations.hasAmigoSu());
                setHasSu(CommandOperations.hasSu());
            }
        }).start();
    }

    private void initEnvironment() {
        setGlobalContext(this);
        setGlobalSp(PreferenceManager.getDefaultSharedPreferences(this));
        setSoundManager(SoundManager.getInstance());
    }
    
    /**
     * Runs on every launch, not only after an update. Each time it overwrites app_version with 1
     * and stores the current version code and name, with a separate synchronous commit for each.
     */
    private void handleOTA() {
        globalSp.edit().putInt("app_version", 1).commit();
        globalSp.edit().putLong("app_version_code", DataGhostUtil.getVersionCode()).commit();
        globalSp.edit().putString("app_version_name", DataGhostUtil.getVersionName()).commit();
    }
    
    /**
     * The method only logs. Any exception from the version lookups is logged and swallowed so that
     * startup continues.
     */
    private void recordUaInfo() {
        try {
            String deviceName = DataGhostUtil.getDeviceName();
            String versionname = DataGhostUtil.getVersionName();
            long versioncode = DataGhostUtil.getVersionCode();
            String contactVersion = DataGhostUtil.getVersionByPacageName(CONTACTS_PACKAGENAME);
            String smsVersion = DataGhostUtil.getVersionByPacageName(TELEPHONY_PACKAGENAME);
            String calendarVersion = DataGhostUtil.getVersionByPacageName(CALENDAR_PACKAGENAME);
            LogUtil.i("应用信息：deviceName=" + deviceName + ",versionname=" + versionname + ",versioncode="
                    + versioncode + "," + contactVersion + "," + smsVersion + "," + calendarVersion);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void initSDKEnv() {
        AmiEnv.setContext(globalContext);
    }

    private void prepareTools() {
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;
        try {
            String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/busybox";
            file = new File(path);
            // Existence alone counts as extracted, whatever the file holds; the delete in the
            // catch block keeps failed copies from passing this check.
            if (file.exists()) {
                // busybox already extracted, only make sure it is executable
                CommonUtil.setBusyboxExecutableIfNeed();
                return;
            }
            in = getAssets().open("busybox");
            out = new FileOutputStream(file);
            // The asset is copied in 1024-byte chunks. read returns -1 at end of stream, and only
            // readBytes bytes of each chunk are written, so a final read of 300 bytes writes 300
            // bytes, not 1024.
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
            // The executable bit is set only after the whole copy has been written and flushed.
            CommonUtil.setBusyboxExecutableIfNeed();
        } catch (Exception e) {
            LogUtil.e(e);
            if (out != null) {
                // a partial copy must not pass for busybox on the next launch
                file.delete();
            }
        } finally {
            // Both streams are closed in finally, so they are released on success and on failure;
            // close errors are only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
    }

    private void setWriteSmsPermission() {
        // The flag is reset first so that it reads true only when the reflective setMode call
        // returns without throwing.
        setWriteSmsPermissionOk(false);
        try {
            Class<?> clazz = Class.forName("android.app.AppOpsManager");
            AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // setMode is looked up by reflection with (int, int, String, int) parameters. A
            // missing method or a rejected call throws, and the general catch handles it, leaving
            // the flag false.
            Method method = clazz.getMethod("setMode", int.class, int.class, String.class, int.class);
            // The op and mode are passed as fixed integers, together with this app's own uid and
            // package name.
            method.invoke(mAppOps, 15, getApplicationInfo().uid, getApplicationInfo().packageName, 0);
            setWriteSmsPermissionOk(true);
            LogUtil.d("setWriteSmsPermission ok");
        } catch (ClassNotFoundException e) {
            LogUtil.e("ClassNotFoundException");
        } catch (Exception e) {
            LogUtil.e("setWriteSmsPermission error E:" + e.toString());
        }
    }

    private void registerGlobalListeners() {
        SoundPlayer player = new SoundPlayer();
        // The player registers itself for the messages it reports from getMessages, so
        // RegisterManager can route those messages to it.
        RegisterManager.getInstance().registerListeners(Arrays.asList(player.getMessages()), player);
    }
    
    private void setGionee() {
        // Build.DISPLAY is lowercased before the check, so the substring match ignores case.
        if (Build.DISPLAY.toLowerCase().contains("amigo")) {
            setGionee(true);
        } else {
            setGionee(false);
        }
    }

    public static boolean isHasAmigoSu() {
        return hasAmigoSu;
    }

    public static void setHasAmigoSu(boolean hasAmigoSu) {
        DataGhostApp.hasAmigoSu = hasAmigoSu;
    }

    public static boolean isHasSu() {
        return hasSu;
    }

    public static void setHasSu(boolean hasSu) {
        DataGhostApp.hasSu = hasSu;
    }

    public static boolean isWriteSmsPermissionOk() {
        return isWriteSmsPermissionOk;
    }

    public static void setWriteSmsPermissionOk(boolean isWriteSmsPermissionOk) {
        DataGhostApp.isWriteSmsPermissionOk = isWriteSmsPermissionOk;
    }

    public static boolean isGionee() {
        return isGionee;
    }

    public static void setGionee(boolean isGionee) {
        DataGhostApp.isGionee = isGionee;
    }

    /**
     * Returns the same field as getRootStoragePath.
     */
    public static String getRootStoagePath() {
        return rootStoragePath;
    }

	public static String getRootStoragePath() {
		return rootStoragePath;
	}

	public static void setRootStoragePath(String rootStoragePath) {
		DataGhostApp.rootStoragePath = rootStoragePath;
	}

    public static boolean isCompatible() {
        return isCompatible;
    }

    public static void setCompatible(boolean isCompatible) {
        DataGhostApp.isCompatible = isCompatible;
    }

}
