/*
 * Keeps the button's label in step with the player: Pause while it plays, Play once it is paused
 * or has run to its end. The player is created and started in onCreate, stopped by a home or
 * recent-apps signal, and released in onDestroy.
 */
package zendarel.tirupatibalajilivewallpaper;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Plays the Suprabatham recording, with one play/pause button. Leaving the app by the home or
 * recent-apps key stops it.
 */
public class RamPlayer extends AppCompatActivity implements HomeKeyWatcher.HomeKeyListener {
    /**
     * Package-visible, so tests can read the player's state directly.
     */
    MediaPlayer player;
    private Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_player);

        playButton = (Button) findViewById(R.id.play_pause);
        player = MediaPlayer.create(this, R.raw.suprabatham);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback that reaches its end resets the label here, because no click did.
                playButton.setText("Play");
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setText("Play");
                } else {
                    play();
                }
            }
        });
        play();

        HomeKeyWatcher homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.register();
    }

    private void play() {
        player.start();
        playButton.setText("Pause");
    }

    @Override
    public void onHomeKey() {
        // Stop comes before finish; onDestroy then releases the stopped player.
        player.stop();
        finish();
    }

    @Override
    public void onRecentApps() {
        // Recent apps is handled exactly like the home key.
        onHomeKey();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
