/*
 * Exercises the home screen: its four buttons and their fonts, the first-run language dialog, the
 * language toggle, the two-press back exit and the about screen. launchHome writes the language
 * code into the "language" preferences before building the activity, because the stored code
 * decides whether the dialog appears and which language the labels use. code() reads the code back
 * after a choice. button(), also used by the scanner and list tests, returns the single view
 * showing a label.
 */
package ali.khaleghi.carvansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastWithView.class)
public class HomeActivityTest {

    static HomeActivity launchHome(int code) {
        // commit() writes synchronously, so the value is in place before setup reads it.
        language().edit().putInt("code", code).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static int code() {
        // The default 0 matches an unset code, which is the value that brings up the first-run
        // dialog in these tests.
        return language().getInt("code", 0);
    }

    private static SharedPreferences language() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE);
    }

    /** The one view on the screen that shows the label. */
    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so a
        // label that is part of a longer one fails the count check below.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        return found.get(0);
    }

    @Test
    public void startShowsFourLabelledButtons() {
        HomeActivity home = launchHome(1);
        for (String label : new String[]{"Scan a QR code", "Parts of the caravanserai", "About", "فارسی"}) {
            assertTrue(label, button(home, label).isClickable());
        }
        // Code 1 is already stored, so no language dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void headingAndButtonsDrawWithTheBundledFonts() {
        HomeActivity home = launchHome(1);
        assertEquals("fonts/suls.ttf", font(button(home, "Carvansara")));
        assertEquals("fonts/iran_sans.ttf", font(button(home, "About")));
    }

    private static String font(View view) {
        // Robolectric's typeface shadow records the asset path the typeface was created from as
        // its family name.
        ShadowTypeface typeface = Shadow.extract(((TextView) view).getTypeface());
        return typeface.getFontDescription().getFamilyName();
    }

    @Test
    public void firstRunPersianStoresTwoAndRestartsInPersian() {
        HomeActivity home = launchHome(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button picks Persian: code 2 is stored and the activity finishes and
        // restarts itself. Idling runs the posted work before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, code());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // Building the restarted activity from the captured intent shows Persian labels and an
        // English toggle.
        HomeActivity persian = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        button(persian, "اسکن کد QR");
        button(persian, "English");
    }

    @Test
    public void firstRunCancelStoresTwoAndRestarts() {
        HomeActivity home = launchHome(0);
        // Cancelling the dialog also stores 2, so it ends the same way as choosing Persian.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, code());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageButtonFlipsTheCodeAndRestarts() {
        HomeActivity home = launchHome(1);
        // With code 1 the toggle is labelled in Persian; pressing it stores 2 and restarts.
        button(home, "فارسی").performClick();

        assertEquals(2, code());
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = launchHome(1);
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Child 0 of the toast's layout is the message TextView that ToastWithView adds, so the
        // toast text also draws with the bundled font.
        assertEquals("fonts/iran_sans.ttf", font(((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)));
        assertFalse(home.isFinishing());

        // After 2000 ms the first press no longer counts: the next press shows a second toast
        // instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());

        // A press with no time passed since the previous one exits.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutButtonOpensTheAboutScreen() {
        HomeActivity home = launchHome(1);
        button(home, "About").performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // The about screen shows the about string in exactly one view.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        button(screen, screen.getString(R.string.about));
    }
}
