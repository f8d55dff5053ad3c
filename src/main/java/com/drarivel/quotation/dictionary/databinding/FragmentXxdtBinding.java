/*
 * Binds the fragment_xxdt layout, a LinearLayout root holding a CommonLearningMaps view, to one
 * typed field; an instance exists only if that child was found.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.learning.CommonLearningMaps;

public final class FragmentXxdtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonLearningMaps viewLearning;

  private FragmentXxdtBinding(@NonNull LinearLayout rootView,
      @NonNull CommonLearningMaps viewLearning) {
    this.rootView = rootView;
    this.viewLearning = viewLearning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXxdtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXxdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added to parent before binding.
    View root = inflater.inflate(R.layout.fragment_xxdt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXxdtBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.view_learning;
      // findChildViewById searches below the root, so an ID on the root itself would not count. A
      // view of another type under this ID fails with ClassCastException at this assignment.
      CommonLearningMaps viewLearning = ViewBindings.findChildViewById(rootView, id);
      if (viewLearning == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is handed a view that is not a
      // LinearLayout.
      return new FragmentXxdtBinding((LinearLayout) rootView, viewLearning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
