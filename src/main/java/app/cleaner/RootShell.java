/*
 * Spawns a shell process per call, feeds all commands through stdin as one script and collects
 * stdout until the shell exits; every public method ends in run with either sh or su. Output of
 * all commands comes back concatenated, and the script's first line discards stderr.
 */
package app.cleaner;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs commands in one plain "sh" session or in one "su" session and returns what they wrote to
 * stdout (null if the shell could not be started). A timeout of -1 waits without limit, and no
 * caller passes another. The other names below stand for these two operations.
 */
public final class RootShell {
    private static final String TAG = "RootShell";

    public static String execShell(int timeout, List<String> commands) {
        return run("sh", commands);
    }

    public static String execRoot(int timeout, List<String> commands) {
        return run("su", commands);
    }

    public static String runScripts(int timeout, String... commands) {
        return execShell(timeout, Arrays.asList(commands));
    }

    public static String execute(int timeout, String command) {
        return execShell(timeout, Collections.singletonList(command));
    }

    public static String execute(int timeout, List<String> commands) {
        return execShell(timeout, commands);
    }

    public static String getCommandOutputs(int timeout, String command) {
        return execShell(timeout, Collections.singletonList(command));
    }

    public static String executeAsRoot(int timeout, List<String> commands) {
        return execRoot(timeout, commands);
    }

    public static String runAsRoot(int timeout, String command) {
        return execRoot(timeout, Collections.singletonList(command));
    }

    /** Looks only where a device keeps su; a desktop su on $PATH asks for a password. */
    public static boolean hasSuBinary() {
        // Only the file's existence is checked, not whether it can be run.
        for (String dir : new String[] {"/system/bin", "/system/xbin", "/sbin"}) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static String run(String shell, List<String> commands) {
        Process process = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // exec throws IOException when the shell cannot be started, which ends in the null
            // return.
            process = Runtime.getRuntime().exec(shell);
            OutputStream stdin = process.getOutputStream();
            // exec 2>/dev/null redirects stderr for the whole session, so error text does not mix
            // into the returned output.
            StringBuilder script = new StringBuilder("exec 2>/dev/null\n");
            for (String command : commands) {
                script.append(command).append('\n');
            }
            // exit ends the shell after the last command, so stdout reaches end of stream.
            script.append("exit\n");
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                stdin.write(script.toString().getBytes());
                // Closing stdin also tells the shell no more input follows.
                stdin.close();
            } catch (Exception e) {
                // The shell ended early (e.g. su refused); what it wrote is still read below.
            }
            InputStream stdout = process.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            // Read fully before waitFor so a large output cannot fill the pipe and block the
            // process.
            while ((n = stdout.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the output read so far is still
            // returned.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.e(TAG, shell + ": " + e);
            return null;
        } finally {
            if (process != null) {
                // destroy runs on every path, ending a shell still alive after an interrupt or
                // error.
                process.destroy();
            }
        }
        // An empty string when the commands printed nothing; null comes only from a failure in the
        // catch above.
        return out.toString();
    }
}
