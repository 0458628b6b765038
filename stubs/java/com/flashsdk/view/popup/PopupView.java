// Replacement for the com.flashsdk SDK (not served here): a small popup showing work in progress, then a message with buttons.
package com.flashsdk.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flashsdk.R;
import com.flashsdk.helper.ThemeHelper;

public class PopupView {
    protected final Dialog dialog;
    protected final TextView tvMessage;
    protected final ProgressBar spinner;
    protected final ProgressBar progressBar;
    protected final Button btnCancel;
    protected final Button btnOk;

    public PopupView(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.flash_popup, null);
        dialog.setContentView(root);
        tvMessage = root.findViewById(R.id.popup_message);
        spinner = root.findViewById(R.id.popup_spinner);
        progressBar = root.findViewById(R.id.popup_progress);
        btnCancel = root.findViewById(R.id.popup_cancel);
        btnOk = root.findViewById(R.id.popup_ok);
        tvMessage.setText(R.string.processing);
        ThemeHelper.setBackground(activity, root);
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setTextViewColor(activity, btnCancel);
        ThemeHelper.setTextViewColor(activity, btnOk);
    }

    /** Shows the popup in its working state. */
    public void show() {
        showWorking();
        dialog.show();
    }

    /** Working state: the spinner, no buttons. */
    protected void showWorking() {
        spinner.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /** The message with a single OK that closes the popup. */
    public void setDone(String message) {
        setDone(message, null, dialog.getContext().getString(R.string.ok), v -> dismiss());
    }

    /** The message with Cancel (closes the popup) and OK (runs okListener). */
    public void setDone(String message, String cancel, String ok, View.OnClickListener okListener) {
        spinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(message);
        btnCancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText(ok);
        btnOk.setOnClickListener(okListener);
    }
}
