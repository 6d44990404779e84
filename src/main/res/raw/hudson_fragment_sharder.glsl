precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// background texture, overlay (vignette) and colour map
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;

void main() {
    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;
    vec3 background = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate).rgb;
    // screen blend of the background, then a cool tint and the vignette
    color = mix(color, 1.0 - (1.0 - color) * (1.0 - background), 0.3) * vec3(0.92, 1.0, 1.08);
    color *= mix(vec3(1.0), overlay, 0.4);
    vec3 mapped = vec3(texture2D(inputImageTexture4, vec2(color.r, 0.16666)).r,
                       texture2D(inputImageTexture4, vec2(color.g, 0.5)).g,
                       texture2D(inputImageTexture4, vec2(color.b, 0.83333)).b);
    gl_FragColor = vec4(clamp(mix(color, mapped, 0.5), 0.0, 1.0), 1.0);
}
