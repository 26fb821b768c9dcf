/*
 * Changes an avatar, for a family or a user depending on the UserType passed in the intent, by
 * offering a grid of built-in faces or a photo. The photo path runs the camera or the album
 * picker, then the system crop activity, which writes a 100 by 100 PNG into the external cache;
 * onActivityResult then reads that file and uploads its bytes as a custom icon. Request codes 1, 2
 * and 3 tie each launched activity to its result branch, and captureUri and cropOutputUri carry
 * file locations between launch and result. Runtime permission checks gate the camera and album
 * entry points, and permission codes 100 and 101 resume them once the user grants.
 */
package com.iflytek.hi_panda_parent.ui.shared.modify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewGridDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ModifyIconActivity extends BaseActivity {
    /**
     * These constants equal the literals 100, 1, 2 and 3 used in the calls below, so changing a
     * constant by itself does not change those calls.
     */
    private static final int ICON_SIZE = 100;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    private RecyclerView iconList;
    private LinearLayout takePhotoLayout;
    private LinearLayout chooseAlbumLayout;
    private TextView takePhotoText;
    private TextView chooseAlbumText;
    private UserType userType;
    /**
     * Set just before the camera is launched and read again in onActivityResult, so it must hold
     * its value across the round trip to the camera app.
     */
    private Uri captureUri;
    /**
     * Only ever assigned to output.png in the external cache, so each crop overwrites the previous
     * result.
     */
    private Uri cropOutputUri;
    private ModifyIconActivity.RotateImageTask rotateTask;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 0 is PERMISSION_GRANTED, and each branch tests grantResults[0], the result for the first
        // permission in that request. Code 100 comes from getIntentExtraFile and resumes at
        // isSaving; code 101 comes from dismissAllDialogs and resumes at pickFromAlbum.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == 0) {
            this.isSaving();
        } else if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == 0) {
            this.pickFromAlbum();
        }

    }

    private void initView() {
        String title = this.getIntent().getStringExtra("modify_key_title");
        // An empty or absent title extra falls back to the default title resource.
        if (TextUtils.isEmpty(title)) {
            this.setToolbarTitleRes(R.StringRes2.modify_image);
        } else {
            this.setToolbarTitle2(title);
        }

        this.userType = (UserType)this.getIntent().getSerializableExtra("modify_key_user_type");
        ArrayList<Integer> icons = new ArrayList<>();
        // The user-type extra is required, because switching on a null enum throws
        // NullPointerException. Family gets the eight family faces, Child gets none and leaves the
        // grid empty, and any other type gets the eight parent faces.
        switch(this.userType) {
            case Family:
                icons.add(R.DrawableRes2.common_family_face_01);
                icons.add(R.DrawableRes2.common_family_face_02);
                icons.add(R.DrawableRes2.common_family_face_03);
                icons.add(R.DrawableRes2.common_family_face_04);
                icons.add(R.DrawableRes2.common_family_face_05);
                icons.add(R.DrawableRes2.common_family_face_06);
                icons.add(R.DrawableRes2.common_family_face_07);
                icons.add(R.DrawableRes2.common_family_face_08);
                break;
            case Child:
                break;
            default:
                icons.add(R.DrawableRes2.common_parent_face_1);
                icons.add(R.DrawableRes2.common_parent_face_2);
                icons.add(R.DrawableRes2.common_parent_face_3);
                icons.add(R.DrawableRes2.common_parent_face_4);
                icons.add(R.DrawableRes2.common_parent_face_5);
                icons.add(R.DrawableRes2.common_parent_face_6);
                icons.add(R.DrawableRes2.common_parent_face_7);
                icons.add(R.DrawableRes2.common_parent_face_8);
        }

        SystemIconAdapter adapter = new SystemIconAdapter(icons, new SystemIconClickListener(this));
        this.iconList = this.findViewById(R.IdRes.rv_icon_list);
        this.iconList.setHasFixedSize(true);
        // The grid has four columns, so eight faces lay out as two rows of four.
        this.iconList.setLayoutManager(new GridLayoutManager(this, 4));
        this.iconList.addItemDecoration(new RecyclerViewGridDecoration(this.getResources().getDimensionPixelSize(R.DimenRes2.size_20), this.getResources().getDimensionPixelSize(R.DimenRes2.size_8)));
        this.iconList.setAdapter(adapter);
        this.takePhotoLayout = this.findViewById(R.IdRes.ll_take_picture);
        this.chooseAlbumLayout = this.findViewById(R.IdRes.ll_choose_from_album);
        this.takePhotoText = this.takePhotoLayout.findViewById(R.IdRes.tv_item_title);
        this.takePhotoText.setText(R.StringRes2.take_photo);
        this.takePhotoLayout.setOnClickListener(new TakePhotoClickListener(this));
        this.chooseAlbumText = this.chooseAlbumLayout.findViewById(R.IdRes.tv_item_title);
        this.chooseAlbumText.setText(R.StringRes2.select_from_photo);
        this.chooseAlbumLayout.setOnClickListener(new ChooseAlbumClickListener(this));
    }

    private void pickFromAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            // The picker returns the chosen image's URI in the result intent, which is handled
            // under request code 2.
            intent.setType("image/*");
            this.startActivityForResult(intent, 2);
        } catch (Exception e) {
            ToastUtil.showToastRes(this, R.StringRes2.open_photo_album_failed);
        }

    }

    /**
     * Returns the EXIF orientation tag of the captured file, or 0 when the file cannot be read; 0
     * matches no case in RotateImageTask and leaves the identity matrix.
     */
    private int readImageOrientation() {
        int orientation = 0;

        try {
            orientation = (new ExifInterface(this.captureUri.getPath())).getAttributeInt("Orientation", 0);
        } catch (IOException e) {
        }

        return orientation;
    }

    private String createImageFileName() {
        Date now = new Date(System.currentTimeMillis());
        // The pattern gives IMG_, then the date and time to the second, then .png, so two captures
        // within the same second reuse the same file name.
        return (new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())).format(now) + ".png";
    }

    /**
     * Creates the task lazily and keeps it, so later calls return the same instance.
     */
    private ModifyIconActivity.RotateImageTask getRotateTask() {
        if (this.rotateTask == null) {
            this.rotateTask = new ModifyIconActivity.RotateImageTask(this);
        }

        return this.rotateTask;
    }

    private void showCacheDirCreateFailed() {
        ToastUtil.showToast(this, this.getString(R.StringRes2.image_cache_dictionary_create_failed));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, so a cancelled camera, picker or crop falls through every branch and
        // does nothing. The camera image sits in the file behind captureUri because that URI was
        // passed as the output extra, so the result intent is not read here.
        if (requestCode == 1 && resultCode == -1) {
            this.cropImage(this.captureUri, 100);
        } else if (requestCode == 2 && resultCode == -1) {
            // The album result carries the URI of the picked image in data.
            this.cropImage(data.getData(), 100);
        } else {
            Bitmap bitmap;
            // The crop activity wrote its result to cropOutputUri. The decoded bitmap is
            // re-encoded as PNG and uploaded as a custom icon, with -1 passed in place of a
            // built-in icon id.
            if (requestCode == 3 && resultCode == -1) {
                try {
                    bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(this.cropOutputUri));
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        this.uploadIcon(IconType.CUSTOM, -1, bytes);
                        // Recycled only after toByteArray has copied the encoded bytes, so the
                        // upload does not depend on the bitmap.
                        bitmap.recycle();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Family goes to the family-icon request and User goes to the user-icon request; any other
     * type, Child included, sends nothing.
     */
    final void uploadIcon(IconType type, int iconId, byte[] data) {
        switch(this.userType) {
            case Family:
                this.uploadFamilyIcon(type, iconId, data);
                break;
            case User:
                this.uploadUserIcon(type, iconId, data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.LayoutRes2.activity_modify_icon);
        this.initView();
        this.refreshStyle();
    }

    public void dismissAllDialogs() {
        // Only storage permission decides here. When it is missing, storage and camera are both
        // requested under code 101, and a grant of the first resumes at pickFromAlbum.
        int storagePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (storagePermission == 0) {
            this.pickFromAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 101);
        }

    }

    public void getIntentExtraFile() {
        // Collects only the permissions not yet held. With both granted the camera opens at once;
        // otherwise only the missing ones are requested under code 100.
        ArrayList missing = new ArrayList<>(2);
        int storagePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (storagePermission != 0) {
            missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        if (cameraPermission != 0) {
            missing.add("android.permission.CAMERA");
        }

        if (missing.isEmpty()) {
            this.isSaving();
        } else {
            ActivityCompat.requestPermissions(this, (String[])missing.toArray(new String[missing.size()]), 100);
        }

    }

    public void isSaving() {
        // getExternalCacheDir returns null when shared storage is unavailable, and the directory
        // is created on demand when it does not exist yet.
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir == null) {
            ToastUtil.showToast(this, this.getString(R.StringRes2.no_image_cache_dictionary));
        } else {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                ToastUtil.showToast(this, this.getString(R.StringRes2.image_cache_dictionary_create_failed));
                return;
            }

            if (Build.VERSION.SDK_INT < 24) {
                this.captureUri = Uri.fromFile(new File(cacheDir, this.createImageFileName()));
            } else {
                this.captureUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(cacheDir, this.createImageFileName()));
            }

            // The output extra makes the camera write the full-size image to captureUri instead of
            // returning a thumbnail.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.captureUri);

            try {
                this.startActivityForResult(intent, 1);
            } catch (Exception e) {
                ToastUtil.showToast(this, this.getString(R.StringRes2.start_camera_failed));
            }
        }

    }

    private void cropImage(Uri uri, int size) {
        // Relies on some app on the device handling this crop action. When none does,
        // startActivityForResult throws ActivityNotFoundException and a toast is shown.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the crop app read a FileProvider
            // content URI such as captureUri on API 24 and above.
            intent.addFlags(1);
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY both equal to size gives a square; with size 100
        // the result is 100 by 100 pixels, scaled up when the selection is smaller.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // return-data false makes the crop app write to the output URI instead of returning a
        // bitmap in the result intent, which is why the crop branch of onActivityResult reads
        // cropOutputUri.
        intent.putExtra("return-data", false);
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir == null) {
            ToastUtil.showToast(this, this.getString(R.StringRes2.no_image_cache_dictionary));
        } else {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                ToastUtil.showToast(this, this.getString(R.StringRes2.image_cache_dictionary_create_failed));
                return;
            }

            this.cropOutputUri = Uri.fromFile(new File(cacheDir, "output.png"));
            intent.putExtra("output", this.cropOutputUri);

            try {
                this.startActivityForResult(intent, 3);
            } catch (Exception e) {
                ToastUtil.showToastRes(this, R.StringRes2.crop_photo_failed);
            }
        }

    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundDrawable((Context) this, (View) this.findViewById(R.IdRes.window_bg), "bg_main");
        SkinUtils.setBackgroundColor(this.findViewById(R.IdRes.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundColor(this.findViewById(R.IdRes.iv_divider_2), "color_line_1");
        SkinUtils.setBackgroundColor(this.findViewById(R.IdRes.iv_divider_3), "color_line_1");
        SkinUtils.setBackgroundColor(this.iconList, "color_bg_1");
        // Rebinds the grid so its cells are redrawn under the current skin.
        this.iconList.getAdapter().notifyDataSetChanged();
        SkinUtils.setCellBackground(this.takePhotoLayout, "color_cell_1");
        SkinUtils.setCellBackground(this.chooseAlbumLayout, "color_cell_1");
        SkinUtils.setTextStyle(this.takePhotoText, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setImageDrawable(this, (ImageView)this.takePhotoLayout.findViewById(R.IdRes.iv_item_icon), "ic_camera");
        SkinUtils.setImageDrawable(this, (ImageView)this.takePhotoLayout.findViewById(R.IdRes.iv_item_end_image), "ic_right_arrow");
        SkinUtils.setTextStyle(this.chooseAlbumText, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setImageDrawable(this, (ImageView)this.chooseAlbumLayout.findViewById(R.IdRes.iv_item_icon), "ic_photo");
        SkinUtils.setImageDrawable(this, (ImageView)this.chooseAlbumLayout.findViewById(R.IdRes.iv_item_end_image), "ic_right_arrow");
    }

    private void uploadUserIcon(IconType type, int iconId, byte[] data) {
        RequestTask request = new RequestTask();
        request.listeners.add(new UploadUserIconCallback(this, request));
        // The icon type and id are sent as strings; for a cropped photo the id becomes "-1" and
        // data holds the PNG bytes.
        AppContext.getInstance().getUserController().modifyUserIcon(request, type.string(), String.valueOf(iconId), data);
    }

    private void uploadFamilyIcon(IconType type, int iconId, byte[] data) {
        RequestTask request = new RequestTask();
        request.listeners.add(new UploadFamilyIconCallback(this, request));
        // Read from the intent at upload time, so a family upload needs the caller to supply
        // INTENT_KEY_FAMILY_ID.
        String familyId = this.getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        AppContext.getInstance().getFamilyController().modifyFamilyIcon(request, familyId, type.string(), String.valueOf(iconId), data);
    }

    private static class RotateImageTask extends AsyncTask<Integer, Void, Boolean> {
        private String filePath;
        /**
         * Held weakly so that a running task does not keep a finished activity in memory;
         * onPostExecute checks that the activity is still alive before using it.
         */
        private WeakReference<ModifyIconActivity> activityRef;

        /**
         * Returns this so the path can be set in a chained call before execute.
         */
        private ModifyIconActivity.RotateImageTask setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        private RotateImageTask(ModifyIconActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        // Applies the EXIF orientation to the image and writes it back to the same file.
        @Override
        protected Boolean doInBackground(Integer... params) {
            Bitmap source = BitmapFactory.decodeFile(this.filePath);
            // params[0] is the EXIF orientation value. Values 2 to 8 map to mirror and rotation
            // matrices; for example, 6 rotates 90 degrees and 3 rotates 180. Any other value
            // leaves the identity matrix, and the image is rewritten unchanged.
            Integer orientation = params[0];
            Matrix matrix = new Matrix();
            Boolean success;
            switch(orientation) {
                case 2:
                    matrix.setScale(-1.0F, 1.0F);
                    break;
                case 3:
                    matrix.setRotate(180.0F);
                    break;
                case 4:
                    matrix.setRotate(180.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case 5:
                    matrix.setRotate(90.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case 6:
                    matrix.setRotate(90.0F);
                    break;
                case 7:
                    matrix.setRotate(-90.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case 8:
                    matrix.setRotate(-90.0F);
                    break;
                default:
                    break;
            }
            // For the 90-degree cases the new bitmap has width and height swapped; the true
            // argument turns on filtering while transforming.
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

            FileOutputStream stream = null;

            Boolean result;
            try {
                // Overwrites the source file in place, so the crop step then reads the corrected
                // image from the same path.
                stream = new FileOutputStream(this.filePath);
                rotated.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                success = true;
                result = success;
                return result;
            } catch (Exception e) {
                result = false;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            ModifyIconActivity activity = this.activityRef.get();
            if (activity != null && !activity.isActivityDestroyed()) {
                if (success) {
                    Uri uri;
                    // Same URI choice as for the camera capture: a file URI before API 24 and a
                    // FileProvider content URI from API 24 on.
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(new File(this.filePath));
                    } else {
                        uri = FileProvider.getUriForFile(activity, "com.telbetia.sr.mobile.allFileProvider", new File(this.filePath));
                    }

                    // On success the corrected image goes straight into the crop flow at the same
                    // 100-pixel size.
                    activity.cropImage(uri, 100);
                } else {
                    activity.showCacheDirCreateFailed();
                }
            }

        }
    }
}
