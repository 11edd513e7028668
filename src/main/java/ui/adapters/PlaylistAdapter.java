/*
 * Feeds a RecyclerView with playlist rows of three kinds: an item row (type 0), a trailing retry
 * row when more items may follow outside casting (type 1), and a countdown next-up row while
 * casting (type 2). Which rows exist depends on the public casting, reversed and hasMore flags
 * together with currentIndex. setItems resets the list, the casting mode and the index, then
 * forces a full rebind. Clicks go to the view model, which selects an item while casting and
 * advances to it otherwise. While casting, the poster view shows the next item's image.
 */
package ui.adapters;

import app.playback.PlaylistPanelViewModel;

import app.ui.ContainerLayout;
import app.ui.DurationView;

import app.playlist.PlaylistItem;

import imaging.ImageLoader;
import imaging.ImageLoaderImpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.NextUpRowTextObserver;
import com.jwplayer.ui.views.RetryRowClickListener;
import com.jwplayer.ui.views.PlaylistNextUpRowView;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean casting;
    public int currentIndex;
    private ImageLoader imageLoader;
    private LifecycleOwner lifecycle;
    public boolean reversed;
    private Runnable retryAction;
    private PlaylistPanelViewModel presenter;
    private ImageView posterView;
    public boolean hasMore = false;
    /**
     * Set once any row view has been built, and nothing in this class resets it.
     */
    public boolean viewsCreated = false;
    private List<PlaylistItem> items = new ArrayList();

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public static void onRetryClick(PlaylistAdapter adapter, View view) {
        Runnable retryAction = adapter.retryAction;
        if (retryAction != null) {
            retryAction.run();
        }
    }

    public PlaylistAdapter(PlaylistPanelViewModel panelViewModel, ImageLoader imageLoader, LifecycleOwner lifecycle, Runnable runnable, ImageView imageView, boolean flag) {
        this.imageLoader = imageLoader;
        this.presenter = panelViewModel;
        this.lifecycle = lifecycle;
        this.retryAction = runnable;
        this.posterView = imageView;
    }

    /**
     * Wraps to the start after the last item. With 5 items, a current index of 2 gives 3 and 4
     * gives 0. The -1 that setItems sets while casting gives 0.
     */
    public final int nextIndex() {
        int current = this.currentIndex;
        return (this.items.size() - 1 == current ? 1 : 0) != 0 ? 0 : current + 1;
    }

    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // When casting in reversed order, item rows shift by one so the first list item is
        // skipped: position 0 binds items[1].
        int reversedOffset = (this.reversed && this.casting) ? 1 : 0;
        PlaylistItem item = null;
        // The retry row has no item, so item stays null for it.
        if (itemViewType != 1) {
            List<PlaylistItem> list = this.items;
            item = list.get(reversedOffset == 0 ? position : position + 1);
        }
        // The retry row appears only outside casting, so item is never null here. With the offset,
        // the poster reads items[position] and not the shifted item.
        if (position == nextIndex() && this.casting) {
            ImageLoader imageLoader = this.imageLoader;
            ImageView imageView = this.posterView;
            ((ImageLoaderImpl) imageLoader).loadImage(imageView, reversedOffset != 0 ? this.items.get(position).image : item.image);
        }
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    final PlaylistNextUpRowView playlistItemView = (PlaylistNextUpRowView) holder.itemView;
                    playlistItemView.setTitle(item.title);
                    final int index = position;
                    // Observers tied to this lifecycle are removed before observing again.
                    // Rebinding the next-up row therefore leaves one observer on each LiveData and
                    // does not stack them.
                    this.presenter.getAutoAdvanceActive().removeObservers(this.lifecycle);
                    this.presenter.getAutoAdvanceActive().observe(this.lifecycle, value -> {
                        boolean bool = ((Boolean) value).booleanValue();
                        if (bool) {
                            playlistItemView.showCountdown(this.presenter.getStartingCountdown(), this.presenter.getCountdown());
                        } else {
                            playlistItemView.clearCountdown();
                        }
                    });
                    this.presenter.getOverlayText().removeObservers(this.lifecycle);
                    this.presenter.getOverlayText().observe(this.lifecycle, new NextUpRowTextObserver(playlistItemView, 5));
                    // The lambda reads casting when the row is clicked, not when it was bound, so
                    // a mode change after binding decides which view model call runs.
                    playlistItemView.setOnClickListener(view -> {
                        boolean bool2 = this.casting;
                        PlaylistPanelViewModel panelViewModel = this.presenter;
                        if (bool2) {
                            panelViewModel.selectItem(index);
                        } else {
                            panelViewModel.advanceToIndex(index);
                        }
                    });
                    return;
                }
            } else {
                ((ContainerLayout) holder.itemView).setOnClickListener(new RetryRowClickListener(this, 1));
            }
            return;
        }
        DurationView durationView = (DurationView) holder.itemView;
        String str = item.title;
        if (str == null) {
            str = "";
        }
        durationView.titleView.setText(str);
        ((ImageLoaderImpl) this.imageLoader).loadImage(durationView.iconView, item.image);
        Integer index = item.getIndex();
        // setTime receives the item's index, or 0 when the item has none.
        durationView.setTime(index != null ? index.intValue() : 0);
        final int index2 = position;
        durationView.setOnClickListener(view -> {
            if (this.casting) {
                // When casting in reversed order, adding one maps the clicked position back to its
                // list index, matching the offset used during binding.
                this.presenter.selectItem(this.reversed ? index2 + 1 : index2);
            } else {
                this.presenter.advanceToIndex(index2);
            }
        });
        // Progress shows only outside casting, and only on the row whose position equals the view
        // model's current index. That LiveData must hold a value in this case, because the value
        // is unboxed.
        durationView.setProgressVisible(this.casting || ((Integer) this.presenter.getCurrentIndex().getValue()).intValue() != position ? false : true);
    }

    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemViewHolder itemViewHolder;
        // Type 0 builds an item row, type 2 a next-up row, and any other type, including 1, a
        // retry container.
        if (viewType == 0) {
            itemViewHolder = new ItemViewHolder(new DurationView(viewGroup.getContext()));
        } else if (viewType != 2) {
            itemViewHolder = new ItemViewHolder(new ContainerLayout(viewGroup.getContext()));
        } else {
            itemViewHolder = new ItemViewHolder(new PlaylistNextUpRowView(viewGroup.getContext(), null));
        }
        this.viewsCreated = true;
        return itemViewHolder;
    }

    public final void setItems(List<PlaylistItem> list, boolean casting) {
        List newItems;
        if (list == null) {
            newItems = new ArrayList();
        } else {
            newItems = list;
        }
        this.items = newItems;
        this.casting = casting;
        // Casting starts with no current item (-1), so nextIndex points at position 0. Outside
        // casting, the first item is current.
        this.currentIndex = casting ? -1 : 0;
        ((ImageLoaderImpl) this.imageLoader).loadImage(this.posterView, null);
        notifyDataSetChanged();
    }

    final public int getItemCount() {
        List<PlaylistItem> list = this.items;
        // Lists of zero or one item give no rows. For example, 5 items with hasMore outside
        // casting give 6 rows, the last being the retry row, and 5 items cast in reversed order
        // give 4 rows.
        if (list != null && list.size() > 1) {
            int size = this.hasMore && !this.casting ? this.items.size() + 1 : this.items.size();
            return this.casting && this.reversed ? size - 1 : size;
        }
        return 0;
    }

    final public int getItemViewType(int position) {
        // Type 2 needs casting, no hasMore and no reversed order, at nextIndex. Type 1 is the row
        // one past the last item when hasMore holds outside casting. Every other row is an item
        // row.
        return (this.casting && position == nextIndex() && !this.hasMore && !this.reversed) ? 2 : (position == this.items.size() && this.hasMore && !this.casting) ? 1 : 0;
    }
}
