/*
 * Exports the stretch from startUs to endUs of a video with the filters applied. clipVideo opens
 * extractors, muxer and codecs and works out the sizes on the caller's thread; encode then runs on
 * a worker thread, where the decoder renders each frame into a SurfaceTexture, FilterChain draws
 * it onto the encoder's input surface, and drainEncoder moves encoded frames into the muxer. Audio
 * is copied only once all video is written. The paths and vagueBounds must be set before
 * clipVideo; the filters and the listener may stay null.
 */
package com.zensatra.tiktokwallpaper.effects.mediacodec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.zensatra.tiktokwallpaper.bean.event.RefreshMediaEvent;
import com.zensatra.tiktokwallpaper.effects.filter.BaseLensFilter;
import com.zensatra.tiktokwallpaper.effects.filter.FilterChain;
import com.zensatra.tiktokwallpaper.effects.filter.HorizontalBlurFilter;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;
import com.zensatra.tiktokwallpaper.effects.mode.VideoInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频导出: decodes the video track of the input, draws each frame through the blur, lens and
 * effect filters into an H.264 encoder and muxes it, with the audio track copied as it is, into
 * an mp4 file. The work runs on its own thread; the listener is called from that thread.
 */
public class VideoClipper {

    /**
     * Both callbacks come on the export thread; when encode throws, the error is only logged and
     * onFinish is not called.
     */
    public interface OnVideoCutFinishListener {
        /**
         * @param progress 0 to 100
         */
        void onProcess(float progress);

        void onFinish();
    }

    private static final String TAG = "VideoClipper";
    private static final long TIMEOUT_US = 10000;

    private final Context context;
    private String inputVideoPath;
    private String outputVideoPath;
    private BlurLevel blurLevel;
    /**
     * encode reads its first four entries, so it needs at least four.
     */
    private float[] vagueBounds;
    private int shaderType;
    private BaseLensFilter lensFilter;
    private BaseLensFilter effectsFilter;
    private OnVideoCutFinishListener listener;

    private final VideoInfo videoInfo = new VideoInfo();
    private MediaExtractor videoExtractor, audioExtractor;
    /**
     * Index of the audio track in audioExtractor, or -1 when the input has none; then no audio
     * track is added or copied.
     */
    private int audioTrack = -1;
    private MediaCodec decoder, encoder;
    private MediaMuxer muxer;
    /**
     * Set in drainEncoder when the encoder reports its output format; muxAudioTrack only when
     * there is audio.
     */
    private int muxVideoTrack, muxAudioTrack;
    private final MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
    /**
     * frameAvailable is set by the SurfaceTexture callback on the main thread and cleared by
     * awaitFrame on the export thread, so both touch it only under frameLock.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    public VideoClipper(Context context) {
        this.context = context;
    }

    public void setInputVideoPath(String inputVideoPath) {
        this.inputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    public void setBlurLevel(BlurLevel blurLevel) {
        this.blurLevel = blurLevel;
    }

    /**
     * lessValueY, moreValueY, lessValueX, moreValueX, as in HorizontalBlurFilter.setVagueBound.
     */
    public void setVagueBounds(float[] vagueBounds) {
        this.vagueBounds = vagueBounds;
    }

    public void setShaderType(int shaderType) {
        this.shaderType = shaderType;
    }

    public void setLensFilter(BaseLensFilter lensFilter) {
        this.lensFilter = lensFilter;
    }

    public void setEffectsFilter(BaseLensFilter effectsFilter) {
        this.effectsFilter = effectsFilter;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Opens input, output and codecs here, so their failures are thrown to the caller, then
     * exports the part from startUs to endUs (microseconds) on a new thread.
     */
    public void clipVideo(final long startUs, final long endUs) throws IOException {
        // Two extractors on one file: the video one is read while encoding, the audio one only
        // afterwards in copyAudio, each from its own position.
        videoExtractor = new MediaExtractor();
        videoExtractor.setDataSource(inputVideoPath);
        int videoTrack = selectTrack(videoExtractor, "video/");
        // With no video track the export fails here, before the output file is created.
        if (videoTrack < 0) {
            throw new IOException("no video track in " + inputVideoPath);
        }
        MediaFormat format = videoExtractor.getTrackFormat(videoTrack);
        audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(inputVideoPath);
        audioTrack = selectTrack(audioExtractor, "audio/");

        videoInfo.path = inputVideoPath;
        videoInfo.width = format.getInteger(MediaFormat.KEY_WIDTH);
        videoInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        videoInfo.rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
        // Milliseconds, handed to the filters as the duration; 12,345,678 us gives 12345.
        videoInfo.duration = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000);
        videoInfo.frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        // Missing values fall back to 30 fps and width × height × 4 bits per second; 1280 × 720
        // gives 3,686,400.
        videoInfo.bitRate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE)
                : videoInfo.width * videoInfo.height * 4;
        // The decoder turns the picture by the rotation, so the output has the turned size. The
        // encoder takes even sizes only.
        boolean turned = videoInfo.rotation == 90 || videoInfo.rotation == 270;
        // E.g. stored 1920 × 1081 with rotation 90: turned, outputWidth is 1081 / 2 * 2 = 1080 and
        // outputHeight 1920.
        videoInfo.outputWidth = (turned ? videoInfo.height : videoInfo.width) / 2 * 2;
        videoInfo.outputHeight = (turned ? videoInfo.width : videoInfo.height) / 2 * 2;

        muxer = new MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // Only the export itself runs here; any exception, the awaitFrame timeout included, is
        // caught and logged, and nothing reaches the caller.
        new Thread(() -> {
            try {
                encode(format, startUs, endUs);
                if (listener != null) {
                    listener.onFinish();
                }
                EventBus.getDefault().post(new RefreshMediaEvent());
            } catch (Exception e) {
                Log.e(TAG, "clipVideo " + inputVideoPath, e);
            }
        }, TAG).start();
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, or -1, and selects it, since
     * readSampleData and seekTo act only on selected tracks.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs wholly on the export thread: the EGL context made current here belongs to it, so every
     * GL call, the filter chain's included, happens inside this method.
     */
    private void encode(MediaFormat inputFormat, long startUs, long endUs) throws InterruptedException {
        MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                videoInfo.outputWidth, videoInfo.outputHeight);
        // Surface input: the encoder takes the frames GL draws on its input surface instead of
        // filled byte buffers.
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoInfo.bitRate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoInfo.frameRate);
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Must come after configure and before start, as MediaCodec requires.
        Surface inputSurface = encoder.createInputSurface();
        encoder.start();

        // An OpenGL ES 3 context drawing into the encoder's input surface.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        // EGL_RECORDABLE_ANDROID asks for a config that can draw into a codec input surface; ES 3
        // is needed because FilterChain copies its result with glBlitFramebuffer.
        int[] configAttribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR, EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, new int[1], 0);
        EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE}, 0);
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        // From here on, GL calls on this thread draw into the encoder's input surface.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // An external OES texture, the kind a SurfaceTexture fills with decoded frames.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        SurfaceTexture surfaceTexture = new SurfaceTexture(textures[0]);
        // This thread has no Looper, so the callback comes on the main thread.
        surfaceTexture.setOnFrameAvailableListener(st -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        });
        Surface decoderSurface = new Surface(surfaceTexture);
        // The decoder renders into the SurfaceTexture, so frames reach GL without being copied
        // through memory.
        decoder.configure(inputFormat, decoderSurface, null, 0);
        decoder.start();

        HorizontalBlurFilter blurFilter = new HorizontalBlurFilter();
        blurFilter.setBlurLevel(blurLevel);
        blurFilter.setShaderType(shaderType);
        blurFilter.setVagueBound(vagueBounds[0], vagueBounds[1], vagueBounds[2], vagueBounds[3]);
        FilterChain filterChain = new FilterChain(context, blurFilter);
        // Only queued here: prepare runs on the first draw, after onSizeChange below has set the
        // size it passes to the filters.
        filterChain.setLensFilter(lensFilter);
        filterChain.setEffectsFilter(effectsFilter);
        // create needs the EGL context current; onSizeChange follows it and precedes setVideoSize,
        // and both take the output size.
        filterChain.create();
        filterChain.onSizeChange(videoInfo.outputWidth, videoInfo.outputHeight);
        filterChain.setVideoSize(videoInfo.outputWidth, videoInfo.outputHeight);

        // Starts at the sync frame at or before startUs, since the frames after it cannot be
        // decoded without it.
        videoExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
        float[] stMatrix = new float[16];
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex >= 0) {
                    int size = videoExtractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
                    long sampleTime = videoExtractor.getSampleTime();
                    // E.g. endUs 5,000,000: the first sample stamped after 5 s is not queued; an
                    // empty buffer flagged end of stream goes in its place.
                    if (size < 0 || sampleTime > endUs) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inputIndex, 0, size, sampleTime, 0);
                        videoExtractor.advance();
                    }
                }
            }
            // Drained on each pass, so encoded frames keep moving to the muxer while decoding goes
            // on.
            drainEncoder(false);
            int outputIndex = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
            if (outputIndex >= 0) {
                long time = decodeInfo.presentationTimeUs;
                // Frames before startUs are only decoded, as the later ones depend on them.
                boolean render = decodeInfo.size > 0 && time >= startUs && time <= endUs;
                // true sends the frame to the SurfaceTexture; false drops it undrawn.
                decoder.releaseOutputBuffer(outputIndex, render);
                if (render) {
                    // updateTexImage only after the callback, else it might still latch the
                    // previous frame.
                    awaitFrame();
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(stMatrix);
                    // time / 1000 is the frame's position in ms in the whole video, not from
                    // startUs, so timed effects keep the source's timing.
                    filterChain.draw(textures[0], stMatrix, videoInfo.duration, time / 1000);
                    // Output timestamps start at 0, in nanoseconds: a frame at 3,040,000 us with
                    // startUs 3,000,000 gets 40,000,000 ns.
                    EGLExt.eglPresentationTimeANDROID(display, eglSurface, (time - startUs) * 1000);
                    EGL14.eglSwapBuffers(display, eglSurface);
                    if (listener != null) {
                        // E.g. startUs 2,000,000, endUs 6,000,000, a frame at 3,000,000: 1,000,000
                        // × 100 / 4,000,000 = 25.
                        listener.onProcess((time - startUs) * 100f / (endUs - startUs));
                    }
                }
                // The decoder flags its last output after the end-of-stream input queued above,
                // which ends the loop.
                outputDone = (decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        // With surface input, end of stream is signalled this way rather than by a flagged buffer.
        encoder.signalEndOfInputStream();
        drainEncoder(true);
        // Audio is written after all video; its track was added in drainEncoder before the muxer
        // started.
        copyAudio(startUs, endUs);

        muxer.stop();
        muxer.release();
        decoder.stop();
        decoder.release();
        encoder.stop();
        encoder.release();
        videoExtractor.release();
        audioExtractor.release();
        decoderSurface.release();
        surfaceTexture.release();
        // The context is released from the thread before surface and context are destroyed;
        // inputSurface goes last, after the EGL surface built on it.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, eglSurface);
        EGL14.eglDestroyContext(display, eglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        inputSurface.release();
    }

    /**
     * Waits once, up to 2 s, then checks the flag again; still false throws, ending the export in
     * clipVideo's catch. Clearing it makes the next frame wait for its own callback.
     */
    private void awaitFrame() throws InterruptedException {
        synchronized (frameLock) {
            if (!frameAvailable) {
                frameLock.wait(2000);
            }
            if (!frameAvailable) {
                throw new IllegalStateException("no frame from the decoder");
            }
            frameAvailable = false;
        }
    }

    /**
     * Moves the encoded frames to the muxer; with endOfStream, until the encoder's last one. The
     * muxer starts when the encoder tells its format, with the audio track added then too.
     */
    private void drainEncoder(boolean endOfStream) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
            // Without endOfStream, nothing ready means back to decoding; with it, polling goes on
            // until the encoder's end-of-stream buffer.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Comes once, before the first encoded frame; tracks can only be added before
                // start and writeSampleData needs a started muxer, so the audio track is added
                // here too.
                muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                if (audioTrack >= 0) {
                    muxAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
                }
                muxer.start();
            } else if (index >= 0) {
                // Codec config data is already in the output format given to addTrack, so it is
                // not written as a sample.
                if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encodeInfo.size > 0) {
                    muxer.writeSampleData(muxVideoTrack, encoder.getOutputBuffer(index), encodeInfo);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Copies the audio samples from startUs to endUs unchanged, shifted to start at 0.
     */
    private void copyAudio(long startUs, long endUs) {
        if (audioTrack < 0) {
            return;
        }
        // Each audio sample must fit in these 512 KiB for readSampleData.
        ByteBuffer buffer = ByteBuffer.allocate(512 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Seeks to a sync sample near startUs; samples stamped before startUs are skipped by the
        // check below.
        audioExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (true) {
            int size = audioExtractor.readSampleData(buffer, 0);
            long time = audioExtractor.getSampleTime();
            if (size < 0 || time > endUs) {
                return;
            }
            if (time >= startUs) {
                // Only the key-frame bit of the sample flags is kept, equal in value to
                // MediaExtractor's sync flag; times shift by startUs, so 3,021,000 with startUs
                // 3,000,000 becomes 21,000.
                info.set(0, size, time - startUs, audioExtractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(muxAudioTrack, buffer, info);
            }
            audioExtractor.advance();
        }
    }
}
