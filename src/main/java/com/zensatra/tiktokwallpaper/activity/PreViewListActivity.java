/*
 * Shows the wallpaper videos passed in through the intent as a vertical, one-item-per-page list
 * and plays only the item that is snapped into view. A single texture view from the parent player
 * class is moved between item containers. initData fills the adapter and scrolls to the requested
 * position, and the first global layout starts playback through playItemWithIndex. After that,
 * each scroll that settles on a different item releases the player, moves the texture view and
 * sets the new source. The prepare and info callbacks update the loading view and cover of
 * mPreCenterView, so that field must point at the playing item before a source is set. initData
 * relies on recyclerView having been assigned in initView.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.adapter.PreviewAdapter;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.fragment.VideoDocumentBottomFragment;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.widget.VideoLoadingView;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class PreViewListActivity extends PlayVideoActivity {
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private List<WpVideo> videoList; // RecyclerView的数据源
    private View mPreCenterView; // 上一个位于中心的view，用于和新的中心view进行判断用
    private LinearLayout mVideoContainer; // 视图屏幕
    private int videoType;// 视频类型
    private int costType;// 消费类型
    private PreviewAdapter previewAdapter;
    private BaseBottomDialog mBottomDialog; // BottomDialog弹窗
    private ImageView currentCoverImageView;// 当前封面图
    /**
     * Guards the global layout listener, which fires on every layout pass and is never removed, so
     * the first item is started only once.
     */
    private boolean isStartPlay=false;
    /**
     * Reset to false each time playItemWithIndex sets a new source, and set back to true in
     * onMediaPrepared.
     */
    public boolean isMediaPrepare = false; //流媒体是否初始化成功

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_previewlist);
        //沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // Lets content draw behind the navigation bar as well as the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        // 初始化播放器相关
        initSurfaceView();

        //Recycler
        recyclerView = findViewById(R.id.previewlist_recyclerview);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Makes each fling settle on exactly one item, which findSnapView later reports as the
        // centred view.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        //设置滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacting only once scrolling stops avoids restarting the player for every item
                // passed during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view == null) return;
                    //如果获取 是同一个,则不需要进行处理
                    if (mPreCenterView == view) {
                        return;
                    }
                    //定位到新的视图
                    if (mPreCenterView != null) {
                        // The outgoing item gets its cover back, so it is not left blank once the
                        // texture view leaves it.
                        ImageView imageview = mPreCenterView.findViewById(R.id.coverImageView);
                        imageview.setVisibility(View.VISIBLE);
                    }
                    mPreCenterView = view;
                    // Null until an item has first been bound, and then there is no texture view
                    // to detach.
                    if (mVideoContainer != null) {
                        /* 切换界面前暂停播放 */
                        release();
                        mVideoContainer.removeView(mTextureView);
                        Log.e("disVideo","onScrollStateChanged " + "视频播放器被移除");
                    }
                    /*找到新的viewGroup 和其itemview */
                    LinearLayout containerLayout = view.findViewById(R.id.videoview_container);
                    currentCoverImageView = view.findViewById(R.id.coverImageView);
                    view.findViewById(R.id.preview_loading).setVisibility(View.VISIBLE);

                    /* 切换界面布局 */
                    mVideoContainer = containerLayout;
                    // The shared texture view must be detached from the old container first,
                    // because adding a view that still has a parent throws IllegalStateException.
                    mVideoContainer.addView(mTextureView);
                    //设置新的播放源/网络地址
                    WpVideo video = videoList.get((int) view.getTag());
                    setMediaSource(video.getVideoUrl());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getVideoType() {
        return videoType;
    }

    /** 监听视频是否准备完成 */
    @Override
    protected void onMediaPrepared(){
        // Relies on mPreCenterView being set, which both playItemWithIndex and the scroll listener
        // do before they set a source.
        VideoLoadingView loadingView = mPreCenterView.findViewById(R.id.preview_loading);
        loadingView.setVisibility(View.GONE);
        isMediaPrepare = true;
    }
    /**
     * 获取MediaInfo回调
     *
     * @param what
     */
    @Override
    protected void onMediaInfo(int what) {
        // On any info code, the current cover is hidden after 100 ms, so the cover stays over the
        // surface briefly before the video shows through.
        currentCoverImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentCoverImageView.setVisibility(View.INVISIBLE);
            }
        },100);

        VideoLoadingView loadingView = mPreCenterView.findViewById(R.id.preview_loading);
        // Only the two buffering codes change the loading view, and other codes just trigger the
        // cover hide above.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: // buffering start
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: // buffering end
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        videoList = (List<WpVideo>) getIntent().getSerializableExtra(IntentKey.INTENT_WPVIDEO_LIST);
        videoType = getIntent().getIntExtra(IntentKey.INTENT_VIDEO_TYPE, 0);
        costType = getIntent().getIntExtra(IntentKey.INTENT_COST_TYPE, 0);
        previewAdapter = new PreviewAdapter(this, videoList, videoType,costType);
        recyclerView.setAdapter(previewAdapter);
        // Falls back to the first item when no position extra is given.
        int position = getIntent().getIntExtra(IntentKey.INTENT_WPVIDEO_POSITION, 0);
        recyclerView.scrollToPosition(position);

        /*手动触发第一次播放*/
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isStartPlay) {
                    isStartPlay=true;
                    playItemWithIndex(position);
                }
            }
        });
        // The tip appears 3 seconds after start, and only while the cached flag allows it and the
        // activity is not finishing.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MCache.isShowOperateTip() && !isFinishing()) {
                    showOperateTip();
                }
            }
        }, 3000);
    }

    private void showOperateTip() {
        new MaterialDialog.Builder(this)
                .title("Tips")
                .contentColorRes(R.color.nomralblack)
                .content("After setting up wallpaper, you can go back to this page by sliding your fingers on the screen!")
                .checkBoxPrompt("No more prompts next time", false, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // A checked box means "don't show again", so the stored flag is its
                        // inverse.
                        MCache.setShowOperateTip(!isChecked);
                    }
                })
                .positiveText("OK")
                .positiveColorRes(R.color.nomralblack)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
    }

    @Override
    protected void settingActionBar(ActionBar supportActionBar) {

    }

    /**
     * The view comes from the first visible slot, but the URL comes from position, so the two only
     * match when position is the first visible item, as it is right after scrollToPosition in
     * initData.
     */
    public void playItemWithIndex(int position) {
        /* 解决Itemview不能重用的问题 ，每次拿到的都是第一个显示的那个view*/
        /* 获取到第一个可见view的位置*/
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        View firstVisibleView = manager.findViewByPosition(firstVisiblePosition);
        // Returns without playing if nothing is laid out or the item lacks a LinearLayout
        // container, and because isStartPlay is already true, the layout listener does not call
        // again.
        if (firstVisibleView == null) {
            return;
        }
        View videoContainer = firstVisibleView.findViewById(R.id.videoview_container);
        if (videoContainer == null || !(videoContainer instanceof LinearLayout)) {
            return;
        }

        mVideoContainer = (LinearLayout) videoContainer;
        mPreCenterView = firstVisibleView;
        /* 切换界面前暂停播放 */

        release();
        // Clears whatever the container already holds before the shared texture view is added.
        mVideoContainer.removeAllViews();
        mVideoContainer.addView(mTextureView);
        String videoUrl = videoList.get(position).getVideoUrl();
        setMediaSource(videoUrl);
        isMediaPrepare = false;

        Log.e("disVideo","playItemWithIndex " + "视频播放器被移除 然后再添加 视频地址:" + videoUrl);
        /* 显示/隐藏 视图 */
        currentCoverImageView = firstVisibleView.findViewById(R.id.coverImageView);
        // The cover is shown again until onMediaInfo hides it, so nothing but the cover is visible
        // while the new source loads.
        currentCoverImageView.setVisibility(View.VISIBLE);
        if (mPreCenterView != null) {
            View loadingView = mPreCenterView.findViewById(R.id.preview_loading);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    public void showBottomDialog(WpVideo data) {
        // Shows the video's description in a bottom sheet fragment.
        VideoDocumentBottomFragment videoDocumentBottomFragment = VideoDocumentBottomFragment.getInstance(data.getVideoDesc());
        videoDocumentBottomFragment.show(getSupportFragmentManager(), "tag");
    }
}
