attribute vec4 vPosition;
attribute vec2 vCoord;
uniform mat4 vMatrix;
uniform float texelWidth;
uniform float texelHeight;
varying vec2 textureCoordinate;
varying vec2 leftCoordinate;
varying vec2 rightCoordinate;
varying vec2 topCoordinate;
varying vec2 topLeftCoordinate;
varying vec2 topRightCoordinate;
varying vec2 bottomCoordinate;
varying vec2 bottomLeftCoordinate;
varying vec2 bottomRightCoordinate;

void main() {
    gl_Position = vMatrix * vPosition;
    vec2 dx = vec2(texelWidth, 0.0);
    vec2 dy = vec2(0.0, texelHeight);
    textureCoordinate = vCoord;
    leftCoordinate = vCoord - dx;
    rightCoordinate = vCoord + dx;
    topCoordinate = vCoord - dy;
    topLeftCoordinate = vCoord - dy - dx;
    topRightCoordinate = vCoord - dy + dx;
    bottomCoordinate = vCoord + dy;
    bottomLeftCoordinate = vCoord + dy - dx;
    bottomRightCoordinate = vCoord + dy + dx;
}
