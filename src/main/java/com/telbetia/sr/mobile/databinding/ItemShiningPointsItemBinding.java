/*
 * Binds the item_shining_points_item layout, whose ConstraintLayout root carries twenty-three
 * child views: four nested ConstraintLayout containers, seven image views, eight text views and
 * four plain views. inflate builds the tree and hands the root to bind, which resolves each id in
 * turn and stores every result in a public final field, so callers reach the widgets without their
 * own lookups. bind either returns a binding with all twenty-three views present or throws naming
 * the first id it could not find. Many ids repeat those of the item_shining_points_group binding,
 * but each lookup is scoped to this binding's own root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemShiningPointsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four ConstraintLayout fields hold nested containers found by id below the root. rootView
   * itself is kept apart and only exposed through getRoot.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final ConstraintLayout clEditChild;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final ImageView decorationIcon;

  @NonNull
  public final ImageView editChildArrow;

  @NonNull
  public final ImageView leftMark;

  @NonNull
  public final ImageView praiseIcon;

  @NonNull
  public final ImageView rightMark;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView editChild;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView praise;

  @NonNull
  public final TextView praiseContent;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView tag;

  /**
   * The last four fields are typed as plain View, so bind assigns them from findChildViewById
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  @NonNull
  public final View point;

  /**
   * Private, so bind is the only way to build the binding. It takes the root plus the twenty-three
   * views, and the call in bind must pass them in exactly this parameter order, since many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ItemShiningPointsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clDialog,
      @NonNull ConstraintLayout clEditChild, @NonNull ConstraintLayout clEmpty,
      @NonNull ImageView childIcon, @NonNull ImageView decorationIcon,
      @NonNull ImageView editChildArrow, @NonNull ImageView leftMark, @NonNull ImageView praiseIcon,
      @NonNull ImageView rightMark, @NonNull ImageView voiceIcon, @NonNull TextView content,
      @NonNull TextView editChild, @NonNull TextView empty, @NonNull TextView itemTime,
      @NonNull TextView praise, @NonNull TextView praiseContent, @NonNull TextView reason,
      @NonNull TextView tag, @NonNull View line, @NonNull View bottomLine, @NonNull View topLine,
      @NonNull View point) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clDialog = clDialog;
    this.clEditChild = clEditChild;
    this.clEmpty = clEmpty;
    this.childIcon = childIcon;
    this.decorationIcon = decorationIcon;
    this.editChildArrow = editChildArrow;
    this.leftMark = leftMark;
    this.praiseIcon = praiseIcon;
    this.rightMark = rightMark;
    this.voiceIcon = voiceIcon;
    this.content = content;
    this.editChild = editChild;
    this.empty = empty;
    this.itemTime = itemTime;
    this.praise = praise;
    this.praiseContent = praiseContent;
    this.reason = reason;
    this.tag = tag;
    this.line = line;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
    this.point = point;
  }

  /**
   * Returns the ConstraintLayout given to bind, typed narrower than ViewBinding's View so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiningPointsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiningPointsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params for the root during inflation. Actual attachment is left to
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shining_points_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiningPointsItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup below sets id and breaks out of this labelled block, and the throw after
    // it is reached only that way, since the block otherwise ends in a return. With twenty-three
    // checks in field order, a layout lacking both iv_voice and view_point reports iv_voice.
    missingId: {
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_content);
      if (clContent == null) {
        id = R.id.cl_content;
        break missingId;
      }

      ConstraintLayout clDialog = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_dialog);
      if (clDialog == null) {
        id = R.id.cl_dialog;
        break missingId;
      }

      ConstraintLayout clEditChild = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_edit_child);
      if (clEditChild == null) {
        id = R.id.cl_edit_child;
        break missingId;
      }

      ConstraintLayout clEmpty = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_empty);
      if (clEmpty == null) {
        id = R.id.cl_empty;
        break missingId;
      }

      // Image lookups start here. The cast assumes the view with iv_child is an ImageView and
      // throws ClassCastException otherwise.
      ImageView childIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_child);
      if (childIcon == null) {
        id = R.id.iv_child;
        break missingId;
      }

      ImageView decorationIcon = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_decoration);
      if (decorationIcon == null) {
        id = R.id.iv_decoration;
        break missingId;
      }

      ImageView editChildArrow = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_edit_child_arrow);
      if (editChildArrow == null) {
        id = R.id.iv_edit_child_arrow;
        break missingId;
      }

      ImageView leftMark = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_left_mark);
      if (leftMark == null) {
        id = R.id.iv_left_mark;
        break missingId;
      }

      ImageView praiseIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_praise);
      if (praiseIcon == null) {
        id = R.id.iv_praise;
        break missingId;
      }

      ImageView rightMark = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_right_mark);
      if (rightMark == null) {
        id = R.id.iv_right_mark;
        break missingId;
      }

      ImageView voiceIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_voice);
      if (voiceIcon == null) {
        id = R.id.iv_voice;
        break missingId;
      }

      // Text lookups follow the images, and each cast to TextView likewise throws if the id
      // belongs to a different view type in the layout.
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (content == null) {
        id = R.id.tv_content;
        break missingId;
      }

      TextView editChild = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_edit_child);
      if (editChild == null) {
        id = R.id.tv_edit_child;
        break missingId;
      }

      TextView empty = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_empty);
      if (empty == null) {
        id = R.id.tv_empty;
        break missingId;
      }

      TextView itemTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_item_time);
      if (itemTime == null) {
        id = R.id.tv_item_time;
        break missingId;
      }

      TextView praise = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_praise);
      if (praise == null) {
        id = R.id.tv_praise;
        break missingId;
      }

      TextView praiseContent = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_praise_content);
      if (praiseContent == null) {
        id = R.id.tv_praise_content;
        break missingId;
      }

      TextView reason = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_reason);
      if (reason == null) {
        id = R.id.tv_reason;
        break missingId;
      }

      TextView tag = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_tag);
      if (tag == null) {
        id = R.id.tv_tag;
        break missingId;
      }

      // The four line and point views are returned as plain View, so any view type under these ids
      // passes.
      View line = ViewBindings.findChildViewById(rootView, R.id.view_line);
      if (line == null) {
        id = R.id.view_line;
        break missingId;
      }

      View bottomLine = ViewBindings.findChildViewById(rootView, R.id.view_line_bottom);
      if (bottomLine == null) {
        id = R.id.view_line_bottom;
        break missingId;
      }

      View topLine = ViewBindings.findChildViewById(rootView, R.id.view_line_top);
      if (topLine == null) {
        id = R.id.view_line_top;
        break missingId;
      }

      View point = ViewBindings.findChildViewById(rootView, R.id.view_point);
      if (point == null) {
        id = R.id.view_point;
        break missingId;
      }

      // The argument order must match the private constructor exactly, and the root cast also
      // requires rootView to be a ConstraintLayout.
      return new ItemShiningPointsItemBinding((ConstraintLayout) rootView, clContent, clDialog,
          clEditChild, clEmpty, childIcon, decorationIcon, editChildArrow, leftMark, praiseIcon,
          rightMark, voiceIcon, content, editChild, empty, itemTime, praise, praiseContent, reason,
          tag, line, bottomLine, topLine, point);
    }
    // getResourceName turns the stored id into its package:type/name string, so the message names
    // the absent view, for example tv_tag, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
