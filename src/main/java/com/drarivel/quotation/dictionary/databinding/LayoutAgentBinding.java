/*
 * Wraps layout_agent, whose ConstraintLayout root holds a LinearLayout, a RecyclerView, a plain
 * View and a TextView, all required. Callers get an instance from inflate or bind and then use the
 * public fields and getRoot instead of further id lookups.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final View topbarPadding;

  @NonNull
  public final TextView tvWeatherShow;

  private LayoutAgentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llTopBar,
      @NonNull RecyclerView rvContent, @NonNull View topbarPadding, @NonNull TextView tvWeatherShow) {
    this.rootView = rootView;
    this.llTopBar = llTopBar;
    this.rvContent = rvContent;
    this.topbarPadding = topbarPadding;
    this.tvWeatherShow = tvWeatherShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params, and since attachToRoot is false the returned view is the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAgentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in this order: llTopBar, rvContent, topbarPadding, tvWeatherShow. If,
    // say, rvContent's id is absent, the break leaves id at R.id.rvContent and the last two are
    // never tried.
    missingId: {
      id = R.id.llTopBar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.rvContent;
      // The generic result is checked against RecyclerView at this assignment, so a different view
      // class under this id throws ClassCastException.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.topbarPadding;
      View topbarPadding = ViewBindings.findChildViewById(rootView, id);
      if (topbarPadding == null) {
        break missingId;
      }

      id = R.id.tvWeatherShow;
      TextView tvWeatherShow = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherShow == null) {
        break missingId;
      }

      // All four views were found; the root is cast to ConstraintLayout and kept as the value
      // getRoot returns.
      return new LayoutAgentBinding((ConstraintLayout) rootView, llTopBar, rvContent,
          topbarPadding, tvWeatherShow);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
