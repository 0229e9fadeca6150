/*
 * Shows the twelve entries as a vertical list of cards through ListAdapter. Their order matters:
 * index j pairs the list_j title with the thumb(j+1) drawable. The adapter sends a card's position
 * as the item index, the same index DecoderActivity sends for a scanned code.
 */
package ali.khaleghi.carvansara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    private List<Item> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        RecyclerView rv = findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        // Must run before the adapter is made, since the adapter keeps this list and reads it for
        // its row count and rows.
        initializeData();

        ListAdapter adapter = new ListAdapter(items);
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
    }

    private void initializeData() {
        items = new ArrayList<>();
        items.add(new Item(getString(R.string.list_0), R.drawable.thumb1));
        items.add(new Item(getString(R.string.list_1), R.drawable.thumb2));
        items.add(new Item(getString(R.string.list_2), R.drawable.thumb3));
        items.add(new Item(getString(R.string.list_3), R.drawable.thumb4));
        items.add(new Item(getString(R.string.list_4), R.drawable.thumb5));
        items.add(new Item(getString(R.string.list_5), R.drawable.thumb6));
        items.add(new Item(getString(R.string.list_6), R.drawable.thumb7));
        items.add(new Item(getString(R.string.list_7), R.drawable.thumb8));
        items.add(new Item(getString(R.string.list_8), R.drawable.thumb9));
        items.add(new Item(getString(R.string.list_9), R.drawable.thumb10));
        items.add(new Item(getString(R.string.list_10), R.drawable.thumb11));
        items.add(new Item(getString(R.string.list_11), R.drawable.thumb12));
    }

    /**
     * Called from a view in the layout; finishing returns to the previous screen.
     */
    public void back(View view) {
        finish();
    }
}
