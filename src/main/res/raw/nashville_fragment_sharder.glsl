precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// Warm, faded look: creamy highlights, pink-blue lifted shadows, a little more contrast.
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 warm = color.rgb * vec3(1.0, 0.94, 0.8) + vec3(0.1, 0.05, 0.14) * (1.0 - color.rgb);
    gl_FragColor = vec4(clamp((warm - 0.5) * 1.1 + 0.5, 0.0, 1.0), color.a);
}
