/*
 * Runs the video blur editor against real ffmpeg and ffprobe processes on the host, with a
 * Robolectric media player standing in for playback. blurVideo makes clips with ffmpeg, picks them
 * through the video picker and follows the editor's cache directory: the copy.mp4 cache copy plus
 * at most one result file, which newest() checks. ShadowMediaPlayer hooks record every player
 * created, and surface() triggers the editor's surface callbacks so it makes one.
 * ffmpegEndMessages drives FFmpegHandler directly and reads the message codes it posts to a
 * main-looper Handler.
 */
package com.ellazo.blurphoto;

import static com.ellazo.blurphoto.TestSupport.idleFor;
import static com.ellazo.blurphoto.TestSupport.shown;
import static com.ellazo.blurphoto.TestSupport.startApp;
import static com.ellazo.blurphoto.TestSupport.waitUntil;
import static com.ellazo.blurphoto.handler.FFmpegHandler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.blurphoto.dialog.DialogBlurVideo;
import com.ellazo.blurphoto.handler.FFmpegHandler;
import com.ellazo.blurphoto.util.file.CacheDirUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoBlurTest {
    /**
     * Every MediaPlayer created while the test runs, in creation order; surface() returns the last
     * one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

    @Test
    public void blurVideo() throws Exception {
        // Every data source reports a 30000 ms duration, so seeking to 12000 is in range.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        movies.mkdirs();
        File mp4 = new File(movies, "clip.mp4");
        // run() splits commands on single spaces, so paths and filter arguments must contain none.
        run("ffmpeg -y -v error -f lavfi -i testsrc=duration=2:size=320x240:rate=25 -pix_fmt yuv420p -preset ultrafast " + mp4);
        run("ffmpeg -y -v error -f lavfi -i testsrc=duration=1:size=160x120:rate=10 " + movies + "/clip.mkv");
        MainActivity a = startApp();
        FragmentManager fm = a.getSupportFragmentManager();
        File cache = new File(CacheDirUtils.getPathVideoParent(a)), origin = new File(cache, "copy.mp4");

        // an mp4 opens the editor at once on its cache copy, nothing converted
        pick(a, "clip.mp4");
        DialogBlurVideo d = shown(fm, "DialogBlurVideo");
        Dialog v = d.requireDialog();
        MediaPlayer player = surface(v);
        // The cache holds only the copy: an mp4 opens without conversion.
        assertArrayEquals(new String[]{"copy.mp4"}, cache.list());
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), Files.readAllBytes(origin.toPath()));
        assertEquals(DataSource.toDataSource(origin.getPath()), shadowOf(player).getDataSource());
        assertEquals("0", ((TextView) v.findViewById(R.id.tv_level_value)).getText().toString());

        v.findViewById(R.id.iv_play).performClick();
        assertTrue(player.isPlaying());
        v.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());
        // setBar also calls onStopTrackingTouch, because the tests expect the editor to act only
        // when the user lets go of the bar.
        setBar(v.findViewById(R.id.seek_bar), 12000);
        idleFor(10);
        assertEquals(12000, player.getCurrentPosition());

        // a level runs gblur; the preview switches to the blurred result
        SeekBar level = v.findViewById(R.id.seek_bar_level);
        setBar(level, 4);
        Dialog popup = ShadowDialog.getLatestDialog();
        ProgressBar bar = popup.findViewById(R.id.popup_progress);
        // The blur runs while the progress popup shows; once it closes, the player must have been
        // switched to the one result file.
        waitUntil(() -> !popup.isShowing());
        assertTrue(bar.getProgress() > 0);
        File blurred = newest(cache);
        assertEquals(DataSource.toDataSource(blurred.getPath()), shadowOf(player).getDataSource());
        // The blurred first frame must have under a quarter of the original's edge energy.
        assertTrue(edges(blurred) * 4 < edges(origin));

        // cancel at once: the run stops, the level comes back, the temp file goes
        setBar(level, 9);
        popup.findViewById(R.id.popup_cancel).performClick();
        // After a cancel the cache is back to two files, the copy and the earlier result, and the
        // level bar is back to 4.
        waitUntil(() -> !popup.isShowing() && cache.list().length == 2);
        assertEquals(4, level.getProgress());
        assertEquals(blurred, newest(cache));
        assertEquals(DataSource.toDataSource(blurred.getPath()), shadowOf(player).getDataSource());

        // save copies the previewed file and opens the media browser
        v.findViewById(R.id.iv_right).performClick();
        Dialog save = ((DialogFragment) shown(d.getChildFragmentManager(), "DialogConfirmSaveFile")).requireDialog();
        ((EditText) save.findViewById(R.id.flash_et_name)).setText("blurred");
        save.findViewById(R.id.flash_btn_save).performClick();
        shown(d.getChildFragmentManager(), "DialogMediaBrowser");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BlurPhoto/blurred.mp4");
        assertArrayEquals(Files.readAllBytes(blurred.toPath()), Files.readAllBytes(saved.toPath()));
        // ffprobe exits 0 only when it can read the saved file.
        assertEquals(0, run("ffprobe -v error " + saved));

        // level 0 goes back to the original
        setBar(level, 0);
        assertEquals(DataSource.toDataSource(origin.getPath()), shadowOf(player).getDataSource());

        // the editor closes while a run goes on: the run's end loads nothing into the released player
        setBar(level, 6);
        v.findViewById(R.id.iv_left).performClick();
        // The wait ends only when no child processes of this JVM are left, so the cancelled run
        // has ended before the next pick.
        waitUntil(() -> !popup.isShowing() && ProcessHandle.current().children().count() == 0);

        // another format is converted first, with progress in the popup
        pick(a, "clip.mkv");
        ProgressBar convert = ShadowDialog.getLatestDialog().findViewById(R.id.popup_progress);
        DialogBlurVideo d2 = shown(fm, "DialogBlurVideo");
        assertTrue(convert.getProgress() > 0);
        // newest() expects exactly one file besides the copy, so the earlier result must be gone
        // and this is the converted mp4.
        File mp4Out = newest(cache);
        assertEquals(DataSource.toDataSource(mp4Out.getPath()), shadowOf(surface(d2.requireDialog())).getDataSource());
        assertEquals(0, run("ffprobe -v error " + mp4Out));
    }

    @Test
    public void ffmpegEndMessages() throws Exception {
        List<Integer> got = new ArrayList<>();
        FFmpegHandler h = new FFmpegHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // Only the message code is recorded, in arrival order.
                got.add(m.what);
            }
        });
        String[] quick = "ffmpeg -f lavfi -i testsrc=duration=0.2 -f null -".split(" ");
        // A null command is expected to end with MSG_FINISH and to post MSG_BEGIN exactly once.
        h.executeFFmpegCmd(null);
        assertEquals(MSG_FINISH, end(h, quick, got));
        assertEquals(1, Collections.frequency(got, MSG_BEGIN));
        // With isContinue set, a successful run ends with MSG_CONTINUE instead of MSG_FINISH.
        h.isContinue(true);
        assertEquals(MSG_CONTINUE, end(h, quick, got));
        h.isContinue(false);
        // a real-time run longer than any wait ends only through the cancel, even one tapped as it starts
        h.executeFFmpegCmd("ffmpeg -re -f lavfi -i testsrc=duration=25 -f null -".split(" "));
        h.cancelExecute(true);
        assertEquals(MSG_CANCEL, end(h, null, got));
        // After a cancel the handler still runs a later command to a normal finish.
        assertEquals(MSG_FINISH, end(h, quick, got));

        // a conversion that leaves no output is reported as not supported
        movies.mkdirs();
        // A text file named .avi gives the conversion no output.
        Files.writeString(new File(movies, "bad.avi").toPath(), "not a video");
        MainActivity a = startApp();
        pick(a, "bad.avi");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.popup_message);
        waitUntil(() -> message.getText().toString().equals(a.getString(R.string.file_not_supported)));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogBlurVideo"));
    }

    private static int end(FFmpegHandler h, String[] cmd, List<Integer> got) {
        if (cmd != null) h.executeFFmpegCmd(cmd);
        // Earlier codes such as MSG_BEGIN stay in the list; the wait ends when the last one is a
        // terminal code, which is removed so the next call waits for a new one.
        waitUntil(() -> !got.isEmpty() && List.of(MSG_FINISH, MSG_CONTINUE, MSG_CANCEL).contains(got.get(got.size() - 1)));
        return got.remove(got.size() - 1);
    }

    private static void pick(MainActivity a, String name) {
        a.findViewById(R.id.layout_3).performClick();
        ListView list = ((DialogFragment) shown(a.getSupportFragmentManager(), "DialogVideoPicker")).requireDialog().findViewById(R.id.flash_list);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++)
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) list.performItemClick(null, i, i);
    }

    /** Creates the editor's surface; returns the player it made. */
    private MediaPlayer surface(Dialog v) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // Calling surfaceCreated on each registered callback makes the editor create its player,
        // which the create listener adds to players.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        return players.get(players.size() - 1);
    }

    private static void setBar(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static File newest(File dir) {
        // Files named copy.* are skipped and exactly one other file must remain.
        File[] files = dir.listFiles((f, n) -> !n.startsWith("copy."));
        assertEquals(1, files.length);
        return files[0];
    }

    /** Energy of the horizontal steps in the green channel of the first frame: blur lowers it. */
    private static long edges(File video) throws Exception {
        File png = File.createTempFile("frame", ".png");
        run("ffmpeg -y -v error -i " + video + " -frames:v 1 " + png);
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 1; x < b.getWidth(); x++)
{
                // Shifting by 8 and masking with 255 takes the green channel; neighbours of 100
                // and 120 add 20*20 = 400 to the sum.
                int d = (b.getPixel(x, y) >> 8 & 255) - (b.getPixel(x - 1, y) >> 8 & 255);
                sum += d * d;
            }
        return sum;
    }

    private static int run(String cmd) throws Exception {
        // Output is discarded and the exit code returned, so callers test success by comparing
        // with 0.
        return new ProcessBuilder(cmd.split(" ")).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }
}
