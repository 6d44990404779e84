precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;

// Red and blue drift apart and back about once a second.
void main() {
    vec2 offset = vec2(0.01 + 0.01 * sin(u_time * 6.0), 0.0);
    gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate + offset).r,
                        texture2D(inputImageTexture, textureCoordinate).g,
                        texture2D(inputImageTexture, textureCoordinate - offset).b, 1.0);
}
