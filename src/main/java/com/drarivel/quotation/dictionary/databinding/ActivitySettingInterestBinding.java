/*
 * Binds one inflated activity_setting_interest layout, holding its root and seven required child
 * views as final typed fields. Both inflate overloads hand the new tree to bind, which checks the
 * ids one after another. It calls the private constructor only when all are found; otherwise it
 * throws, naming the first missing id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingInterestBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * Declared as ImageButton. An ImageView or other class under this id makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvSelectedNum;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Typed as View, so it accepts any widget class under viewDividing.
   */
  @NonNull
  public final View viewDividing;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private ActivitySettingInterestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageButton ivBack,
      @NonNull RecyclerView rvMenu, @NonNull TextView tvSelectedNum, @NonNull TextView tvSkip,
      @NonNull TextView tvSubmit, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.rvMenu = rvMenu;
    this.tvSelectedNum = tvSelectedNum;
    this.tvSkip = tvSkip;
    this.tvSubmit = tvSubmit;
    this.viewDividing = viewDividing;
  }

  /**
   * Always returns the same root object that was passed to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root; the caller must add it to a window or parent itself.
   */
  @NonNull
  public static ActivitySettingInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout root even when parent is given. A
    // true attachToParent then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_setting_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout containing
   * all seven ids.
   */
  @NonNull
  public static ActivitySettingInterestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A missing tvSkip, for example, stops the checks there: tvSubmit and viewDividing are never
    // looked up, and the error names tvSkip.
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

      id = R.id.rvMenu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.tvSelectedNum;
      TextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      return new ActivitySettingInterestBinding((ConstraintLayout) rootView, clTopBar, ivBack,
          rvMenu, tvSelectedNum, tvSkip, tvSubmit, viewDividing);
    }
    // Turns the numeric id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
