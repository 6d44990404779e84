/*
 * Shows a three-column grid of videos for one classification, loaded page by page from the server.
 * initData sets up an adapter with load-more, reads the classification id and requests page 1.
 * Reaching the end of the list calls onLoadMoreRequested, which moves to the next page, and a
 * pull-to-refresh resets to page 1. The callbacks replace the list for page 1, append later pages,
 * end loading on an empty page and step the page back on failure. Tapping a cell opens the preview
 * screen.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.AlbumVideoListRspData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.CustomLoadMoreView;

import java.util.List;

public class ClassificationDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    /**
     * The last page requested, counting from 1.
     */
    private int mCurrentPage = 1;
    /**
     * Defaults to 0 when the intent has no extra; used for the requests and the action bar title.
     */
    private int classificationId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_classify_detail);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.common_refresh_recyclerview);
    }

    @Override
    protected void initData() {
        videoAdapter = new VideoAdapter();
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        videoAdapter.setEnableLoadMore(true);
        // Binding the load-more listener to the RecyclerView lets the adapter call
        // onLoadMoreRequested when the last item is reached.
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoAdapter);

        // Read before the first request. BaseActivity calls settingActionBar after initData, so
        // the title also sees this value.
        classificationId = getIntent().getIntExtra(IntentKey.INTENT_CLASSIFICATION_ID, 0);
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    private void requestData(final int currentPage) {
        NetDao.findClassificationVideoList(this, currentPage, classificationId, new NetDao.OnAlbumVideoListRspDataListener() {
            @Override
            public void onSuccess(AlbumVideoListRspData data) {
                // Only code "1" shows videos. Any other code is handled as a failed request.
                if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                    // refreshLayout is used without a null check, so the layout must contain the
                    // common_refresh view.
                    refreshLayout.setRefreshing(false);
                    videoAdapter.loadMoreComplete();

                    List<WpVideo> videoList = data.getBody().getVideos();
                    if (null != videoList && videoList.size() > 0) {
                        // Page 1 replaces the list, so a refresh after three pages drops pages 2
                        // and 3; later pages are appended.
                        if (currentPage == 1) {
                            videoAdapter.setNewData(videoList);
                        } else {
                            videoAdapter.addData(videoList);
                        }

                    } else {
                        //无数据
                        videoAdapter.loadMoreEnd();
                    }
                } else {
                    // Any body code other than success is routed to onFailed with code 0.
                    onFailed(0, data.getBody().getMessage());
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request shows the footer's tap-to-retry view, and the retry asks for
                // the same page again.
                refreshLayout.setRefreshing(false);
                // For example, if page 3 fails, the page is set to 2, so the next load-more moves
                // it back to 3.
                mCurrentPage = currentPage - 1;
                videoAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle(Utils.getClassificationName(this, classificationId));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onIRefresh() {
        // Refresh starts over at page 1; the success callback then replaces the list instead of
        // appending.
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number advances before the request is sent; a failed request steps it back.
        mCurrentPage++;
        requestData(mCurrentPage);
    }

    private class VideoAdapter extends BaseQuickAdapter<WpVideo, BaseViewHolder> {

        private int mItemWidth;

        public VideoAdapter() {
            super(R.layout.item_class_video, null);
            // Splits the screen width minus a 12 dp margin over three columns. For example, 1080
            // px minus 36 px gives 1044 / 3 = 348 px.
            mItemWidth = (Utils.getScreenWidth(ClassificationDetailActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_12)) / 3;
        }

        @Override
        protected void convert(BaseViewHolder helper, final WpVideo item) {
            ImageView ivCover = helper.getView(R.id.item_video_img);
            Glide.with(mContext)
                    .load(item.getThumbUrl())
                    .into(ivCover);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview with type 1, the video's id and the video itself.
                    IntentUtil.toPreviewActivity(mContext, 1, item.getVideoId(), item);
                }
            });

        }

    }
}
