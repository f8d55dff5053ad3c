/*
 * Binds the base_item_md_headline layout, whose root is a single TextView, so the root itself
 * serves as tvTitle. inflate builds the view and hands it to bind, which only checks for null and
 * casts, with no child lookups.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briralin.library.R;

public final class BaseItemMdHeadlineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * rootView and tvTitle are always the same TextView object, since bind passes the root for both.
   */
  private BaseItemMdHeadlineBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemMdHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemMdHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand, so attachToParent true requires a non-null parent. The parent
    // here only supplies layout params.
    View root = inflater.inflate(R.layout.base_item_md_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemMdHeadlineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvTitle = (TextView) rootView;

    return new BaseItemMdHeadlineBinding((TextView) rootView, tvTitle);
  }
}
