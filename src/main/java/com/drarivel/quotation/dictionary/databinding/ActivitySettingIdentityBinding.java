/*
 * Binds one inflated activity_setting_identity layout, giving typed final access to its root and
 * five required child views. Both inflate overloads end in bind, which looks up each id in a fixed
 * order. It either builds the binding through the private constructor or throws, naming the first
 * id it could not find.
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

public final class ActivitySettingIdentityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageButton ivBack;

  /**
   * Typed as RecyclerView; the view under this id must be a RecyclerView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View viewDividing;

  /**
   * Called only from bind, once all five lookups have succeeded.
   */
  private ActivitySettingIdentityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageButton ivBack,
      @NonNull RecyclerView rvMenu, @NonNull TextView tvTips, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.rvMenu = rvMenu;
    this.tvTips = tvTips;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params and
   * stays detached.
   */
  @NonNull
  public static ActivitySettingIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is left false so the returned view is
    // the layout root that bind expects; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ConstraintLayout fails at the cast when the binding is built.
   */
  @NonNull
  public static ActivitySettingIdentityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // When several views are missing, the lookup order decides which one is reported: clTopBar is
    // checked first and viewDividing last.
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

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      return new ActivitySettingIdentityBinding((ConstraintLayout) rootView, clTopBar, ivBack,
          rvMenu, tvTips, viewDividing);
    }
    // Reached only through a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
