/*
 * Lets the user choose a head image from eight bundled avatars, a camera shot or a gallery image.
 * Depending on the type passed in the starting intent, it then either returns the image to the
 * caller or uploads it. Camera and gallery images go through a square crop first. Every path ends
 * by writing a PNG named cache_avatar.png in the external cache dir, kept in the shared cacheFile
 * field, and passing it to handleResult. On Android 6 and later, camera capture first checks
 * runtime permissions, and onRequestPermissionsResult resumes the flow.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.IconType;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler.holder.GridItemHolder;
import com.telbetia.sr.mobile.ui.shared.decoration.items.GridSpacingDecoration;
import com.telbetia.sr.mobile.ui.view.RoundImageView;
import com.telbetia.sr.mobile.utility.ucrop.CropHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EditHeadImageActivity extends BaseActivity {

    private RecyclerView avatarGrid;
    private RecyclerView actionList;

    /**
     * Selects what handleResult does: 2001, the default and also the value used when the intent
     * lacks the extra, hands the file back to the caller, while 2002 uploads it; for any other
     * value handleResult does nothing.
     */
    private int editType = 2001;
    /**
     * The last PNG written for the chosen image, reassigned by each avatar tap and by the 69 and 2
     * branches of onActivityResult.
     */
    private File cacheFile;
    /**
     * Kept so onSkinChanged can remove the previous decoration before adding a new one.
     */
    private RecyclerViewListDecoration decoration;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_head_image);
        if (getIntent() != null)
            editType = getIntent().getIntExtra("INTENT_KEY_EDIT_HEAD_IMAGE_TYPE", 2001);
        {
            avatarGrid = (RecyclerView) findViewById(R.id.rv_avatar_list);
            actionList = (RecyclerView) findViewById(R.id.rv_action);
            // Four columns over eight avatars give two rows, and the spacing decoration is given
            // the same column count so its gutters line up with the grid.
            avatarGrid.setLayoutManager(new GridLayoutManager(this, 4));
            avatarGrid.addItemDecoration(new GridSpacingDecoration(4, (int) getResources().getDimension(R.dimen.margin_Edge1), true));
            avatarGrid.setNestedScrollingEnabled(false);
            avatarGrid.setFocusableInTouchMode(false);
            avatarGrid.setAdapter(new AvatarAdapter());
        }
        {
            actionList.setLayoutManager(new LinearLayoutManager(this));
            actionList.setNestedScrollingEnabled(false);
            actionList.setFocusableInTouchMode(false);
            actionList.setAdapter(new ActionAdapter());
        }
        // Called after both RecyclerViews are assigned, because it styles them and adds the list
        // decoration to actionList.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        setToolbarTitleRes(R.string.choose_head_image);
        // change layout theme
        ViewStyles.setSolidBackground(findViewById(R.id.fragment_bg), "color_bg_2");
        ViewStyles.setColorRadiusBackground(avatarGrid, AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
        ViewStyles.setColorRadiusBackground(actionList, AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
        // onSkinChanged can run again after creation, and removing the old decoration first keeps
        // the insets from stacking on each call.
        if (null != decoration)
            actionList.removeItemDecoration(decoration);
        decoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setCornerRadius(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_1"))
                .setInsetRes(R.dimen.margin_Edge2).build();
        actionList.addItemDecoration(decoration);
    }

    /**
     * Adapter over the fixed array of bundled avatar drawables; it is raw-typed, so
     * onBindViewHolder casts each holder to AvatarViewHolder.
     */
    private class AvatarAdapter extends RecyclerView.Adapter {
        private final int[] avatarResIds = new int[]{R.drawable.ic_avatar_boy_1, R.drawable.ic_avatar_boy_2, R.drawable.ic_avatar_boy_3, R.drawable.ic_avatar_boy_4,
                R.drawable.ic_avatar_girl_1, R.drawable.ic_avatar_girl_2, R.drawable.ic_avatar_girl_3, R.drawable.ic_avatar_girl_4};

        public AvatarAdapter() {
        }

        public AvatarViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_avatar, parent, false);
            return new AvatarViewHolder(itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindAvatar((AvatarViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return avatarResIds.length;
        }

        /**
         * Shows the drawable at position; on tap it decodes that same drawable, writes it as a PNG
         * at quality 100 over any earlier cache_avatar.png in the external cache dir, and passes
         * bitmap and file to handleResult. Write and close exceptions are printed and not
         * rethrown, and handleResult is still called.
         */
        public void bindAvatar(AvatarViewHolder holder, final int position) {
            holder.avatarView.setImageResource(avatarResIds[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), avatarResIds[position]);
                    cacheFile = new File(getExternalCacheDir(), "cache_avatar.png");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cacheFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    handleResult(bitmap, cacheFile);
                }
            });
        }

        protected class AvatarViewHolder extends RecyclerView.ViewHolder {
            RoundImageView avatarView;

            AvatarViewHolder(View itemView) {
                super(itemView);
                avatarView = (RoundImageView) itemView.findViewById(R.id.iv_avatar);
            }
        }
    }

    /**
     * Two fixed rows: position 0 starts the camera path and position 1 opens the gallery picker.
     */
    private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ActionAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new GridItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_modify_head_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof GridItemHolder) {
                ((GridItemHolder) holder).resetViews();
                switch (position) {
                    case 0:
                        ((GridItemHolder) holder).iconView.setImageResource(R.drawable.btn_icon_camera);
                        ((GridItemHolder) holder).titleView.setText(R.string.item_camera);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runtime permissions apply only from Android 6 (M), so below that
                                // the camera starts at once. Otherwise, request code 101 asks for
                                // camera and storage together, 102 for camera only and 103 for
                                // storage only, and onRequestPermissionsResult starts the camera
                                // once the requested ones are granted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(EditHeadImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    int hasCameraPermission = ContextCompat.checkSelfPermission(EditHeadImageActivity.this, Manifest.permission.CAMERA);
                                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EditHeadImageActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                101);
                                    } else if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EditHeadImageActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                                    } else if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EditHeadImageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                                    } else {
                                        launchCamera();
                                    }
                                } else {
                                    launchCamera();
                                }
                            }
                        });
                        break;
                    case 1:
                        ((GridItemHolder) holder).iconView.setImageResource(R.drawable.btn_icon_photo);
                        ((GridItemHolder) holder).titleView.setText(R.string.item_select_photo);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks for any openable image; the result returns with request
                                // code 0 and is passed on to launchCrop.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                startActivityForResult(intent, 0);
                            }
                        });
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT set to the FileProvider uri from getCameraUri, so
     * the full photo is written there, and the result returns as request code 1. The camera app
     * needs write access to that uri: from API 21 only the grant flag is added, on 16 to 20 the
     * uri is also set as ClipData so the flag covers it, and below 16 write permission is granted
     * to each package that can handle the intent.
     */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = getCameraUri();
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 16) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(final int permsRequestCode, final String[] permissions, final int[] grantResults) {
        if (grantResults != null) {
            switch (permsRequestCode) {
                case 101:
                    // Request 101 asked for camera and storage in that order. Both results must be
                    // granted. An empty result array, as when the dialog is cancelled, counts as
                    // denied.
                    if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        launchCamera();
                    } else {
                        showError(R.string.camera_permission);
                    }
                    break;
                // Single-permission requests carry one result entry, which must be granted to
                // start the camera.
                case 102:
                case 103:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchCamera();
                    } else {
                        showError(R.string.camera_permission);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        FileOutputStream fos = null;
        Bitmap bitmap;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 69:
                    if (null != data) {
                        // decodeUri returns null when the uri cannot be read.
                        bitmap = decodeUri(CropHelper.getOutput(data));
                        cacheFile = new File(getExternalCacheDir(), "cache_avatar.png");
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        try {
                            fos = new FileOutputStream(cacheFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        handleResult(bitmap, cacheFile);
                    }
                    break;
                case 0:
                    launchCrop(data.getData());
                    break;
                case 1:
                    // The camera wrote to external storage through getCameraUri, so cropping is
                    // tried only while that storage is mounted; otherwise a long toast is shown.
                    if (isStorageMounted()) {
                        launchCrop(getCameraUri());
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    if (null != data) {
                        bitmap = (Bitmap) data.getParcelableExtra("data");
                        cacheFile = new File(getExternalCacheDir(), "cache_avatar.png");
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        try {
                            fos = new FileOutputStream(cacheFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        handleResult(bitmap, cacheFile);
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the full-size bitmap through the content resolver; on any exception it logs the
     * message and the uri and returns null.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + selectedImage);
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Crops source to a 1:1 square of at most 150 by 150 pixels, with output going to
     * cache_avatar.png in the external storage root through the app's FileProvider authority;
     * onActivityResult reads that output in its 69 branch.
     */
    public void launchCrop(Uri source) {
        CropHelper.of(source, FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider",
                new File(Environment.getExternalStorageDirectory(), "cache_avatar.png"))).withAspectRatio(1, 1).withMaxResultSize(150, 150).start(this);
    }

    /**
     * The same uri is given to the camera as its output and later to launchCrop as the source, so
     * both calls refer to the same file.
     */
    private Uri getCameraUri() {
        // 相机拍照后照片的存放地址
        return FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(Environment.getExternalStorageDirectory(), "/show_come_avatar.jpg"));
    }


    private boolean isStorageMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Final step of every selection path. For 2001 it puts the File under
     * INTENT_KEY_HEAD_IMAGE_FILE, sets RESULT_OK and finishes. For 2002 it stays open and starts
     * the upload.
     */
    public void handleResult(Bitmap bitmap, File file) {
        switch (editType) {
            case 2001:
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_HEAD_IMAGE_FILE", file);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2002:
                uploadAvatar(file);
                break;
        }
    }

    /**
     * Reads the PNG back from file, re-encodes it to bytes and sends it as a custom icon, with
     * "-1" as the third argument. The listener shows loading while the state is Getting. Once the
     * task has finished, it hides loading and finishes the activity if retryCount is 0; otherwise
     * it passes retryCount to showError and stays open.
     */
    private void uploadAvatar(File file) {
        RequestTask task = new RequestTask();
        task.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.about_content_1);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        finish();
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        ByteArrayOutputStream imageData = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(file.getPath()).compress(Bitmap.CompressFormat.PNG, 100, imageData);
        AppManager.getInstance().getUserController().updateParentIcon(task, IconType.CUSTOM.string(), "-1", imageData.toByteArray());
    }

}
