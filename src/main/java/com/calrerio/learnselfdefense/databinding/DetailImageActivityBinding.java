/*
 * Gives typed, direct access to the views of the detail_image_activity layout. inflate builds the
 * view tree and hands it to bind. bind resolves each required child by id in a fixed order and
 * either constructs the instance or throws, naming the first id that is absent. Because only bind
 * reaches the private constructor, every field is non-null on any instance. Unlike the guide
 * screen, the RelativeLayout root is exposed only through getRoot, not through a separate field.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calrerio.learnselfdefense.R;

public final class DetailImageActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree, reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout detailAppBarLayout;

    @NonNull
    public final Toolbar detailToolbar;

    @NonNull
    public final CardView headerCardView;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final ImageView thumbnailImageView;

    @NonNull
    public final TextView unlockButton;

    @NonNull
    public final LinearLayout unlockLayout;

    /**
     * Reached only from bind once all seven lookups have succeeded.
     */
    private DetailImageActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout detailAppBarLayout, @NonNull Toolbar detailToolbar,
            @NonNull CardView headerCardView, @NonNull TextView textViewTitle,
            @NonNull ImageView thumbnailImageView, @NonNull TextView unlockButton,
            @NonNull LinearLayout unlockLayout) {
        this.rootView = rootView;
        this.detailAppBarLayout = detailAppBarLayout;
        this.detailToolbar = detailToolbar;
        this.headerCardView = headerCardView;
        this.textViewTitle = textViewTitle;
        this.thumbnailImageView = thumbnailImageView;
        this.unlockButton = unlockButton;
        this.unlockLayout = unlockLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailImageActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; adding the root to it happens
        // in the step below.
        View root = inflater.inflate(R.layout.detail_image_activity, parent, false);
        // Requires a non-null parent whenever attachToParent is true, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailImageActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is reassigned before each lookup, so after a break it names the view that was not
        // found. Earlier views in the order are reported first.
        missingId: {
            id = R.id.detailAppBarLayout;
            AppBarLayout detailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailAppBarLayout == null) {
                break missingId;
            }

            id = R.id.detailToolbar;
            Toolbar detailToolbar = ViewBindings.findChildViewById(rootView, id);
            if (detailToolbar == null) {
                break missingId;
            }

            id = R.id.headerCardView;
            CardView headerCardView = ViewBindings.findChildViewById(rootView, id);
            if (headerCardView == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            id = R.id.thumbnailImageView;
            ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImageView == null) {
                break missingId;
            }

            id = R.id.unlockButton;
            TextView unlockButton = ViewBindings.findChildViewById(rootView, id);
            if (unlockButton == null) {
                break missingId;
            }

            id = R.id.unlockLayout;
            LinearLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
            if (unlockLayout == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException even when
            // every child was found.
            return new DetailImageActivityBinding((RelativeLayout) rootView, detailAppBarLayout,
                    detailToolbar, headerCardView, textViewTitle, thumbnailImageView, unlockButton,
                    unlockLayout);
        }
        // Example: if only thumbnailImageView is absent, the first four lookups pass, id stays
        // R.id.thumbnailImageView, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
