/*
 * Binds the dialog_open_permission_tips layout to typed fields, so callers reach its title,
 * content, cancel and edit text views and its divider without their own lookups. Both inflate
 * overloads build the view tree and pass it to bind, which finds each required child by ID and
 * calls the private constructor. bind can also be called directly on a tree that was inflated
 * elsewhere. All fields are final, so an instance keeps the same views for its whole life.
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

public final class DialogOpenPermissionTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, cast rather than looked up, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View weNormalDivider;

  private DialogOpenPermissionTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvEdit, @NonNull TextView tvTitle, @NonNull View weNormalDivider) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
    this.weNormalDivider = weNormalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenPermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without adding
    // the view. Attaching happens below, so bind sees the same root either way. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_open_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenPermissionTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // child is looked up.
      LinearLayout parentPanel = (LinearLayout) rootView;

      // id is reassigned before each lookup. If tvCancel exists but tvContent does not, the break
      // leaves R.id.tvContent in id, and tvEdit and the lookups after it never run.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.we_normal_divider;
      View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
      if (weNormalDivider == null) {
        break missingId;
      }

      return new DialogOpenPermissionTipsBinding((LinearLayout) rootView, parentPanel, tvCancel,
          tvContent, tvEdit, tvTitle, weNormalDivider);
    }
    // This is reached only through a break. The resource name of the missing ID makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
