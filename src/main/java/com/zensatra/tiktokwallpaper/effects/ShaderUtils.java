/*
 * Builds OpenGL ES 2.0 shader programs from source strings and reads shader text from raw
 * resources. uCreateGlProgram compiles a vertex and a fragment shader through uLoadShader and
 * links them. On failure it logs through glError, frees what it made and returns 0. The GL calls
 * need a current GL context on the calling thread.
 */
package com.zensatra.tiktokwallpaper.effects;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shader加载工具及
 */

public class ShaderUtils {

    //创建OpenGL程序
    public static int uCreateGlProgram(String vertexSource, String fragmentSource) {
        // A failed vertex compile returns before anything else exists, so nothing needs releasing.
        int vertex = uLoadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }

        int fragment = uLoadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            // The vertex shader was already created, so it is freed before giving up on a failed
            // fragment compile.
            GLES20.glDeleteShader(vertex);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                // The info log is read before the program is deleted, because the log belongs to
                // that program object.
                glError(1, "Could not link program:" + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Attached shaders are only flagged here and go with their program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);

        return program;
    }
    
    //加载Shader
    public static int uLoadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);

        if (shader != 0) {
            //加载Shader脚本
            GLES20.glShaderSource(shader, source);
            //编译加载的Shader脚本
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            //获取编译状态
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            //编译没有成功，输出编译失败提示信息
            if (compiled[0] == GLES20.GL_FALSE) {
                glError(1, "Could not compile shader:" + shaderType);
                glError(1, "GLES20 Error:" + GLES20.glGetShaderInfoLog(shader));
                // Freed on failure, so a caller only ever receives 0 or a successfully compiled
                // shader.
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }


    /**
     * A code of 0 logs nothing. Any other code writes one error line with the code and the
     * message's string form.
     */
    public static void glError(int code, Object message) {
        if (code != 0) {
            Log.e("ShaderUtils", "glError:" + code + "---" + message);
        }
    }

    public static String readRawTextFile(Context ctx, int resId) {
        // try-with-resources closes the stream on both success and failure. Any exception,
        // including an unknown resource id, makes the method return null.
        try (InputStream inputStream = ctx.getResources().openRawResource(resId)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            // Decodes the bytes with the platform default charset and turns CRLF line endings into
            // plain newlines.
            return byteArrayOutputStream.toString().replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same behaviour as the Context overload, for callers that already hold a Resources object.
     */
    public static String readRawTextFile(Resources res, int resId) {
        try (InputStream inputStream = res.openRawResource(resId)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            return byteArrayOutputStream.toString().replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            return null;
        }
    }
}
