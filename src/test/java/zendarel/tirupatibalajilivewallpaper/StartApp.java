/*
 * Polls the launcher screen until its new apps card shows or a toast appears. It then prints
 * whether the window is full screen, the names of the image buttons beside the set-as button, the
 * latest toast and the names of the listed apps.
 */
package zendarel.tirupatibalajilivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app's launcher screen under Robolectric, the host here, and prints what it shows.
 * The README gives the command, with the new apps server stand-in behind the proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        TirupatiBalajiWallpaper_Launch main = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        View newApps = main.findViewById(R.id.newapps_card);
        // The new apps list is fetched in the background
        for (int wait = 0; wait < 100 && newApps.getVisibility() != View.VISIBLE && ShadowToast.getLatestToast() == null; wait++) {
            Thread.sleep(50);
            // Idling the main looper runs what the background fetch posted back to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean fullScreen = (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        System.out.println("Opened " + main.getLocalClassName() + ", full screen " + fullScreen + ", with its buttons:");
        // The buttons are read from the column that holds the set-as button; only its ImageView
        // children are printed, by resource entry name.
        ViewGroup column = (ViewGroup) main.findViewById(R.id.setas).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof ImageView) {
                System.out.println("  " + main.getResources().getResourceEntryName(column.getChildAt(i).getId()));
            }
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.newAppsRecycle);
        System.out.println("New apps" + (newApps.getVisibility() == View.VISIBLE ? ":" : ": none"));
        // Child views are only the rows laid out on screen, which may be fewer than the adapter's
        // items.
        for (int i = 0; i < apps.getChildCount(); i++) {
            System.out.println("  " + ((TextView) apps.getChildAt(i).findViewById(R.id.app_name)).getText());
        }
    }
}
