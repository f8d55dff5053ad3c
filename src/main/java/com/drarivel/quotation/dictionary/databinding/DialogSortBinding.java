/*
 * Binds the dialog_sort layout to four typed text views for the sort choices: new date, old date,
 * default and high similarity. The inflate overloads produce the root and pass it to bind. bind
 * looks up the four children by ID and constructs the binding. Unlike the root-cast bindings, this
 * one has no field for the root apart from getRoot.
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

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDateNew;

  @NonNull
  public final TextView tvDateOld;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvSimilarityHigh;

  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDateNew,
      @NonNull TextView tvDateOld, @NonNull TextView tvDefault,
      @NonNull TextView tvSimilarityHigh) {
    this.rootView = rootView;
    this.tvDateNew = tvDateNew;
    this.tvDateOld = tvDateOld;
    this.tvDefault = tvDefault;
    this.tvSimilarityHigh = tvSimilarityHigh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and false, so the returned root is neither attached nor
    // given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. When attachToParent is true, the addView below
    // does it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in the order date new, date old, default, similarity. If tvDateOld is
      // absent, id equals R.id.tvDateOld at the break and the last two lookups are skipped.
      id = R.id.tvDateNew;
      TextView tvDateNew = ViewBindings.findChildViewById(rootView, id);
      if (tvDateNew == null) {
        break missingId;
      }

      id = R.id.tvDateOld;
      TextView tvDateOld = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOld == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvSimilarityHigh;
      TextView tvSimilarityHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvSimilarityHigh == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. A root that is not a
      // LinearLayout therefore passes every check and then throws ClassCastException.
      return new DialogSortBinding((LinearLayout) rootView, tvDateNew, tvDateOld, tvDefault,
          tvSimilarityHigh);
    }
    // This is reached only by a break, with id naming the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
