/*
 * Binds the activity_obsalin_album layout to typed references for its app bar, cover and header
 * images, text labels, three tags, list, refresh container and player control. Callers either use
 * an inflate overload, which inflates the layout and hands its root to bind, or call bind on a
 * root inflated elsewhere. bind looks up every view by ID in a fixed sequence. It then either
 * builds the binding through the private constructor or throws, naming the first ID it could not
 * find. The binding keeps no state beyond these view references, all fixed at construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * 专辑详情
 */
public final class ActivityObsalinAlbumBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it receives to ConstraintLayout and getRoot hands
     * back this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.abl_album; like every public field here it is set once in the constructor
     * and is non-null whenever bind returns.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Found under R.id.iv_album_icon.
     */
    @NonNull
    public final EnhancedImageView albumIcon;

    /**
     * Found under R.id.iv_album_icon_blur.
     */
    @NonNull
    public final EnhancedImageView albumIconBlur;

    /**
     * Found under R.id.iv_album_label.
     */
    @NonNull
    public final EnhancedImageView albumLabelImage;

    /**
     * Found under R.id.tv_add_study_plan and typed as AppCompatTextView, so the view in the layout
     * must be that class or a subclass.
     */
    @NonNull
    public final AppCompatTextView addStudyPlan;

    /**
     * Found under R.id.tv_album_abstract.
     */
    @NonNull
    public final TextView albumAbstract;

    /**
     * Found under R.id.tv_album_author.
     */
    @NonNull
    public final TextView albumAuthor;

    /**
     * Found under R.id.tv_album_custom_voice.
     */
    @NonNull
    public final TextView albumCustomVoice;

    /**
     * Found under R.id.tv_album_custom_voice_shadow.
     */
    @NonNull
    public final TextView albumCustomVoiceShadow;

    /**
     * Found under R.id.tv_album_label.
     */
    @NonNull
    public final TextView albumLabelText;

    /**
     * Found under R.id.iv_single_sort.
     */
    @NonNull
    public final ImageView singleSortIcon;

    /**
     * Found under R.id.iv_single_multi_select.
     */
    @NonNull
    public final ImageView singleMultiSelectIcon;

    /**
     * Found under R.id.tv_collect, typed as AppCompatTextView like addStudyPlan.
     */
    @NonNull
    public final AppCompatTextView collectText;

    /**
     * Found under R.id.tv_device_play_all.
     */
    @NonNull
    public final TextView devicePlayAll;

    /**
     * Found under R.id.iv_fold.
     */
    @NonNull
    public final ImageView foldIcon;

    /**
     * Found under R.id.iv_header_bg.
     */
    @NonNull
    public final ImageView headerBackground;

    /**
     * Found under R.id.layout_banner.
     */
    @NonNull
    public final ConstraintLayout layoutBanner;

    /**
     * Found under R.id.play_view, the same ID every binding in this package uses for its playView
     * field.
     */
    @NonNull
    public final PlaySimpleControllerView playView;

    /**
     * Found under R.id.rv_album.
     */
    @NonNull
    public final RecyclerView albumList;

    /**
     * Found under R.id.srl_album.
     */
    @NonNull
    public final SwipeRefreshLayout albumRefresh;

    /**
     * Found under R.id.tv_tag_1.
     */
    @NonNull
    public final TextView tag1;

    /**
     * Found under R.id.tv_tag_2.
     */
    @NonNull
    public final TextView tag2;

    /**
     * Found under R.id.tv_tag_3.
     */
    @NonNull
    public final TextView tag3;

    /**
     * Found under R.id.view_blank; typed as plain View, so any view class with that ID is
     * accepted.
     */
    @NonNull
    public final View blankView;

    /**
     * Found under R.id.view_blank_bottom, also typed as plain View.
     */
    @NonNull
    public final View blankBottomView;

    /**
     * Private, so bind is the only way to create a binding. The parameters follow field order, not
     * bind's lookup order, so a new view must be added in matching positions here and in the
     * constructor call inside bind.
     */
    private ActivityObsalinAlbumBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppBarLayout appBarLayout,
                                         @NonNull EnhancedImageView albumIcon,
                                         @NonNull EnhancedImageView albumIconBlur,
                                         @NonNull EnhancedImageView albumLabelImage,
                                         @NonNull AppCompatTextView addStudyPlan,
                                         @NonNull TextView albumAbstract,
                                         @NonNull TextView albumAuthor,
                                         @NonNull TextView albumCustomVoice,
                                         @NonNull TextView albumCustomVoiceShadow,
                                         @NonNull TextView albumLabelText,
                                         @NonNull ImageView singleSortIcon,
                                         @NonNull ImageView singleMultiSelectIcon,
                                         @NonNull AppCompatTextView collectText,
                                         @NonNull TextView devicePlayAll,
                                         @NonNull ImageView foldIcon,
                                         @NonNull ImageView headerBackground,
                                         @NonNull ConstraintLayout layoutBanner,
                                         @NonNull PlaySimpleControllerView playView,
                                         @NonNull RecyclerView albumList,
                                         @NonNull SwipeRefreshLayout albumRefresh,
                                         @NonNull TextView tag1,
                                         @NonNull TextView tag2,
                                         @NonNull TextView tag3,
                                         @NonNull View blankView,
                                         @NonNull View blankBottomView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.albumIcon = albumIcon;
        this.albumIconBlur = albumIconBlur;
        this.albumLabelImage = albumLabelImage;
        this.addStudyPlan = addStudyPlan;
        this.albumAbstract = albumAbstract;
        this.albumAuthor = albumAuthor;
        this.albumCustomVoice = albumCustomVoice;
        this.albumCustomVoiceShadow = albumCustomVoiceShadow;
        this.albumLabelText = albumLabelText;
        this.singleSortIcon = singleSortIcon;
        this.singleMultiSelectIcon = singleMultiSelectIcon;
        this.collectText = collectText;
        this.devicePlayAll = devicePlayAll;
        this.foldIcon = foldIcon;
        this.headerBackground = headerBackground;
        this.layoutBanner = layoutBanner;
        this.playView = playView;
        this.albumList = albumList;
        this.albumRefresh = albumRefresh;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.blankView = blankView;
        this.blankBottomView = blankBottomView;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until it
     * is added to a container.
     */
    @NonNull
    public static ActivityObsalinAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObsalinAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater returns parent instead of
        // the layout root, and bind would then search and cast the wrong view. Passing parent
        // still lets the root's layout_ attributes become LayoutParams.
        View root = inflater.inflate(R.layout.activity_obsalin_album, parent, false);
        // parent must be non-null when attachToParent is true; attaching happens before bind, so a
        // bind failure leaves the root already added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws if any required ID is absent from the inflated layout.
        return bind(root);
    }

    /**
     * Usable on any root whose layout supplies all 25 IDs; findChildViewById searches rootView's
     * descendants, returning null for an absent ID.
     */
    @NonNull
    public static ActivityObsalinAlbumBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A missing view breaks out of this labelled block with id still holding the ID that
        // failed; the only way to leave it normally is the return at its end.
        missingId: {
            // Lookups run in alphabetical ID order, which differs from field order, so only the
            // first absent ID in this order is reported: if both iv_fold and tv_collect were
            // missing, the message would name iv_fold.
            id = R.id.abl_album;
            // The result type comes from the assignment, so a view of the wrong class under this
            // ID throws ClassCastException here instead of breaking out.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_album_icon;
            EnhancedImageView albumIcon = ViewBindings.findChildViewById(rootView, id);
            if (albumIcon == null) {
                break missingId;
            }

            id = R.id.iv_album_icon_blur;
            EnhancedImageView albumIconBlur = ViewBindings.findChildViewById(rootView, id);
            if (albumIconBlur == null) {
                break missingId;
            }

            id = R.id.iv_album_label;
            EnhancedImageView albumLabelImage = ViewBindings.findChildViewById(rootView, id);
            if (albumLabelImage == null) {
                break missingId;
            }

            id = R.id.iv_fold;
            ImageView foldIcon = ViewBindings.findChildViewById(rootView, id);
            if (foldIcon == null) {
                break missingId;
            }

            id = R.id.iv_header_bg;
            ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
            if (headerBackground == null) {
                break missingId;
            }

            id = R.id.iv_single_multi_select;
            ImageView singleMultiSelectIcon = ViewBindings.findChildViewById(rootView, id);
            if (singleMultiSelectIcon == null) {
                break missingId;
            }

            id = R.id.iv_single_sort;
            ImageView singleSortIcon = ViewBindings.findChildViewById(rootView, id);
            if (singleSortIcon == null) {
                break missingId;
            }

            id = R.id.layout_banner;
            ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutBanner == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.rv_album;
            RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
            if (albumList == null) {
                break missingId;
            }

            id = R.id.srl_album;
            SwipeRefreshLayout albumRefresh = ViewBindings.findChildViewById(rootView, id);
            if (albumRefresh == null) {
                break missingId;
            }

            id = R.id.tv_add_study_plan;
            AppCompatTextView addStudyPlan = ViewBindings.findChildViewById(rootView, id);
            if (addStudyPlan == null) {
                break missingId;
            }

            id = R.id.tv_album_abstract;
            TextView albumAbstract = ViewBindings.findChildViewById(rootView, id);
            if (albumAbstract == null) {
                break missingId;
            }

            id = R.id.tv_album_author;
            TextView albumAuthor = ViewBindings.findChildViewById(rootView, id);
            if (albumAuthor == null) {
                break missingId;
            }

            id = R.id.tv_album_custom_voice;
            TextView albumCustomVoice = ViewBindings.findChildViewById(rootView, id);
            if (albumCustomVoice == null) {
                break missingId;
            }

            id = R.id.tv_album_custom_voice_shadow;
            TextView albumCustomVoiceShadow = ViewBindings.findChildViewById(rootView, id);
            if (albumCustomVoiceShadow == null) {
                break missingId;
            }

            id = R.id.tv_album_label;
            TextView albumLabelText = ViewBindings.findChildViewById(rootView, id);
            if (albumLabelText == null) {
                break missingId;
            }

            id = R.id.tv_collect;
            AppCompatTextView collectText = ViewBindings.findChildViewById(rootView, id);
            if (collectText == null) {
                break missingId;
            }

            id = R.id.tv_device_play_all;
            TextView devicePlayAll = ViewBindings.findChildViewById(rootView, id);
            if (devicePlayAll == null) {
                break missingId;
            }

            id = R.id.tv_tag_1;
            TextView tag1 = ViewBindings.findChildViewById(rootView, id);
            if (tag1 == null) {
                break missingId;
            }

            id = R.id.tv_tag_2;
            TextView tag2 = ViewBindings.findChildViewById(rootView, id);
            if (tag2 == null) {
                break missingId;
            }

            id = R.id.tv_tag_3;
            TextView tag3 = ViewBindings.findChildViewById(rootView, id);
            if (tag3 == null) {
                break missingId;
            }

            id = R.id.view_blank;
            View blankView = ViewBindings.findChildViewById(rootView, id);
            if (blankView == null) {
                break missingId;
            }

            id = R.id.view_blank_bottom;
            View blankBottomView = ViewBindings.findChildViewById(rootView, id);
            if (blankBottomView == null) {
                break missingId;
            }

            // Reached only when all 25 lookups returned a view; the cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout.
            return new ActivityObsalinAlbumBinding((ConstraintLayout) rootView, appBarLayout,
                    albumIcon, albumIconBlur, albumLabelImage, addStudyPlan, albumAbstract,
                    albumAuthor, albumCustomVoice, albumCustomVoiceShadow, albumLabelText,
                    singleSortIcon, singleMultiSelectIcon, collectText, devicePlayAll, foldIcon,
                    headerBackground, layoutBanner, playView, albumList, albumRefresh, tag1,
                    tag2, tag3, blankView, blankBottomView);
        }
        // Turns the numeric ID into its full resource entry name, e.g. a failure on R.id.iv_fold
        // gives a name ending in ":id/iv_fold", so the message identifies the view instead of
        // showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException and a partial binding is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
