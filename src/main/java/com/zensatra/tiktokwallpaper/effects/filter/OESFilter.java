package com.zensatra.tiktokwallpaper.effects.filter;

import android.content.Context;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES20.*;

/**
 * Describe: 滤镜基类. A filter draws its input texture over the whole view into its own frame buffer
 * (FBUFFERS[0], colour texture FBUFFERTEXTURE[0] of the view size) and returns that texture as
 * the next filter's input. Its shaders name: attributes vPosition and vCoord, uniforms vMatrix
 * (projection), vCoordMatrix (texture transform) and inputImageTexture (the input, unit 0).
 */
public abstract class OESFilter {

    private static final float[] VERTEX = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_VERTEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected int programId;
    protected int viewWidth, viewHeight;
    protected int videoWidth, videoHeight;
    protected float[] projectionMatrix = new float[16];
    private float[] mSTMatrix = new float[16];
    protected int[] FBUFFERS = new int[1];
    protected int[] FBUFFERTEXTURE = new int[1];
    protected FloatBuffer vertexBuffer = toBuffer(VERTEX);
    protected FloatBuffer textureVertexBuffer = toBuffer(TEXTURE_VERTEX);
    private final LinkedList<Runnable> pendingOnDrawTasks = new LinkedList<>();

    private int positionHandle, coordHandle, matrixHandle, coordMatrixHandle, textureHandle;

    public OESFilter() {
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    public abstract void onCreateProgram(Context context);

    /**
     * Builds the program; needs the GL context current on the calling thread.
     */
    public void create(Context context) {
        onCreateProgram(context);
        positionHandle = glGetAttribLocation(programId, "vPosition");
        coordHandle = glGetAttribLocation(programId, "vCoord");
        matrixHandle = glGetUniformLocation(programId, "vMatrix");
        coordMatrixHandle = glGetUniformLocation(programId, "vCoordMatrix");
        textureHandle = glGetUniformLocation(programId, "inputImageTexture");
    }

    /**
     * Sets the view size and makes a new frame buffer texture of that size, dropping the old one.
     */
    public void onSizeChange(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (FBUFFERS[0] != 0) {
            glDeleteFramebuffers(1, FBUFFERS, 0);
            glDeleteTextures(1, FBUFFERTEXTURE, 0);
        }
        glGenFramebuffers(1, FBUFFERS, 0);
        glGenTextures(1, FBUFFERTEXTURE, 0);
        glBindTexture(GL_TEXTURE_2D, FBUFFERTEXTURE[0]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoRotation(int videoRotation) {
        rotateVideoM(videoRotation);
    }

    /**
     * Turns the picture by the given degrees about the z axis.
     */
    public void rotateVideoM(float rotate) {
        Matrix.rotateM(projectionMatrix, 0, rotate, 0f, 0f, 1f);
    }

    /**
     * The SurfaceTexture transform matrix, applied to the texture coordinates by shaders that
     * declare vCoordMatrix.
     */
    public void setmSTMatrix(float[] STMatrix) {
        this.mSTMatrix = STMatrix;
    }

    public int drawFrameBuffer(int textureId) {
        glViewport(0, 0, viewWidth, viewHeight);
        glUseProgram(programId);
        glBindFramebuffer(GL_FRAMEBUFFER, FBUFFERS[0]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, FBUFFERTEXTURE[0], 0);
        onDrawTexture(textureId, vertexBuffer, textureVertexBuffer);
        runPendingOnDrawTasks();
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        return FBUFFERTEXTURE[0];
    }

    /**
     * Texture target of the input: GL_TEXTURE_2D, the frame buffer texture of the filter before.
     */
    protected int getTextureType() {
        return GL_TEXTURE_2D;
    }

    /**
     * Draws the texture over the whole viewport with the program in use.
     */
    protected void onDrawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureVertexBuffer) {
        glEnableVertexAttribArray(positionHandle);
        glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(coordHandle);
        glVertexAttribPointer(coordHandle, 2, GL_FLOAT, false, 0, textureVertexBuffer);
        glUniformMatrix4fv(matrixHandle, 1, false, projectionMatrix, 0);
        glUniformMatrix4fv(coordMatrixHandle, 1, false, mSTMatrix, 0);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(getTextureType(), textureId);
        glUniform1i(textureHandle, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(coordHandle);
    }

    /**
     * Queues a task for the GL thread; it runs right after this filter's next draw.
     */
    protected void runOnDraw(Runnable task) {
        synchronized (pendingOnDrawTasks) {
            pendingOnDrawTasks.add(task);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (pendingOnDrawTasks) {
            while (!pendingOnDrawTasks.isEmpty()) {
                pendingOnDrawTasks.removeFirst().run();
            }
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
