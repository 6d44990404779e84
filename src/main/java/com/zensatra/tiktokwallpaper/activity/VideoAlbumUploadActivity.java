package com.zensatra.tiktokwallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.UploadAlbumVideoEvent;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.bean.response.UploadVideoRspData;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.listener.UploadFileListener;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.NetUtil;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.widget.MyProgressBarDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds a local video to an album: the file is uploaded, then registered in the album with its
 * title and description, and the returned network video is stored in wp_video.
 */
public class VideoAlbumUploadActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PICK_VIDEO = 101;
    private TextView tvVideo;
    private EditText etTitle;
    private EditText etDesc;
    private Button btCommit;
    private VideoAlbum mAlbum;
    private File videoFile;
    private MyProgressBarDialog progressBarDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_album_upload);
    }

    @Override
    protected void initView() {
        tvVideo = findViewById(R.id.upload_video_pick);
        etTitle = findViewById(R.id.edit_title_et);
        etDesc = findViewById(R.id.edit_desc_et);
        btCommit = findViewById(R.id.upload_video_commit);
    }

    @Override
    protected void initData() {
        mAlbum = (VideoAlbum) getIntent().getSerializableExtra(IntentKey.INTENT_ALBUM);
    }

    @Override
    protected void setListener() {
        tvVideo.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.album_add_video);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.upload_video_pick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        } else if (view.getId() == R.id.upload_video_commit) {
            String title = etTitle.getText().toString().trim();
            String desc = etDesc.getText().toString().trim();
            if (videoFile == null) {
                ToastUtil.showToast(getString(R.string.album_pick_video_first));
                return;
            }
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast(getString(R.string.album_title_empty));
                return;
            }
            upload(title, desc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picked content is copied to a file, which is what the multipart upload sends.
            File file = new File(getCacheDir(), "upload_video.mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                videoFile = file;
                tvVideo.setText(data.getData().getLastPathSegment());
            } catch (Exception e) {
                ToastUtil.showToast(getString(R.string.album_upload_failed));
            }
        }
    }

    private void upload(final String title, final String desc) {
        progressBarDialog = new MyProgressBarDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false).show();
        progressBarDialog.setTip(getString(R.string.album_uploading));
        NetUtil.uploadFile(this, "1", videoFile, new UploadFileListener() {
            @Override
            public void onProgressUpdate(final long uploaded, final long total) {
                // Reported from the upload thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarDialog.setProgress(total > 0 ? uploaded * 100f / total : 0);
                    }
                });
            }

            @Override
            public void uploadSuccess(String url, String thumbUrl) {
                addToAlbum(title, desc, url, thumbUrl);
            }

            @Override
            public void uploadFailed() {
                progressBarDialog.dismiss();
                ToastUtil.showToast(getString(R.string.album_upload_failed));
            }
        });
    }

    private void addToAlbum(String title, String desc, String url, String thumbUrl) {
        NetDao.uploadVideo(this, mAlbum.getAlbumId(), title, desc, url, thumbUrl, new NetDao.OnUploadVideoRspDataListener() {
            @Override
            public void onSuccess(UploadVideoRspData data) {
                progressBarDialog.dismiss();
                ToastUtil.showToast(data.getBody().getMessage());
                if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                    WpVideo video = data.getBody().getVideo();
                    new AlbumVideoDao(VideoAlbumUploadActivity.this).addAlbumVideo(video);
                    UploadAlbumVideoEvent event = new UploadAlbumVideoEvent();
                    event.setVideo(video);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                progressBarDialog.dismiss();
                ToastUtil.showToast(getString(R.string.album_upload_failed));
            }
        });
    }
}
