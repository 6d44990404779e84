/*
 * Edits a video's title and description. The id, title and description come as three separate
 * intent extras and prefill the fields. The commit button checks that both trimmed values are
 * non-empty, then sends them to the server with the id. A success reply writes them to the local
 * album-video table, posts an UpdateVideoEvent with the id, and closes the screen. Any other reply
 * keeps the screen open for another try.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.UpdateVideoEvent;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EditVideoInfoActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etDesc;
    private Button btCommit;
    /**
     * Filled from a primitive long extra. It is 0 when the intent has no id, and that 0 is then
     * sent to the server and the database unchanged.
     */
    private Long videoId;
    private String videoTitle;
    private String videoDesc;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_video);
    }

    @Override
    protected void initView() {
        etTitle = findViewById(R.id.edit_title_et);
        etDesc = findViewById(R.id.edit_desc_et);
        btCommit = findViewById(R.id.edit_video_commit);
    }

    @Override
    protected void initData() {
        videoId = getIntent().getLongExtra(IntentKey.INTENT_VIDEO_ID, 0l);
        // getStringExtra returns null for a missing key; TextView shows null text as an empty
        // field.
        videoTitle = getIntent().getStringExtra(IntentKey.INTENT_VIDEO_TITLE);
        videoDesc = getIntent().getStringExtra(IntentKey.INTENT_VIDEO_DESC);
        etTitle.setText(videoTitle);
        etDesc.setText(videoDesc);
    }

    @Override
    protected void setListener() {
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After trimming, a value of only spaces is empty. Unlike the album editor, both
                // title and description are required here.
                final String title = etTitle.getText().toString().trim();
                final String desc = etDesc.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(desc)) {
                    ToastUtil.showToast("描述不能为空");
                    return;
                }
                // The failure callback does nothing, so an error leaves the entered text in place
                // for a retry.
                NetDao.updateVideoInfo(EditVideoInfoActivity.this, videoId, title, desc, new NetDao.OnRequestDataListener() {
                    @Override
                    public void onFailed(int errCode, String msg) {

                    }

                    @Override
                    public void onSuccess(RequestData data) {
                        // The server message is shown for every reply. Only code "1" stores the
                        // trimmed title and description in the local video row, posts an
                        // UpdateVideoEvent with them and the id, then closes.
                        ToastUtil.showToast(data.getBody().getMessage());
                        if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                            // A new WpVideo is built rather than a loaded one. updateAlbumVideo
                            // receives only the id, title and description set below.
                            WpVideo video = new WpVideo();
                            video.setVideoId(videoId);
                            video.setVideoTitle(title);
                            video.setVideoDesc(desc);
                            new AlbumVideoDao(EditVideoInfoActivity.this).updateAlbumVideo(video);
                            UpdateVideoEvent event = new UpdateVideoEvent();
                            event.setVideoId(videoId);
                            event.setVideoTitle(title);
                            event.setVideoDesc(desc);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle("编辑视频信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
