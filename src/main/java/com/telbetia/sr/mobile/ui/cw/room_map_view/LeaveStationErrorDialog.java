/*
 * Shows a full-screen error dialog when the robot fails to leave its station, with a robot image,
 * two tip lines and one confirm button. Confirming dismisses the dialog and then calls a listener
 * that the Builder stores in a static field shared by every instance. The shared listener is
 * cleared in onDetach. Views are inflated and wired in onCreateView, styled in onViewCreated, and
 * the back-key handler is attached in onStart.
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
import com.telbetia.sr.mobile.databinding.DialogLeaveStationErrorBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class LeaveStationErrorDialog extends DialogFragment {
  private static final String TAG = "default_leave_station_error_dialog";

  private DialogLeaveStationErrorBinding binding;
  // Set through the Builder; cleared in onDetach.
  private static Listener listener;

  /**
   * Yields defaultValue with no arguments, or with an absent or null key that is not required.
   * Otherwise it casts whatever is stored, so a missing required key gives null.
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
    // Extends the layout under the status bar with stable insets; the dialog's window is already
    // set up when onCreateView calls this.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if (getDialog() != null && getDialog().getWindow() != null) {
      View decorView = getDialog().getWindow().getDecorView();
      decorView.setSystemUiVisibility(uiOptions);
    }

    setCancelable(isCancelable());
    binding.ivBackground.setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
    // The null listener still turns on clickability, so taps on the panel stop at the panel.
    binding.layoutDialog.setOnClickListener(null);
    binding.tvConfirm.setOnClickListener(this::onCloseClicked);
    binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
    binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
  }

  /**
   * Dismisses, then calls the shared listener if one is set and the binding has not yet been
   * cleared by onDestroyView.
   */
  private void onCloseClicked(View view) {
    dismiss();
    final LeaveStationErrorDialog.Listener listener = LeaveStationErrorDialog.listener;
    if (listener != null && binding != null) {
      listener.onConfirm();
    }
  }

  /**
   * The back key dismisses without notifying the listener and is reported as handled; every other
   * key falls through with false.
   */
  private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
      return true;
    }

    return false;
  }

  /**
   * Sets named colours, the confirm button's gradient and the robot image through ViewStyles once
   * the view exists. It does nothing if the binding is null.
   */
  protected void applyStyles() {
    final DialogLeaveStationErrorBinding binding = this.binding;
    if (binding == null) {
      return;
    }

    ViewStyles.textBuilder(binding.tvTitle)
            .setTextColorByName("text_color_3");

    ViewStyles.textBuilder(binding.tvTips1)
            .setTextColorByName("text_color_3");


    ViewStyles.textBuilder(binding.tvTips2)
            .setTextColorByName("text_color_10");


    ViewStyles.textBuilder(binding.tvConfirm)
            .setTextColorByName("text_color_7")
            .setGradientByName("color_6", "color_7", R.dimen.size_40)
            .apply();


    ViewStyles.imageBuilder(binding.ivRobot)
            .loadImage("ic_cw_mapping_drive_fail");
  }

  /**
   * Does not show when already added or when the manager already holds a fragment with this tag.
   * Because showNow commits immediately, a repeated call sees the first dialog and stops.
   */
  public void show(FragmentManager fragmentManager) {
    if (isAdded()) return;
    Fragment fragment = fragmentManager
            .findFragmentByTag(LeaveStationErrorDialog.TAG);
    if (fragment != null) return;

    try {
      showNow(fragmentManager, LeaveStationErrorDialog.TAG);
    } catch (Exception e) {
    }
  }

  public static class Builder {
    private final Bundle arguments = new Bundle();

    public Builder() {
    }

    public LeaveStationErrorDialog build() {
      LeaveStationErrorDialog dialog = new LeaveStationErrorDialog();
      dialog.setArguments(arguments);
      return dialog;
    }

    public Builder setListener(LeaveStationErrorDialog.Listener listener) {
      // Stored statically, so the most recent call applies to every instance of this dialog.
      LeaveStationErrorDialog.listener = listener;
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
    setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    final DialogLeaveStationErrorBinding binding =
            this.binding = DialogLeaveStationErrorBinding.inflate(inflater, container, false);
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
    // Clears the shared listener whenever any instance detaches, whichever Builder set it, and
    // also during a configuration change.
    listener = null;
  }

  @Override
  public void onStart() {
    super.onStart();

    final Dialog dialog = getDialog();
    if (dialog != null) {
      // Attached in onStart, once the dialog object is available.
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
