package com.obtatec.dataghost.sdk.host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the other phone as a whole: the same app under Robolectric in a second JVM (its own
 * statics, files and storage), running one JUnit class given by the test with the settings it
 * passes as system properties, after this JVM's server settings; the two phones talk over loopback.
 */
public class OtherPhone {
    private final Process process;
    private final File log;

    private OtherPhone(Process process, File log) {
        this.process = process;
        this.log = log;
    }

    public static OtherPhone start(Class<?> testClass, Map<String, String> settings) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("-Drobolectric.usePreinstrumentedJars=false");
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("dataghost.") || key.startsWith("zaltavia.") || key.startsWith("appupgrade.")) {
                command.add("-D" + key + "=" + System.getProperty(key)); // its servers are on loopback too
            }
        }
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            command.add("-D" + setting.getKey() + "=" + setting.getValue());
        }
        command.add("org.junit.runner.JUnitCore");
        command.add(testClass.getName());
        File log = File.createTempFile("other-phone", ".log");
        log.deleteOnExit();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        return new OtherPhone(process, log);
    }

    /** Waits for the other phone's run to end; its exit code (0 when its test passed), or -1 after the time-out. */
    public int waitFor(long seconds) throws InterruptedException {
        if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            return -1;
        }
        return process.exitValue();
    }

    /** What the other phone's run printed. */
    public String output() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    public void stop() {
        process.destroyForcibly();
    }
}
