/*
 * Feeds a grid of wallpaper thumbnails from an array of drawable resource ids, loading each id
 * into its cell with Glide and showing a loading placeholder.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class WallpaperGridAdapter extends BaseAdapter {
	private int[] wallpaperIds;
	private Activity activity;

	WallpaperGridAdapter(Activity act, int[] wallpaperIds) {
		this.wallpaperIds = wallpaperIds;
		activity = act;
	}

	public int getCount() {
		return wallpaperIds.length;
	}

	/**
	 * No item object is exposed; callers get the resource id through getItemId instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return wallpaperIds[position];
	}

	/**
	 * Inflates a fresh cell on every call and ignores the recycled view, as the ViewHolder lint
	 * suppression acknowledges; the holder is used only inside this call.
	 */
	@SuppressLint("ViewHolder") public View getView(int position, View v, ViewGroup parent) {
		GridItemViewHolder h = new GridItemViewHolder();
		LayoutInflater mInflater = activity.getLayoutInflater();
		v = mInflater.inflate(R.layout.bg_grid_item, null);
		h.thumbnail = (ImageView) v.findViewById(R.id.wall_icon);
		Glide.with(activity).load(Integer.valueOf(wallpaperIds[position])).placeholder(R.drawable.load).into(h.thumbnail);
		return v;
	}

	public static class GridItemViewHolder {
		ImageView thumbnail;
	}

}
