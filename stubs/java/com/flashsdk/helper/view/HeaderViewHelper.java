// Replacement for the com.flashsdk SDK (not served here): fills and themes the SDK's header layouts.
package com.flashsdk.helper.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flashsdk.R;
import com.flashsdk.helper.ThemeHelper;

public class HeaderViewHelper {

    /** layout_header: left icon, title, right icon, each icon with its click listener. */
    public static void setup(Activity activity, View header, int leftIcon, View.OnClickListener leftListener,
                             int rightIcon, View.OnClickListener rightListener, String title) {
        ImageView ivLeft = header.findViewById(R.id.iv_left);
        ImageView ivRight = header.findViewById(R.id.iv_right);
        TextView tvTitle = header.findViewById(R.id.tv_title);
        ivLeft.setImageResource(leftIcon);
        ivLeft.setOnClickListener(leftListener);
        ivRight.setImageResource(rightIcon);
        ivRight.setOnClickListener(rightListener);
        tvTitle.setText(title);
        ThemeHelper.setBackgroundHeader(activity, header);
        ThemeHelper.setImageViewColor(activity, ivLeft);
        ThemeHelper.setImageViewColor(activity, ivRight);
        ThemeHelper.setTextViewBlack(activity, tvTitle);
    }

    /** layout_header_home: the app name and one right icon with its click listener. */
    public static void setupHome(Activity activity, View header, int rightIcon, View.OnClickListener rightListener) {
        TextView tvAppName = header.findViewById(R.id.tv_app_name);
        ImageView ivRight = header.findViewById(R.id.iv_right);
        tvAppName.setText(R.string.app_name);
        ivRight.setImageResource(rightIcon);
        ivRight.setOnClickListener(rightListener);
        updateThemeHome(activity, header);
    }

    public static void updateThemeHome(Activity activity, View header) {
        ThemeHelper.setBackgroundHeader(activity, header);
        ThemeHelper.setTextViewColor(activity, header.findViewById(R.id.tv_app_name));
        ThemeHelper.setImageViewColor(activity, header.findViewById(R.id.iv_right));
    }
}
