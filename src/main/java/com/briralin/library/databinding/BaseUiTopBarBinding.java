/*
 * Binds the base_ui_top_bar layout: a LinearLayout root with left, center and right areas holding
 * image and text children, plus a title TextView. bind looks up the children by id in a fixed
 * order and takes llTopBar from the root itself. The first missing id stops the lookups and is
 * reported by its resource name. inflate builds the layout, using the parent only for layout
 * params, and then hands the root to bind.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralin.library.R;

public final class BaseUiTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flayoutCenter;

  @NonNull
  public final LinearLayout flayoutLeft;

  @NonNull
  public final FrameLayout flayoutRight;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * This is the same object as rootView, since bind casts the root instead of searching for a
   * child with this id.
   */
  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTopbarTitle;

  private BaseUiTopBarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flayoutCenter,
      @NonNull LinearLayout flayoutLeft, @NonNull FrameLayout flayoutRight,
      @NonNull ImageView ivCenter, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LinearLayout llTopBar, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.flayoutCenter = flayoutCenter;
    this.flayoutLeft = flayoutLeft;
    this.flayoutRight = flayoutRight;
    this.ivCenter = ivCenter;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llTopBar = llTopBar;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseUiTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseUiTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_ui_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseUiTopBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. A break leaves id holding the id that failed. So if
    // flayoutCenter through ivRight are found but tvLeft is not, the message names the tvLeft
    // resource, and tvRight and tvTopbarTitle are never checked.
    missingId: {
      id = R.id.flayoutCenter;
      FrameLayout flayoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (flayoutCenter == null) {
        break missingId;
      }

      id = R.id.flayoutLeft;
      LinearLayout flayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (flayoutLeft == null) {
        break missingId;
      }

      id = R.id.flayoutRight;
      FrameLayout flayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (flayoutRight == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // No lookup happens here: the root is the top bar layout, so it is cast and reused. A root
      // that is not a LinearLayout throws ClassCastException before tvLeft is searched.
      LinearLayout llTopBar = (LinearLayout) rootView;

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTopbarTitle;
      TextView tvTopbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      // rootView and llTopBar receive the same LinearLayout object.
      return new BaseUiTopBarBinding((LinearLayout) rootView, flayoutCenter, flayoutLeft,
          flayoutRight, ivCenter, ivLeft, ivRight, llTopBar, tvLeft, tvRight, tvTopbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
