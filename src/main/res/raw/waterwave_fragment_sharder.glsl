precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;
// where the ring starts, in texture coordinates
uniform vec2 center;
// how far the ring runs in a second, in tenths of the picture
uniform float speed;

// One ring of water spreading from center again and again, bending the picture where it passes.
void main() {
    vec2 d = textureCoordinate - center;
    float distanceToCenter = length(d);
    float front = fract(u_time * speed * 0.1) * 1.5;
    float behind = distanceToCenter - front;
    float amplitude = 0.015 * (1.0 - front / 1.5) * exp(-behind * behind * 300.0);
    vec2 uv = textureCoordinate + d / max(distanceToCenter, 0.0001) * sin(behind * 80.0) * amplitude;
    gl_FragColor = texture2D(inputImageTexture, uv);
}
