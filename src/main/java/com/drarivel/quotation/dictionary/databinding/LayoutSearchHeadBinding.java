/*
 * Binds the views of the layout_search_head layout, whose LinearLayout root is itself llHomeTitle
 * and holds the logo, menu and weather views. The inflate overloads inflate the layout detached,
 * add it to the parent on request, and pass it to bind. bind fills four fields by id lookup and
 * takes llHomeTitle from the root. It either returns a complete instance or throws a
 * NullPointerException naming the first missing id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutSearchHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llHomeTitle;

  @NonNull
  public final LinearLayout llHomeWeather;

  @NonNull
  public final TextView tvWeather;

  private LayoutSearchHeadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ImageView ivMenu, @NonNull LinearLayout llHomeTitle,
      @NonNull LinearLayout llHomeWeather, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivMenu = ivMenu;
    this.llHomeTitle = llHomeTitle;
    this.llHomeWeather = llHomeWeather;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The manual addView below lets bind receive the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_search_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchHeadBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Lookups run as ivLogo, ivMenu, llHomeWeather, tvWeather. If ivMenu is missing, id is
    // R.id.ivMenu, and the later views are never searched.
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      // The root is llHomeTitle, and findChildViewById would not find it because it searches only
      // below the root. The cast throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout llHomeTitle = (LinearLayout) rootView;

      id = R.id.llHomeWeather;
      LinearLayout llHomeWeather = ViewBindings.findChildViewById(rootView, id);
      if (llHomeWeather == null) {
        break missingId;
      }

      id = R.id.tvWeather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      // The root is passed as both rootView and llHomeTitle, so getRoot() and llHomeTitle are the
      // same view.
      return new LayoutSearchHeadBinding((LinearLayout) rootView, ivLogo, ivMenu, llHomeTitle,
          llHomeWeather, tvWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
