// Stand-in for BaseRecyclerViewAdapterHelper 4 (BaseQuickAdapter): a RecyclerView.Adapter over a list of items with typed view holders and an item click listener.
package com.chad.library.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Called when a row's item view is tapped; the position is the row's adapter position. */
    public interface OnItemClickListener<T> {
        void onClick(BaseQuickAdapter<T, ?> adapter, View view, int position);
    }

    private List<T> items;
    private RecyclerView recyclerView;
    private OnItemClickListener<T> onItemClickListener;

    public BaseQuickAdapter() {
        this(Collections.emptyList());
    }

    public BaseQuickAdapter(List<T> items) {
        this.items = items == null ? Collections.emptyList() : items;
    }

    /** The list shown; the adapter keeps the list it was given, not a copy. */
    public List<T> getItems() {
        return items;
    }

    /** The context of the RecyclerView the adapter is attached to. */
    public final Context getContext() {
        if (recyclerView == null) {
            throw new IllegalStateException("The adapter is not attached to a RecyclerView");
        }
        return recyclerView.getContext();
    }

    // ---- what subclasses implement or may change ----

    protected abstract VH onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(VH holder, int position, T item);

    /** Number of rows for the given items; subclasses add header or footer rows here. */
    protected int getItemCount(List<T> items) {
        return items.size();
    }

    /** View type of a row; 0 unless a subclass says otherwise. */
    protected int getItemViewType(int position, List<T> list) {
        return 0;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public final int getItemCount() {
        return getItemCount(items);
    }

    @Override
    public final int getItemViewType(int position) {
        return getItemViewType(position, items);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent.getContext(), parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        installItemClick(holder);
        onBindViewHolder((VH) holder, position, getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    // ---- items ----

    /** The item at position, or null when position is outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Same as getItem: null when position is outside the list. */
    public T getItemOrNull(int position) {
        return getItem(position);
    }

    /** Shows a new list (null shows an empty one) and redraws every row. */
    public void submitList(List<T> list) {
        submitList(list, null);
    }

    /** Shows a new list (null shows an empty one), redraws, then runs commitCallback if given. */
    public void submitList(List<T> list, Runnable commitCallback) {
        items = list == null ? Collections.emptyList() : list;
        notifyDataSetChanged();
        if (commitCallback != null) {
            commitCallback.run();
        }
    }

    /**
     * Appends newItems and shows them. The adapter then holds its own copy of the list, so the
     * list that was submitted is not changed.
     */
    public void addAll(Collection<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int start = items.size();
        boolean rowPerItem = getItemCount() == start;
        List<T> next = new ArrayList<>(items);
        next.addAll(newItems);
        items = next;
        if (rowPerItem && getItemCount() == items.size()) {
            notifyItemRangeInserted(start, newItems.size());
            // The row that was last is no longer last; rows may draw differently there.
            if (start > 0) notifyItemChanged(start - 1);
        } else {
            // Rows do not map one to one onto items (header rows, caps): redraw everything.
            notifyDataSetChanged();
        }
    }

    /** Replaces the item at position (in a copy of the list, as addAll does) and redraws it. */
    public void set(int position, T item) {
        List<T> next = new ArrayList<>(items);
        next.set(position, item);
        items = next;
        if (getItemCount() == items.size()) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    // ---- clicks ----

    public BaseQuickAdapter<T, VH> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * With a listener set, a tap on the row reports the row's current adapter position. A
     * subclass that sets its own click listener on the item view during bind replaces this one.
     */
    private void installItemClick(RecyclerView.ViewHolder holder) {
        if (onItemClickListener == null) return;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            OnItemClickListener<T> listener = onItemClickListener;
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onClick(this, v, position);
            }
        });
    }
}
