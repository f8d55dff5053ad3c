/*
 * Holds final references to the twelve child views of layout_feedback_report: ten TextViews and
 * two LinearLayouts under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * pass the root to bind, and an already inflated root can go to bind directly. bind resolves the
 * ids in one fixed order and constructs the object only when all twelve are present; otherwise the
 * first absent id is named in a NullPointerException. Once built, the object keeps the same view
 * references for its lifetime.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutFeedbackReportBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAverage;

  @NonNull
  public final TextView btnGood;

  @NonNull
  public final TextView btnModerate;

  @NonNull
  public final TextView btnPoor;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView btnTooLittle;

  @NonNull
  public final TextView btnTooMuch;

  @NonNull
  public final TextView fdContentQuality;

  @NonNull
  public final TextView fdTitle;

  @NonNull
  public final TextView fdTitleContent;

  @NonNull
  public final LinearLayout toggleQuality;

  @NonNull
  public final LinearLayout toggleQuantity;

  /**
   * Many parameters share the TextView type, so the argument order in bind must match this
   * parameter order exactly. Swapping two of them still compiles but points the fields at the
   * wrong views.
   */
  private LayoutFeedbackReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAverage, @NonNull TextView btnGood, @NonNull TextView btnModerate,
      @NonNull TextView btnPoor, @NonNull TextView btnSubmit, @NonNull TextView btnTooLittle,
      @NonNull TextView btnTooMuch, @NonNull TextView fdContentQuality, @NonNull TextView fdTitle,
      @NonNull TextView fdTitleContent, @NonNull LinearLayout toggleQuality,
      @NonNull LinearLayout toggleQuantity) {
    this.rootView = rootView;
    this.btnAverage = btnAverage;
    this.btnGood = btnGood;
    this.btnModerate = btnModerate;
    this.btnPoor = btnPoor;
    this.btnSubmit = btnSubmit;
    this.btnTooLittle = btnTooLittle;
    this.btnTooMuch = btnTooMuch;
    this.fdContentQuality = fdContentQuality;
    this.fdTitle = fdTitle;
    this.fdTitleContent = fdTitleContent;
    this.toggleQuality = toggleQuality;
    this.toggleQuantity = toggleQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the inflated ConstraintLayout itself. The
    // parent, if any, only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.layout_feedback_report, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent. The one-argument overload never takes it because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackReportBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The views are checked in field order, from btnAverage through toggleQuantity, and the first
    // null exits with id set to that view. For example, if the first seven resolve but
    // fdContentQuality does not, id is R.id.fdContentQuality and the remaining four are never
    // looked up.
    missingId: {
      id = R.id.btnAverage;
      TextView btnAverage = ViewBindings.findChildViewById(rootView, id);
      if (btnAverage == null) {
        break missingId;
      }

      id = R.id.btnGood;
      TextView btnGood = ViewBindings.findChildViewById(rootView, id);
      if (btnGood == null) {
        break missingId;
      }

      id = R.id.btnModerate;
      TextView btnModerate = ViewBindings.findChildViewById(rootView, id);
      if (btnModerate == null) {
        break missingId;
      }

      id = R.id.btnPoor;
      TextView btnPoor = ViewBindings.findChildViewById(rootView, id);
      if (btnPoor == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnTooLittle;
      TextView btnTooLittle = ViewBindings.findChildViewById(rootView, id);
      if (btnTooLittle == null) {
        break missingId;
      }

      id = R.id.btnTooMuch;
      TextView btnTooMuch = ViewBindings.findChildViewById(rootView, id);
      if (btnTooMuch == null) {
        break missingId;
      }

      id = R.id.fdContentQuality;
      TextView fdContentQuality = ViewBindings.findChildViewById(rootView, id);
      if (fdContentQuality == null) {
        break missingId;
      }

      id = R.id.fdTitle;
      TextView fdTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdTitle == null) {
        break missingId;
      }

      id = R.id.fdTitleContent;
      TextView fdTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (fdTitleContent == null) {
        break missingId;
      }

      // The two toggle containers are LinearLayouts. A view of another type under these ids would
      // fail at assignment with ClassCastException, not with the missing-view error.
      id = R.id.toggleQuality;
      LinearLayout toggleQuality = ViewBindings.findChildViewById(rootView, id);
      if (toggleQuality == null) {
        break missingId;
      }

      id = R.id.toggleQuantity;
      LinearLayout toggleQuantity = ViewBindings.findChildViewById(rootView, id);
      if (toggleQuantity == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root must be a ConstraintLayout for
      // this cast to pass.
      return new LayoutFeedbackReportBinding((ConstraintLayout) rootView, btnAverage, btnGood,
          btnModerate, btnPoor, btnSubmit, btnTooLittle, btnTooMuch, fdContentQuality, fdTitle,
          fdTitleContent, toggleQuality, toggleQuantity);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
