/*
 * Binds the fragment_date layout, whose LinearLayout root holds one RecyclerView, going through
 * inflate, bind and a private constructor.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewDate;

  private FragmentDateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewDate) {
    this.rootView = rootView;
    this.recyclerviewDate = recyclerviewDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation; the view is attached afterwards by
   * addView, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, any failure reports R.id.recyclerview_date. rootView must be a
   * LinearLayout, or the cast in the return throws a ClassCastException.
   */
  @NonNull
  public static FragmentDateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerview_date;
      RecyclerView recyclerviewDate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewDate == null) {
        break missingId;
      }

      return new FragmentDateBinding((LinearLayout) rootView, recyclerviewDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
