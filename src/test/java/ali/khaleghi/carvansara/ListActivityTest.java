/*
 * Checks the list screen: twelve cards, the title and thumbnail bound at position 1, the back
 * button finishing the activity, and a tap on card three starting ShowContent with the extras the
 * scanner sends for item 3.
 */
package ali.khaleghi.carvansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void listShowsTwelveTitledCardsAndBackCloses() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(12, rv.getAdapter().getItemCount());

        ListAdapter.ItemViewHolder card = (ListAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(1);
        assertEquals(list.getString(R.string.list_1), card.title.getText().toString());
        // Position 1 gets title list_1 but drawable thumb2, one number higher than its position.
        assertEquals(R.drawable.thumb2, shadowOf(card.photo.getDrawable()).getCreatedFromResId());

        HomeActivityTest.button(list, list.getString(R.string.back)).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappingCardThreeOpensItemThree() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        ((ListAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(3)).cv.performClick();

        // The item extra is the card's position, 3, and the title is list_3.
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowContent.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("item", -1));
        assertEquals(list.getString(R.string.list_3), show.getStringExtra("title"));
    }
}
