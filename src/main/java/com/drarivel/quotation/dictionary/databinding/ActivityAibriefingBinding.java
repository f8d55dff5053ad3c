/*
 * Wraps the activity_aibriefing layout, whose root is a CoordinatorLayout, in a holder that
 * exposes thirty of its views as typed final fields. One of those fields is a nested binding for
 * an included layout rather than a view. Callers either go through inflate, which builds the view
 * tree and hands its root to bind, or call bind directly on a root that is already inflated. bind
 * resolves each child in a fixed order and stops at the first absent one, throwing with that id.
 * Otherwise every field is set and non-null for the life of the holder.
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
import com.google.android.material.card.MaterialCardView;
import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.NormalNestedScrollView;
import com.drarivel.quotation.dictionary.ui.view.ProportionBarView;
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView;

/**
 * Instances are immutable. To reflect layout changes, a new binding must be created from the new
 * root, not patched.
 */
public final class ActivityAibriefingBinding implements ViewBinding {
  /**
   * The same object bind received, kept with its concrete CoordinatorLayout type so getRoot can
   * return it without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aiCreateTime;

  @NonNull
  public final TextView aiShowAllReport;

  @NonNull
  public final MaterialCardView aiUserCard;

  @NonNull
  public final ImageView aiUserHead;

  @NonNull
  public final TextView aiUserName;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as ImageView, while its collapsed counterpart is an ImageButton. Code that handles both
   * together can rely only on ImageView, which ImageButton extends.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnBackCollapsed;

  /**
   * The expanded and collapsed voice controls are distinct TtsSpeakView instances found under
   * different ids. This binding does nothing to keep them in step, so anything applied to one is
   * not applied to the other here.
   */
  @NonNull
  public final TtsSpeakView btnGoVoice;

  @NonNull
  public final TtsSpeakView btnGoVoiceCollapsed;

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

  /**
   * Holds the nested binding for the included layout rather than its root view. The included
   * layout's children are reached through this object, not through fields on this class.
   */
  @NonNull
  public final LayoutFeedbackReportBinding layoutFeedback;

  @NonNull
  public final LinearLayout llBtnGoReportH;

  @NonNull
  public final LinearLayout llBtnGoReportHCollapsed;

  @NonNull
  public final NormalNestedScrollView netScrollSubscribe;

  @NonNull
  public final ProportionBarView proportionBar;

  @NonNull
  public final RecyclerView recyclerLegend;

  @NonNull
  public final RecyclerView recyclerReport;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarButtonsCollapsed;

  @NonNull
  public final RelativeLayout toolbarButtonsExpanded;

  /**
   * Found only as a plain View, so the binding promises nothing about its concrete class. A cast
   * elsewhere would depend on the layout file alone.
   */
  @NonNull
  public final View toolbarCollapsedBg;

  @NonNull
  public final TextView tvAiLogo;

  @NonNull
  public final TextView tvReportTime;

  @NonNull
  public final TextView tvReportTimeCollapsed;

  @NonNull
  public final TextView tvShowDescription;

  /**
   * Argument order must match the field list. Several neighbouring parameters share a type, for
   * example the four TextViews from tvAiLogo to tvShowDescription, so swapping two of them would
   * still compile but bind the wrong views.
   */
  private ActivityAibriefingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView aiCreateTime, @NonNull TextView aiShowAllReport,
      @NonNull MaterialCardView aiUserCard, @NonNull ImageView aiUserHead,
      @NonNull TextView aiUserName, @NonNull AppBarLayout appBar, @NonNull ImageView btnBack,
      @NonNull ImageButton btnBackCollapsed, @NonNull TtsSpeakView btnGoVoice,
      @NonNull TtsSpeakView btnGoVoiceCollapsed, @NonNull ImageView btnShare,
      @NonNull ImageButton btnShareCollapsed, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout constraintLayoutTop, @NonNull ImageView headerImage,
      @NonNull LayoutFeedbackReportBinding layoutFeedback, @NonNull LinearLayout llBtnGoReportH,
      @NonNull LinearLayout llBtnGoReportHCollapsed, @NonNull NormalNestedScrollView netScrollSubscribe,
      @NonNull ProportionBarView proportionBar, @NonNull RecyclerView recyclerLegend,
      @NonNull RecyclerView recyclerReport, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarButtonsCollapsed,
      @NonNull RelativeLayout toolbarButtonsExpanded, @NonNull View toolbarCollapsedBg,
      @NonNull TextView tvAiLogo, @NonNull TextView tvReportTime,
      @NonNull TextView tvReportTimeCollapsed, @NonNull TextView tvShowDescription) {
    this.rootView = rootView;
    this.aiCreateTime = aiCreateTime;
    this.aiShowAllReport = aiShowAllReport;
    this.aiUserCard = aiUserCard;
    this.aiUserHead = aiUserHead;
    this.aiUserName = aiUserName;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBackCollapsed = btnBackCollapsed;
    this.btnGoVoice = btnGoVoice;
    this.btnGoVoiceCollapsed = btnGoVoiceCollapsed;
    this.btnShare = btnShare;
    this.btnShareCollapsed = btnShareCollapsed;
    this.collapsingToolbar = collapsingToolbar;
    this.constraintLayoutTop = constraintLayoutTop;
    this.headerImage = headerImage;
    this.layoutFeedback = layoutFeedback;
    this.llBtnGoReportH = llBtnGoReportH;
    this.llBtnGoReportHCollapsed = llBtnGoReportHCollapsed;
    this.netScrollSubscribe = netScrollSubscribe;
    this.proportionBar = proportionBar;
    this.recyclerLegend = recyclerLegend;
    this.recyclerReport = recyclerReport;
    this.toolbar = toolbar;
    this.toolbarButtonsCollapsed = toolbarButtonsCollapsed;
    this.toolbarButtonsExpanded = toolbarButtonsExpanded;
    this.toolbarCollapsedBg = toolbarCollapsedBg;
    this.tvAiLogo = tvAiLogo;
    this.tvReportTime = tvReportTime;
    this.tvReportTimeCollapsed = tvReportTimeCollapsed;
    this.tvShowDescription = tvShowDescription;
  }

  /**
   * Returns the root that bind was given, typed as CoordinatorLayout to match the layout's top
   * element.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAibriefingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The caller is then responsible for placing
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAibriefingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true. Inflating with attach set to
    // true would return the parent, and bind needs the layout's own CoordinatorLayout root.
    View root = inflater.inflate(R.layout.activity_aibriefing, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAibriefingBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view that was
    // missing. This holds whichever of the thirty lookups fails.
    missingId: {
      id = R.id.ai_create_time;
      TextView aiCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (aiCreateTime == null) {
        break missingId;
      }

      id = R.id.ai_show_all_report;
      TextView aiShowAllReport = ViewBindings.findChildViewById(rootView, id);
      if (aiShowAllReport == null) {
        break missingId;
      }

      id = R.id.ai_user_card;
      MaterialCardView aiUserCard = ViewBindings.findChildViewById(rootView, id);
      if (aiUserCard == null) {
        break missingId;
      }

      id = R.id.ai_user_head;
      ImageView aiUserHead = ViewBindings.findChildViewById(rootView, id);
      if (aiUserHead == null) {
        break missingId;
      }

      id = R.id.ai_user_name;
      TextView aiUserName = ViewBindings.findChildViewById(rootView, id);
      if (aiUserName == null) {
        break missingId;
      }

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

      id = R.id.btn_go_voice;
      TtsSpeakView btnGoVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnGoVoice == null) {
        break missingId;
      }

      id = R.id.btn_go_voice_collapsed;
      TtsSpeakView btnGoVoiceCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (btnGoVoiceCollapsed == null) {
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

      id = R.id.layoutFeedback;
      // The include is found as a plain View by its id. It is then handed to the included layout's
      // own binding, which resolves that layout's children.
      View layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }
      // This nested bind runs before the lookups that follow. Any exception it raises escapes
      // before the later ids of this layout are ever checked.
      LayoutFeedbackReportBinding binding_layoutFeedback = LayoutFeedbackReportBinding.bind(layoutFeedback);

      id = R.id.llBtnGoReportH;
      LinearLayout llBtnGoReportH = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGoReportH == null) {
        break missingId;
      }

      id = R.id.llBtnGoReportHCollapsed;
      LinearLayout llBtnGoReportHCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGoReportHCollapsed == null) {
        break missingId;
      }

      id = R.id.net_scroll_subscribe;
      NormalNestedScrollView netScrollSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (netScrollSubscribe == null) {
        break missingId;
      }

      id = R.id.proportionBar;
      ProportionBarView proportionBar = ViewBindings.findChildViewById(rootView, id);
      if (proportionBar == null) {
        break missingId;
      }

      id = R.id.recyclerLegend;
      RecyclerView recyclerLegend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLegend == null) {
        break missingId;
      }

      id = R.id.recyclerReport;
      RecyclerView recyclerReport = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReport == null) {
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
      RelativeLayout toolbarButtonsExpanded = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonsExpanded == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsed_bg;
      View toolbarCollapsedBg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsedBg == null) {
        break missingId;
      }

      id = R.id.tvAiLogo;
      TextView tvAiLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLogo == null) {
        break missingId;
      }

      id = R.id.tv_report_time;
      TextView tvReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTime == null) {
        break missingId;
      }

      id = R.id.tv_report_time_collapsed;
      TextView tvReportTimeCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTimeCollapsed == null) {
        break missingId;
      }

      id = R.id.tvShowDescription;
      TextView tvShowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDescription == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a CoordinatorLayout raises a
      // ClassCastException at this point. The included view is passed as its binding, not as the
      // raw View.
      return new ActivityAibriefingBinding((CoordinatorLayout) rootView, aiCreateTime,
          aiShowAllReport, aiUserCard, aiUserHead, aiUserName, appBar, btnBack, btnBackCollapsed,
          btnGoVoice, btnGoVoiceCollapsed, btnShare, btnShareCollapsed, collapsingToolbar,
          constraintLayoutTop, headerImage, binding_layoutFeedback, llBtnGoReportH,
          llBtnGoReportHCollapsed, netScrollSubscribe, proportionBar, recyclerLegend, recyclerReport,
          toolbar, toolbarButtonsCollapsed, toolbarButtonsExpanded, toolbarCollapsedBg, tvAiLogo,
          tvReportTime, tvReportTimeCollapsed, tvShowDescription);
    }
    // Reached only through a break. If btn_share were absent, id would hold R.id.btn_share, and
    // the message would end with that resource's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
