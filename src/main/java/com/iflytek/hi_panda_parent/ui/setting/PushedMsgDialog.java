/*
 * Full-screen dialog fragment that shows one pushed message's image and is opened through the
 * static show method. show removes any earlier fragment with the same tag and adds a new one from
 * newInstance, which carries the message in its arguments bundle. When the view is created, the
 * message is read back and marked read, the image is loaded, and the close button is wired to
 * dismiss. If the message has a link, tapping the image records an analytics event, opens the link
 * and dismisses.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.push.PushedMessage;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息对话框
 */
public class PushedMsgDialog extends DialogFragment {

    /**
     * Key for the Parcelable message in the arguments bundle.
     */
    private static final String ARG_PUSHED_MSG = "pushed_msg";

    /**
     * Lets show find the fragment it added earlier and replace it with the new one.
     */
    private static final String TAG = "pushed_message_dialog";

    private PushedMessage pushedMessage ;

    private ImageView closeButton ;

    private ImageView imageView ;

    /**
     * Private, so callers go through show. The message must be non-null because readArguments
     * dereferences it.
     */
    private static PushedMsgDialog newInstance(@NonNull PushedMessage pushedMsg) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PUSHED_MSG, pushedMsg);
        PushedMsgDialog fragment = new PushedMsgDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the window from getActivity() to match-parent size with no window animations. It then
     * applies the pop skin colour to both the dialog and the root layout.
     */
    private void initViews(View root) {
        ViewGroup layout = root.findViewById(R.id.window_bg);
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams) ;
        window.setWindowAnimations(0);
        PopDialogSkin.setBackgroundColor(getDialog(), "color_pop_view_2");
        SkinUtils.setBackgroundColor(layout, "color_pop_view_2");

        imageView = root.findViewById(R.id.riv_image);
        closeButton = root.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        // Loads the message image URL as a bitmap, showing a skin placeholder meanwhile.
        Glide.with(getContext())
                .asBitmap()
                .load(pushedMessage.getImageUrl())
                .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_product_placeholder"))
                .into(imageView);
        // Only a message with a non-empty link URL makes the image tappable.
        if (!TextUtils.isEmpty(pushedMessage.getLinkUrl())) {
            imageView.setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                // The analytics event carries the message's open type under "msg_open".
                params.put("msg_open", pushedMessage.getOpenType());
                MobclickAgent.onEvent(getContext(), "push_msg_click_type", params);
                ScreenUtils.openLink(getContext(), pushedMessage.getLinkUrl());
                // The message is marked read here as well as when the view is created.
                AppContext.getInstance().getMessageManager().markRead(pushedMessage.getId());
                dismiss();
            });
        }
    }

    /**
     * Must run before initViews, which reads pushedMessage. Opening the dialog alone marks the
     * message read.
     */
    private void readArguments() {
        pushedMessage = getArguments().getParcelable(ARG_PUSHED_MSG);
        AppContext.getInstance().getMessageManager().markRead(pushedMessage.getId());
    }

    /**
     * Needs closeButton, so it runs after initViews.
     */
    private void applyFrameTheme() {
        SkinUtils.setImageDrawable(getContext(), closeButton, "ic_frame_fork");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_pushed_message, container, false);
        readArguments();
        initViews(root);
        applyFrameTheme();
        return root;
    }

    public static void show(FragmentManager fragmentManager, PushedMessage pushedMessage) {
        // Removing the old fragment and adding the new one happen in one transaction, which also
        // goes on the back stack.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state. An IllegalStateException while building or committing is swallowed, and the
        // dialog then does not appear.
        try {
            PushedMsgDialog dialogFragment = PushedMsgDialog.newInstance(pushedMessage);
            transaction.add(dialogFragment, TAG);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {

        }
    }

}
