/*
 * Runs a full-screen editor for blurring parts of a photo and saving the result. After the first
 * layout, the photo is decoded on a worker thread and fitted into the preview. The original and an
 * effect bitmap are then handed to DrawView, where the user paints, lassos, restores or
 * auto-selects the blurred area. Two MultiTouchListeners turn finger positions into DrawView
 * units, drawing pointDistance pixels above the finger, and move a marker to show where the stroke
 * lands. previewScale, strokeSize and pointDistance are shared by the touch, seek bar and layout
 * callbacks. initUI must run before the other init steps, and initListener before loadPhoto,
 * because they use the views and touchDrawView these create.
 */
package com.ellazo.blurphoto.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.ellazo.blurphoto.MainActivity;
import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.callback.MultiTouchListener;
import com.ellazo.blurphoto.databinding.DialogPartialBlurBinding;
import com.ellazo.blurphoto.helper.MethodHelper;
import com.ellazo.blurphoto.helper.SubscriptionHelper;
import com.ellazo.blurphoto.util.SizeUtils;
import com.ellazo.blurphoto.util.Utils;
import com.ellazo.blurphoto.variable.BlurVariables;
import com.ellazo.blurphoto.view.DrawView;
import com.flashsdk.ad.AdmobAd;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.callback.OnIntActionListener;
import com.flashsdk.callback.picker.OnConfirmSaveFileListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.dialog.DialogConfirmSaveFile;
import com.flashsdk.dialog.browser.DialogMediaBrowser;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.photo.PhotoSaveHelper;
import com.flashsdk.model.MediaInfo;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.flashsdk.util.BitmapUtils;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.util.DPIUtils;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.ScreenUtils;
import com.flashsdk.view.LoadingView;
import com.flashsdk.view.popup.PopupView;
import com.flashsdk.view.popup.PopupViewFull;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;

/**
 * Footer tabs choose the DrawView mode and header icons undo, redo, reset or save.
 * onAnyActionListener is only notified after a save through the ad path when no rewarded ad was
 * loaded.
 */
public class DialogPartialBlur extends DialogFragment implements View.OnClickListener {
    private final MainActivity activity;
    private final MediaInfo mediaInfo;
    private final OnAnyActionListener onAnyActionListener;
    private DialogPartialBlurBinding binding;
    private ImageView ivBack, ivUndo, ivRedo, ivReset, ivDone;
    private LoadingView loadingView;
    private Bitmap bmImageOriginal;
    /**
     * Effect index passed to Utils.getBitmapEffect and DialogEffectPicker; it starts at 0 and is
     * kept across resets.
     */
    private int currentEffect = 0;
    /**
     * Reused buffer for getLocationInWindow, so no array is allocated per touch event.
     */
    private final int[] locationOnWindow = new int[2];
    /**
     * Makes the first stroke or AI run push DrawView's starting state onto its history exactly
     * once; both touch listeners and the AI button check it.
     */
    private boolean isFirst = true;
    /**
     * Screen pixels between the finger and the drawing point, driven by seekDistance (0 to 200,
     * starting at 150).
     */
    private int pointDistance = 150;
    /**
     * Preview zoom from MethodHelper, later updated by pinch; screen pixels are divided by it to
     * get DrawView units.
     */
    private float previewScale = 1.0f;
    private MultiTouchListener touchDrawView, touchLayoutMain;
    /**
     * Brush size in screen pixels, kept between 10 and 200 by the size listener.
     */
    private int strokeSize;
    /**
     * Last move position from touchDrawView, reused by onScale to end the stroke where it stopped.
     */
    private int drawX, drawY;
    private boolean inside;
    /**
     * Null until an ad loads and after a failed load; loadRewardedAd clears it before each
     * request.
     */
    private RewardedAd rewardedAd;

    public DialogPartialBlur(MainActivity activity, MediaInfo mediaInfo, OnAnyActionListener onAnyActionListener) {
        this.activity = activity;
        this.mediaInfo = mediaInfo;
        this.onAnyActionListener = onAnyActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogPartialBlurBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The back key is handled on ACTION_UP only, so one press opens one confirmation popup.
        // Returning true consumes it, so the dialog closes only after OK.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    PopupViewFull popupViewFull = new PopupViewFull(activity);
                    popupViewFull.show();
                    popupViewFull.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupViewFull.dismiss();
                            dismiss();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        //show admob banner
        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner_partial_blur), false, null, false);

        // Requested early so an ad can be ready by the time the user saves.
        loadRewardedAd();

        BlurVariables.init();

        // initUI finds the header views and loadingView that the next three steps use, so it must
        // come first.
        initUI();
        initTheme();
        initData();
        initListener();

        // The loading overlay stays up until loadPhoto's UI callback hides it, once the bitmap is
        // decoded.
        showProcessing();
        loadPhoto();
        setLayoutClicked(0);

        return dialog;
    }

    private void initUI() {
        // The header's generic ids map to actions: iv_2 undo, iv_3 reset, iv_4 redo, iv_5 done.
        // onClick dispatches on these same ids.
        ivBack = binding.header.findViewById(R.id.iv_1);
        ivUndo = binding.header.findViewById(R.id.iv_2);
        ivRedo = binding.header.findViewById(R.id.iv_4);
        ivReset = binding.header.findViewById(R.id.iv_3);
        ivDone = binding.header.findViewById(R.id.iv_5);

        loadingView = binding.loading.findViewById(R.id.loading_view);

        //icon
        ivBack.setImageResource(R.drawable.ic_arrow_left);
        ivUndo.setImageResource(R.drawable.ic_undo);
        ivRedo.setImageResource(R.drawable.ic_redo);
        ivReset.setImageResource(R.drawable.ic_reset);
        ivDone.setImageResource(R.drawable.ic_circle_done_fill);

        //layout auto select title
        GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.bg_auto).mutate();
        gd.setColor(Color.TRANSPARENT);
        gd.setStroke(DPIUtils.dpToPx(activity, 1f), ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        //title touch
        GradientDrawable gd2 = (GradientDrawable) getResources().getDrawable(R.drawable.bg_auto).mutate();
        gd2.setColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        gd2.setStroke(DPIUtils.dpToPx(activity, 1f), ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        binding.layoutAI.setBackground(gd);
        binding.layoutTouch.setBackground(gd2);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);

        ThemeHelper.setImageViewColor(activity, ivBack);
        // Undo, redo and reset start gray, while back and done take the theme color.
        ThemeHelper.setImageViewGray(activity, ivUndo);
        ThemeHelper.setImageViewGray(activity, ivRedo);
        ThemeHelper.setImageViewGray(activity, ivReset);
        ThemeHelper.setImageViewColor(activity, ivDone);

        ThemeHelper.setImageViewColor(activity, binding.ivBlur);
        ThemeHelper.setImageViewColor(activity, binding.ivRestore);
        ThemeHelper.setImageViewColor(activity, binding.ivAuto);
        ThemeHelper.setImageViewColor(activity, binding.ivLasso);
        ThemeHelper.setTextViewBlack(activity, binding.tvBlur);
        ThemeHelper.setTextViewBlack(activity, binding.tvRestore);
        ThemeHelper.setTextViewBlack(activity, binding.tvAuto);
        ThemeHelper.setTextViewBlack(activity, binding.tvLasso);

        ThemeHelper.setBackground(activity, binding.layoutAutoSelect);

        ThemeHelper.setImageViewColor(activity, binding.ivAI);
        ThemeHelper.setImageViewColor(activity, binding.ivTouch);
        ThemeHelper.setTextViewBlack(activity, binding.tvAI);
        ThemeHelper.setTextViewBlack(activity, binding.tvTouch);

        ThemeHelper.setTextViewBlack(activity, binding.tvSize);
        ThemeHelper.setTextViewBlack(activity, binding.tvSizeValue);
        ThemeHelper.setTextViewBlack(activity, binding.tvDistance);
        ThemeHelper.setTextViewBlack(activity, binding.tvDistanceValue);

        ThemeHelper.setSeekBar(activity, binding.seekDistance);
        ThemeHelper.setSeekBar(activity, binding.seekSize);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    private void initData() {
        // setMin exists only from API 26. On older devices the size listener clamps values below
        // 10 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.seekSize.setMin(10);
        binding.seekSize.setMax(200);
        binding.seekSize.setProgress(80);
        binding.tvSizeValue.setText(String.valueOf(binding.seekSize.getProgress()));

        // Distance runs from 0 to 200, with no minimum set.
        binding.seekDistance.setMax(200);
        binding.seekDistance.setProgress(pointDistance);
        binding.tvDistanceValue.setText(String.valueOf(binding.seekDistance.getProgress()));
        // The 80 matches seekSize's starting progress. The size listener is not attached yet, so
        // strokeSize stays 0 until the photo has loaded.
        setPointDistance(pointDistance, 80);

        //init draw view
        binding.drawView.init(activity, loadingView, binding.loading, new DrawView.OnAIResult() {
            @Override
            public void OnAIResult() {
                binding.drawView.setAction(DrawView.Mode.AUTO);
                binding.ivDraw.setImageResource(R.drawable.target_auto);
            }
        });
        // DrawView gets the undo, redo and reset icons.
        binding.drawView.setButtons(ivUndo, ivRedo, ivReset);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivRedo.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        ivDone.setOnClickListener(this);

        binding.layoutBlur.setOnClickListener(this);
        binding.layoutAuto.setOnClickListener(this);
        binding.layoutLasso.setOnClickListener(this);
        binding.layoutRestore.setOnClickListener(this);
        binding.layoutAI.setOnClickListener(this);
        binding.layoutTouch.setOnClickListener(this);

        // The listener on drawView itself receives points already in DrawView units, so they go to
        // touchStart unchanged. Only the marker is mapped back to screen space by multiplying by
        // previewScale.
        touchDrawView = new MultiTouchListener(binding.layoutMain, new MultiTouchListener.OnDrawPathStart() {
            @Override
            public void onDrawPathStart(float x, float y) {
                if (isFirst) {
                    isFirst = false;
                    binding.drawView.addToStack();
                }
                binding.drawView.getLocationInWindow(locationOnWindow);
                // top is drawView's window y minus the status bar (unless full screen), the header
                // and a normal margin. Example: window y 400, status bar 60, header 150, margin 30
                // gives top 160. A touch at y 100, scale 1.5, distance 150 and marker width 80
                // puts the marker at 160+150-40-150 = 120.
                int top = locationOnWindow[1] - (ScreenUtils.isFullScreen(activity) ? 0 : ScreenUtils.getStatusBarHeight(activity)) - binding.header.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_normal);
                binding.layoutPointTouch.setX(locationOnWindow[0] + x * previewScale - binding.ivDraw.getWidth() / 2f);
                binding.layoutPointTouch.setY(top + y * previewScale - binding.ivDraw.getWidth() / 2f - pointDistance);

                // pointDistance is in screen pixels, but drawView points are in unscaled view
                // units. For example, 150 px at previewScale 1.5 is 100 units above the finger.
                binding.drawView.touchStart(x, y - pointDistance / previewScale);
                binding.drawView.invalidate();
            }
        }, new MultiTouchListener.OnDrawPathMove() {
            @Override
            public void onDrawMove(float x, float y) {
                binding.drawView.getLocationInWindow(locationOnWindow);
                int top = locationOnWindow[1] - (ScreenUtils.isFullScreen(activity) ? 0 : ScreenUtils.getStatusBarHeight(activity)) - binding.header.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_normal);
                binding.layoutPointTouch.setX(locationOnWindow[0] + x * previewScale - binding.ivDraw.getWidth() / 2f);
                binding.layoutPointTouch.setY(top + y * previewScale - binding.ivDraw.getWidth() / 2f - pointDistance);

                binding.drawView.touchMove(x, y - pointDistance / previewScale, true);
                binding.drawView.invalidate();
                // Kept so onScale can close the stroke at the last drawn point.
                drawX = (int) x;
                drawY = (int) y;
            }
        }, new MultiTouchListener.OnDrawPathUp() {
            @Override
            public void onDrawUp(float x, float y) {
                binding.drawView.touchUp((int) x, (int) (y - pointDistance / previewScale));
            }
        }, new MultiTouchListener.OnScale() {
            @Override
            public void onScale(float scale) {
                // A scale of 0 is ignored so the divisions by previewScale below never divide by
                // zero.
                if (scale != 0f) previewScale = scale;
                binding.drawView.touchUp(drawX, (int) (drawY - pointDistance / previewScale));
                binding.drawView.setStrokeWidth((int) (strokeSize / previewScale));
            }
        }, true, true);
        // The listener on layoutMain receives layoutMain coordinates. The marker is placed at
        // those directly, and drawing points are converted by subtracting drawView's origin and
        // dividing by drawView's own scaleX.
        touchLayoutMain = new MultiTouchListener(binding.layoutMain, new MultiTouchListener.OnDrawPathStart() {
            @Override
            public void onDrawPathStart(float x, float y) {
                if (isFirst) {
                    isFirst = false;
                    binding.drawView.addToStack();
                }
                binding.layoutPointTouch.setX(x - binding.ivDraw.getWidth() / 2f);
                binding.layoutPointTouch.setY(y - binding.ivDraw.getWidth() / 2f - pointDistance);

                binding.drawView.getLocationInWindow(locationOnWindow);
                int top = locationOnWindow[1] - (ScreenUtils.isFullScreen(activity) ? 0 : ScreenUtils.getStatusBarHeight(activity)) - binding.header.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_normal);
                float scale = binding.drawView.getScaleX();
                binding.drawView.touchStart((x - locationOnWindow[0]) / scale, (y - top) / scale - pointDistance / previewScale);
                binding.drawView.invalidate();
            }
        }, new MultiTouchListener.OnDrawPathMove() {
            @Override
            public void onDrawMove(float x, float y) {
                binding.layoutPointTouch.setX(x - binding.ivDraw.getWidth() / 2f);
                binding.layoutPointTouch.setY(y - binding.ivDraw.getWidth() / 2f - pointDistance);

                binding.drawView.getLocationInWindow(locationOnWindow);
                int top = locationOnWindow[1] - (ScreenUtils.isFullScreen(activity) ? 0 : ScreenUtils.getStatusBarHeight(activity)) - binding.header.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_normal);
                float scale = binding.drawView.getScaleX();
                // The drawing point, shifted down by half the marker height, is tested against
                // drawView's bounds scaled by previewScale. touchMove receives the result, so
                // strokes that leave the photo can be handled.
                inside = Utils.checkOnRect(x, y - pointDistance + binding.ivDraw.getHeight() / 2f, top, (int) (top + binding.drawView.getHeight() * previewScale), locationOnWindow[0], (int) (locationOnWindow[0] + binding.drawView.getWidth() * previewScale));
                binding.drawView.touchMove((x - locationOnWindow[0]) / scale, (y - top) / scale - pointDistance / previewScale, inside);
                binding.drawView.invalidate();
            }
        }, new MultiTouchListener.OnDrawPathUp() {
            @Override
            public void onDrawUp(float x, float y) {
                binding.drawView.getLocationInWindow(locationOnWindow);
                int top = locationOnWindow[1] - (ScreenUtils.isFullScreen(activity) ? 0 : ScreenUtils.getStatusBarHeight(activity)) - binding.header.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_normal);
                float scale = binding.drawView.getScaleX();
                // The offset is truncated to int separately from the position, so the result can
                // differ by one pixel from the float used in touchMove.
                binding.drawView.touchUp((int) ((x - locationOnWindow[0]) / scale), (int) ((y - top) / scale) - (int) (pointDistance / previewScale));
            }
        }, false, true);
        // Each view gets its own listener: touches on the photo use touchDrawView and touches
        // elsewhere in layoutMain use touchLayoutMain.
        binding.drawView.setOnTouchListener(touchDrawView);
        binding.layoutMain.setOnTouchListener(touchLayoutMain);
        binding.seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps values below 10, e.g. progress 5 becomes 10, which matters where setMin
                // is unavailable.
                if (progress < 10) {
                    binding.seekSize.setProgress(10);
                    strokeSize = 10;
                } else strokeSize = progress;
                binding.tvSizeValue.setText(String.valueOf(strokeSize));
                // Width in drawView units, matching onScale, so the brush looks strokeSize pixels
                // wide at the current zoom.
                binding.drawView.setStrokeWidth((int) (strokeSize / previewScale));

                // The marker is sized in screen pixels, not divided by previewScale, so it matches
                // the brush's on-screen width.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivDraw.getLayoutParams();
                layoutParams.width = strokeSize;
                layoutParams.height = strokeSize;
                binding.ivDraw.setLayoutParams(layoutParams);
                // Re-places the touch area for the new size, e.g. size 80 and distance 150 give a
                // top margin of 190.
                setPointDistance(pointDistance, strokeSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only later touch events use the new distance; the stroke in progress keeps its
                // points.
                pointDistance = progress;
                setPointDistance(pointDistance, strokeSize);
                binding.tvDistanceValue.setText(String.valueOf(pointDistance));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void loadPhoto() {
        // Waits for the first layout so layoutMain has real width and height for fitting. The
        // listener removes itself so it runs once.
        binding.layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Decoding runs off the UI thread with a size argument of 1.5 times the
                        // screen width, e.g. 1620 for a 1080-pixel screen.
                        bmImageOriginal = BitmapUtils.createBitmapRightOrientation(mediaInfo.getFile().getPath(), ScreenUtils.getScreenWidth(activity) + ScreenUtils.getScreenWidth(activity) / 2);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the dialog was dismissed during decoding there is no context,
                                // and views and resources are left alone.
                                if (getContext() != null) {
                                    hideProcessing();

                                    // Fits the bitmap into layoutMain's size and sizes drawView to
                                    // match. The returned scale also becomes touchDrawView's
                                    // default zoom.
                                    previewScale = MethodHelper.resizeAndScaleLayoutPreview(SizeUtils.getSizeWidth(binding.layoutMain.getWidth(), binding.layoutMain.getHeight(), bmImageOriginal.getWidth(), bmImageOriginal.getHeight()), SizeUtils.getSizeHeight(binding.layoutMain.getWidth(), binding.layoutMain.getHeight(), bmImageOriginal.getWidth(), bmImageOriginal.getHeight()), bmImageOriginal.getWidth(), bmImageOriginal.getHeight(), binding.drawView);
                                    touchDrawView.setScaleDefault(previewScale);
                                    // strokeSize gets its first value here, because the initial
                                    // setProgress ran before the listener existed.
                                    strokeSize = binding.seekSize.getProgress();
                                    binding.drawView.setStrokeWidth((int) (strokeSize / previewScale));
                                    binding.drawView.setBitmap(bmImageOriginal);
                                    binding.drawView.invalidate();

                                    // The effect bitmap is built only after the original is set,
                                    // since it is derived from bmImageOriginal.
                                    setBitmapShader(currentEffect);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Builds the effect version of the original on a worker thread and gives it to DrawView on the
     * UI thread. Each call starts its own thread and calls setBmEffect when done.
     */
    private void setBitmapShader(int effect) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Utils.getBitmapEffect(activity, bmImageOriginal, effect);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.drawView.setBmEffect(bitmap);
                        binding.drawView.invalidate();
                    }
                });
            }
        }).start();
    }

    /**
     * Re-fits the preview after layoutMain changes size, such as when the banner is removed. It
     * waits for the next layout, then updates previewScale, the default zoom and the stroke width
     * without reloading the bitmap.
     */
    private void resizeAndScalePreview() {
        binding.layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                previewScale = MethodHelper.resizeAndScaleLayoutPreview(SizeUtils.getSizeWidth(binding.layoutMain.getWidth(), binding.layoutMain.getHeight(), bmImageOriginal.getWidth(), bmImageOriginal.getHeight()), SizeUtils.getSizeHeight(binding.layoutMain.getWidth(), binding.layoutMain.getHeight(), bmImageOriginal.getWidth(), bmImageOriginal.getHeight()), bmImageOriginal.getWidth(), bmImageOriginal.getHeight(), binding.drawView);
                touchDrawView.setScaleDefault(previewScale);
                strokeSize = binding.seekSize.getProgress();
                binding.drawView.setStrokeWidth((int) (strokeSize / previewScale));
                binding.drawView.invalidate();
            }
        });
    }

    /**
     * Places ivAreaTouch below the marker by half the brush size plus the distance, and hides it
     * when the distance is small. With an 80 by 80 marker it hides below distance 40. getWidth and
     * getHeight return ivDraw's last laid-out size, which can lag new layout params.
     */
    private void setPointDistance(int distance, int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivAreaTouch.getLayoutParams();
        layoutParams.topMargin = size / 2 + distance;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.ivAreaTouch.setLayoutParams(layoutParams);
        binding.ivAreaTouch.setVisibility(distance + binding.ivDraw.getWidth() / 2 < binding.ivDraw.getHeight() ? View.GONE : View.VISIBLE);
    }

    /**
     * Highlights one footer child and resets the rest. onClick passes 0 for blur, 1 for auto, 2
     * for lasso and 3 for restore.
     */
    private void setLayoutClicked(int position) {
        for (int i = 0; i < binding.footer.getChildCount(); i++) {
            if (i == position) ThemeHelper.setBackgroundLine(activity, binding.footer.getChildAt(i));
            else ThemeHelper.setBackgroundFooter(activity, binding.footer.getChildAt(i));
        }
    }

    private void saveFile(File file) {
        // The popup cannot be cancelled, so the user waits for the save to finish or fail.
        PopupView popupView = new PopupView(activity);
        popupView.setCancelable(false);
        popupView.show();

        // The snapshot draws drawView, so it is taken on the UI thread.
        Bitmap bitmap = binding.drawView.getCurrentBitmap();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null path means the save failed, and the popup shows the storage error instead
                // of closing.
                String path = PhotoSaveHelper.savePhoto(activity, file.getName(), bitmap);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The snapshot is recycled on the UI thread once the worker has finished
                        // writing it.
                        bitmap.recycle();
                        if (path != null) {
                            popupView.dismiss();
                            FileHelper.scanAddedFile(activity, new File(path));
                            // The guard stops a second media browser opening under the same tag.
                            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaBrowser"))
                                new DialogMediaBrowser(new File(path)).show(getChildFragmentManager(), "DialogMediaBrowser");
                        } else popupView.setDone(getString(R.string.error_storage));
                    }
                });
            }
        }).start();
    }

    private void showProcessing() {
        binding.loading.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        binding.loading.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void loadRewardedAd() {
        // Nothing is requested when ads are disabled, so rewardedAd stays null and saves go
        // straight through.
        if (AppController.enableShowAds(activity)) {
            rewardedAd = null;
            RewardedAd.load(activity, getString(R.string.ad_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd mRewardedAd) {
                    rewardedAd = mRewardedAd;
                    // When the rewarded ad closes, MainActivity.showOpenAds is set to false.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            //fix show open ads
                            MainActivity.showOpenAds = false;
                            super.onAdDismissedFullScreenContent();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Back dismisses at once, with no confirmation, unlike the hardware back key.
        if (view.getId() == R.id.iv_1) {
            AnimationHelper.setAnimationClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_2) {
            AnimationHelper.setAnimationClick(view);
            binding.drawView.undo();
        } else if (view.getId() == R.id.iv_3) {
            AnimationHelper.setAnimationClick(view);
            // After OK, reset clears DrawView, hides the auto options, rebuilds the effect with
            // the current index and highlights the blur tab.
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(getString(R.string.confirm_reset_all), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupView.dismiss();
                    binding.drawView.setAction(DrawView.Mode.RESET);
                    binding.ivDraw.setImageResource(R.drawable.target_eraser);
                    binding.layoutAutoSelect.setVisibility(View.GONE);
                    setBitmapShader(currentEffect);
                    setLayoutClicked(0);
                }
            });
        } else if (view.getId() == R.id.iv_4) {
            AnimationHelper.setAnimationClick(view);
            binding.drawView.redo();
        } else if (view.getId() == R.id.iv_5) {
            AnimationHelper.setAnimationClick(view);
            // The save dialog offers three paths: save directly, save after an ad, or remove ads.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogConfirmSaveFile"))
                new DialogConfirmSaveFile(true, FileUtils.getFileExtension(mediaInfo.getFile()), true, new OnConfirmSaveFileListener() {
                    @Override
                    public void onSaveFile(File file) {
                        saveFile(file);
                    }

                    @Override
                    public void onWhatAnAdAndSaveFile(File file) {
                        // With a loaded ad, the file is saved only after the reward is earned;
                        // closing the ad early saves nothing. A new ad is then requested, since a
                        // shown ad is used up.
                        if (rewardedAd != null) {
                            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    saveFile(file);
                                    loadRewardedAd();
                                }
                            });
                        } else {
                            saveFile(file);
                            onAnyActionListener.onSuccessful();
                        }
                    }

                    @Override
                    public void onRemoveAds() {
                        // If a purchase is made, the banner collapses to height 0 and the preview
                        // is re-fitted to the taller layoutMain.
                        DialogSubscription dialogSubscription = new DialogSubscription(activity, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                if (SubscriptionController.isPurchased(activity)) {
                                    binding.layoutAd.removeAllViews();
                                    binding.layoutAd.getLayoutParams().height = 0;
                                    binding.layoutAd.requestLayout();
                                    resizeAndScalePreview();
                                }
                            }

                            @Override
                            public void anyAction() {

                            }
                        });
                        SubscriptionHelper.showDialogSubscription(activity, getChildFragmentManager(), dialogSubscription);
                    }
                }).show(getChildFragmentManager(), "DialogConfirmSaveFile");
        } else if (view.getId() == R.id.layout_blur) {
            // The effect picker opens if not already shown. The switch to MANUAL mode happens at
            // once, whether or not an effect is picked. A picked index rebuilds the effect bitmap.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogEffectPicker"))
                new DialogEffectPicker(currentEffect, bmImageOriginal, new OnIntActionListener() {
                    @Override
                    public void onAction(int action) {
                        currentEffect = action;
                        setBitmapShader(currentEffect);
                    }
                }).show(getChildFragmentManager(), "DialogEffectPicker");
            binding.drawView.setAction(DrawView.Mode.MANUAL);
            binding.ivDraw.setImageResource(R.drawable.target_eraser);
            binding.layoutAutoSelect.setVisibility(View.GONE);
            setLayoutClicked(0);
        } else if (view.getId() == R.id.layout_auto) {
            binding.drawView.setAction(DrawView.Mode.AUTO);
            binding.ivDraw.setImageResource(R.drawable.target_auto);
            // Only auto mode shows layoutAutoSelect with its AI and touch options.
            binding.layoutAutoSelect.setVisibility(View.VISIBLE);
            setLayoutClicked(1);
        } else if (view.getId() == R.id.layout_lasso) {
            binding.drawView.setAction(DrawView.Mode.LASSO);
            binding.ivDraw.setImageResource(R.drawable.target_lasso);
            binding.layoutAutoSelect.setVisibility(View.GONE);
            setLayoutClicked(2);
        } else if (view.getId() == R.id.layout_restore) {
            binding.drawView.setAction(DrawView.Mode.RESTORE);
            binding.ivDraw.setImageResource(R.drawable.target_eraser);
            binding.layoutAutoSelect.setVisibility(View.GONE);
            setLayoutClicked(3);
        } else if (view.getId() == R.id.layout_AI) {
            AnimationHelper.setAnimationClick(view);
            // AI pushes the starting state on first use, sets AI mode and shows the loading
            // overlay. OnAIResult later switches to AUTO mode.
            if (isFirst) {
                isFirst = false;
                binding.drawView.addToStack();
            }
            binding.drawView.setAction(DrawView.Mode.AI);
            showProcessing();
        }
    }
}
