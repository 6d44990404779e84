precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// size of one block in texture coordinates
uniform vec2 pixelSize;

void main() {
    vec2 center = pixelSize * (floor(textureCoordinate / pixelSize) + 0.5);
    gl_FragColor = texture2D(inputImageTexture, center);
}
