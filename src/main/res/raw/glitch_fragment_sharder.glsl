precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_time;
// a new random value in [0, 1) for every frame
uniform float _RandomValue;
uniform sampler2D dustTex;

float random(vec2 seed) {
    return fract(sin(dot(seed, vec2(12.9898, 78.233))) * 43758.5453);
}

// Bad signal: now and then horizontal slices jump sideways, red slips off, dust flickers.
void main() {
    float slice = floor(textureCoordinate.y * 24.0);
    float jump = step(0.6, _RandomValue) * (random(vec2(slice, floor(u_time * 10.0))) - 0.5) * 0.08;
    vec2 uv = vec2(fract(textureCoordinate.x + jump), textureCoordinate.y);
    vec4 color = texture2D(inputImageTexture, uv);
    color.r = texture2D(inputImageTexture, uv + vec2(0.01 * _RandomValue, 0.0)).r;
    vec3 dust = texture2D(dustTex, fract(textureCoordinate + vec2(_RandomValue, u_time))).rgb;
    gl_FragColor = vec4(mix(color.rgb, dust, 0.1), 1.0);
}
