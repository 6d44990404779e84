/*
 * Shows a three-column grid of videos from one of two server lists, chosen by the int "Type"
 * extra. Type 0 uses findHotOrderVideoList; any other value uses findSelectedVideoList. Pages are
 * fetched one at a time from page 1, and pull-to-refresh (the inherited refreshLayout and
 * onIRefresh) starts over at page 1. Reaching the list's end asks for the next page, up to page 3.
 * One ad entry of item type 1 follows every non-empty page, so the adapter binds two layouts and
 * sends a tap to the preview screen or the ad screen by item type.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.AlbumVideoListRspData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.CustomLoadMoreView;

import java.util.List;
import java.util.Random;

/**
 * 热门排行
 */
public class HotRankActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    /**
     * Page most recently requested. It starts at 1 and never goes above 3, because of the check in
     * onLoadMoreRequested.
     */
    private int mCurrentPage = 1;
    private int mType = 0;//列表类型，0 视频排行榜  1 最新上传

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_classify_detail);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.common_refresh_recyclerview);
        // A missing extra gives 0, the hot list. Only 0 is tested for, so any other number picks
        // the second list.
        mType = getIntent().getIntExtra("Type", 0);
    }

    @Override
    protected void initData() {
        // The spinner stays on until the first page answers; any answer or failure turns it off.
        refreshLayout.setRefreshing(true);
        videoAdapter = new VideoAdapter();
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        videoAdapter.setEnableLoadMore(true);
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        // Starting at page 1 makes the first reply replace the adapter data through setNewData
        // instead of appending.
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        if (mType == 0) {
            actionBar.setTitle(this.getString(R.string.hot_rank));
        } else {
            actionBar.setTitle(this.getString(R.string.latest_upload));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onIRefresh() {
        // Resetting to 1 means the refreshed reply replaces everything shown, including earlier
        // pages and their ads.
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // With mCurrentPage at 1 it becomes 2 and page 2 is fetched; at 2 it becomes 3. At 3 the
        // adapter is told there is no more, so the grid shows at most three pages.
        if (mCurrentPage < 3) {
            mCurrentPage++;
            requestData(mCurrentPage);
        } else {
            videoAdapter.loadMoreEnd();
        }
    }

    /**
     * Both list types share the same reply handling; only the endpoint differs. Each page with
     * videos gets one ad item appended, so three pages hold three ads; an empty or null page ends
     * paging, and a reply other than "1" is handled as a failure.
     */
    private void requestData(final int page) {
        if (mType == 0) {
            NetDao.findHotOrderVideoList(this, page, new NetDao.OnAlbumVideoListRspDataListener() {
                @Override
                public void onFailed(int errCode, String msg) {
                    refreshLayout.setRefreshing(false);
                    // Ending load-more on failure stops the footer from requesting again. Because
                    // of that, a failed page is not retried by scrolling.
                    videoAdapter.loadMoreEnd();
                }

                @Override
                public void onSuccess(AlbumVideoListRspData data) {
                    if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                        refreshLayout.setRefreshing(false);
                        // loadMoreComplete resets the footer so the next scroll to the end can
                        // trigger onLoadMoreRequested again.
                        videoAdapter.loadMoreComplete();
                        List<WpVideo> wallPapers = data.getBody().getVideos();
                        if (wallPapers != null && wallPapers.size() > 0) {
                            // The ad is added to the list from the reply before it reaches the
                            // adapter, so it is always the last cell of that page.
                            wallPapers.add(getAdWpVideo());
                            if (page == 1) {
                                videoAdapter.setNewData(wallPapers);
                            } else {
                                videoAdapter.addData(wallPapers);
                            }
                        } else {
                            videoAdapter.loadMoreEnd();
                        }
                    } else {
                        // Non-success replies reuse the failure path, which turns off the spinner
                        // and ends paging. The message passed here is not shown.
                        onFailed(0, data.getBody().getMessage());
                    }
                }
            });
        } else {
            // Same reply handling as the hot list above; only the request differs.
            NetDao.findSelectedVideoList(this, page, new NetDao.OnAlbumVideoListRspDataListener() {
                @Override
                public void onFailed(int errCode, String msg) {
                    refreshLayout.setRefreshing(false);
                    videoAdapter.loadMoreEnd();
                }

                @Override
                public void onSuccess(AlbumVideoListRspData data) {
                    if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                        refreshLayout.setRefreshing(false);
                        videoAdapter.loadMoreComplete();
                        List<WpVideo> wallPapers = data.getBody().getVideos();
                        if (wallPapers != null && wallPapers.size() > 0) {
                            wallPapers.add(getAdWpVideo());
                            if (page == 1) {
                                videoAdapter.setNewData(wallPapers);
                            } else {
                                videoAdapter.addData(wallPapers);
                            }
                        } else {
                            videoAdapter.loadMoreEnd();
                        }
                    } else {
                        onFailed(0, data.getBody().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds one ad entry of item type 1. nextInt(12) yields 0 to 11: values 0–3 pick the first
     * thumbnail/video pair (4 of 12 outcomes), 4–5 the second, 6–7 the third, and 8–11 the fourth.
     * For example, a draw of 5 gives the second pair. Each call uses a new Random, so each page
     * draws independently.
     */
    public WpVideo getAdWpVideo() {
        WpVideo wpVideo = new WpVideo();
        int nextInt = new Random().nextInt(12);
        if (nextInt <= 3) {
            wpVideo.setThumbUrl("https://media.example/image1200/sample_ad_2.jpg");
            wpVideo.setVideoUrl("https://media.example/video/sample_ad1_video_after.mp4");
        } else if (nextInt <= 5) {
            wpVideo.setThumbUrl("https://media.example/image1200/sample_ad_3.jpg");
            wpVideo.setVideoUrl("https://media.example/video/sample_ad3_video_after.mp4");
        } else if (nextInt <= 7) {
            wpVideo.setThumbUrl("https://media.example/image1200/sample_ad_4.jpg");
            wpVideo.setVideoUrl("https://media.example/video/sample_ad4_video_after.mp4");
        } else if (nextInt <= 12) {
            wpVideo.setThumbUrl("https://media.example/image1200/sample_ad_5.jpg");
            wpVideo.setVideoUrl("https://media.example/video/sample_ad5_video_after.mp4");
        }
        wpVideo.setUserid("x25115");
        wpVideo.setItemType(1);
        return wpVideo;
    }

    /**
     * Binds item type 0 to the video cell and type 1 to the ad cell. Both layouts must contain
     * item_video_img, since convert looks it up for every item. item_use_num is set only for type
     * 0.
     */
    private class VideoAdapter extends BaseMultiItemQuickAdapter<WpVideo, BaseViewHolder> {
        private int mItemWidth;

        public VideoAdapter() {
            super(null);
            addItemType(0, R.layout.item_video_interview);
            addItemType(1, R.layout.item_native_ad2);
            // Width per column is the screen width less dimen_12, divided by 3. For example, 1080
            // px minus 36 px gives 1044, and 1044 / 3 = 348 px.
            int rowWidth = Utils.getScreenWidth(HotRankActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_12);
            mItemWidth = rowWidth / 3;
        }

        @Override
        protected void convert(BaseViewHolder helper, final WpVideo videoBean) {
            ImageView img = helper.getView(R.id.item_video_img);
            Glide.with(mContext).load(videoBean.getThumbUrl()).into(img);
            if (videoBean.getItemType() == 0) {
                helper.setText(R.id.item_use_num, Utils.getFormatNum(videoBean.getUseNum()));
            }
            // A new listener is set on every bind, so a recycled cell always opens the item it
            // currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoBean.getItemType() == 0) {
                        IntentUtil.toPreviewActivity(mContext, 1, videoBean.getVideoId(), videoBean);
                    } else {
                        IntentUtil.toAdViewActivity(mContext, 1, videoBean);
                    }
                }
            });
        }
    }
}
