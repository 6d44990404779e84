precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;

// Out of body: once a second a fading, growing copy of the picture rises from it.
void main() {
    float progress = fract(u_time);
    vec2 uv = 0.5 + (textureCoordinate - 0.5) / (1.0 + 0.8 * progress);
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec4 soul = texture2D(inputImageTexture, uv);
    gl_FragColor = mix(color, soul, 0.4 * (1.0 - progress));
}
