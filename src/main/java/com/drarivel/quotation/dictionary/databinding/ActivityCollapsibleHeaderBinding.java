/*
 * Binds the collapsing-header layout. Each inflate overload builds the view tree from
 * R.layout.activity_collapsible_header and passes it to bind. bind looks up nineteen child views
 * by id and stores them in public final fields, next to the CoordinatorLayout root. bind either
 * returns a binding with every field non-null or throws a NullPointerException naming the first id
 * it could not find, so no partly filled binding is ever built.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;

/**
 * All fields are final and set once in the constructor, so a binding refers to the same views for
 * its whole life.
 */
public final class ActivityCollapsibleHeaderBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it typed as CoordinatorLayout rather than
   * as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnBackCollapsed;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageButton btnShareCollapsed;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout constraintLayoutTop;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView imgShowTopTitle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshSelectedCarefully;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarButtonsCollapsed;

  @NonNull
  public final LinearLayout toolbarButtonsExpanded;

  @NonNull
  public final View toolbarCollapsedBg;

  @NonNull
  public final TextView tvShowTopDate;

  @NonNull
  public final TextView tvShowTopWeek;

  @NonNull
  public final TextView tvTitleCollapsed;

  /**
   * Private, so bind is the only caller, and it passes only views it has already found; the
   * constructor does no checks and just stores the references.
   */
  private ActivityCollapsibleHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView btnBack,
      @NonNull ImageButton btnBackCollapsed, @NonNull ImageView btnShare,
      @NonNull ImageButton btnShareCollapsed, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout constraintLayoutTop, @NonNull ImageView headerImage,
      @NonNull ImageView imgShowTopTitle, @NonNull ImageView ivPlay,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshSelectedCarefully,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarButtonsCollapsed,
      @NonNull LinearLayout toolbarButtonsExpanded, @NonNull View toolbarCollapsedBg,
      @NonNull TextView tvShowTopDate, @NonNull TextView tvShowTopWeek,
      @NonNull TextView tvTitleCollapsed) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBackCollapsed = btnBackCollapsed;
    this.btnShare = btnShare;
    this.btnShareCollapsed = btnShareCollapsed;
    this.collapsingToolbar = collapsingToolbar;
    this.constraintLayoutTop = constraintLayoutTop;
    this.headerImage = headerImage;
    this.imgShowTopTitle = imgShowTopTitle;
    this.ivPlay = ivPlay;
    this.recyclerView = recyclerView;
    this.refreshSelectedCarefully = refreshSelectedCarefully;
    this.toolbar = toolbar;
    this.toolbarButtonsCollapsed = toolbarButtonsCollapsed;
    this.toolbarButtonsExpanded = toolbarButtonsExpanded;
    this.toolbarCollapsedBg = toolbarCollapsedBg;
    this.tvShowTopDate = tvShowTopDate;
    this.tvShowTopWeek = tvShowTopWeek;
    this.tvTitleCollapsed = tvTitleCollapsed;
  }

  /**
   * Returns the same object bind received, which is the top of the inflated or bound tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no LayoutParams derived from a
   * parent.
   */
  @NonNull
  public static ActivityCollapsibleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so a given parent is used only to build
   * the root's LayoutParams. Attaching, when asked for, happens afterwards through addView, and
   * bind then works on the same root either way. attachToParent true requires a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityCollapsibleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collapsible_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children of rootView in a fixed order and stops at the first null, so
   * later ids are never checked and only one missing id is reported. For example, if both toolbar
   * and tv_title_collapsed are absent, the break comes at R.id.toolbar and only that id is named.
   * Each result is assigned to a concrete widget type, so a view of another type under a matching
   * id throws ClassCastException at that assignment.
   */
  @NonNull
  public static ActivityCollapsibleHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      // id is set before each lookup, so at any break it holds exactly the id that was just
      // searched for.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_collapsed;
      ImageButton btnBackCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (btnBackCollapsed == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_share_collapsed;
      ImageButton btnShareCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCollapsed == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.constraint_layout_top;
      ConstraintLayout constraintLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTop == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.img_show_top_title;
      ImageView imgShowTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgShowTopTitle == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_selected_carefully;
      SmartRefreshLayout refreshSelectedCarefully = ViewBindings.findChildViewById(rootView, id);
      if (refreshSelectedCarefully == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_buttons_collapsed;
      RelativeLayout toolbarButtonsCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonsCollapsed == null) {
        break missingId;
      }

      id = R.id.toolbar_buttons_expanded;
      LinearLayout toolbarButtonsExpanded = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonsExpanded == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsed_bg;
      View toolbarCollapsedBg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsedBg == null) {
        break missingId;
      }

      id = R.id.tv_show_top_date;
      TextView tvShowTopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTopDate == null) {
        break missingId;
      }

      id = R.id.tv_show_top_week;
      TextView tvShowTopWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTopWeek == null) {
        break missingId;
      }

      id = R.id.tv_title_collapsed;
      TextView tvTitleCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCollapsed == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. rootView is cast to CoordinatorLayout only
      // here, so the root must be of that type.
      return new ActivityCollapsibleHeaderBinding((CoordinatorLayout) rootView, appBar, btnBack,
          btnBackCollapsed, btnShare, btnShareCollapsed, collapsingToolbar, constraintLayoutTop,
          headerImage, imgShowTopTitle, ivPlay, recyclerView, refreshSelectedCarefully, toolbar,
          toolbarButtonsCollapsed, toolbarButtonsExpanded, toolbarCollapsedBg, tvShowTopDate,
          tvShowTopWeek, tvTitleCollapsed);
    }
    // This point is reached only through a break, so id still holds the lookup that failed. The
    // message carries the full resource name, for example
    // com.drarivel.quotation.dictionary:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
