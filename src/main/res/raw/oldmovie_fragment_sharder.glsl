precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;

float random(vec2 seed) {
    return fract(sin(dot(seed, vec2(12.9898, 78.233))) * 43758.5453);
}

// Old film: sepia, grain, flicker and a scratch, changing 12 times a second, and dark corners.
void main() {
    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;
    float gray = dot(color, vec3(0.299, 0.587, 0.114));
    float frame = floor(u_time * 12.0);
    float grain = (random(textureCoordinate + frame) - 0.5) * 0.15;
    float flicker = 0.9 + 0.1 * random(vec2(frame, 1.0));
    float scratch = 1.0 - 0.5 * (1.0 - smoothstep(0.0, 0.003, abs(textureCoordinate.x - random(vec2(frame, 2.0)))));
    float vignette = 1.0 - 0.8 * distance(textureCoordinate, vec2(0.5));
    gl_FragColor = vec4((gray * vec3(1.1, 0.95, 0.75) + grain) * flicker * scratch * vignette, 1.0);
}
