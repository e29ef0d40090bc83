/*
 * Runs the app's main screen: it loads a native ad into a template view, shows a grid of promoted
 * apps, and wires buttons that open settings, the lyrics viewer, the audio player, the live
 * wallpaper picker and the store page. When the network is up, LoadNewAppsTask refetches the
 * promoted list at most once per day and saves it through NewAppsStore; otherwise the list is read
 * from that store as it is. setupNewApps is the single point that reads the store into newApps and
 * binds it to the grid. The back button reuses newApps to offer an exit dialog before finishing.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zendarel.tirupatibalajilivewallpaper.nativeads.AdLauncher;
import zendarel.tirupatibalajilivewallpaper.nativeads.AdState;
import zendarel.tirupatibalajilivewallpaper.nativeads.TemplateView;
import zendarel.tirupatibalajilivewallpaper.newapps.AppClickListener;
import zendarel.tirupatibalajilivewallpaper.newapps.AppItem;
import zendarel.tirupatibalajilivewallpaper.newapps.AppListAdapter;
import zendarel.tirupatibalajilivewallpaper.newapps.AppUtils;
import zendarel.tirupatibalajilivewallpaper.newapps.ExitAdFetcher;
import zendarel.tirupatibalajilivewallpaper.newapps.FixedRecyclerView;
import zendarel.tirupatibalajilivewallpaper.newapps.GridAppAdapter;
import zendarel.tirupatibalajilivewallpaper.newapps.NewAppsStore;

public class TirupatiBalajiWallpaper_Launch extends AppCompatActivity {
    /**
     * Created only on the online path of onCreate; LoadNewAppsTask writes the last-update date
     * through it, and that task is started only on that same path.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Today's date, formatted in onCreate and saved as the newapps_update value once a fetch
     * parses.
     */
    private String todayDate;
    /**
     * Static, so other classes can read the most recently loaded native ad; it is filled by the
     * ad-loaded callback in onCreate.
     */
    public static AdState nativeAdHolder = new AdState();
    private Dialog languageDialog;
    private CustomTextView titleView;
    /**
     * True when the suprabatham button opened the language dialog and false for ashtothram; the
     * language buttons read it to choose the asset file name and the extra they pass on.
     */
    private boolean lyricsEnabled;
    private NewAppsStore newAppsStore;
    private FixedRecyclerView newAppsRecycle;
    /**
     * Starts empty in onCreate and is replaced by the store's list in setupNewApps; both the card
     * grid and the exit dialog index into it by position.
     */
    private ArrayList<AppItem> newApps;

    /**
     * Reads the stored apps and, only when there is at least one, reveals the card and binds a
     * three-column grid; with none, the card keeps the visibility set in the layout. Each call
     * adds another touch listener to the same recycler view, and a tap opens the item's link
     * through ACTION_VIEW.
     */
    private void setupNewApps() {
        newApps = newAppsStore.loadApps();
        if (newApps.size() != 0) {
            CardView newapps = (CardView) findViewById(R.id.newapps_card);
            newapps.setVisibility(View.VISIBLE);
            System.out.println("sss :bannerNewApps "+newApps.size());

            AppListAdapter adapter = new AppListAdapter(TirupatiBalajiWallpaper_Launch.this, newApps);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            newAppsRecycle.setLayoutManager(mLayoutManager);
            newAppsRecycle.setItemAnimator(new DefaultItemAnimator());
            newAppsRecycle.setAdapter(adapter);
            newAppsRecycle.setExpanded(true);
            newAppsRecycle.setNestedScrollingEnabled(false);
            newAppsRecycle.addOnItemTouchListener(
                    new AppClickListener(getApplicationContext(), new AppClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position reported by the touch listener indexes newApps, the
                            // same list the adapter was built from.
                            Uri uri = Uri.parse(newApps.get(position).getLink());
                            Intent exitapp = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(exitapp);
                        }
                    })
            );
        }
    }

    @Override
    public void onBackPressed() {
        // With promoted apps loaded, back shows a full-screen exit dialog listing them in two
        // columns; with none, the activity finishes at once.
        if(newApps.size() != 0) {
            final Dialog dialog = new Dialog(TirupatiBalajiWallpaper_Launch.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_page);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            Button close = (Button) dialog.findViewById(R.id.close);
            Button exit = (Button) dialog.findViewById(R.id.exit);
            RecyclerView gridrecycle = (RecyclerView) dialog.findViewById(R.id.newAppsRecycle);
            GridAppAdapter adapters = new GridAppAdapter(TirupatiBalajiWallpaper_Launch.this, newApps);
            RecyclerView.LayoutManager mLayoutMangers = new GridLayoutManager(getApplicationContext(), 2);
            gridrecycle.setLayoutManager(mLayoutMangers);
            gridrecycle.setItemAnimator(new DefaultItemAnimator());
            gridrecycle.setAdapter(adapters);
            // Scrolls the main page, not the dialog, back to its top while the dialog is open.
            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.fullScroll(View.FOCUS_UP);

            gridrecycle.addOnItemTouchListener(
                    new AppClickListener(getApplicationContext(), new AppClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Uri uri = Uri.parse(newApps.get(position).getLink());
                            Intent exitapp = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(exitapp);
                        }
                    })
            );
            // Close only dismisses the dialog and leaves the activity running; exit dismisses
            // first and then finishes.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mainsettings);
        Fabric.with(this, new Crashlytics());

        // Replaces the shared reset task and posts it 30 ms later, so AdLauncher.canShowAd becomes
        // true shortly after this screen is created.
        AdLauncher.resetAdRunnable = new Runnable() {
            @Override
            public void run() {
                AdLauncher.canShowAd = true;
            }
        };
        AdLauncher.handler.postDelayed(AdLauncher.resetAdRunnable, 30L);

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.native_id));

        // When the ad arrives, it is shown in the template view and also recorded in
        // nativeAdHolder as loaded, so the same ad object can be reached outside this activity.
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Assign native ad object to the native view.
                TemplateView template = (TemplateView) findViewById(R.id.my_template);
                template.setNativeAd(unifiedNativeAd);
                nativeAdHolder.setLoaded(true);
                nativeAdHolder.setNativeAd(unifiedNativeAd);

            }
        });
        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // The ad card is hidden when offline, but the ad request above is made in either case.
        CardView adLayout = (CardView) findViewById(R.id.adLayout);
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.GONE);
        }
        newAppsStore = new NewAppsStore(getApplicationContext());
        newAppsRecycle = (FixedRecyclerView) findViewById(R.id.newAppsRecycle);
        newApps = new ArrayList<>();

        // When online, the store is refreshed if AppUtils.daysSince reports 1 or more for the
        // newapps_update key; otherwise, and always when offline, the stored list is shown as it
        // is. Example: if daysSince returns 0, the task is skipped and setupNewApps runs
        // immediately; if it returns 1 or more, the grid is bound only in the task's
        // onPostExecute.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            SharedPreferences sharedprf = getSharedPreferences("sharedprf", MODE_PRIVATE);
            prefsEditor = sharedprf.edit();

            Calendar c = Calendar.getInstance();
            // The formatted string is both passed to daysSince and saved later as the new update
            // date, so both use this same pattern.
            SimpleDateFormat df = new SimpleDateFormat("yyy-MM-dd");
            todayDate = df.format(c.getTime());

            long daysSince = AppUtils.daysSince(getApplicationContext(), "newapps_update", todayDate);
            if (daysSince >= 1) {
                new LoadNewAppsTask().execute();
            }else{
                setupNewApps();
            }
        }else{
            setupNewApps();
        }
        ImageView settings = (ImageView) findViewById(R.id.settings);
        ImageView setas = (ImageView) findViewById(R.id.setas);
        ImageView ashtotram = (ImageView) findViewById(R.id.ashtothram);
        ImageView suprabatham = (ImageView) findViewById(R.id.suprabatham);
        ImageView audio = (ImageView) findViewById(R.id.suprabatham_audio);
        ImageView rate = (ImageView) findViewById(R.id.rate);

        // A single language dialog is built once and shared by the ashtothram and suprabatham
        // buttons; each of those buttons sets the title and lyricsEnabled before showing it.
        languageDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languageDialog.setContentView(R.layout.dialog_language_selection);
        Button english = (Button) languageDialog.findViewById(R.id.english);
        Button telugu = (Button) languageDialog.findViewById(R.id.telugu);
        Button kannada = (Button) languageDialog.findViewById(R.id.kannada);
        Button tamil = (Button) languageDialog.findViewById(R.id.tamil);

        titleView = (CustomTextView) languageDialog.findViewById(R.id.title_dialog);

        // Each language button picks an asset name from lyricsEnabled and passes the flag on so
        // the viewer can set its title, then hands the intent to AdLauncher.launch. For example,
        // English gives english.txt for suprabatham and astotram_english.txt for ashtothram.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                Intent in = new Intent(getApplicationContext(), ViewLyricsActivity.class);
                in.putExtra("language", lyricsEnabled ? "english.txt" : "astotram_english.txt");
                in.putExtra("suprabhatam", lyricsEnabled);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });
        telugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                Intent in = new Intent(getApplicationContext(), ViewLyricsActivity.class);
                in.putExtra("language", lyricsEnabled ? "telugu.txt" : "astotram_telugu.txt");
                in.putExtra("suprabhatam", lyricsEnabled);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });
        kannada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                Intent in = new Intent(getApplicationContext(), ViewLyricsActivity.class);
                in.putExtra("language", lyricsEnabled ? "kannada.txt" : "astotram_kannada.txt");
                in.putExtra("suprabhatam", lyricsEnabled);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });
        tamil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                Intent in = new Intent(getApplicationContext(), ViewLyricsActivity.class);
                in.putExtra("language", lyricsEnabled ? "tamil.txt" : "astotra_tamil.txt");
                in.putExtra("suprabhatam", lyricsEnabled);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), TirupatiBalajiWallpaperSettings.class);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });

        setas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Above API 15, the system preview is opened directly on this app's
                // TirupatiBalajiLiveWallpaper component, built from its package and class name;
                // older versions get the generic live wallpaper chooser.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    String p = TirupatiBalajiLiveWallpaper.class.getPackage().getName();
                    String c = TirupatiBalajiLiveWallpaper.class.getCanonicalName();
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p, c));
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(intent, 0);
            }
        });
        ashtotram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.ashtothram);
                lyricsEnabled = false;
                languageDialog.show();
            }
        });
        suprabatham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.suprabatham);
                lyricsEnabled = true;
                languageDialog.show();
            }
        });

        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The audio player goes through the same AdLauncher path as the other screens.
                Intent in = new Intent(getApplicationContext(), RamPlayer.class);
                AdLauncher.launch(TirupatiBalajiWallpaper_Launch.this, in, false, false);
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's store listing through the market URI scheme, which is
                // handled by whichever installed app registers that scheme.
                String url = "market://details?id=" + "com.example.tirupatibalajilivewallpaper";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the promoted-app JSON off the main thread and replaces the stored list when the
     * response is a non-empty array. Afterwards it rebinds the grid from the store on the main
     * thread. Any failure shows an Error toast through runOnUiThread, because a toast cannot be
     * shown directly from this background thread.
     */
    private class LoadNewAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            //Fetch the new apps
            String url = "http://newapps.example/android/files/newapps.php";
            ExitAdFetcher exitAdFetcher = new ExitAdFetcher();
            String exitAds = exitAdFetcher.fetchExitAds(url);

            if (exitAds != null) {
                try {
                    // Each element must have name, icon and url strings; a missing key throws
                    // JSONException, which abandons the whole batch before clearApps, so the store
                    // keeps its previous apps and no date is saved.
                    JSONArray jsonArray = new JSONArray(exitAds);
                    // Filled here, apart from the list the screen reads; onPostExecute loads it from the store.
                    ArrayList<AppItem> fetched = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exitAdObj = jsonArray.getJSONObject(i);
                        String name = exitAdObj.getString("name");
                        String icon = exitAdObj.getString("icon");
                        String link = exitAdObj.getString("url");

                        AppItem exitAd = new AppItem();
                        exitAd.setName(name);
                        // Only the icon file name comes from the server; it is joined onto
                        // SplashScreen.baseUrl under the icons folder.
                        exitAd.setImageUrl(SplashScreen.baseUrl + "/icons/" + icon);
                        exitAd.setLink(link);

                        fetched.add(exitAd);
                    }

                    // The store is cleared and refilled only for a non-empty array, but the update
                    // date is committed even for an empty one, so an empty response still holds
                    // off refetching until daysSince reaches 1 again.
                    if (fetched != null) {
                        if (fetched.size() != 0) {
                            newAppsStore.clearApps();
                            for (int j = 0; j < fetched.size(); j++) {
                                newAppsStore.addApp(fetched.get(j));
                            }
                        }

                        prefsEditor.putString("newapps_update", todayDate);
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the background thread.
                        prefsEditor.commit();
                    }

                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after every fetch, successful or not, so the grid shows
            // either the fresh list or whatever the store held before.
            setupNewApps();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
