/*
 * Full-screen, untitled dialog that lists the user's devices in a panel placed just below an
 * anchor view, with a triangle arrow. The window fills the screen with animations off, and a tap
 * on the content frame dismisses it. Tapping a row makes that device current when it differs, then
 * dismisses. The panel's height is computed from the row count and capped at 0.618 of the screen
 * height.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Objects;

public class SelectDeviceDialog extends DialogFragment {

    private View anchorView;

    /**
     * show commits its fragment transaction asynchronously, so onCreateView runs after anchorView
     * is assigned here. Without an anchor the panel keeps its layout's top margin.
     */
    public void showAnchored(@NonNull FragmentManager manager, String tag, @NonNull View anchor) {
        super.show(manager, tag);
        anchorView = anchor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_select_device, container, false);
        // These attributes go on the dialog's window, and window animations are turned off there.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);

        }
        ViewGroup dialogLayout = dialogView.findViewById(R.id.layout_dialog);
        ImageView arrowView = dialogView.findViewById(R.id.iv_arrow);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_dialog);
        // Rows are a fixed 60 dp and the panel height is set explicitly, so item changes need not
        // resize the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialogView.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(dialogView.getContext())
                .setRadiusLayered(recyclerView, dialogView.getContext().getResources().
                        getDimensionPixelSize(R.dimen.size_15))
                .setColor(dialogView.getContext().getResources().getColor(R.color.grey_f1f1f1))
                .build());
        DeviceAdapter adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
        // With no devices the panel height drops to padding plus divider and the divider image is
        // hidden.
        if (adapter.getItemCount() == 0) {
            dialogView.findViewById(R.id.iv_divider).setVisibility(View.GONE);
        }
        FrameLayout frameLayout = dialogView.findViewById(R.id.fl_content);
        frameLayout.setOnClickListener(v -> dismiss());
        // Requires fl_content's background to be a plain ColorDrawable; any other drawable makes
        // this cast throw.
        PopDialogSkin.applyDialogColor(getDialog(), ((ColorDrawable) frameLayout.getBackground()).getColor());
        SkinUtils.skinOf(arrowView).imageSrc("ic_triangle");
        // 列表高度不超过屏幕高度的 0.618 倍
        int height = dialogView.getContext().getResources().getDimensionPixelSize(R.dimen.size_10) +
                dialogView.getContext().getResources().getDimensionPixelSize(R.dimen.divider) +
                dialogView.getContext().getResources().getDimensionPixelSize(R.dimen.size_60) * adapter.getItemCount();
        // Example: with size_10 at 30 px, divider at 3 px and size_60 at 180 px, five devices give
        // 933 px; a 2000 px screen caps at 1236, so 933 stays. Eight devices give 1473, which is
        // cut to 1236 and the list scrolls.
        int maxHeight = (int) (ScreenUtils.getScreenHeight() * 0.618);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        if (height > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = height;
        }
        if (anchorView != null) {
            int[] locationOnScreen = new int[2];
            anchorView.getLocationInWindow(locationOnScreen);
            // Window coordinates of the anchor's bottom edge become the panel's top margin, which
            // lines up because the dialog window fills the whole screen.
            layoutParams.topMargin = locationOnScreen[1] + anchorView.getHeight();
        }
        dialogLayout.setLayoutParams(layoutParams);
        return dialogView;
    }

    /**
     * Takes the device list and current id once, at construction; they are not refreshed while the
     * dialog is open, so a background change is not shown.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        private ArrayList<DeviceInfo> devices;

        private String currentDeviceId;

        DeviceAdapter() {
            devices = AppContext.getInstance().getDeviceController().getDeviceList();
            currentDeviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        }


        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            holder.refreshSkin();
            DeviceInfo deviceInfo = devices.get(position);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(deviceInfo.getIconUrl())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .transform(new CircleCrop())
                    .into(holder.icon);
            holder.title.setText(deviceInfo.getName());
            // Objects.equals treats two null ids as equal and compares without a null check.
            boolean isSelectedDevice = Objects.equals(deviceInfo.getDeviceId(), currentDeviceId);
            holder.itemView.setSelected(isSelectedDevice);
            holder.selectedMark.setVisibility(isSelectedDevice ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // Rereads the current id at tap time, so a device made current since the adapter
                // was built is not set again.
                String localCurrentDevice = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
                if (!Objects.equals(deviceInfo.getDeviceId(), localCurrentDevice)) {
                    AppContext.getInstance().getDeviceController().setCurrentDevice(deviceInfo.getDeviceId());
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // A null list from the controller is treated as empty.
            return devices == null ? 0 : devices.size();
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device, parent, false));
        }

        private class DeviceViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView icon;

            private final TextView title;

            private final ImageView selectedMark;

            private DeviceViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
                selectedMark = itemView.findViewById(R.id.iv_item_selected);
                // The row background is skinned once here, while applySkin covers the mark icon
                // and title colors.
                SkinUtils.backgroundSkin(itemView).apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.skinOf(selectedMark).imageSrc("ic_select");
                SkinUtils.skinOf(title).textColors("text_color_3", "text_color_2");
            }
        }
    }
}
