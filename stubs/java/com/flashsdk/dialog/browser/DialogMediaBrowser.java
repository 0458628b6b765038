// Replacement for the com.flashsdk SDK (not served here): shows a saved photo or plays a saved video.
package com.flashsdk.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.flashsdk.R;
import com.flashsdk.dialog.DialogFileList;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.util.BitmapUtils;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.ScreenUtils;

import java.io.File;

public class DialogMediaBrowser extends DialogFragment {
    private final File file;

    public DialogMediaBrowser(File file) {
        this.file = file;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.flash_dialog_media_browser);
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.flash_layout_parent));
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.flash_header), R.drawable.flash_ic_back, v -> dismiss(), 0, null, file.getName());
        if (DialogFileList.hasExtension(file, DialogFileList.PHOTO_EXTENSIONS)) {
            ImageView iv = dialog.findViewById(R.id.flash_iv_media);
            iv.setVisibility(View.VISIBLE);
            iv.setImageBitmap(BitmapUtils.createBitmapRightOrientation(file.getAbsolutePath(), ScreenUtils.getScreenWidth(activity)));
        } else {
            VideoView videoView = dialog.findViewById(R.id.flash_video_view);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.start();
        }
        return dialog;
    }
}
