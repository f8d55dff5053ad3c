/*
 * Binds the smart-review answer layout, whose root is a MaterialCardView holding a content
 * RelativeLayout, two RecyclerViews and an included no-data layout. bind resolves the children in
 * order. The root view of the included layout is wrapped in its own
 * ActivitySmartReviewNoDataBinding, so that part is reached through the fields of includeNoData
 * rather than through views of this class.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.drarivel.quotation.dictionary.R;

public final class ActivitySmartReviewAnswerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds a nested binding object rather than a View; it is built from the view found under
   * R.id.includeNoData.
   */
  @NonNull
  public final ActivitySmartReviewNoDataBinding includeNoData;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RecyclerView rvH;

  @NonNull
  public final RecyclerView rvV;

  private ActivitySmartReviewAnswerBinding(@NonNull MaterialCardView rootView,
      @NonNull ActivitySmartReviewNoDataBinding includeNoData, @NonNull RelativeLayout rlContent,
      @NonNull RecyclerView rvH, @NonNull RecyclerView rvV) {
    this.rootView = rootView;
    this.includeNoData = includeNoData;
    this.rlContent = rlContent;
    this.rvH = rvH;
    this.rvV = rvV;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartReviewAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartReviewAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_smart_review_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartReviewAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      // The nested bind runs before rlContent, rvH and rvV are looked up, so any exception it
      // throws for its own missing views leaves this method first.
      ActivitySmartReviewNoDataBinding binding_includeNoData = ActivitySmartReviewNoDataBinding.bind(includeNoData);

      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rvH;
      RecyclerView rvH = ViewBindings.findChildViewById(rootView, id);
      if (rvH == null) {
        break missingId;
      }

      id = R.id.rvV;
      RecyclerView rvV = ViewBindings.findChildViewById(rootView, id);
      if (rvV == null) {
        break missingId;
      }

      // The root passed in must be a MaterialCardView; any other type throws ClassCastException at
      // this cast.
      return new ActivitySmartReviewAnswerBinding((MaterialCardView) rootView,
          binding_includeNoData, rlContent, rvH, rvV);
    }
    // id still holds the first lookup that failed, for example R.id.rvV when rvV is the only view
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
