/*
 * Runs the home screen of a photo and video blur app, where five tiles open full-photo blur,
 * partial blur, video blur, saved files and settings, and most of them first ask for storage
 * permissions. A picked video is copied into a cache folder on a worker thread. Unless it is
 * already mp4, an FFmpeg command converts it, and that command's progress, finish and cancel
 * messages come back through a main-thread Handler that drives a full-screen progress popup.
 * Interstitial, native and app-open ads share two static flags and a click counter so that one
 * full-screen ad does not follow straight after another. A Play Billing query at startup records
 * owned purchases so the native ad can be removed. onCreate must build the view binding before
 * theming, listeners or ads touch it.
 */
package com.ellazo.blurphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ellazo.blurphoto.databinding.ActivityMainBinding;
import com.ellazo.blurphoto.dialog.DialogBlurVideo;
import com.ellazo.blurphoto.dialog.DialogFullBlur;
import com.ellazo.blurphoto.dialog.DialogPartialBlur;
import com.ellazo.blurphoto.dialog.DialogSplash;
import com.ellazo.blurphoto.dialog.DialogSubscription;
import com.ellazo.blurphoto.handler.FFmpegHandler;
import com.ellazo.blurphoto.helper.SubscriptionHelper;
import com.ellazo.blurphoto.util.FFmpegUtils;
import com.ellazo.blurphoto.util.PermissionUtils;
import com.ellazo.blurphoto.util.file.CacheDirUtils;
import com.flashsdk.FlashSDK;
import com.flashsdk.ad.AdmobAd;
import com.flashsdk.ad.callback.OnInterstitialAdLoaded;
import com.flashsdk.adapter.MenuAdapter;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.callback.OnRequestPermissionsListener;
import com.flashsdk.callback.OnUpdateSettingsListener;
import com.flashsdk.callback.picker.OnPhotoPickerListener;
import com.flashsdk.callback.picker.OnVideoPickerListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.controller.FileController;
import com.flashsdk.dialog.DialogMyFiles;
import com.flashsdk.dialog.picker.DialogPhotoPicker;
import com.flashsdk.dialog.picker.DialogVideoPicker;
import com.flashsdk.dialog.setting.DialogChangeLanguage;
import com.flashsdk.dialog.setting.DialogGeneralSettings;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.helper.LanguageHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.model.MediaInfo;
import com.flashsdk.model.picker.VideoInfo;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.flashsdk.util.AndroidUtils;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.StringUtils;
import com.flashsdk.view.popup.PopupViewFull;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so the value outlives this instance. Only the dismissal of an app-open ad clears it,
     * and showInterAds() sets it back to true on every call, so a false value skips exactly one
     * interstitial request.
     */
    public static boolean showInterAds = true;
    /**
     * Set in onStop and read in onResume, so coming back to a stopped activity may show an
     * app-open ad. A dismissed interstitial or a permission grant clears it again, so those
     * returns do not show one.
     */
    public static boolean showOpenAds = false;
    private final Activity activity = MainActivity.this;
    private ActivityMainBinding binding;
    private PopupViewFull popupViewFull;
    private FFmpegHandler fFmpegHandler;
    private BillingClient billingClient;
    /**
     * Passed to every feature dialog: a successful edit counts as one interstitial request, while
     * a failure does nothing.
     */
    private final OnAnyActionListener onAnyActionListener = new OnAnyActionListener() {
        @Override
        public void onSuccessful() {
            showInterAds();
        }

        @Override
        public void onFailure() {

        }
    };
    private InterstitialAd inAds;
    /**
     * Tells the FFmpeg message handler which job is running. It must be set before the command
     * starts, because finish and progress messages are ignored unless it equals 1.
     */
    private int ffmpegType;
    /**
     * Output path of the current mp4 conversion, read on finish to open the result and on cancel
     * to delete the partial file.
     */
    private String pathVideoConvert = "";
    /**
     * Time of the last interstitial shown, in milliseconds; starting at 0 makes the first eligible
     * request show an ad at once.
     */
    private long timeClickInAds = 0;
    /**
     * Requests counted since the last interstitial, used by showInterAds() as a second trigger
     * besides the one-minute gap.
     */
    private int countClickInAds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlashSDK.setupScreen(activity, 3);
        // Both branches point saved files at a BlurPhoto folder inside public Downloads; on
        // Android 11 and later the update call is used instead of the plain setter.
        if (AndroidUtils.isAndroid30()) {
            FileController.updateSavedLocation(activity, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "BlurPhoto");
        } else {
            FileController.setSavedLocation(activity, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "BlurPhoto");
        }

        // Order matters: initUI creates the binding that initTheme, initListener and the ad code
        // below all use.
        initUI();
        initTheme();
        initListener();
        initFFmpeg();
        initBillingClient();

        // The native ad, interstitial loading, splash dialog and consent gathering are all skipped
        // when the app controller reports ads as off.
        if (AppController.enableShowAds(activity)) {
            AdmobAd.loadAdmobNative(this, binding.layoutAd, activity.getString(R.string.ad_id_native), true, false, getResources().getDimensionPixelSize(R.dimen.padding_large), null);
            loadInterAd();

            // The extra defaults to true, so a plain launch shows the splash, and viewMatch covers
            // the home screen until the splash is dismissed.
            if (getIntent().getBooleanExtra("SHOW_APP_OPEN_AD", true)) {
                binding.viewMatch.setVisibility(View.VISIBLE);
                new DialogSplash(new OnAnyScreenActionListener() {
                    @Override
                    public void onDismiss() {
                        binding.viewMatch.setVisibility(View.GONE);
                        // After the splash closes, the language picker is shown if the app
                        // controller still asks for a language choice, and then ad consent is
                        // gathered; without the splash, consent is gathered straight away.
                        if (AppController.getSetAppLanguage(activity) && DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogChangeLanguage")) {
                            new DialogChangeLanguage(true).show(getSupportFragmentManager(), "DialogChangeLanguage");
                        }
                        GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, formError -> {
                        });
                    }

                    @Override
                    public void anyAction() {

                    }
                }).show(getSupportFragmentManager(), "DialogSplash");
            } else {
                GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, formError -> {
                });
            }
        }
    }

    private void initUI() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        // The crown button in the header opens the subscription dialog through the subscription
        // helper.
        HeaderViewHelper.setupHome(activity, binding.header, R.drawable.ic_crown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                DialogSubscription dialogSubscription = new DialogSubscription(MainActivity.this, null);
                SubscriptionHelper.showDialogSubscription(activity, getSupportFragmentManager(), dialogSubscription);
            }
        });

        // The popup cannot be dismissed by the user and keeps the screen on during long
        // conversions; its cancel button is the only way out and stops the running FFmpeg command.
        popupViewFull = new PopupViewFull(activity);
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
        popupViewFull.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fFmpegHandler.cancelExecute(true);
            }
        });
    }

    /**
     * Reapplies backgrounds, fill colours and text colour from the current theme. settings() calls
     * this again after theme or colour changes, so every themed view must be listed here.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackground(activity, binding.viewMatch);
        ThemeHelper.setBackgroundFill(activity, binding.view1, ColorUtils.getColor(activity, R.color.menu_1));
        ThemeHelper.setBackgroundFill(activity, binding.view2, ColorUtils.getColor(activity, R.color.menu_2));
        ThemeHelper.setBackgroundFill(activity, binding.view3, ColorUtils.getColor(activity, R.color.menu_3));
        ThemeHelper.setBackgroundFill(activity, binding.view4, ColorUtils.getColor(activity, R.color.menu_8));
        ThemeHelper.setBackgroundFill(activity, binding.view5, ColorUtils.getColor(activity, R.color.menu_8));
        ThemeHelper.setBackgroundLineDash(activity, binding.viewLine);
        ThemeHelper.setTextViewBlack(activity, binding.tv1);
        ThemeHelper.setTextViewBlack(activity, binding.tv2);
        ThemeHelper.setTextViewBlack(activity, binding.tv3);
        ThemeHelper.setTextViewBlack(activity, binding.tv4);
        ThemeHelper.setTextViewBlack(activity, binding.tv5);
    }

    /**
     * All five tiles route to onClick, which tells them apart by view id.
     */
    private void initListener() {
        binding.layout1.setOnClickListener(this);
        binding.layout2.setOnClickListener(this);
        binding.layout3.setOnClickListener(this);
        binding.layout4.setOnClickListener(this);
        binding.layout5.setOnClickListener(this);
    }

    private void initFFmpeg() {
        // A Handler built without arguments binds to the looper of the thread that creates it.
        // onCreate runs on the main thread, so FFmpeg messages are handled there and may touch
        // views.
        fFmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // command finished successfully
                    case FFmpegHandler.MSG_FINISH:
                        // ffmpegType is only ever set to 1, in blurVideo(). Apart from the popup
                        // dismissal on MSG_CANCEL, messages are ignored for any other value.
                        if (ffmpegType == 1) {
                            // A missing or zero-length output is treated as an unsupported input:
                            // the popup stays open showing an error instead of opening the video
                            // editor.
                            if (new File(pathVideoConvert).exists() && new File(pathVideoConvert).length() > 0) {
                                popupViewFull.dismiss();
                                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogBlurVideo")) {
                                    new DialogBlurVideo(pathVideoConvert, onAnyActionListener).show(getSupportFragmentManager(), "DialogBlurVideo");
                                }
                            } else {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            }
                        }
                        break;

                    // progress update, percentage in arg1
                    case FFmpegHandler.MSG_PROGRESS:
                        int progress = msg.arg1;
                        if (ffmpegType == 1) {
                            // For example, arg1 = 42 puts "42%" into the message and sets the bar
                            // to 42.
                            popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), progress + "%"));
                            popupViewFull.updateProgressBar(progress);
                        }
                        break;

                    // execution cancelled; remove the converted file
                    case FFmpegHandler.MSG_CANCEL:
                        // The popup is dismissed whatever job was running; the partial output is
                        // deleted on a worker thread to keep file I/O off the main thread.
                        popupViewFull.dismiss();
                        if (ffmpegType == 1) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFileSingle(new File(pathVideoConvert));
                                }
                            }).start();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only the single-selection callback acts; the multi-selection one is empty, so a list result
     * opens nothing.
     */
    private void blurFull() {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogPhotoPicker")) {
            new DialogPhotoPicker(new OnPhotoPickerListener() {
                @Override
                public void onSuccessful(MediaInfo mediaInfo) {
                    // Full blur receives only the picked File, while partial blur gets this
                    // activity and the whole MediaInfo.
                    new DialogFullBlur(mediaInfo.getFile(), onAnyActionListener).show(getSupportFragmentManager(), "DialogFullBlur");
                }

                @Override
                public void onSuccessful(ArrayList<MediaInfo> mediaInfo) {

                }
            }).show(getSupportFragmentManager(), "DialogPhotoPicker");
        }
    }

    private void blurPart() {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogPhotoPicker")) {
            new DialogPhotoPicker(new OnPhotoPickerListener() {
                @Override
                public void onSuccessful(MediaInfo mediaInfo) {
                    new DialogPartialBlur(MainActivity.this, mediaInfo, onAnyActionListener).show(getSupportFragmentManager(), "DialogPartialBlur");
                }

                @Override
                public void onSuccessful(ArrayList<MediaInfo> mediaInfo) {

                }
            }).show(getSupportFragmentManager(), "DialogPhotoPicker");

        }
    }

    /**
     * The popup is shown first. On a worker thread the cache video folder is then wiped and
     * recreated, so only the newest copy remains, and the picked file is copied there before
     * control returns to the main thread to decide what happens next. For example, a copy with
     * extension mov fails the mp4 test and is converted to a new path from getPathVideoMultiName,
     * while an mp4 copy goes straight to DialogBlurVideo.
     */
    private void blurVideo() {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogVideoPicker")) {
            new DialogVideoPicker(new OnVideoPickerListener() {
                @Override
                public void onSuccessful(VideoInfo videoInfo) {
                    popupViewFull.show();
                    popupViewFull.updateMessage(getString(R.string.processing));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileHelper.deleteFile(new File(CacheDirUtils.getPathVideoParent(activity)));
                            FileHelper.createFolder(new File(CacheDirUtils.getPathVideoParent(activity)));
                            // The copy path is derived from the picked file and lies inside the
                            // folder just recreated.
                            String filePathCopy = CacheDirUtils.getPathVideoCopy(activity, videoInfo.getFile());
                            boolean saved = FileHelper.copyFile(videoInfo.getFile(), new File(filePathCopy));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (saved) {
                                        // The extension is compared with the exact string "mp4".
                                        if (FileUtils.getFileExtension(new File(filePathCopy)).equals("mp4")) {
                                            popupViewFull.dismiss();
                                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogBlurVideo")) {
                                                new DialogBlurVideo(filePathCopy, onAnyActionListener).show(getSupportFragmentManager(), "DialogBlurVideo");
                                            }
                                        } else {
                                            // non-mp4 input is converted to mp4 first
                                            popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), "0%"));
                                            popupViewFull.updateProgressBar(0);
                                            // ffmpegType and the output path are set before the
                                            // command starts, so the handler's first message
                                            // already sees them.
                                            ffmpegType = 1;
                                            pathVideoConvert = CacheDirUtils.getPathVideoMultiName(activity);
                                            String[] cmd = FFmpegUtils.videoToMP4(filePathCopy, pathVideoConvert);
                                            fFmpegHandler.executeFFmpegCmd(cmd);
                                        }
                                    } else {
                                        // A failed copy leaves the popup open showing the storage
                                        // error.
                                        popupViewFull.setDone(getString(R.string.error_storage));
                                    }
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onSuccessful(ArrayList<VideoInfo> arrayListVideoInfo) {

                }
            }).show(getSupportFragmentManager(), "DialogVideoPicker");
        }
    }

    /**
     * Theme and colour changes both rebuild the home theme and the header, so the screen matches
     * the new settings without recreating the activity.
     */
    private void settings() {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogGeneralSettings")) {
            new DialogGeneralSettings(null, new OnUpdateSettingsListener() {

                @Override
                public void onThemeChanged(int typeTheme) {
                    initTheme();
                    HeaderViewHelper.updateThemeHome(activity, binding.header);
                }

                @Override
                public void onColorChanged(MenuAdapter adapter, int position) {
                    initTheme();
                    HeaderViewHelper.updateThemeHome(activity, binding.header);
                }
            }).show(getSupportFragmentManager(), "DialogGeneralSettings");
        }
    }

    /**
     * The parameter showInterAds shadows the static field: inside the callback it decides whether
     * to count an interstitial request, while the method showInterAds() still reads the field.
     */
    private void requestPermissions(boolean showInterAds, String[] permissionRequests, OnRequestPermissionsListener onRequestPermissionsListener) {
        FlashSDK.requestPermissions(activity, getSupportFragmentManager(), StringUtils.getPermissionInfoStorage(activity), true, permissionRequests, new OnRequestPermissionsListener() {
            @Override
            public void onAllPermissionGranted(boolean isGranted) {
                if (isGranted) {
                    // A grant clears showOpenAds, so a stop caused by the permission screen does
                    // not lead to an app-open ad on return.
                    showOpenAds = false;
                }
                // The caller's listener runs before the interstitial request, and it also runs on
                // denial, with false.
                onRequestPermissionsListener.onAllPermissionGranted(isGranted);

                if (showInterAds) {
                    showInterAds();
                }
            }
        });
    }

    /**
     * Each loaded ad replaces inAds. Its dismissal clears showOpenAds, so coming back from the
     * interstitial does not also trigger an app-open ad.
     */
    private void loadInterAd() {
        AdmobAd.loadAdmobInterstitial(activity, new OnInterstitialAdLoaded() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                inAds = interstitialAd;
                inAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        showOpenAds = false;
                        super.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }

    private void showInterAds() {
        // Trace within one minute: request 1 shows an ad (timeClickInAds starts at 0) and leaves
        // the count at 1; requests 2 and 3 only raise the count to 2 and 3; request 4 sees 3,
        // shows an ad and resets. After a minute the next request shows an ad regardless of the
        // count. Nothing is counted while ads are off or no ad has loaded.
        if (showInterAds && AppController.enableShowAds(activity) && inAds != null) {
            // show at most once a minute, or on every third request
            if (System.currentTimeMillis() - timeClickInAds > 60000 || countClickInAds == 3) {
                inAds.show(activity);
                timeClickInAds = System.currentTimeMillis();
                countClickInAds = 0;
                // A new ad is requested right after showing; until it loads, inAds still holds the
                // one just shown.
                loadInterAd();
            }
            countClickInAds++;
        }
        // Reset on every call, even when nothing is shown, so an earlier false only skips one
        // request.
        showInterAds = true;
    }

    /**
     * Once setup reports OK, two asynchronous queries, one for subscriptions and one for one-time
     * products, update the SubscriptionController flags; any exception in issuing them is
     * swallowed.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    }
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS).build(), (queryResult, list) -> {
                            // Only the first product of the first subscription purchase is
                            // checked, yearly before monthly. An empty list clears both flags,
                            // while a non-empty list with other products leaves them unchanged.
                            if (!list.isEmpty()) {
                                if (list.get(0).getProducts().get(0).equals("diamond_yearly")) {
                                    SubscriptionController.setPurchasedYearly(activity, true);
                                } else if (list.get(0).getProducts().get(0).equals("diamond_monthly")) {
                                    SubscriptionController.setPurchasedMonthly(activity, true);
                                }
                            } else {
                                SubscriptionController.setPurchasedYearly(activity, false);
                                SubscriptionController.setPurchasedMonthly(activity, false);
                            }
                        });

                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP).build(), (queryResult, list) -> {
                            // Any in-app purchase whose first product is premium_lifetime sets the
                            // lifetime flag; an empty list clears it.
                            if (!list.isEmpty()) {
                                for (Purchase purchase : list) {
                                    if (purchase.getProducts().get(0).equals("premium_lifetime")) {
                                        SubscriptionController.setPurchasedLifetime(activity, true);
                                    }
                                }
                            } else {
                                SubscriptionController.setPurchasedLifetime(activity, false);
                            }
                        });

                        // Called right after the queries are issued rather than inside their
                        // callbacks, so it reads whatever purchase flags are stored at that
                        // moment.
                        initPurchaseStatusUI();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Posts its work to the UI thread so it can be called from any thread. Once the controller
     * reports a purchase, the native ad container is emptied.
     */
    public void initPurchaseStatusUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SubscriptionController.isPurchased(activity)) {
                    binding.layoutAd.removeAllViews();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LanguageHelper before the activity uses any resources, so
        // strings load in the chosen language.
        super.attachBaseContext(LanguageHelper.updateResources(newBase, ""));
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);

        // The photo tiles ask for image permissions and the video tile for video permissions; each
        // opens its picker only on a grant and counts an interstitial request. Settings asks for
        // every permission, shows no ad and opens even on denial.
        if (v.getId() == R.id.layout_1) {
            requestPermissions(true, PermissionUtils.getListPermissionImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean isGranted) {
                    if (isGranted) blurFull();
                }
            });
        } else if (v.getId() == R.id.layout_2) {
            requestPermissions(true, PermissionUtils.getListPermissionImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean isGranted) {
                    if (isGranted) blurPart();
                }
            });
        } else if (v.getId() == R.id.layout_3) {
            requestPermissions(true, PermissionUtils.getListPermissionVideo(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean isGranted) {
                    if (isGranted) blurVideo();
                }
            });
        } else if (v.getId() == R.id.layout_4) {
            // My Files asks for no permission here: it opens and counts an interstitial request
            // straight away.
            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogMyFiles")) {
                new DialogMyFiles().show(getSupportFragmentManager(), "DialogMyFiles");
            }
            showInterAds();
        } else if (v.getId() == R.id.layout_5) {
            requestPermissions(false, PermissionUtils.getListPermissionAll(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean isGranted) {
                    settings();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the SDK handles the exit confirmation.
        FlashSDK.confirmExit(activity);
    }

    @Override
    public void onResume() {
        // The flag is cleared before the show attempt, so one stop yields at most one app-open ad;
        // dismissing that ad makes the next interstitial request skip.
        if (AppController.enableShowAds(activity) && showOpenAds) {
            showOpenAds = false;
            Application application = getApplication();
            if (!(application instanceof MyApplication)) {
                return;
            }
            ((MyApplication) application).showAdIfAvailable(activity, new MyApplication.OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    showInterAds = false;
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Any stop, such as leaving for another app, arms an app-open ad for the next resume.
        showOpenAds = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection opened in initBillingClient.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
