/*
 * Keeps a list of AppItems as one JSON array string under a single key. Every read parses the
 * whole string, and every add rewrites it.
 */
package zendarel.tirupatibalajilivewallpaper.newapps;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The last fetched new apps, kept across starts as a JSON list in the app's preferences.
 */
public class NewAppsStore {
    private static final String KEY = "apps";
    private SharedPreferences prefs;

    public NewAppsStore(Context context) {
        prefs = context.getSharedPreferences("newapps", Context.MODE_PRIVATE);
    }

    /**
     * Nothing stored gives "[]", and text that isn't a JSON array gives an empty array, so loading
     * does not fail on bad data.
     */
    private JSONArray stored() {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public ArrayList<AppItem> loadApps() {
        ArrayList<AppItem> apps = new ArrayList<>();
        JSONArray array = stored();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.optJSONObject(i);
            AppItem item = new AppItem();
            // Missing fields load as empty strings. For example, an app saved with only the name
            // "Stored" loads with an empty icon address and an empty link.
            item.setName(app.optString("name"));
            item.setImageUrl(app.optString("imageUrl"));
            item.setLink(app.optString("link"));
            apps.add(item);
        }
        return apps;
    }

    public void clearApps() {
        prefs.edit().remove(KEY).commit();
    }

    public void addApp(AppItem app) {
        JSONArray array = stored();
        try {
            // JSONObject drops a key whose value is null, which is why such a field comes back
            // empty rather than null.
            array.put(new JSONObject().put("name", app.getName()).put("imageUrl", app.getImageUrl())
                    .put("link", app.getLink()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // commit writes at once, so a later load through any instance sees the new list.
        prefs.edit().putString(KEY, array.toString()).commit();
    }
}
