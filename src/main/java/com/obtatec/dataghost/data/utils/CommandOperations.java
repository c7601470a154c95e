/*
 * Runs lists of shell commands and returns exit code, stdout and stderr as a CommandResult. Every
 * call goes through the four-argument execCommand. When a Shell has been installed with setShell,
 * both plain and root requests go to it along with the chosen shell name. Without a Shell, root
 * requests fail at once with -1, and plain ones are written line by line to a local sh started in
 * /. Root detection runs "id" through a candidate root command and looks for uid=0, and
 * hasRootPermission caches that answer until the next setShell.
 */
package com.obtatec.dataghost.data.utils;

import android.text.TextUtils;

import com.obtatec.dataghost.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 执行 shell 命令（普通 sh 或 root shell）。root 命令只交给装上的设备 shell（setShell），
 * 没有它时当作没有 root：本进程从不自己启动 su。
 */
public class CommandOperations {
    public static final String COMMAND_SU = "su";
    public static final String COMMAND_AMIGO_SU = "amigosu";
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";

    /** 设备的 shell：按 shell 名（sh、su 或厂商 su）执行一组命令，工作目录为设备根目录 */
    public interface Shell {
        /**
         * checkRoot counts a run as root only when result is 0 and successMsg contains uid=0, so
         * an implementation must fill successMsg whenever isNeedResultMsg is true.
         */
        CommandResult run(String shell, String[] commands, boolean isNeedResultMsg);
    }

    /**
     * execCommand reads this into a local once, so a concurrent setShell cannot swap it between
     * the null check and the call.
     */
    private static volatile Shell deviceShell = null;
    /**
     * Three states: null means not probed yet. setShell resets it because the root answer depends
     * on which Shell is installed.
     */
    private static volatile Boolean rootPermission = null;

    public static void setShell(Shell shell) {
        deviceShell = shell;
        rootPermission = null;
    }

    /** 结果会缓存，界面线程调用也不会每次起 shell */
    public static boolean hasRootPermission() {
        // Two threads can both find null and both probe; the race only costs an extra probe, and
        // the last write wins.
        Boolean cached = rootPermission;
        if (cached == null) {
            // The vendor command is tried first, and || skips the plain su probe when the vendor
            // command already succeeds.
            cached = hasAmigoSu() || hasSu();
            rootPermission = cached;
        }
        return cached;
    }

    public static boolean hasAmigoSu() {
        return checkRoot(COMMAND_AMIGO_SU);
    }

    public static boolean hasSu() {
        return checkRoot(COMMAND_SU);
    }

    /** 能用的 root 命令（厂商 su 优先），没有 root 时为 null */
    public static String getRootCommand() {
        // This result is not cached: each call probes again, which can mean two shell runs.
        if (hasAmigoSu()) {
            return COMMAND_AMIGO_SU;
        }
        return hasSu() ? COMMAND_SU : null;
    }

    private static boolean checkRoot(String rootCommand) {
        // Output messages are requested because the uid check reads stdout.
        CommandResult result = execCommand(new String[] { "id" }, true, true, rootCommand);
        return result.getResult() == 0 && result.getSuccessMsg() != null && result.getSuccessMsg().contains("uid=0");
    }

    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        return execCommand(commands, isRoot, true);
    }

    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Root requests made through these shorter overloads always use plain su.
        return execCommand(commands, isRoot, isNeedResultMsg, COMMAND_SU);
    }

    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg,
            String rootCommand) {
        // A null or empty command list returns -1 without starting any shell.
        if (commands == null || commands.length == 0) {
            return new CommandResult(-1, null, null);
        }
        // An empty rootCommand falls back to su. When isRoot is false, sh is used and rootCommand
        // is ignored.
        String shell = isRoot ? (TextUtils.isEmpty(rootCommand) ? COMMAND_SU : rootCommand) : COMMAND_SH;
        Shell device = deviceShell;
        if (device != null) {
            return device.run(shell, commands, isNeedResultMsg);
        }
        // Without an installed Shell no su process is started here. The "no root shell" error text
        // lets callers tell this case apart from a command that failed.
        if (isRoot) {
            LogUtil.e("没有可用的root shell: " + shell);
            return new CommandResult(-1, null, "no root shell");
        }
        return runProcess(commands, isNeedResultMsg);
    }

    private static CommandResult runProcess(String[] commands, boolean isNeedResultMsg) {
        Process process = null;
        try {
            // The commands go in through stdin rather than as arguments, so one sh runs them in
            // order and state such as a cd carries over between lines.
            process = new ProcessBuilder(COMMAND_SH).directory(new File("/")).start();
            OutputStream os = process.getOutputStream();
            for (String command : commands) {
                // Null entries are skipped instead of failing the whole batch.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes("utf-8"));
                os.write(COMMAND_LINE_END.getBytes());
            }
            // Sending exit and then closing stdin lets sh end; otherwise waitFor would keep
            // waiting for more input.
            os.write(COMMAND_EXIT.getBytes());
            os.flush();
            os.close();
            // Output is always read, even when isNeedResultMsg is false, and is only left out of
            // the result afterwards.
            String out = readAll(process.getInputStream());
            String err = readAll(process.getErrorStream());
            int result = process.waitFor();
            return new CommandResult(result, isNeedResultMsg ? out : null, isNeedResultMsg ? err : null);
        } catch (Exception e) {
            LogUtil.e(e);
            return new CommandResult(-1, null, String.valueOf(e));
        } finally {
            // destroy runs in finally, so the process is released even when an exception happens
            // partway through.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        // Bytes are collected first and decoded once, so a multibyte character split across two
        // reads is still decoded correctly.
        return bos.toString("utf-8");
    }

    /** 命令结果：result 为 0 表示成功 */
    public static class CommandResult {
        private final int result;
        private final String successMsg;
        private final String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        public int getResult() {
            return result;
        }

        public String getSuccessMsg() {
            return successMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
