/*
 * Binds R.layout.activity_knowledge_personal_create to nine final fields, one of them the nested
 * ViewTitleTextBinding of an included title layout. inflate creates the tree and passes its root
 * to bind. bind checks the IDs in a fixed order, builds the title binding as soon as its view is
 * found, and constructs this object only after the last lookup succeeds.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.CardViewRadiusView;

public final class ActivityKnowledgePersonalCreateBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageView ivCover;

@NonNull
public final LinearLayout llCover;

/**
 * A CardViewRadiusView in this layout, whereas ActivityKnowledgeOrganizationCreateBinding declares
 * the same field name as a FrameLayout.
 */
@NonNull
public final CardViewRadiusView llDec;

@NonNull
public final LinearLayout llName;

/**
 * A binding object for the included title layout rather than a View; the title's children are
 * reached through it.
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
public final TextView tvName;

/**
 * Private, so instances come only from bind, with every view already found and checked for null.
 */
private ActivityKnowledgePersonalCreateBinding(
    @NonNull LinearLayout rootView,
    @NonNull ImageView ivCover,
    @NonNull LinearLayout llCover,
    @NonNull CardViewRadiusView llDec,
    @NonNull LinearLayout llName,
    @NonNull ViewTitleTextBinding title,
    @NonNull TextView tvCreate,
    @NonNull TextView tvDec,
    @NonNull TextView tvDelete,
    @NonNull TextView tvName
) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llCover = llCover;
    this.llDec = llDec;
    this.llName = llName;
    this.title = title;
    this.tvCreate = tvCreate;
    this.tvDec = tvDec;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
 * container.
 */
@NonNull
public static ActivityKnowledgePersonalCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityKnowledgePersonalCreateBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, which is what bind must
    // search from. parent then only contributes layout params.
    View root = inflater.inflate(R.layout.activity_knowledge_personal_create, parent, false);
    // attachToParent true with a null parent calls addView on null, so a non-null parent is
    // required in that case.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityKnowledgePersonalCreateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // id holds the ID under test at each step, so a break leaves it on the missing view. The order
    // decides which one is named: with iv_cover and tv_name both absent, iv_cover is reported.
    missingId: {
        id = R.id.iv_cover;
        ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
        if (ivCover == null) {
            break missingId;
        }

        id = R.id.ll_cover;
        LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
        if (llCover == null) {
            break missingId;
        }

        id = R.id.ll_dec;
        CardViewRadiusView llDec = ViewBindings.findChildViewById(rootView, id);
        if (llDec == null) {
            break missingId;
        }

        id = R.id.ll_name;
        LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
        if (llName == null) {
            break missingId;
        }

        id = R.id.title;
        View title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }
        // Built before tv_create and the remaining IDs are looked up, so this runs even when a
        // later view is missing.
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

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            break missingId;
        }

        // The LinearLayout cast happens only after every lookup passed. A root of another type
        // throws ClassCastException here.
        return new ActivityKnowledgePersonalCreateBinding((LinearLayout) rootView, ivCover, llCover,
            llDec, llName, binding_title, tvCreate, tvDec, tvDelete, tvName);
    }
    int missingId = id;
    // For example, a missing tv_name is reported as "com.drarivel.quotation.dictionary:id/tv_name".
    String missingIdName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
}
}
