precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// one pixel in texture coordinates
uniform vec2 texelSize;

const float SHARPNESS = 0.8;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 around = texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb
            + texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb;
    gl_FragColor = vec4(clamp(color.rgb + SHARPNESS * (4.0 * color.rgb - around), 0.0, 1.0), color.a);
}
