precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;

const float PERIOD = 0.7;

// Every PERIOD the picture zooms in by up to a tenth while red and blue slip apart.
void main() {
    float progress = mod(u_time, PERIOD) / PERIOD;
    vec2 uv = 0.5 + (textureCoordinate - 0.5) / (1.0 + 0.1 * progress);
    vec2 offset = vec2(0.01, 0.01) * progress;
    gl_FragColor = vec4(texture2D(inputImageTexture, uv + offset).r,
                        texture2D(inputImageTexture, uv).g,
                        texture2D(inputImageTexture, uv - offset).b, 1.0);
}
