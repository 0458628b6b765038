// Replacement for the com.flashsdk SDK (not served here): settings changes (theme, main colour).
package com.flashsdk.callback;

import com.flashsdk.adapter.MenuAdapter;

public interface OnUpdateSettingsListener {
    void onThemeChanged(int typeTheme);

    void onColorChanged(MenuAdapter adapter, int position);
}
