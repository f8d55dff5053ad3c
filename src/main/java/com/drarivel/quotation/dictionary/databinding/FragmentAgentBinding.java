/*
 * Wraps the view tree inflated from the fragment_agent layout and keeps eight of its descendants
 * in final fields, so callers reach them without repeated lookups. Control runs from inflate to
 * bind to the private constructor: inflate builds the tree, bind finds each child by id in a fixed
 * order, and the constructor only stores what bind found. Once built, a binding keeps pointing at
 * the same views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final ImageView ivAgentBg;

  @NonNull
  public final LinearLayout llAgent;

  @NonNull
  public final LinearLayout llHomeWeather;

  @NonNull
  public final RecyclerView rvAgent;

  @NonNull
  public final TextView tvNoWeather;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final View viewTopBar;

  /**
   * Private, so instances come only from bind, which passes no null view.
   */
  private FragmentAgentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgWeather,
      @NonNull ImageView ivAgentBg, @NonNull LinearLayout llAgent,
      @NonNull LinearLayout llHomeWeather, @NonNull RecyclerView rvAgent,
      @NonNull TextView tvNoWeather, @NonNull TextView tvWeather, @NonNull View viewTopBar) {
    this.rootView = rootView;
    this.imgWeather = imgWeather;
    this.ivAgentBg = ivAgentBg;
    this.llAgent = llAgent;
    this.llHomeWeather = llHomeWeather;
    this.rvAgent = rvAgent;
    this.tvNoWeather = tvNoWeather;
    this.tvWeather = tvWeather;
    this.viewTopBar = viewTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent while
    // leaving the view detached. Attaching here rather than inside inflate keeps the returned view
    // the layout's own root. When attachToParent is true, parent must not be null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all eight children are found, and throws otherwise. Each lookup's result is
   * cast to the declared type on assignment, so a view of another class under that id throws a
   * ClassCastException. rootView must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static FragmentAgentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgWeather;
      ImageView imgWeather = ViewBindings.findChildViewById(rootView, id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.ivAgentBg;
      ImageView ivAgentBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentBg == null) {
        break missingId;
      }

      id = R.id.llAgent;
      LinearLayout llAgent = ViewBindings.findChildViewById(rootView, id);
      if (llAgent == null) {
        break missingId;
      }

      id = R.id.llHomeWeather;
      LinearLayout llHomeWeather = ViewBindings.findChildViewById(rootView, id);
      if (llHomeWeather == null) {
        break missingId;
      }

      id = R.id.rvAgent;
      RecyclerView rvAgent = ViewBindings.findChildViewById(rootView, id);
      if (rvAgent == null) {
        break missingId;
      }

      id = R.id.tvNoWeather;
      TextView tvNoWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWeather == null) {
        break missingId;
      }

      id = R.id.tvWeather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.viewTopBar;
      View viewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBar == null) {
        break missingId;
      }

      return new FragmentAgentBinding((ConstraintLayout) rootView, imgWeather, ivAgentBg, llAgent,
          llHomeWeather, rvAgent, tvNoWeather, tvWeather, viewTopBar);
    }
    // Reached only through a break, so id still holds the id that failed. For example, if
    // imgWeather is found but ivAgentBg is not, id is R.id.ivAgentBg and the message carries that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
