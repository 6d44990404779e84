/*
 * Shows a paged three-column grid of recommended videos fetched through NetDao, with one
 * promotional tile added at the end of each non-empty page. Page 1 loads when the view is created
 * and again on a MainRefreshEvent. Each load-more call from the adapter fetches the next page, and
 * an empty page or a failure ends paging. Tapping a video may first show a preloaded interstitial
 * ad, and the ad callbacks then open the stored video's preview. A rating dialog appears once a
 * counter of page destructions kept in MCache reaches 4 while the app is still unrated.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.MainRefreshEvent;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.AlbumVideoListRspData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

public class RecommendVideoFragment extends BaseFragment implements com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;

    /**
     * One-based number of the page last requested. Page 1 replaces the grid, and later pages are
     * appended.
     */
    private int mCurrentIndex = 1;
    /**
     * Holds a loaded interstitial that is ready to show. It is null while none is loaded, and it
     * is cleared once an ad has been dismissed or has failed to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The last tapped tile. The ad callbacks read it to open the preview after an interstitial, so
     * it is set before show is called.
     */
    private WpVideo mCurrentClickWpVideo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.common_refresh_recyclerview);
        videoAdapter = new VideoAdapter();
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        videoAdapter.setEnableLoadMore(true);
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(videoAdapter);
        // Reset before the first request, so a recreated view starts again from page 1.
        mCurrentIndex = 1;
        requestData(mCurrentIndex);
        // Shows the dialog while the counter is 4 or more and no positive rating has been saved.
        // Cancelling leaves isRateApp false, so the dialog comes back on later visits.
        if (MCache.getShowRecommendPageCont() >= 4 && !MCache.isRateApp()) {
            // With autoDismiss(false) the buttons do not close the dialog on their own; only the
            // callbacks dismiss it. cancelable(false) and canceledOnTouchOutside(false) leave the
            // two buttons as the only way out.
            new MaterialDialog.Builder(getActivity())
                    .contentColorRes(R.color.nomralblack)
                    .customView(R.layout.dialog_rate, false)
                    .theme(Theme.LIGHT)
                    .positiveText("确定")
                    .negativeText("取消")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .negativeColorRes(R.color.nomralblack)
                    .positiveColorRes(R.color.playing_color)
                    .autoDismiss(false)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppCompatRatingBar appCompatRatingBar = dialog.getCustomView().findViewById(R.id.rate_stars);
                            float rating = appCompatRatingBar.getRating();
                            // A zero rating keeps the dialog open and shows a toast. Any rating
                            // above zero opens the rating page, stores that the app was rated, and
                            // closes the dialog.
                            if (rating > 0) {
                                Utils.rateNow(getActivity());
                                MCache.setRateApp(true);
                                dialog.dismiss();
                            } else if (rating <= 0) {
                                ToastUtil.showToast("请先评分");
                            }
                            HashMap<String, Object> rateParams = new HashMap<>();
                            rateParams.put("stars", rating);
                        }
                    })
                    .show();
        }
        // Preloads an interstitial so the first tap can already show one.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each destruction of this fragment adds one to the counter that the rating dialog checks
        // against 4.
        MCache.setShowRecommendPageCount(MCache.getShowRecommendPageCont() + 1);
        long curTime = System.currentTimeMillis();
        long interval = curTime - MCache.getOpenAppTime();
        // 24*60*60*1000*4 = 345,600,000 ms, which is four days and fits in an int. If more than
        // that has passed since the stored open time, the count just incremented drops to 0 and
        // the window restarts from now.
        if (interval > (24 * 60 * 60 * 1000 * 4)) {
            //重置时间
            MCache.setShowRecommendPageCount(0);
            MCache.setOpenAppTime(System.currentTimeMillis());
        }
    }

    /**
     * Type 0 is a video tile and type 1 is a promotional tile. Both share this convert, so both
     * layouts need an item_video_img view.
     */
    private class VideoAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<WpVideo, com.chad.library.adapter.base.BaseViewHolder> {
        private int mItemWidth;

        public VideoAdapter() {
            super(null);
            addItemType(0, R.layout.item_localvideo);
            addItemType(1, R.layout.item_native_ad);
            // Side length of the square tile: the screen width minus the dimen_12 size, split
            // three ways. For example, a 1080 px screen with a 36 px dimension gives (1080 − 36) /
            // 3 = 348 px.
            mItemWidth = (Utils.getScreenWidth(getActivity()) - getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_12)) / 3;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final WpVideo videoBean) {
            ImageView imageView = baseViewHolder.getView(R.id.item_video_img);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
            imageView.setLayoutParams(layoutParams);
            Glide
                    .with(getActivity())
                    .load(videoBean.getThumbUrl())
                    .into(imageView);
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentClickWpVideo = videoBean;
                    // random is between 1 and 10, and random % 3 == 0 only for 3, 6 and 9. A
                    // loaded ad is therefore shown on about 3 of 10 taps on video tiles, and
                    // navigation then waits for the ad callbacks.
                    int random = new Random().nextInt(10) + 1;
                    if (mInterstitialAd != null && random % 3 == 0 && videoBean.getItemType() == 0) {
                        mInterstitialAd.show(getActivity());
                    } else {
                        // Starts a load when no ad is held, then carries on with navigation
                        // without waiting for the load.
                        if (mInterstitialAd == null) {
                            loadInterstitialAd();
                        }
                        if (videoBean.getItemType() == 0) {
                            IntentUtil.toPreviewActivity(getActivity(), 1, videoBean.getVideoId(), videoBean);
                        } else {
                            // Promotional tiles (type 1) open the ad view screen and never show
                            // the interstitial.
                            IntentUtil.toAdViewActivity(getActivity(), 1, videoBean);
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds the promotional tile added to each page. nextInt(12) gives 0 to 11: 0–3 picks the
     * first image and video pair, 4–5 the second, 6–7 the third, and 8–11 the fourth. The first
     * and last pairs are therefore twice as likely as the middle two, and the last branch covers
     * every remaining value, so a pair is always set.
     */
    public WpVideo getAdWpVideo() {
        WpVideo wpVideo = new WpVideo();
        int random = new Random().nextInt(12);
        if (random <=3) {
            wpVideo.setThumbUrl("https://assets.example/image1200/firedragon_ad_2.jpg");
            wpVideo.setVideoUrl("https://assets.example/video/firedragon_ad1_video_after.mp4");
        } else if (random <= 5) {
            wpVideo.setThumbUrl("https://assets.example/image1200/firedragon_ad_3.jpg");
            wpVideo.setVideoUrl("https://assets.example/video/firedragon_ad3_video_after.mp4");
        } else if(random<=7){
            wpVideo.setThumbUrl("https://assets.example/image1200/firedragon_ad_4.jpg");
            wpVideo.setVideoUrl("https://assets.example/video/firedragon_ad4_video_after.mp4");
        }else if(random<=12){
            wpVideo.setThumbUrl("https://assets.example/image1200/firedragon_ad_5.jpg");
            wpVideo.setVideoUrl("https://assets.example/video/firedragon_ad5_video_after.mp4");
        }
        wpVideo.setUserid("x25115");
        // Type 1 selects the item_native_ad layout and sends taps to the ad view screen.
        wpVideo.setItemType(1);
        return wpVideo;
    }


    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Subscribe
    public void onMainRefreshEvent(MainRefreshEvent mainRefreshEvent) {
        // A refresh starts again at page 1, so its result replaces the grid instead of being
        // appended.
        mCurrentIndex = 1;
        requestData(mCurrentIndex);
    }


    @Override
    public void onLoadMoreRequested() {
        // The adapter calls this when the list end is reached. The page number goes up before the
        // request is sent.
        mCurrentIndex = mCurrentIndex + 1;
        requestData(mCurrentIndex);
    }

    private void requestData(final int pageIndex) {
        NetDao.findSelectedVideoList652(getActivity(), pageIndex, new NetDao.OnAlbumVideoListRspDataListener() {
            @Override
            public void onSuccess(AlbumVideoListRspData albumVideoListRspData) {
                // Only body code "1" shows videos. Any other code is handled as a failed request.
                if (Constant.SUCCESS.equals(albumVideoListRspData.getBody().getCode())) {
                    // Marks the current load as finished so the adapter can ask for the next page.
                    // loadMoreEnd below takes over when the page is empty.
                    videoAdapter.loadMoreComplete();
                    List<WpVideo> videos = albumVideoListRspData.getBody().getVideos();
                    // The ad goes with a page that has videos; an empty or null page ends paging.
                    if (videos != null && videos.size() > 0) {
                        // The ad is added to the server's own list, so it sits last in that page.
                        videos.add(getAdWpVideo());
                    }
                    if (videos != null && videos.size() > 0) {
                        if (pageIndex == 1) {
                            // Page 1 replaces everything, which drops the earlier pages and their
                            // ad tiles.
                            videoAdapter.setNewData(videos);
                        } else {
                            videoAdapter.addData(videos);
                        }
                    } else {
                        videoAdapter.loadMoreEnd();
                    }
                } else {
                    // Handed to this listener's own onFailed, which ends paging. The message
                    // itself is never shown.
                    onFailed(0, albumVideoListRspData.getBody().getMessage());
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // Any failure, whether from the network or from the body code, stops load-more.
                // Only a refresh or a new view goes back to page 1.
                videoAdapter.loadMoreEnd();
            }
        });
    }


    /**
     * Loads one interstitial into mInterstitialAd. Each loaded ad is used once, because both the
     * dismiss callback and the failed-show callback clear the field.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getActivity(), Constant.ADMOB_Interstitial_ID, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                System.out.println("=====onAdDismissedFullScreenContent=====>");
                                // Cleared first because a shown interstitial cannot be shown
                                // again. The tapped video's preview then opens, and the next ad is
                                // requested.
                                mInterstitialAd = null;
                                if (mCurrentClickWpVideo != null) {
                                    IntentUtil.toPreviewActivity(getActivity(), 1, mCurrentClickWpVideo.getVideoId(), mCurrentClickWpVideo);
                                }
                                loadInterstitialAd();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // On a failed show the preview opens for the stored video, and no
                                // reload starts here. The next tap finds mInterstitialAd null and
                                // starts a new load.
                                System.out.println("=====onAdFailedToShowFullScreenContent=====>");
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                if (mCurrentClickWpVideo != null) {
                                    IntentUtil.toPreviewActivity(getActivity(), 1, mCurrentClickWpVideo.getVideoId(), mCurrentClickWpVideo);
                                }
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                                System.out.println("=====onAdShowedFullScreenContent=====>");
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                System.out.println("=====onAdImpression=====>");
                            }
                        });
                    }

                    // A failed load leaves mInterstitialAd null, so the next tap requests a new
                    // ad.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }
}
