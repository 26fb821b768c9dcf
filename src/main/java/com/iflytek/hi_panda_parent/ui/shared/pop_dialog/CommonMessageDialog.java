/*
 * Shows one message in a full-screen, untitled dialog fragment that closes when its window area is
 * tapped. The message travels in the argument bundle: newInstance stores it, show3 builds a
 * transaction that drops any dialog already shown under the same tag and shows a new one, and
 * bindViews reads the message back once the view is inflated.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.hi_panda_parent.R;

/**
 * 消息提示框
 */
public class CommonMessageDialog extends DialogFragment {

    /**
     * Bundle key written by newInstance and read by bindViews.
     */
    private static final String ARG_MESSAGE = "message";

    /**
     * Used by show3 both to find the previous dialog and to tag the new one, so each show3 call
     * replaces the dialog before it.
     */
    private static final String TAG = "common_message_dialog";

    /**
     * The message goes into the arguments rather than a field because the framework restores
     * arguments when it recreates the fragment.
     */
    public static CommonMessageDialog newInstance(CharSequence message) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_MESSAGE, message);
        CommonMessageDialog fragment = new CommonMessageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_common_message, container, false);
        bindViews(rootView);
        return rootView;
    }

    public static void show3(FragmentManager fragmentManager, CharSequence message) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // The back stack entry holds the whole transaction, so pressing back reverses both the
        // show and the removal of the previous dialog.
        ft.addToBackStack(null);
        // Create and show the dialog.
        newInstance(message).show(ft, TAG);
    }

    private void bindViews(View rootView) {
        // 点击任意地方dismiss
        ViewGroup windowLayout = rootView.findViewById(R.id.vg_window);
        // Any tap inside vg_window that no child view consumes dismisses the dialog.
        windowLayout.setOnClickListener(v -> {
            dismiss();
        });

        TextView messageTextView = rootView.findViewById(R.id.tv_message);
        // With no arguments the message is null and the text view is simply left empty.
        CharSequence message = getArguments() == null ? null : getArguments().getCharSequence(ARG_MESSAGE);
        messageTextView.setText(message);
        PopDialogSkin.applyBackground(getDialog(), "");
    }


}
