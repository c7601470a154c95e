package com.obtatec.dataghost.data.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obtatec.dataghost.data.utils.CommandOperations;
import com.obtatec.dataghost.data.utils.CommandOperations.CommandResult;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the phone's shells: sh, su and the vendor su (granted or refused as the run says),
 * busybox (its applets are the host's own tar/chown), pm (install/uninstall go to Robolectric's
 * package manager) and restorecon (nothing to relabel here). Commands run with the host's /bin/sh
 * inside a folder that plays the device root: the working directory is that folder and quoted
 * '/data/...' paths are taken inside it. An APK here is a properties file naming its package
 * (see {@link #writeApk}). A real su never runs.
 */
public class DeviceShell implements CommandOperations.Shell {
    private static final Pattern QUOTED_DATA = Pattern.compile("'(/data/[^']*)'");
    private static final Pattern BUSYBOX = Pattern.compile("^\\S*/busybox\\s+");
    private static int nextUid = 10100;

    private final File root;
    private final boolean rooted;
    private final Context context;
    private final List<String> commands = new ArrayList<String>();

    private DeviceShell(File root, boolean rooted, Context context) {
        this.root = root;
        this.rooted = rooted;
        this.context = context;
    }

    /** Installs the shell for this run; the setting is the folder that plays the device root. */
    public static DeviceShell install(File deviceRoot, boolean rooted, Context context) {
        deviceRoot.mkdirs();
        DeviceShell shell = new DeviceShell(deviceRoot, rooted, context);
        CommandOperations.setShell(shell);
        return shell;
    }

    public static void uninstall() {
        CommandOperations.setShell(null);
    }

    /** Writes an APK of this stand-in: the package it installs. */
    public static void writeApk(File apk, String packageName, int versionCode) throws Exception {
        Properties p = new Properties();
        p.setProperty("package", packageName);
        p.setProperty("versionCode", String.valueOf(versionCode));
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        p.store(out, "apk");
        out.close();
    }

    /** Installs a package as the phone's package manager would, its data under the device root. */
    public PackageInfo installPackage(String packageName, String apkPath, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        info.applicationInfo.dataDir = "/data/data/" + packageName;
        info.applicationInfo.uid = nextUid++;
        info.applicationInfo.name = packageName;
        // a package installed again is no longer one of Robolectric's deleted packages
        Set<String> deleted = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "deletedPackages");
        deleted.remove(packageName);
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /** The folder a device path lands in. */
    public File file(String devicePath) {
        return new File(root, devicePath);
    }

    public List<String> getCommands() {
        return commands;
    }

    public CommandResult run(String shell, String[] lines, boolean isNeedResultMsg) {
        boolean asRoot = !"sh".equals(shell);
        if (asRoot && !rooted) {
            return new CommandResult(1, "", shell + ": permission denied");
        }
        StringBuilder out = new StringBuilder();
        StringBuilder err = new StringBuilder();
        int result = 0;
        for (String line : lines) {
            commands.add(shell + "$ " + line);
            result = runLine(line.trim(), asRoot, out, err);
            if (result != 0) {
                break;
            }
        }
        return new CommandResult(result, isNeedResultMsg ? out.toString() : null, isNeedResultMsg ? err.toString() : null);
    }

    private int runLine(String line, boolean asRoot, StringBuilder out, StringBuilder err) {
        try {
            if (line.equals("id")) {
                out.append(asRoot ? "uid=0(root) gid=0(root)\n" : "uid=10001(app) gid=10001(app)\n");
                return 0;
            }
            if (line.startsWith("pm install -r ")) {
                return pmInstall(unquote(line.substring("pm install -r ".length())), err);
            }
            if (line.startsWith("pm uninstall ")) {
                shadowOf(context.getPackageManager()).deletePackage(unquote(line.substring("pm uninstall ".length())));
                out.append("Success\n");
                return 0;
            }
            if (line.startsWith("restorecon ")) {
                return 0;
            }
            String command = line;
            if (BUSYBOX.matcher(line).find()) {
                command = busybox(BUSYBOX.matcher(line).replaceFirst(""));
            }
            Matcher m = QUOTED_DATA.matcher(command);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement("'" + root.getAbsolutePath() + m.group(1) + "'"));
            }
            m.appendTail(sb);
            Process process = new ProcessBuilder("/bin/sh", "-c", sb.toString()).directory(root).start();
            out.append(read(process.getInputStream()));
            err.append(read(process.getErrorStream()));
            return process.waitFor();
        } catch (Exception e) {
            err.append(e);
            return 1;
        }
    }

    /** busybox tar takes its options anywhere; the host's tar wants them before the paths */
    private static String busybox(String command) {
        if (!command.startsWith("tar ")) {
            return command;
        }
        StringBuilder options = new StringBuilder();
        StringBuilder rest = new StringBuilder();
        for (String token : command.substring(4).split(" ")) {
            (token.startsWith("--exclude=") ? options : rest).append(' ').append(token);
        }
        return "tar" + options + rest;
    }

    private int pmInstall(String apkPath, StringBuilder err) throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(apkPath);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        String packageName = p.getProperty("package");
        if (packageName == null) {
            err.append("Failure [INSTALL_FAILED_INVALID_APK]\n");
            return 1;
        }
        installPackage(packageName, apkPath, Integer.parseInt(p.getProperty("versionCode", "1")));
        file("/data/data/" + packageName).mkdirs();
        return 0;
    }

    private static String unquote(String arg) {
        arg = arg.trim();
        return arg.startsWith("'") && arg.endsWith("'") ? arg.substring(1, arg.length() - 1) : arg;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("utf-8");
    }
}
