/*
 * Shows a full-screen dialog with one message, read from the arguments Bundle, that closes when
 * tapped. newInstance stores the message under MESSAGE_KEY, and show4 builds the dialog in a
 * fragment transaction. onCreateView inflates the layout and hands it to bindViews, which sets the
 * text and the tap-to-close handler.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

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

import com.telbetia.sr.mobile.R;

/**
 * @apiNote full screen common message dialog. click to dismiss.
 */
public class CommonMessageDialog extends DialogFragment {

    private static final String MESSAGE_KEY = "message";

    private static final String TAG = "common_message_dialog";

    private void bindViews(View view) {
        ViewGroup vgWindow = view.findViewById(R.id.vg_window);
        // The whole window container is the close target, so a tap anywhere on the dialog
        // dismisses it.
        vgWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvMessage = view.findViewById(R.id.tv_message);
        // Without arguments the message view is given null text.
        tvMessage.setText(getArguments() != null ? getArguments().getCharSequence(MESSAGE_KEY) : null);

        ThemeUtils.tintStatusBarFromTheme(getDialog(), "");
    }

    public static CommonMessageDialog newInstance(CharSequence message) {
        Bundle args = new Bundle();
        args.putCharSequence(MESSAGE_KEY, message);
        CommonMessageDialog fragment = new CommonMessageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static void show4(FragmentManager fm, CharSequence message) {
        FragmentTransaction ft = fm.beginTransaction();
        // A dialog already shown under TAG is removed in the same transaction that shows the new
        // one. Because the transaction is on the back stack, popping it removes the new dialog and
        // restores the removed one.
        Fragment prev = fm.findFragmentByTag(TAG);
        if (null != prev) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        newInstance(message).show(ft, TAG);
    }

    // Base class overrides of DialogFragment //

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, because DialogFragment places
        // the returned view in its own dialog.
        View view = inflater.inflate(R.layout.dialog_common_message, container, false);
        bindViews(view);
        return view;
    }

}
