/*
 * Binds the activity_smart_review_no_data layout, whose RelativeLayout root is itself exposed as
 * llNone alongside two text views. inflate inflates the layout and passes the tree to bind. bind
 * reuses the root for llNone, looks up only tvErrorMsg and tvReviewBtn, and throws with the
 * missing view's resource name if either is absent.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySmartReviewNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout llNone;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvReviewBtn;

  private ActivitySmartReviewNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llNone, @NonNull TextView tvErrorMsg, @NonNull TextView tvReviewBtn) {
    this.rootView = rootView;
    this.llNone = llNone;
    this.tvErrorMsg = tvErrorMsg;
    this.tvReviewBtn = tvReviewBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartReviewNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartReviewNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_smart_review_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartReviewNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done for llNone: it is the root cast to RelativeLayout, so llNone and
      // getRoot() return the same object and this step never reaches the missing-id path.
      RelativeLayout llNone = (RelativeLayout) rootView;

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvReviewBtn;
      TextView tvReviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewBtn == null) {
        break missingId;
      }

      return new ActivitySmartReviewNoDataBinding((RelativeLayout) rootView, llNone, tvErrorMsg,
          tvReviewBtn);
    }
    // id still holds whichever of the two lookups failed, for example tvReviewBtn's id when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
