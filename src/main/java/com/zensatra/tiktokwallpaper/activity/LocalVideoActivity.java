/*
 * Lists the videos in the device's media store as a three-column grid, grouped under month header
 * items. On Android 6 and later, storage permission is checked or requested first: a grant builds
 * the grid and a denial closes the screen. Older versions build it at once. scannerMedia runs on
 * an RxJava io thread. It queries the media store, finds or creates a thumbnail file per video,
 * formats each modified time, and lets convertData insert headers. The result is handed to
 * LocalVideoAdapter on the main thread. A RefreshMediaEvent from EventBus repeats the scan one
 * second later.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.Manifest;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zensatra.tiktokwallpaper.LocalVideo;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.adapter.LocalVideoAdapter;
import com.zensatra.tiktokwallpaper.bean.event.RefreshMediaEvent;
import com.zensatra.tiktokwallpaper.utils.DateUtil;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LocalVideoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LocalVideoAdapter localVideoAdapter;
    //存放本地视频的集合
    private List<LocalVideo> listData;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_local_video);
    }

    @Override
    protected void initView() {
        recyclerView = this.findViewById(R.id.fragment_local_recyclerview);
        progressBar = findViewById(R.id.fragment_local_progressBar);
        // Below API 23, storage permissions are granted at install, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initAdapter();
        } else {
            requestReadExternalPermission();
        }
    }

    private void initAdapter() {
        localVideoAdapter = new LocalVideoAdapter(this);
        recyclerView.setAdapter(localVideoAdapter);
        //设置一行显示3个item
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The adapter decides how many of the three columns each position takes, so header items
        // and video cells can span differently.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return localVideoAdapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        //开始扫描SD卡的视频
        Observable.create(new ObservableOnSubscribe<List<LocalVideo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<LocalVideo>> emitter) throws Exception {
                // The scan is skipped when the screen is already finishing. In that case the
                // stream completes with no list.
                if (!isFinishing()) {
                    List<LocalVideo> list = scannerMedia();
                    //长度为零代表没有扫描到
                    emitter.onNext(list);
                } else {
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalVideo>>() {
                    @Override
                    public void accept(List<LocalVideo> list) throws Exception {
                        // The screen can finish while the io thread is scanning. Checking again
                        // avoids touching the progress bar and list of a closing activity.
                        if (!isFinishing()) {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            listData = list;
                            localVideoAdapter.setNewData(list);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Subscribe
    public void onRefreshMediaEvent(RefreshMediaEvent event) {
        // The rescan starts 1000 ms after the event, posted through the RecyclerView's handler,
        // then moves to the io thread. Unlike the first scan, it does not check isFinishing and
        // leaves the progress bar alone. Precondition: initAdapter must already have run, since
        // localVideoAdapter is used.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Observable.create(new ObservableOnSubscribe<List<LocalVideo>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<LocalVideo>> emitter) throws Exception {
                        List<LocalVideo> list = scannerMedia();
                        //长度为零代表没有扫描到
                        emitter.onNext(list);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<LocalVideo>>() {
                            @Override
                            public void accept(List<LocalVideo> list) throws Exception {
                                listData = list;
                                localVideoAdapter.setNewData(list);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showToast(throwable.getMessage());
                            }
                        });
            }
        }, 1000);
    }

    /**
     * Blocking work; both callers run it on the io thread. Rows come newest first by
     * DATE_MODIFIED. For each video, if the media store has a thumbnail row, that row's path is
     * used, and the bitmap is regenerated into it when the file is gone. Otherwise a file under
     * the app's external "images" folder, named after the video title, is used and created only
     * when missing. The returned list already contains the month headers.
     */
    public List<LocalVideo> scannerMedia() {
        final String[] thumbColumns = new String[]{
                MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};

        final String[] mediaColumns = new String[]{//
                MediaStore.Video.Media._ID,//
                MediaStore.Video.Media.TITLE,//
                MediaStore.Video.Media.DATA,//
                MediaStore.Video.Media.DURATION,//
                MediaStore.Video.Media.DATE_MODIFIED//
        };

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        List<LocalVideo> list = new ArrayList<LocalVideo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalVideo video = new LocalVideo();
                final int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // One thumbnail query per video, filtered by its VIDEO_ID, so scan time grows with
                // the number of videos.
                Cursor thumbCursor = getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                if (thumbCursor.moveToFirst()) {
                    String thumbPath = thumbCursor.getString(thumbCursor
                            .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    // When the recorded thumbnail file is missing, a frame is extracted from the
                    // video file and saved back to the same path, so later scans find it.
                    if (Utils.fileIsExists(thumbPath)) {
                        video.setThumbPath(thumbPath);
                    } else {
                        Bitmap thumb = Utils.getVideoThumbnail(path);
                        FileUtil.saveOutput(thumb, thumbPath);
                        video.setThumbPath(thumbPath);
                    }
                } else {
                    String thumbFilePath = this.getExternalFilesDir("images").getPath() + File.separator + title;
                    File thumbFile = new File(thumbFilePath);
                    if (!thumbFile.exists()) {
                        // On Android 10 and later, the bitmap is taken from the content Uri built
                        // from the row's _ID rather than from the file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri videoUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                            Bitmap videoThumbnail = Utils.getVideoThumbnail(this, videoUri);
                            FileUtil.saveOutput(videoThumbnail, thumbFilePath);
                        } else {
                            Bitmap thumb = Utils.getVideoThumbnail(path);
                            FileUtil.saveOutput(thumb, thumbFilePath);
                        }
                    }
                    video.setThumbPath(thumbFilePath);
                }
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for
                // DateUtil.generateTime. For example, 90 becomes 90000 ms.
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String videoTime = DateUtil.generateTime(time * 1000);
                video.setModifyTime(videoTime);
                video.setVideoPath(path);
                list.add(video);
                // Each thumbnail cursor is closed inside the loop, so only one is open at a time
                // alongside the main cursor.
                thumbCursor.close();
            }
            cursor.close();
        }
        // convertData changes the list in place, so the same list is returned with headers added.
        convertData(list);
        return list;
    }

    /**
     * 转换数据
     */
    private void convertData(List<LocalVideo> list) {
        // Inserts an itemType 1 header before the first video and wherever the month changes.
        // Inserting at i shifts the current video to i+1, so the next pass sees it again with
        // previous equal to current and adds nothing. For example, [Mar, Mar, Feb] becomes [H-Mar,
        // Mar, Mar, H-Feb, Feb]. An empty list stays empty.
        // The same month of another year is a change.
        LocalVideo previous = null;
        // list.size() is read again on every pass, so the loop also covers the items that inserts
        // push further down.
        for (int i = 0; i < list.size(); i++) {
            LocalVideo current = list.get(i);
            if (previous == null) {
                // The header copies the video's modified time, so it carries the month and year of
                // the group it opens.
                LocalVideo headerVideo = new LocalVideo();
                headerVideo.setItemType(1);
                headerVideo.setModifyTime(current.getModifyTime());
                list.add(i, headerVideo);
            } else if (DateUtil.getMonth(previous.getModifyTime()) != DateUtil.getMonth(current.getModifyTime())
                    || !previous.getModifyTime().startsWith(current.getModifyTime().substring(0, 4))) {
                // The year test checks that the previous time string starts with the first four
                // characters of the current one. This relies on generateTime putting the year
                // first.
                LocalVideo headerVideo = new LocalVideo();
                headerVideo.setItemType(1);
                headerVideo.setModifyTime(current.getModifyTime());
                list.add(i, headerVideo);
            }
            previous = current;
        }
    }

    /**
     * Receives the result of the AndPermission request: a grant builds the grid and scans; a
     * denial closes the screen.
     */
    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 到这里就说明获取权限成功了。
            initAdapter();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            //获取权限失败
            finish();
        }
    };

    private void requestReadExternalPermission() {
        String[] permissionStr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions must already be held to skip the request. If either is missing, both
        // are requested together.
        if (AndPermission.hasPermission(this, permissionStr)) {
            Log.d(TAG, "READ permission is granted...");
            //获取权限成功
            initAdapter();
        } else {
            //申请权限
            requestPermission();
        }
    }

    private void requestPermission() {
        // When the system calls for an explanation, the library's default rationale dialog is
        // shown, and the user's choice there continues or cancels the request.
        AndPermission.with(this)
                .requestCode(500)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,//
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 这里使用默认的提示dialog，执行rationale中相应的方法即可。
                        AndPermission.rationaleDialog(LocalVideoActivity.this, rationale).show();
                    }
                })
                .callback(permissionListener)
                .start();
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle(this.getResources().getString(R.string.local_video));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }
}
