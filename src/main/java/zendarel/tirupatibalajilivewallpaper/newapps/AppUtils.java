package zendarel.tirupatibalajilivewallpaper.newapps;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import zendarel.tirupatibalajilivewallpaper.ConnectivityChecker;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    /**
     * Days from the date stored under key in the "sharedprf" preferences to today, both in the
     * form "yyy-MM-dd". With no date stored, the count is Long.MAX_VALUE.
     */
    public static long daysSince(Context context, String key, String today) {
        String last = context.getSharedPreferences("sharedprf", Context.MODE_PRIVATE).getString(key, null);
        if (last == null) {
            return Long.MAX_VALUE;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
        // Whole days apart, with no daylight saving hour between them
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return TimeUnit.MILLISECONDS.toDays(format.parse(today).getTime() - format.parse(last).getTime());
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}
