precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// blackboard texture, overlay (vignette) and colour map
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;

void main() {
    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;
    vec3 board = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate).rgb;
    vec3 blended = mix(2.0 * color * board, 1.0 - 2.0 * (1.0 - color) * (1.0 - board), step(0.5, color));
    color = mix(color, blended, 0.4) * mix(vec3(1.0), overlay, 0.5);
    // the map holds one curve per channel: red in the first third of its height, green in the
    // second, blue in the last
    vec3 mapped = vec3(texture2D(inputImageTexture4, vec2(color.r, 0.16666)).r,
                       texture2D(inputImageTexture4, vec2(color.g, 0.5)).g,
                       texture2D(inputImageTexture4, vec2(color.b, 0.83333)).b);
    gl_FragColor = vec4(mix(color, mapped, 0.5), 1.0);
}
