/*
 * Binds full-screen wallpaper preview pages. Each page has a cover image, a banner ad, a volume
 * slider, and switches for double-tap pause and stretch, all stored in MCache. The constructor
 * loads one interstitial ad; the apply button shows that ad first, and a later press, once the
 * host reports its media prepared, starts the wallpaper service and closes the activity. Every
 * bound holder is kept in holderList, so a settings change on one page is copied to all others by
 * updateChangeAllItemViews. The context is cast to BaseActivity, PreViewListActivity and
 * PlayVideoActivity, so a context that is not one of these types throws ClassCastException.
 */
package com.zensatra.tiktokwallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.activity.BaseActivity;
import com.zensatra.tiktokwallpaper.activity.PlayVideoActivity;
import com.zensatra.tiktokwallpaper.activity.PreViewListActivity;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.service.VideoWallPaperService;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.VideoViewHolder> {

    private List<WpVideo> videoList;
    /**
     * Value 1 shows the description icon; it is also passed to
     * VideoWallPaperService.startWallPaper.
     */
    private int videoType;
    private Context mContext;
    /**
     * Every holder given to onBindViewHolder is appended, and a rebound holder is appended again;
     * updateChangeAllItemViews walks this list.
     */
    private List<VideoViewHolder> holderList=new ArrayList<>();
    /**
     * Recreated on every bind, so all pages' touch listeners feed the most recently created
     * detector; each one forwards double taps to the same context.
     */
    private GestureDetector mGestureDetector;
    private int costType;

    public PreviewAdapter(Context context, List<WpVideo> videoList, int videoType, int costType) {
        this.mContext = context;
        this.videoList = videoList;
        this.videoType = videoType;
        this.costType = costType;

        // Loading starts at construction; until onAdLoaded runs, mInterstitialAd is null and the
        // apply button skips the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext,Constant.ADMOB_Interstitial_ID, adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd=interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            System.out.println("=====onAdDismissedFullScreenContent=====>");
                            // Set the ad reference to null so you don't show the ad a second time.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            System.out.println("=====onAdFailedToShowFullScreenContent=====>");
                            // Set the ad reference to null so you don't show the ad a second time.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                            System.out.println("=====onAdShowedFullScreenContent=====>");
                            // Also set here so a show started elsewhere counts as shown; the flag
                            // is never reset to false.
                            isShowedAd=true;
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            System.out.println("=====onAdImpression=====>");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });
    }

    /**
     * Null before loading finishes, after the ad is dismissed, or after it fails to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes true on the first show attempt and never returns to false, so the interstitial
     * appears at most once per adapter.
     */
    private boolean isShowedAd=false;

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup item = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false);
        // Keeps child views from taking focus, so the item itself keeps it.
        item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return new VideoViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        holderList.add(holder);
        holder.itemView.setTag(position);
        holder.ivDesc.setVisibility(videoType == 1 ? View.VISIBLE : View.GONE);
        final WpVideo video = videoList.get(position);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.preview_close:
                        ((BaseActivity)mContext).finish();
                        break;
                    case R.id.preview_button:
                        //应用并返回
                        if (!((PreViewListActivity)mContext).isMediaPrepare && isShowedAd){
                            ToastUtil.showToast(mContext.getResources().getString(R.string.waitting_video_loaded));
                            return;
                        }
                        if (mInterstitialAd != null && !isShowedAd){
                            isShowedAd=true;
                            mInterstitialAd.show((Activity) mContext);
                        }else if (((PreViewListActivity)mContext).isMediaPrepare){
                            // Applies this item's album id, video type and URL as the wallpaper,
                            // then closes the activity.
                            VideoWallPaperService.startWallPaper(mContext, video.getAlbumId(), videoType, video.getVideoUrl());
                            ((BaseActivity)mContext).finish();
                        }
                        break;
                    case R.id.preview_video_desc:
                        ((PreViewListActivity)mContext).showBottomDialog(video);
                        break;
                }
            }
        };
        Glide.with(mContext).load(video.getThumbUrl()).into(holder.ivCoverImage);
        holder.ivClose.setOnClickListener(clickListener);

        // Volume is stored as a fraction while the slider runs from 0 to 100, so 0.5 shows as 50.
        holder.scVolume.setProgress((int) (MCache.getVolume()*100));
        holder.scVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 75 is stored as 0.75. This runs for changes made in code as well,
                // including those from updateChangeAllItemViews, because fromUser is ignored.
                MCache.setVolume(progress/100f);
                ((PlayVideoActivity)mContext).setVolume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Other pages are synced only when dragging ends, not on every step.
                updateChangeAllItemViews();
            }
        });

        holder.scDoubleClick.setChecked(MCache.getDoubleClickPause());
        holder.scDoubleClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MCache.setDoubleClickPause(isChecked);
                // setChecked in updateChangeAllItemViews fires this listener again only on holders
                // whose state actually changes.
                updateChangeAllItemViews();
            }
        });

        // Only double taps do anything; single taps are consumed without action.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                    ((PlayVideoActivity)mContext).onDoubleTap();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The item consumes every touch, but the detector receives events only while
                // double-tap pause is enabled.
                if (MCache.getDoubleClickPause()){
                    mGestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
        holder.scScale.setChecked(MCache.getStretch());
        holder.scScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MCache.setStretch(isChecked);
                ((PlayVideoActivity)mContext).setStretch();
                updateChangeAllItemViews();
            }
        });

        holder.ivDesc.setOnClickListener(clickListener);
        holder.tvButton.setOnClickListener(clickListener);

        // Adds a banner only when the layout has none, so a recycled holder keeps its existing
        // banner.
        loadAd(holder.adLayout);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;
        AppCompatSeekBar scVolume;
        SwitchCompat scDoubleClick;
        SwitchCompat scScale;
        ImageView   ivCoverImage;
        ImageView   ivClose;
        ImageView   ivDesc;
        TextView    tvButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            adLayout =  itemView.findViewById(R.id.banner_ad);
            scVolume = itemView.findViewById(R.id.setting_volume);
            scDoubleClick = itemView.findViewById(R.id.setting_doubleclick_pause);
            scScale = itemView.findViewById(R.id.setting_scale);
            ivCoverImage = itemView.findViewById(R.id.coverImageView);
            ivClose = itemView.findViewById(R.id.preview_close);
            ivDesc = itemView.findViewById(R.id.preview_video_desc);
            tvButton = itemView.findViewById(R.id.preview_button);
        }
    }

    private void loadAd(LinearLayout adLayout) {
        if(adLayout.getChildCount()<=0){
            AdView adView = new AdView(mContext);
            adView.setAdSize(getAdSize(adLayout));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adLayout.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    /**
     * Converts the layout width to dp for an adaptive banner; an unmeasured layout of width 0
     * falls back to the screen width, e.g. 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize(LinearLayout adLayout) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adLayout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Copies the current MCache volume, pause and stretch values onto every holder in holderList.
     */
    private void updateChangeAllItemViews(){
        for(VideoViewHolder holder:holderList){
            holder.scVolume.setProgress((int) (MCache.getVolume()*100));
            holder.scDoubleClick.setChecked(MCache.getDoubleClickPause());
            holder.scScale.setChecked(MCache.getStretch());
        }
    }
}
