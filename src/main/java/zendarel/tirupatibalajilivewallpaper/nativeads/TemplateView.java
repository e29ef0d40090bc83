/*
 * Each call to setNativeAd replaces the view's text with the given ad's headline; nothing else of
 * the ad is drawn.
 */
package zendarel.tirupatibalajilivewallpaper.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad's headline.
 */
public class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null ad throws here, because its headline is read directly.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
