/*
 * Shows a non-cancellable launch dialog and advances its progress bar one unit per main-thread
 * tick. Reaching the maximum closes the dialog and calls the listener passed to the constructor.
 * The tick is posted in onResume and removed in onPause, so progress only moves while the dialog
 * is resumed. The listener must be non-null because it is called unconditionally.
 */
package com.ellazo.blurphoto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ellazo.blurphoto.databinding.DialogSplashBinding;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.util.DialogUtils;

/**
 * Launch screen: logo, name and description while the progress bar fills in about 3 seconds
 * (one step of 100 every 30 ms); then it closes itself and reports onDismiss.
 */
public class DialogSplash extends DialogFragment {
    private static final int STEP_MS = 30;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * A main-looper handler, so every step runs on the UI thread, where the progress bar may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DialogSplashBinding binding;
    private Activity activity;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Progress is read back from the bar itself, so a splash that was paused and resumed
            // continues from the same value instead of restarting at 0.
            binding.progressBar.setProgress(binding.progressBar.getProgress() + 1);
            if (binding.progressBar.getProgress() < binding.progressBar.getMax()) {
                handler.postDelayed(this, STEP_MS);
            } else {
                // With max 100 and 30 ms per step, this branch runs on the 100th step, about 3 s
                // after the first resume.
                dismiss();
                onAnyScreenActionListener.onDismiss();
            }
        }
    };

    public DialogSplash(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogSplashBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Back press cannot close it; the timer is the only way out.
        setCancelable(false);

        initUI();
        initTheme();
        return dialog;
    }

    private void initUI() {
        binding.progressBar.setMax(100);
        binding.progressBar.setProgress(0);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setTextViewColor(activity, binding.tvAppName);
        ThemeHelper.setTextViewGray(activity, binding.tvDescription);
    }

    /**
     * The timer runs only while the screen is in front, so it never closes the splash after the
     * activity's state was saved; back from the background, it goes on where it stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(step, STEP_MS);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(step);
    }
}
