/*
 * Shows one of twelve content items chosen by the integer "item" intent extra. For each item it
 * sets the body text, fills an image slider or hides it, and picks an MP3 asset by the saved
 * language code. A single MediaPlayer is prepared in onCreate and driven by play, which toggles on
 * the button's tag. While audio plays, a Handler runnable refreshes the seek bar and the time
 * label once a second; completion, pause, onPause and onDestroy all remove it. Tapping a slide
 * opens a zoomable full-size overlay, and the ivVisible flag tells onBackPressed whether to close
 * that overlay or the screen.
 */
package ali.khaleghi.carvansara;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Each slide reacts to clicks through its own anonymous listener attached in onCreate. The
 * activity-level listener methods below have empty bodies.
 */
public class ShowContent extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    SliderLayout imageSlider;
    ImageView iv;
    View back;
    MediaPlayer mediaPlayer;
    Runnable runnable;
    Handler handler;
    TextView time;
    /**
     * Default asset path, kept when the item extra matches none of the cases 0 to 11.
     */
    String AUDIO_PATH = "vocal/vocal0.mp3";
    boolean played = false;
    /**
     * True while the zoom overlay (iv and back) is showing; set by a slide click and cleared by a
     * tap on the image or by onBackPressed.
     */
    boolean ivVisible = false;
    SeekBar seekBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_content);
        mediaPlayer = new MediaPlayer();
        imageSlider = findViewById(R.id.slider);
        // Keys are the slide captions and values are drawable ids. Keys must differ, so each extra
        // image of an item adds one more trailing space: list_0, list_0+" ", list_0+"  " and so on
        // give six distinct keys that all read the same. As a HashMap, it does not keep insertion
        // order, so slides may not appear in p01, p02 order.
        final HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        TextView textView = findViewById(R.id.textView);

        // Falls back to item 0 when the extra is absent.
        int item = getIntent().getIntExtra("item", 0);
        switch (item) {
            case 0:
                assert textView != null;
                textView.setText(getString(R.string.Content0));
                file_maps.put(getString(R.string.list_0), R.drawable.p01);
                file_maps.put(getString(R.string.list_0) + " ", R.drawable.p02);
                file_maps.put(getString(R.string.list_0) + "  ", R.drawable.p03);
                file_maps.put(getString(R.string.list_0) + "   ", R.drawable.p04);
                file_maps.put(getString(R.string.list_0) + "    ", R.drawable.p05);
                file_maps.put(getString(R.string.list_0) + "     ", R.drawable.p06);
                // The language code defaults to 2, and only code 1 picks the English folder. For
                // example, item 3 with code 1 gives "vocal_en/vocal3.mp3"; any other code gives
                // "vocal/vocal3.mp3".
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 1:
                assert textView != null;
                textView.setText(getString(R.string.Content1));
                // Items 1, 2 and 11 have no pictures. The slider is hidden and file_maps stays
                // empty, so the slide loop below adds nothing.
                imageSlider.setVisibility(View.GONE);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 2:
                assert textView != null;
                textView.setText(getString(R.string.Content2));
                imageSlider.setVisibility(View.GONE);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 3:
                assert textView != null;
                textView.setText(getString(R.string.Content3));
                file_maps.put(getString(R.string.list_3), R.drawable.p31);
                file_maps.put(getString(R.string.list_3) + " ", R.drawable.p32);
                file_maps.put(getString(R.string.list_3) + "  ", R.drawable.p33);
                file_maps.put(getString(R.string.list_3) + "   ", R.drawable.p34);
                file_maps.put(getString(R.string.list_3) + "    ", R.drawable.p35);
                file_maps.put(getString(R.string.list_3) + "     ", R.drawable.p36);
                file_maps.put(getString(R.string.list_3) + "      ", R.drawable.p37);
                file_maps.put(getString(R.string.list_3) + "       ", R.drawable.p38);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 4:
                assert textView != null;
                textView.setText(getString(R.string.Content4));
                file_maps.put(getString(R.string.list_4), R.drawable.p41);
                file_maps.put(getString(R.string.list_4) + " ", R.drawable.p42);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 5:
                assert textView != null;
                textView.setText(getString(R.string.Content5));
                file_maps.put(getString(R.string.list_5), R.drawable.p51);
                file_maps.put(getString(R.string.list_5) + " ", R.drawable.p52);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 6:
                assert textView != null;
                textView.setText(getString(R.string.Content6));
                file_maps.put(getString(R.string.list_6), R.drawable.p61);
                file_maps.put(getString(R.string.list_6) + " ", R.drawable.p62);
                file_maps.put(getString(R.string.list_6) + "  ", R.drawable.p63);
                file_maps.put(getString(R.string.list_6) + "   ", R.drawable.p64);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 7:
                assert textView != null;
                textView.setText(getString(R.string.Content7));
                file_maps.put(getString(R.string.list_7), R.drawable.p71);
                file_maps.put(getString(R.string.list_7) + " ", R.drawable.p72);
                file_maps.put(getString(R.string.list_7) + "  ", R.drawable.p73);
                file_maps.put(getString(R.string.list_7) + "   ", R.drawable.p74);
                file_maps.put(getString(R.string.list_7) + "    ", R.drawable.p75);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 8:
                assert textView != null;
                textView.setText(getString(R.string.Content8));
                file_maps.put(getString(R.string.list_8), R.drawable.p81);
                file_maps.put(getString(R.string.list_8) + " ", R.drawable.p82);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 9:
                assert textView != null;
                textView.setText(getString(R.string.Content9));
                file_maps.put(getString(R.string.list_9), R.drawable.p91);
                file_maps.put(getString(R.string.list_9) + " ", R.drawable.p92);
                file_maps.put(getString(R.string.list_9) + "  ", R.drawable.p93);
                file_maps.put(getString(R.string.list_9) + "   ", R.drawable.p94);
                file_maps.put(getString(R.string.list_9) + "    ", R.drawable.p95);
                file_maps.put(getString(R.string.list_9) + "     ", R.drawable.p96);
                file_maps.put(getString(R.string.list_9) + "      ", R.drawable.p97);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 10:
                assert textView != null;
                textView.setText(getString(R.string.Content10));
                file_maps.put(getString(R.string.list_10), R.drawable.p101);
                file_maps.put(getString(R.string.list_10) + " ", R.drawable.p102);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
            case 11:
                assert textView != null;
                textView.setText(getString(R.string.Content11));
                imageSlider.setVisibility(View.GONE);
                if (getSharedPreferences("language", MODE_PRIVATE).getInt("code", 2) == 1)
                    AUDIO_PATH = "vocal_en/vocal" + item + ".mp3";
                else
                    AUDIO_PATH = "vocal/vocal" + item + ".mp3";
                break;
        }
        try {
            // The start offset and length select this file's bytes inside the packaged assets, so
            // the player reads only that file.
            AssetFileDescriptor descriptor = getAssets().openFd(AUDIO_PATH);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.setLooping(false);
            // prepare is synchronous, so getDuration on the following lines already has a value.
            // If the asset is missing, the IOException is printed and onCreate continues with the
            // player unprepared.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        time = findViewById(R.id.time);
        // Shows the starting label before playback, for example "00:00/02:05" for a 125000 ms
        // track.
        time.setText(timeFormatter(mediaPlayer.getCurrentPosition()) + "/" + timeFormatter(mediaPlayer.getDuration()));
        seekBar = findViewById(R.id.seek_bar);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The division is done in float, because int division of position by duration
                // would give 0 until the end. For example, 30000 / 120000 = 0.25, times 100 is 25.
                seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
                time.setText(timeFormatter(mediaPlayer.getCurrentPosition()) + "/" + timeFormatter(mediaPlayer.getDuration()));
                // Reschedules itself every second until handler.removeCallbacks(runnable) is
                // called.
                handler.postDelayed(this, 1000);
            }
        };

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns the controls to the "play" state and stops the updates, so the next tap
                // on the button takes the start branch of play.
                seekBar.setProgress(0);
                ImageButton imageButton = findViewById(R.id.imageButton);
                imageButton.setTag("play");
                imageButton.setImageResource(R.drawable.ic_play);
                time.setText(timeFormatter(0) + "/" + timeFormatter(mediaPlayer.getDuration()));
                handler.removeCallbacks(runnable);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the runnable also fires this callback. Seeking only for user
                // drags keeps the periodic refresh from seeking the player. The percent maps back
                // to milliseconds, multiplied first in int arithmetic: a 120000 ms track at
                // progress 40 seeks to 48000.
                if (fromUser) {
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
                    time.setText(timeFormatter(mediaPlayer.getCurrentPosition()) + "/" + timeFormatter(mediaPlayer.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Adds one slide per map entry. name is final so the click listener can look up the same
        // drawable later.
        for (final String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The zoom view and its backdrop are looked up on each click and
                            // stored in fields, because onBackPressed needs them to hide the
                            // overlay.
                            iv = findViewById(R.id.zoom);
                            back = findViewById(R.id.zoomBack);
                            back.setVisibility(View.VISIBLE);
                            iv.setImageResource(file_maps.get(name));
                            iv.setVisibility(View.VISIBLE);
                            ivVisible = true;
                            // Makes the zoom image pinch-zoomable. A tap on it hides the overlay
                            // again and clears ivVisible.
                            PhotoViewAttacher mAttacher = new PhotoViewAttacher(iv);
                            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                @Override
                                public void onViewTap(View v, float x, float y) {
                                    back.setVisibility(View.GONE);
                                    iv.setVisibility(View.GONE);
                                    ivVisible = false;
                                }
                            });
                        }
                    });
            // Stores the caption under "extra" in the slide's bundle.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);
            imageSlider.addSlider(textSliderView);
        }
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Slider timing value of 4000 ms; the transformer, indicator and description animation
        // above set how slides change and show captions.
        imageSlider.setDuration(4000);
        imageSlider.addOnPageChangeListener(this);

        TextView t = findViewById(R.id.content_title);
        assert t != null;
        // The heading text is taken directly from the "title" extra.
        t.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Formats milliseconds as mm:ss. Minutes are taken modulo the hour, so whole hours are
     * dropped. For example, 3725000 ms gives 62 - 60 = 02 minutes and 3725 - 3720 = 05 seconds, so
     * "02:05".
     */
    public String timeFormatter(int time) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    /**
     * The play/pause state lives in the tag of the view, "play" or "pause". The view must carry a
     * tag, because getTag().toString() throws on null. The new tag is set on R.id.imageButton,
     * while the icon is set on the clicked view.
     */
    public void play(View view) {
        ImageButton imageButton = findViewById(R.id.imageButton);
        if (view.getTag().toString().equals("play")) {
            imageButton.setTag("pause");
            ((ImageButton) view).setImageResource(R.drawable.ic_pause_black_24dp);
            played = true;
            mediaPlayer.start();
            // The first refresh runs one second after start. After that the runnable reposts
            // itself.
            handler.postDelayed(runnable, 1000);
        } else if (view.getTag().toString().equals("pause")) {
            imageButton.setTag("play");
            ((ImageButton) view).setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            // Removing the runnable freezes the seek bar and the label at the paused position.
            handler.removeCallbacks(runnable);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback and the pending update task are stopped, and the player released, so nothing
        // keeps touching this screen's views after it is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        handler.removeCallbacks(runnable);
        finish();
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses the audio and resets the button to "play". Returning needs a
        // tap to resume, and the runnable is stopped so it does not update views that are not
        // showing.
        super.onPause();
        ImageButton imageButton = findViewById(R.id.imageButton);
        imageButton.setTag("play");
        imageButton.setImageResource(R.drawable.ic_play);
        mediaPlayer.pause();
        handler.removeCallbacks(runnable);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open zoom overlay. Only when no overlay is showing does it finish
        // the activity.
        if (!ivVisible)
            finish();
        if (ivVisible) {
            iv.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            ivVisible = false;
        }
    }
}
