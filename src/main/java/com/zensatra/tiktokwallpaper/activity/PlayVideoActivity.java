package com.zensatra.tiktokwallpaper.activity;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.utils.MCache;

import java.io.IOException;

/**
 * Base of the screens that play a video: one MediaPlayer drawn into mTextureView, looping. Type 1
 * sources are network URLs played through the cache proxy, type 0 local paths. Volume and stretch
 * come from MCache as the wallpaper engine uses them.
 */
public abstract class PlayVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    protected TextureView mTextureView;
    private MediaPlayer mPlayer;
    private Surface mSurface;

    protected void initSurfaceView() {
        mTextureView = new TextureView(this);
        mTextureView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSurfaceHeight()));
        mTextureView.setSurfaceTextureListener(this);
    }

    protected int getSurfaceHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected abstract int getVideoType();

    protected abstract void onMediaPrepared();

    protected abstract void onMediaInfo(int what);

    protected void setMediaSource(String path) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(true);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setVolume();
                setStretch();
                onMediaPrepared();
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                onMediaInfo(what);
                return false;
            }
        });
        try {
            mPlayer.setDataSource(getVideoType() == 1 ? WallApplication.getProxy(this).getProxyUrl(path) : path);
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    protected void videoPause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    protected void videoStart() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void onDoubleTap() {
        if (isPlaying()) {
            videoPause();
        } else {
            videoStart();
        }
    }

    public void setVolume() {
        if (mPlayer != null) {
            mPlayer.setVolume(MCache.getVolume(), MCache.getVolume());
        }
    }

    /**
     * Stretched: the frame fills the view. Otherwise it keeps its aspect ratio and is cropped to
     * the view, as the wallpaper's scale-to-fit-with-cropping mode.
     */
    public void setStretch() {
        if (mPlayer == null || mPlayer.getVideoWidth() == 0 || mTextureView.getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (!MCache.getStretch()) {
            float viewWidth = mTextureView.getWidth();
            float viewHeight = mTextureView.getHeight();
            float scale = Math.max(viewWidth / mPlayer.getVideoWidth(), viewHeight / mPlayer.getVideoHeight());
            matrix.setScale(mPlayer.getVideoWidth() * scale / viewWidth, mPlayer.getVideoHeight() * scale / viewHeight,
                    viewWidth / 2, viewHeight / 2);
        }
        mTextureView.setTransform(matrix);
    }

    protected void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        setStretch();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}
