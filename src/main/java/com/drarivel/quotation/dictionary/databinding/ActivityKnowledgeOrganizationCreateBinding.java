/*
 * Exposes the views of R.layout.activity_knowledge_organization_create as final fields, eighteen
 * in all, one of which is the nested binding of an included title layout. inflate builds the view
 * tree and hands it to bind. bind looks up each ID in a fixed order and turns the title view into
 * a ViewTitleTextBinding as soon as it is found. The object is constructed only when every lookup
 * succeeded, and its LinearLayout root is reached through getRoot.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.CardViewRadiusView;

public final class ActivityKnowledgeOrganizationCreateBinding implements ViewBinding {
/**
 * The LinearLayout at the top of the inflated tree, exposed only through getRoot.
 */
@NonNull
private final LinearLayout rootView;

@NonNull
public final CardViewRadiusView cardDelete;

@NonNull
public final CardViewRadiusView cardDisable;

@NonNull
public final ImageView ivCover;

@NonNull
public final LinearLayout llAll;

@NonNull
public final LinearLayout llCover;

/**
 * A FrameLayout in this layout, while the field with the same name in
 * ActivityKnowledgePersonalCreateBinding is a CardViewRadiusView. Code shared between the two
 * screens therefore cannot hold llDec as one concrete type.
 */
@NonNull
public final FrameLayout llDec;

@NonNull
public final LinearLayout llName;

/**
 * Typed CardViewRadiusView, like cardDelete and cardDisable, so callers receive that class from
 * ui.view rather than a LinearLayout.
 */
@NonNull
public final CardViewRadiusView llPermission;

@NonNull
public final LinearLayout llVisibility;

@NonNull
public final RecyclerView recyclerView;

/**
 * A nested binding over the included title layout, not a View. The title's own root and child
 * views are reached through this object.
 */
@NonNull
public final ViewTitleTextBinding title;

@NonNull
public final TextView tvCreate;

@NonNull
public final TextView tvDec;

@NonNull
public final TextView tvDelete;

@NonNull
public final TextView tvDisable;

@NonNull
public final TextView tvMembers;

@NonNull
public final TextView tvName;

@NonNull
public final TextView tvVisible;

/**
 * Receives the already-built ViewTitleTextBinding for title rather than the raw view, so the
 * title's children are bound before this object exists.
 */
private ActivityKnowledgeOrganizationCreateBinding(
    @NonNull LinearLayout rootView,
    @NonNull CardViewRadiusView cardDelete,
    @NonNull CardViewRadiusView cardDisable,
    @NonNull ImageView ivCover,
    @NonNull LinearLayout llAll,
    @NonNull LinearLayout llCover,
    @NonNull FrameLayout llDec,
    @NonNull LinearLayout llName,
    @NonNull CardViewRadiusView llPermission,
    @NonNull LinearLayout llVisibility,
    @NonNull RecyclerView recyclerView,
    @NonNull ViewTitleTextBinding title,
    @NonNull TextView tvCreate,
    @NonNull TextView tvDec,
    @NonNull TextView tvDelete,
    @NonNull TextView tvDisable,
    @NonNull TextView tvMembers,
    @NonNull TextView tvName,
    @NonNull TextView tvVisible
) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardDisable = cardDisable;
    this.ivCover = ivCover;
    this.llAll = llAll;
    this.llCover = llCover;
    this.llDec = llDec;
    this.llName = llName;
    this.llPermission = llPermission;
    this.llVisibility = llVisibility;
    this.recyclerView = recyclerView;
    this.title = title;
    this.tvCreate = tvCreate;
    this.tvDec = tvDec;
    this.tvDelete = tvDelete;
    this.tvDisable = tvDisable;
    this.tvMembers = tvMembers;
    this.tvName = tvName;
    this.tvVisible = tvVisible;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Same as inflate(inflater, null, false): the root is inflated without a parent and left
 * unattached, so the caller must place getRoot() in a container.
 */
@NonNull
public static ActivityKnowledgeOrganizationCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityKnowledgeOrganizationCreateBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params. With true, inflate would
    // return parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_knowledge_organization_create, parent, false);
    // Precondition: attachToParent true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityKnowledgeOrganizationCreateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // The IDs are checked in this fixed order, and id is set before each search so that a break
    // leaves it on the absent view. If both ll_cover and tv_visible are missing, ll_cover is the
    // one reported.
    missingId: {
        id = R.id.card_delete;
        CardViewRadiusView cardDelete = ViewBindings.findChildViewById(rootView, id);
        if (cardDelete == null) {
            break missingId;
        }

        id = R.id.card_disable;
        CardViewRadiusView cardDisable = ViewBindings.findChildViewById(rootView, id);
        if (cardDisable == null) {
            break missingId;
        }

        id = R.id.iv_cover;
        ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
        if (ivCover == null) {
            break missingId;
        }

        id = R.id.ll_all;
        LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
        if (llAll == null) {
            break missingId;
        }

        id = R.id.ll_cover;
        LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
        if (llCover == null) {
            break missingId;
        }

        id = R.id.ll_dec;
        FrameLayout llDec = ViewBindings.findChildViewById(rootView, id);
        if (llDec == null) {
            break missingId;
        }

        id = R.id.ll_name;
        LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
        if (llName == null) {
            break missingId;
        }

        id = R.id.ll_permission;
        CardViewRadiusView llPermission = ViewBindings.findChildViewById(rootView, id);
        if (llPermission == null) {
            break missingId;
        }

        id = R.id.ll_visibility;
        LinearLayout llVisibility = ViewBindings.findChildViewById(rootView, id);
        if (llVisibility == null) {
            break missingId;
        }

        // R.id.recycler_view is the same ID name used in ActivityKnowledgeMembersBinding. Only the
        // tree under this rootView is searched, so the two layouts do not collide.
        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        id = R.id.title;
        // Looked up as a plain View because only its presence is checked here. The typed child
        // views are bound by ViewTitleTextBinding.bind on the next step.
        View title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }
        // Runs right after title is found and before tv_create is looked up. The nested binding is
        // therefore built even when a later ID turns out to be missing and this method throws.
        ViewTitleTextBinding binding_title = ViewTitleTextBinding.bind(title);

        id = R.id.tv_create;
        TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
        if (tvCreate == null) {
            break missingId;
        }

        id = R.id.tv_dec;
        TextView tvDec = ViewBindings.findChildViewById(rootView, id);
        if (tvDec == null) {
            break missingId;
        }

        id = R.id.tv_delete;
        TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
        if (tvDelete == null) {
            break missingId;
        }

        id = R.id.tv_disable;
        TextView tvDisable = ViewBindings.findChildViewById(rootView, id);
        if (tvDisable == null) {
            break missingId;
        }

        id = R.id.tv_members;
        TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
        if (tvMembers == null) {
            break missingId;
        }

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            break missingId;
        }

        id = R.id.tv_visible;
        TextView tvVisible = ViewBindings.findChildViewById(rootView, id);
        if (tvVisible == null) {
            break missingId;
        }

        // Reached only when all eighteen lookups succeeded. The cast then requires the root to be
        // a LinearLayout, otherwise ClassCastException is thrown here.
        return new ActivityKnowledgeOrganizationCreateBinding((LinearLayout) rootView, cardDelete,
            cardDisable, ivCover, llAll, llCover, llDec, llName, llPermission, llVisibility,
            recyclerView, binding_title, tvCreate, tvDec, tvDelete, tvDisable, tvMembers, tvName,
            tvVisible);
    }
    int missingId = id;
    // For example, a missing card_delete yields "com.drarivel.quotation.dictionary:id/card_delete"
    // in the message.
    String missingIdName = rootView.getResources().getResourceName(missingId);
    // Failing here instead of returning null means no caller ever sees a binding with a null
    // @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
}
}
