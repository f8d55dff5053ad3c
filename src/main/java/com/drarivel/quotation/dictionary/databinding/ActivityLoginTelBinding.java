/*
 * Inflates the activity_login_tel layout and keeps typed references to its root LinearLayout and
 * seven child views, so callers can reach them through fields instead of looking each one up. Both
 * inflate overloads end in bind, which finds every child by id in a fixed order and throws on the
 * first id it cannot find. The private constructor runs only after every lookup has succeeded, so
 * all public fields are non-null once a binding exists.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityLoginTelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTel;

  @NonNull
  public final ImageView ivProtocol;

  @NonNull
  public final RelativeLayout rlProtocol;

  @NonNull
  public final TextView tv86;

  @NonNull
  public final TextView tvGoCode;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSwitch;

  private ActivityLoginTelBinding(@NonNull LinearLayout rootView, @NonNull EditText etTel,
      @NonNull ImageView ivProtocol, @NonNull RelativeLayout rlProtocol, @NonNull TextView tv86,
      @NonNull TextView tvGoCode, @NonNull TextView tvProtocol, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.etTel = etTel;
    this.ivProtocol = ivProtocol;
    this.rlProtocol = rlProtocol;
    this.tv86 = tv86;
    this.tvGoCode = tvGoCode;
    this.tvProtocol = tvProtocol;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginTelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes have nothing to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, while still
    // letting the parent supply layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_login_tel, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginTelBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the failing id; e.g. if
    // etTel is found but ivProtocol is not, the message names ivProtocol and the later ids are
    // never tried.
    missingId: {
      id = R.id.etTel;
      EditText etTel = ViewBindings.findChildViewById(rootView, id);
      if (etTel == null) {
        break missingId;
      }

      id = R.id.ivProtocol;
      ImageView ivProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivProtocol == null) {
        break missingId;
      }

      id = R.id.rlProtocol;
      RelativeLayout rlProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rlProtocol == null) {
        break missingId;
      }

      id = R.id.tv_86;
      TextView tv86 = ViewBindings.findChildViewById(rootView, id);
      if (tv86 == null) {
        break missingId;
      }

      id = R.id.tvGoCode;
      TextView tvGoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGoCode == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, and only after all seven
      // children were found.
      return new ActivityLoginTelBinding((LinearLayout) rootView, etTel, ivProtocol, rlProtocol,
          tv86, tvGoCode, tvProtocol, tvSwitch);
    }
    // getResourceName returns the full package:type/entry name, so the message points at the exact
    // view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
