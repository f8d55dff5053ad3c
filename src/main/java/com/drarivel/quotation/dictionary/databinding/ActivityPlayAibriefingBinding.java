/*
 * Inflates the activity_play_aibriefing layout and holds typed references to its ConstraintLayout
 * root and eight child views: two image buttons, a MaterialCardView with an image and a name, a
 * toolbar view, a title bar and a title text. inflate always ends in bind, which resolves each
 * child by id in a fixed order, stops at the first one it cannot find and throws with that id's
 * resource name. The private constructor runs only after every lookup succeeds, so all public
 * fields are non-null once a binding exists.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.drarivel.quotation.dictionary.R;

public final class ActivityPlayAibriefingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final MaterialCardView playUserCd;

  @NonNull
  public final ImageView playUserHead;

  @NonNull
  public final TextView playUserName;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View toolbarPlay;

  @NonNull
  public final RelativeLayout toolbarPlayTitle;

  @NonNull
  public final TextView tvPlayTitle;

  private ActivityPlayAibriefingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnShare,
      @NonNull MaterialCardView playUserCd, @NonNull ImageView playUserHead,
      @NonNull TextView playUserName, @NonNull View toolbarPlay,
      @NonNull RelativeLayout toolbarPlayTitle, @NonNull TextView tvPlayTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.playUserCd = playUserCd;
    this.playUserHead = playUserHead;
    this.playUserName = playUserName;
    this.toolbarPlay = toolbarPlay;
    this.toolbarPlayTitle = toolbarPlayTitle;
    this.tvPlayTitle = tvPlayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayAibriefingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayAibriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_play_aibriefing, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayAibriefingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it on the failing view; e.g. if playUserCd
    // is missing, the message names playUserCd even when playUserHead is missing as well.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.playUserCd;
      // The lookup result is typed as MaterialCardView, which ties the view with this id to the
      // Material components library.
      MaterialCardView playUserCd = ViewBindings.findChildViewById(rootView, id);
      if (playUserCd == null) {
        break missingId;
      }

      id = R.id.playUserHead;
      ImageView playUserHead = ViewBindings.findChildViewById(rootView, id);
      if (playUserHead == null) {
        break missingId;
      }

      id = R.id.playUserName;
      TextView playUserName = ViewBindings.findChildViewById(rootView, id);
      if (playUserName == null) {
        break missingId;
      }

      id = R.id.toolbarPlay;
      View toolbarPlay = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPlay == null) {
        break missingId;
      }

      id = R.id.toolbarPlayTitle;
      RelativeLayout toolbarPlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPlayTitle == null) {
        break missingId;
      }

      id = R.id.tvPlayTitle;
      TextView tvPlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityPlayAibriefingBinding((ConstraintLayout) rootView, btnBack, btnShare,
          playUserCd, playUserHead, playUserName, toolbarPlay, toolbarPlayTitle, tvPlayTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
