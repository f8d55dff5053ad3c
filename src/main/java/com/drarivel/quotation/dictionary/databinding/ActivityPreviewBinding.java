/*
 * Inflates the activity_preview layout and keeps typed references to its LinearLayout root and
 * four child views: a CheckBox, a top-area view, a back image and a ViewPager2. inflate always
 * ends in bind, which looks up each child by id in a fixed order and throws on the first id it
 * cannot find. The private constructor runs only after all lookups succeed, so every public field
 * is non-null once a binding exists.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarivel.quotation.dictionary.R;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  /**
   * Plain View type, so any view class with this id is accepted.
   */
  @NonNull
  public final View imgPickerTopArea;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewPager2 vpImages;

  private ActivityPreviewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull View imgPickerTopArea, @NonNull ImageView ivBack, @NonNull ViewPager2 vpImages) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.imgPickerTopArea = imgPickerTopArea;
    this.ivBack = ivBack;
    this.vpImages = vpImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned rather than the parent, while the parent can
    // still supply layout params.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is reassigned before each lookup and so names the failing view after a break; e.g. with
    // cb_select found and imgPickerTopArea missing, the message names imgPickerTopArea.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.imgPickerTopArea;
      View imgPickerTopArea = ViewBindings.findChildViewById(rootView, id);
      if (imgPickerTopArea == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.vp_images;
      ViewPager2 vpImages = ViewBindings.findChildViewById(rootView, id);
      if (vpImages == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four children
      // were found.
      return new ActivityPreviewBinding((LinearLayout) rootView, cbSelect, imgPickerTopArea, ivBack,
          vpImages);
    }
    // getResourceName returns the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
