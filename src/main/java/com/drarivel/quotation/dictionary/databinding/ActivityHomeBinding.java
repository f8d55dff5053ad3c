/*
 * Binds the home layout, whose root is a SidebarLayout. bind finds six child views by id, turns
 * the one at layoutBottomBar into a nested ActivityBottomNavBinding, and keeps the root under two
 * names. inflate builds the tree and hands it to bind, which either returns a binding with every
 * field set or throws a NullPointerException naming the first missing id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.HistorySidebarView;
import com.drarivel.quotation.dictionary.ui.view.SidebarLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final SidebarLayout rootView;

  @NonNull
  public final FragmentContainerView fcHome;

  @NonNull
  public final FrameLayout flLayoutBottomBar;

  /**
   * A nested binding built in bind from the view under R.id.layoutBottomBar; callers reach that
   * bar's children through it.
   */
  @NonNull
  public final ActivityBottomNavBinding layoutBottomBar;

  @NonNull
  public final HistorySidebarView leftDrawer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View paddingView;

  /**
   * The same object as rootView, exposed as a public field under this name, while rootView stays
   * private behind getRoot.
   */
  @NonNull
  public final SidebarLayout sidebarLayout;

  private ActivityHomeBinding(@NonNull SidebarLayout rootView,
      @NonNull FragmentContainerView fcHome, @NonNull FrameLayout flLayoutBottomBar,
      @NonNull ActivityBottomNavBinding layoutBottomBar, @NonNull HistorySidebarView leftDrawer,
      @NonNull View overlayView, @NonNull View paddingView,
      @NonNull SidebarLayout sidebarLayout) {
    this.rootView = rootView;
    this.fcHome = fcHome;
    this.flLayoutBottomBar = flLayoutBottomBar;
    this.layoutBottomBar = layoutBottomBar;
    this.leftDrawer = leftDrawer;
    this.overlayView = overlayView;
    this.paddingView = paddingView;
    this.sidebarLayout = sidebarLayout;
  }

  @Override
  @NonNull
  public SidebarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies LayoutParams during inflation; attaching is a separate
   * addView call, which needs a non-null parent.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first null, so later views go unchecked and
   * only one id is reported.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.fcHome;
      FragmentContainerView fcHome = ViewBindings.findChildViewById(rootView, id);
      if (fcHome == null) {
        break missingId;
      }

      id = R.id.flLayoutBottomBar;
      FrameLayout flLayoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (flLayoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layoutBottomBar;
      // Taken as a plain View and passed at once to ActivityBottomNavBinding.bind, which runs
      // before leftDrawer and the later ids are looked up.
      View layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }
      ActivityBottomNavBinding binding_layoutBottomBar = ActivityBottomNavBinding.bind(layoutBottomBar);

      id = R.id.leftDrawer;
      HistorySidebarView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.paddingView;
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      // The root itself fills this field by a direct cast with no lookup, so rootView must be a
      // SidebarLayout or a ClassCastException is thrown here.
      SidebarLayout sidebarLayout = (SidebarLayout) rootView;

      return new ActivityHomeBinding((SidebarLayout) rootView, fcHome, flLayoutBottomBar,
          binding_layoutBottomBar, leftDrawer, overlayView, paddingView, sidebarLayout);
    }
    // id still holds the lookup that failed, for example
    // com.drarivel.quotation.dictionary:id/overlayView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
