// Replacement for the com.flashsdk SDK (not served here): screen setup, permission requests and exit confirmation.
package com.flashsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flashsdk.callback.OnRequestPermissionsListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.view.popup.PopupView;

public class FlashSDK {

    /** Keeps the screen in portrait with a status bar in the theme's background colour (the type is not used here). */
    public static void setupScreen(Activity activity, int type) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().setStatusBarColor(activity.getColor(AppController.isLightMode(activity)
                ? R.color.flash_background_light : R.color.flash_background_dark));
    }

    /**
     * Reports true at once when every permission is granted. Otherwise explains why (when showInfo)
     * in a popup whose OK asks the system and reports whether all were granted; Cancel reports false.
     */
    public static void requestPermissions(Activity activity, FragmentManager fm, String info, boolean showInfo,
                                          String[] permissions, OnRequestPermissionsListener listener) {
        boolean granted = true;
        for (String p : permissions) granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            listener.onAllPermissionGranted(true);
            return;
        }
        if (!showInfo) {
            ask(fm, permissions, listener);
            return;
        }
        boolean[] accepted = {false};
        PopupView popup = new PopupView(activity);
        popup.show();
        popup.setDone(info, activity.getString(R.string.cancel), activity.getString(R.string.ok), v -> {
            accepted[0] = true;
            popup.dismiss();
        });
        popup.setOnDismissListener(d -> {
            if (accepted[0]) ask(fm, permissions, listener);
            else listener.onAllPermissionGranted(false);
        });
    }

    private static void ask(FragmentManager fm, String[] permissions, OnRequestPermissionsListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        fm.beginTransaction().add(fragment, "FlashSDKPermissions").commitNow();
    }

    /** Asks whether to leave; OK finishes the activity. */
    public static void confirmExit(Activity activity) {
        PopupView popup = new PopupView(activity);
        popup.show();
        popup.setDone(activity.getString(R.string.confirm_exit), activity.getString(R.string.cancel),
                activity.getString(R.string.ok), v -> {
                    popup.dismiss();
                    activity.finish();
                });
    }

    /** Headless fragment that asks the system for the permissions and reports whether all were granted. */
    public static class PermissionFragment extends Fragment {
        private OnRequestPermissionsListener listener;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    listener.onAllPermissionGranted(!result.isEmpty() && !result.containsValue(false));
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) launcher.launch(requireArguments().getStringArray("permissions"));
        }
    }
}
