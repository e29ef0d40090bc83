/*
 * Reports home-key and recent-apps presses by listening for the system broadcast sent when system
 * dialogs close and reading its reason extra. setListener must run before register, because
 * setListener is what creates the receiver; calling register before that does nothing. The
 * receiver forwards each broadcast to whichever listener is set when it arrives.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    private CloseDialogReceiver receiver;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private Context context;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    }

    class CloseDialogReceiver extends BroadcastReceiver {
        /**
         * Values compared against the reason extra; a globalactions reason is logged but not
         * forwarded to the listener.
         */
        final String reasonKey = "reason";
        final String globalActionsValue = "globalactions";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason are ignored, and so are reasons other than home key
                // or recent apps.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyValue)) {
                            listener.onHomeKey();
                        } else if (reason.equals(recentAppsValue)) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        this.receiver = new CloseDialogReceiver();
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public interface HomeKeyListener {
        void onHomeKey();

        void onRecentApps();
    }

}
