/*
 * Maps the item_session layout onto typed fields: a checkbox, an image and a text view under a
 * LinearLayout root. inflate creates the views and forwards the root to bind. bind resolves the
 * three children in the order cb, imgSHead, tvSession and stops at the first one not found. The
 * constructor is private and bind passes it only found views, so every field of a binding is
 * non-null.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView imgSHead;

  @NonNull
  public final TextView tvSession;

  private ItemSessionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView imgSHead, @NonNull TextView tvSession) {
    this.rootView = rootView;
    this.cb = cb;
    this.imgSHead = imgSHead;
    this.tvSession = tvSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, which is what bind must receive;
    // attachment happens by hand just after.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // If the layout lacked both cb and tvSession, id would still be R.id.cb at the break, and
      // the exception would name cb.
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.imgSHead;
      ImageView imgSHead = ViewBindings.findChildViewById(rootView, id);
      if (imgSHead == null) {
        break missingId;
      }

      id = R.id.tvSession;
      TextView tvSession = ViewBindings.findChildViewById(rootView, id);
      if (tvSession == null) {
        break missingId;
      }

      return new ItemSessionBinding((LinearLayout) rootView, cb, imgSHead, tvSession);
    }
    // This point is reached only through a break, so id always refers to a lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
