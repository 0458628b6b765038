// Replacement for the com.flashsdk SDK (not served here): full-screen dialogs and a guard against showing a dialog fragment twice.
package com.flashsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

public class DialogUtils {
    /** The theme of every SDK screen: a full-screen window, with no status bar above its content. */
    static final int THEME = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    /** A dialog without title whose window fills the screen over a transparent background. */
    public static Dialog getNewDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, THEME);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /** True when no fragment with this tag is added yet. */
    public static boolean enableShowDialogFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) == null;
    }
}
