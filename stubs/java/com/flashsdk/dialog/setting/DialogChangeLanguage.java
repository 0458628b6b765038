// Replacement for the com.flashsdk SDK (not served here): picks the app language, then restarts the screen in it.
package com.flashsdk.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.flashsdk.R;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.util.DialogUtils;

public class DialogChangeLanguage extends DialogFragment {
    private final boolean isFirstTime;

    /** On the first run a language must be chosen, so the dialog cannot be cancelled. */
    public DialogChangeLanguage(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
        setCancelable(!isFirstTime);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.flash_dialog_change_language);
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.flash_layout_parent));
        View header = dialog.findViewById(R.id.flash_header);
        HeaderViewHelper.setup(activity, header, R.drawable.flash_ic_back, v -> dismiss(), 0, null, getString(R.string.flash_language));
        if (isFirstTime) header.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        String[] codes = getResources().getStringArray(R.array.flash_language_codes);
        ListView list = dialog.findViewById(R.id.flash_list_language);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.flash_language_names)) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                ThemeHelper.setTextViewBlack(activity, tv);
                return tv;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            AppController.setAppLanguage(activity, codes[position]);
            // Restarted without the splash and its app-open ad.
            Intent intent = new Intent(activity, activity.getClass());
            intent.putExtra("SHOW_APP_OPEN_AD", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
        return dialog;
    }
}
