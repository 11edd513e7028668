/*
 * Feeds a RecyclerView with one row per chapter, showing its title, a thumbnail when the view
 * model supplies one, and its duration. Binding stores the chapter as the row's tag and attaches a
 * click listener. onChapterClick reads that tag back, seeks to the chapter through the view model
 * and then hides the player. The formatter and builder passed in are reused to format the duration
 * of every row.
 */
package ui.adapters;

import app.playback.ChaptersViewModel;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;
import com.jwplayer.ui.views.ChapterRowClickListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.seek.Chapter;

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Formatter formatter;
    private StringBuilder formatBuilder;
    /**
     * This list is public and can be replaced from outside. getItemCount treats null as empty, so
     * no row is bound while it is null.
     */
    public List<Chapter> items;
    private ChaptersViewModel listener;

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView titleView;
        ImageView thumbnailView;

        public ChapterViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(2131361951);
            this.durationView = (TextView) view.findViewById(2131361950);
            this.thumbnailView = (ImageView) view.findViewById(2131361949);
        }
    }

    // Click handler for a chapter row; the row's tag holds its chapter.
    public static void onChapterClick(ChapterAdapter adapter, View view) {
        // Seeks before hiding, and relies on the tag set in onBindViewHolder being a Chapter.
        adapter.listener.seekToPosition((Chapter) view.getTag());
        adapter.listener.hidePlayer();
    }

    public ChapterAdapter(ChaptersViewModel chaptersViewModel, Formatter formatter, StringBuilder formatBuilder) {
        this.formatter = formatter;
        this.formatBuilder = formatBuilder;
        this.items = new ArrayList();
        this.listener = chaptersViewModel;
    }

    final public int getItemCount() {
        List<Chapter> list = this.items;
        return list == null ? 0 : list.size();
    }

    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ChapterViewHolder instances.
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        Chapter chapter = this.items.get(position);
        View view = holder.itemView;
        view.setTag(chapter);
        view.setOnClickListener(new ChapterRowClickListener(this, 1));
        Bitmap thumbnail = this.listener.getThumbnail(chapter);
        // The thumbnail's visibility follows whether the view model returned a bitmap, so a
        // recycled row does not leave an earlier chapter's image visible.
        if (thumbnail != null) {
            chapterViewHolder.thumbnailView.setVisibility(0);
            chapterViewHolder.thumbnailView.setImageBitmap(thumbnail);
        } else {
            chapterViewHolder.thumbnailView.setVisibility(8);
        }
        chapterViewHolder.titleView.setText(chapter.getTitle());
        // Durations are stored in seconds and converted to milliseconds first. A 90-second chapter
        // becomes 90000 ms and is shown as 1:30.
        chapterViewHolder.durationView.setText(Util.getStringForTime(this.formatBuilder, this.formatter, TimeUnit.SECONDS.toMillis(chapter.getDuration())));
    }

    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChapterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558435, viewGroup, false));
    }
}
