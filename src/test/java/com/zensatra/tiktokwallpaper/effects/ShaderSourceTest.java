package com.zensatra.tiktokwallpaper.effects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Every res/raw shader compiles as GLSL ES 1.00 (glslang-tools' glslangValidator; the files have
 * no #version): *_vetext_sharder as vertex, *_fragment_sharder as fragment shader.
 */
public class ShaderSourceTest {

    @Test
    public void everyShaderCompiles() throws Exception {
        File[] shaders = new File("src/main/res/raw").listFiles((dir, name) -> name.contains("_sharder"));
        Arrays.sort(shaders);
        assertEquals(23, shaders.length);
        for (File shader : shaders) {
            String stage = shader.getName().contains("_vetext_") ? "vert" : "frag";
            Process process = new ProcessBuilder("glslangValidator", "-S", stage, shader.getPath())
                    .redirectErrorStream(true).start();
            String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(log, 0, process.waitFor());
        }
    }
}
