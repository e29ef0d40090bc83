package zendarel.tirupatibalajilivewallpaper.nativeads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The native ad the main screen loaded, if any.
 */
public class AdState {
    private boolean loaded;
    private UnifiedNativeAd nativeAd;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
