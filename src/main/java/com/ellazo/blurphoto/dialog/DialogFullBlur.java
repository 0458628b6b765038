/*
 * Loads a photo from a file, shows it with a blur or pixelation effect, lets the user pick among
 * effect thumbnails and tune the strength with a seek bar, and saves whatever is displayed.
 * onCreateDialog builds the view and then calls initUI, initTheme, initData and initListener in
 * that order. initData decodes the image on a worker thread, shows the first effect on the UI
 * thread and then starts initEffects, which renders the thumbnails off the UI thread and adds a
 * clickable tile for each. Picking a tile or releasing the seek bar calls applyEffect, which
 * rebuilds bmEffect from bmImage in the background; effectRuns makes sure only the newest result
 * is shown. The field currentEffect is shared by all these paths: -1 means the original, 0 blur, 1
 * the level-driven pixelation, and 2 to 9 fixed patterns with the seek bar disabled.
 */
package com.ellazo.blurphoto.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.databinding.DialogFullBlurBinding;
import com.ellazo.blurphoto.pixelate.Pixelate;
import com.ellazo.blurphoto.pixelate.PixelateLayer;
import com.ellazo.blurphoto.util.Utils;
import com.ellazo.blurphoto.variable.BlurVariables;
import com.flashsdk.ad.AdmobAd;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.callback.picker.OnConfirmSaveFileListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.dialog.DialogConfirmSaveFile;
import com.flashsdk.dialog.browser.DialogMediaBrowser;
import com.flashsdk.helper.AlphaHelper;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.photo.PhotoSaveHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.util.BitmapEffectUtils;
import com.flashsdk.util.BitmapUtils;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.util.DPIUtils;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.ScreenUtils;
import com.flashsdk.view.LoadingView;
import com.flashsdk.view.popup.PopupView;

import java.io.File;

public class DialogFullBlur extends DialogFragment {
    /**
     * Source image: initData decodes its path and the save dialog receives its extension. The
     * onSaveFile parameter has the same name and shadows it, so the saved name comes from that
     * parameter.
     */
    private final File file;
    /**
     * Its onSuccessful is called on every tap of the done button, after the save-dialog check.
     */
    private final OnAnyActionListener onAnyActionListener;
    private DialogFullBlurBinding binding;
    private Activity activity;
    /**
     * Decoded source image, which is never processed in place. It is shown while the image is
     * pressed, is copied by every applyEffect run and is the base for all thumbnails.
     */
    private Bitmap bmImage;
    /**
     * Bitmap currently shown with the effect. It is replaced on the UI thread by initData and
     * applyEffect, and it is restored by the touch listener on release.
     */
    private Bitmap bmEffect;
    /**
     * Starts at 0, so the first render in initData is a blur at BlurVariables.levelBlur; -1
     * selects the untouched image.
     */
    private int currentEffect = 0;
    /**
     * Header back and done buttons, found in initUI and disabled while any background job runs.
     */
    private ImageView ivLeft, ivRight;
    private LoadingView loadingView;
    /**
     * Lowest allowed seek bar value. setMin exists only from API 26, so onProgressChanged also
     * clamps to this value on older devices.
     */
    private final int minProgress = 1;
    /**
     * Counts applyEffect runs. Runs can overlap, and only the newest one's result is shown.
     */
    private int effectRuns;

    /**
     * Only stores its arguments; no views or bitmaps exist until onCreateDialog runs.
     */
    public DialogFullBlur(File file, OnAnyActionListener onAnyActionListener) {
        this.file = file;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity field is assigned inline here, before any helper runs, because every later
        // method and worker thread reads it.
        final Dialog dialog = DialogUtils.getNewDialog(activity = requireActivity());
        binding = DialogFullBlurBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The back key never closes the dialog directly: it opens a confirmation popup, and only
        // that popup's OK handler dismisses the fragment.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP opens one popup per press, and returning true consumes
                // that event so the dialog's own back handling does not also close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupView.dismiss();
                            DialogFullBlur.this.dismiss();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        // The dialog is shown before its content is filled in; the views below are populated on a
        // dialog that is already visible.
        dialog.show();
        // Loads a banner into layoutAd with this screen's ad unit id from resources.
        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, getString(R.string.ad_id_banner_full_blur));
        // Must run before initUI, which reads levelBlur and levelPixelate to set the seek bar's
        // starting value.
        BlurVariables.init();
        // initUI must come first because it assigns ivLeft, ivRight and loadingView, which
        // initTheme and the showProcessing call in initData both use.
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    /**
     * Wires the header's back and done buttons, then sets up the seek bar range from 1 to 25 and
     * the stored level of the current effect.
     */
    private void initUI() {
        ivLeft = binding.header.findViewById(R.id.iv_left);
        ivRight = binding.header.findViewById(R.id.iv_right);
        loadingView = binding.loading.findViewById(R.id.loading_view);
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // The confirmation is shown only when DialogUtils allows a fragment with this tag
                // under the child fragment manager.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogConfirmSaveFile")) {
                    DialogConfirmSaveFile dialog = new DialogConfirmSaveFile(true, FileUtils.getFileExtension(file), new OnConfirmSaveFileListener() {
                        @Override
                        public void onSaveFile(File file) {
                            // A non-cancelable popup blocks the screen until the worker thread
                            // reports back.
                            final PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the bitmap from the ImageView, so the saved image is
                                    // whatever is on screen at that moment: bmImage if Original is
                                    // selected or the image is being pressed, otherwise bmEffect.
                                    Bitmap bitmap = BitmapUtils.getBitmapFromImageView(binding.iv);
                                    // Saving runs on this worker thread; a null path is treated as
                                    // failure below.
                                    final String path = PhotoSaveHelper.savePhoto(activity, file.getName(), bitmap);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success, the popup closes, the new file is
                                            // registered with FileHelper and a media browser opens
                                            // on it; on failure, the same popup turns into a
                                            // storage error message.
                                            if (path != null) {
                                                popupView.dismiss();
                                                FileHelper.scanAddedFile(activity, new File(path));
                                                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaBrowser"))
                                                    new DialogMediaBrowser(new File(path)).show(getChildFragmentManager(), "DialogMediaBrowser");
                                            } else
                                                popupView.setDone(getString(R.string.error_storage));
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onWhatAnAdAndSaveFile(File file) {

                        }

                        @Override
                        public void onRemoveAds() {

                        }
                    });
                    dialog.show(getChildFragmentManager(), "DialogConfirmSaveFile");
                }
                // This sits outside the if, so the listener is notified even when the confirmation
                // dialog was not shown.
                onAnyActionListener.onSuccessful();
            }
        }, getString(R.string.bp_full_blur));

        // setMin exists only from API 26; below that the bar can reach 0, and onProgressChanged
        // lifts it back to minProgress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            binding.seekBar.setMin(minProgress);
        binding.seekBar.setMax(25);
        // currentEffect is 0 here, so the bar starts at BlurVariables.levelBlur.
        binding.seekBar.setProgress(currentEffect == 0 ? BlurVariables.levelBlur : BlurVariables.levelPixelate);
        // The label is set by hand because the seek bar listener is attached later, in
        // initListener.
        binding.tvSeekBar.setText(String.valueOf(binding.seekBar.getProgress()));
    }

    /**
     * Applies theme colors to the background, ad area, seek bar, its label and the loading view;
     * this needs loadingView from initUI.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFill(activity, binding.layoutAd, 0);
        ThemeHelper.setSeekBar(activity, binding.seekBar);
        ThemeHelper.setTextViewBlack(activity, binding.tvSeekBar);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Decodes the file off the UI thread with twice the screen width as the size argument, for
     * example 2160 for a 1080 px wide screen, then renders the first effect.
     */
    private void initData() {
        showProcessing();
        new Thread(new Runnable() {
            @Override
            public void run() {
                bmImage = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2);
                // Works on a copy so the effect never touches bmImage, which has to stay the
                // original for press-to-compare and for later applyEffect runs.
                bmEffect = bmImage.copy(bmImage.getConfig(), bmImage.isMutable());
                bmEffect = Utils.getBitmapEffect(activity, bmEffect, currentEffect);
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // A null context means the fragment was detached while the thread ran, so
                        // no views are touched.
                        if (getContext() != null) {
                            hideProcessing();
                            binding.iv.setImageBitmap(bmEffect);
                            binding.layoutSeekBar.setVisibility(View.VISIBLE);
                            loadingView.setStrokeColor(Color.WHITE);
                            // Thumbnails are built from bmImage, so initEffects can start only
                            // once the decode above has finished.
                            initEffects();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Attaches the press-to-compare handler to the image and the strength handler to the seek bar.
     */
    private void initListener() {
        // Show the original image while pressed, the effect again on release
        binding.iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed. With currentEffect -1 the view
                // already shows bmImage, so nothing is swapped.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (currentEffect != -1)
                            binding.iv.setImageBitmap(bmImage);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentEffect != -1)
                            binding.iv.setImageBitmap(bmEffect);
                        break;
                }
                return false;
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Setting the progress again re-enters this callback with minProgress, so the
                // label ends up showing 1 rather than 0.
                if (progress < minProgress)
                    seekBar.setProgress(minProgress);
                binding.tvSeekBar.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only effects 0 and 1 have a stored level; for the others the bar is disabled, so
                // dragging cannot reach here. Processing runs once on release rather than on every
                // progress change.
                switch (currentEffect) {
                    case 0:
                        BlurVariables.levelBlur = seekBar.getProgress();
                        break;
                    case 1:
                        BlurVariables.levelPixelate = seekBar.getProgress();
                        break;
                }
                applyEffect();
            }
        });
    }

    /**
     * One worker thread renders eleven preview bitmaps from a tile-sized copy of bmImage, then
     * builds one tile per preview on the UI thread, in the order of the effect codes.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initEffects() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Square thumbnail with the same pixel size as one effect tile, so every preview
                // below matches the tile's ImageView.
                Bitmap bmThumbnail = BitmapUtils.resizeBitmap(bmImage, getResources().getDimensionPixelSize(R.dimen.photo_effect_item), getResources().getDimensionPixelSize(R.dimen.photo_effect_item));
                // Uses the blur level stored at build time; later seek bar changes do not refresh
                // this preview.
                Bitmap bmBlur = BitmapEffectUtils.toBlur(activity, bmThumbnail, BlurVariables.levelBlur);
                // The pixelation strength is levelPixelate multiplied by 10 and then divided by
                // Utils.PROGRESS_TO_PIXELIZATION_FACTOR, computed once from the stored level.
                Bitmap bmPixelate1 = Utils.customImagePixelization(activity, BlurVariables.levelPixelate * 10 / Utils.PROGRESS_TO_PIXELIZATION_FACTOR, bmThumbnail).getBitmap();

                float resolution = 48f;
                // Each fixed preview gets an empty bitmap with the thumbnail's size and config,
                // and Pixelate.render draws the listed layers from the thumbnail into it. These
                // previews never depend on the seek bar.
                Bitmap bmPixelate2 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate2,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(resolution).setSize(50f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(resolution).setOffset(24f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(8).setSize(6f).build());
                Bitmap bmPixelate3 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate3,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(32).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setOffset(15).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setSize(26).setOffset(13).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setSize(18).setOffset(10).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setSize(12).setOffset(8).build());
                Bitmap bmPixelate4 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate4,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48).setOffset(12).setAlpha(0.5f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48).setOffset(36).setAlpha(0.5f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16).setSize(8).setOffset(4).build());
                Bitmap bmPixelate5 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate5,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(24).setSize(25).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(24).setOffset(12).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(24).setAlpha(0.6f).build());
                Bitmap bmPixelate6 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate6,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(32).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setOffset(16).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32).setOffset(0).setAlpha(0.5f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16).setSize(9).setOffset(0).setAlpha(0.5f).build());
                Bitmap bmPixelate7 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate7,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(24).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(24).setSize(9).setOffset(12).build());
                Bitmap bmPixelate8 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate8,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48).setOffset(24).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(48).setOffset(0).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16).setSize(15).setOffset(0).setAlpha(0.6f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16).setSize(15).setOffset(8).setAlpha(0.6f).build());
                Bitmap bmPixelate9 = Bitmap.createBitmap(bmThumbnail.getWidth(), bmThumbnail.getHeight(), bmThumbnail.getConfig());
                Pixelate.render(bmThumbnail, bmPixelate9,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12).setSize(8).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12).setSize(8).setOffset(6).build());

                // Everything below touches views, so it runs on the UI thread and only while the
                // fragment still has a context.
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            // Both drawables are mutated so that setting their strokes does not
                            // change other users of the same resource. Every tile shares one of
                            // these two instances.
                            GradientDrawable shapeDrawableChildNormal = (GradientDrawable) getResources().getDrawable(R.drawable.bg_effect_child).mutate();
                            GradientDrawable shapeDrawableChildSelected = (GradientDrawable) getResources().getDrawable(R.drawable.bg_effect_child).mutate();
                            shapeDrawableChildNormal.setStroke(DPIUtils.dpToPx(activity, 1), ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
                            shapeDrawableChildSelected.setStroke(DPIUtils.dpToPx(activity, 1), AppController.getAppMainColor(activity));
                            // The three arrays are parallel and effect equals index minus 1. For
                            // example, "pixel 3" at index 4 has effect 3, and the click handler
                            // relies on this when it computes currentEffect + 1.
                            int[] effects = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
                            Bitmap[] bitmaps = {bmThumbnail, bmBlur, bmPixelate1, bmPixelate2, bmPixelate3, bmPixelate4, bmPixelate5, bmPixelate6, bmPixelate7, bmPixelate8, bmPixelate9};
                            String[] names = {getString(R.string.original), getString(R.string.blur), "pixel 1", "pixel 2", "pixel 3", "pixel 4", "pixel 5", "pixel 6", "pixel 7", "pixel 8", "pixel 9"};
                            for (int i = 0; i < effects.length; i++) {
                                int effect = effects[i];
                                final View v = getLayoutInflater().inflate(R.layout.item_effect_child, null);
                                // Highlights the tile that matches currentEffect at the moment the
                                // tiles are built.
                                v.setBackground(effect == currentEffect ? shapeDrawableChildSelected : shapeDrawableChildNormal);
                                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.photo_effect_item), getResources().getDimensionPixelSize(R.dimen.photo_effect_item));
                                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                // Every tile gets a left margin and only the last one a right
                                // margin, so the row has equal spacing between tiles and at both
                                // ends.
                                layout.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_normal), 0, i == effects.length - 1 ? getResources().getDimensionPixelSize(R.dimen.margin_normal) : 0, 0);
                                v.setLayoutParams(layout);
                                ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(bitmaps[i]);
                                ((TextView) v.findViewById(R.id.tv)).setText(names[i]);
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A click on the tile that is already selected does
                                        // nothing, which avoids reprocessing the same effect.
                                        if (currentEffect != effect) {
                                            currentEffect = effect;
                                            // Assumes layoutEffects holds only these tiles, in
                                            // order, so child j has effect j - 1 and is
                                            // highlighted when currentEffect + 1 == j.
                                            for (int j = 0; j < binding.layoutEffects.getChildCount(); j++)
                                                binding.layoutEffects.getChildAt(j).setBackground(currentEffect + 1 == j ? shapeDrawableChildSelected : shapeDrawableChildNormal);
                                            // The seek bar stays active only for blur and
                                            // level-driven pixelation and shows that effect's
                                            // stored level. For fixed patterns it is disabled and
                                            // pinned at 25 with grey text. setProgress also
                                            // updates the label through onProgressChanged.
                                            if (currentEffect == 0 || currentEffect == 1) {
                                                binding.seekBar.setEnabled(true);
                                                binding.seekBar.setProgress(currentEffect == 0 ? BlurVariables.levelBlur : BlurVariables.levelPixelate);
                                                ThemeHelper.setTextViewBlack(activity, binding.tvSeekBar);
                                            } else {
                                                binding.seekBar.setEnabled(false);
                                                binding.seekBar.setProgress(25);
                                                ThemeHelper.setTextViewGray(activity, binding.tvSeekBar);
                                            }
                                            // Original shows bmImage directly with no processing,
                                            // and bmEffect keeps its last result.
                                            if (currentEffect != -1)
                                                applyEffect();
                                            else
                                                binding.iv.setImageBitmap(bmImage);
                                        }
                                    }
                                });
                                binding.layoutEffects.addView(v);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the loading overlay, records a run number and rebuilds the effect on a worker thread.
     * The result is shown only if no newer run has started.
     */
    private void applyEffect() {
        showProcessing();
        final int runNumber = ++effectRuns;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts from a fresh copy of bmImage, so effects never stack on the previous
                // result. currentEffect is read when the thread runs.
                Bitmap bitmap = Utils.getBitmapEffect(activity, bmImage.copy(bmImage.getConfig(), bmEffect.isMutable()), currentEffect);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: runs 1 and 2 start back to back, so effectRuns is 2. If run 1
                        // finishes last, 1 != 2 and its bitmap is dropped, and the overlay stays
                        // until run 2 arrives.
                        if (getContext() != null && runNumber == effectRuns) {
                            hideProcessing();
                            // bmEffect changes here on the UI thread, so the touch listener's
                            // release always restores the result that is on screen.
                            binding.iv.setImageBitmap(bmEffect = bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Disables the back and done buttons and starts the loading overlay for the length of a
     * background job.
     */
    private void showProcessing() {
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        // Refreshes the buttons' alpha right after their enabled state changes, so their look
        // follows it.
        initButtonStatusUI();
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Reverses showProcessing. Callers reach it only from UI-thread callbacks that passed the
     * context check.
     */
    private void hideProcessing() {
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        initButtonStatusUI();
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Applies AlphaHelper to both header buttons; it is called after each change to their enabled
     * state.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
    }
}
