// Replacement for the com.flashsdk SDK (not served here): a popup with a progress bar, a message and Cancel for long work.
package com.flashsdk.view.popup;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.flashsdk.R;

public class PopupViewFull extends PopupView {
    private View.OnClickListener cancelListener;

    public PopupViewFull(Activity activity) {
        super(activity);
    }

    /** Working state: the progress bar from 0, and Cancel when a cancel listener is set. */
    @Override
    protected void showWorking() {
        spinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        btnOk.setVisibility(View.GONE);
        btnCancel.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(cancelListener);
    }

    public void setKeepScreenOn() {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setOnClickCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        btnCancel.setOnClickListener(listener);
    }

    public void updateMessage(String message) {
        tvMessage.setText(message);
    }

    /** Progress in percent, 0..100. */
    public void updateProgressBar(int progress) {
        progressBar.setProgress(progress);
    }
}
