precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

// Turns every hue by a quarter circle in YIQ space, keeping brightness and saturation.
const float HUE_SHIFT = 1.5708;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    float i = dot(color.rgb, vec3(0.596, -0.274, -0.322));
    float q = dot(color.rgb, vec3(0.211, -0.523, 0.312));
    float hue = atan(q, i) + HUE_SHIFT;
    float chroma = sqrt(i * i + q * q);
    i = chroma * cos(hue);
    q = chroma * sin(hue);
    gl_FragColor = vec4(y + 0.956 * i + 0.621 * q, y - 0.272 * i - 0.647 * q, y - 1.106 * i + 1.703 * q, color.a);
}
