/*
 * Lists the device's videos in a three-column grid grouped under month header rows. On API 23 and
 * up, both storage permissions are checked or requested first, and a denial finishes the host
 * activity. Once access is held, initAdapter builds the grid and runs scannerMedia on an IO
 * thread, then swaps the progress bar for the list on the main thread. scannerMedia reads every
 * video newest first, finds or creates a thumbnail file for each, and lets convertData insert the
 * headers. A RefreshMediaEvent triggers a fresh scan one second later, and its result replaces the
 * adapter's data.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class LocalFragment extends BaseFragment {
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private LocalVideoAdapter localVideoAdapter;
    private ProgressBar progressBar;

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.fragment_local_recyclerview);
        progressBar = view.findViewById(R.id.fragment_local_progressBar);
        // Below API 23, storage permissions are granted at install, so the scan starts at once.
        // Newer versions go through the runtime check and request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initAdapter();
        } else {
            requestReadExternalPermission();
        }
    }

    private void initAdapter() {
        localVideoAdapter = new LocalVideoAdapter(getActivity());
        recyclerView.setAdapter(localVideoAdapter);
        // The grid has three columns, but the number of columns each position takes comes from
        // LocalVideoAdapter.getSpanSize.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return localVideoAdapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        Observable.create(new ObservableOnSubscribe<List<LocalVideo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalVideo>> emitter) throws Exception {
                // Skips the scan when the activity is gone or finishing, because scannerMedia
                // needs getActivity() for its content resolver. onComplete emits no list, so the
                // progress bar stays up.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    emitter.onNext(scannerMedia());
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LocalVideo>>() {
            @Override
            public void accept(List<LocalVideo> list) throws Exception {
                // Checks the activity again because the scan can finish after the user has left.
                // Views are only touched while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The progress bar is already hidden at this point, so an empty or null scan
                    // shows the empty layout in place of the rows.
                    if (list != null && list.size() > 0) {
                        localVideoAdapter.setNewData(list);
                    } else {
                        localVideoAdapter.setEmptyView(R.layout.empty_loacl_layout, recyclerView);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed scan only shows a toast with the error message, and the progress bar
                // stays visible.
                ToastUtil.showToast(throwable.getMessage());
            }
        });
    }

    @Subscribe
    public void onRefreshMediaEvent(RefreshMediaEvent event) {
        // Waits 1000 ms after the event, then rescans on an IO thread and hands the result to the
        // adapter on the main thread.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Observable.create(new ObservableOnSubscribe<List<LocalVideo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<LocalVideo>> emitter) throws Exception {
                        emitter.onNext(scannerMedia());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LocalVideo>>() {
                    @Override
                    public void accept(List<LocalVideo> list) throws Exception {
                        // Replaces the whole list, header rows included, with the fresh scan. An
                        // empty scan simply leaves an empty list.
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
     * Blocking work: both callers run it on the IO scheduler. It returns videos newest first with
     * month headers already inserted. When the query yields no cursor, it returns an empty list.
     */
    public List<LocalVideo> scannerMedia() {
        final String[] THUMBNAIL_PROJECTION = new String[]{MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        final String[] PROJECTION = new String[]{MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.DATE_MODIFIED};
        // Sorting by DATE_MODIFIED descending puts the newest video first. convertData relies on
        // this order to group consecutive videos by month.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " " + "desc");
        List<LocalVideo> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalVideo localVideo = new LocalVideo();
                //查询video_id
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                // Runs one thumbnail query per video, filtered by that video's _ID. This cursor is
                // closed at the end of the same loop pass.
                Cursor cursorThumb = getActivity().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                // When a thumbnail row exists, its recorded path is reused. The file is used as is
                // if present; otherwise a frame is taken from the video and written to that same
                // path.
                if (cursorThumb.moveToFirst()) {
                    String thumbPath = cursorThumb.getString(cursorThumb.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    if (Utils.fileIsExists(thumbPath)) {
                        localVideo.setThumbPath(thumbPath);
                    } else {
                        //截取缩略图信息
                        FileUtil.saveOutput(Utils.getVideoThumbnail(videoPath), thumbPath);
                        localVideo.setThumbPath(thumbPath);
                    }
                } else {
                    //截取缩略图信息
                    String thumbPath = getActivity().getDir("images", Context.MODE_PRIVATE).getPath()
                            + File.separator + System.currentTimeMillis();
                    // With no thumbnail row, the extracted frame is saved in the app-private
                    // images directory, in a file named after the current time in milliseconds.
                    FileUtil.saveOutput(Utils.getVideoThumbnail(videoPath), thumbPath);
                    localVideo.setThumbPath(thumbPath);
                }

                // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 before
                // formatting; for example, 90 becomes 90000 ms.
                localVideo.setModifyTime(DateUtil.generateTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)) * 1000));
                localVideo.setVideoPath(videoPath);
                list.add(localVideo);

                cursorThumb.close();
            }
            cursor.close();
        }
        // Headers are added only after the full scan, so each one sits directly before the first
        // video of its month in the sorted list.
        convertData(list);
        return list;
    }


    /**
     * Inserts an itemType-1 header before the first video and wherever the month changes between
     * consecutive videos. Inserting at i pushes the current video to i+1. The next pass sees that
     * video again with lastData equal to itself, so no second header is added. Example: [Mar a,
     * Mar b, Feb c] becomes [H Mar, a, b, H Feb, c]. The same month of another year is a change.
     */
    private void convertData(List<LocalVideo> list) {
        LocalVideo lastData = null;
        for (int i = 0; i < list.size(); i++) {
            LocalVideo item = list.get(i);
            if (lastData == null) {
                LocalVideo localVideo = new LocalVideo();
                localVideo.setItemType(1);
                localVideo.setModifyTime(item.getModifyTime());
                list.add(i, localVideo);
            } else {
                int lastMonth = DateUtil.getMonth(lastData.getModifyTime());
                int month = DateUtil.getMonth(item.getModifyTime());
                // The year is checked by comparing the first four characters of both modify-time
                // strings, so this expects generateTime to put a four-character year first.
                if (lastMonth != month || !lastData.getModifyTime().startsWith(item.getModifyTime().substring(0, 4))) {
                    LocalVideo localVideo = new LocalVideo();
                    localVideo.setItemType(1);
                    localVideo.setModifyTime(item.getModifyTime());
                    list.add(i, localVideo);
                }
            }
            lastData = item;
        }
    }

    /**
     * Receives the result of the request made in requestPermission. A grant builds the grid and
     * starts the scan; a denial closes the whole host activity.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            initAdapter();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            getActivity().finish();
        }
    };

    private void requestReadExternalPermission() {
        // The request is skipped only when both storage permissions are already held.
        if (AndPermission.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d(TAG, "READ permission is granted...");
            initAdapter();
        } else {
            requestPermission();
        }

    }

    private void requestPermission() {
        // Request code 500 tags this request. When a rationale is due, AndPermission's rationale
        // dialog is shown for it, and the final outcome reaches permissionListener.
        AndPermission.with(this).requestCode(500).permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).
                rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                }).callback(permissionListener).start();
    }
}
