/*
 * Binds the activity_top_news layout to eleven typed child references. The two inflate overloads
 * create the view tree and pass its root to bind. bind resolves each id in a fixed order and
 * either builds the binding or throws for the first id it cannot find. Callers then use the public
 * final fields directly. They reach the ConstraintLayout root through getRoot.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView;

/**
 * Immutable after construction: each field is final and set once from the views that bind found.
 */
public final class ActivityTopNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMainTop;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ConstraintLayout child, separate from the private root that has the same type.
   */
  @NonNull
  public final ConstraintLayout rlHomeHead;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final SmartRefreshLayout sRefresh;

  @NonNull
  public final TtsSpeakView ttsSpeakView;

  @NonNull
  public final TextView tvNormalTitle;

  @NonNull
  public final TextView tvShowTalk;

  /**
   * Typed as plain View, so whatever view class sits at this id satisfies the lookup.
   */
  @NonNull
  public final View viewTopBar;

  /**
   * Reached only from bind, whose checks make each argument non-null.
   */
  private ActivityTopNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMainTop, @NonNull ImageButton ivBack, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rlHomeHead,
      @NonNull RecyclerView rvData, @NonNull SmartRefreshLayout sRefresh,
      @NonNull TtsSpeakView ttsSpeakView, @NonNull TextView tvNormalTitle,
      @NonNull TextView tvShowTalk, @NonNull View viewTopBar) {
    this.rootView = rootView;
    this.imgMainTop = imgMainTop;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.recyclerView = recyclerView;
    this.rlHomeHead = rlHomeHead;
    this.rvData = rvData;
    this.sRefresh = sRefresh;
    this.ttsSpeakView = ttsSpeakView;
    this.tvNormalTitle = tvNormalTitle;
    this.tvShowTalk = tvShowTalk;
    this.viewTopBar = viewTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; nothing is added to any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the attach step below is the only place the root joins a
    // parent. Calling with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_top_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup writes its id before searching, so a break leaves id pointing at the missing
    // view. Example: if the first four views resolve but rlHomeHead does not, id is
    // R.id.rlHomeHead when the block exits. Reordering these steps changes which id is reported
    // when several views are missing.
    missingId: {
      id = R.id.imgMainTop;
      ImageView imgMainTop = ViewBindings.findChildViewById(rootView, id);
      if (imgMainTop == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlHomeHead;
      ConstraintLayout rlHomeHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeHead == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.sRefresh;
      SmartRefreshLayout sRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sRefresh == null) {
        break missingId;
      }

      id = R.id.ttsSpeakView;
      TtsSpeakView ttsSpeakView = ViewBindings.findChildViewById(rootView, id);
      if (ttsSpeakView == null) {
        break missingId;
      }

      id = R.id.tvNormalTitle;
      TextView tvNormalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalTitle == null) {
        break missingId;
      }

      id = R.id.tv_show_talk;
      TextView tvShowTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTalk == null) {
        break missingId;
      }

      id = R.id.viewTopBar;
      View viewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityTopNewsBinding((ConstraintLayout) rootView, imgMainTop, ivBack, llTitle,
          recyclerView, rlHomeHead, rvData, sRefresh, ttsSpeakView, tvNormalTitle, tvShowTalk,
          viewTopBar);
    }
    // Resolves the integer id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
