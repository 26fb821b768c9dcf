/*
 * Shows a full-screen guidance dialog before map creation, with tip texts and images and a confirm
 * and a cancel button. Each button dismisses the dialog and then calls its own listener. The
 * Builder writes both listeners into static fields shared by every instance of the class. A static
 * owner field records which instance those listeners belong to, so only that instance clears them
 * when it detaches. Views are inflated and wired in onCreateView, styled in onViewCreated, and the
 * back-key handler is attached in onStart.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogCreateMapGuidenceBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class CreateMapGuidenceDialog extends DialogFragment {
  private static final String TAG = "default_create_map_guidence_dialog";

  private DialogCreateMapGuidenceBinding binding;
  // Set through the Builder; cleared in onDetach.
  private static Listener confirmListener;
  private static Listener cancelListener;
  // The instance the static listeners currently belong to.
  private static CreateMapGuidenceDialog owner;

  /**
   * Returns defaultValue when there are no arguments, or when the key is absent or null and not
   * required. A missing required key yields null, and the unchecked cast defers any type mismatch
   * to the caller.
   */
  private <T> T getArgumentOrDefault(String key, T defaultValue, boolean isRequired) {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return defaultValue;
    }
    Object v = bundle.get(key);

    if (!isRequired && v == null) {
      return defaultValue;
    }
    return (T) bundle.get(key);
  }

  private void setupViews(View view) {
    // Draws the content under the status bar with stable insets, using the decor view of the
    // dialog that already exists when onCreateView runs this.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if (getDialog() != null && getDialog().getWindow() != null) {
      View decorView = getDialog().getWindow().getDecorView();
      decorView.setSystemUiVisibility(uiOptions);
    }

    setCancelable(isCancelable());
    binding.ivBackground.setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
    // Passing null still makes the root group clickable, so a tap inside it is consumed there.
    binding.rootViewGroup.setOnClickListener(null);
    binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
    binding.tvCancel.setOnClickListener(this::onCancelClicked);
    // The background fade and the bottom slide-in start together when the view is built.
    binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
    binding.rootViewGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
  }

  /**
   * Dismisses, then notifies the confirm listener only while the binding is still set, which holds
   * until onDestroyView.
   */
  private void onConfirmClicked(View view) {
    dismiss();
    final CreateMapGuidenceDialog.Listener listener = CreateMapGuidenceDialog.confirmListener;
    if (listener != null && binding != null) {
      listener.onConfirm();
    }
  }

  /**
   * Calls onConfirm, the interface's only method, on the cancel listener, so callers tell the two
   * buttons apart by which listener they registered.
   */
  private void onCancelClicked(View view) {
    dismiss();
    final CreateMapGuidenceDialog.Listener listener = CreateMapGuidenceDialog.cancelListener;
    if (listener != null && binding != null) {
      listener.onConfirm();
    }
  }

  /**
   * Closes the dialog on the back key without calling either listener, and returns true so the key
   * goes no further. Other keys return false.
   */
  private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
      return true;
    }

    return false;
  }

  /**
   * Applies named text colours, the confirm button's gradient and five tip images through
   * ViewStyles. It is skipped when the binding has been cleared.
   */
  protected void applyStyles() {
    final DialogCreateMapGuidenceBinding binding = this.binding;
    if (binding == null) {
      return;
    }

    ViewStyles.textBuilder(binding.tvTitle)
            .setTextColorByName("text_color_3");

    ViewStyles.textBuilder(binding.tvTips1)
            .setTextColorByName("text_color_10");

    ViewStyles.textBuilder(binding.tvTips2)
            .setTextColorByName("text_color_10");

    ViewStyles.textBuilder(binding.tvTips3)
            .setTextColorByName("text_color_10");

    ViewStyles.textBuilder(binding.tvTips4)
            .setTextColorByName("text_color_10");

    ViewStyles.textBuilder(binding.tvTips5)
            .setTextColorByName("text_color_10");

    ViewStyles.textBuilder(binding.tvConfirm)
            .setTextColorByName("text_color_7")
            .setGradientByName("color_6", "color_7", R.dimen.size_40)
            .apply();

    ViewStyles.textBuilder(binding.tvCancel)
            .setTextColorByName("text_color_3")
            .apply();

    ViewStyles.imageBuilder(binding.ivTips1)
            .loadImage("ic_cw_mapping_tips1");

    ViewStyles.imageBuilder(binding.ivTips2)
            .loadImage("ic_cw_mapping_tips2");

    ViewStyles.imageBuilder(binding.ivTips3)
            .loadImage("ic_cw_mapping_tips3");

    ViewStyles.imageBuilder(binding.ivTips4)
            .loadImage("ic_cw_mapping_tips4");

    ViewStyles.imageBuilder(binding.ivTips5)
            .loadImage("ic_cw_mapping_tips5");

  }

  /**
   * Skips showing when this instance is already added or another fragment holds this class's tag.
   * showNow commits synchronously, so back-to-back calls show only one dialog per manager.
   */
  public void show(FragmentManager fragmentManager) {
    if (isAdded()) return;
    Fragment fragment = fragmentManager
            .findFragmentByTag(CreateMapGuidenceDialog.TAG);
    if (fragment != null) return;

    try {
      showNow(fragmentManager, CreateMapGuidenceDialog.TAG);
    } catch (Exception e) {
    }
  }

  public static class Builder {
    private final Bundle arguments = new Bundle();

    public Builder() {
    }

    public CreateMapGuidenceDialog build() {
      CreateMapGuidenceDialog dialog = new CreateMapGuidenceDialog();
      dialog.setArguments(arguments);
      // Takes ownership at build time, so the listeners set on this Builder belong to the new
      // instance even before its onCreate runs.
      CreateMapGuidenceDialog.owner = dialog;
      return dialog;
    }

    public Builder setCancelListener(CreateMapGuidenceDialog.Listener listener) {
      // Static, so the latest Builder call replaces the cancel listener for all instances.
      CreateMapGuidenceDialog.cancelListener = listener;
      return this;
    }

    public Builder setConfirmListener(CreateMapGuidenceDialog.Listener listener) {
      CreateMapGuidenceDialog.confirmListener = listener;
      return this;
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reclaims ownership when created, including when the system recreates this fragment, so the
    // instance that detaches last-created is the one allowed to clear the listeners.
    owner = this;
    setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    // Kept for the click handlers and applyStyles, and set to null again in onDestroyView.
    final DialogCreateMapGuidenceBinding binding =
            this.binding = DialogCreateMapGuidenceBinding.inflate(inflater, container, false);
    final View rootView = binding.getRoot();
    setupViews(rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared on detach rather than view destruction, so the listeners stay set across a view
    // recreation while attached; kept across a configuration change or once another instance owns them.
    if (owner == this && (getActivity() == null || !getActivity().isChangingConfigurations())) {
      confirmListener = null;
      cancelListener = null;
      owner = null;
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    final Dialog dialog = getDialog();
    if (dialog != null) {
      // Installed in onStart, when the dialog object is available.
      dialog.setOnKeyListener(this::onBackKey);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    applyStyles();
  }

  public interface Listener {
    void onConfirm();
  }
}
