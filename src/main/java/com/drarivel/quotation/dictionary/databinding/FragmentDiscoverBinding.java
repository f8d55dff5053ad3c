/*
 * Binds the fragment_discover layout, a RelativeLayout root holding two included sublayouts and
 * one plain view. The two sublayouts are wrapped in their own bindings,
 * LayoutSubscribeRecommendBinding and LayoutSubscribeMainBinding, so callers reach their children
 * through nested objects. Flow runs from inflate to bind to the private constructor, which only
 * stores the results.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutSubscribeRecommendBinding layoutRecommend;

  @NonNull
  public final LayoutSubscribeMainBinding layoutSubscribe;

  @NonNull
  public final View topbarBg;

  private FragmentDiscoverBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutSubscribeRecommendBinding layoutRecommend,
      @NonNull LayoutSubscribeMainBinding layoutSubscribe, @NonNull View topbarBg) {
    this.rootView = rootView;
    this.layoutRecommend = layoutRecommend;
    this.layoutSubscribe = layoutSubscribe;
    this.topbarBg = topbarBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes layout params during inflation; attaching is done afterwards, so the bound
   * root is the inflated view. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up layout_recommend, layout_subscribe and topbar_bg in that order. rootView must be a
   * RelativeLayout for the final cast.
   */
  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_recommend;
      View layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }
      // Built as soon as its view is found. If a later id is missing, this nested binding is
      // dropped and the method throws. An exception from the nested bind passes up before
      // layout_subscribe is checked.
      LayoutSubscribeRecommendBinding binding_layoutRecommend = LayoutSubscribeRecommendBinding.bind(layoutRecommend);

      id = R.id.layout_subscribe;
      View layoutSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribe == null) {
        break missingId;
      }
      LayoutSubscribeMainBinding binding_layoutSubscribe = LayoutSubscribeMainBinding.bind(layoutSubscribe);

      id = R.id.topbar_bg;
      View topbarBg = ViewBindings.findChildViewById(rootView, id);
      if (topbarBg == null) {
        break missingId;
      }

      return new FragmentDiscoverBinding((RelativeLayout) rootView, binding_layoutRecommend,
          binding_layoutSubscribe, topbarBg);
    }
    // For example, a missing topbar_bg leaves id at R.id.topbar_bg after both nested bindings were
    // built, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
