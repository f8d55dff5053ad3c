/*
 * Binds one inflated activity_setting_font layout. Either inflate overload builds the view tree
 * and passes it to bind, which finds eight required child views by id and hands them, with the
 * root, to the private constructor. One of them is the app's own FontSizeSliderView, so the layout
 * must declare that class under its id. The instance keeps only these final references and does no
 * further work.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.FontSizeSliderView;

public final class ActivitySettingFontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View; any widget under this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Held as the custom slider type, so callers can use its own methods directly. A different view
   * class under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final FontSizeSliderView fontSlider;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores views that bind has already checked for null; bind is the only caller.
   */
  private ActivitySettingFontBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FontSizeSliderView fontSlider, @NonNull ImageButton ivBack,
      @NonNull TextView tvAppName, @NonNull TextView tvPreview, @NonNull TextView tvSave,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.fontSlider = fontSlider;
    this.ivBack = ivBack;
    this.tvAppName = tvAppName;
    this.tvPreview = tvPreview;
    this.tvSave = tvSave;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  public static ActivitySettingFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView. Inflating detached first keeps the
   * returned view as the layout root, which bind requires.
   */
  @NonNull
  public static ActivitySettingFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any inflated copy of this layout can be passed. A root that is not a ConstraintLayout fails at
   * the cast in the return.
   */
  @NonNull
  public static ActivitySettingFontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A break leaves id at the first view that was not found. E.g. with both tvSave and tvTitle
    // absent, the tvSave check breaks first and the error names tvSave.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fontSlider;
      FontSizeSliderView fontSlider = ViewBindings.findChildViewById(rootView, id);
      if (fontSlider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Uses the id tv_app_name while the field is tvAppName, the one id here not spelled like its
      // field; renaming either side means changing this line to match.
      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivitySettingFontBinding((ConstraintLayout) rootView, divider, fontSlider,
          ivBack, tvAppName, tvPreview, tvSave, tvTip, tvTitle);
    }
    // Runs only after a break; the resource name identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
