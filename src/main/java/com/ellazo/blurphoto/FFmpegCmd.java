/*
 * Runs an ffmpeg command line as a child process, on a new thread for each execute call, with its
 * error output merged into its standard output. The first "Duration:" token gives the input
 * length, and each later "time=" token becomes a percentage for onProgress. The listener gets
 * onBegin first and onEnd last. The static process and cancelled fields are shared between that
 * thread and cancelTask, which may arrive before, during or after the process starts.
 */
package com.ellazo.blurphoto;

import com.ellazo.blurphoto.callback.OnHandleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg command line with the machine's ffmpeg program on a worker thread, reporting
 * progress parsed from its output.
 */
public class FFmpegCmd {

    /**
     * Matches a timestamp such as "Duration: 00:01:30.50", with hours, minutes and fractional
     * seconds in groups 1 to 3.
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    private static volatile Process process;
    private static volatile boolean cancelled;

    /**
     * cmd starts with "ffmpeg". onEnd gets the exit code and the last output line.
     */
    public static void execute(String[] cmd, OnHandleListener listener) {
        // Reset before the thread starts, so a cancelTask made after execute returns applies to
        // this run.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, listener);
            }
        }).start();
    }

    private static void runCommand(String[] cmd, OnHandleListener listener) {
        listener.onBegin();
        // Copied into an ArrayList because the Arrays.asList view is fixed-size and cannot take
        // the insert. For example, {"ffmpeg", "-i", "a.mp4", "b.mp4"} becomes ffmpeg -y -nostdin
        // -i a.mp4 b.mp4.
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        // Never ask on stdin, overwrite the output.
        args.addAll(1, Arrays.asList("-y", "-nostdin"));
        int code;
        String message = "";
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            // Published so that cancelTask on another thread can destroy it.
            process = p;
            // A cancel that came before the process was known ends it here.
            if (cancelled) {
                p.destroy();
            }
            long duration = 0;
            // Progress lines end with \r, the others with \n.
            Scanner out = new Scanner(p.getInputStream()).useDelimiter("[\r\n]+");
            while (out.hasNext()) {
                message = out.next();
                Matcher m = DURATION.matcher(message);
                // Only the first Duration token counts, so later inputs cannot change the base.
                if (duration == 0 && m.find()) {
                    duration = millis(m);
                }
                m = TIME.matcher(message);
                if (duration > 0 && m.find()) {
                    // With duration 120000 and time=00:00:30.00, 30000*100/120000 gives 25. The
                    // cap keeps overshooting times at 100.
                    listener.onProgress((int) Math.min(100, millis(m) * 100 / duration), (int) duration);
                }
            }
            // Reached once the output stream has closed, and waits for the exit status.
            code = p.waitFor();
        } catch (Exception e) {
            // Covers a failed start or parse, and an exception thrown by a listener; the
            // exception's message may be null.
            code = -1;
            message = e.getMessage();
        }
        // Cleared so that a later cancelTask does not destroy a process that has already ended.
        process = null;
        listener.onEnd(code, message);
    }

    private static long millis(Matcher m) {
        // "01:02:03.45" gives (3600 + 120) * 1000 + 3450 = 3723450 milliseconds.
        return (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }

    /**
     * true ends the running ffmpeg process, or the one that the last execute is starting; its
     * onEnd then follows.
     */
    public static void cancelTask(boolean cancel) {
        if (cancel) {
            // Set before reading process, so a run whose process has not started yet destroys it
            // as soon as it starts.
            cancelled = true;
            Process p = process;
            if (p != null) {
                p.destroy();
            }
        }
    }
}
