/*
 * A full-screen clock screen: a background thread posts one shared runnable to the main-thread
 * handler about once a second, and that runnable writes the time, a blinking separator and the
 * date into three text views. Three settings panels (settings, font colour, date format) slide in
 * from above and dismiss each other in a fixed order. Each choice is applied at once and saved
 * under the "config" SharedPreferences file, and uiInit reads these values back on creation.
 * Picking a local picture first shows the rewarded ad if one is loaded, then opens the image
 * selector; the result is loaded with Glide. The lifecycle ties resources together: the ticker
 * lives from onStart to onStop, native ads load on a dedicated HandlerThread, and onDestroy
 * cancels pending callbacks and destroys the ads.
 */
package com.dalnorex.clock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalnorex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity itself is the click and checked-change listener for every interactive view, so
 * onClick and onCheckedChanged pick their action from the view id.
 */
public class MainActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "ScreenSaverMain";

    /**
     * Filled by getScreenSize on every onStart. The height sets the panels' off-screen offset:
     * twice the height, so a 1920 px screen parks a hidden panel at -3840 px. The fields are
     * static, so they are shared by all instances.
     */
    private static int sScreenHeight;
    private static int sScreenWidth;
    /**
     * Created in a field initializer on the thread that builds the activity, so every runnable
     * posted here runs on that thread's looper and may touch views.
     */
    private Handler mHandler = new Handler();

    /* 权限 */
    private boolean mPermissionReadExternalStorage = false;
    /**
     * choosePictures opens the selector only when both flags are true. They are set either by
     * checkPermission, for permissions already granted, or by onRequestPermissionsResult.
     */
    private boolean mPermissionWriteExternalStorage = false;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, so it only
     * tags the request.
     */
    private static final int REQ_PERMISSION_CODE = 1;

    /* 主要可点击图像或设置图像 */
    private volatile boolean mIsSettingsLayoutShow = false;
    /**
     * The click handlers test the panel flags in a fixed priority: settings, then font colour,
     * then date type. Each flag becomes true in its show method and false at the start of its
     * unshow method, before the 500 ms slide-out ends.
     */
    private volatile boolean mIsFontColorLayoutShow = false;
    private volatile boolean mIsDateTypeLayoutShow = false;
    /**
     * The true here is only an initial value; uiInit overwrites it from the saved preference.
     */
    private volatile boolean mIsDoubleClick = true;
    /**
     * Uptime of the previous tap on the main image, with 0 meaning no tap yet. Taps at 10000 and
     * 10300 ms differ by 300, under 500, so the activity finishes. Taps at 10000 and 10700 differ
     * by 700, so 10700 becomes the new reference.
     */
    private long mClickTimeMs = 0;
    /**
     * A fresh thread is made in each onStart and dropped in onStop, so the ticker exists only
     * while the activity is started.
     */
    private BackgroundThread mBackgroundThread = null;
    private ImageView mClickImage = null;
    private ImageView mSettingsImage = null;
    private ScrollView mSettingsLayout = null;
    private ScrollView mFontColorLayout = null;
    private ScrollView mDateTypeLayout = null;
    private Switch mDoubleClickSwitch = null;
    private TextView mFontColorText = null;
    private TextView mDateTypeText = null;
    private TextView mAboutText = null;
    private TextView mDefaultBackgroundText = null;
    private TextView mRedCircleText = null;
    private TextView mGreenLeavesText = null;
    private TextView mPurpleLeavesText = null;
    private TextView mLocalPictureText = null;
    private TextView mCancelText = null;
    private TextView mQuitAppText = null;
    // 字体颜色
    private TextView mFontColorDefaultTv = null;
    private TextView mFontColorRedLightTv = null;
    private TextView mFontColorRedDarkTv = null;
    private TextView mFontColorBlueBrightTv = null;
    private TextView mFontColorBlueLightTv = null;
    private TextView mFontColorBlueDarkTv = null;
    private TextView mFontColorGreenLightTv = null;
    private TextView mFontColorGreenDarkTv = null;
    private TextView mFontColorOrangeLightTv = null;
    private TextView mFontColorOrangeDarkTv = null;
    private TextView mFontColorPurpleTv = null;
    // 日期装换格式
    private TextView mDateType1Tv = null;
    private TextView mDateType2Tv = null;
    private TextView mDateType3Tv = null;
    private TextView mDateType4Tv = null;
    private TextView mClockText = null;
    private TextView mPointText = null;
    private TextView mDateText = null;

    /**
     * One instance serves every tick. Its date format is switched in place by setDateFormatType,
     * so a new choice shows on the next tick.
     */
    private UpdateTimeRunnable mUpdateUI = new UpdateTimeRunnable();

    /* Admob广告 */
    private static final String ADMOB_TEST_REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final String ADMOB_TEST_NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    private static final String ADMOB_REWARDED_AD_UNIT_ID =       "YOUR_REWARDED_AD_UNIT_ID";
    private static final String ADMOB_NATIVE_AD_UNIT_ID =         "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Assigned in createAndLoadRewardedAd and set to null when the shown ad closes. After that,
     * checkAndShowRewardedAd runs its runnable straight away, because the load is only started
     * from onCreate.
     */
    private RewardedAd mRewardedAd = null;
    private boolean mIsEarnReward = false;
    private ImageView mPassBannerAdImage = null;
    private ImageView mPassNativeAdImage = null;
    private LinearLayout mNativeAdLayout = null;
    /**
     * The native ad currently owned by this activity. It is destroyed before being replaced, when
     * it is rejected for having a store value, and in onDestroy.
     */
    private UnifiedNativeAd mNativeAd = null;
    /**
     * Runs only refreshNativeAd, both the first call posted from onCreate and the delayed retries,
     * off the main thread.
     */
    private HandlerThread mNativeAdThread = null;
    private Handler mNativeAdHandler = null;

    // 配置键
    private static final String PERPORTIES_COLOR = "color";
    /**
     * All keys live in the one "config" preferences file, written with apply and read with a
     * default on each call.
     */
    private static final String PERPORTIES_DOUBLE_CLICK = "double.click.quit";
    private static final String PERPORTIES_PICTURE_PATH = "picture.path";
    private static final String PERPORTIES_TEXT_COLOR = "text.color";
    private static final String PERPORTIES_DATE_TYPE = "date.type";
    private static final String PERPORTIES_IMAGE_TYPE = "image.type";

    /**
     * The image-type values are saved under image.type. uiInit maps DEFAULT, DEFAULT1, DEFAULT2
     * and DEFAULT3 to setMainImageDefault indices 0 to 3, and PICTURE to the saved picture path.
     */
    private static final int IMAGE_TYPE_DEFAULT = 0;

    private static final int IMAGE_TYPE_COLOR = 1;

    private static final int IMAGE_TYPE_PICTURE = 2;

    private static final int IMAGE_TYPE_DEFAULT1 = 3;

    private static final int IMAGE_TYPE_DEFAULT2 = 4;

    private static final int IMAGE_TYPE_DEFAULT3 = 5;


    /**
     * uiInit runs first because later steps need its views: the native-ad show runnable fills
     * mNativeAdLayout, and the banner is found by id. The banner loads here but stays invisible
     * until its listener's delayed show runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() ...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        uiInit();
        // The null check means the ad thread is started only once for this instance; onDestroy
        // quits it and clears the field.
        if(mNativeAdThread == null) {
            mNativeAdThread = new HandlerThread("AdThread");
            mNativeAdThread.start();
            mNativeAdHandler = new Handler(mNativeAdThread.getLooper());
        }
        // The first native ad request is built on the ad thread. Later loads happen only through
        // the 5 s retry inside refreshNativeAd.
        mNativeAdHandler.post(mRefreshNativeAdRunnable);
        createAndLoadRewardedAd();

        // Banner广告
        mBannerAdView = findViewById(R.id.adView);
        mBannerAdView.setAdListener(mBannerAdListener);
        // The banner's load result does not decide visibility by itself: only
        // mShowBannerAdRunnable makes the banner and its close button visible.
        mBannerAdView.setVisibility(View.INVISIBLE);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(bannerAdRequest);

        // The window flag keeps the display on while this window is showing, which a clock left on
        // screen relies on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Each start makes and starts a new ticker. uiFresh then reads the screen size before any
     * panel animates and closes the settings and font-colour panels. The permission request comes
     * last, so the UI is ready when its dialog appears.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() ...");
        mBackgroundThread = new BackgroundThread();
        mBackgroundThread.start();
        uiFresh();
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() ...");
        // Reapplied on every return to the foreground, with the same false argument used after the
        // permission result and the about dialog.
        Utils.setSystemUIVisible(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() ...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() ...");
        // stopThread ends the post loop. A tick already queued on mHandler may still run once,
        // which is harmless since it only sets text.
        if(mBackgroundThread != null) {
            mBackgroundThread.stopThread();
            mBackgroundThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() ...");
        // Pending slide-out hides and the banner's 15-minute show are removed so they cannot run
        // against a destroyed activity.
        mHandler.removeCallbacks(mSettingsLayoutGoneRunnable);
        mHandler.removeCallbacks(mFontColorLayoutGoneRunnable);
        mHandler.removeCallbacks(mShowBannerAdRunnable);
        // Refresh retries are removed before the thread quits, and mNativeAdHandler is cleared. A
        // late load callback then finds it null and schedules no further retry.
        if(mNativeAdThread != null) {
            mNativeAdHandler.removeCallbacks(mRefreshNativeAdRunnable);
            mNativeAdHandler = null;
            mNativeAdThread.quitSafely();
            mNativeAdThread = null;
        }
        // Releases the ad shown last. A load that finishes after this point sees isDestroyed() and
        // destroys its own ad.
        if(mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        // Stops the banner's loads and refreshes, so they do not outlive the activity.
        mBannerAdView.destroy();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, so index i pairs each name with its
        // result. Each denial shows a toast and sets its flag to false.
        for(int i = 0; i < permissions.length; i++) {
            switch(permissions[i]) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        mPermissionReadExternalStorage = false;
                        Utils.makeToast(MainActivity.this, R.string.no_read_storage);
                    } else {
                        mPermissionReadExternalStorage = true;
                    }
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        mPermissionWriteExternalStorage = false;
                        Utils.makeToast(MainActivity.this, R.string.no_read_storage);
                    } else {
                        mPermissionWriteExternalStorage = true;
                    }
                    break;
                default: break;
            }
        }
        // Reapplied after the system permission dialog closes, with the same call used in
        // onResume.
        Utils.setSystemUIVisible(this, false);
    }

    /** 接收照片 */
    private static final int REQUEST_ALBUM = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for this request, a successful result and a non-null intent; a cancelled pick
        // leaves the image and the saved config unchanged.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if(paths != null && paths.size() != 0) {
                // choosePictures asks for single selection, so only the first entry of
                // "select_result" is used. An empty path does nothing.
                String path = paths.get(0);
                if(!TextUtils.isEmpty(path)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On Android Q and later the file path is turned into a content Uri
                            // through UriUtils before Glide loads it; earlier versions load the
                            // path directly.
                            if(VersionUtils.isAndroidQ()) {
                                Uri imageUri = UriUtils.getImageContentUri(MainActivity.this, path);
                                Glide.with(MainActivity.this).load(imageUri).into(mClickImage);
                            }else {
                                Glide.with(MainActivity.this).load(path).into(mClickImage);
                            }
                            // The path and the PICTURE type are saved together so uiInit can
                            // restore this image on the next launch.
                            putPicturePath(path);
                            putImageType(IMAGE_TYPE_PICTURE);
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // A tap on the main image first closes whichever panel is open, by priority. Only with
            // no panel open, and the option on, does it count toward a double tap.
            case R.id.click_image:
                if(mIsSettingsLayoutShow) {
                    unshowSettingsLayout();
                } else if(mIsFontColorLayoutShow) {
                    unshowFontColorLayout();
                } else if(mIsDateTypeLayoutShow){
                    unshowDateTypeLayout();
                } else if(mIsDoubleClick) {
                    long currentClickTimeMs = SystemClock.uptimeMillis();
                    if(mClickTimeMs == 0) {
                        mClickTimeMs = currentClickTimeMs;
                    } else {
                        // The comparison is strict: two taps exactly 500 ms apart do not quit, and
                        // the second tap becomes the new reference.
                        if(currentClickTimeMs - mClickTimeMs < 500) {
                            finish();
                            return;
                        }
                        mClickTimeMs = currentClickTimeMs;
                    }
                }
                break;
            case R.id.pass_ad_image:
                // Cancels any pending native retry, then hides the layout. An ad already loading
                // can still arrive and make the layout visible again.
                mNativeAdHandler.removeCallbacks(mRefreshNativeAdRunnable);
                mNativeAdLayout.setVisibility(View.GONE);
                break;
            case R.id.pass_ad_image2:
                // Removes the pending 15-minute show and hides both the banner and its close
                // button; the banner view itself stays loaded.
                mHandler.removeCallbacks(mShowBannerAdRunnable);
                mBannerAdView.setVisibility(View.INVISIBLE);
                mPassBannerAdImage.setVisibility(View.INVISIBLE);
                break;
            // The gear closes an open panel, by the same priority as the main image, and opens the
            // settings panel only when none is open.
            case R.id.settings_image:
                if(mIsSettingsLayoutShow) {
                    unshowSettingsLayout();
                } else if(mIsFontColorLayoutShow) {
                    unshowFontColorLayout();
                } else if(mIsDateTypeLayoutShow){
                    unshowDateTypeLayout();
                } else {
                    showSettingsLayout();
                }
                break;
            // Every colour case follows the same order: close the panel, apply the colour to all
            // three clock texts, and save the resolved ARGB int, not the resource id.
            case R.id.font_color_default_text:
                unshowFontColorLayout();
                int color = getColor(android.R.color.white);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_red_light_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_red_light);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_red_dark_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_red_dark);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_blue_bright_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_blue_bright);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_blue_light_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_blue_light);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_blue_dark_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_blue_dark);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_green_light_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_green_light);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_green_dark_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_green_dark);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_orange_light_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_orange_light);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_orange_dark_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_orange_dark);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            case R.id.font_color_purple_text:
                unshowFontColorLayout();
                color = getColor(android.R.color.holo_purple);
                setTextColor(color);
                putTextColorConfig(color);
                break;
            // The settings panel starts its slide-out as the dialog opens; the dialog's dismiss
            // listener restores the system UI state.
            case R.id.settings_about_text:
                unshowSettingsLayout();
                showAboutDialog();
                break;
            case R.id.settings_font_color_text:
                unshowSettingsLayout();
                showFontColorLayout();
                break;
            case R.id.settings_date_type_text:
                unshowSettingsLayout();
                showDateTypeLayout();
                break;
            // The background change is delayed by 1000 ms, longer than the 500 ms slide-out. The
            // image therefore changes after the panel has moved away, and the type is saved at
            // that moment.
            case R.id.settings_default_background_text:
                unshowSettingsLayout();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainImageDefault(0);
                        putImageType(IMAGE_TYPE_DEFAULT);
                    }
                }, 1*1000);
                break;
            case R.id.settings_red_circle_text:
                unshowSettingsLayout();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainImageDefault(1);
                        putImageType(IMAGE_TYPE_DEFAULT1);
                    }
                }, 1*1000);
                break;
            case R.id.settings_green_leaves_text:
                unshowSettingsLayout();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainImageDefault(2);
                        putImageType(IMAGE_TYPE_DEFAULT2);
                    }
                }, 1*1000);
                break;
            case R.id.settings_purple_leaves_text:
                unshowSettingsLayout();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMainImageDefault(3);
                        putImageType(IMAGE_TYPE_DEFAULT3);
                    }
                }, 1*1000);
                break;
            // The runnable closes the panel and opens the picker. It runs after the rewarded ad
            // closes if one was loaded, or is posted at once otherwise, whether or not a reward
            // was earned.
            case R.id.settings_local_picture_text:
                checkAndShowRewardedAd(new Runnable() {
                    @Override
                    public void run() {
                        unshowSettingsLayout();
                        choosePictures();
                    }
                });
                break;
            case R.id.settings_quit_app_text:
                finish();
                break;
            case R.id.settings_cancel_settings_text:
                unshowSettingsLayout();
                break;
            // The date cases switch the live format, shown from the next tick within a second, and
            // save the type so uiInit restores it.
            case R.id.date_type1_tv:
                unshowDateTypeLayout();
                mUpdateUI.setDateFormatType(UpdateTimeRunnable.DATE_TYPE1);
                putDateTypeConfig(UpdateTimeRunnable.DATE_TYPE1);
                break;
            case R.id.date_type2_tv:
                unshowDateTypeLayout();
                mUpdateUI.setDateFormatType(UpdateTimeRunnable.DATE_TYPE2);
                putDateTypeConfig(UpdateTimeRunnable.DATE_TYPE2);
                break;
            case R.id.date_type3_tv:
                unshowDateTypeLayout();
                mUpdateUI.setDateFormatType(UpdateTimeRunnable.DATE_TYPE3);
                putDateTypeConfig(UpdateTimeRunnable.DATE_TYPE3);
                break;
            case R.id.date_type4_tv:
                unshowDateTypeLayout();
                mUpdateUI.setDateFormatType(UpdateTimeRunnable.DATE_TYPE4);
                putDateTypeConfig(UpdateTimeRunnable.DATE_TYPE4);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
            case R.id.settings_double_click_switch:
                // The equality check skips the save when the switch is set to the value already
                // held, as uiFresh does through setChecked.
                if(mIsDoubleClick != isChecked) {
                    mIsDoubleClick = isChecked;
                    putDoubleClickConfig(isChecked);
                }
                break;
        }
    }

    /**
     * Binds every view, registers this activity as its listener, and restores saved state: date
     * format, text colour, double-tap flag and background image. uiInit runs once, from onCreate.
     */
    private void uiInit() {
        mClickImage = findViewById(R.id.click_image);
        mClickImage.setOnClickListener(this);
        mSettingsImage = findViewById(R.id.settings_image);
        mSettingsImage.setOnClickListener(this);
        mSettingsLayout = findViewById(R.id.settings_layout);
        mSettingsLayout.setOnClickListener(this);
        mSettingsLayout.setAlpha(0.9f);
        mFontColorLayout = findViewById(R.id.font_color_layout);
        mFontColorLayout.setOnClickListener(this);
        mFontColorLayout.setAlpha(0.9f);
        mDateTypeLayout = findViewById(R.id.date_type_layout);
        mDateTypeLayout.setOnClickListener(this);
        mDateTypeLayout.setAlpha(0.9f);
        mDoubleClickSwitch = findViewById(R.id.settings_double_click_switch);
        mDoubleClickSwitch.setOnCheckedChangeListener(this);
        mFontColorText = findViewById(R.id.settings_font_color_text);
        mFontColorText.setOnClickListener(this);
        mDateTypeText = findViewById(R.id.settings_date_type_text);
        mDateTypeText.setOnClickListener(this);
        mAboutText = findViewById(R.id.settings_about_text);
        mAboutText.setOnClickListener(this);
        mDefaultBackgroundText = findViewById(R.id.settings_default_background_text);
        mDefaultBackgroundText.setOnClickListener(this);
        mRedCircleText = findViewById(R.id.settings_red_circle_text);
        mRedCircleText.setOnClickListener(this);
        mGreenLeavesText = findViewById(R.id.settings_green_leaves_text);
        mGreenLeavesText.setOnClickListener(this);
        mPurpleLeavesText = findViewById(R.id.settings_purple_leaves_text);
        mPurpleLeavesText.setOnClickListener(this);
        mLocalPictureText = findViewById(R.id.settings_local_picture_text);
        mLocalPictureText.setOnClickListener(this);
        mCancelText = findViewById(R.id.settings_cancel_settings_text);
        mCancelText.setOnClickListener(this);
        mQuitAppText = findViewById(R.id.settings_quit_app_text);
        mQuitAppText.setOnClickListener(this);
        // 字体颜色
        mFontColorDefaultTv = findViewById(R.id.font_color_default_text);
        mFontColorDefaultTv.setOnClickListener(this);
        mFontColorRedLightTv = findViewById(R.id.font_color_red_light_text);
        mFontColorRedLightTv.setOnClickListener(this);
        mFontColorRedDarkTv = findViewById(R.id.font_color_red_dark_text);
        mFontColorRedDarkTv.setOnClickListener(this);
        mFontColorBlueBrightTv = findViewById(R.id.font_color_blue_bright_text);
        mFontColorBlueBrightTv.setOnClickListener(this);
        mFontColorBlueLightTv = findViewById(R.id.font_color_blue_light_text);
        mFontColorBlueLightTv.setOnClickListener(this);
        mFontColorBlueDarkTv = findViewById(R.id.font_color_blue_dark_text);
        mFontColorBlueDarkTv.setOnClickListener(this);
        mFontColorGreenLightTv = findViewById(R.id.font_color_green_light_text);
        mFontColorGreenLightTv.setOnClickListener(this);
        mFontColorGreenDarkTv = findViewById(R.id.font_color_green_dark_text);
        mFontColorGreenDarkTv.setOnClickListener(this);
        mFontColorOrangeLightTv = findViewById(R.id.font_color_orange_light_text);
        mFontColorOrangeLightTv.setOnClickListener(this);
        mFontColorOrangeDarkTv = findViewById(R.id.font_color_orange_dark_text);
        mFontColorOrangeDarkTv.setOnClickListener(this);
        mFontColorPurpleTv = findViewById(R.id.font_color_purple_text);
        mFontColorPurpleTv.setOnClickListener(this);
        // 日期时间显示格式
        mDateType1Tv = findViewById(R.id.date_type1_tv);
        mDateType1Tv.setOnClickListener(this);
        mDateType2Tv = findViewById(R.id.date_type2_tv);
        mDateType2Tv.setOnClickListener(this);
        mDateType3Tv = findViewById(R.id.date_type3_tv);
        mDateType3Tv.setOnClickListener(this);
        mDateType4Tv = findViewById(R.id.date_type4_tv);
        mDateType4Tv.setOnClickListener(this);
        // Set before the ticker starts in onStart, so the first tick already uses the saved
        // format.
        mUpdateUI.setDateFormatType(getDateTypeConfig());
        mClockText = findViewById(R.id.clock_text);
        mPointText = findViewById(R.id.point_text);
        mDateText = findViewById(R.id.date_text);
        // Must come after the three clock views are found above, since setTextColor calls methods
        // on all of them.
        setTextColor(getTextColorConfig());

        mPassBannerAdImage = findViewById(R.id.pass_ad_image2);
        mPassBannerAdImage.setOnClickListener(this);
        mNativeAdLayout = findViewById(R.id.score_ad_place);

        // 双击退出的配置选项
        mIsDoubleClick = getDoubleClickConfig();

        // 显示图片的配置选项
        int imageType = getImageType();
        // Values with no case leave the image as the layout defines it.
        switch (imageType) {
            case IMAGE_TYPE_DEFAULT:
                setMainImageDefault(0);
                break;
            case IMAGE_TYPE_DEFAULT1:
                setMainImageDefault(1);
                break;
            case IMAGE_TYPE_DEFAULT2:
                setMainImageDefault(2);
                break;
            case IMAGE_TYPE_DEFAULT3:
                setMainImageDefault(3);
                break;
            case IMAGE_TYPE_PICTURE:
                // 延迟加载图片，提高启动速度
                String path = getPicturePath();
                // path is read once before the delay. An empty path, the stored default, falls
                // back to the red-circle image at index 1 instead of the blank one.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(path)) {
                            setMainImageDefault(1);
                        } else {
                            if (VersionUtils.isAndroidQ()) {
                                Uri imageUri = UriUtils.getImageContentUri(MainActivity.this, path);
                                Glide.with(MainActivity.this)
                                        .load(imageUri)
                                        .into(mClickImage);
                            } else {
                                Glide.with(MainActivity.this)
                                        .load(path)
                                        .into(mClickImage);
                            }
                        }
                    }
                }, 100);
                break;
        }
    }

    /**
     * Runs on every onStart. It refreshes the screen size and puts the settings and font-colour
     * panels straight into the GONE state, cancelling their pending hides so no late hide
     * interferes.
     */
    private void uiFresh() {
        getScreenSize();
        mHandler.removeCallbacks(mSettingsLayoutGoneRunnable);
        mIsSettingsLayoutShow = false;
        mSettingsLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(mFontColorLayoutGoneRunnable);
        mIsFontColorLayoutShow = false;
        mFontColorLayout.setVisibility(View.GONE);
        // setChecked notifies onCheckedChanged only when the state really changes, and that
        // handler's equality check then avoids rewriting the same value.
        mDoubleClickSwitch.setChecked(mIsDoubleClick);
    }

    /**
     * apply commits the edit in memory at once and writes the file in the background, so a read
     * right after this call sees the new value.
     */
    private void putDoubleClickConfig(boolean isSelect) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PERPORTIES_DOUBLE_CLICK, isSelect);
        editor.apply();
    }

    private boolean getDoubleClickConfig() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Double-tap-to-quit defaults to true when no value has been saved.
        return sharedPreferences.getBoolean(PERPORTIES_DOUBLE_CLICK, true);
    }

    private String getPicturePath() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // An empty string means no picture has been saved; uiInit treats it as the case that falls
        // back to the red circle.
        return sharedPreferences.getString(PERPORTIES_PICTURE_PATH, "");
    }

    private int getImageType() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to IMAGE_TYPE_DEFAULT, which setMainImageDefault(0) shows as an empty image.
        return sharedPreferences.getInt(PERPORTIES_IMAGE_TYPE, IMAGE_TYPE_DEFAULT);
    }

    private void putPicturePath(String path) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null path is saved as an empty string, so later reads get the same "no picture" value
        // as the default.
        if(path != null) {
            editor.putString(PERPORTIES_PICTURE_PATH, path);
        } else {
            editor.putString(PERPORTIES_PICTURE_PATH, "");
        }
        editor.apply();
    }

    private void putTextColorConfig(int color) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PERPORTIES_TEXT_COLOR, color);
        editor.apply();
    }

    private int getTextColorConfig() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to Color.WHITE, the same value the default option stores through
        // getColor(android.R.color.white).
        return sharedPreferences.getInt(PERPORTIES_TEXT_COLOR, Color.WHITE);
    }

    private void putDateTypeConfig(int type) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PERPORTIES_DATE_TYPE, type);
        editor.apply();
    }

    private int getDateTypeConfig() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to DATE_TYPE2, matching the initial sdfDate, so on first launch the date shows
        // as "dd - MM - yyyy".
        return sharedPreferences.getInt(PERPORTIES_DATE_TYPE, UpdateTimeRunnable.DATE_TYPE2);
    }

    private void putImageType(int type) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PERPORTIES_IMAGE_TYPE, type);
        editor.apply();
    }

    /**
     * Index 0 clears the bitmap, and 1 to 3 pick bundled drawables. Any other number leaves the
     * current image unchanged.
     */
    private void setMainImageDefault(int num) {
        switch (num) {
            case 0:
                mClickImage.setImageBitmap(null);
                break;
            case 1:
                mClickImage.setImageResource(R.drawable.red_circle);
                break;
            case 2:
                mClickImage.setImageResource(R.drawable.green_leaves);
                break;
            case 3:
                mClickImage.setImageResource(R.drawable.purple_leaves);
                break;
        }
    }

    /** 更新设置字体颜色 */
    private void setTextColor(int color) {
        mClockText.setTextColor(color);
        mPointText.setTextColor(color);
        mDateText.setTextColor(color);
    }
    
    /**
     * The empty positive-button listener still closes the dialog, since AlertDialog dismisses on
     * button clicks. Dismissal, by button or by cancel, reapplies the system UI call; cancel and
     * show only log.
     */
    private void showAboutDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.about)
                .setMessage(R.string.about_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "dialog onDismiss() ...");
                Utils.setSystemUIVisible(MainActivity.this, false);
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "dialog onCancel() ...");
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d(TAG, "dialog onShow() ...");
            }
        });
        alertDialog.show();
    }

    /**
     * Posted for 500 ms after a slide-out starts, the same as the animation's duration, so the
     * panel leaves the layout only once it is off screen.
     */
    private Runnable mSettingsLayoutGoneRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.mSettingsLayout.setVisibility(View.GONE);
        }
    };
    
    /**
     * Cancels a pending hide first, so reopening within 500 ms of closing does not hide the panel
     * mid-slide. The panel then starts at minus twice the screen height and decelerates down over
     * 500 ms.
     */
    private void showSettingsLayout() {
        mIsSettingsLayoutShow = true;
        mHandler.removeCallbacks(mSettingsLayoutGoneRunnable);
        mSettingsLayout.setVisibility(View.VISIBLE);
        mSettingsLayout.setTranslationY(-sScreenHeight*2);
        mSettingsLayout.animate()
                .translationY(Utils.dip2px(MainActivity.this, 0))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }
    
    /**
     * The flag is cleared before the 500 ms animation, so the next click already treats the panel
     * as closed. The panel snaps to its resting place, then slides up while the GONE step is
     * scheduled.
     */
    private void unshowSettingsLayout() {
        mIsSettingsLayoutShow = false;
        mHandler.removeCallbacks(mSettingsLayoutGoneRunnable);
        mHandler.postDelayed(mSettingsLayoutGoneRunnable, 500);
        mSettingsLayout.setTranslationY(Utils.dip2px(MainActivity.this, 0));
        mSettingsLayout.animate()
                .translationY(-sScreenHeight*2)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }

    /**
     * The same delayed-GONE step as the settings panel, used for the font-colour panel.
     */
    private Runnable mFontColorLayoutGoneRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.mFontColorLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Mirrors showSettingsLayout for the font-colour panel, with the same offset and timing.
     */
    private void showFontColorLayout() {
        mIsFontColorLayoutShow = true;
        mHandler.removeCallbacks(mFontColorLayoutGoneRunnable);
        mFontColorLayout.setVisibility(View.VISIBLE);
        mFontColorLayout.setTranslationY(-sScreenHeight*2);
        mFontColorLayout.animate()
                .translationY(Utils.dip2px(MainActivity.this, 0))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }

    /**
     * Mirrors unshowSettingsLayout, with the GONE step timed to match the 500 ms slide.
     */
    private void unshowFontColorLayout() {
        mIsFontColorLayoutShow = false;
        mHandler.removeCallbacks(mFontColorLayoutGoneRunnable);
        mHandler.postDelayed(mFontColorLayoutGoneRunnable, 500);
        mFontColorLayout.setTranslationY(Utils.dip2px(MainActivity.this, 0));
        mFontColorLayout.animate()
                .translationY(-sScreenHeight*2)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }

    /**
     * Delayed GONE step for the date-type panel.
     */
    private Runnable mDateTypeLayoutGoneRunnable = new Runnable() {
        @Override
        public void run() {
            mDateTypeLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Mirrors the other show methods for the date-format panel.
     */
    private void showDateTypeLayout() {
        mIsDateTypeLayoutShow = true;
        mHandler.removeCallbacks(mDateTypeLayoutGoneRunnable);
        mDateTypeLayout.setVisibility(View.VISIBLE);
        mDateTypeLayout.setTranslationY(-sScreenHeight * 2);
        mDateTypeLayout.animate()
                .translationY(Utils.dip2px(MainActivity.this, 0))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }

    /**
     * Mirrors the other unshow methods for the date-format panel.
     */
    private void unshowDateTypeLayout() {
        mIsDateTypeLayoutShow = false;
        mHandler.removeCallbacks(mDateTypeLayoutGoneRunnable);
        mHandler.postDelayed(mDateTypeLayoutGoneRunnable, 500);
        mDateTypeLayout.setTranslationY(Utils.dip2px(MainActivity.this, 0));
        mDateTypeLayout.animate()
                .translationY(-sScreenHeight*2)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500);
    }

    /**
     * Reads pixel metrics of the default display. The height drives the panel offsets; the width
     * is only stored and logged.
     */
    private void getScreenSize() {
        WindowManager wm = (WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        sScreenHeight = dm.heightPixels;
        sScreenWidth = dm.widthPixels;
        Log.d(TAG, "screen size=" + sScreenWidth + "x" + sScreenHeight);
    }

    /**
     * One clock tick per run, on the main thread through mHandler. Each run formats the current
     * time and date and flips the separator.
     */
    private class UpdateTimeRunnable implements Runnable {
        public static final int DATE_TYPE1 = 1;
        public static final int DATE_TYPE2 = 2;
        public static final int DATE_TYPE3 = 3;
        public static final int DATE_TYPE4 = 4;

        private int mCount = 0;
        /**
         * Hours and minutes are joined by two spaces; the blinking separator lives in a separate
         * text view, mPointText.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("HH  mm");
        private SimpleDateFormat sdfDate1 = new SimpleDateFormat("yyyy - MM - dd");
        private SimpleDateFormat sdfDate2 = new SimpleDateFormat("dd - MM - yyyy");
        private SimpleDateFormat sdfDate3 = new SimpleDateFormat("yyyy.MM.dd");
        private SimpleDateFormat sdfDate4 = new SimpleDateFormat("dd.MM.yyyy");
        /**
         * Starts as sdfDate2, matching getDateTypeConfig's default, and is replaced by
         * setDateFormatType.
         */
        private volatile SimpleDateFormat sdfDate = sdfDate2;
        private String mTimeStr = "";
        private String mPointStr1 = ":";
        private String mPointStr2 = " ";
        private String mDateStr = "";

        @Override
        public void run() {
            // Returns without doing anything if a tick arrives before the views are bound.
            if(mClockText == null || mPointText == null || mDateText == null) {
                return;
            }
            Date date = new Date();
            mTimeStr = sdf.format(date);
            mClockText.setText(mTimeStr);
            // The post-increment tests the old count: 0 shows ":", 1 a space, 2 ":" again, so
            // one-second ticks give a two-second blink. After int overflow, MIN_VALUE % 2 is 0 and
            // negative odd numbers give -1, so the alternation carries on.
            if((mCount++)%2 == 0) {
                mPointText.setText(mPointStr1);
            } else {
                mPointText.setText(mPointStr2);
            }
            mDateStr = sdfDate.format(date);
            mDateText.setText(mDateStr);
        }

        /**
         * A type outside DATE_TYPE1 to DATE_TYPE4 leaves the current format in place.
         */
        public void setDateFormatType(int type) {
            switch (type) {
                case DATE_TYPE1:
                    sdfDate = sdfDate1;
                    break;
                case DATE_TYPE2:
                    sdfDate = sdfDate2;
                    break;
                case DATE_TYPE3:
                    sdfDate = sdfDate3;
                    break;
                case DATE_TYPE4:
                    sdfDate = sdfDate4;
                    break;
            }
        }
    }

    /**
     * Ticker thread that only posts work; all view updates happen in mUpdateUI on the main thread.
     * Sleep plus posting delay means ticks drift and are not aligned to second boundaries.
     */
    private class BackgroundThread extends Thread {
        private volatile boolean mStopFlag = false;
        BackgroundThread() {
            super("BackgroundThread");
        }

        @Override
        public void run() {
            try {
                while (!mStopFlag) {
                    // The first post happens before any sleep, so the clock fills in as soon as
                    // the thread starts.
                    mHandler.post(mUpdateUI);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "BackgroundThread: " + e);
            }
        }

        /**
         * The interrupt wakes a sleeping thread at once through InterruptedException, which leaves
         * the loop. The flag stops the loop if the thread is between sleeps.
         */
        public void stopThread() {
            mStopFlag = true;
            this.interrupt();
        }
    }

    /**
     * On API 23 and later, any missing storage permission is collected and all are requested in
     * one dialog. The result is true only when nothing needed requesting. Below API 23 the method
     * returns true without changing the flags.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> reqPermissionsList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                reqPermissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                mPermissionReadExternalStorage = true;
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                reqPermissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                mPermissionWriteExternalStorage = true;
            }
            if (reqPermissionsList.size() != 0) {
                String[] permissions = reqPermissionsList.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSION_CODE);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void choosePictures() {
        // Requires both storage flags. The selector is set for a single image without camera, and
        // it answers through onActivityResult with REQUEST_ALBUM.
        if(mPermissionReadExternalStorage && mPermissionWriteExternalStorage) {
            ImageSelector.builder()
                    .useCamera(false)
                    .setSingle(true)
                    .canPreview(true)
                    .start(this, REQUEST_ALBUM);
        } else {
            Utils.makeToast(MainActivity.this, R.string.no_read_storage);
        }
    }

    /**
     * 显示奖励广告，广告关闭或未加载时执行 runnable
     */
    private boolean checkAndShowRewardedAd(Runnable runnable) {
        // Returns true when a loaded ad is shown; the runnable then waits for the ad to close,
        // whether or not a reward was earned. Otherwise the runnable is posted at once and the
        // result is false.
        if (mRewardedAd != null) {
            if(mRewardedAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdClosed() {
                        Log.d(TAG, "RewardedAdCallback: onRewardedAdClosed()");
                        // Clearing the reference makes every later call skip the ad and run the
                        // runnable directly, since no new load is started here.
                        mRewardedAd = null;
                        if (mHandler != null) {
                            mHandler.post(runnable);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.d(TAG, "RewardedAdCallback: onUserEarnedReward(), "
                                +"TYPE= "+rewardItem.getType()+" , AMOUNT= "+rewardItem.getAmount());
                    }
                };
                mRewardedAd.show(MainActivity.this, adCallback);
                return true;
            }
        }
        if (mHandler != null) {
            mHandler.post(runnable);
        }
        return false;
    }

    /**
     * 加载奖励广告
     */
    private void createAndLoadRewardedAd() {
        // Called only from onCreate, so one rewarded ad is loaded per activity instance. Load
        // outcomes are only logged.
        mRewardedAd = new RewardedAd(this, ADMOB_REWARDED_AD_UNIT_ID);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d(TAG, "RewardedAdLoadCallback: onRewardedAdLoaded()");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.e(TAG, "RewardedAdLoadCallback: onRewardedAdFailedToLoad(): ERROR= " + errorCode);
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Inflates a new ad view on each run, replacing any earlier one in the container. It wires the
     * close image inside the view to this activity's onClick under pass_ad_image.
     */
    private Runnable mShowNativeAdRunnable = new Runnable() {
        @Override
        public void run() {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateUnifiedNativeAdView(mNativeAd, adView);
            mPassNativeAdImage = adView.findViewById(R.id.pass_ad_image);
            mPassNativeAdImage.setOnClickListener(MainActivity.this);
            mNativeAdLayout.removeAllViews();
            mNativeAdLayout.addView(adView);
            mNativeAdLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The only place that makes the banner and its close button visible.
     */
    private Runnable mShowBannerAdRunnable = new Runnable() {
        @Override
        public void run() {
            mBannerAdView.setVisibility(View.VISIBLE);
            mPassBannerAdImage.setVisibility(View.VISIBLE);
        }
    };

    private AdView mBannerAdView = null;

    private AdListener mBannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "onAdLoaded() ...");
            // 15*60*1000 = 900000 ms, fifteen minutes after a load. Each onAdLoaded call schedules
            // another show, and the banner close click removes all pending ones.
            mHandler.postDelayed(mShowBannerAdRunnable, 15*60*1000);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e(TAG, "onAdFailedToLoad(): errorCode=" + errorCode);
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened() ...");
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked() ...");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication() ...");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed() ...");
        }
    };

    /**
     * Wraps refreshNativeAd so it can be posted and later removed from the ad-thread handler.
     */
    private Runnable mRefreshNativeAdRunnable = new Runnable() {
        @Override
        public void run() {
            refreshNativeAd();
        }
    };


    /**
     * Builds the loader with the application context and requests one unified native ad. Failed
     * loads are only logged and not retried.
     */
    private void refreshNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), ADMOB_NATIVE_AD_UNIT_ID);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d(TAG, "onUnifiedNativeAdLoaded() ...");
                // An ad that arrives after the activity is destroyed is released at once and goes
                // no further.
                if (isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // The earlier ad is released before the new one takes its place, so the activity
                // holds at most one.
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                mNativeAd = unifiedNativeAd;
                // Only ads whose getStore() is null are shown. For example, an ad that reports a
                // store value is destroyed and another load is tried 5000 ms later, if the ad
                // handler still exists.
                if (mNativeAd.getStore() == null) {
                    // 显示原生广告
                    if (mHandler != null) {
                        mHandler.post(mShowNativeAdRunnable);
                    }
                } else {
                    mNativeAd.destroy();
                    mNativeAd = null;
                    // 稍后重新加载
                    if (mNativeAdHandler != null) {
                        mNativeAdHandler.postDelayed(mRefreshNativeAdRunnable, 5*1000);
                    }
                }
            }
        });

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "load native ad FAILED, error code=" + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the media, headline, body and call-to-action views on the ad view and fills them
     * from the ad. setNativeAd comes last, after those views are set.
     */
    private static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        Log.d(TAG, "getHeadline()=" + nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action is set to INVISIBLE rather than GONE, so the layout
        // keeps its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            Log.d(TAG, "getBody()=" +nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            Log.d(TAG, "getCallToAction()=" +nativeAd.getCallToAction());
        }

        if (nativeAd.getStore() != null) {
            Log.d(TAG, "getStore()=" +nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // The lifecycle callback is registered only when the ad has video; its end handler only
        // calls the superclass.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
