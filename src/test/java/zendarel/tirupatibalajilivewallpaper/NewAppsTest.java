/*
 * Serves the new apps list from a local HTTP server and checks the launcher's list of new apps. It
 * covers the daily fetch and its storage, the Error toast after a failed fetch with the stored
 * list still shown, and the exit dialog shown on back. Requests reach the server through the proxy
 * system properties set in serve.
 */
package zendarel.tirupatibalajilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import newappsserver.NewAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import zendarel.tirupatibalajilivewallpaper.newapps.AppItem;
import zendarel.tirupatibalajilivewallpaper.newapps.NewAppsStore;

@RunWith(RobolectricTestRunner.class)
public class NewAppsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Serves the folder, and points the app's proxy at it. */
    private void serve(File site) throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the proxy
        // setting.
        server = NewAppsServer.start(site, 0);
        // With these properties HttpURLConnection sends plain HTTP requests to the proxy whatever
        // the address's host, so the server sees each request the app makes.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Before
    public void setUp() {
        // The fetch runs at once, in onCreate, so its result shows when the screen is set up
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the proxy keeps later tests from sending requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * The card must be visible before the list inside it is read.
     */
    private RecyclerView shownApps(TirupatiBalajiWallpaper_Launch main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.newapps_card).getVisibility());
        return (RecyclerView) main.findViewById(R.id.newAppsRecycle);
    }

    /**
     * Sends a down event and an up event one pixel inside the child's top-left corner, in the
     * list's coordinates, which AppClickListener's gesture detector reads as a single tap on that
     * child.
     */
    private void tap(View view) {
        RecyclerView list = (RecyclerView) view.getParent();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    view.getLeft() + 1, view.getTop() + 1, 0));
        }
    }

    @Test
    public void theListIsFetchedOnceADayAndTheStoredListShowsAfter() throws Exception {
        serve(new File("stubs/newappsserver/site"));
        TirupatiBalajiWallpaper_Launch main = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        RecyclerView apps = shownApps(main);
        // The launcher's grid has three columns, against two in the exit dialog.
        assertEquals(3, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("Ganesha Live Wallpaper", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        // The fetched list is also saved, and today's date in "yyy-MM-dd" form is kept under
        // "newapps_update" as the last update.
        assertEquals(3, new NewAppsStore(context).loadApps().size());
        assertEquals(new SimpleDateFormat("yyy-MM-dd").format(new Date()),
                context.getSharedPreferences("sharedprf", Context.MODE_PRIVATE).getString("newapps_update", null));
        tap(apps.getChildAt(1));
        // Tapping the second app opens its store link.
        assertEquals("market://details?id=example.shiva", shadowOf(main).getNextStartedActivity().getDataString());

        // Started again the same day, then offline: no fetch, which would fail with the server down
        server.stop(0);
        // Three apps still show with the server down: a start on the same day reads the stored
        // list instead of fetching.
        assertEquals(3, shownApps(Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class)).getAdapter().getItemCount());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(3, shownApps(Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class)).getAdapter().getItemCount());
        // No toast means neither start reported an error.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedFetchShowsErrorAndTheStoredList() throws Exception {
        AppItem stored = new AppItem();
        stored.setName("Stored");
        // One stored app, to show that a failed fetch keeps it.
        new NewAppsStore(context).addApp(stored);
        // The path is baseUrl's path plus "/newapps.php", so the app's request through the proxy
        // gets this file.
        File badBody = new File(folder.getRoot(), "android/files/newapps.php");
        badBody.getParentFile().mkdirs();
        Files.write(badBody.toPath(), "<html>not found</html>".getBytes());
        serve(folder.getRoot());

        // A body that isn't the list, then the server down; each time fetched a day later
        for (int attempt = 0; attempt < 2; attempt++) {
            // Setting the last update to yesterday makes each start due for a fetch again.
            context.getSharedPreferences("sharedprf", Context.MODE_PRIVATE).edit()
                    .putString("newapps_update", new SimpleDateFormat("yyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))).commit();
            // Reset so the assertion sees only this start's toast.
            ShadowToast.reset();
            TirupatiBalajiWallpaper_Launch main = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
            // On the first attempt the body is not a list; on the second the server is stopped and
            // the request fails. Both must end in the Error toast.
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            assertEquals(1, shownApps(main).getAdapter().getItemCount());
            server.stop(0);
        }
    }

    @Test
    public void backShowsTheExitDialogWithAppsAndFinishesWithout() throws Exception {
        serve(new File("stubs/newappsserver/site"));
        TirupatiBalajiWallpaper_Launch main = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        main.onBackPressed();
        Dialog exitPage = ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) exitPage.findViewById(R.id.newAppsRecycle);
        // The exit dialog's grid has two columns and the same three apps.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        exitPage.findViewById(R.id.close).performClick();
        // Close hides the dialog and keeps the screen open, while exit finishes it.
        assertFalse(exitPage.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());

        // With no stored apps and no network there is nothing to offer, so back finishes the
        // screen without a dialog.
        new NewAppsStore(context).clearApps();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TirupatiBalajiWallpaper_Launch withoutApps = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        withoutApps.onBackPressed();
        assertTrue(withoutApps.isFinishing());
    }
}
