// Stand-in for BaseRecyclerViewAdapterHelper 4 (BaseMultiItemAdapter): an adapter whose rows are created and bound by one registered listener per view type.
package com.chad.library.adapter4;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseMultiItemAdapter<T> extends BaseQuickAdapter<T, RecyclerView.ViewHolder> {

    /** Creates and binds the rows of one view type. */
    public interface OnMultiItemAdapterListener<T, V extends RecyclerView.ViewHolder> {
        V onCreate(Context context, ViewGroup parent, int viewType);

        void onBind(V holder, int position, T item);
    }

    /** Picks the view type of the row at position. */
    public interface OnItemViewTypeListener<T> {
        int onItemViewType(int position, List<T> list);
    }

    private final SparseArray<OnMultiItemAdapterListener<T, ? extends RecyclerView.ViewHolder>> typeListeners =
            new SparseArray<>();
    private OnItemViewTypeListener<T> viewTypeListener;

    public BaseMultiItemAdapter(List<T> items) {
        super(items);
    }

    /** Registers the listener that creates and binds rows of view type type. */
    public <V extends RecyclerView.ViewHolder> BaseMultiItemAdapter<T> addItemType(
            int type, OnMultiItemAdapterListener<T, V> listener) {
        typeListeners.put(type, listener);
        return this;
    }

    /** Sets how a row's view type is chosen. */
    public BaseMultiItemAdapter<T> onItemViewType(OnItemViewTypeListener<T> listener) {
        this.viewTypeListener = listener;
        return this;
    }

    @Override
    protected int getItemViewType(int position, List<T> list) {
        return viewTypeListener != null
                ? viewTypeListener.onItemViewType(position, list)
                : super.getItemViewType(position, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return listenerFor(viewType).onCreate(context, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
        OnMultiItemAdapterListener<T, RecyclerView.ViewHolder> listener =
                (OnMultiItemAdapterListener<T, RecyclerView.ViewHolder>) listenerFor(holder.getItemViewType());
        listener.onBind(holder, position, item);
    }

    private OnMultiItemAdapterListener<T, ? extends RecyclerView.ViewHolder> listenerFor(int viewType) {
        OnMultiItemAdapterListener<T, ? extends RecyclerView.ViewHolder> listener = typeListeners.get(viewType);
        if (listener == null) {
            throw new IllegalArgumentException("No item type registered for view type " + viewType);
        }
        return listener;
    }
}
