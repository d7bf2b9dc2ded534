package android.app.wallpaper;

/**
 * Stand-in, for the tests only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36
 * class, which the SDK 35 android-all jar lacks. Nothing on SDK 35 calls it; its name is enough.
 */
public final class WallpaperDescription {
}
