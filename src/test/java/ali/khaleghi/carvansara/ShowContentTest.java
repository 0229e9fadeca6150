/*
 * Tests ShowContent opened the way the list and the scanner open it. The item extra and the stored
 * language code choose the body text, the picture slider and the narration file. The screen drives
 * a MediaPlayer through a play button, a seek bar and a time label, and shows a zoom overlay for
 * slides. The @Before hook fixes each narration at 125000 ms, so times and progress have known
 * values. open() stores the code before building the activity with both extras.
 */
package ali.khaleghi.carvansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowContentTest {

    @Before
    public void narrationLastsTwoMinutesFive() {
        // 125000 ms is 2:05; the second argument sets a preparation delay of 0, so the player is
        // already PREPARED when setup returns.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
    }

    /** Opens item i as the list and the scanner do, with the given stored language code; the title
     * extra is always list_3, the only title checked. */
    private static ActivityController<ShowContent> open(int item, int code) {
        Context app = RuntimeEnvironment.getApplication();
        // The code is stored before setup because the activity reads it while being set up.
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putInt("code", code).commit();
        Intent intent = new Intent(app, ShowContent.class)
                .putExtra("item", item).putExtra("title", app.getString(R.string.list_3));
        return Robolectric.buildActivity(ShowContent.class, intent).setup();
    }

    private static String text(ShowContent show, int id) {
        return ((TextView) show.findViewById(id)).getText().toString();
    }

    @Test
    public void itemThreeInEnglishShowsItsTextSlidesAndNarration() {
        ShowContent show = open(3, 1).get();
        assertEquals(show.getString(R.string.list_3), text(show, R.id.content_title));
        assertEquals(show.getString(R.string.Content3), text(show, R.id.textView));
        assertEquals(View.VISIBLE, show.imageSlider.getVisibility());
        assertEquals(8, show.imageSlider.getPagerIndicator().getChildCount());
        // Code 1 picks the vocal_en folder; code 2 picks vocal, as the next test shows.
        assertEquals("vocal_en/vocal3.mp3", show.AUDIO_PATH);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(show.mediaPlayer).getState());
        // Zero elapsed of 125000 ms, shown as minutes and seconds.
        assertEquals("00:00/02:05", text(show, R.id.time));
    }

    @Test
    public void itemsWithoutPicturesHideTheSliderAndPersianNarrates() {
        ShowContent show = open(11, 2).get();
        assertEquals(show.getString(R.string.Content11), text(show, R.id.textView));
        assertEquals(View.GONE, show.imageSlider.getVisibility());
        assertEquals("vocal/vocal11.mp3", show.AUDIO_PATH);

        // Item 10 is checked for its text only.
        assertEquals(show.getString(R.string.Content10), text(open(10, 2).get(), R.id.textView));
    }

    @Test
    public void playPauseSeekCompleteAndLeave() {
        ActivityController<ShowContent> controller = open(3, 2);
        ShowContent show = controller.get();
        ImageButton play = show.findViewById(R.id.imageButton);
        SeekBar seekBar = show.findViewById(R.id.seek_bar);
        ShadowMediaPlayer player = shadowOf(show.mediaPlayer);

        // The tag and the icon flip between play and pause with each tap, and the player state
        // follows.
        play.performClick();
        assertEquals("pause", play.getTag());
        assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        play.performClick();
        assertEquals("play", play.getTag());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // A user change to progress 50 seeks to 62500 ms, half of 125000, so progress is a
        // percentage of the duration.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62500, show.mediaPlayer.getCurrentPosition());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        // Resuming from 62500 ms for 30500 ms reaches 93000 ms. Yet the label and bar show 01:32
        // and 74, which fit 92500 ms (92 whole seconds, 74% of 125000), so they trail the player
        // by one refresh.
        assertEquals("01:32/02:05", text(show, R.id.time));
        assertEquals(74, seekBar.getProgress());

        // Forty more seconds run past the 125000 ms end; completion resets the button, the bar and
        // the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("play", play.getTag());
        assertEquals(0, seekBar.getProgress());
        assertEquals("00:00/02:05", text(show, R.id.time));

        play.performClick();
        // Pausing the activity during playback pauses the player and resets the button. Destroying
        // the activity leaves the player in END, the released state.
        controller.pause();
        assertEquals("play", play.getTag());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void slideTapZoomsAndATapOrBackHidesTheZoomFirst() {
        ShowContent show = open(3, 2).get();
        // The first child of the slider's view pager is a slide; clicking it opens the zoom view
        // and its back control.
        View slide = ((ViewGroup) show.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getChildAt(0);
        View zoom = show.findViewById(R.id.zoom);
        slide.performClick();
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.zoomBack).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A down and an up at one point form a tap on the zoom view. The 500 ms idle lets delayed
        // handling of that tap run before the check.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, zoom.getVisibility());

        slide.performClick();
        // With the zoom open, back only closes the zoom and its back control; the next back
        // finishes the activity.
        show.onBackPressed();
        assertEquals(View.GONE, zoom.getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.zoomBack).getVisibility());
        assertFalse(show.isFinishing());

        show.onBackPressed();
        assertTrue(show.isFinishing());
    }
}
