/*
 * Maps the activity_bottom_nav layout onto typed fields, with a ConstraintLayout root holding four
 * guidelines and four tabs, each tab with its own image. inflate creates the tree and passes its
 * root to bind. bind checks twelve children in order and throws naming the first one absent. One
 * field, clBottom, is not looked up at all: it is the root itself, so the holder exposes that
 * ConstraintLayout through both getRoot and clBottom.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * Every public field is final and non-null once built. A changed layout needs a fresh binding from
 * bind.
 */
public final class ActivityBottomNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root to it directly instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * Guidelines draw nothing and only supply positions for constraints. They are exposed here like
   * any other view, and a missing one fails bind just as a missing tab would.
   */
  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final ImageView ivDiscover;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivKnowledge;

  /**
   * Each tab container is found separately from its ImageView. The binding records no link
   * between, for example, tab_home and ivHome, so pairing them is left to the caller.
   */
  @NonNull
  public final LinearLayout tabAgent;

  @NonNull
  public final LinearLayout tabDiscover;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabKnowledge;

  /**
   * Takes the root twice, once as rootView and once as clBottom, so that both fields refer to the
   * same ConstraintLayout.
   */
  private ActivityBottomNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull Guideline guideline0, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull ImageView ivAgent,
      @NonNull ImageView ivDiscover, @NonNull ImageView ivHome, @NonNull ImageView ivKnowledge,
      @NonNull LinearLayout tabAgent, @NonNull LinearLayout tabDiscover,
      @NonNull LinearLayout tabHome, @NonNull LinearLayout tabKnowledge) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.ivAgent = ivAgent;
    this.ivDiscover = ivDiscover;
    this.ivHome = ivHome;
    this.ivKnowledge = ivKnowledge;
    this.tabAgent = tabAgent;
    this.tabDiscover = tabDiscover;
    this.tabHome = tabHome;
    this.tabKnowledge = tabKnowledge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the returned root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false, so that bind receives this layout's own root. With attach
    // set to true, inflate would return the parent. parent is still passed so the root gets
    // matching layout params.
    View root = inflater.inflate(R.layout.activity_bottom_nav, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomNavBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A failed lookup breaks to the error path. The id set just before that lookup is then the one
    // reported.
    missingId: {
      // The root is cast here, before any lookup. A root that is not a ConstraintLayout therefore
      // throws a ClassCastException rather than a missing-view error, and clBottom can never be
      // the id reported as missing.
      ConstraintLayout clBottom = (ConstraintLayout) rootView;

      id = R.id.guideline_0;
      Guideline guideline0 = ViewBindings.findChildViewById(rootView, id);
      if (guideline0 == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline_3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.ivAgent;
      ImageView ivAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivAgent == null) {
        break missingId;
      }

      id = R.id.ivDiscover;
      ImageView ivDiscover = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscover == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivKnowledge;
      ImageView ivKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledge == null) {
        break missingId;
      }

      id = R.id.tab_agent;
      LinearLayout tabAgent = ViewBindings.findChildViewById(rootView, id);
      if (tabAgent == null) {
        break missingId;
      }

      id = R.id.tab_discover;
      LinearLayout tabDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tabDiscover == null) {
        break missingId;
      }

      id = R.id.tab_home;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_knowledge;
      LinearLayout tabKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tabKnowledge == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the constructor the same object for both
      // rootView and clBottom.
      return new ActivityBottomNavBinding((ConstraintLayout) rootView, clBottom, guideline0,
          guideline1, guideline2, guideline3, ivAgent, ivDiscover, ivHome, ivKnowledge, tabAgent,
          tabDiscover, tabHome, tabKnowledge);
    }
    // Reached only through a break. If tab_knowledge were absent, id would still hold
    // R.id.tab_knowledge here, and the message would end with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
