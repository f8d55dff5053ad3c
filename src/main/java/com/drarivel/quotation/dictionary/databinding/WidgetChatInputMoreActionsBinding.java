/*
 * Binds the seventeen children of the widget_chat_input_more_actions layout to typed fields under
 * a ConstraintLayout root: six image buttons, an edit text, two text views, four linear layouts, a
 * relative layout, two image views and a plain view. The inflate overloads build the tree and pass
 * it to bind, which looks up each id in a fixed order. bind throws at the first id that is absent
 * and constructs the binding only when all seventeen are present. It uses the same R.id names as
 * WidgetChatInputBinding for btnAdd, btnAllTxt, btnCamera, btnSend, btnVoice, etInput and tvInput,
 * and each binding searches only beneath its own root.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class WidgetChatInputMoreActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnAllTxt;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final ImageButton btnStopAns;

  @NonNull
  public final ImageButton btnVoice;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout llBtnAlbum;

  @NonNull
  public final LinearLayout llBtnCamera;

  @NonNull
  public final LinearLayout llBtnFile;

  @NonNull
  public final LinearLayout llMoreActions;

  /**
   * Typed as plain View, so any view class found at this id is accepted. Like every field, it is
   * non-null once bind returns.
   */
  @NonNull
  public final View nullView0;

  @NonNull
  public final ImageView spImgClose;

  @NonNull
  public final ImageView spImgLogo;

  @NonNull
  public final TextView spTitle;

  @NonNull
  public final RelativeLayout specialLayout;

  @NonNull
  public final TextView tvInput;

  /**
   * The constructor is private, so instances come only from bind. It stores the views as given
   * without checking them, because bind has already rejected any null lookup.
   */
  private WidgetChatInputMoreActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAdd, @NonNull ImageButton btnAllTxt,
      @NonNull ImageButton btnCamera, @NonNull ImageButton btnSend,
      @NonNull ImageButton btnStopAns, @NonNull ImageButton btnVoice, @NonNull EditText etInput,
      @NonNull LinearLayout llBtnAlbum, @NonNull LinearLayout llBtnCamera,
      @NonNull LinearLayout llBtnFile, @NonNull LinearLayout llMoreActions,
      @NonNull View nullView0, @NonNull ImageView spImgClose, @NonNull ImageView spImgLogo,
      @NonNull TextView spTitle, @NonNull RelativeLayout specialLayout, @NonNull TextView tvInput) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAllTxt = btnAllTxt;
    this.btnCamera = btnCamera;
    this.btnSend = btnSend;
    this.btnStopAns = btnStopAns;
    this.btnVoice = btnVoice;
    this.etInput = etInput;
    this.llBtnAlbum = llBtnAlbum;
    this.llBtnCamera = llBtnCamera;
    this.llBtnFile = llBtnFile;
    this.llMoreActions = llMoreActions;
    this.nullView0 = nullView0;
    this.spImgClose = spImgClose;
    this.spImgLogo = spImgLogo;
    this.spTitle = spTitle;
    this.specialLayout = specialLayout;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChatInputMoreActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChatInputMoreActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the view is left to the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_chat_input_more_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChatInputMoreActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAdd;
      // findChildViewById is generic, so each local's declared type decides the cast. A view with
      // a matching id but the wrong class, such as a TextView at btnAdd, throws ClassCastException
      // at the assignment instead of reaching the null check.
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

      id = R.id.btnStopAns;
      // btnStopAns is looked up fifth, between btnSend and btnVoice. Moving a lookup changes which
      // id gets reported when more than one view is missing.
      ImageButton btnStopAns = ViewBindings.findChildViewById(rootView, id);
      if (btnStopAns == null) {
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

      id = R.id.llBtnAlbum;
      LinearLayout llBtnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llBtnAlbum == null) {
        break missingId;
      }

      id = R.id.llBtnCamera;
      LinearLayout llBtnCamera = ViewBindings.findChildViewById(rootView, id);
      if (llBtnCamera == null) {
        break missingId;
      }

      id = R.id.llBtnFile;
      LinearLayout llBtnFile = ViewBindings.findChildViewById(rootView, id);
      if (llBtnFile == null) {
        break missingId;
      }

      id = R.id.llMoreActions;
      LinearLayout llMoreActions = ViewBindings.findChildViewById(rootView, id);
      if (llMoreActions == null) {
        break missingId;
      }

      id = R.id.nullView0;
      View nullView0 = ViewBindings.findChildViewById(rootView, id);
      if (nullView0 == null) {
        break missingId;
      }

      id = R.id.spImgClose;
      ImageView spImgClose = ViewBindings.findChildViewById(rootView, id);
      if (spImgClose == null) {
        break missingId;
      }

      id = R.id.spImgLogo;
      ImageView spImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (spImgLogo == null) {
        break missingId;
      }

      id = R.id.spTitle;
      TextView spTitle = ViewBindings.findChildViewById(rootView, id);
      if (spTitle == null) {
        break missingId;
      }

      id = R.id.specialLayout;
      RelativeLayout specialLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialLayout == null) {
        break missingId;
      }

      id = R.id.tvInput;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new WidgetChatInputMoreActionsBinding((ConstraintLayout) rootView, btnAdd, btnAllTxt,
          btnCamera, btnSend, btnStopAns, btnVoice, etInput, llBtnAlbum, llBtnCamera, llBtnFile,
          llMoreActions, nullView0, spImgClose, spImgLogo, spTitle, specialLayout, tvInput);
    }
    // Only a break reaches this line, and id holds the first lookup that failed. For example, if
    // specialLayout is missing, the fifteen lookups before it have succeeded, id holds
    // R.id.specialLayout, and tvInput is never checked. Because only the first missing id is
    // reported, a layout without several of these views fails with one name at a time.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package-qualified name of the id, which is appended after the
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
