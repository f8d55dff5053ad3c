/*
 * Holds the four TextViews of R.layout.activity_login_sim, whose IDs are written in camelCase
 * (R.id.tvFlag and the rest), so each field name matches its ID exactly. inflate creates the tree
 * and bind looks each ID up in order, building the object only when all four exist.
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

public final class ActivityLoginSimBinding implements ViewBinding {
// 根布局为LinearLayout（注意：布局中根标签是LinearLayout）
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView tvFlag;

@NonNull
public final TextView tvGoLogin;

@NonNull
public final TextView tvPhone;

@NonNull
public final TextView tvSwitch;

/**
 * Private, so every instance comes from bind, with all four TextViews already found in the same
 * tree and checked for null.
 */
private ActivityLoginSimBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFlag, @NonNull TextView tvGoLogin, @NonNull TextView tvPhone, @NonNull TextView tvSwitch) {
  this.rootView = rootView;
  this.tvFlag = tvFlag;
  this.tvGoLogin = tvGoLogin;
  this.tvPhone = tvPhone;
  this.tvSwitch = tvSwitch;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityLoginSimBinding inflate(@NonNull LayoutInflater inflater) {
  // Same as inflate(inflater, null, false), so the root is left unattached and gets no layout
  // params from a parent.
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityLoginSimBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot false keeps the returned view the new root, so bind searches from it. The
  // explicit addView below does the attaching.
  View root = inflater.inflate(R.layout.activity_login_sim, parent, false);
  // Requires a non-null parent whenever attachToParent is true.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityLoginSimBinding bind(@NonNull View rootView) {
  // The first missing view breaks out of the block and its ID is reported.
  int id;
  // Checked in the order tvFlag, tvGoLogin, tvPhone, tvSwitch. With both tvPhone and tvSwitch
  // absent, tvPhone is the ID reported.
  missingId: {
    id = R.id.tvFlag;
    TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
    if (tvFlag == null) {
      break missingId;
    }

    id = R.id.tvGoLogin;
    TextView tvGoLogin = ViewBindings.findChildViewById(rootView, id);
    if (tvGoLogin == null) {
      break missingId;
    }

    id = R.id.tvPhone;
    TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
    if (tvPhone == null) {
      break missingId;
    }

    id = R.id.tvSwitch;
    TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
    if (tvSwitch == null) {
      break missingId;
    }

    // The cast runs only once all four views were found. A root that is not a LinearLayout throws
    // ClassCastException here.
    return new ActivityLoginSimBinding((LinearLayout) rootView, tvFlag, tvGoLogin, tvPhone,
        tvSwitch);
  }
  int missingId = id;
  // A missing tvGoLogin, for example, gives "com.drarivel.quotation.dictionary:id/tvGoLogin".
  String missingIdName = rootView.getResources().getResourceName(missingId);
  throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
}
}
