/*
 * Binds the activity_subscribe layout to typed view references. inflate builds the view tree from
 * the layout resource, can attach it to a parent, and passes the root to bind. bind looks up eight
 * child views by id and keeps them in final fields. A null lookup stops binding with an exception,
 * so every public field of a returned instance is non-null. getRoot returns the root as a
 * ConstraintLayout.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.drarivel.quotation.dictionary.R;

/**
 * Holds the root plus one reference per bound child, all final and assigned once in the private
 * constructor.
 */
public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final RecyclerView rvThemes;

  @NonNull
  public final RelativeLayout subTitle;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView subTitle3;

  @NonNull
  public final TextView tvSelectedTime;

  @NonNull
  public final TimeWheelLayout wheelTime;

  /**
   * Private, so an instance can only come from bind, after each argument has passed its null
   * check.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnSubscribe, @NonNull RecyclerView rvThemes,
      @NonNull RelativeLayout subTitle, @NonNull TextView subTitle2, @NonNull TextView subTitle3,
      @NonNull TextView tvSelectedTime, @NonNull TimeWheelLayout wheelTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubscribe = btnSubscribe;
    this.rvThemes = rvThemes;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.subTitle3 = subTitle3;
    this.tvSelectedTime = tvSelectedTime;
    this.wheelTime = wheelTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the inflater has no parent from which to build layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but false keeps the
    // inflater from attaching. Attaching happens below, only on request. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block ends either by returning a binding or by break. Each step assigns id
    // before its lookup, so after a break id holds the view that was not found. Example: if
    // btn_close is found but btn_subscribe is not, the break leaves id equal to
    // R.id.btn_subscribe, and the later lookups never run.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.rv_themes;
      RecyclerView rvThemes = ViewBindings.findChildViewById(rootView, id);
      if (rvThemes == null) {
        break missingId;
      }

      id = R.id.sub_title;
      RelativeLayout subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sub_title2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.sub_title3;
      TextView subTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_selected_time;
      TextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      id = R.id.wheel_time;
      TimeWheelLayout wheelTime = ViewBindings.findChildViewById(rootView, id);
      if (wheelTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, btnClose, btnSubscribe,
          rvThemes, subTitle, subTitle2, subTitle3, tvSelectedTime, wheelTime);
    }
    // Converts the numeric id into its resource name, so the error names the view rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
