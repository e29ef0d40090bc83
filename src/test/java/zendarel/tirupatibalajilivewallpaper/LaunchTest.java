/*
 * Starts the launcher screen under Robolectric and checks that its window is full screen and that
 * each of four buttons starts the expected screen or intent. The shadow records every intent the
 * activity starts, and each assertion reads the one started by the click just before it.
 */
package zendarel.tirupatibalajilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void mainScreenOpensFullScreenAndItsButtonsStartTheirScreens() {
        // Offline, so no new apps are fetched from the network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TirupatiBalajiWallpaper_Launch activity = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        ShadowActivity shadow = shadowOf(activity);
        // The window's flags must include FLAG_FULLSCREEN.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        activity.findViewById(R.id.settings).performClick();
        assertEquals(TirupatiBalajiWallpaperSettings.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.setas).performClick();
        // This button starts the live wallpaper picker for a result, so its intent is read from
        // the for-result record.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker is given this app's wallpaper service as the one to preview.
        assertEquals(new ComponentName(activity, TirupatiBalajiLiveWallpaper.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        activity.findViewById(R.id.suprabatham_audio).performClick();
        assertEquals(RamPlayer.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The rate button must send a view intent for the app's store page.
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.tirupatibalajilivewallpaper", rate.getDataString());
    }
}
