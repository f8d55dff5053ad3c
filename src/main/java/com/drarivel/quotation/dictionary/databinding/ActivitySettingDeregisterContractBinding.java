/*
 * Maps the views of the activity_setting_deregister_contract layout onto typed fields. inflate
 * creates the layout and passes its root to bind, which looks up six required children by id in
 * order. bind throws at the first missing child, or else builds the object from all six, whose
 * root getRoot returns afterwards.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingDeregisterContractBinding implements ViewBinding {
  /**
   * Root view of the layout. bind casts it to ConstraintLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageButton ivBack;

  /**
   * Held as an ImageView. The widget in the layout must be compatible with this type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final View viewDividing;

  /**
   * Private, so every instance comes from bind with all views already checked for null.
   */
  private ActivitySettingDeregisterContractBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageButton ivBack, @NonNull ImageView ivSure,
      @NonNull TextView tvContent, @NonNull TextView tvNext, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.ivSure = ivSure;
    this.tvContent = tvContent;
    this.tvNext = tvNext;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingDeregisterContractBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingDeregisterContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Attaching is done below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_setting_deregister_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingDeregisterContractBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup leaves this block with id naming the absent view. With ivSure and
    // tvNext both missing, the error names ivSure, because it is checked first.
    missingId: {
      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      // A plain View type, so any widget with this id is accepted.
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // Only reached after all six views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivitySettingDeregisterContractBinding((ConstraintLayout) rootView, clTopBar,
          ivBack, ivSure, tvContent, tvNext, viewDividing);
    }
    // Resolves the id to a name such as "com.drarivel.quotation.dictionary:id/ivSure" so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view at bind time rather than through a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
