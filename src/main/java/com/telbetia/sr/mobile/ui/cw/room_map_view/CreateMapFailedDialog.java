/*
 * Shows a full-screen dialog reporting a failed map creation: a dimmed background, a panel that
 * slides in and one confirm button that dismisses the dialog and then notifies a listener. A
 * Builder creates the instance and writes the listener into a static field that every instance of
 * the class shares. Each instance records the listener in effect at onCreate, so onDestroyView can
 * tell whether it still owns the shared field. Views are inflated and wired in onCreateView,
 * styled in onViewCreated, and the back-key handler is attached in onStart.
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
import com.telbetia.sr.mobile.databinding.DialogCreatingMapFailedBinding;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class CreateMapFailedDialog extends DialogFragment {
  private static final String TAG = "default_create_map_failed_dialog";

  private DialogCreatingMapFailedBinding binding;
  // Set through the Builder; cleared in onDestroyView unless replaced or the activity is recreating.
  private static CreateMapFailedDialog.Listener listener;
  // Listener in effect when this instance was created.
  private CreateMapFailedDialog.Listener ownListener;

  /**
   * Reads an argument from the Bundle the Builder set. It returns defaultValue when there is no
   * Bundle, or when the key is missing or null and isRequired is false. A required key that is
   * missing yields null. Because the cast is unchecked, a value of the wrong type fails only where
   * the result is used.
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
    // Lets the content lay out under the status bar while keeping insets stable. It is applied to
    // the dialog's decor view, which is already available when onCreateView calls this.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if (getDialog() != null && getDialog().getWindow() != null) {
      View decorView = getDialog().getWindow().getDecorView();
      decorView.setSystemUiVisibility(uiOptions);
    }

    setCancelable(isCancelable());
    binding.ivBackground.setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
    // Even a null listener marks the panel clickable, so taps on the panel are consumed there and
    // do not reach the background behind it.
    binding.layoutDialog.setOnClickListener(null);
    binding.tvConfirm.setOnClickListener(this::onCloseClicked);
    // The background fades in while the panel slides up from the bottom; both animations start as
    // soon as the view is built.
    binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
    binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
  }

  /**
   * Dismisses first, then calls the listener only while this instance still holds its binding,
   * that is, before onDestroyView has cleared it.
   */
  private void onCloseClicked(View view) {
    dismiss();
    // Copied into a local so that the null check and the call see the same reference even if the
    // static field changes.
    final CreateMapFailedDialog.Listener listener = CreateMapFailedDialog.listener;
    if (listener != null && binding != null) {
      listener.onConfirm();
    }
  }

  /**
   * Consumes the back key so the dialog closes through dismiss() without calling the listener. Any
   * other key returns false and keeps its default handling.
   */
  private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss();
      return true;
    }

    return false;
  }

  /**
   * Looks up theme text colours, a gradient for the confirm button and tip images by name through
   * ViewStyles. Runs from onViewCreated and returns early if the binding is already gone.
   */
  protected void applyStyles() {
    final DialogCreatingMapFailedBinding binding = this.binding;
    if (binding == null) {
      return;
    }

    ViewStyles.textBuilder(binding.tvTitle)
            .setTextColorByName("text_color_3");

    ViewStyles.textBuilder(binding.tvTips1)
            .setTextColorByName("text_color_3");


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


    ViewStyles.imageBuilder(binding.ivTips2)
            .loadImage("ic_cw_mapping_tips6");

    ViewStyles.imageBuilder(binding.ivTips3)
            .loadImage("ic_cw_mapping_tips7");

    ViewStyles.imageBuilder(binding.ivTips4)
            .loadImage("ic_cw_mapping_tips4");

    ViewStyles.imageBuilder(binding.ivTips5)
            .loadImage("ic_cw_mapping_tips5");

  }

  /**
   * Returns without showing when this instance is already added, or when any fragment with this
   * class's tag is in the manager. Because showNow commits at once, a second call right after
   * finds the tag, so at most one such dialog is shown per manager.
   */
  public void show(FragmentManager fragmentManager) {
    if (isAdded()) return;
    Fragment fragment = fragmentManager
            .findFragmentByTag(CreateMapFailedDialog.TAG);
    if (fragment != null) return;

    try {
      showNow(fragmentManager, CreateMapFailedDialog.TAG);
    } catch (Exception e) {
    }
  }

  public static class Builder {
    private final Bundle arguments = new Bundle();

    public Builder() {
    }

    public CreateMapFailedDialog build() {
      CreateMapFailedDialog dialog = new CreateMapFailedDialog();
      dialog.setArguments(arguments);
      return dialog;
    }

    public Builder setListener(CreateMapFailedDialog.Listener listener) {
      // Writes the class-wide field, so the last Builder that calls this sets the listener for
      // every instance, including ones built earlier.
      CreateMapFailedDialog.listener = listener;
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
    // Captured here so onDestroyView can detect whether a later Builder has replaced the shared
    // listener since this instance was created.
    ownListener = listener;
    setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    // Stored in the field for the click handler and applyStyles; onDestroyView sets it back to
    // null.
    final DialogCreatingMapFailedBinding binding =
            this.binding = DialogCreatingMapFailedBinding.inflate(inflater, container, false);
    final View rootView = binding.getRoot();
    setupViews(rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
    // Cleared only when it is still this instance's listener and the activity is not recreating.
    if (listener == ownListener
            && (getActivity() == null || !getActivity().isChangingConfigurations())) {
      listener = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();

    final Dialog dialog = getDialog();
    if (dialog != null) {
      // Attached in onStart because the dialog object is available by then.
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
