/*
 * Drives the live wallpaper's settings screen, its background grid and its engine, drawing frames
 * onto a small bitmap and reading pixels back. One test follows a background choice from settings
 * to the drawn frame, one follows the falling flower layers across frames and a screen rotation,
 * and one follows the alternating light frames. Preferences are changed between frames, and the
 * next drawScene uses them.
 */
package zendarel.tirupatibalajilivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas really paint into the Bitmap, so getPixel returns the drawn
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    // The host's screen: the engine draws on this canvas
    private final Bitmap screen = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    /**
     * The default preferences, the same ones the settings screen shows and whose changes alter the
     * engine's next frame.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Creates the engine as the system does, handing it a holder whose canvas is the screen. */
    private TirupatiBalajiLiveWallpaper.LiveWallpaperEngine startEngine() {
        TirupatiBalajiLiveWallpaper service = Robolectric.setupService(TirupatiBalajiLiveWallpaper.class);
        TirupatiBalajiLiveWallpaper.LiveWallpaperEngine engine =
                (TirupatiBalajiLiveWallpaper.LiveWallpaperEngine) service.onCreateEngine();
        // lockCanvas hands back the test's canvas; every other SurfaceHolder call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        // onCreate runs before onSurfaceCreated, the order the system uses.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        return engine;
    }

    @Test
    public void settingsOpenTheBackgroundGridAndTheChosenImageIsDrawn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The wallpaper picker's settings link
        ResolveInfo service = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        assertEquals(TirupatiBalajiWallpaperSettings.class.getName(), new WallpaperInfo(context, service).getSettingsActivity());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the settings screen hides its ad view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TirupatiBalajiWallpaperSettings settings = Robolectric.setupActivity(TirupatiBalajiWallpaperSettings.class);
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
        assertArrayEquals(new CharSequence[]{"0", "1", "2", "3"},
                ((ListPreference) settings.findPreference("flower")).getEntryValues());
        assertArrayEquals(new CharSequence[]{"0", "1", "2"},
                ((ListPreference) settings.findPreference("animation")).getEntryValues());
        // By default lights are on and flowers are off.
        assertTrue(((CheckBoxPreference) settings.findPreference("showlights")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("showflowers")).isChecked());

        // back_ground is the fifth row
        settings.getListView().performItemClick(null, 4, 0);
        // The row's click starts BackGround, and that intent is used to build the grid screen.
        Intent open = shadowOf(settings).getNextStartedActivity();
        BackGround background = Robolectric.buildActivity(BackGround.class, open).setup().get();
        GridView grid = (GridView) background.findViewById(R.id.bg_grid);
        // One cell for each entry of balajiImages.
        assertEquals(14, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        grid.performItemClick(null, 4, 0);
        // Position 4 becomes selectedIndex, which picks balaji_5 since index 0 is balaji_1, and
        // the grid screen closes.
        assertEquals(4, BackGround.selectedIndex);
        assertTrue(background.isFinishing());
        startEngine().drawScene(canvas);
        // balaji_5, scaled to the whole screen
        assertEquals(0xFF1A237E, screen.getPixel(0, 99));
        assertEquals(0xFF1A237E, screen.getPixel(59, 50));
    }

    @Test
    public void flowerLayersFallFivePixelsAFrameAndWrapOneScreenApart() {
        // Flowers on, with flower type 1.
        prefs().edit().putBoolean("showflowers", true).putString("flower", "1").commit();
        TirupatiBalajiLiveWallpaper.LiveWallpaperEngine engine = startEngine();
        engine.drawScene(canvas);
        // Each frame moves both layers down 5 px. The second layer starts one screen height above
        // the first, here 100 px, so after one frame it sits at -95.
        assertEquals(5, engine.flowerY);
        assertEquals(-95, engine.flower2Y);
        // flower2's circle, centred on the screen and moved down 5 px
        assertEquals(0xFFFFEB3B, screen.getPixel(30, 55));

        for (int frame = 1; frame < 20; frame++) {
            engine.drawScene(canvas);
        }
        // After 20 frames in all, the first layer has moved 100 px, reached the screen height and
        // wrapped to -100, while the second has come down from -100 to 0.
        assertEquals(-100, engine.flowerY);
        assertEquals(0, engine.flower2Y);

        prefs().edit().putString("flower", "3").commit();
        engine.drawScene(canvas);
        // Flower type 3 draws a different colour at the same point on the next frame.
        assertEquals(0xFFFF9800, screen.getPixel(30, 55));

        // The screen turns: both layers restart at the new size and wrap at its height
        Bitmap turned = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        // The new size is 100 by 60: the layers restart at 0 and -60, so 12 frames of 5 px take
        // the first to 60, where it wraps to -60, and the second to 0.
        engine.onSurfaceChanged(null, 0, 100, 60);
        for (int frame = 0; frame < 12; frame++) {
            engine.drawScene(new Canvas(turned));
        }
        assertEquals(-60, engine.flowerY);
        assertEquals(0, engine.flower2Y);
        assertEquals(0xFFFF9800, turned.getPixel(50, 30));
        // The corner is painted over, not left opaque black.
        assertNotEquals(0xFF000000, turned.getPixel(99, 59));

        prefs().edit().putBoolean("showflowers", false).commit();
        engine.drawScene(new Canvas(turned));
        // With flowers off, the point under the flower matches the corner, so no flower is drawn
        // there.
        assertEquals(turned.getPixel(99, 59), turned.getPixel(50, 35));
    }

    @Test
    public void lightFramesAlternateWithinThePairOfTheChosenAnimation() {
        TirupatiBalajiLiveWallpaper.LiveWallpaperEngine engine = startEngine();
        // For each animation type from 0 to 2, the two colours its light frames alternate between.
        int[][] pairs = {{0xFFFFFF00, 0xFF808000}, {0xFF00FFFF, 0xFF008080}, {0xFFFF00FF, 0xFF800080}};
        for (int type = 0; type < 3; type++) {
            prefs().edit().putString("animation", String.valueOf(type)).commit();
            for (int frame = 0; frame < 4; frame++) {
                // Even frames show the pair's first colour and odd frames its second; for example,
                // frame 3 of type 1 must show pairs[1][1].
                engine.drawScene(canvas);
                // The light frames are a bar across the top of the screen
                assertEquals(pairs[type][frame % 2], screen.getPixel(30, 2));
            }
        }

        prefs().edit().putBoolean("showlights", false).commit();
        engine.drawScene(canvas);
        // With lights off, the top of the screen matches a point near the bottom, so no bar is
        // drawn.
        assertEquals(screen.getPixel(30, 95), screen.getPixel(30, 2));
    }
}
