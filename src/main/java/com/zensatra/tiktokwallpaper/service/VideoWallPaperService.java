/*
 * Plays a video as the live wallpaper through a MediaPlayer drawing on each engine's surface.
 * Callers elsewhere in the app use the static entry points, which store the video path in MCache
 * and then either open the system live-wallpaper picker or send a Constant.ACTION broadcast. Each
 * engine's receiver handles that broadcast by rebuilding the player or re-applying volume and
 * scaling from MCache. The static fields videoType, mAlbumId and currentVideoList are shared by
 * those entry points and by every engine. A player is built when a surface is created and released
 * when it is destroyed, and unlocking can advance to the album's next video.
 */
package com.zensatra.tiktokwallpaper.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.db.dao.AlbumVideoDao;
import com.zensatra.tiktokwallpaper.utils.DateUtil;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

public class VideoWallPaperService extends WallpaperService {

    /**
     * Compared with the active wallpaper's service name to tell whether this service is already
     * the wallpaper.
     */
    private static final String SERVICE_NAME = "com.zensatra.tiktokwallpaper.service.VideoWallPaperService";
    private AlbumVideoDao albumDao;
    /**
     * With 0 the path is played as given, and with 1 it goes through WallApplication's proxy URL.
     * Any other value makes playVideoWithProxy do nothing. It is static so startWallPaper can set
     * it before any engine exists.
     */
    private static int videoType = 0;
    /**
     * A value of 0 means no album, which turns off the list preview and the unlock switching.
     */
    private static long mAlbumId;
    /**
     * Loaded from albumDao only when null or empty. It is cleared when the album changes or the
     * wallpaper closes, so the next use reloads it.
     */
    private static List<WpVideo> currentVideoList;

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own player, receiver and gesture detector, while the static fields
        // above are shared by all engines.
        return new VideoEngine();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any engine can exist, because the touch and broadcast handlers query it.
        albumDao = new AlbumVideoDao(this);
    }

    private class VideoEngine extends WallpaperService.Engine {

        /**
         * Holds the latest visibility so that onPrepared, which runs later, can decide whether to
         * start playback.
         */
        private boolean mVisible;
        private MediaPlayer mPlayer;
        /**
         * Stops onVisibilityChanged from calling start or pause on a player whose prepareAsync has
         * not finished yet.
         */
        private boolean isPrepared = false;
        /**
         * Keeps a pause made by double tap in force across visibility changes, until another
         * double tap or a video switch clears it.
         */
        private boolean isDoubleClickPause = false;
        private GestureDetector mGestureDetector;

        /**
         * Returns the URL after url in list and wraps to the first entry. With [a, b, c], b gives
         * c, c gives index 3 (which is the size) and so a, and a url not in the list leaves index
         * at -1 and also gives a.
         */
        private String getNextUrl(List<WpVideo> list, String url) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (url.equals(list.get(i).getVideoUrl())) {
                    index = i + 1;
                    break;
                }
            }
            if (index < 0 || index >= list.size()) {
                index = 0;
            }
            return list.get(index).getVideoUrl();
        }

        /**
         * Returns the index of url in currentVideoList, or -1 when it is absent.
         */
        private int getPositon(String url) {
            int index = -1;
            for (int i = 0; i < currentVideoList.size(); i++) {
                if (url.equals(currentVideoList.get(i).getVideoUrl())) {
                    index = i;
                    break;
                }
            }
            if (index >= currentVideoList.size()) {
                index = 0;
            }
            return index;
        }

        /**
         * Latches on the first multi-pointer move so that one gesture opens the preview only once.
         * Only ACTION_UP resets it.
         */
        boolean isTouch = false;

        @Override
        public void onTouchEvent(MotionEvent event) {
            // A move with two or more pointers opens a preview activity, and single-pointer
            // touches only reach the gesture detector.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() > 1 && !isTouch) {
                    isTouch = true;
                    // With an album and a non-zero type, the list preview opens at the current
                    // video's position, and otherwise a single-video preview opens.
                    if (videoType != 0 && mAlbumId != 0) {
                        if (currentVideoList == null || currentVideoList.size() <= 0) {
                            currentVideoList = albumDao.findAlbumVideoList(mAlbumId);
                        }
                        IntentUtil.toNewTaskPreviewListActivity(VideoWallPaperService.this, currentVideoList, getPositon(MCache.getVideoPath()), videoType, 0);
                    } else {
                        IntentUtil.toNewTaskPreviewActivity(VideoWallPaperService.this, videoType, MCache.getVideoPath());
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                isTouch = false;
            }
            // Double taps are only detected when the double-tap pause setting is on.
            if (MCache.getDoubleClickPause()){
                mGestureDetector.onTouchEvent(event);
            }
            super.onTouchEvent(event);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.ACTION);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // The receiver is registered per engine and must be unregistered in onDestroy, or it
            // would outlive the engine.
            registerReceiver(mReceiver, filter);
            mGestureDetector = new GestureDetector(VideoWallPaperService.this,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning false leaves single taps unconsumed, so only double taps act.
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap toggles playback and records whether the user paused, so
                    // onVisibilityChanged respects it.
                    if (mPlayer!=null) {
                        if (mPlayer.isPlaying()) {
                            isDoubleClickPause = true;
                            mPlayer.pause();
                        } else {
                            isDoubleClickPause = false;
                            mPlayer.start();
                        }
                    }
                    return true;
                }
                @Override
                public boolean onDown(MotionEvent e) {
                    return super.onDown(e);
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(mReceiver);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            // Before preparation finishes, only mVisible is stored, and onPrepared applies it.
            if (isPrepared) {
                // The player pauses when hidden or paused by the user, and it starts only when
                // visible and not user-paused.
                if (visible && !isDoubleClickPause) {
                    mPlayer.start();
                } else {
                    mPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // 初始化播放器
            playVideoWithProxy(MCache.getVideoPath());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Not prepared again until the next surface's player is.
            isPrepared = false;
            // Release and null the player so setVideo always builds a fresh one. There is none
            // when setVideo had no path.
            if (mPlayer == null) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }

        private void playVideoWithProxy(String path) {
            if (videoType == 0) {
                // Type 0 plays the local path directly.
                setVideo(path);
            } else if (videoType == 1) {
                // Type 1 hands the player the proxy's URL for the path instead of the path itself.
                setVideo(WallApplication.getProxy(VideoWallPaperService.this).getProxyUrl(path));
            }
        }

        /**
         * 设置视频界面
         */
        private void setVideo(String path) {
            // 检查path
            if (TextUtils.isEmpty(path)) {
                // An empty path clears the wallpaper and plays nothing.
                closeWallpaper(getApplicationContext());
                return;
            }
            // Stops and releases the old player first, so only one player is attached to the
            // surface.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.setDisplay(null);
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            // Reset so visibility changes don't touch the new player until onPrepared sets it.
            isPrepared = false;
            try {
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepared = true;
                        // A preview engine starts at once, while the real wallpaper starts only if
                        // it is visible now. Otherwise onVisibilityChanged starts it later.
                        if (isPreview()) {
                            mp.start();
                        } else if (mVisible) {
                            mp.start();
                        }
                        // Scaling is applied here, after preparation, and again whenever a stretch
                        // broadcast arrives.
                        setStretch();
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion clears the whole wallpaper rather than restarting playback.
                        closeWallpaper(getApplicationContext());
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        closeWallpaper(getApplicationContext());
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which clears the wallpaper a second time.
                        return false;
                    }
                });
                //设置循环播放
                mPlayer.setLooping(true);
                //设置是否静音
                setVolume();
                // Binds playback to this engine's own surface, which is why the player has to be
                // rebuilt for each new surface.
                mPlayer.setSurface(getSurfaceHolder().getSurface());
                // On Android 10 and later, a local file (type 0) is opened by a MediaStore content
                // URI rather than by a raw path. A path MediaStore does not know causes a thrown
                // NullPointerException, which is caught below and shown as a toast.
                if (videoType == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uri = getVideoUriFromPath(VideoWallPaperService.this, path);
                    if (uri != null) {
                        mPlayer.setDataSource(VideoWallPaperService.this, uri);
                    } else {
                        throw new NullPointerException("uri is null");
                    }
                } else {
                    mPlayer.setDataSource(path);
                }
                // Returns at once, and onPrepared runs once the source is ready.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                // On an IOException the failure is only logged, and the new player stays
                // unprepared, so visibility changes leave it alone.
                e.printStackTrace();
            } catch (NullPointerException e) {
                ToastUtil.showToast("file does not exist");
                e.printStackTrace();
            }
        }

        /**
         * Queries every row of the external video table and compares each DATA value with
         * videoPath exactly. On a match it appends that row's _ID to the collection URI, so ID 42
         * yields the collection URI followed by /42. It returns null when no row matches or the
         * DATA column is absent.
         */
        public Uri getVideoUriFromPath(Context context, String videoPath) {
            Uri videoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // If this volume name is rejected with IllegalArgumentException, the general
                    // external URI is used instead.
                    videoUri = MediaStore.Video.Media.getContentUri("external_primary");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
            } else {
                videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            Cursor cursor = context.getContentResolver().query(videoUri, null, null, null, null);
            if (cursor.getCount() > 0) {
                //如果媒体库查到对应的信息，直接按媒体库拼装
                for (int index = 0; index < cursor.getCount(); index++) {
                    cursor.moveToPosition(index);
                    int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    if (dataIndex != -1) {
                        String value = cursor.getString(dataIndex);
                        if (value.equals(videoPath)) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            // The cursor is closed before the early return, and the no-match path
                            // closes it after the loop.
                            cursor.close();
                            return ContentUris.withAppendedId(videoUri, id);
                        }
                    }
                }
            }
            cursor.close();
            return null;
        }

        /**
         * 设置声音大小
         */
        private void setVolume() {
            // Silence overrides the stored volume, giving 0 for both channels, and otherwise the
            // stored volume applies to left and right alike.
            float volume = MCache.getSilence() ? 0 : MCache.getVolume();
            if (mPlayer != null)
                mPlayer.setVolume(volume, volume);
        }

        /**
         * 设置填充方式
         */
        private void setStretch() {
            if (mPlayer != null) {
                // SCALE_TO_FIT fills the surface without keeping the aspect ratio, while the
                // cropping mode keeps the aspect ratio and cuts off the overflow.
                if (MCache.getStretch()) {
                    mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                } else {
                    mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
            }
        }

        /**
         * 广播
         */
        private BroadcastReceiver mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts carrying Constant.ACTION read the parameter extra, and the
                // screen broadcasts are told apart by their action alone.
                if (Constant.ACTION.equals(intent.getAction())) {
                    switch (intent.getIntExtra(Constant.BROADCAST_SET_VIDEO_PARAM, -1)) {
                        //切换视频
                        case Constant.ACTION_SET_VIDEO:
                            // A new video clears any double-tap pause, so the new video starts
                            // once prepared and visible.
                            isDoubleClickPause = false;
                            playVideoWithProxy(MCache.getVideoPath());
                            break;
                        //设置声音大小
                        case Constant.ACTION_VOICE_SILENCE:
                        case Constant.ACTION_VOICE_NORMAL:
                            // Mute and unmute both re-read the silence and the volume from
                            // MCache. The code itself carries neither.
                            setVolume();
                            break;
                        //设置铺满方式
                        case Constant.ACTION_VIDEO_STRETCH:
                            setStretch();
                            break;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    Log.d("ScreenOnReceiver", "========开屏=========>");
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    Log.d("ScreenOnReceiver", "========锁屏=========>");
                    // Loads the album list while the screen is off, so the unlock handler usually
                    // finds it already populated.
                    if (currentVideoList == null || currentVideoList.size() <= 0) {
                        currentVideoList = albumDao.findAlbumVideoList(mAlbumId);
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    Log.d("ScreenOnReceiver", "========解锁=========>");
                    if (mAlbumId != 0) {
                        // Mode 0 never switches, mode 1 switches on every unlock, and mode 2
                        // switches at most when the stored date differs by a day count. Any other
                        // mode does nothing.
                        int switchMode = MCache.getSwitchMode(mAlbumId);
                        if (switchMode == 0) {
                            return;
                        } else if (switchMode == 1) {
                            if (currentVideoList == null || currentVideoList.size() <= 0) {
                                currentVideoList = albumDao.findAlbumVideoList(mAlbumId);
                            }
                            String nextUrl = getNextUrl(currentVideoList, MCache.getVideoPath());
                            // The path is saved before playback, so later touches and the next
                            // unlock start from the new video.
                            MCache.saveVideoPath(nextUrl);
                            playVideoWithProxy(nextUrl);
                        } else if (switchMode == 2) {
                            String lastSwitchDate = MCache.getSwitchDate(mAlbumId);
                            // Switches when no date is stored or when daysBetween reports a
                            // non-zero difference between the stored date and the time generated
                            // now. The stored date is then updated, so further unlocks with a zero
                            // difference do nothing.
                            if (TextUtils.isEmpty(lastSwitchDate) || DateUtil.daysBetween(lastSwitchDate, DateUtil.generateTime(System.currentTimeMillis())) != 0) {
                                if (currentVideoList == null || currentVideoList.size() <= 0) {
                                    currentVideoList = albumDao.findAlbumVideoList(mAlbumId);
                                }
                                String nextUrl = getNextUrl(currentVideoList, MCache.getVideoPath());
                                MCache.saveVideoPath(nextUrl);
                                playVideoWithProxy(nextUrl);
                                MCache.setSwitchDate(mAlbumId, DateUtil.generateTime(System.currentTimeMillis()));
                            }
                        }
                    }
                }
            }
        };

    }

    public static void startWallPaper(Context context, long albumId, int vType, String videoPath) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // A different album empties the cached list, so the next use loads the new album's videos.
        if (albumId != mAlbumId){
            if (currentVideoList != null)
            currentVideoList.clear();
        }
        // Both statics are set before either branch, so the engine that gets created or notified
        // reads the new type and album.
        videoType = vType;
        mAlbumId = albumId;
        // A null info means no live wallpaper is active, so the picker is opened. Otherwise this
        // service is already active and only receives the new path.
        if (info == null || !SERVICE_NAME.equals(info.getServiceName())) {
            startNewWallpaper(context, videoPath);
        } else {
            changeVideo(context, videoPath);
            ToastUtil.showToast("设置成功");
        }
    }

    public static void closeWallpaper(Context applicationContext) {
        try {
            // The cached list is emptied as well, so the list is reloaded if the wallpaper is set
            // again.
            if (currentVideoList != null)
                currentVideoList.clear();
            WallpaperManager.getInstance(applicationContext).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void startNewWallpaper(Context context, String videoPath) {
        // Saved first, because the new engine's onSurfaceCreated reads the path from MCache.
        MCache.saveVideoPath(videoPath);
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, VideoWallPaperService.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastLong(context.getResources().getString(R.string.cannotsetvideowallpaper));
        }
    }

    private static void changeVideo(Context context, String videoPath) {
        // Saved before the broadcast, because the receiver reads the path from MCache instead of
        // from the intent.
        MCache.saveVideoPath(videoPath);
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION);
        intent.putExtra(Constant.BROADCAST_SET_VIDEO_PARAM, Constant.ACTION_SET_VIDEO);
        context.sendBroadcast(intent);
    }

    /**
     * 设置声音
     */
    public static void setSilence(Context context, boolean isOpen) {
        // Only signals the engines, which read the silence flag and volume from MCache, so the
        // caller must store them there before calling.
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION);
        // 通知静音
        if (isOpen) {
            intent.putExtra(Constant.BROADCAST_SET_VIDEO_PARAM, Constant.ACTION_VOICE_SILENCE);
        } else {
            // 通知没有静音
            intent.putExtra(Constant.BROADCAST_SET_VIDEO_PARAM, Constant.ACTION_VOICE_NORMAL);
        }
        context.sendBroadcast(intent);
    }
    /**
     * 通知铺满方式
     */
    public static void notifySetStretch(Context context) {
        // Carries no stretch value, so the engines re-read it from MCache, which must already hold
        // the new setting.
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION);
        intent.putExtra(Constant.BROADCAST_SET_VIDEO_PARAM, Constant.ACTION_VIDEO_STRETCH);
        context.sendBroadcast(intent);
    }

}
