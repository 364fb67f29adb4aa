/*
 * Gives typed, direct access to the views of the detail_guide_activity layout, so callers read
 * fields instead of searching the view tree. inflate builds the tree from that layout and passes
 * it to bind. bind looks up each required child by id in a fixed order and either builds the
 * instance or throws, naming the first id it could not find. Because the constructor is private
 * and reached only from bind, every public field is non-null once an instance exists. parentLayout
 * and the root are the same RelativeLayout object.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DetailGuideActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and handed out through getRoot; it is the same
     * object as parentLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final AppBarLayout detailAppBarLayout;

    @NonNull
    public final Toolbar detailToolbar;

    @NonNull
    public final CardView headerCardView;

    @NonNull
    public final TextView lockedContentTextView;

    @NonNull
    public final LinearLayout lockedLayout;

    @NonNull
    public final TextView lockedTitleTextView;

    /**
     * Not found by id: bind casts the root view itself, so this field and getRoot return one and
     * the same object.
     */
    @NonNull
    public final RelativeLayout parentLayout;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView unlockButton;

    @NonNull
    public final LinearLayout unlockLayout;

    /**
     * Only bind calls this, after every lookup has succeeded, so the references are stored here
     * without further checks.
     */
    private DetailGuideActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentTextView,
            @NonNull AppBarLayout detailAppBarLayout, @NonNull Toolbar detailToolbar,
            @NonNull CardView headerCardView, @NonNull TextView lockedContentTextView,
            @NonNull LinearLayout lockedLayout, @NonNull TextView lockedTitleTextView,
            @NonNull RelativeLayout parentLayout, @NonNull TextView textViewTitle,
            @NonNull TextView titleTextView, @NonNull TextView unlockButton,
            @NonNull LinearLayout unlockLayout) {
        this.rootView = rootView;
        this.contentTextView = contentTextView;
        this.detailAppBarLayout = detailAppBarLayout;
        this.detailToolbar = detailToolbar;
        this.headerCardView = headerCardView;
        this.lockedContentTextView = lockedContentTextView;
        this.lockedLayout = lockedLayout;
        this.lockedTitleTextView = lockedTitleTextView;
        this.parentLayout = parentLayout;
        this.textViewTitle = textViewTitle;
        this.titleTextView = titleTextView;
        this.unlockButton = unlockButton;
        this.unlockLayout = unlockLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-based layout params and is not attached
     * anywhere; the caller must place getRoot in the hierarchy itself.
     */
    @NonNull
    public static DetailGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is passed only so the inflater can build layout params for the
        // root; attaching is always done by the step below, never by the inflater.
        View root = inflater.inflate(R.layout.detail_guide_activity, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout that lacks any required id fails here with the exception thrown by bind.
        return bind(root);
    }

    /**
     * Works on any view whose tree matches this layout, not only one built by inflate. The root
     * must be a RelativeLayout, or the casts below throw ClassCastException.
     */
    @NonNull
    public static DetailGuideActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id always holds the id looked up last, so breaking out of this labelled block leaves it
        // on the view that was not found. The checks run in the order written, so only the first
        // missing view is reported.
        missingId: {
            id = R.id.contentTextView;
            TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView == null) {
                break missingId;
            }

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

            id = R.id.lockedContentTextView;
            TextView lockedContentTextView = ViewBindings.findChildViewById(rootView, id);
            if (lockedContentTextView == null) {
                break missingId;
            }

            id = R.id.lockedLayout;
            LinearLayout lockedLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockedLayout == null) {
                break missingId;
            }

            id = R.id.lockedTitleTextView;
            TextView lockedTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (lockedTitleTextView == null) {
                break missingId;
            }

            // This view is the root itself, so it is cast rather than searched for and needs no
            // null check.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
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

            return new DetailGuideActivityBinding((RelativeLayout) rootView, contentTextView,
                    detailAppBarLayout, detailToolbar, headerCardView, lockedContentTextView,
                    lockedLayout, lockedTitleTextView, parentLayout, textViewTitle, titleTextView,
                    unlockButton, unlockLayout);
        }
        // Example: contentTextView through lockedContentTextView are found but lockedLayout is
        // not. id is then R.id.lockedLayout, and getResourceName turns it into a full name of the
        // form package:id/lockedLayout for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported with this exception, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
