/*
 * Shows the ashtothram or suprabatham text from a bundled asset named by the caller, under a
 * matching title, with a banner ad. The caller passes the asset file name as the language extra,
 * and the suprabhatam flag selects the title.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class ViewLyricsActivity extends AppCompatActivity {

    TextView lyricsView;
    AdRequest adRequest;
    CustomTextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lyrics);

        titleView = (CustomTextView) findViewById(R.id.titile);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner request registers test devices and is loaded whether or not the device is
        // online; when offline, the banner is only hidden.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.test_device_id)).build();

       mAdView.loadAd(adRequest);
        if (!ConnectivityChecker.isConnected(getApplicationContext())) {
            mAdView.setVisibility(View.GONE);
        }

        boolean showSuprabatham = getIntent().getBooleanExtra("suprabhatam", false);
        if (showSuprabatham) {
            titleView.setText(getString(R.string.suprabatham));
        } else {
            titleView.setText(getString(R.string.ashtothram));
        }

        lyricsView = (TextView) findViewById(R.id.textViewLyrics);

        AssetManager am = getAssets();
        try {
            // Reads the whole asset at once, using available() as the buffer size, and decodes the
            // bytes with the platform default charset. If the asset cannot be opened, the error is
            // printed and shown in a toast, and the text view is left as laid out.
            InputStream is = am.open(getIntent().getStringExtra("language"));
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            String text = new String(data);
            lyricsView.setText(text);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error " + e, Toast.LENGTH_LONG).show();
        }

    }
}
