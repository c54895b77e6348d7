package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, so WallpaperManager can't load on SDK 35 unless some class of this name is on
 * the class path (with Gradle the compile SDK's android.jar puts it there).
 */
public final class WallpaperDescription {
}
