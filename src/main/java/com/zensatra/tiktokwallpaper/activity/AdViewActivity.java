/*
 * Full-screen ad page that plays a video inside a container sized to the screen's aspect ratio. A
 * cover image is shown until playback starts, a button opens a store listing and another closes
 * the page. initView calls initSurfaceView, sizes the container and cover, then adds the base
 * class's mTextureView to the container. initData takes the video from a WpVideo extra, or else
 * from a path extra, and hands it to setMediaSource. The base class's onMediaInfo and
 * onMediaPrepared callbacks hide the cover and switch the loading spinner.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.Utils;

/**
 * 广告页
 */

public class AdViewActivity extends PlayVideoActivity implements View.OnClickListener {

    /**
     * May be null when the launching intent carries only a path; then no thumbnail is loaded.
     */
    private WpVideo mVideo;
    /**
     * Read from the intent and reported to the base class through getVideoType; it is 0 when the
     * extra is absent.
     */
    private int videoType = 0;
    private String videoPath;//视频播放路径

    private LinearLayout videoViewContainer;//视频播放View的容器
    private ImageView ivCoverImage;//视频封面 imageview
    private ProgressBar progressBar;//视频加载进度条
    private TextView tvButton;
    private ImageView ivClose;
    private boolean isMediaPrepare = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_button:
                try {
                    // Tries the Play Store app first. If no activity resolves the market intent,
                    // it falls back to the store's web page.
                    String uriString = "market://details?id=com.zensatra.demonstar";
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(uriString));
                    marketIntent.setPackage("com.android.vending");
                    // Checking resolveActivity avoids starting an intent nobody handles; if
                    // neither intent resolves, the tap does nothing.
                    if (marketIntent.resolveActivity(getPackageManager()) != null) {//Market exists
                        startActivity(marketIntent);
                    } else {//Market does not exist, open Google Play on browser
                        String url = "https://play.google.com/store/apps/details?id=com.zensatra.demonstar";
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                        launchBrowser.setData(Uri.parse(url));
                        if (launchBrowser.resolveActivity(getPackageManager()) != null) {
                            startActivity(launchBrowser);
                        }
                    }
                } catch (ActivityNotFoundException anfe) {
                    Log.e(Utils.class.getSimpleName(), "GoogleMarket Intent not found");
                }
                break;
            case R.id.preview_close:
                finish();
                break;
        }


    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_adview);
        // The status bar and navigation bar are both made translucent so the video can draw under
        // them.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    @Override
    protected void initView() {
        // Runs before mTextureView is added to the container at the end of this method.
        initSurfaceView();

        videoViewContainer = findViewById(R.id.videoview_container);
        ivCoverImage = findViewById(R.id.coverImageView);
        progressBar = findViewById(R.id.preview_loading);
        tvButton = findViewById(R.id.preview_button);
        ivClose = findViewById(R.id.preview_close);

        // The container width is the fixed height divided by the screen's height/width ratio. For
        // example, on a 2340x1080 screen the ratio is about 2.1667, so a 1300 px height gives a
        // width of about 600 px.
        float heightWidthRatio = (float) Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this);//屏幕高宽比
        int videoWidth = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_426) / heightWidthRatio);

        ViewGroup.LayoutParams contentLp = videoViewContainer.getLayoutParams();
        contentLp.width = videoWidth;
        videoViewContainer.setLayoutParams(contentLp);

        // The cover gets the same width as the video container so it covers the video exactly
        // until it is hidden.
        ViewGroup.LayoutParams coverLp = ivCoverImage.getLayoutParams();
        coverLp.width = videoWidth;
        ivCoverImage.setLayoutParams(coverLp);


        videoViewContainer.addView(mTextureView);//添加View
    }

    @Override
    protected void initData() {
        mVideo = (WpVideo) getIntent().getSerializableExtra(IntentKey.INTENT_VIDEO);
        videoType = getIntent().getIntExtra(IntentKey.INTENT_VIDEO_TYPE, 0);
        // A WpVideo extra takes precedence over the path extra; if both are missing, null is
        // passed to setMediaSource.
        videoPath = null == mVideo ? getIntent().getStringExtra(IntentKey.INTENT_VIDEO_PATH) : mVideo.getVideoUrl();

        setMediaSource(videoPath);

        // The cover is loaded only when a video with a non-empty thumbnail URL was given;
        // otherwise the view shows whatever the layout sets.
        if (null != mVideo && !TextUtils.isEmpty(mVideo.getThumbUrl())) {
            Glide.with(this)
                    .load(mVideo.getThumbUrl())
                    .into(ivCoverImage);
        }
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(this);
        tvButton.setOnClickListener(this);

    }


    @Override
    protected void settingActionBar(ActionBar actionBar) {

    }

    @Override
    protected int getVideoType() {
        return videoType;
    }



    @Override
    protected void onMediaInfo(int info) {
        // Any info event hides the cover 100 ms later, not only the start of rendering;
        // postDelayed on the view runs the change on the UI thread.
        ivCoverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCoverImage.setVisibility(View.INVISIBLE);
            }
        }, 100);

        // Buffering start shows the spinner and buffering end hides it; other info codes only hide
        // the cover.
        switch (info) {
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
        // Preparation finishing hides the loading spinner even if no info event has arrived yet.
        progressBar.setVisibility(View.GONE);
        isMediaPrepare = true;


    }

    /**
     * Returns the same dimension used for the container width, so the surface keeps the screen's
     * aspect ratio.
     */
    @Override
    protected int getSurfaceHeight() {
        return getResources().getDimensionPixelSize(R.dimen.dimen_426);
    }

}
