/*
 * Settings screen for the wallpaper: loads its preferences from XML, shows a banner ad that is
 * hidden when ConnectivityChecker reports no connection, and starts loading native ads into a
 * shared static list. Clicking the back_ground preference opens the BackGround activity through
 * AdLauncher.launch. The activity registers as a shared-preference listener in onCreate and
 * unregisters in onDestroy. Its change callback is empty; the wallpaper engine listens to the same
 * preferences on its own.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import zendarel.tirupatibalajilivewallpaper.nativeads.AdLauncher;

@SuppressLint("InlinedApi")
public class TirupatiBalajiWallpaperSettings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnPreferenceClickListener {

    AdRequest adRequest;
    /**
     * Static, so loaded ads stay reachable from other classes after this activity ends; each
     * loadNativeAds call appends without clearing.
     */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Number of native ads asked for in a single loadAds call.
     */
    public int adCount = 5;

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Called once per delivered ad, in arrival order.
                nativeAds.add(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAds(new AdRequest.Builder().build(), adCount);
    }

    Preference backPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Full screen
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // findPreference below depends on this resource defining back_ground.
        addPreferencesFromResource(R.xml.venkateswaraswamywallpapersetting);
        setContentView(R.layout.settings);

        loadNativeAds();
        AdView av = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(getString(R.string.test_device_id))
                .build();

        av.loadAd(adRequest);

        // The ad request is still made; only its view is hidden when offline.
        if (!ConnectivityChecker.isConnected(getApplicationContext())) {
            av.setVisibility(View.GONE);
        }

        getWindow().setBackgroundDrawableResource(R.drawable.balaji_1);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // findPreference returns null if the XML has no back_ground key, and the next line would
        // then throw.
        backPreference = findPreference("back_ground");
        backPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(TirupatiBalajiWallpaperSettings.this, BackGround.class);
                AdLauncher.launch(TirupatiBalajiWallpaperSettings.this, i, false, false);
                // Returning false leaves the click to the preference's default handling as well.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super matches the registration made in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Reacts only to the back_ground preference, opening BackGround the same way as the
        // anonymous listener.
        if (preference == backPreference) {
            Intent i = new Intent(TirupatiBalajiWallpaperSettings.this, BackGround.class);
            AdLauncher.launch(this, i, false, false);
        }
        return false;
    }
}
