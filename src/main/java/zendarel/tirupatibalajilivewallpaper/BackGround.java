package zendarel.tirupatibalajilivewallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the wallpaper's backgrounds; a tap makes that image the one the engine draws.
 */
public class BackGround extends AppCompatActivity {
    // Index into the engine's balajiImages, read on every frame
    public static int selectedIndex = 0;

    // Selectable background images, in the order of selectedIndex
    static final int balajiImages[] = {R.drawable.balaji_1, R.drawable.balaji_2, R.drawable.balaji_3,
            R.drawable.balaji_4, R.drawable.balaji_5, R.drawable.balaji_6, R.drawable.balaji_7,
            R.drawable.balaji_8, R.drawable.balaji_9, R.drawable.balaji_10, R.drawable.balaji_11,
            R.drawable.balaji_12, R.drawable.balaji_13, R.drawable.balaji_14};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background);

        GridView grid = (GridView) findViewById(R.id.bg_grid);
        grid.setAdapter(new WallpaperGridAdapter(this, balajiImages));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                finish();
            }
        });
    }
}
