/*
 * Splash screen that requires storage read and write permissions, then loads an interstitial ad
 * and moves on to MainActivity. If the permissions are already held, or once they are granted,
 * getAd starts the ad load and a 6-second countdown side by side. A loaded ad is shown at once,
 * and its dismissal or a failure to show calls goHome. When the countdown ends, it reveals a skip
 * view whose click also calls goHome. If the permissions are denied, the activity finishes without
 * opening MainActivity.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.MainActivity;
import com.zensatra.tiktokwallpaper.R;

import java.util.List;

public class SplashActivity extends BaseActivity {
    private static final String SKIP_TEXT = "点击跳过 %d";

    private TextView skipView;
    private TextView skipViewNull;
    private CountDownTimer countDownTimer;
    private ImageView splashHolder;
    private ViewGroup container;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the loaded ad between the load callback and showAd, and is cleared once the ad is
     * dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        container = findViewById(R.id.splash_text_container);
        skipView =  findViewById(R.id.splash_text_skip);
        skipViewNull =  findViewById(R.id.splash_text_skip_null);

        // The initialization callback is empty, and the ad load is started without waiting for it
        // to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Both permissions must be held to load the ad directly, and otherwise the request flow
        // calls getAd on success.
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Has permission.
            getAd();
        } else {
            // Request permission.
            requestPermission();
        }
    }


    private void getAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A failed load does nothing further, so the only way forward is then the skip view
        // revealed when the countdown ends.
        InterstitialAd.load(this, Constant.ADMOB_Interstitial_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        goHome();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        System.out.println("=====onAdFailedToShowFullScreenContent=====>");
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        goHome();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                        System.out.println("=====onAdShowedFullScreenContent=====>");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        System.out.println("=====onAdImpression=====>");
                    }
                });
                showAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
        // Runs 6000 ms with a 1000 ms tick, but onTick is empty, so only the end of the countdown
        // has an effect.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skips touching the view once goHome has already finished the activity.
                if (!isFinishing()) {
                    skipViewNull.setVisibility(View.VISIBLE);
                }
            }
        };
        countDownTimer.start();
    }

    private void showAd() {
        // An ad that loads after the skip view has already left for MainActivity is not shown.
        if (mInterstitialAd != null && !isFinishing()) {
            mInterstitialAd.show(SplashActivity.this);
        }
    }

    @Override
    protected void setListener() {
        // Cancelling first stops onFinish from firing after the user has left.
        skipViewNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                goHome();
            }
        });
    }

    @Override
    protected void settingActionBar(ActionBar supportActionBar) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is still null if getAd never ran, for example while permission is pending
        // or after it was denied.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 权限请求回调
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            getAd();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            finish();
        }
    };

    /**
     * 申请权限
     */
    private void requestPermission() {
        // Request code 500 identifies this request to the listener, and the rationale dialog is
        // shown when the system asks for an explanation before asking again.
        AndPermission.with(this)
                .requestCode(500)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(SplashActivity.this, rationale).show();
                    }
                })
                .callback(permissionListener)
                .start();
    }

    /**
     * Finishing the splash removes it from the back stack, so pressing back in MainActivity does
     * not return here.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
