precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float u_time;
// a new random value in [0, 1) for every frame
uniform float _RandomValue;
uniform sampler2D dustTex;

// Burrs: the noise map pushes rows sideways in bursts, with red and blue drawn apart.
void main() {
    vec2 noise = texture2D(dustTex, fract(vec2(_RandomValue, textureCoordinate.y + u_time * 0.1))).rg - 0.5;
    float burst = step(0.7, _RandomValue);
    vec2 uv = vec2(fract(textureCoordinate.x + noise.x * 0.1 * burst), textureCoordinate.y);
    vec2 split = vec2(0.006 + 0.01 * burst, 0.0);
    gl_FragColor = vec4(texture2D(inputImageTexture, uv + split).r,
                        texture2D(inputImageTexture, uv).g,
                        texture2D(inputImageTexture, uv - split).b, 1.0);
}
