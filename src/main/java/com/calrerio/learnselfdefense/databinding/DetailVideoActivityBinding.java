/*
 * Gives typed, direct access to the views of the detail_video_activity layout, including a
 * YouTubePlayerView from the android-youtube-player library and a FloatingActionButton. inflate
 * builds the view tree and passes it to bind. bind resolves each required child by id in a fixed
 * order and either builds the instance or throws, naming the first missing id. The root here is a
 * ConstraintLayout, and parentLayout refers to that same root object. Because the constructor is
 * private and reached only from bind, no field is ever null.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.calrerio.learnselfdefense.R;

public final class DetailVideoActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree; the same object is also exposed as parentLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout detailAppBarLayout;

    @NonNull
    public final Toolbar detailToolbar;

    @NonNull
    public final FrameLayout fullscreenLayout;

    @NonNull
    public final CardView headerCardView;

    /**
     * Not looked up by id: bind casts the root itself, so this equals what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final FloatingActionButton shareFloating;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final TextView titleTextView;

    /**
     * Typed as the library's player view, so callers use it without casting.
     */
    @NonNull
    public final YouTubePlayerView videoFrameLayout;

    /**
     * Reached only from bind, after every lookup has succeeded, so no field here is checked again.
     */
    private DetailVideoActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout detailAppBarLayout, @NonNull Toolbar detailToolbar,
            @NonNull FrameLayout fullscreenLayout, @NonNull CardView headerCardView,
            @NonNull ConstraintLayout parentLayout,
            @NonNull FloatingActionButton shareFloating, @NonNull TextView textViewTitle,
            @NonNull TextView titleTextView, @NonNull YouTubePlayerView videoFrameLayout) {
        this.rootView = rootView;
        this.detailAppBarLayout = detailAppBarLayout;
        this.detailToolbar = detailToolbar;
        this.fullscreenLayout = fullscreenLayout;
        this.headerCardView = headerCardView;
        this.parentLayout = parentLayout;
        this.shareFloating = shareFloating;
        this.textViewTitle = textViewTitle;
        this.titleTextView = titleTextView;
        this.videoFrameLayout = videoFrameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params for the root; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.detail_video_activity, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailVideoActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id tracks the id looked up last, so leaving this labelled block early leaves it on the
        // missing view. The order of the checks decides which one is reported when several are
        // absent.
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

            id = R.id.fullscreenLayout;
            FrameLayout fullscreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenLayout == null) {
                break missingId;
            }

            id = R.id.headerCardView;
            CardView headerCardView = ViewBindings.findChildViewById(rootView, id);
            if (headerCardView == null) {
                break missingId;
            }

            // The root is this view itself, so it is cast instead of searched for; a root that is
            // not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout parentLayout = (ConstraintLayout) rootView;

            id = R.id.shareFloating;
            FloatingActionButton shareFloating = ViewBindings.findChildViewById(rootView, id);
            if (shareFloating == null) {
                break missingId;
            }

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

            id = R.id.videoFrameLayout;
            YouTubePlayerView videoFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoFrameLayout == null) {
                break missingId;
            }

            return new DetailVideoActivityBinding((ConstraintLayout) rootView, detailAppBarLayout,
                    detailToolbar, fullscreenLayout, headerCardView, parentLayout, shareFloating,
                    textViewTitle, titleTextView, videoFrameLayout);
        }
        // Example: the views up to headerCardView are found but shareFloating is not. id is then
        // R.id.shareFloating, and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
