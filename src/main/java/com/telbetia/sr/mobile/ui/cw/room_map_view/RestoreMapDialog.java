/*
 * Shows a confirmation dialog that previews a room map and runs one of two callbacks when a button
 * is tapped. The Builder writes the listeners and the map into static fields before build(), so
 * these values are shared by every instance and outlive a recreation of the fragment. onCreateView
 * inflates the binding, and setupViews then wires the buttons, the entry animations and the
 * preview from that static map. onDestroyView drops the binding and, unless the activity is
 * changing configuration, clears the static listeners and map. showIfAbsent keeps a second copy
 * from being added under the same tag.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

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
import com.telbetia.sr.mobile.databinding.DialogRestoreMapBinding;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RestoreMapDialog extends DialogFragment {

    private static final String MAP_INFO_KEY = "map_info";
    /**
     * Used both to show the dialog and to look up an existing copy in showIfAbsent, so at most one
     * dialog with this tag is added through that method per FragmentManager.
     */
    private static final String DEFAULT_TAG = "default_restore_map_dialog";
    private DialogRestoreMapBinding binding;
    /**
     * Static, so the Builder can set it without an instance and it survives fragment recreation;
     * onDestroyView clears it only outside a configuration change.
     */
    private static ConfirmListener positiveListener;
    private static ConfirmListener negativeListener;
    /**
     * Static like the listeners: Builder.setRoomMap and the instance setRoomMap both write this
     * one shared field.
     */
    private static RoomMapUtil.RoomMapInfo roomMap;

    public interface ConfirmListener {
        void onConfirm();
    }

    private <T> T getArgument(String key, T defaultValue, boolean withDefault) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return defaultValue;
        } else {
            Object value = arguments.get(key);
            if (withDefault || value != null) {
                return (T) arguments.get(key);
            }
            return defaultValue;
        }
    }


    private void setupViews(View view) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Lets the dialog content lay out behind the status bar, with the layout kept stable
            // while system bars show or hide.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setCancelable(isCancelable());
        // 设置背景色
        binding.ivBackground.setBackgroundColor(view.getResources().getColor(R.color.black_alpha_30p));
        //消费触摸事件，避免触摸穿透
        binding.layoutDialog.setOnClickListener(null);
        binding.tvNegative.setOnClickListener(clickView -> onPositiveClick(clickView));
        binding.tvPositive.setOnClickListener(clickView -> onNegativeClick(clickView));
        // The background fades in while the panel slides in from the bottom; both animations start
        // together.
        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
        // Reads the static map set through the Builder; if none was set, null is passed to the
        // preview.
        binding.rmpPreview.setMapInfo(roomMap, 0);
    }

    /**
     * Dismisses first, then calls the listener only while the binding still exists; onDestroyView
     * sets the binding to null.
     */
    private void onPositiveClick(View clickView) {
        dismiss();
        if(positiveListener != null) {
            if(binding != null) {
                positiveListener.onConfirm();
            }
        }
    }

    private void onNegativeClick(View clickView) {
        dismiss();
        if(negativeListener != null) {
            if(binding != null) {
                negativeListener.onConfirm();
            }
        }
    }

    /**
     * The back key closes the dialog through dismiss() and consumes the event, so the default back
     * handling does not also run; other keys return false and fall through.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns early without a binding, so calling it before onCreateView or after onDestroyView
     * does nothing.
     */
    protected void applyTextStyles() {
        if (binding == null) {
            return;
        }
        ViewStyles.textBuilder(binding.tvTips).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvNegative).setTextColorByName("text_color_5").setGradientByName("color_5", "color_5", R.dimen.size_20).apply();
        ViewStyles.textBuilder(binding.tvPositive).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
    }

    /**
     * Only acts once the view exists; before onCreateView the call does nothing, so a map for a
     * dialog not yet shown has to come through Builder.setRoomMap.
     */
    public void setRoomMap(RoomMapUtil.RoomMapInfo roomMap) {
        if (binding != null && binding.rmpPreview != null) {
            this.roomMap = roomMap;
            binding.rmpPreview.setMapInfo(roomMap, 0);
        }
    }

    /**
     * Returns without showing if this instance is already added or any fragment with DEFAULT_TAG
     * is in fm. showNow commits synchronously; any exception it throws, such as after state has
     * been saved, is swallowed, so the dialog is simply not shown.
     */
    public void showIfAbsent(FragmentManager fm) {
        if (this.isAdded()) {
            return;
        }
        Fragment fm_f = fm.findFragmentByTag(DEFAULT_TAG);
        if(fm_f != null) {
            return;
        }
        try {
            showNow(fm, DEFAULT_TAG);
        } catch (Exception e) {
        }
    }

    /**
     * Gives the fragment an empty arguments Bundle; the setters write the dialog's static fields
     * directly, so they take effect for any instance, not only the one built.
     */
    public static class Builder {

        private final Bundle args;

        public Builder() {
            args = new Bundle();
        }

        public RestoreMapDialog build() {
            RestoreMapDialog f = new RestoreMapDialog();
            f.setArguments(args);
            return f;
        }

        public Builder setPositiveListener(ConfirmListener cl) {
            positiveListener = cl;
            return this;
        }

        public Builder setNegativeListener(ConfirmListener cl) {
            negativeListener = cl;
            return this;
        }

        public Builder setRoomMap(RoomMapUtil.RoomMapInfo roomMap) {
            RestoreMapDialog.roomMap = roomMap;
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
        // No-title style with the app's DialogFragment theme; it is set in onCreate, before the
        // dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; setupViews reads the binding field, so it
        // must be assigned first.
        binding = DialogRestoreMapBinding.inflate(inflater, container, false);
        setupViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared first so late clicks skip the listeners; on a configuration
        // change the static listeners and map are kept for the recreated dialog.
        binding = null;
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        positiveListener = null;
        negativeListener = null;
        if(roomMap != null) {
            roomMap = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            // The key listener is installed in onStart because getDialog() exists by then.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTextStyles();
    }
}
