/*
 * Decodes a video with MediaPlayer into a SurfaceTexture bound to an external GL texture, then
 * draws each frame through FilterChain, which also holds the shared HorizontalBlurFilter. Each new
 * video frame triggers requestRender, and onDrawFrame latches it, reads its transform and passes
 * both, with duration and position, to the chain. The texture and chain are created in
 * onSurfaceCreated and resized from onSurfaceChanged and queueEvent, both on the renderer thread.
 * Filter setters run on the caller's thread and ask for one redraw. release frees the player and
 * releaseSurfaceTexture frees the texture, as separate calls.
 */
package com.zensatra.tiktokwallpaper.effects;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.zensatra.tiktokwallpaper.effects.filter.BaseLensFilter;
import com.zensatra.tiktokwallpaper.effects.filter.FilterChain;
import com.zensatra.tiktokwallpaper.effects.filter.HorizontalBlurFilter;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * 特效预览: plays a video into a SurfaceTexture and draws each frame through the blur, lens and
 * effect filters (OpenGL ES 3). The player exists from setVideoPath on, which waits for the
 * surface (OnSurfaceChangedCallback); the player controls do nothing before it is prepared.
 */
public class VideoPreviewView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    public interface OnFpsCallback {
        void onFpsCallback(float fps);
    }

    public interface OnSurfaceChangedCallback {
        void onSurfaceChanged();
    }

    private static final String TAG = "VideoPreviewView";

    private final HorizontalBlurFilter blurFilter = new HorizontalBlurFilter();
    private final FilterChain filterChain;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private final float[] stMatrix = new float[16];
    private MediaPlayer mediaPlayer;
    /**
     * Written from the player's prepared callback and from release, and read on the GL thread in
     * onDrawFrame, hence volatile; each player call below that needs a prepared player checks it
     * first.
     */
    private volatile boolean prepared;
    private MediaPlayer.OnInfoListener onInfoListener;
    private OnFpsCallback onFpsCallback;
    private OnSurfaceChangedCallback onSurfaceChangedCallback;
    /**
     * Counts frames drawn in the current window; fpsStartTime starts at 0, so the first window
     * only resets the counters and reports nothing.
     */
    private int frameCount;
    private long fpsStartTime;

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterChain = new FilterChain(context, blurFilter);
        // GLSurfaceView needs the client version before setRenderer and the render mode after it;
        // in WHEN_DIRTY mode a frame is drawn only after requestRender.
        setEGLContextClientVersion(3);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        textureId = textures[0];
        // External OES textures accept only clamp-to-edge wrapping, and frames are sampled with
        // linear filtering.
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        filterChain.create();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        filterChain.onSizeChange(width, height);
        if (onSurfaceChangedCallback != null) {
            // Posted so the callback runs on the main thread, not the GL thread, where it can go
            // on to call setVideoPath.
            post(() -> onSurfaceChangedCallback.onSurfaceChanged());
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest video frame into textureId; the transform matrix belongs to that
        // frame, so it is read right after and handed to the chain.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
        filterChain.draw(textureId, stMatrix, getDuration(), prepared ? mediaPlayer.getCurrentPosition() : 0);
        frameCount++;
        long now = System.currentTimeMillis();
        // Example: 70 frames over a 1,160 ms window report 70 × 1000 / 1160 ≈ 60.3 fps, then both
        // counters restart.
        if (now - fpsStartTime >= 1000) {
            if (onFpsCallback != null && fpsStartTime > 0) {
                onFpsCallback.onFpsCallback(frameCount * 1000f / (now - fpsStartTime));
            }
            frameCount = 0;
            fpsStartTime = now;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Can arrive on any thread; requestRender only schedules onDrawFrame, and the frame is
        // latched there.
        requestRender();
    }

    /**
     * Main thread, once the surface exists: plays the file in a loop, from the start.
     */
    public void setVideoPath(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            Log.e(TAG, "setVideoPath: " + path, e);
            return;
        }
        Surface surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnInfoListener(onInfoListener);
        // queueEvent moves the size update onto the GL thread, where filterChain is used, instead
        // of running it on the listener's thread.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) ->
                queueEvent(() -> filterChain.setVideoSize(width, height)));
        // Setting prepared first opens the player controls and lets onDrawFrame read the real
        // position from this point on.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * Each setter asks for one redraw, so a paused video shows the change at once, drawn from the
     * last latched frame.
     */
    public void setBlurLevel(BlurLevel blurLevel) {
        blurFilter.setBlurLevel(blurLevel);
        requestRender();
    }

    /**
     * 0: the picture is sharp inside the bounds of setBlurBound; 1 to 3: fixed shapes.
     */
    public void setShaderType(int shaderType) {
        blurFilter.setShaderType(shaderType);
        requestRender();
    }

    public void setBlurBound(float lessValueY, float moreValueY, float lessValueX, float moreValueX) {
        blurFilter.setVagueBound(lessValueY, moreValueY, lessValueX, moreValueX);
        requestRender();
    }

    /**
     * Null removes the filter.
     */
    public void setLensFilter(BaseLensFilter filter) {
        filterChain.setLensFilter(filter);
        requestRender();
    }

    public void setEffectsFilter(BaseLensFilter filter) {
        filterChain.setEffectsFilter(filter);
        requestRender();
    }

    /**
     * Called on the GL thread about once a second with the frames drawn per second.
     */
    public void setOnFpsCallback(OnFpsCallback onFpsCallback) {
        this.onFpsCallback = onFpsCallback;
    }

    /**
     * Called on the main thread each time the GL surface gets a size.
     */
    public void setOnSurfaceChangedCallback(OnSurfaceChangedCallback onSurfaceChangedCallback) {
        this.onSurfaceChangedCallback = onSurfaceChangedCallback;
    }

    /**
     * Takes effect for the player made by the next setVideoPath.
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * A no-op until prepared, and again after release, which clears the flag.
     */
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * In milliseconds; 0 until the player is prepared.
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * prepared is cleared first so onDrawFrame stops querying the player before it is released and
     * the field is set to null.
     */
    public void release() {
        if (mediaPlayer != null) {
            prepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Frees only the SurfaceTexture; the player, the GL texture and the field itself are left as
     * they are.
     */
    public void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }
}
