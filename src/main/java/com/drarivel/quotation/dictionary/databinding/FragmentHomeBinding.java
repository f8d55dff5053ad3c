/*
 * Binds the fragment_home layout, a ConstraintLayout root holding a FrameLayout, a RecyclerView,
 * an ImageView, an included sublayout and a plain view. The sublayout is wrapped in a
 * LayoutSearchAboveBinding. The root is also stored a second time under its own field name.
 * inflate builds the tree, bind gathers the views, and the private constructor stores them.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHome;

  @NonNull
  public final RecyclerView hotTopicsRv;

  @NonNull
  public final ImageView imgMainTop;

  @NonNull
  public final LayoutSearchAboveBinding layoutAbove;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rlHomeFragemnt;

  @NonNull
  public final View viewTopBar;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flHome,
      @NonNull RecyclerView hotTopicsRv, @NonNull ImageView imgMainTop,
      @NonNull LayoutSearchAboveBinding layoutAbove, @NonNull ConstraintLayout rlHomeFragemnt,
      @NonNull View viewTopBar) {
    this.rootView = rootView;
    this.flHome = flHome;
    this.hotTopicsRv = hotTopicsRv;
    this.imgMainTop = imgMainTop;
    this.layoutAbove = layoutAbove;
    this.rlHomeFragemnt = rlHomeFragemnt;
    this.viewTopBar = viewTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params; the view is attached by addView afterwards, so parent must
   * be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks flHome, hotTopicsRv, imgMainTop, layoutAbove and viewTopBar in that order. rootView
   * must be a ConstraintLayout, because it is cast both for rlHomeFragemnt and for the
   * constructor.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.flHome;
      FrameLayout flHome = ViewBindings.findChildViewById(rootView, id);
      if (flHome == null) {
        break missingId;
      }

      id = R.id.hotTopicsRv;
      RecyclerView hotTopicsRv = ViewBindings.findChildViewById(rootView, id);
      if (hotTopicsRv == null) {
        break missingId;
      }

      id = R.id.imgMainTop;
      ImageView imgMainTop = ViewBindings.findChildViewById(rootView, id);
      if (imgMainTop == null) {
        break missingId;
      }

      id = R.id.layoutAbove;
      View layoutAbove = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbove == null) {
        break missingId;
      }
      // The nested binding is built before viewTopBar is checked. If viewTopBar is missing, this
      // binding is dropped and the method throws.
      LayoutSearchAboveBinding binding_layoutAbove = LayoutSearchAboveBinding.bind(layoutAbove);

      // Taken from rootView instead of being looked up, so this field can never be the cause of a
      // missing-view error.
      ConstraintLayout rlHomeFragemnt = (ConstraintLayout) rootView;

      id = R.id.viewTopBar;
      View viewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBar == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, flHome, hotTopicsRv, imgMainTop,
          binding_layoutAbove, rlHomeFragemnt, viewTopBar);
    }
    // For example, a missing viewTopBar leaves id at R.id.viewTopBar, and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
