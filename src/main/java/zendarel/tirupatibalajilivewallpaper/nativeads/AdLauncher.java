package zendarel.tirupatibalajilivewallpaper.nativeads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens the app's screens. No interstitial ad is served, so the intent starts at once.
 */
public class AdLauncher {
    public static boolean canShowAd;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable resetAdRunnable;

    public static void launch(Activity activity, Intent intent, boolean showAd, boolean finishActivity) {
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }
}
