/*
 * Wraps the item_top_news_home_rv_item layout, a LinearLayout root with an ImageView and a
 * TextView beneath it. Either inflate overload inflates the XML and passes the tree to bind. bind
 * checks both ids, casts the root and returns a holder whose fields give direct access without
 * further lookups.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemTopNewsHomeRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final TextView tvContent;

  private ItemTopNewsHomeRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNumber, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivNumber = ivNumber;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNewsHomeRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsHomeRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout's own root rather than the
    // parent, which is what bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_top_news_home_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsHomeRvItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required id is tried in turn, and a null result breaks out to the error path with id
    // naming that view.
    missingId: {
      id = R.id.ivNumber;
      ImageView ivNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivNumber == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemTopNewsHomeRvItemBinding((LinearLayout) rootView, ivNumber, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
