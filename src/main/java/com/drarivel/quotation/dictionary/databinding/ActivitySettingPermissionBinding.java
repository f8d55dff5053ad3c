/*
 * Binds one inflated activity_setting_permission layout with eighteen required child views: seven
 * ConstraintLayouts, five ImageViews, an ImageButton, a Material SwitchMaterial, three TextViews
 * and a plain View. Either inflate overload builds the tree and calls bind, which finds each id in
 * the same order as the fields. It calls the private constructor only after all eighteen are
 * found, so an instance never holds a null view. The fields are final and set once, and the class
 * keeps no other state.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingPermissionBinding implements ViewBinding {
  /**
   * Private; reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the seven ConstraintLayout fields must be a ConstraintLayout or a subclass in the
   * layout. Another class under its id throws ClassCastException in bind, not the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout clAlbum;

  @NonNull
  public final ConstraintLayout clCamera;

  @NonNull
  public final ConstraintLayout clDataPermission;

  @NonNull
  public final ConstraintLayout clMicrophone;

  @NonNull
  public final ConstraintLayout clNotice;

  @NonNull
  public final ConstraintLayout clPosition;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * The five fields ending in Right are ImageViews, while ivBack is an ImageButton; the layout
   * must match each declared type.
   */
  @NonNull
  public final ImageView ivAlbumRight;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageView ivCameraRight;

  @NonNull
  public final ImageView ivMicrophoneRight;

  @NonNull
  public final ImageView ivNoticeRight;

  @NonNull
  public final ImageView ivPositionRight;

  /**
   * Held as SwitchMaterial from the Material Components library, so the layout must declare that
   * class, or a subclass, for this id.
   */
  @NonNull
  public final SwitchMaterial switchPermission;

  @NonNull
  public final TextView tvDataPermission;

  @NonNull
  public final TextView tvPersonal;

  @NonNull
  public final TextView tvSystemPermission;

  /**
   * Plain View type; any widget under this id is accepted.
   */
  @NonNull
  public final View viewDividing;

  /**
   * Takes the root plus the eighteen views in field order. bind is the only caller and passes
   * nothing null.
   */
  private ActivitySettingPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlbum, @NonNull ConstraintLayout clCamera,
      @NonNull ConstraintLayout clDataPermission, @NonNull ConstraintLayout clMicrophone,
      @NonNull ConstraintLayout clNotice, @NonNull ConstraintLayout clPosition,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivAlbumRight,
      @NonNull ImageButton ivBack, @NonNull ImageView ivCameraRight,
      @NonNull ImageView ivMicrophoneRight, @NonNull ImageView ivNoticeRight,
      @NonNull ImageView ivPositionRight, @NonNull SwitchMaterial switchPermission,
      @NonNull TextView tvDataPermission, @NonNull TextView tvPersonal,
      @NonNull TextView tvSystemPermission, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clAlbum = clAlbum;
    this.clCamera = clCamera;
    this.clDataPermission = clDataPermission;
    this.clMicrophone = clMicrophone;
    this.clNotice = clNotice;
    this.clPosition = clPosition;
    this.clTopBar = clTopBar;
    this.ivAlbumRight = ivAlbumRight;
    this.ivBack = ivBack;
    this.ivCameraRight = ivCameraRight;
    this.ivMicrophoneRight = ivMicrophoneRight;
    this.ivNoticeRight = ivNoticeRight;
    this.ivPositionRight = ivPositionRight;
    this.switchPermission = switchPermission;
    this.tvDataPermission = tvDataPermission;
    this.tvPersonal = tvPersonal;
    this.tvSystemPermission = tvSystemPermission;
    this.viewDividing = viewDividing;
  }

  /**
   * Returns the root stored at construction, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  public static ActivitySettingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so LayoutInflater returns this layout's root, not parent. A given
    // parent only supplies layout params here and is attached to by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree holding these ids under a ConstraintLayout root, e.g. one inflated elsewhere.
   * A different root class fails at the cast in the return.
   */
  @NonNull
  public static ActivitySettingPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Eighteen checks run in field order, and the first failure breaks out with id left at that
    // view's id. E.g. with ivBack and switchPermission both absent, the ivBack check breaks first
    // and the message names ivBack; switchPermission is never looked up.
    missingId: {
      id = R.id.clAlbum;
      ConstraintLayout clAlbum = ViewBindings.findChildViewById(rootView, id);
      if (clAlbum == null) {
        break missingId;
      }

      id = R.id.clCamera;
      ConstraintLayout clCamera = ViewBindings.findChildViewById(rootView, id);
      if (clCamera == null) {
        break missingId;
      }

      id = R.id.clDataPermission;
      ConstraintLayout clDataPermission = ViewBindings.findChildViewById(rootView, id);
      if (clDataPermission == null) {
        break missingId;
      }

      id = R.id.clMicrophone;
      ConstraintLayout clMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (clMicrophone == null) {
        break missingId;
      }

      id = R.id.clNotice;
      ConstraintLayout clNotice = ViewBindings.findChildViewById(rootView, id);
      if (clNotice == null) {
        break missingId;
      }

      id = R.id.clPosition;
      ConstraintLayout clPosition = ViewBindings.findChildViewById(rootView, id);
      if (clPosition == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ivAlbumRight;
      ImageView ivAlbumRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumRight == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCameraRight;
      ImageView ivCameraRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraRight == null) {
        break missingId;
      }

      id = R.id.ivMicrophoneRight;
      ImageView ivMicrophoneRight = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophoneRight == null) {
        break missingId;
      }

      id = R.id.ivNoticeRight;
      ImageView ivNoticeRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeRight == null) {
        break missingId;
      }

      id = R.id.ivPositionRight;
      ImageView ivPositionRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPositionRight == null) {
        break missingId;
      }

      // The lookup result is cast to SwitchMaterial on assignment, so a plain Switch or a
      // SwitchCompat under this id fails with ClassCastException.
      id = R.id.switchPermission;
      SwitchMaterial switchPermission = ViewBindings.findChildViewById(rootView, id);
      if (switchPermission == null) {
        break missingId;
      }

      id = R.id.tvDataPermission;
      TextView tvDataPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPermission == null) {
        break missingId;
      }

      id = R.id.tvPersonal;
      TextView tvPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonal == null) {
        break missingId;
      }

      id = R.id.tvSystemPermission;
      TextView tvSystemPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemPermission == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a ConstraintLayout; this is the only
      // point where rootView's own class is checked.
      return new ActivitySettingPermissionBinding((ConstraintLayout) rootView, clAlbum, clCamera,
          clDataPermission, clMicrophone, clNotice, clPosition, clTopBar, ivAlbumRight, ivBack,
          ivCameraRight, ivMicrophoneRight, ivNoticeRight, ivPositionRight, switchPermission,
          tvDataPermission, tvPersonal, tvSystemPermission, viewDividing);
    }
    // Reached only after a break. getResourceName turns the numeric id into the package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
