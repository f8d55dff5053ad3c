/*
 * Holds typed references to the views of the activity_hot_recommend layout, whose root is a
 * ConstraintLayout, so callers can reach those views without looking up ids. An instance comes
 * either from inflate, which builds the layout and passes the new root to bind, or from bind
 * called directly on a tree that is already inflated. bind looks up each required child by id in a
 * fixed order and throws on the first one it cannot find, so a returned binding has all fields
 * set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;

public final class ActivityHotRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBtnBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerRecommendHot;

  @NonNull
  public final SmartRefreshLayout refreshHotRecommend;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view.
   */
  private ActivityHotRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBtnBack, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerRecommendHot, @NonNull SmartRefreshLayout refreshHotRecommend,
      @NonNull RelativeLayout rlTopBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBtnBack = imgBtnBack;
    this.main = main;
    this.recyclerRecommendHot = recyclerRecommendHot;
    this.refreshHotRecommend = refreshHotRecommend;
    this.rlTopBar = rlTopBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout params, and the view is
    // attached separately just below when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_hot_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHotRecommendBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.imgBtnBack;
      ImageView imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      // main is not a child lookup but the root itself cast, so main and getRoot() return the same
      // object, and a root that is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recycler_recommend_hot;
      RecyclerView recyclerRecommendHot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendHot == null) {
        break missingId;
      }

      id = R.id.refreshHotRecommend;
      SmartRefreshLayout refreshHotRecommend = ViewBindings.findChildViewById(rootView, id);
      if (refreshHotRecommend == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityHotRecommendBinding((ConstraintLayout) rootView, imgBtnBack, main,
          recyclerRecommendHot, refreshHotRecommend, rlTopBar, tvTitle);
    }
    // id still holds the last id tried, which is the one that was missing, and getResourceName
    // turns it into a readable "package:type/name" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
