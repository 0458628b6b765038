/*
 * Plays a video on a surface view, lets the user pick a blur level with a seek bar, and saves the
 * video currently shown to a file the user chooses. A level above zero runs an FFmpeg command that
 * blurs the original into a cache file. When that file comes back non-empty, it replaces the
 * original in the player. Shared state ties the steps together: videoPathEdit is both what plays
 * and what gets saved, and blurLevel/blurLevelTemp track the committed and the pending level.
 * onCreateDialog must run initUI first, because it creates the popup and the surface callback that
 * the listeners and the FFmpeg handler later use, and the player exists only once the surface
 * does.
 */
package com.ellazo.blurphoto.dialog;

import static com.flashsdk.ad.AdmobAd.loadAdmobNative;
import static com.flashsdk.helper.ThemeHelper.setBackground;
import static com.flashsdk.helper.ThemeHelper.setBackgroundFill;
import static com.flashsdk.helper.ThemeHelper.setBackgroundFooter;
import static com.flashsdk.helper.ThemeHelper.setImageViewBlack;
import static com.flashsdk.helper.ThemeHelper.setSeekBar;
import static com.flashsdk.helper.ThemeHelper.setSeekBarBlack;
import static com.flashsdk.helper.ThemeHelper.setTextViewBlack;
import static com.flashsdk.helper.view.HeaderViewHelper.setup;
import static com.flashsdk.util.DialogUtils.enableShowDialogFragment;
import static com.flashsdk.util.DialogUtils.getNewDialog;
import static com.flashsdk.util.StringUtils.isStringNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.databinding.DialogBlurVideoBinding;
import com.ellazo.blurphoto.handler.FFmpegHandler;
import com.ellazo.blurphoto.util.FFmpegUtils;
import com.ellazo.blurphoto.util.file.CacheDirUtils;
import com.flashsdk.ad.callback.OnLoadAdListener;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.callback.picker.OnConfirmSaveFileListener;
import com.flashsdk.controller.FileController;
import com.flashsdk.dialog.DialogConfirmSaveFile;
import com.flashsdk.dialog.browser.DialogMediaBrowser;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.helper.view.ViewHelper;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.view.popup.PopupView;
import com.flashsdk.view.popup.PopupViewFull;

import java.io.File;
import java.io.IOException;

/**
 * Dialog fragment whose own onClick handles only the play/pause button; every other control gets
 * its own anonymous listener.
 */
public class DialogBlurVideo extends DialogFragment implements OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private DialogBlurVideoBinding binding;
    /**
     * Null until the surface is first created. It is set back to null in onDestroy, which also
     * stops the position poller.
     */
    @Nullable
    private MediaPlayer videoPlayer;
    /**
     * videoPathEdit is the file currently loaded in the player and the source of every save.
     * videoPathEditTemp is the output path of the latest FFmpeg run, which is adopted only on a
     * usable finish.
     */
    private String videoPathEdit, videoPathEditTemp;
    private Handler handler;
    /**
     * blurLevel is the level of the video loaded now. blurLevelTemp is the level asked of the
     * running command and is copied into blurLevel only when that run finishes with output; on
     * cancel the seek bar returns to blurLevel.
     */
    private int blurLevel = 0, blurLevelTemp = 0;
    private PopupViewFull popupViewFull;
    private FFmpegHandler fFmpegHandler;
    private final String videoPathOrigin;
    private final OnAnyActionListener onAnyActionListener;

    /**
     * Every blur run reads from this original path, never from an earlier blurred file, so levels
     * do not stack: choosing 5 and then 8 gives the original blurred at 8.
     */
    public DialogBlurVideo(String videoPathOrigin, OnAnyActionListener onAnyActionListener) {
        this.videoPathOrigin = videoPathOrigin;
        this.onAnyActionListener = onAnyActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = getNewDialog(activity);
        // Keeps the screen awake while long encodes run; onDestroy clears the flag.
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        binding = DialogBlurVideoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The back key is consumed on ACTION_UP and returning true stops the default dismiss, so
        // leaving goes only through the popup's OK button; other keys return false and keep their
        // default handling.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen),
                            getString(R.string.cancel), getString(R.string.ok), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupView.dismiss();
                                    DialogBlurVideo.this.dismiss();
                                }
                            });
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        initUI();
        initTheme();
        initListener();
        initFFmpeg();
        return dialog;
    }

    private void initUI() {
        setup(activity, binding.header, R.drawable.ic_arrow_left, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                DialogBlurVideo.this.dismiss();
            }
        }, R.drawable.ic_circle_done_fill, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // The confirm dialog is shown only when the tag check on the child fragment
                // manager allows it.
                if (enableShowDialogFragment(getChildFragmentManager(), "DialogConfirmSaveFile")) {
                    new DialogConfirmSaveFile(false, "mp4", new OnConfirmSaveFileListener() {
                        @Override
                        public void onWhatAnAdAndSaveFile(File file) {

                        }

                        @Override
                        public void onRemoveAds() {

                        }

                        @Override
                        public void onSaveFile(@NonNull File destinationFile) {
                            popupViewFull.show();
                            popupViewFull.updateMessage(getString(R.string.processing));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The saved-location folder is created before the copy so that
                                    // the destination's parent exists.
                                    FileHelper.createFolder(new File(FileController.getSavedLocation(activity)));
                                    // Copies videoPathEdit, which is the original at level 0 or
                                    // the latest accepted blurred cache file.
                                    boolean isSaveSuccess = FileHelper.copyFile(new File(videoPathEdit), destinationFile);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSaveSuccess) {
                                                popupViewFull.dismiss();
                                                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaBrowser")) {
                                                    new DialogMediaBrowser(destinationFile).show(getChildFragmentManager(), "DialogMediaBrowser");
                                                }
                                            } else {
                                                popupViewFull.setDone(getString(R.string.error_storage));
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }).show(getChildFragmentManager(), "DialogConfirmSaveFile");
                }
                // Called on every tap of the done button, before any save has started or finished.
                onAnyActionListener.onSuccessful();
            }
        }, getString(R.string.bp_blur_video));
        // Sets the label once from the initial progress; the level listener keeps it in sync after
        // that.
        binding.tvLevelValue.setText(String.valueOf(binding.seekBarLevel.getProgress()));

        popupViewFull = new PopupViewFull(activity);
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
        // The popup's cancel button asks the handler to stop the running FFmpeg command.
        popupViewFull.setOnClickCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fFmpegHandler.cancelExecute(true);
            }
        });
        // The player is built on the first surfaceCreated because it needs a holder to draw on.
        // When the surface is created again later, the existing player is only re-attached to the
        // new holder, so the loaded file and its position are kept.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (videoPlayer == null) {
                    videoPlayer = new MediaPlayer();
                    initVideo(holder, videoPathOrigin, true);
                } else {
                    videoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
    }

    private void initTheme() {
        setBackground(activity, binding.layoutParent);
        setBackgroundFooter(activity, binding.footer);
        setBackgroundFill(activity, binding.layoutMediaController);
        setImageViewBlack(activity, binding.ivPlay);
        setSeekBarBlack(activity, binding.seekBar);
        setTextViewBlack(activity, binding.chrCurrentTime);
        setTextViewBlack(activity, binding.chrTotalTime);

        setSeekBar(activity, binding.seekBarLevel);
        setTextViewBlack(activity, binding.tvLevel);
        setTextViewBlack(activity, binding.tvLevelValue);
    }

    private void initListener() {
        binding.ivPlay.setOnClickListener(this);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // From API 26, SEEK_CLOSEST seeks to the exact position; the older overload may
                // land on a nearby sync frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    videoPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
                } else {
                    videoPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        // The label follows the thumb live, but processing starts only when the user lets go, so
        // dragging does not start a run at each step.
        binding.seekBarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.tvLevelValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback is paused before a new file is produced or loaded, so the play icon
                // matches the player afterwards.
                if (videoPlayer.isPlaying()) {
                    pausePlayer();
                }

                // A positive level starts an FFmpeg run whose progress and result arrive through
                // the handler in initFFmpeg; level 0 needs no command and reloads the original
                // directly.
                if (seekBar.getProgress() > 0) {
                    popupViewFull.show();
                    popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), "0%"));
                    popupViewFull.updateProgressBar(0);
                    // Each run writes to a new path from CacheDirUtils, so a failed or cancelled
                    // run does not overwrite the file being played.
                    videoPathEditTemp = CacheDirUtils.getPathVideoMultiName(activity);
                    blurLevelTemp = seekBar.getProgress();
                    String[] command = FFmpegUtils.blurVideo(videoPathOrigin, videoPathEditTemp, blurLevelTemp);
                    fFmpegHandler.executeFFmpegCmd(command);
                } else {
                    blurLevel = 0;
                    initVideo(null, videoPathOrigin, false);
                }
            }
        });
    }

    private void initFFmpeg() {
        // The Handler is created in onCreateDialog on the main thread and so takes the main
        // looper; all of these cases therefore run on the UI thread and can update views.
        fFmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A run can report after the dialog is gone, when its views and player are
                // released. Its messages are then dropped.
                if (getContext() == null) return;
                switch (msg.what) {
                    // progress update, percent in arg1
                    case FFmpegHandler.MSG_PROGRESS: {
                        int progress = msg.arg1;
                        popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), progress + "%"));
                        popupViewFull.updateProgressBar(progress);
                        break;
                    }
                    // command finished, use the output if it was written
                    case FFmpegHandler.MSG_FINISH: {
                        // The run counts as usable only if the output exists and has a length
                        // above zero. Otherwise the popup shows an error, and the previous video
                        // and blurLevel stay in place.
                        if (new File(videoPathEditTemp).exists() && new File(videoPathEditTemp).length() > 0L) {
                            popupViewFull.dismiss();
                            blurLevel = blurLevelTemp;
                            initVideo(null, videoPathEditTemp, false);
                        } else {
                            popupViewFull.setDone(getString(R.string.error_general));
                        }
                        break;
                    }
                    // restore the previous level and delete the temporary output
                    case FFmpegHandler.MSG_CANCEL: {
                        popupViewFull.dismiss();
                        // setProgress fires onProgressChanged, which resets the label, but not
                        // onStopTrackingTouch, so restoring the level does not start another run.
                        binding.seekBarLevel.setProgress(blurLevel);
                        // The partial output is deleted on a worker thread to keep file I/O off
                        // the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStringNull(videoPathEditTemp) && new File(videoPathEditTemp).exists()) {
                                    FileHelper.deleteFileSingle(new File(videoPathEditTemp));
                                }
                            }
                        }).start();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Loads videoPath into the existing player. It is called with the holder and isLoadAd true
     * only from the first surfaceCreated; reloads pass null and false.
     */
    private void initVideo(@Nullable SurfaceHolder holder, String videoPath, boolean isLoadAd) {
        // Set before loading, so a later save copies the file now on screen.
        videoPathEdit = videoPath;
        if (videoPlayer != null) {
            // stop and reset return the player to its idle state, which setDataSource needs when a
            // file was already loaded.
            videoPlayer.stop();
            videoPlayer.reset();

            try {
                videoPlayer.setDataSource(videoPathEdit);
                // Only the first load has a holder; reloads do not set the display again.
                if (holder != null) {
                    videoPlayer.setDisplay(holder);
                }
                videoPlayer.prepare();
                // start followed at once by pause leaves the player in the paused state, from
                // which the play button's start resumes.
                videoPlayer.start();
                videoPlayer.pause();
                videoPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        binding.ivPlay.setImageResource(R.drawable.ic_play);
                    }
                });
            } catch (IOException e) {
            }
        }
        // A chronometer shows now minus base, so a base of now minus the duration shows the total
        // length: a 90000 ms video shows 01:30.
        binding.chrTotalTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getDuration());
        // The seek bar works in milliseconds, so its progress maps straight to seekTo and
        // getCurrentPosition.
        binding.seekBar.setMax(videoPlayer.getDuration());
        // The poller is created only once across reloads. Every 100 ms it copies the position, for
        // example 12345 ms, into the seek bar and the current-time chronometer, and it stops
        // reposting once the player is null.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null) {
                        binding.seekBar.setProgress(videoPlayer.getCurrentPosition());
                        binding.chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getCurrentPosition());
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
        // The new video's size can differ from the previous one, for example after a reload, so
        // the surface is fitted again each time.
        setViewFitScreen();


        // The native ad is requested only on the first load, not on each blur reload.
        if (isLoadAd) {
            loadAdmobNative(activity, binding.layoutAd, getString(R.string.ad_id_native_blur_video), false, false,
                    getResources().getDimensionPixelSize(R.dimen.padding_normal), new OnLoadAdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad() {
                        }

                        // Removing the ad changes the space left for the video, so the surface is
                        // fitted again.
                        @Override
                        public void onAdRemoved() {
                            setViewFitScreen();
                        }
                    });
        }
    }

    private void setViewFitScreen() {
        // The listener removes itself on its first call, so it runs once, after layout, when
        // layoutMax has real sizes. Those sizes and the video's size go to
        // ViewHelper.setViewFitParent for the surface view.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewHelper.setViewFitParent(new Size(binding.layoutMax.getWidth(), binding.layoutMax.getHeight()),
                        new Size(videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight()), binding.surfaceView);
            }
        });
    }

    private void pausePlayer() {
        // The icon is set even when the player was not playing, so the icon always ends up showing
        // play.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        binding.ivPlay.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            // Toggles playback and switches the icon to match; the completion listener puts the
            // play icon back at the end of the video.
            if (videoPlayer.isPlaying()) {
                pausePlayer();
            } else {
                videoPlayer.start();
                binding.ivPlay.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses when the fragment leaves the foreground. The null check covers a pause before the
        // surface ever created a player.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            pausePlayer();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (dialog.getWindow() != null) {
            // Undoes the keep-screen-on flag added in onCreateDialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The processing popup goes with the dialog.
        popupViewFull.dismiss();
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
            // After release the player cannot be reused. Setting it to null lets the poller's
            // check end the polling loop.
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }
}
