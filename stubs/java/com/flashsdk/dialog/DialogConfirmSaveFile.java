// Replacement for the com.flashsdk SDK (not served here): asks for the name of the file to save.
package com.flashsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.flashsdk.R;
import com.flashsdk.callback.picker.OnConfirmSaveFileListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.controller.FileController;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The file goes in the saved location as name.extension. With showAdOptions, an unpaid user
 * can also watch an ad to save or go to remove the ads.
 */
public class DialogConfirmSaveFile extends DialogFragment {
    private final boolean isPhoto;
    private final String extension;
    private final boolean showAdOptions;
    private final OnConfirmSaveFileListener listener;

    public DialogConfirmSaveFile(boolean isPhoto, String extension, OnConfirmSaveFileListener listener) {
        this(isPhoto, extension, false, listener);
    }

    public DialogConfirmSaveFile(boolean isPhoto, String extension, boolean showAdOptions, OnConfirmSaveFileListener listener) {
        this.isPhoto = isPhoto;
        this.extension = extension;
        this.showAdOptions = showAdOptions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.flash_dialog_confirm_save_file);
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.flash_layout_parent));
        ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.flash_tv_title));
        EditText etName = dialog.findViewById(R.id.flash_et_name);
        ThemeHelper.setTextViewBlack(activity, etName);
        etName.setText((isPhoto ? "Photo_" : "Video_") + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        TextView tvError = dialog.findViewById(R.id.flash_tv_error);
        View.OnClickListener save = v -> {
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                tvError.setVisibility(View.VISIBLE);
                return;
            }
            dismiss();
            File file = new File(FileController.getSavedLocation(activity), name + "." + extension);
            if (v.getId() == R.id.flash_btn_save) listener.onSaveFile(file);
            else listener.onWhatAnAdAndSaveFile(file);
        };
        dialog.findViewById(R.id.flash_btn_save).setOnClickListener(save);
        View btnWatchAd = dialog.findViewById(R.id.flash_btn_watch_ad);
        View btnRemoveAds = dialog.findViewById(R.id.flash_btn_remove_ads);
        int adOptions = showAdOptions && AppController.enableShowAds(activity) ? View.VISIBLE : View.GONE;
        btnWatchAd.setVisibility(adOptions);
        btnRemoveAds.setVisibility(adOptions);
        btnWatchAd.setOnClickListener(save);
        btnRemoveAds.setOnClickListener(v -> {
            dismiss();
            listener.onRemoveAds();
        });
        dialog.findViewById(R.id.flash_btn_cancel).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
