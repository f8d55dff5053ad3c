/*
 * Inflates the activity_ocr_merge layout and keeps typed references to its ConstraintLayout root
 * and five child views: two bars, an action button, an editable text field and a back image.
 * inflate always ends in bind, which looks up each child by id in a fixed order and throws on the
 * first id it cannot find. Because the private constructor runs only after every lookup succeeds,
 * each public field is non-null once a binding exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityOcrMergeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final EditText etAllOcrResults;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityOcrMergeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull TextView btnAction,
      @NonNull EditText etAllOcrResults, @NonNull ImageView ivBack,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAction = btnAction;
    this.etAllOcrResults = etAllOcrResults;
    this.ivBack = ivBack;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back rather than the parent; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_ocr_merge, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrMergeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is reassigned before each lookup and so names the failing view after a break; e.g. with
    // bottom_bar present and btn_action missing, the message names btn_action and the later three
    // ids are never checked.
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.et_all_ocr_results;
      EditText etAllOcrResults = ViewBindings.findChildViewById(rootView, id);
      if (etAllOcrResults == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a ConstraintLayout, but only after
      // all five children were found.
      return new ActivityOcrMergeBinding((ConstraintLayout) rootView, bottomBar, btnAction,
          etAllOcrResults, ivBack, topBar);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
