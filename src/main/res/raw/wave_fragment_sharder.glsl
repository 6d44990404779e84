precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// seconds
uniform float u_time;

// Rippling water surface: small running waves bend the picture and their crests glitter.
void main() {
    vec2 p = textureCoordinate;
    float waveX = sin(p.y * 30.0 + u_time * 4.0);
    float waveY = cos(p.x * 30.0 + u_time * 3.0);
    vec4 color = texture2D(inputImageTexture, p + vec2(waveX, waveY) * 0.005);
    float glitter = pow(max(0.0, waveX * waveY), 8.0) * 0.25;
    gl_FragColor = vec4(min(color.rgb + glitter, 1.0), color.a);
}
