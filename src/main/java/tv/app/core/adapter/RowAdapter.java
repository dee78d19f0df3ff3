/*
 * Base list adapter: subclasses supply only nameOf, and positions map onto the caller's items list
 * plus one trailing footer. getItemViewType picks the kind per position, onCreateViewHolder builds
 * the matching view, and onBindViewHolder fills only real items. The caller calls loadMore once no
 * more pages will come, which drops the footer for good.
 */
package tv.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bongoking.R;

import java.util.ArrayList;

/**
 * A row per item showing its name. A null item is an ad slot, shown as a placeholder that does
 * nothing when tapped. A progress footer (view type 1000) follows while more may come, until
 * loadMore() removes it.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static final int VIEW_ITEM = 0, VIEW_AD = 1;
    /**
     * Public so other screens can tell the footer row apart, for example in a grid's span lookup.
     */
    public static final int VIEW_PROGRESS = 1000;

    Context context;
    /**
     * Kept as given, not copied, so items the caller adds to its list show after a notify call.
     */
    final ArrayList<T> items;
    OnItemClickListener listener;
    /**
     * Starts true, so every new adapter shows the footer; only loadMore clears it, and nothing
     * sets it back.
     */
    private boolean moreToCome = true;

    RowAdapter(Context context, ArrayList<T> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    abstract String nameOf(T item);

    public boolean isAd(int position) {
        // The size guard keeps the footer position from reaching get, which would throw past the
        // end.
        return position < items.size() && items.get(position) == null;
    }

    public void loadMore() {
        if (moreToCome) {
            moreToCome = false;
            // The footer sits at position items.size(). With 6 items, position 6 is removed and
            // getItemCount drops from 7 to 6.
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (moreToCome ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 6 items and the footer, positions 0 to 5 are items or ad slots and position 6 is
        // VIEW_PROGRESS.
        return position >= items.size() ? VIEW_PROGRESS : isAd(position) ? VIEW_AD : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is a bare ProgressBar made in code; rows and ad slots are inflated into the
        // parent without being attached.
        View view = viewType == VIEW_PROGRESS ? new ProgressBar(context)
                : LayoutInflater.from(context).inflate(viewType == VIEW_AD ? R.layout.item_ad : R.layout.item_row, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad slots and the footer get no text and no click listener, so tapping them starts
        // nothing.
        if (getItemViewType(position) == VIEW_ITEM) {
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(nameOf(items.get(position)));
            // The position is read when the click happens, so a row that has moved since binding
            // reports its current index.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        }
    }
}
