/*
 * Binds each Item to a card from list_item and opens ShowContent when a card is tapped. The view
 * holder caches the card, title and photo views once for each inflated row. onBindViewHolder fills
 * those views and attaches a click listener that sends the row's position as item and the card's
 * shown title as title. The list passed to the constructor is kept by reference, and its size is
 * the row count.
 */
package ali.khaleghi.carvansara;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

    /**
     * Looks up the three child views once, so rebinding a recycled row needs no further searches.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView title;
        ImageView photo;

        ItemViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            title = itemView.findViewById(R.id.music_name);
            photo = itemView.findViewById(R.id.music_photo);
        }
    }

    List<Item> items;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout parameters but not attached, since the RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.title.setText(items.get(position).title);
        // Glide loads the photo with the item's drawable as its placeholder, and thumbnail(0.4f)
        // also requests a copy at 40 percent of the target size.
        Glide.with(itemViewHolder.photo.getContext())
                .load("")
                .placeholder(items.get(position).photoId)
                .thumbnail(0.4f)
                .into(itemViewHolder.photo);
        // A new Intent is made on each bind and captured by the listener, so its extras always
        // match the row and position that this bind received.
        final Intent i = new Intent(itemViewHolder.title.getContext(), ShowContent.class);
        itemViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position maps straight to the item index, and positions above 11 start nothing.
                // For example, tapping the third card gives position 2, so ShowContent gets item 2
                // and the card's text, which the bind set from the list_2 title.
                switch (position) {
                    case 0:
                        i.putExtra("item", 0);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 1:
                        i.putExtra("item", 1);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 2:
                        i.putExtra("item", 2);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 3:
                        i.putExtra("item", 3);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 4:
                        i.putExtra("item", 4);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 5:
                        i.putExtra("item", 5);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 6:
                        i.putExtra("item", 6);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 7:
                        i.putExtra("item", 7);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 8:
                        i.putExtra("item", 8);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 9:
                        i.putExtra("item", 9);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 10:
                        i.putExtra("item", 10);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 11:
                        i.putExtra("item", 11);
                        i.putExtra("title", itemViewHolder.title.getText().toString());
                        itemViewHolder.cv.getContext().startActivity(i);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Twelve with the list that ListActivity builds.
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    ListAdapter(List<Item> items) {
        // Keeps the caller's list itself rather than a copy.
        this.items = items;
    }


}
