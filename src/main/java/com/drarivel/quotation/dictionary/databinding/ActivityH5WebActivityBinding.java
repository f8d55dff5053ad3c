/*
 * Binds a layout built around a WebView. The inflate overloads build the tree from
 * R.layout.activity_h5_web_activity and always finish through bind. bind finds ten child views by
 * id, among them the WebView, a ProgressBar, a ConstraintLayout title bar and an error panel with
 * two TextViews, and keeps them with the LinearLayout root. The result is either a binding with
 * every field set or a NullPointerException that names the first absent id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityH5WebActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llErrorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rlTitleBar;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Private and called only from bind, after every argument has been found, so no null checks are
   * repeated here.
   */
  private ActivityH5WebActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivShare, @NonNull LinearLayout llErrorView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rlTitleBar,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvRetry, @NonNull TextView tvTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.llErrorView = llErrorView;
    this.progressBar = progressBar;
    this.rlTitleBar = rlTitleBar;
    this.tvErrorMsg = tvErrorMsg;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no LayoutParams from a parent.
   */
  @NonNull
  public static ActivityH5WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies LayoutParams during inflation; attaching is done separately
   * with addView. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityH5WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_h5_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten ids in the listed order and stops at the first null, so when several are
   * missing only the earliest is reported. Each lookup result is assigned to a concrete type, so a
   * view of the wrong class under one of these ids throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static ActivityH5WebActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      // id changes before each lookup, so the error path below always knows which one failed.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_error_view;
      LinearLayout llErrorView = ViewBindings.findChildViewById(rootView, id);
      if (llErrorView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      ConstraintLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all ten lookups pass, so a root of another
      // type fails here.
      return new ActivityH5WebActivityBinding((LinearLayout) rootView, ivBack, ivClose, ivShare,
          llErrorView, progressBar, rlTitleBar, tvErrorMsg, tvRetry, tvTitle, webView);
    }
    // id still holds the failed lookup, for example com.drarivel.quotation.dictionary:id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
