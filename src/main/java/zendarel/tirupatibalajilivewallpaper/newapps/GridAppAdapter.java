package zendarel.tirupatibalajilivewallpaper.newapps;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The exit dialog's grid shows the same icon-and-name items as the main screen's list.
 */
public class GridAppAdapter extends AppListAdapter {

    public GridAppAdapter(Activity activity, ArrayList<AppItem> apps) {
        super(activity, apps);
    }
}
