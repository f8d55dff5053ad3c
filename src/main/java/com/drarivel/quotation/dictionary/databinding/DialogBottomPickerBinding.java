/*
 * Connects dialog_bottom_picker to typed fields. inflate hands the inflated root to bind, which
 * looks up the three wheels and then cancel, confirm and title by their camelCase ids, stopping at
 * the first absent one. The binding is built only when all six are found, so every field is
 * non-null and fixed for the binding's life.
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
import com.drarivel.quotation.dictionary.ui.view.DatePickerView;

/**
 * Binds dialog_bottom_picker: three DatePickerView wheels with a title, cancel and confirm.
 */
public final class DialogBottomPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePickerView pickerView1;

  @NonNull
  public final DatePickerView pickerView2;

  @NonNull
  public final DatePickerView pickerView3;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private DialogBottomPickerBinding(@NonNull LinearLayout rootView,
      @NonNull DatePickerView pickerView1, @NonNull DatePickerView pickerView2,
      @NonNull DatePickerView pickerView3, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.pickerView1 = pickerView1;
    this.pickerView2 = pickerView2;
    this.pickerView3 = pickerView3;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens once, below.
    View root = inflater.inflate(R.layout.dialog_bottom_picker, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomPickerBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view is reported by its name.
    int id;
    // The labeled block routes every failed lookup to one throw. Lookups run in field order, so if
    // pickerView2 and tvTitle are both absent, the message names pickerView2.
    missingId: {
      id = R.id.pickerView1;
      // The result is cast to DatePickerView on assignment. A view of another class under
      // pickerView1 therefore throws ClassCastException rather than being reported as missing.
      DatePickerView pickerView1 = ViewBindings.findChildViewById(rootView, id);
      if (pickerView1 == null) {
        break missingId;
      }

      id = R.id.pickerView2;
      DatePickerView pickerView2 = ViewBindings.findChildViewById(rootView, id);
      if (pickerView2 == null) {
        break missingId;
      }

      id = R.id.pickerView3;
      DatePickerView pickerView3 = ViewBindings.findChildViewById(rootView, id);
      if (pickerView3 == null) {
        break missingId;
      }

      // The buttons and title here use camelCase ids such as tvCancel, so the ids in the layout
      // must be spelled exactly that way.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // tvTitle is checked last, so reaching the return below means all six ids resolved.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new DialogBottomPickerBinding((LinearLayout) rootView, pickerView1, pickerView2,
          pickerView3, tvCancel, tvConfirm, tvTitle);
    }
    // getResourceName resolves the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
