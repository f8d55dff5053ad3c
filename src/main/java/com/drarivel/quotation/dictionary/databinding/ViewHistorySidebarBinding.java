/*
 * Binds the view_history_sidebar layout to typed fields so callers reach its views without
 * findViewById. The root must be a LinearLayout. It holds a card and an image, two LinearLayouts,
 * a RelativeLayout, a RecyclerView inside a SmartRefreshLayout, and four TextViews. Callers create
 * a binding through inflate, which makes the layout and then calls bind, or call bind on a root
 * they already have. bind checks eleven child ids in a fixed order and throws on the first one
 * missing.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;

/**
 * The constructor is private, so instances come only from bind, and only after every lookup has
 * found its view.
 */
public final class ViewHistorySidebarBinding implements ViewBinding {
  /**
   * The top view of the layout, cast to LinearLayout in bind; getRoot hands it to callers so they
   * can place it in a window or parent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child found by the matching id, for example imgCardViewHead from
   * R.id.img_cardView_head, and none is null in any instance.
   */
  @NonNull
  public final CardView imgCardViewHead;

  @NonNull
  public final ImageView imgSidebarHead;

  @NonNull
  public final LinearLayout llManageGroup;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SmartRefreshLayout sRefresh;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSidebarGroup;

  @NonNull
  public final TextView tvSidebarName;

  /**
   * Only bind calls this, after all eleven lookups succeeded; it stores the references and does no
   * other work.
   */
  private ViewHistorySidebarBinding(@NonNull LinearLayout rootView,
      @NonNull CardView imgCardViewHead, @NonNull ImageView imgSidebarHead,
      @NonNull LinearLayout llManageGroup, @NonNull LinearLayout llSelect,
      @NonNull RelativeLayout rlSetting, @NonNull RecyclerView rvHistory,
      @NonNull SmartRefreshLayout sRefresh, @NonNull TextView tvCancel, @NonNull TextView tvDelete,
      @NonNull TextView tvSidebarGroup, @NonNull TextView tvSidebarName) {
    this.rootView = rootView;
    this.imgCardViewHead = imgCardViewHead;
    this.imgSidebarHead = imgSidebarHead;
    this.llManageGroup = llManageGroup;
    this.llSelect = llSelect;
    this.rlSetting = rlSetting;
    this.rvHistory = rvHistory;
    this.sRefresh = sRefresh;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvSidebarGroup = tvSidebarGroup;
    this.tvSidebarName = tvSidebarName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistorySidebarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistorySidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind works on the new root alone; a non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.view_history_sidebar, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistorySidebarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before the lookup, so a break leaves id holding the id that was missing;
    // if several are missing, the earliest in this order is reported.
    missingId: {
      id = R.id.img_cardView_head;
      CardView imgCardViewHead = ViewBindings.findChildViewById(rootView, id);
      if (imgCardViewHead == null) {
        break missingId;
      }

      id = R.id.img_sidebar_head;
      ImageView imgSidebarHead = ViewBindings.findChildViewById(rootView, id);
      if (imgSidebarHead == null) {
        break missingId;
      }

      id = R.id.llManageGroup;
      LinearLayout llManageGroup = ViewBindings.findChildViewById(rootView, id);
      if (llManageGroup == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.rlSetting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.sRefresh;
      SmartRefreshLayout sRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sRefresh == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_sidebar_group;
      TextView tvSidebarGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvSidebarGroup == null) {
        break missingId;
      }

      id = R.id.tv_sidebar_name;
      TextView tvSidebarName = ViewBindings.findChildViewById(rootView, id);
      if (tvSidebarName == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout, otherwise ClassCastException instead of the
      // missing-view error.
      return new ViewHistorySidebarBinding((LinearLayout) rootView, imgCardViewHead, imgSidebarHead,
          llManageGroup, llSelect, rlSetting, rvHistory, sRefresh, tvCancel, tvDelete,
          tvSidebarGroup, tvSidebarName);
    }
    // getResourceName turns the int id into its full resource name; a missing tvDelete, for
    // example, gives a name ending in id/tvDelete for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
