/*
 * Inflates the activity_ocr layout and holds typed references to its ConstraintLayout root and
 * twelve views: scroll and image areas, two RecyclerViews, an editable text field, buttons and
 * bars. Callers go through inflate, which always ends in bind, or call bind on a view they already
 * have. bind resolves the children in a fixed order, stops at the first id it cannot find and
 * throws with that id's resource name. The private constructor is reached only when every lookup
 * succeeds, so every public field is non-null after binding.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView bigImgShow;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSmallNext;

  @NonNull
  public final EditText etOcrResult;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLargeImage;

  /**
   * main is the root itself, not a child, so it needs no lookup, and main and getRoot return the
   * same view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvPdfPages;

  @NonNull
  public final RecyclerView rvThumbnails;

  @NonNull
  public final RelativeLayout selectedBottom;

  @NonNull
  public final RelativeLayout selectedTop;

  @NonNull
  public final View topViewBar;

  @NonNull
  public final TextView tvTitle;

  private ActivityOcrBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView bigImgShow, @NonNull TextView btnNext,
      @NonNull TextView btnSmallNext, @NonNull EditText etOcrResult, @NonNull ImageView ivBack,
      @NonNull ImageView ivLargeImage, @NonNull ConstraintLayout main,
      @NonNull RecyclerView rvPdfPages, @NonNull RecyclerView rvThumbnails,
      @NonNull RelativeLayout selectedBottom, @NonNull RelativeLayout selectedTop,
      @NonNull View topViewBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bigImgShow = bigImgShow;
    this.btnNext = btnNext;
    this.btnSmallNext = btnSmallNext;
    this.etOcrResult = etOcrResult;
    this.ivBack = ivBack;
    this.ivLargeImage = ivLargeImage;
    this.main = main;
    this.rvPdfPages = rvPdfPages;
    this.rvThumbnails = rvThumbnails;
    this.selectedBottom = selectedBottom;
    this.selectedTop = selectedTop;
    this.topViewBar = topViewBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root is returned instead of the parent; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it on the failing id; e.g. if et_ocr_result
    // is absent, the message names it even when iv_back or later views are also absent.
    missingId: {
      id = R.id.big_img_show;
      NestedScrollView bigImgShow = ViewBindings.findChildViewById(rootView, id);
      if (bigImgShow == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSmallNext;
      TextView btnSmallNext = ViewBindings.findChildViewById(rootView, id);
      if (btnSmallNext == null) {
        break missingId;
      }

      id = R.id.et_ocr_result;
      EditText etOcrResult = ViewBindings.findChildViewById(rootView, id);
      if (etOcrResult == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_large_image;
      ImageView ivLargeImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLargeImage == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence: a root that is not a ConstraintLayout throws
      // ClassCastException after the first six lookups pass and before the rest are tried.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv_pdf_pages;
      RecyclerView rvPdfPages = ViewBindings.findChildViewById(rootView, id);
      if (rvPdfPages == null) {
        break missingId;
      }

      id = R.id.rv_thumbnails;
      RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvThumbnails == null) {
        break missingId;
      }

      id = R.id.selected_bottom;
      RelativeLayout selectedBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectedBottom == null) {
        break missingId;
      }

      id = R.id.selected_top;
      RelativeLayout selectedTop = ViewBindings.findChildViewById(rootView, id);
      if (selectedTop == null) {
        break missingId;
      }

      // Typed as plain View, so any view class carrying this id is accepted.
      id = R.id.topViewBar;
      View topViewBar = ViewBindings.findChildViewById(rootView, id);
      if (topViewBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root is cast again here for
      // the private rootView field.
      return new ActivityOcrBinding((ConstraintLayout) rootView, bigImgShow, btnNext, btnSmallNext,
          etOcrResult, ivBack, ivLargeImage, main, rvPdfPages, rvThumbnails, selectedBottom,
          selectedTop, topViewBar, tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
