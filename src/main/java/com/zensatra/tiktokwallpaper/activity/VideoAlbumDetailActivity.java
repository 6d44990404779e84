package com.zensatra.tiktokwallpaper.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.DeleteAlbumEvent;
import com.zensatra.tiktokwallpaper.bean.event.EditAlbumInfoEvent;
import com.zensatra.tiktokwallpaper.bean.event.UpdateVideoEvent;
import com.zensatra.tiktokwallpaper.bean.event.UploadAlbumVideoEvent;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.db.dao.AlbumDao;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.service.VideoWallPaperService;
import com.zensatra.tiktokwallpaper.utils.DialogManager;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.widget.AlbumSurfacePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * One local album: its name, description and videos (network videos, type 1). From here videos
 * are added, edited or removed, the album is edited or deleted, and it becomes the live wallpaper.
 */
public class VideoAlbumDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvDesc;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private VideoAlbum mAlbum;
    private AlbumVideoDao albumVideoDao;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_album_detail);
    }

    @Override
    protected void initView() {
        ivCover = findViewById(R.id.album_detail_cover);
        tvName = findViewById(R.id.album_detail_name);
        tvDesc = findViewById(R.id.album_detail_desc);
        recyclerView = findViewById(R.id.album_detail_recyclerview);
    }

    @Override
    protected void initData() {
        mAlbum = (VideoAlbum) getIntent().getSerializableExtra(IntentKey.INTENT_ALBUM);
        albumVideoDao = new AlbumVideoDao(this);
        videoAdapter = new VideoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(videoAdapter);
        showAlbumInfo();
        loadVideos();
    }

    private void showAlbumInfo() {
        tvName.setText(mAlbum.getAlbumName());
        tvDesc.setText(mAlbum.getAlbumDesc());
        if (!TextUtils.isEmpty(mAlbum.getThumbUrl())) {
            Glide.with(this).load(mAlbum.getThumbUrl()).into(ivCover);
        } else {
            ivCover.setImageResource(R.mipmap.default_album_icon);
        }
    }

    private void loadVideos() {
        videoAdapter.setNewData(albumVideoDao.findAlbumVideoList(mAlbum.getAlbumId()));
    }

    @Override
    protected void setListener() {
        ivCover.setOnClickListener(this);
        findViewById(R.id.album_detail_upload).setOnClickListener(this);
        findViewById(R.id.album_detail_wallpaper).setOnClickListener(this);
        findViewById(R.id.album_detail_edit).setOnClickListener(this);
        findViewById(R.id.album_detail_delete).setOnClickListener(this);
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.album_detail_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_detail_cover:
                new AlbumSurfacePopupWindow(this, view).showPop(mAlbum.getCoverImg(), mAlbum.getAlbumName(), mAlbum.getAlbumDesc(), null);
                break;
            case R.id.album_detail_upload:
                IntentUtil.toVideoAlbumUploadActivity(this, mAlbum);
                break;
            case R.id.album_detail_wallpaper:
                showSwitchModeDialog();
                break;
            case R.id.album_detail_edit:
                IntentUtil.toEditVideoAlbumActivity(this, mAlbum);
                break;
            case R.id.album_detail_delete:
                // R.array.delete_comment: 0 deletes (after the confirm dialog), 1 cancels.
                DialogManager.showDeleteAlbumDialog(this, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            DialogManager.showDeleteDialog(VideoAlbumDetailActivity.this, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    deleteAlbum();
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    private void deleteAlbum() {
        new AlbumDao(this).deleteAlbumByid(mAlbum.getAlbumId());
        albumVideoDao.deleteAlbumVideos(mAlbum.getAlbumId());
        EventBus.getDefault().post(new DeleteAlbumEvent());
        finish();
    }

    /**
     * The chosen mode (0 never, 1 every unlock, 2 once a day) is what the wallpaper service reads
     * on unlock; the wallpaper starts with the album's first video.
     */
    private void showSwitchModeDialog() {
        final List<WpVideo> videos = videoAdapter.getData();
        if (videos.isEmpty()) {
            ToastUtil.showToast(getString(R.string.album_no_video));
            return;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.album_switch_mode)
                .items(R.array.album_switch_modes)
                .itemsCallbackSingleChoice(MCache.getSwitchMode(mAlbum.getAlbumId()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        MCache.setSwitchMode(mAlbum.getAlbumId(), which);
                        VideoWallPaperService.startWallPaper(VideoAlbumDetailActivity.this, mAlbum.getAlbumId(), 1, videos.get(0).getVideoUrl());
                        return true;
                    }
                })
                .positiveText(R.string.album_set_wallpaper)
                .show();
    }

    @Subscribe
    public void onUploadAlbumVideoEvent(UploadAlbumVideoEvent event) {
        loadVideos();
    }

    @Subscribe
    public void onUpdateVideoEvent(UpdateVideoEvent event) {
        loadVideos();
    }

    @Subscribe
    public void onEditAlbumInfoEvent(EditAlbumInfoEvent event) {
        // The edit screen has already written the row.
        mAlbum = new AlbumDao(this).findAlbumById(mAlbum.getAlbumId());
        showAlbumInfo();
    }

    private class VideoAdapter extends BaseQuickAdapter<WpVideo, BaseViewHolder> {

        public VideoAdapter() {
            super(R.layout.item_album_video, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final WpVideo item) {
            Glide.with(mContext).load(item.getThumbUrl()).into((ImageView) helper.getView(R.id.item_video_img));
            helper.setText(R.id.item_video_title, item.getVideoTitle());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toPreviewListActivity(mContext, getData(), getData().indexOf(item), 1, 0);
                }
            });
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showVideoMenu(item);
                    return true;
                }
            });
        }
    }

    /**
     * R.array.videodetail_menu: 0 edits the video's info, 1 removes it from the album.
     */
    private void showVideoMenu(final WpVideo video) {
        DialogManager.showVideoDetailMenuDialog(this, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    IntentUtil.toEditVideoInfoActivity(VideoAlbumDetailActivity.this, video.getVideoId(), video.getVideoTitle(), video.getVideoDesc());
                } else {
                    albumVideoDao.deleteAlbumVideoByid(video.getVideoId());
                    loadVideos();
                }
            }
        });
    }
}
