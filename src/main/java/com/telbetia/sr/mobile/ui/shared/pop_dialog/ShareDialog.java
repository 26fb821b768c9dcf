/*
 * Presents a bottom-anchored grid of share targets: WeChat, WeChat Moments, QQ and saving to the
 * photo album. showWithCallback turns a list of method codes into ShareItems whose click handlers
 * capture the share content. It wraps them in an Adapter and shows the dialog through
 * ShareDialogBuilder, and onCreate lays the items out in a single row. Clicking an item dismisses
 * the dialog and runs its handler, which ends in shareViaWeChat, shareViaQq or saveImage.
 * shareType 0 shares a link with a thumbnail and 1 shares the full image. Saving from a
 * FragmentActivity first goes through a storage-permission flow, then writes a JPEG into the album
 * directory.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obsalin.android.common.permission.PermissionFragment;
import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * These method codes are matched one by one in showWithCallback. A code with no branch there,
     * such as SHARE_FLAG_16 or SHARE_NONE, adds no item, and SHARE_WECHAT_FRIEND has the same
     * value as SHARE_WECHAT. SHARE_NONE (0) and SHARE_WECHAT (1) are also compared against
     * shareType, where 0 selects a link share and 1 an image share.
     */
    public static final int SHARE_FLAG_16 = 16;
    public static final int SHARE_MOMENTS = 4;
    public static final int SHARE_NONE = 0;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_SAVE_LOCAL = 8;
    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_WECHAT_FRIEND = 1;
    /**
     * Created on the first QQ share and reused afterwards. It therefore keeps the activity and
     * callback captured by that first call.
     */
    private static IUiListener qqListener = null;
    /**
     * The SDK handles are static and created lazily, once per process.
     */
    private static Tencent tencent = null;
    private static IWXAPI wxApi = null;
    private ShareParams params = null;

    /**
     * Holds the share items. ShareDialog.onCreate stores the owning dialog here before attaching
     * the adapter, so item clicks can dismiss it.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.ShareItemViewHolder> {
        private ShareDialog dialog = null;
        private ArrayList<ShareItem> items = null;

        private static class ShareItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            public ShareItemViewHolder(View itemView) {
                super(itemView);
                this.icon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
                this.label = (TextView) itemView.findViewById(R.id.tv_share_method);
            }
        }

        public static class ShareItem {
            View.OnClickListener listener;
            @DrawableRes int iconRes;
            String text;

            public ShareItem(String text, @DrawableRes int iconRes, View.OnClickListener listener) {
                this.text = text;
                this.iconRes = iconRes;
                this.listener = listener;
            }
        }

        public Adapter(ArrayList<ShareItem> items) {
            this.items = items;
        }

        /**
         * The dialog is dismissed before the handler runs, and an item with a null listener simply
         * closes the dialog.
         */
        private void onItemClicked(int position, View view) {
            getDialog().dismiss();
            if (items.get(position).listener != null) {
                items.get(position).listener.onClick(view);
            }
        }

        public ShareDialog getDialog() {
            return dialog;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemViewHolder holder, int position) {
            // Styling is reapplied on every bind because holders are recycled between positions.
            ViewStyles.setTextColorAndSize(holder.label, "text_size_label_4", "text_color_label_2");
            holder.label.setText(this.items.get(position).text);
            holder.icon.setImageResource(this.items.get(position).iconRes);
            // The position is captured at bind time. The item list has no mutator here, so the
            // position stays valid.
            holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        }

        @Override
        @NonNull
        public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the item view itself.
            return new ShareItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_video, parent, false));
        }

        public void setDialog(ShareDialog value) {
            this.dialog = value;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Collects the context and adapter for a ShareDialog. onCreate reads the adapter's items, so
     * setAdapter must be called before show.
     */
    public static class ShareDialogBuilder {
        private ShareDialog.ShareParams params;

        public ShareDialogBuilder(Context context) {
            this.params = new ShareParams();
            this.params.context = context;
        }

        public ShareDialog build() {
            return new ShareDialog(this.params);
        }

        public ShareDialog.ShareDialogBuilder setAdapter(Adapter adapter) {
            this.params.adapter = adapter;
            return this;
        }

        /**
         * Builds and shows in one step, returning the dialog already showing.
         */
        public ShareDialog show() {
            ShareDialog ret = build();
            ret.show();
            return ret;
        }
    }

    private static class ShareParams {
        private Adapter adapter;
        private Context context;

        private ShareParams() {
            this.context = null;
            this.adapter = null;
        }
    }

    /**
     * Instances come from ShareDialogBuilder, using the custom_share_dialog style.
     */
    protected ShareDialog(ShareParams params) {
        super(params.context, R.style.custom_share_dialog);
        this.params = params;
    }

    /**
     * Used when storage permission is denied and the system will not show a rationale. Asking
     * again would be pointless, so the positive button leads to the app's settings page instead.
     */
    private static void showPermissionSettingsDialog(FragmentActivity activity) {
        new ConfirmDialog.ConfirmDialogBuilder(activity).setTitleRes(R.string.request_permission).setMessage(String.format(activity.getString(R.string.guide_setting_permission), activity.getString(R.string.external_storage))).setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettings(activity, dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> dismissPermissionDialog(dialog, which)).show();
    }

    /**
     * Confirm restarts the whole request flow, including the notice dialog, with the same image
     * data.
     */
    private static void showPermissionRationaleDialog(FragmentActivity activity, int shareMethod, byte[] imgShare) {
        new ConfirmDialog.ConfirmDialogBuilder(activity).setTitleRes(R.string.request_permission).setMessageRes(R.string.common_permission_hint).setPositiveButton(R.string.confirm, (dialog, which) -> retryStoragePermission(activity, shareMethod, imgShare, dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> dismissRationaleDialog(dialog, which)).show();
    }

    public static void show(Activity activity, List<Integer> shareMethodList, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare) {
        showWithCallback(activity, shareMethodList, shareType, title, description, url, imgSmall, imgShare, null);
    }

    /**
     * Items follow the order of shareMethodList, and duplicate codes give duplicate items. For
     * example, [1, 4, 8] yields WeChat, Moments and Save, shown in three columns. Each handler
     * captures all share arguments, so the dialog itself holds no share state.
     */
    public static void showWithCallback(Activity activity, List<Integer> shareMethodList, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, ShareUtil.ShareCallback callback) {
        ArrayList<Adapter.ShareItem> items = new ArrayList<>();

        for(int ix=0; ix<shareMethodList.size(); ix++) {
            // The Integer from the list is unboxed for ==, so the comparison is by value.
            if(shareMethodList.get(ix) == SHARE_WECHAT) {
                items.add(new Adapter.ShareItem(activity.getString(R.string.wechat), R.drawable.common_ic_we_chat_round, view -> shareToWeChat(activity, shareType, title, description, url, imgSmall, imgShare, callback, view)));
            } else if(shareMethodList.get(ix) == SHARE_QQ) {
                items.add(new Adapter.ShareItem(activity.getString(R.string.qq), R.drawable.common_ic_qq_round, view -> shareToQq(activity, shareType, title, description, url, imgSmall, imgShare, callback, view)));
            } else if(shareMethodList.get(ix) == SHARE_MOMENTS) {
                items.add(new Adapter.ShareItem(activity.getString(R.string.wechat_timeline), R.drawable.common_ic_moments_round, view -> onMomentsClicked(activity, shareType, title, description, url, imgSmall, imgShare, callback, view)));
            } else if(shareMethodList.get(ix) == SHARE_SAVE_LOCAL) {
                items.add(new Adapter.ShareItem(activity.getString(R.string.save_local), R.drawable.common_ic_local_round, view -> saveLocal(activity, shareType, imgShare, view)));
            }
        }
        new ShareDialogBuilder(activity).setAdapter(new Adapter(items)).show();
    }

    /**
     * Only shareType 1 with non-null bytes is decoded. shareType 0, null bytes or data that fails
     * to decode all show the save-failed message for one second.
     */
    private static void saveImageToAlbum(Context context, int shareType, byte[] imgShare) {
        byte[] shareInfo = imgShare;
        Bitmap bitmap = shareType == 1 && shareInfo != null ? BitmapFactory.decodeByteArray(shareInfo, 0, shareInfo.length) : null;
        if (bitmap == null) {
            DialogUtil.showTimedDialog(context, context.getString(R.string.save_fail), 1000L);
            return;
        }
        String albumPath = AppManager.getInstance().getPhotoController().getAlbumDirectory();
        File albumDir = new File(albumPath);
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        // The name is built from a millisecond timestamp. The delete covers an existing file with
        // the same name.
        File sharePic = new File(albumDir, "share_" + System.currentTimeMillis() + ".jpg");
        if (sharePic.exists()) {
            sharePic.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(sharePic);
            // Written at the highest JPEG quality (100).
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // On an exception the bitmap is not recycled and the save-fail message is shown.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showTimedDialog(context, context.getString(R.string.save_fail), 1000L);
            return;
        }
        // Let the media scanner pick up the new picture so it shows in the gallery
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // Points the scan at the file just written, using a file URI.
        mediaScanIntent.setData(Uri.fromFile(sharePic));
        context.sendBroadcast(mediaScanIntent);
        DialogUtil.showTimedDialog(context, context.getString(R.string.saved_into_system_album), 1000L);
    }

    private static void requestStoragePermission(PermissionFragment permissionFragment) {
        // The request code is what the callback in requestStoragePermissionThenSave matches on.
        permissionFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
    }

    /**
     * The prompt is closed first. If no settings screen can be opened, the exception is swallowed
     * and nothing else happens.
     */
    private static void openAppSettings(FragmentActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
        }

    }

    private static void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Goes back through the full request flow rather than saving directly.
     */
    private static void retryStoragePermission(FragmentActivity activity, int shareType, byte[] imgShare, DialogInterface dialog, int which) {
        dialog.dismiss();
        requestStoragePermissionThenSave(activity, shareType, imgShare);
    }

    private static void dismissRationaleDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * Sends shareMode 0, while shareToWeChatMoments sends 1. The view argument is not used.
     */
    private static void shareToWeChat(Activity activity, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, ShareUtil.ShareCallback callback, View v) {
        shareViaWeChat(activity, shareType, title, description, url, imgSmall, imgShare, 0, callback);
    }

    private static void shareToWeChatMoments(Activity activity, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, ShareUtil.ShareCallback callback, View v) {
        shareViaWeChat(activity, shareType, title, description, url, imgSmall, imgShare, 1, callback);
    }

    private static void shareToQq(Activity activity, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, ShareUtil.ShareCallback callback, View v) {
        shareViaQq(activity, shareType, title, description, url, imgSmall, imgShare, callback);
    }

    private static void saveLocal(Activity activity, int shareType, byte[] imgShare, View v) {
        saveImage(activity, shareType, imgShare);
    }

    /**
     * The one-element array lets the callback reach the notice dialog, which is assigned only
     * after the listener is registered. The listener removes itself on a matching result, so
     * repeated saves do not stack callbacks, and results with other codes are ignored. The request
     * is posted to the decor view so it runs after the notice dialog has been shown.
     */
    private static void requestStoragePermissionThenSave(FragmentActivity activity, int shareType, byte[] imgShare) {
        PermissionNoticeDialog[] permissionDialogRef = new PermissionNoticeDialog[]{null};
        PermissionFragment permissionFragment = PermissionFragmentManager.getInstance().getPermissionFragment(activity.getSupportFragmentManager());
        permissionFragment.addListener(new PermissionResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                if (requestCode == ShareDialog.PERMISSION_REQUEST_CODE) {
                    permissionFragment.removeListener(this);
                    if (permissionDialogRef[0] != null && permissionDialogRef[0].isShowing()) {
                        permissionDialogRef[0].dismiss();
                    }

                    // 0 is PERMISSION_GRANTED. If rationale is due, the user denied but can be
                    // asked again. Otherwise further requests will not prompt, so the settings
                    // dialog is shown.
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        ShareDialog.saveImageToAlbum(activity, shareType, imgShare);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        ShareDialog.showPermissionRationaleDialog(activity, shareType, imgShare);
                    } else {
                        ShareDialog.showPermissionSettingsDialog(activity);
                    }

                }
            }
        });
        permissionDialogRef[0] = new PermissionNoticeDialog.Builder(activity).setTitle(String.format(activity.getString(R.string.permission_notice), new Object[]{activity.getString(R.string.storage)})).setMessageRes(R.string.permission_storage_notice).setCancelable(false).show();
        activity.getWindow().getDecorView().post(() -> ShareDialog.requestStoragePermission(permissionFragment));
    }

    /**
     * A context that is not a FragmentActivity cannot host the permission fragment, so it saves
     * directly. Below API 23, or when permission is already granted, the save also runs
     * immediately.
     */
    public static void saveImage(Context context, int shareType, byte[] imgShare) {
        if (!(context instanceof FragmentActivity)) {
            saveImageToAlbum(context, shareType, imgShare);
        } else {
            FragmentActivity activity = (FragmentActivity)context;
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                requestStoragePermissionThenSave(activity, shareType, imgShare);
            } else {
                saveImageToAlbum(context, shareType, imgShare);
            }
        }

    }
    /**
     * shareType 0 shares a link with imgSmall cached as the thumbnail file. shareType 1 shares
     * imgShare from a cached file, and nothing happens if caching returns null. Other shareType
     * values do nothing. The callback fires only on completion; cancel and warning are silent, and
     * errors show a share-failed message.
     */
    public static void shareViaQq(Activity activity, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, final ShareUtil.ShareCallback callback) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.telbetia.sr.mobile.allFileProvider");
        }
        if (qqListener == null) {
            qqListener = new IUiListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int error) {
                }

                @Override
                public void onComplete(Object response) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(UiError msg) {
                    DialogUtil.showMessage(activity, activity.getString(R.string.share_fail));
                }
            };
        }
        if (shareType == SHARE_NONE) {
            ShareUtil.shareLinkToQq(activity, tencent, title, description, url, BitmapUtils.saveBytesToCache(activity, imgSmall, "test.png"), qqListener);
        } else if (shareType == SHARE_WECHAT) {
            File imgShareFile = BitmapUtils.saveBytesToCache(activity, imgShare, "share.jpg");
            if (imgShareFile != null) {
                ShareUtil.shareLocalImageToQQ(activity, tencent, imgShareFile.getAbsolutePath(), qqListener);
            }
        }
    }

    /**
     * The API is created and registered once, then reused. Link shares pass imgSmall bytes
     * straight to ShareUtil, while image shares cache imgShare as a file first and do nothing if
     * that fails. shareMode is passed through unchanged.
     */
    public static void shareViaWeChat(Context context, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, int shareMode, ShareUtil.ShareCallback callback) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (shareType == SHARE_NONE) {
            ShareUtil.shareLinkToWeChat(context, wxApi, title, description, url, imgSmall, shareMode, callback);
        } else if (shareType == SHARE_WECHAT) {
            File file = BitmapUtils.saveBytesToCache(context, imgShare, "share.jpg");
            if (file != null) {
                ShareUtil.shareImageToWeChat(context, wxApi, file.getAbsolutePath(), shareMode, callback);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before findViewById can find the grid.
        setContentView(R.layout.dialog_share_video);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the dialog at the bottom, spanning full width with wrapped height. The decor
        // padding is removed so the sheet reaches the screen edges, and the dim behind it is
        // light.
        dialogWindow.setGravity(80);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setDimAmount(0.3F);
        RecyclerView rvShare = (RecyclerView)this.findViewById(R.id.rv_share);
        ViewStyles.setSimpleBackground(rvShare, "color_bg_1");
        // The span count equals the item count, so all targets sit in one row.
        rvShare.setLayoutManager(new GridLayoutManager(this.params.context, this.params.adapter.items.size()));
        // Set before attaching the adapter so any item click can dismiss this dialog.
        this.params.adapter.setDialog(this);
        rvShare.setAdapter(this.params.adapter);
    }

    /**
     * Click target for the Moments item, forwarding to the WeChat share with shareMode 1.
     */
    public static void onMomentsClicked(Activity activity, int shareType, String title, String description, String url, byte[] imgSmall, byte[] imgShare, ShareUtil.ShareCallback callback, View view) {
        shareToWeChatMoments(activity, shareType, title, description, url, imgSmall, imgShare, callback, view);
    }
}
