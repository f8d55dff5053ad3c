/*
 * Binds the dialog_upload_method layout to typed fields for its album, camera and file entries,
 * each a LinearLayout, and for a close ImageButton. The inflate overloads inflate the layout and
 * pass the root to bind. bind finds the four children by ID and constructs the binding only when
 * all are present. All fields are final.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class DialogUploadMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The album, camera and file entries are LinearLayouts despite their btn names. Only the close
   * control is an ImageButton.
   */
  @NonNull
  public final LinearLayout btnAlbum;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final LinearLayout btnFile;

  private DialogUploadMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAlbum, @NonNull LinearLayout btnCamera,
      @NonNull ImageButton btnClose, @NonNull LinearLayout btnFile) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnCamera = btnCamera;
    this.btnClose = btnClose;
    this.btnFile = btnFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates detached, with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView below does it on request, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_upload_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadMethodBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order is album, camera, close, file. If btn_camera and btn_file are both missing, id
      // holds R.id.btn_camera at the break, so only that ID is reported.
      id = R.id.btn_album;
      LinearLayout btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_close;
      // The returned view is cast to the declared type on assignment, so a btn_close that is not
      // an ImageButton throws ClassCastException instead of the missing-view error.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_file;
      LinearLayout btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      // The root is cast only at construction, after every lookup succeeds.
      return new DialogUploadMethodBinding((LinearLayout) rootView, btnAlbum, btnCamera, btnClose,
          btnFile);
    }
    // This is reached only after a break, and names the first missing child by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
