/*
 * Shows a full-screen fragment dialog with a card offering "man" and "woman", sliding in over a
 * fading background. A choice is reported as a Sex through the optional SexSelectListener, and
 * then the dialog closes. The overridden dismiss plays the fade-out and slide-out animations and
 * only really removes the fragment when the slide-out ends. create stores the sex as its ordinal
 * in the arguments, and getSexArgument converts it back through Sex.valueOf. showDialog replaces
 * any earlier instance carrying the same tag.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ModifySexDialogFragment extends DialogFragment {
    /**
     * Used as the fragment tag, so showDialog can find and remove a previous instance before
     * adding this one.
     */
    private static final String TAG = "ModifySexDialogFragment";
    private static final String ARG_SEX = "sex";

    private ViewGroup dialogLayout;
    private ImageView backgroundView;

    /**
     * Set only through setListener and not kept in the arguments, so a fragment recreated by the
     * system has no listener and a choice simply dismisses it.
     */
    private SexSelectListener listener;

    /**
     * With no arguments the result is Sex.Unknown; otherwise the stored ordinal from create is
     * mapped back through Sex.valueOf(int).
     */
    private Sex getSexArgument() {
        Bundle args = getArguments();
        if (args == null) {
            return Sex.Unknown;
        } else {
            return Sex.valueOf(args.getInt(ARG_SEX));
        }
    }

    /**
     * The decor view is laid out full-screen and stable, so the background image also covers the
     * status bar area. The fade-in and slide-in start as soon as the views are built.
     */
    private void setupViews(View root) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        backgroundView = root.findViewById(R.id.iv_background);
        backgroundView.setOnClickListener(this::onBackgroundClick);
        backgroundView.setBackgroundColor(root.getResources().getColor(R.color.black_alpha_30p));

        dialogLayout = root.findViewById(R.id.layout_dialog);

        ViewGroup manLayout = root.findViewById(R.id.layout_man);
        ViewGroup womanLayout = root.findViewById(R.id.layout_woman);

        ImageView manIconView = root.findViewById(R.id.iv_man);
        TextView manTextView = root.findViewById(R.id.tv_man);

        ImageView womanIconView = root.findViewById(R.id.iv_woman);
        TextView womanTextView = root.findViewById(R.id.tv_woman);

        ViewStyles.imageBuilder(manIconView).loadImage("ic_personal_male");
        ViewStyles.imageBuilder(womanIconView).loadImage("ic_personal_female");
        ViewStyles.textBuilder(manTextView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(womanTextView).setTextColorByName("text_color_3");
        ViewStyles.viewGroupBuilder(manLayout).apply();
        ViewStyles.viewGroupBuilder(womanLayout).apply();

        manLayout.setOnClickListener(this::onManClick);
        womanLayout.setOnClickListener(this::onWomanClick);

        // create dialog anim
        Animation backgroundAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in);
        backgroundView.startAnimation(backgroundAnim);

        Animation dialogAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in);
        dialogLayout.startAnimation(dialogAnim);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * The listener hears the choice before the close animation starts, so it runs even though the
     * fragment is still on screen.
     */
    private void onManClick(View view) {
        if (listener != null) {
            listener.onSexSelected(Sex.Man);
        }
        dismiss();
    }

    private void onWomanClick(View view) {
        if (listener != null) {
            listener.onSexSelected(Sex.Woman);
        }
        dismiss();
    }

    /**
     * The ordinal is stored, so getSexArgument depends on Sex.valueOf(int) mapping ordinals back
     * in the same order.
     */
    public static ModifySexDialogFragment create(Sex sex) {
        Bundle args = new Bundle();
        args.putInt(ARG_SEX, sex.ordinal());

        ModifySexDialogFragment fragment = new ModifySexDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ModifySexDialogFragment createAndShow(FragmentManager manager, Sex sex) {
        ModifySexDialogFragment fragment = create(sex);
        fragment.showDialog(manager);
        return fragment;
    }

    public void setListener(SexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Showing an already added fragment does nothing. Any earlier fragment with TAG is removed in
     * the same transaction, and the transaction goes on the back stack, so the back key pops the
     * dialog. An exception from show is caught, and the method then returns without showing
     * anything.
     */
    public void showDialog(FragmentManager manager) {
        if (isAdded()) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);

        try {
            show(transaction, TAG);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing first stops a slide-in that is still running, so the slide-out starts from the
     * current position. The fragment is only removed, through super.dismiss, when the slide-out
     * ends. This relies on the views from onCreateView already existing.
     */
    @Override
    public void dismiss() {
        dialogLayout.clearAnimation();

        Animation backgroundAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out);
        backgroundView.startAnimation(backgroundAnim);

        Animation dialogAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        dialogAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ModifySexDialogFragment.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialogLayout.startAnimation(dialogAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area and applies the app's DialogFragment style.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired and the entry animations started before the root is returned to the
        // fragment.
        View root = inflater.inflate(R.layout.dialog_modify_sex, container, false);
        setupViews(root);
        return root;
    }

    public interface SexSelectListener {
        void onSexSelected(Sex sex);
    }
}
