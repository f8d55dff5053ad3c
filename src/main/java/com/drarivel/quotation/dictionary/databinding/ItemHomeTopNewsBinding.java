/*
 * Holds final references to the child views of the item_home_top_news layout, which has a
 * RelativeLayout root and the same seven child ids as the other home item layouts. A
 * LayoutInflater builds the tree in inflate, and bind then finds each child by id and passes the
 * results to the private constructor. bind throws NullPointerException naming the first missing
 * id. Callers that inflated the layout themselves can call bind directly.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView;

public final class ItemHomeTopNewsBinding implements ViewBinding {
  /**
   * Root view returned by getRoot, typed as RelativeLayout because bind casts rootView to that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TtsSpeakView ttsSpeakView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewAll;

  @NonNull
  public final View viewDividing;

  private ItemHomeTopNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackground, @NonNull RecyclerView rvContent,
      @NonNull TtsSpeakView ttsSpeakView, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvViewAll, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.rvContent = rvContent;
    this.ttsSpeakView = ttsSpeakView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvViewAll = tvViewAll;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTopNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTopNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root instead of the parent, and the
    // parent still supplies its LayoutParams; the code attaches it afterwards if requested.
    View root = inflater.inflate(R.layout.item_home_top_news, parent, false);
    if (attachToParent) {
      // attachToParent true together with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTopNewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id just before each lookup means that, after a break, id identifies the first
    // missing view, and none of the lookups after it run.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.ttsSpeakView;
      TtsSpeakView ttsSpeakView = ViewBindings.findChildViewById(rootView, id);
      if (ttsSpeakView == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // The cast succeeds only for a RelativeLayout root; any other root type throws
      // ClassCastException here.
      return new ItemHomeTopNewsBinding((RelativeLayout) rootView, ivBackground, rvContent,
          ttsSpeakView, tvTime, tvTitle, tvViewAll, viewDividing);
    }
    // Turns the id into a package:type/name string for the message, such as one ending in
    // id/rvContent if the RecyclerView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
