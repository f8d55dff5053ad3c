/*
 * Binds the activity_verification_code layout, whose root is a LinearLayout. The binding holds six
 * CodeEditText fields, a plain View, and two TextViews. inflate creates the tree and calls bind.
 * bind looks up each child by id in order, and any lookup that returns null aborts with an
 * exception naming that id. A returned binding therefore has every field set. Its final fields
 * keep those references for the binding's lifetime.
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
import com.drarivel.quotation.dictionary.ui.view.CodeEditText;

/**
 * The six CodeEditText fields are separate, named members rather than an array; code that handles
 * them together must list each one.
 */
public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CodeEditText etCode1;

  @NonNull
  public final CodeEditText etCode2;

  @NonNull
  public final CodeEditText etCode3;

  @NonNull
  public final CodeEditText etCode4;

  @NonNull
  public final CodeEditText etCode5;

  @NonNull
  public final CodeEditText etCode6;

  /**
   * Declared as plain View, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View topBarLayout;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTel;

  /**
   * Private so every instance passes through bind's null checks first.
   */
  private ActivityVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull CodeEditText etCode1, @NonNull CodeEditText etCode2, @NonNull CodeEditText etCode3,
      @NonNull CodeEditText etCode4, @NonNull CodeEditText etCode5, @NonNull CodeEditText etCode6,
      @NonNull View topBarLayout, @NonNull TextView tvRetry, @NonNull TextView tvTel) {
    this.rootView = rootView;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.topBarLayout = topBarLayout;
    this.tvRetry = tvRetry;
    this.tvTel = tvTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then attaches only if asked. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each lookup, so after a break it names the first view not found.
    // Example: if etCode1 through etCode3 resolve and etCode4 does not, the block exits with id
    // equal to R.id.etCode4. etCode5 onward are not searched.
    missingId: {
      id = R.id.etCode1;
      CodeEditText etCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etCode1 == null) {
        break missingId;
      }

      id = R.id.etCode2;
      CodeEditText etCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etCode2 == null) {
        break missingId;
      }

      id = R.id.etCode3;
      CodeEditText etCode3 = ViewBindings.findChildViewById(rootView, id);
      if (etCode3 == null) {
        break missingId;
      }

      id = R.id.etCode4;
      CodeEditText etCode4 = ViewBindings.findChildViewById(rootView, id);
      if (etCode4 == null) {
        break missingId;
      }

      id = R.id.etCode5;
      CodeEditText etCode5 = ViewBindings.findChildViewById(rootView, id);
      if (etCode5 == null) {
        break missingId;
      }

      id = R.id.etCode6;
      CodeEditText etCode6 = ViewBindings.findChildViewById(rootView, id);
      if (etCode6 == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvTel;
      TextView tvTel = ViewBindings.findChildViewById(rootView, id);
      if (tvTel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ActivityVerificationCodeBinding((LinearLayout) rootView, etCode1, etCode2, etCode3,
          etCode4, etCode5, etCode6, topBarLayout, tvRetry, tvTel);
    }
    // Produces the id's resource name, so the message shows a name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports one view only, the earliest missing one in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
