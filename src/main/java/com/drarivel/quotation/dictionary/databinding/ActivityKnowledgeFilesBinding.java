/*
 * Holds a typed reference to the single fragment container in the activity_knowledge_files layout,
 * with a FrameLayout root. inflate builds the layout and hands its root to bind. bind looks up the
 * container by id and throws if it is absent. Because there is only one lookup, bind uses a plain
 * if where the larger bindings use a labelled block.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityKnowledgeFilesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView flKnowledgeFilesContent;

  private ActivityKnowledgeFilesBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView flKnowledgeFilesContent) {
    this.rootView = rootView;
    this.flKnowledgeFilesContent = flKnowledgeFilesContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_knowledge_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgeFilesBinding bind(@NonNull View rootView) {
    // There is just one required child, so the id is fixed here and no tracking of the last id
    // tried is needed.
    int id = R.id.fl_knowledge_files_content;
    FragmentContainerView flKnowledgeFilesContent = ViewBindings.findChildViewById(rootView, id);
    if (flKnowledgeFilesContent == null) {
      // This is reached only when the container is missing, and it reports that id's resource name
      // in the NullPointerException.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws even though the container was found.
    return new ActivityKnowledgeFilesBinding((FrameLayout) rootView, flKnowledgeFilesContent);
  }
}
