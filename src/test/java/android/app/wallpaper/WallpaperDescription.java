// Stand-in for the framework's WallpaperDescription (API 36), for the tests only: Robolectric 4.18.1's
// WallpaperManager shadow names it in its method signatures, and SDK 35's android-all lacks it, so
// without it no test can reach WallpaperManager. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
