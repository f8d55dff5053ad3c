/*
 * Binds the item_aibriefing_event layout, a LinearLayout root with four TextViews, to typed
 * fields. Whether created by inflate or by bind on an existing view, an instance exists only after
 * every child has been found. The fields keep pointing at those views for the life of the binding.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemAibriefingEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvEventSummary;

  @NonNull
  public final TextView tvEventTitle;

  @NonNull
  public final TextView tvReferenceCount;

  /**
   * All four text parameters share a type, so bind must pass them in this order; a swap compiles
   * but puts a field on the wrong view.
   */
  private ItemAibriefingEventBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvEventSummary,
      @NonNull TextView tvEventTitle, @NonNull TextView tvReferenceCount) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvEventSummary = tvEventSummary;
    this.tvEventTitle = tvEventTitle;
    this.tvReferenceCount = tvReferenceCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAibriefingEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAibriefingEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_aibriefing_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAibriefingEventBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Labeled so a failed lookup can break straight to the throw, leaving id at the ID that
    // failed.
    missingId: {
      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tvEventSummary;
      TextView tvEventSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvEventSummary == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvReferenceCount;
      // As with every lookup here, a view with this ID that is not a TextView makes the assignment
      // throw ClassCastException instead of reaching the null check.
      TextView tvReferenceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceCount == null) {
        break missingId;
      }

      return new ItemAibriefingEventBinding((LinearLayout) rootView, tvCategoryTitle,
          tvEventSummary, tvEventTitle, tvReferenceCount);
    }
    // Produces a name of the form package:type/entry, for example
    // com.drarivel.quotation.dictionary:id/tvReferenceCount when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
