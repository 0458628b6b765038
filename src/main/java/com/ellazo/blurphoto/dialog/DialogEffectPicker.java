/*
 * Bottom-sheet style dialog that previews ten effects on the given image and returns the chosen
 * index. onCreateDialog builds the view, then applies the theme, listeners and the level bar. It
 * then starts a worker thread that renders one thumbnail per effect and, back on the UI thread,
 * fills the strip. Tapping an item changes currentEffect and refreshes the highlights and the bar.
 * A drag on the bar stores the blur or pixelate level in the static BlurVariables fields. Done
 * passes currentEffect to the listener and dismisses.
 */
package com.ellazo.blurphoto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.databinding.DialogEffectPickerBinding;
import com.ellazo.blurphoto.util.Utils;
import com.ellazo.blurphoto.variable.BlurVariables;
import com.flashsdk.callback.OnIntActionListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.util.BitmapUtils;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.util.DPIUtils;
import com.flashsdk.util.DialogUtils;

/**
 * Bottom panel for choosing an effect (0 blur, 1 pixelate, 2 to 9 fixed pixel patterns; the
 * strip item of effect e is child e). Blur and pixelate have a level from 1 to 25 stored in
 * BlurVariables when a drag ends. Done reports the chosen effect.
 */
public class DialogEffectPicker extends DialogFragment {
    /**
     * Also the number of strip items; effect i is rendered by Utils.getBitmapEffect with index i.
     */
    private static final int EFFECT_COUNT = 10;
    private final Bitmap image;
    private final OnIntActionListener onIntActionListener;
    /**
     * Starts as the caller's effect and changes with each item tap; only the done button reports
     * it.
     */
    private int currentEffect;
    private DialogEffectPickerBinding binding;
    private Activity activity;

    public DialogEffectPicker(int currentEffect, Bitmap image, OnIntActionListener onIntActionListener) {
        this.currentEffect = currentEffect;
        this.image = image;
        this.onIntActionListener = onIntActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // activity is set here, before any helper that reads it runs.
        Dialog dialog = DialogUtils.getNewDialog(activity = requireActivity());
        binding = DialogEffectPickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        initUI();
        initTheme();
        initListener();
        // Runs before the strip exists, so the bar shows the caller's effect straight away.
        updateSeekBar();
        initEffects();
        return dialog;
    }

    private void initUI() {
        // On older APIs the minimum is enforced in onProgressChanged instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.seekBar.setMin(1);
        binding.seekBar.setMax(25);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutChild);
        ThemeHelper.setImageViewColor(activity, binding.ivDone);
        ThemeHelper.setSeekBar(activity, binding.seekBar);
    }

    private void initListener() {
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Below API 26 there is no setMin, so the minimum is kept here.
                if (progress < 1) seekBar.setProgress(1);
                // Reads the bar again so that the text shows 1 after a correction, not 0.
                binding.tvSeekBar.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is stored only when a drag ends, and only for blur or pixelate.
                // Setting the progress from code does not store it.
                if (currentEffect == 0) BlurVariables.levelBlur = seekBar.getProgress();
                else if (currentEffect == 1) BlurVariables.levelPixelate = seekBar.getProgress();
            }
        });
        binding.ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // Reports the effect even if it is unchanged; levels are not passed and stay in
                // BlurVariables.
                onIntActionListener.onAction(currentEffect);
                dismiss();
            }
        });
    }

    /**
     * The bar works for blur and pixelate only; for fixed patterns it is locked at 25 and grey.
     */
    private void updateSeekBar() {
        boolean hasLevel = currentEffect == 0 || currentEffect == 1;
        binding.seekBar.setEnabled(hasLevel);
        // For effect 5, the bar shows 25 and is disabled; for effect 0, it shows the stored blur
        // level.
        binding.seekBar.setProgress(currentEffect == 0 ? BlurVariables.levelBlur : currentEffect == 1 ? BlurVariables.levelPixelate : 25);
        if (hasLevel) ThemeHelper.setTextViewBlack(activity, binding.tvSeekBar);
        else ThemeHelper.setTextViewGray(activity, binding.tvSeekBar);
    }

    /**
     * Renders every effect from one square thumbnail on a worker thread, then fills the strip.
     */
    private void initEffects() {
        // Both values are in pixels; size is the side length of each square item.
        int size = getResources().getDimensionPixelSize(R.dimen.photo_effect_item);
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One resize of the full image serves all ten renders.
                Bitmap bmThumbnail = BitmapUtils.resizeBitmap(image, size, size);
                Bitmap[] bitmaps = new Bitmap[EFFECT_COUNT];
                for (int i = 0; i < EFFECT_COUNT; i++)
                    bitmaps[i] = Utils.getBitmapEffect(activity, bmThumbnail, i);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have been detached while rendering ran; then no items are
                        // added.
                        if (getContext() == null) return;
                        for (int i = 0; i < EFFECT_COUNT; i++) {
                            final int effect = i;
                            View v = getLayoutInflater().inflate(R.layout.item_effect_child, binding.layoutEffects, false);
                            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size, size);
                            // Every item has a left gap; the last also a right one.
                            layout.setMargins(margin, 0, i == EFFECT_COUNT - 1 ? margin : 0, 0);
                            v.setLayoutParams(layout);
                            v.setBackground(itemBackground(effect == currentEffect));
                            ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(bitmaps[i]);
                            ((TextView) v.findViewById(R.id.tv)).setText(i == 0 ? getString(R.string.blur) : "pixel " + i);
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    currentEffect = effect;
                                    // Child j is effect j because items are added in index order,
                                    // so this leaves exactly one item highlighted.
                                    for (int j = 0; j < binding.layoutEffects.getChildCount(); j++)
                                        binding.layoutEffects.getChildAt(j).setBackground(itemBackground(j == currentEffect));
                                    updateSeekBar();
                                }
                            });
                            binding.layoutEffects.addView(v);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * bg_effect_child stroked with the main colour when selected, the border colour otherwise.
     */
    private GradientDrawable itemBackground(boolean selected) {
        // mutate gives this copy its own state, so setting the stroke does not change other
        // drawables loaded from the same resource.
        GradientDrawable gd = (GradientDrawable) activity.getDrawable(R.drawable.bg_effect_child).mutate();
        // The stroke is 1 dp wide; the unselected colour follows light or dark mode.
        gd.setStroke(DPIUtils.dpToPx(activity, 1), selected ? AppController.getAppMainColor(activity)
                : ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        return gd;
    }
}
