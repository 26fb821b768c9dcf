/*
 * Lets the user pick Man or Woman in a panel that slides in over a darkened backdrop, reports the
 * pick to an optional listener and then closes. initViews wires up and skins the views and starts
 * the entry animations. The overridden dismiss plays the exit animations and only calls the real
 * DialogFragment dismiss once the panel's slide-out ends. show4 creates the fragment and passes it
 * to show5, which ignores fragments already added and replaces any fragment shown under the same
 * tag.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.shared.Sex;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModifySexDialogFragment extends DialogFragment {
    /**
     * Used by show5 both to find and remove an earlier instance and to tag the new one.
     */
    private static final String TAG = "ModifySexDialogFragment";

    /***********************************************************
     * constants
     **********************************************************/
    private static final String ARG_SEX = "sex";

    /***********************************************************
     * views
     **********************************************************/
    private ImageView backgroundView;
    /**
     * dismiss animates this view, so it relies on initViews having run, which happens in
     * onCreateView.
     */
    private ViewGroup dialogLayout;

    /***********************************************************
     * listeners
     **********************************************************/
    private OnSexSelectedListener listener;

    private void initViews(View rootView) {
        // These flags let the content lay out behind the status bar. They are applied only when a
        // dialog window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind the status bar

            getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }


        backgroundView = rootView.findViewById(R.id.iv_background);
        // Tapping the backdrop goes through the animated dismiss, like picking an option does.
        backgroundView.setOnClickListener((v) -> {
            dismiss();
        });
        backgroundView.setBackgroundColor(rootView.getResources().getColor(R.color.black_alpha_30p));
        dialogLayout = rootView.findViewById(R.id.layout_dialog);
        ImageView ivMan = rootView.findViewById(R.id.iv_man);
        TextView tvMan = rootView.findViewById(R.id.tv_man);
        ImageView ivWoman = rootView.findViewById(R.id.iv_woman);
        TextView tvWoman = rootView.findViewById(R.id.tv_woman);

        SkinUtils.with(ivMan).image("ic_personal_male");
        SkinUtils.with(ivWoman).image("ic_personal_female");
        SkinUtils.with(tvMan).textColor("text_color_3");
        SkinUtils.with(tvWoman).textColor("text_color_3");

        ViewGroup layoutMan = rootView.findViewById(R.id.layout_man);
        ViewGroup layoutWoman = rootView.findViewById(R.id.layout_woman);

        SkinUtils.forGroup(layoutMan).apply();
        SkinUtils.forGroup(layoutWoman).apply();

        // The listener is optional, and the dialog closes after a pick whether or not one is set.
        layoutMan.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSexSelected(Sex.Man);
            }
            dismiss();
        });
        layoutWoman.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSexSelected(Sex.Woman);
            }
            dismiss();
        });

        // The backdrop fades in while the panel plays dialog_fragment_bottom_in.
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        dialogLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    /**
     * With no arguments it returns Unknown. Otherwise it passes the stored ordinal to Sex.valueOf.
     */
    private Sex getSex() {
        Bundle args = this.getArguments();
        if (args == null) {
            return Sex.Unknown;
        }
        return Sex.valueOf(args.getInt(ARG_SEX));
    }

    @Override
    public void dismiss() {
        // Cancelling any entry animation still running stops it from competing with the exit
        // animation started below.
        dialogLayout.clearAnimation();
        backgroundView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed only when the panel's slide-out finishes, and the
                // backdrop fade-out is not waited for.
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogLayout.startAnimation(animation);
    }

    /**
     * Goes around the animated override to the real DialogFragment.dismiss, so the fragment is
     * actually removed.
     */
    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_modify_sex, container, false);
        initViews(rootView);
        return rootView;
    }

    public static ModifySexDialogFragment newInstance(Sex sex) {

        Bundle args = new Bundle();
        // Stores the enum's ordinal, which getSex turns back into a Sex.
        args.putInt(ARG_SEX, sex.ordinal());
        ModifySexDialogFragment fragment = new ModifySexDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSexSelectedListener {
        void onSexSelected(Sex sex);
    }

    /**
     * Returns the fragment so the caller can call setListener on it.
     */
    public static ModifySexDialogFragment show4(FragmentManager fragmentManager, Sex sex) {
        ModifySexDialogFragment sexDialogFragment =  newInstance(sex);
        sexDialogFragment.show5(fragmentManager);
        return sexDialogFragment;
    }

    public void show5(FragmentManager fragmentManager) {
        // A fragment that is already added is not shown a second time.
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Like the back stack entry in show3, popping it reverses both the show and the removal.
        ft.addToBackStack(null);
        // Create and show the dialog.
        try {
            this.show(ft, TAG);
        }catch (Exception e) {
            // failures of show(), e.g. after onSaveInstanceState, are ignored
        }
    }
}
