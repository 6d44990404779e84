precision mediump float;
varying vec2 textureCoordinate;
varying vec2 leftCoordinate;
varying vec2 rightCoordinate;
varying vec2 topCoordinate;
varying vec2 topLeftCoordinate;
varying vec2 topRightCoordinate;
varying vec2 bottomCoordinate;
varying vec2 bottomLeftCoordinate;
varying vec2 bottomRightCoordinate;
uniform sampler2D inputImageTexture;
uniform float threshold;
uniform float quantizationLevels;

float luminance(vec2 coordinate) {
    return dot(texture2D(inputImageTexture, coordinate).rgb, vec3(0.2125, 0.7154, 0.0721));
}

// Sobel edges drawn black over colours reduced to quantizationLevels steps.
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float topLeft = luminance(topLeftCoordinate);
    float top = luminance(topCoordinate);
    float topRight = luminance(topRightCoordinate);
    float left = luminance(leftCoordinate);
    float right = luminance(rightCoordinate);
    float bottomLeft = luminance(bottomLeftCoordinate);
    float bottom = luminance(bottomCoordinate);
    float bottomRight = luminance(bottomRightCoordinate);
    float h = -topLeft - 2.0 * top - topRight + bottomLeft + 2.0 * bottom + bottomRight;
    float v = -bottomLeft - 2.0 * left - topLeft + bottomRight + 2.0 * right + topRight;
    float edge = length(vec2(h, v));
    vec3 posterized = floor(color.rgb * quantizationLevels + 0.5) / quantizationLevels;
    gl_FragColor = vec4(posterized * (1.0 - step(threshold, edge)), color.a);
}
