// Replacement for the com.flashsdk SDK (not served here): settings for theme, main colour and language.
package com.flashsdk.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.flashsdk.R;
import com.flashsdk.adapter.MenuAdapter;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.callback.OnUpdateSettingsListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.util.DialogUtils;

public class DialogGeneralSettings extends DialogFragment {
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private final OnUpdateSettingsListener onUpdateSettingsListener;
    private Activity activity;
    private Dialog dialog;
    private MenuAdapter adapter;

    /** onAnyScreenActionListener may be null; its onDismiss runs when the dialog closes. */
    public DialogGeneralSettings(OnAnyScreenActionListener onAnyScreenActionListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = DialogUtils.getNewDialog(activity = requireActivity());
        dialog.setContentView(R.layout.flash_dialog_general_settings);
        adapter = new MenuAdapter(activity, getResources().getStringArray(R.array.flash_color_names),
                new int[]{0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA});
        ListView listColor = dialog.findViewById(R.id.flash_list_color);
        listColor.setAdapter(adapter);
        listColor.setOnItemClickListener((parent, view, position, id) -> {
            AppController.setAppMainColor(activity, adapter.getColor(position));
            initTheme();
            onUpdateSettingsListener.onColorChanged(adapter, position);
        });
        dialog.findViewById(R.id.flash_tv_theme).setOnClickListener(v -> {
            boolean light = !AppController.isLightMode(activity);
            AppController.setLightMode(activity, light);
            initTheme();
            onUpdateSettingsListener.onThemeChanged(light ? 0 : 1);
        });
        dialog.findViewById(R.id.flash_tv_language).setOnClickListener(v -> {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogChangeLanguage"))
                new DialogChangeLanguage(false).show(getChildFragmentManager(), "DialogChangeLanguage");
        });
        initTheme();
        return dialog;
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.flash_layout_parent));
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.flash_header), R.drawable.flash_ic_back, v -> dismiss(), 0, null, getString(R.string.flash_settings));
        TextView tvTheme = dialog.findViewById(R.id.flash_tv_theme);
        tvTheme.setText(AppController.isLightMode(activity) ? R.string.flash_theme_light : R.string.flash_theme_dark);
        ThemeHelper.setTextViewBlack(activity, tvTheme);
        ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.flash_tv_language));
        ThemeHelper.setTextViewGray(activity, dialog.findViewById(R.id.flash_tv_main_color));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
    }
}
