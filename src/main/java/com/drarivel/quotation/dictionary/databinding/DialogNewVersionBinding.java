/*
 * Binds dialog_new_version to a holder with the root LinearLayout and two TextViews, btnKnow and
 * vTvTip. Both inflate overloads inflate R.layout.dialog_new_version and hand the root to bind.
 * bind looks up the two IDs in order and throws a NullPointerException naming the first one that
 * is missing.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * 版本更新
 */
public final class DialogNewVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnKnow;

  @NonNull
  public final TextView vTvTip;

  private DialogNewVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnKnow,
      @NonNull TextView vTvTip) {
    this.rootView = rootView;
    this.btnKnow = btnKnow;
    this.vTvTip = vTvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout's own root comes back for bind's cast.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_new_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // btn_know is checked before vTvTip, so if both are absent only btn_know is named.
      id = R.id.btn_know;
      TextView btnKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.vTvTip;
      TextView vTvTip = ViewBindings.findChildViewById(rootView, id);
      if (vTvTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and it runs only after both
      // lookups succeed.
      return new DialogNewVersionBinding((LinearLayout) rootView, btnKnow, vTvTip);
    }
    // The message names the missing view, for example "com.drarivel.quotation.dictionary:id/vTvTip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
