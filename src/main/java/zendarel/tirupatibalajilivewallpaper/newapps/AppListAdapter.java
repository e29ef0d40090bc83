/*
 * Binds each AppItem of the given list to a row that holds an icon and a name, with Glide loading
 * the icon from the item's image address. The adapter keeps the list object it was given, so the
 * item count and the contents follow that list.
 */
package zendarel.tirupatibalajilivewallpaper.newapps;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zendarel.tirupatibalajilivewallpaper.R;

/**
 * Each new app as its icon and name.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private Activity activity;
    private ArrayList<AppItem> apps;

    public AppListAdapter(Activity activity, ArrayList<AppItem> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView adds the view itself.
        return new AppViewHolder(activity.getLayoutInflater().inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // Glide shows the load drawable until the image arrives, and on a recycled holder it
        // replaces the earlier request for that icon.
        Glide.with(activity).load(app.getImageUrl()).placeholder(R.drawable.load).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per row view, so binding does no searching.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            name = (TextView) view.findViewById(R.id.app_name);
        }
    }
}
