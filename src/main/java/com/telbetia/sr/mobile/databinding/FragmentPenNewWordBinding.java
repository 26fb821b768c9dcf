/*
 * Holds typed references to the root ConstraintLayout and thirteen child views of the
 * fragment_pen_new_word layout: two ConstraintLayouts, two ImageViews, eight TextViews and a
 * WebView. inflate inflates that layout and passes it to bind, which can also be used on a view
 * inflated elsewhere. bind resolves the children by ID in a fixed order and returns only when all
 * thirteen are found; otherwise it throws, naming the first absent ID.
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
import com.tencent.smtt.sdk.WebView;

public final class FragmentPenNewWordBinding implements ViewBinding {
  /**
   * This is the view bind received. It is kept private and exposed only through getRoot, which
   * returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is found under cl_download. Like every public field here, it is final and checked
   * non-null in bind before the constructor runs.
   */
  @NonNull
  public final ConstraintLayout clDownload;

  @NonNull
  public final ConstraintLayout clDownloadFinish;

  @NonNull
  public final ImageView ivDownloadFinish;

  @NonNull
  public final ImageView ivIconFile;

  @NonNull
  public final TextView tvCheckFileHint;

  @NonNull
  public final TextView tvDownloadFinish;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvPrintFileHint;

  @NonNull
  public final TextView tvStartDownload;

  /**
   * This is the com.tencent.smtt.sdk WebView type. If wv_new_word inflates to
   * android.webkit.WebView or any other class, bind throws ClassCastException.
   */
  @NonNull
  public final WebView wvNewWord;

  private FragmentPenNewWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDownload, @NonNull ConstraintLayout clDownloadFinish,
      @NonNull ImageView ivDownloadFinish, @NonNull ImageView ivIconFile,
      @NonNull TextView tvCheckFileHint, @NonNull TextView tvDownloadFinish,
      @NonNull TextView tvFileName, @NonNull TextView tvFilePath, @NonNull TextView tvFileSize,
      @NonNull TextView tvFinish, @NonNull TextView tvPrintFileHint,
      @NonNull TextView tvStartDownload, @NonNull WebView wvNewWord) {
    this.rootView = rootView;
    this.clDownload = clDownload;
    this.clDownloadFinish = clDownloadFinish;
    this.ivDownloadFinish = ivDownloadFinish;
    this.ivIconFile = ivIconFile;
    this.tvCheckFileHint = tvCheckFileHint;
    this.tvDownloadFinish = tvDownloadFinish;
    this.tvFileName = tvFileName;
    this.tvFilePath = tvFilePath;
    this.tvFileSize = tvFileSize;
    this.tvFinish = tvFinish;
    this.tvPrintFileHint = tvPrintFileHint;
    this.tvStartDownload = tvStartDownload;
    this.wvNewWord = wvNewWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenNewWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent LayoutParams. The caller is
    // responsible for adding getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenNewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so parent only serves to build
    // LayoutParams and the addView call below does the attaching. A true flag with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_pen_new_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenNewWordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so after a break out of this block, id names the
    // view that failed. The return inside the block is reached only when all thirteen lookups
    // succeed. A rootView that is not a ViewGroup has no children to search, so the first lookup
    // fails.
    missingId: {
      id = R.id.cl_download;
      ConstraintLayout clDownload = ViewBindings.findChildViewById(rootView, id);
      if (clDownload == null) {
        break missingId;
      }

      id = R.id.cl_download_finish;
      ConstraintLayout clDownloadFinish = ViewBindings.findChildViewById(rootView, id);
      if (clDownloadFinish == null) {
        break missingId;
      }

      id = R.id.iv_download_finish;
      ImageView ivDownloadFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadFinish == null) {
        break missingId;
      }

      id = R.id.iv_icon_file;
      ImageView ivIconFile = ViewBindings.findChildViewById(rootView, id);
      if (ivIconFile == null) {
        break missingId;
      }

      id = R.id.tv_check_file_hint;
      TextView tvCheckFileHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckFileHint == null) {
        break missingId;
      }

      id = R.id.tv_download_finish;
      TextView tvDownloadFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadFinish == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_path;
      TextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_print_file_hint;
      TextView tvPrintFileHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintFileHint == null) {
        break missingId;
      }

      id = R.id.tv_start_download;
      TextView tvStartDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDownload == null) {
        break missingId;
      }

      id = R.id.wv_new_word;
      WebView wvNewWord = ViewBindings.findChildViewById(rootView, id);
      if (wvNewWord == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; another root type throws ClassCastException here.
      return new FragmentPenNewWordBinding((ConstraintLayout) rootView, clDownload,
          clDownloadFinish, ivDownloadFinish, ivIconFile, tvCheckFileHint, tvDownloadFinish,
          tvFileName, tvFilePath, tvFileSize, tvFinish, tvPrintFileHint, tvStartDownload,
          wvNewWord);
    }
    // The message names only the first absent view in lookup order. For example, if both tv_finish
    // and wv_new_word are absent, bind stops at tv_finish, so only that ID appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
