precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// the sharp part for blurModel 0, as fractions of the picture; when lessValueY is above
// moreValueY the part between the bounds is blurred instead
uniform float lessValueY;
uniform float moreValueY;
uniform float lessValueX;
uniform float moreValueX;
// step between samples, in texture coordinates
uniform float pixoffSetX;
// samples taken on each side are 2 * blurLevel (0 to 5)
uniform int blurLevel;
// 0: bounds above, 1: round centre, 2: diamond centre, 3: horizontal middle band sharp
uniform int blurModel;

// 1.0 where the picture stays sharp, 0.0 where it is blurred.
float sharpness(vec2 p) {
    if (blurModel == 1) {
        return 1.0 - step(0.3, distance(p, vec2(0.5)));
    }
    if (blurModel == 2) {
        return 1.0 - step(0.35, abs(p.x - 0.5) + abs(p.y - 0.5));
    }
    if (blurModel == 3) {
        return 1.0 - smoothstep(0.1, 0.35, abs(p.y - 0.5));
    }
    vec2 low = vec2(min(lessValueX, moreValueX), min(lessValueY, moreValueY));
    vec2 high = vec2(max(lessValueX, moreValueX), max(lessValueY, moreValueY));
    float inside = step(low.x, p.x) * step(p.x, high.x) * step(low.y, p.y) * step(p.y, high.y);
    return lessValueY <= moreValueY ? inside : 1.0 - inside;
}

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec4 sum = color;
    float weight = 1.0;
    float taps = float(blurLevel) * 2.0;
    for (int i = 1; i <= 10; i++) {
        float k = float(i);
        if (k > taps) {
            break;
        }
        float w = 1.0 - k / (taps + 1.0);
        vec2 offset = vec2(k * pixoffSetX, 0.0);
        sum += (texture2D(inputImageTexture, textureCoordinate + offset)
                + texture2D(inputImageTexture, textureCoordinate - offset)) * w;
        weight += 2.0 * w;
    }
    gl_FragColor = mix(sum / weight, color, sharpness(textureCoordinate));
}
