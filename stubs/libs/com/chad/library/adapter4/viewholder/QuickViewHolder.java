// Stand-in for BaseRecyclerViewAdapterHelper 4 (QuickViewHolder): a plain RecyclerView.ViewHolder that subclasses extend with their bindings.
package com.chad.library.adapter4.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class QuickViewHolder extends RecyclerView.ViewHolder {
    public QuickViewHolder(@NonNull View view) {
        super(view);
    }
}
