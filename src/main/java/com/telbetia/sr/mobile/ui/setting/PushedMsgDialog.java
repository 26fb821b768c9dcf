/*
 * Shows a pushed message as a full-screen dialog holding its image, with a close button and, when
 * the message has a jump URL, a tappable image that opens that link. Callers use the static show
 * method. It removes any dialog already added under the same tag, packs the message into the
 * fragment arguments and commits the transaction. When the view is created, the message is read
 * back from the arguments and its id is recorded as read, all before the views are built. The
 * order matters because setupViews reads pushedMsg.
 */
package com.telbetia.sr.mobile.ui.setting;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PushedMsgDialog extends DialogFragment {
    private static final String PUSHED_MSG_ARG = "pushed_msg";
    private static final String DIALOG_TAG = "pushed_message_dialog";

    private ImageView pushedImage;
    private ImageView closeButton;

    private PushMessage pushedMsg;

    /**
     * Requires arguments set by newInstance: with no bundle, or no message under PUSHED_MSG_ARG,
     * the getParcelable or getId call fails. The id is marked read as soon as the dialog is built,
     * not only when the image is tapped.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        pushedMsg = bundle.getParcelable(PUSHED_MSG_ARG);

        AppManager.getInstance().getUserController().addPushedMsgReadId(pushedMsg.getId());
    }
    
    private void setupViews(View contentView) {
        ViewGroup windowBg = contentView.findViewById(R.id.window_bg);
        // These edits go to the hosting activity's window attributes, not the dialog's window.
        // Both sizes are set to match parent, and setAttributes then reapplies the edited object
        // so the change takes effect.
        getActivity().getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getActivity().getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());
        getActivity().getWindow().setWindowAnimations(0);
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
        ViewStyles.setSimpleBackground(windowBg, "color_pop_view_2");

        pushedImage = contentView.findViewById(R.id.riv_image);

        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClick);

        // The image URL loads as a bitmap. A placeholder drawable, looked up by name through the
        // data manager, shows until loading finishes.
        Glide.with(this.getContext())
                .asBitmap()
                .load(pushedMsg.getImgUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_product_placeholder"))
                .into(pushedImage);

        // With an empty or null jump URL the image gets no click listener, so tapping it does
        // nothing.
        if (!TextUtils.isEmpty(pushedMsg.getJumpUrl())) {
            pushedImage.setOnClickListener(this::onImageClick);
        }
    }

    private void onCloseClick(View sender) {
        dismiss();
    }

    private void onImageClick(View sender) {
        // The analytics event is sent before the deep link opens, carrying the message tips under
        // the msg_open key.
        Map<String, String> pushMap = new HashMap<>();
        pushMap.put("msg_open", pushedMsg.getMsgTips());
        MobclickAgent.onEvent(getContext(), "push_msg_click_type", pushMap);

        // 1.打开跳转地址
        CommonUtils.openDeepLink(getContext(), pushedMsg.getJumpUrl());
        // 2.打开推送消息
        AppManager.getInstance().getUserController().addPushedMsgReadId(pushedMsg.getId());

        dismiss();
    }

    /**
     * Private, so instances come only from show. The message travels in the arguments bundle
     * rather than a field, so onCreateView can read it back through loadArguments.
     */
    private static PushedMsgDialog newInstance(PushMessage pushedMsg) {
        Bundle args = new Bundle();
        args.putParcelable(PUSHED_MSG_ARG, pushedMsg);

        PushedMsgDialog instance = new PushedMsgDialog();
        instance.setArguments(args);

        return instance;
    }

    /**
     * Must run after setupViews, because closeButton is assigned there.
     */
    private void applyCloseIcon() {
        ViewStyles.setImageFromResource(this.getContext(), closeButton, "ic_frame_fork");
    }

    public static void show(FragmentManager fragmentManager, PushMessage pushedMsg) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A dialog already added under DIALOG_TAG is removed in the same transaction that adds the
        // new one, so a second push replaces the first instead of stacking on it.
        Fragment f = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (f != null) {
            transaction.remove(f);
        }

        // Adding to the back stack lets the back key pop this whole transaction, dismissing the
        // dialog.
        transaction.addToBackStack(null);

        try {
            PushedMsgDialog dialog = PushedMsgDialog.newInstance(pushedMsg);
            transaction.add(dialog, DIALOG_TAG);
            // commitAllowingStateLoss still commits after the host has saved its state. The change
            // may then be lost if that state is later restored.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
            // 无法提交时忽略弹窗
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_pushed_message, container, false);

        // loadArguments fills pushedMsg, which setupViews reads, and setupViews assigns
        // closeButton, which applyCloseIcon uses.
        loadArguments();
        setupViews(contentView);
        applyCloseIcon();

        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before the dialog is created, so the no-title style and the fullscreen
        // theme both apply to it.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }
}
