/*
 * Holds typed references to the views of the activity_image_picker layout, whose root is a
 * LinearLayout. inflate builds the layout, optionally adds it to a parent, and hands the root to
 * bind. bind resolves nine children by id, one after another. If any of them is missing, bind
 * throws a NullPointerException that names that id instead of returning a partly filled binding.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityImagePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView imgBtnBack;

  @NonNull
  public final View imgPickerTopArea;

  @NonNull
  public final View paddingView;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvImagesChecked;

  @NonNull
  public final Spinner spinnerAlbum;

  @NonNull
  public final RelativeLayout topRylayout;

  @NonNull
  public final TextView tvSelectedCount;

  /**
   * This constructor is private and is reached only from bind, once all nine lookups have
   * succeeded.
   */
  private ActivityImagePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNext,
      @NonNull ImageView imgBtnBack, @NonNull View imgPickerTopArea, @NonNull View paddingView,
      @NonNull RecyclerView rvImages, @NonNull RecyclerView rvImagesChecked,
      @NonNull Spinner spinnerAlbum, @NonNull RelativeLayout topRylayout,
      @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgBtnBack = imgBtnBack;
    this.imgPickerTopArea = imgPickerTopArea;
    this.paddingView = paddingView;
    this.rvImages = rvImages;
    this.rvImagesChecked = rvImagesChecked;
    this.spinnerAlbum = spinnerAlbum;
    this.topRylayout = topRylayout;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form gives no parent and no attachment, so the caller must attach the
    // returned root itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind needs. Adding the root to the parent is done separately below.
    View root = inflater.inflate(R.layout.activity_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePickerBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Lookups run in this order, so when several views are missing, the error names the first one
    // in this sequence, starting with btnNext.
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgBtnBack;
      ImageView imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.imgPickerTopArea;
      // imgPickerTopArea and paddingView are typed as plain View, so any widget type in the layout
      // satisfies these two lookups.
      View imgPickerTopArea = ViewBindings.findChildViewById(rootView, id);
      if (imgPickerTopArea == null) {
        break missingId;
      }

      id = R.id.paddingView;
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvImagesChecked;
      RecyclerView rvImagesChecked = ViewBindings.findChildViewById(rootView, id);
      if (rvImagesChecked == null) {
        break missingId;
      }

      id = R.id.spinnerAlbum;
      Spinner spinnerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAlbum == null) {
        break missingId;
      }

      id = R.id.topRylayout;
      RelativeLayout topRylayout = ViewBindings.findChildViewById(rootView, id);
      if (topRylayout == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A different root type would throw a
      // ClassCastException here even though every child was found.
      return new ActivityImagePickerBinding((LinearLayout) rootView, btnNext, imgBtnBack,
          imgPickerTopArea, paddingView, rvImages, rvImagesChecked, spinnerAlbum, topRylayout,
          tvSelectedCount);
    }
    // The break leaves id set to the missing view's id, so the message reports exactly which child
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
