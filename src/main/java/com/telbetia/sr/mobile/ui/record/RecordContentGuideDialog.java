/*
 * Shows a full-screen, themed guide dialog whose single confirm button dismisses it. onCreate sets
 * the style, onCreateView inflates the layout and wires the confirm button, and onViewCreated
 * applies theme colours and images. applySkin styles confirmView, so it depends on initViews
 * having run first. show is replaced by a direct add so it can be committed after state has been
 * saved.
 */
package com.telbetia.sr.mobile.ui.record;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RecordContentGuideDialog extends DialogFragment {

    private TextView confirmView;

    private void initViews(View view) {
        confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this::onConfirmClicked);

        // The status bar is tinted with the same theme colour that applySkin later uses for the
        // content background.
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    private void applySkin() {
        // Without a view there is nothing to style, so applySkin returns without changes.
        if (getView() == null) return;
        View contentView = getView();

        ViewStyles.viewBuilder(contentView.findViewById(R.id.fl_content))
                .setFillColor("color_pop_view_2");
        ViewStyles.viewBuilder(contentView.findViewById(R.id.ll_dialog))
                .setRoundedFillColor("color_pop_view_1", R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) contentView.findViewById(R.id.iv_content))
                .loadImage("ic_img_unfold");
        ViewStyles.textBuilder((TextView) contentView.findViewById(R.id.tv_line_0))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) contentView.findViewById(R.id.tv_line_1))
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(confirmView)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .applyPressedTint();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_record_content_guide, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // applySkin runs after onCreateView has set confirmView, because it styles that field
        // directly.
        applySkin();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState. The price is that the dialog can be dropped if the activity's state
        // is restored.
        transaction.commitAllowingStateLoss();
    }
}
