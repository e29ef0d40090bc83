/*
 * Covers the lyrics screens and the audio player. The first test walks every text and language
 * pair from the launcher's dialog into the lyrics screen. The others check a missing file, the
 * player's play and pause cycle and its release, and which system-dialog reasons stop playback.
 */
package zendarel.tirupatibalajilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LyricsAudioTest {

    @Test
    public void eachTextAndLanguageShowsItsFileUnderItsTitle() {
        // Offline, so no new apps are fetched from the network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TirupatiBalajiWallpaper_Launch main = Robolectric.setupActivity(TirupatiBalajiWallpaper_Launch.class);
        // Parallel tables: texts and titles are indexed by t, languages and firstWords by l, and
        // files by both. For example, t 1 and l 2 pick the suprabatham button, the kannada choice
        // and "kannada.txt".
        int[] texts = {R.id.ashtothram, R.id.suprabatham};
        String[] titles = {"Ashtothram", "Suprabatham"};
        int[] languages = {R.id.english, R.id.telugu, R.id.kannada, R.id.tamil};
        String[][] files = {{"astotram_english.txt", "astotram_telugu.txt", "astotram_kannada.txt", "astotra_tamil.txt"},
                {"english.txt", "telugu.txt", "kannada.txt", "tamil.txt"}};
        String[] firstWords = {"Sri", "శ్రీ", "ಶ್ರೀ", "ஸ்ரீ"};
        for (int t = 0; t < 2; t++) {
            for (int l = 0; l < 4; l++) {
                // The dialog is opened again for each language and must carry the chosen text's
                // title.
                main.findViewById(texts[t]).performClick();
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals(titles[t], ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
                dialog.findViewById(languages[l]).performClick();

                Intent open = shadowOf(main).getNextStartedActivity();
                // The language choice names the file to open in the intent's "language" extra.
                assertEquals(files[t][l], open.getStringExtra("language"));
                // The lyrics screen is built from that same intent, as if the launcher had started
                // it.
                ViewLyricsActivity lyrics = Robolectric.buildActivity(ViewLyricsActivity.class, open).setup().get();
                assertEquals(titles[t], ((TextView) lyrics.findViewById(R.id.titile)).getText().toString());
                String text = ((TextView) lyrics.findViewById(R.id.textViewLyrics)).getText().toString();
                // The text is passed as the failure message so a mismatch shows how the file
                // begins; the trailing space makes the whole first word match.
                assertTrue(text, text.startsWith(firstWords[l] + " "));
            }
        }
    }

    @Test
    public void aLyricsFileThatCannotBeOpenedShowsTheErrorToast() {
        // A file name that matches no bundled file makes the screen report the exception in an
        // error toast.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewLyricsActivity.class)
                .putExtra("language", "missing.txt");
        Robolectric.buildActivity(ViewLyricsActivity.class, open).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error java.io.FileNotFoundException"));
    }

    private ActivityController<RamPlayer> startPlayer() {
        // Every media source gets a 60000 ms duration and no preparation delay, so
        // MediaPlayer.create succeeds under Robolectric; this must be set before the activity is
        // built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Robolectric.buildActivity(RamPlayer.class).setup();
    }

    @Test
    public void playerPlaysPausesAndIsReleasedWithItsScreen() {
        ActivityController<RamPlayer> controller = startPlayer();
        RamPlayer player = controller.get();
        Button button = (Button) player.findViewById(R.id.play_pause);
        // The player starts in onCreate, so the button already reads Pause.
        assertEquals(State.STARTED, shadowOf(player.player).getState());
        assertEquals("Pause", button.getText().toString());

        button.performClick();
        assertEquals(State.PAUSED, shadowOf(player.player).getState());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertEquals(State.STARTED, shadowOf(player.player).getState());

        controller.destroy();
        // Destroying the screen releases the player, which leaves it in the END state.
        assertEquals(State.END, shadowOf(player.player).getState());
    }

    @Test
    public void homeAndRecentAppsKeysStopThePlayerOtherReasonsDoNot() {
        for (String reason : new String[]{"globalactions", "homekey", "recentapps"}) {
            RamPlayer player = startPlayer().get();
            // Each reason travels as the extra of a close-system-dialogs broadcast, and idling the
            // main looper delivers it.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            ShadowLooper.idleMainLooper();
            // Only home and recent apps stop playback and finish the screen; globalactions leaves
            // both alone.
            boolean stops = !reason.equals("globalactions");
            assertEquals(stops ? State.STOPPED : State.STARTED, shadowOf(player.player).getState());
            assertEquals(stops, player.isFinishing());
        }
    }
}
