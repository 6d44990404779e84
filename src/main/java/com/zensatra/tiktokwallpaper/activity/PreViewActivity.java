/*
 * Shows a full-screen preview of one wallpaper video with volume, stretch and double-tap-pause
 * controls, then either saves the video to the gallery or passes it to VideoWallPaperService as
 * the wallpaper. The hooks setContentView, initView, initData and setListener override
 * PlayVideoActivity; setListener reads the videoPath and videoType that initData sets, so initData
 * must run first. The media callbacks set isMediaPrepare, which gates both the download and the
 * apply button. An interstitial is loaded at start and shown before the first download or apply;
 * the flags isShowedAd and isWantToDownload carry that choice across the ad and back into
 * onResume. EventBus events from EffectEditFragment switch playback between the original path and
 * an edited file, and mEditVideoPath with videoType decides which one the service receives.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaeger.library.StatusBarUtil;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.bean.event.ClearEffectSettingEvent;
import com.zensatra.tiktokwallpaper.bean.event.EditVideoEvent;
import com.zensatra.tiktokwallpaper.bean.event.RefreshMediaEvent;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.fragment.EffectEditFragment;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.service.VideoWallPaperService;
import com.zensatra.tiktokwallpaper.utils.DownLoadUtil;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.MyProgressBarDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreViewActivity extends PlayVideoActivity implements View.OnClickListener {

    private FrameLayout rootView;
    private LinearLayout videoViewContainer;
    private TextView tvButton;
    private AppCompatSeekBar scVolume;
    private SwitchCompat scScale;
    private ImageView ivCoverImage;
    private GestureDetector mGestureDetector;
    /**
     * Set to true when a double tap pauses playback and to false when one resumes it; the shown
     * code only writes it.
     */
    private boolean isDoubleClickPause = false;
    private SwitchCompat scDoubleClick;
    private ImageView ivClose;
    private ImageView ivDesc;
    private ProgressBar progressBar;
    private WpVideo mVideo;
    private VideoAlbum mAlbum;
    /**
     * Set to 1 when an album is passed, otherwise read from the Intent; it becomes 0 while an
     * edited file replaces an album video. It is returned from getVideoType and sent to the
     * wallpaper service.
     */
    private int videoType = 0;
    /**
     * Snapshot of videoType taken in initData, so clearing effects can restore the starting type.
     */
    private int originalVideoType = 0;
    /**
     * Taken from the thumbnail bitmap, not from the video stream; both stay 0 if no thumbnail
     * loads, and they are then passed to EffectEditFragment as 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private BaseBottomDialog mBottomDialog;
    private PopupWindow popupwindow;
    private TextView tvEffect;
    private Fragment mEffectFragment;
    private String videoPath;
    /**
     * Non-empty only while an edited video from EffectEditFragment replaces videoPath in playback
     * and in the apply action.
     */
    private String mEditVideoPath;
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes true once the interstitial has been on screen; after that both buttons act directly,
     * even when a new ad has been loaded.
     */
    private boolean isShowedAd = false;
    private LinearLayout adLayout;
    private Long id;
    /**
     * Set by onMediaPrepared; until then the download button does nothing and apply cannot start
     * the wallpaper.
     */
    private boolean isMediaPrepare = false;
    /**
     * Set at the end of every downloadVideo call, whatever its outcome, so the isClickedAd branch
     * in onResume cannot start a second download.
     */
    private boolean isClicKDownloadVideo = false;
    private boolean isClickedAd = false;
    /**
     * Left true when the download button shows the ad instead, so onResume can run the download
     * once the user returns from the ad.
     */
    private boolean isWantToDownload = false;
    /**
     * Kept so onDestroy can unregister the exact listener that was added to the app-wide proxy.
     */
    private CacheListener mCacheListener;

    @Override
    protected void setContentView() {
        // The translucent status bar and translucent navigation flag let the video and its cover
        // draw behind the system bars.
        setContentView(R.layout.activity_preview);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        initSurfaceView();
        rootView = findViewById(R.id.preview_root);
        videoViewContainer = findViewById(R.id.videoview_container);
        tvButton = findViewById(R.id.preview_button);
        scVolume = findViewById(R.id.setting_volume);
        scScale = findViewById(R.id.setting_scale);
        ivCoverImage = findViewById(R.id.coverImageView);
        scDoubleClick = findViewById(R.id.setting_doubleclick_pause);
        ivClose = findViewById(R.id.preview_close);
        ivDesc = findViewById(R.id.preview_video_desc);
        progressBar = findViewById(R.id.preview_loading);
        adLayout = findViewById(R.id.banner_ad);
        tvEffect = findViewById(R.id.special_effects);
        // The player's texture view is placed in the container here and is re-added there whenever
        // the source changes.
        videoViewContainer.addView(mTextureView);
        // A double tap toggles pause and resume and consumes the event. onSingleTapUp returns
        // false, so a single tap is not consumed.
        mGestureDetector = new GestureDetector(PreViewActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isPlaying()) {
                    isDoubleClickPause = true;
                    //双击暂停视频
                    videoPause();
                } else {
                    isDoubleClickPause = false;
                    //继续播放视频
                    videoStart();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The setting is read on every touch, so turning the switch on or off takes effect at
        // once; when it is off, touches go to the default handler.
        if (MCache.getDoubleClickPause()) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);

    }

    @Override
    protected void initData() {
        loadInterstitialAd();
        loadAd(adLayout);
        mAlbum = (VideoAlbum) getIntent().getSerializableExtra(IntentKey.INTENT_ALBUM);
        mVideo = (WpVideo) getIntent().getSerializableExtra(IntentKey.INTENT_VIDEO);
        id = getIntent().getLongExtra(IntentKey.INTENT_VIDEO_ID, 0);
        // An album launch always uses type 1 and the URL of mVideo, so mVideo must be non-null
        // whenever the album extra is present.
        if (mAlbum != null) {
            videoType = 1;
            videoPath = mVideo.getVideoUrl();
        } else {
            videoType = getIntent().getIntExtra(IntentKey.INTENT_VIDEO_TYPE, 0);
            // Without an album, a passed WpVideo wins over the plain path extra.
            videoPath = mVideo != null ? mVideo.getVideoUrl() : getIntent().getStringExtra(IntentKey.INTENT_VIDEO_PATH);
        }
        originalVideoType = videoType;

        // Volume is stored as a float from 0 to 1 and the seek bar runs from 0 to 100, e.g. 0.35
        // becomes 35; the cast truncates, so 0.355 becomes 35.
        scVolume.setProgress((int) (MCache.getVolume() * 100));
        scScale.setChecked(MCache.getStretch());
        scDoubleClick.setChecked(MCache.getDoubleClickPause());
        setMediaSource(videoPath);
        // The thumbnail covers the surface until the first media info event, and its pixel size
        // stands in for the video size given to the effect editor.
        if (null != mVideo && !TextUtils.isEmpty(mVideo.getThumbUrl())) {
            Glide.with(this)
                    .asBitmap()
                    .load(mVideo.getThumbUrl())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mVideoWidth = resource.getWidth();
                            mVideoHeight = resource.getHeight();
                            ivCoverImage.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * When an ad loads, it is stored with a callback that clears it on dismissal and loads a new
     * one. A failure to load or to show leaves mInterstitialAd null, and onClick then skips the ad
     * and acts directly.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Constant.ADMOB_Interstitial_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                        // From here on, onClick treats the ad as done for this screen.
                        isShowedAd = true;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;
            }
        });
    }


    /**
     * The early return stops a second banner from being stacked into a layout that already holds
     * one.
     */
    private void loadAd(LinearLayout adLayout) {
        if (adLayout.getChildCount() > 0)
            return;
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize(adLayout));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The adaptive banner width is in dp: the layout width, or the screen width if the layout is
     * not yet measured (width 0). Example: 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize(LinearLayout adLayout) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adLayout.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(this);
        ivDesc.setOnClickListener(this);
        tvButton.setOnClickListener(this);
        tvEffect.setOnClickListener(this);
        // Album videos stream through the caching proxy. If the file is not fully cached yet, the
        // effects button is hidden until the proxy reports 100%, and the one-time guide shows at
        // that moment. If the file is already cached, the button stays visible and no guide is
        // shown from this branch.
        if (videoType == 1) {
            if (!WallApplication.getProxy(this).isCached(videoPath)) {
                tvEffect.setVisibility(View.INVISIBLE);
                WallApplication.getProxy(this).registerCacheListener(mCacheListener = new CacheListener() {
                    @Override
                    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                        if (percentsAvailable == 100) {
                            tvEffect.setVisibility(View.VISIBLE);
                            if (!MCache.isShowEffectGuide()) {
                                showEffectGuidePopupwindow();
                            }
                        }
                    }
                }, videoPath);
            }
        } else {
            if (!MCache.isShowEffectGuide()) {
                // For all other types, the one-time guide appears 1000 ms after the listeners are
                // set.
                tvEffect.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEffectGuidePopupwindow();
                    }
                }, 1000);
            }
        }
        scVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 maps back to 0 to 1, e.g. 35 becomes 0.35; setVolume then
                // applies the saved value to playback.
                MCache.setVolume(progress * 1.0f / 100);
                setVolume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        scScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MCache.setStretch(isChecked);
                setStretch();
            }
        });
        scDoubleClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only saved here; onTouchEvent reads it on the next touch.
                MCache.setDoubleClickPause(isChecked);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a pending download in two cases: when isClickedAd is set and no download has run
        // yet, or when the cached check switch equals "1" and the user asked to download.
        // isWantToDownload is cleared first, so a later resume does not repeat the download.
        if ((isClickedAd && !isClicKDownloadVideo) || ("1".equals(MCache.getCheckSwitch()) && isWantToDownload)) {
            isWantToDownload = false;
            downloadVideo();
        }
        // Returning to the screen while the effect editor is visible keeps the video paused behind
        // it.
        if (mEffectFragment != null && mEffectFragment.isAdded() && !mEffectFragment.isHidden()) {
            videoPause();
        }
    }

    /**
     * The target is the download directory plus the URL's file name plus ".mp4", created empty up
     * front. If the proxy holds the full video, the cached file is copied; otherwise DownLoadUtil
     * fetches the URL into the target. Both paths report through downLoadFileHandler with message
     * 9999.
     */
    private void downloadVideo() {
        FileUtil fileUtil = new FileUtil();
        File videoFile = new File(fileUtil.getDownLoadPath() + Utils.getUrlFileName(videoPath) + ".mp4");
        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        HttpProxyCacheServer proxy = WallApplication.getProxy(this);
        if (proxy.isCached(videoPath)) {
            // getCacheFile is a private method of HttpProxyCacheServer, so it is reached by
            // reflection. Any exception from the lookup, the call or the copy setup is caught and
            // printed, and then no dialog appears.
            Class<?> proxyClass = proxy.getClass();
            try {
                Method getCacheFile = proxyClass.getDeclaredMethod("getCacheFile", String.class);
                getCacheFile.setAccessible(true);
                Object cached = getCacheFile.invoke(proxy, videoPath);
                if (cached != null) {
                    File cacheFile = (File) cached;
                    MyProgressBarDialog progressBarDialog = new MyProgressBarDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false).show();
                    // The dialog progress is a fixed 3000 ms animation from 0 to 100, not real
                    // copy progress. The copy itself runs on the frame that reaches 100.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
                    valueAnimator.setDuration(3000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int progress = (int) animation.getAnimatedValue();
                            progressBarDialog.setProgress(progress);
                            if (progress == 100) {
                                // On Android Q and later, the cached file is written into a new
                                // MediaStore video entry under Movies. On older versions it is
                                // copied over the empty target file. Either way the message
                                // carries the target file's path.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
                                    values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
                                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                                    Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                    try {
                                        FileUtil.copy(cacheFile.getPath(), getContentResolver().openOutputStream(uri));
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    FileUtil.fileCopy_channel(cacheFile.getPath(), videoFile.getPath());
                                }
                                Message msg = downLoadFileHandler.obtainMessage();
                                msg.what = 9999;
                                msg.obj = new File(videoFile.getPath());
                                downLoadFileHandler.sendMessage(msg);
                                progressBarDialog.dismiss();
                            }
                        }
                    });
                    valueAnimator.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //否则，从网络上下载原始视频文件
            DownLoadUtil.downLoadApk(PreViewActivity.this, downLoadFileHandler, videoPath, videoFile.getPath());
        }
        // Set even when the cached-copy branch failed inside the try.
        isClicKDownloadVideo = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onMediaInfo(int what) {
        // Any info event hides the cover 100 ms later. Buffering start and end show and hide the
        // spinner.
        ivCoverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCoverImage.setVisibility(View.INVISIBLE);
            }
        }, 100);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onMediaPrepared() {
        progressBar.setVisibility(View.GONE);
        // The download button appears only for album videos, and only once playback is ready.
        if (videoType == 1) {
            ivDesc.setVisibility(View.VISIBLE);
        }
        isMediaPrepare = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy lives as long as the app, so it must not keep calling this closed screen.
        if (mCacheListener != null) {
            WallApplication.getProxy(this).unregisterCacheListener(mCacheListener);
        }
    }


    /**
     * Shows mVideo's description in a bottom sheet, so mVideo must be non-null when this runs.
     */
    private void showBottomDialog() {
        mBottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        TextView videoDesc = v.findViewById(R.id.preview_videodesc);
                        videoDesc.setText(mVideo.getVideoDesc());
                    }
                })
                .setLayoutRes(R.layout.dialog_preview_videodesc)
                .show();
    }

    @Override
    protected int getVideoType() {
        return videoType;
    }


    /**
     * 保存图片到图库
     */
    public void saveImageToGallery(File src, String fileName) {
        updatePhotoMedia(src);
    }

    /**
     * 通知图库更新
     */
    private void updatePhotoMedia(File file) {
        // Broadcasts a media scan for the file so the gallery indexes it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }


    /**
     * The handler is created with the no-argument constructor, so it uses the looper of the thread
     * that builds the activity. Message 9999 comes from both download paths in downloadVideo.
     */
    private Handler downLoadFileHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9999:
                    File f = (File) msg.obj;
                    saveImageToGallery(f, f.getName());
                    // Lets other screens reload their media lists after a download.
                    EventBus.getDefault().post(new RefreshMediaEvent());
                    ToastUtil.showToast(getResources().getString(R.string.download_complete));
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible effect editor and resumes playback; only a second Back
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEffectFragment != null && mEffectFragment.isAdded() && !mEffectFragment.isHidden()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.hide(mEffectFragment);
                ft.commit();
                videoStart();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_video_desc:
                // The download button is ignored until media is prepared. If an unseen ad is
                // ready, the ad is shown and isWantToDownload stays true for onResume; otherwise
                // the download starts now.
                if (isMediaPrepare) {
                    isWantToDownload = true;
                    if (null != mInterstitialAd && !isShowedAd) {
                        mInterstitialAd.show(PreViewActivity.this);
                    } else {
                        isWantToDownload = false;
                        downloadVideo();
                    }
                }
                break;
            case R.id.preview_button:
                // The wait toast appears only when the ad has already been shown but the video is
                // not ready. With an unseen ad ready, this press only shows the ad, and the user
                // presses again afterwards.
                if (!isMediaPrepare && isShowedAd) {
                    ToastUtil.showToast(getResources().getString(R.string.waitting_video_loaded));
                    return;
                }
                if (null != mInterstitialAd && !isShowedAd) {
                    mInterstitialAd.show(PreViewActivity.this);
                } else {
                    if (isMediaPrepare) {
                        if (null != mVideo) {
                            requestCountUseVideo(mVideo.getVideoId());
                        }
                        // An edited file is always sent as type 0, with mEditVideoPath as its
                        // path; otherwise the current videoType and videoPath are sent. The album
                        // id is 0 when no album was given. Example: album 7 with an edit gives (7,
                        // 0, mEditVideoPath).
                        VideoWallPaperService.startWallPaper(this, mAlbum == null ? 0 : mAlbum.getAlbumId(), TextUtils.isEmpty(mEditVideoPath) ? videoType : 0, TextUtils.isEmpty(mEditVideoPath) ? videoPath : mEditVideoPath);
                        finish();
                    }
                }
                break;
            case R.id.preview_close:
                finish();
                break;
            case R.id.iv_guide_effect:
                // The guide image closes the overlay and opens the editor with the same tap.
                if (popupwindow != null) {
                    popupwindow.dismiss();
                }
                // falls through to open the effect editor
            case R.id.special_effects:
                // The fragment is created once with the original path, the type and the thumbnail
                // size; later taps only show it again. Back or the fragment's own actions then
                // restore playback.
                videoPause();
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                if (mEffectFragment == null) {
                    mEffectFragment = EffectEditFragment.newInstance(videoPath, videoType, mVideoWidth, mVideoHeight);
                    ft.add(R.id.effect_edit_fragmentlayout, mEffectFragment);
                } else {
                    ft.show(mEffectFragment);
                }
                ft.commit();
                break;
        }
    }

    /**
     * Reports a use of the video to the server. Neither callback changes any state on this screen.
     */
    private void requestCountUseVideo(Long videoId) {
        NetDao.countUseVideo(this, videoId, new NetDao.OnRequestDataListener() {
            @Override
            public void onSuccess(RequestData datas) {
                Constant.SUCCESS.equals(datas.getBody().getCode());
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    private void showEffectGuidePopupwindow() {
        // Builds a transparent, focusable, full-screen overlay anchored at the top left of
        // rootView, but only if none is showing. It marks the guide as shown, so the
        // isShowEffectGuide checks skip it afterwards.
        if (popupwindow == null || !popupwindow.isShowing()) {
            final View pView = View.inflate(this, R.layout.effect_guide, null);
            popupwindow = new PopupWindow(pView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            ImageView ivGuide = pView.findViewById(R.id.iv_guide_effect);
            ivGuide.setOnClickListener(this);
            popupwindow.setFocusable(true);
            popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupwindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, 0, 0);
            MCache.setShowEffectGuide(true);
        }
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }


    @Subscribe
    public void onEditVideoEvent(EditVideoEvent editVideoEvent) {
        mEditVideoPath = editVideoEvent.getEditVideoPath();
        release();
        videoViewContainer.removeView(mTextureView);
        videoViewContainer.addView(mTextureView);
        if (originalVideoType == 1) {
            videoType = 0;
        }
        setMediaSource(mEditVideoPath);
    }

    @Subscribe
    public void onClearEffectSettingEvent(ClearEffectSettingEvent event) {
        // Does nothing if no edit is active. Otherwise it drops the edit and replays the original
        // path with the original type.
        if (!TextUtils.isEmpty(mEditVideoPath)) {
            mEditVideoPath = null;
            videoType = originalVideoType;
            release();
            videoViewContainer.removeView(mTextureView);
            videoViewContainer.addView(mTextureView);
            setMediaSource(videoPath);
        }
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {

    }
}
