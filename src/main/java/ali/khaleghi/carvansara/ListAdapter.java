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

/**
 * Shows Items as list_item cards. Tapping a card opens ShowContent with its position and title.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MusicViewHolder> {

    /**
     * Caches the row's card, title and image views, so findViewById runs once per inflated row.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView musicName;
        ImageView musicPhoto;

        MusicViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            musicName = (TextView) itemView.findViewById(R.id.music_name);
            musicPhoto = (ImageView) itemView.findViewById(R.id.music_photo);
        }
    }

    /**
     * The caller's list, held by reference and not copied.
     */
    List<Item> musics;

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // gives the row correct layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        MusicViewHolder mvh = new MusicViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder musicViewHolder, final int position) {
        musicViewHolder.musicName.setText(musics.get(position).title);
        Glide.with(musicViewHolder.musicPhoto.getContext())
                .load("")
                .placeholder(musics.get(position).photoId)
                .thumbnail(0.4f)
                .into(musicViewHolder.musicPhoto);
        // A new Intent per bind. The listener keeps the position from bind time, and repeated taps
        // overwrite the same extras.
        final Intent i = new Intent(musicViewHolder.musicName.getContext(), ShowContent.class);
        musicViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only positions 0 to 11 start ShowContent. Any other position does nothing on
                // tap. The title is read from the displayed text, which is the Item's title.
                switch (position) {
                    case 0:
                        i.putExtra("item", 0);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 1:
                        i.putExtra("item", 1);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 2:
                        i.putExtra("item", 2);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 3:
                        i.putExtra("item", 3);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 4:
                        i.putExtra("item", 4);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 5:
                        i.putExtra("item", 5);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 6:
                        i.putExtra("item", 6);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 7:
                        i.putExtra("item", 7);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 8:
                        i.putExtra("item", 8);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 9:
                        i.putExtra("item", 9);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 10:
                        i.putExtra("item", 10);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                    case 11:
                        i.putExtra("item", 11);
                        i.putExtra("title", musicViewHolder.musicName.getText().toString());
                        musicViewHolder.cv.getContext().startActivity(i);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per Item, although taps are handled only for the first 12.
        return musics.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Keeps the given list as is. Later changes to it show up only after the adapter is notified.
     */
    ListAdapter(List<Item> musics) {
        this.musics = musics;
    }


}
