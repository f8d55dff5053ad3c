/*
 * Binds the eight children of the widget_chat_input layout to typed fields under a LinearLayout
 * root: five image buttons, an edit text, a text view and a plain view. The two inflate overloads
 * build the tree and pass it to bind, and bind can also wrap a tree inflated elsewhere. bind looks
 * the ids up in a fixed order and stops at the first one that is absent, so a binding exists only
 * when all eight are found. Its fields are final and never change after construction.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class WidgetChatInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnAllTxt;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final ImageButton btnVoice;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final View vLine;

  private WidgetChatInputBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAdd,
      @NonNull ImageButton btnAllTxt, @NonNull ImageButton btnCamera,
      @NonNull ImageButton btnSend, @NonNull ImageButton btnVoice, @NonNull EditText etInput,
      @NonNull TextView tvInput, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAllTxt = btnAllTxt;
    this.btnCamera = btnCamera;
    this.btnSend = btnSend;
    this.btnVoice = btnVoice;
    this.etInput = etInput;
    this.tvInput = tvInput;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChatInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order matches the constructor's arguments. To add or drop a required view,
      // change this sequence, the field and the constructor together.
      id = R.id.btnAdd;
      // findChildViewById is generic, so the declared local type decides the cast. A view with
      // this id that is not an ImageButton throws ClassCastException at this assignment.
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnAllTxt;
      ImageButton btnAllTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnAllTxt == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      ImageButton btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tvInput;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new WidgetChatInputBinding((LinearLayout) rootView, btnAdd, btnAllTxt, btnCamera,
          btnSend, btnVoice, etInput, tvInput, vLine);
    }
    // Only a break reaches this line. For example, if etInput is missing, the five button lookups
    // have already succeeded, id holds R.id.etInput, and tvInput and vLine are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
