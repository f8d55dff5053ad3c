/*
 * Binds the we_dialog_normal layout: a LinearLayout root, also exposed as parentPanel, with title
 * and text TextViews, negative and positive button TextViews and a divider View. inflate builds
 * the tree and hands it to bind. bind casts the root, looks up the five children by id in a fixed
 * order, and throws with the resource name of the first id it fails to find.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralin.library.R;

public final class WeDialogNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView weBtnNegative;

  @NonNull
  public final TextView weBtnPositive;

  /**
   * This field is typed as a plain View, so bind accepts a view of any type with this id.
   */
  @NonNull
  public final View weNormalDivider;

  @NonNull
  public final TextView weTvText;

  @NonNull
  public final TextView weTvTitle;

  private WeDialogNormalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentPanel,
      @NonNull TextView weBtnNegative, @NonNull TextView weBtnPositive,
      @NonNull View weNormalDivider, @NonNull TextView weTvText, @NonNull TextView weTvTitle) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.weBtnNegative = weBtnNegative;
    this.weBtnPositive = weBtnPositive;
    this.weNormalDivider = weNormalDivider;
    this.weTvText = weTvText;
    this.weTvTitle = weTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeDialogNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeDialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.we_dialog_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeDialogNormalBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error. A layout missing both we_tv_text and we_tv_title reports
    // we_tv_text, the earlier lookup, because the break happens there.
    missingId: {
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.we_btn_negative;
      TextView weBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (weBtnNegative == null) {
        break missingId;
      }

      id = R.id.we_btn_positive;
      TextView weBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (weBtnPositive == null) {
        break missingId;
      }

      id = R.id.we_normal_divider;
      View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
      if (weNormalDivider == null) {
        break missingId;
      }

      id = R.id.we_tv_text;
      TextView weTvText = ViewBindings.findChildViewById(rootView, id);
      if (weTvText == null) {
        break missingId;
      }

      id = R.id.we_tv_title;
      TextView weTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (weTvTitle == null) {
        break missingId;
      }

      // rootView and parentPanel receive the same LinearLayout object.
      return new WeDialogNormalBinding((LinearLayout) rootView, parentPanel, weBtnNegative,
          weBtnPositive, weNormalDivider, weTvText, weTvTitle);
    }
    // getResourceName converts the failed id to its package:type/name form. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
