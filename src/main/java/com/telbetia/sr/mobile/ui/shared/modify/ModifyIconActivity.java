/*
 * Lets the user set a new avatar, either from a grid of bundled drawables or from a photo taken
 * with the camera or picked from the gallery. Camera and album images go through an external crop
 * activity with a 1:1 aspect ratio and a 100 px output. The cropped file is then handled in one of
 * two ways: for some user types it is uploaded as a file and its URL is returned to the caller;
 * otherwise it is read back, re-encoded as PNG bytes and sent through a user-, child- or
 * family-specific request. userType is read from the launching intent and chooses both the icon
 * set and the upload path. cameraImageUri, cropOutputUri and imageFileName carry state from each
 * startActivityForResult call to onActivityResult. All permission requests share one
 * PermissionNoticeDialog, shown while the system prompt is up and dismissed on grant, on settings,
 * on cancel or on destroy.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for changing an avatar. The result is delivered either by finishing after a successful
 * upload or by returning a URL through setResult.
 */
public class ModifyIconActivity extends BaseActivity {
    // 权限请求
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 100;
    /**
     * REQUEST_CODE_STORAGE_PERMISSION and REQUEST_CODE_ALBUM_PERMISSION ask for the same storage
     * permission. onRequestPermissionsResult uses the code only to decide whether a grant opens
     * the camera (101) or the album (103). These values are kept apart from the activity request
     * codes 1 to 3.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 101;
    private static final int REQUEST_CODE_CAMERA_STORAGE_PERMISSION = 102;
    private static final int REQUEST_CODE_ALBUM_PERMISSION = 103;

    // requestCode
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Activity result codes, matched in onActivityResult only together with RESULT_OK, so
     * cancelled camera, album or crop screens are ignored.
     */
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_CROP = 3;

    // 截取过后图片的大小
    private static final int ICON_SIZE_PX = 100;

    // 系统图标列表
    private RecyclerView iconListView;

    // 权限请求对话框
    private PermissionNoticeDialog permissionDialog;

    // 用户类型
    private UserType userType;

    // 拍照 获取图片所存储文件的 Uri
    private Uri cameraImageUri;

    // 裁剪后输出图片所存储文件的 Uri
    private Uri cropOutputUri;

    // 裁剪后输出图片所对应的文件名
    private String imageFileName;

    /**
     * Both rows use the same item layout, so each title and icon view must be looked up inside its
     * own row by the shared ids tv_item_title, iv_item_icon and iv_item_end_image.
     */
    private LinearLayout takePictureLayout;// 拍照
    private LinearLayout chooseAlbumLayout;// 从相册选取
    private TextView takePictureTitle;
    private TextView chooseAlbumTitle;
    // 旋转图片的任务
    private RotateImageTask rotateTask;
    /**
     * Creates the RotateImageTask on first use and keeps it in rotateTask, so later calls return
     * the same instance.
     */
    private RotateImageTask getRotateTask() {
        if (rotateTask == null) {
            rotateTask = new RotateImageTask(this);
        }
        return rotateTask;
    }
    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
     * a content URI from its _ID. If there is no row and the file does not exist yet, it inserts a
     * row with the path, title and display name, and returns the inserted URI. If there is no row
     * but the file already exists, the result is null. cropImage uses this on API 29 and up to get
     * a writable output URI in the public Pictures folder.
     */
    private Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",new String[]{path}, null);
        Uri uri = null;
        if(cursor!=null && cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The numeric _ID is appended as the last path segment, so _ID 42 gives the images
            // media URI ending in /42.
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id+"");
        } else {
            if (!file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA,path);
                values.put(MediaStore.Images.Media.TITLE, file.getName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        // The cursor may be null when the query fails, so it is closed only if it was obtained.
        if(cursor!=null)
            cursor.close();
        return uri;
    }
    /**
     * Decodes the image at imagePath, applies the EXIF orientation passed as the first execute
     * argument, and writes the result back to the same file as PNG. On success it starts cropping
     * that file. The activity is held through a WeakReference, so a pending task does not keep it
     * from being collected.
     */
    private static class RotateImageTask extends AsyncTask<Integer, Void, Boolean> {
        private WeakReference<ModifyIconActivity> activityRef;
        private String imagePath;

        /**
         * Returns this so the path can be chained before execute. It must be set first, because
         * doInBackground decodes from imagePath.
         */
        private RotateImageTask setImagePath(String imagePath) {
            this.imagePath = imagePath;

            return this;
        }

        private RotateImageTask(ModifyIconActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            // Any value not listed below, such as ORIENTATION_NORMAL or the 0 that
            // readExifOrientation returns on failure, leaves the matrix as identity, so the image
            // is only re-encoded.
            int orientation = params[0];
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {//水平翻转
                    matrix.setScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90: { //顺时针旋转90度
                    matrix.setRotate(90);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: { // 向左旋转180，向右旋转180
                    matrix.setRotate(180);

                    break;
                }
                // A rotation of -90 degrees equals 270 degrees clockwise.
                case ExifInterface.ORIENTATION_ROTATE_270: { //向右旋转270度，,向左旋转90度
                    matrix.setRotate(-90);

                    break;
                }
                // setRotate replaces the whole matrix and postScale is applied after it, so this
                // rotates first and then mirrors horizontally; reversing the calls would reset the
                // mirror.
                case ExifInterface.ORIENTATION_TRANSPOSE: { // 顺时针旋转90度,然后水平翻转
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_TRANSVERSE: { //逆时针旋转90度,然后水平翻转
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                }
                // Rotating 180 degrees maps (x, y) to (-x, -y), and the following horizontal
                // mirror maps that to (x, -y). Together they give the vertical flip.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: { //竖直翻转
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                }
            }
            // With filtering on, the matrix is applied to the whole bitmap. For the 90 and 270
            // degree cases width and height swap, so a 4000x3000 image becomes 3000x4000.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            //保存图片
            FileOutputStream fileOutputStream = null;
            try {
                // The output overwrites the source file in place. PNG is lossless, so the quality
                // value of 100 has no effect.
                fileOutputStream = new FileOutputStream(imagePath);
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean isSucceeded) {
            // Acts only when the weak reference still resolves and the isActivityAlive condition
            // as written holds. Below API 24 the rewritten file is passed to cropImage as a file
            // URI; from API 24 it is passed as a FileProvider content URI.
            ModifyIconActivity activity = activityRef.get();
            if (activity != null && !activity.isActivityAlive()) {
                if (isSucceeded) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(new File(imagePath));
                    } else {
                        uri = FileProvider.getUriForFile(activity, "com.telbetia.sr.mobile.allFileProvider", new File(imagePath));
                    }
                    activity.cropImage(uri, ICON_SIZE_PX);
                } else {
                    activity.showCacheDirCreateFailed();
                }
            }
        }
    }
    /**
     * Puts the URL under INTENT_KEY_STRING, sets RESULT_OK and closes the screen. It is reached
     * from a successful uploadLocalIcon and from the preset-icon branch for CwChild and
     * ChildAccount.
     */
    private void returnResultUrl(String resultUrl) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_STRING", resultUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the permission names shown in the message. One permission gives its label alone.
     * Several are joined with single spaces, so CAMERA then WRITE_EXTERNAL_STORAGE gives the
     * camera label, a space and the storage label. A permission with no matching case adds no
     * label, but the separator is still added.
     */
    private void showPermissionDeniedDialog(final String... permissions) {
        String message = "";
        if (permissions.length == 1) {
            switch (permissions[0]) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    message = getString(R.string.external_storage);
                    break;
                case Manifest.permission.CAMERA:
                    message = getString(R.string.camera);
                    break;
            }
        } else if (permissions.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < permissions.length; ++i) {
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        sb.append(getString(R.string.external_storage));
                        break;
                    case Manifest.permission.CAMERA:
                        sb.append(getString(R.string.camera));
                        break;
                }

                // A space goes after every entry except the last.
                if (i != permissions.length - 1) {
                    sb.append(" ");
                }
            }

            message = sb.toString();
        }

        // The positive button opens the app's system settings page; the negative one closes this
        // dialog and the notice dialog.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), message))
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    openAppSettings(dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    onPermissionDialogCancel(dialog, which);
                })
                .show();
    }

    /**
     * Used when the system reports that a rationale should be shown. Confirm repeats
     * requestPermissionsForCode with the same code; cancel closes this dialog and the notice
     * dialog.
     */
    private void showPermissionRationaleDialog(final int requestCode) {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    onRetryPermissionRequest(requestCode, dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    onRationaleCancel(dialog, which);
                })
                .show();
    }

    private void showCacheDirCreateFailed() {
        DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed));
    }

    /**
     * Launches the crop action with uri as input, a 1:1 ratio, an outputSize square (callers pass
     * 100) and PNG format. return-data is false, so the crop app writes to cropOutputUri instead
     * of putting the bitmap in the result intent. The file name is kept in imageFileName because
     * onActivityResult rebuilds the output path from it.
     */
    private void cropImage(Uri uri, int outputSize) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        int sdk = Build.VERSION.SDK_INT;
        // From Android N the input is usually a content URI, so the crop app needs a read grant to
        // open it.
        if (sdk >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);

        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // 不进行人脸识别
        intent.putExtra("noFaceDetection", true);

        // 需要时放大图片
        intent.putExtra("scaleUpIfNeeded", true);

        // 不返回数据
        intent.putExtra("return-data", false);

        // 获取输出目录
        File outputFolder = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 29 the output goes to the app's external cache folder; from 29 it goes to the
        // public Pictures folder. onActivityResult must apply the same threshold to find the file
        // again.
        if (sdkVersion < 29) {
            outputFolder = getExternalCacheDir();
        } else {
            outputFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        if (outputFolder == null) {
            DialogUtil.showMessage(this, getString(R.string.no_image_cache_dictionary));
            return;
        }

        // 如果目录不存在 → 创建目录
        if (!outputFolder.exists()) {
            if (!outputFolder.mkdirs()) {
                DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed));
                return;
            }
        }

        // 自定义输出文件名
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        // The name is "output", then IMG_ followed by the date as yyyyMMdd and the time as HHmmss,
        // then ".png". Two crops started in the same second get the same name.
        imageFileName = "output" + dateFormat.format(date) + ".png";
        File imgCroped = new File(outputFolder, imageFileName);

        // 7.0以下选用Uri.fromFile(file)
        if (sdk < Build.VERSION_CODES.N) {
            cropOutputUri = Uri.fromFile(imgCroped);
        } else if (sdkVersion >= 29) {   // 获取Android 10(Q版本)的 图片Uri
            cropOutputUri = getMediaUri(this,imgCroped);
        } else {
            // 7.0及以上通过FileProvider创建一个content类型的Uri
            cropOutputUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", imgCroped);
        }

        // 授权裁剪应用读写输出 Uri
        List<ResolveInfo> resInfoList = AppManager.getInstance()
                .getContext()
                .getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            AppManager.getInstance()
                    .getContext()
                    .grantUriPermission(packageName, cropOutputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        // When no crop activity is installed, the start call throws and a hint dialog is shown
        // instead.
        try {
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.crop_photo_failed);
        }
    }

    /**
     * Opens the image picker. The chosen image comes back as data.getData() in onActivityResult
     * and goes straight to cropImage.
     */
    private void pickFromAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.open_photo_album_failed);
        }
    }

    /**
     * Reads TAG_ORIENTATION from the path of cameraImageUri. It returns 0 when the ExifInterface
     * cannot be built or the tag is missing, and RotateImageTask treats 0 as no transform.
     */
    private int readExifOrientation() {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(cameraImageUri.getPath());
        } catch (IOException ex) {
        }

        if (exif == null) {
            return 0;
        } else {
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        }
    }

    /**
     * Gives IMG_ followed by yyyyMMdd_HHmmss and ".png", with one-second resolution; startCamera
     * uses it for the capture file.
     */
    private String createImageFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date)+".png";
    }

    /**
     * Reads the title and the user type from the launching intent, fills the icon grid for that
     * type, and wires the camera and album rows. It must run after setContentView, because it
     * looks up views, and before onSkinChanged, which styles the views stored here.
     */
    private void initViews() {
        String title = getIntent().getStringExtra("modify_key_title");
        if (TextUtils.isEmpty(title)) {
            setToolbarTitleRes(R.string.modify_image);
        } else {
            setToolbarTitle2(title);
        }

        // 获取用户类型
        userType = (UserType) getIntent().getSerializableExtra("modify_key_user_type");

        // 获取图片列表
        ArrayList<Integer> itemList = new ArrayList<>();
        // Family gets 8 faces, the three child types share 5, and every other type gets the 8
        // parent faces. List order matters, because onSystemIconSelected sends position + 1, so
        // the third child face (position 2) is uploaded as index 3.
        switch (userType) {
            case Family: {
                itemList.add(R.drawable.common_family_face_01);
                itemList.add(R.drawable.common_family_face_02);
                itemList.add(R.drawable.common_family_face_03);
                itemList.add(R.drawable.common_family_face_04);
                itemList.add(R.drawable.common_family_face_05);
                itemList.add(R.drawable.common_family_face_06);
                itemList.add(R.drawable.common_family_face_07);
                itemList.add(R.drawable.common_family_face_08);
                break;
            }
            case Child:
            case CwChild:
            case ChildAccount: {
                itemList.add(R.drawable.common_child_face_default);
                itemList.add(R.drawable.common_child_face_1);
                itemList.add(R.drawable.common_child_face_2);
                itemList.add(R.drawable.common_child_face_3);
                itemList.add(R.drawable.common_child_face_4);
                break;
            }
            default: {
                itemList.add(R.drawable.common_parent_face_1);
                itemList.add(R.drawable.common_parent_face_2);
                itemList.add(R.drawable.common_parent_face_3);
                itemList.add(R.drawable.common_parent_face_4);
                itemList.add(R.drawable.common_parent_face_5);
                itemList.add(R.drawable.common_parent_face_6);
                itemList.add(R.drawable.common_parent_face_7);
                itemList.add(R.drawable.common_parent_face_8);
                break;
            }
        }

        SystemIconAdapter adapter = new SystemIconAdapter(itemList, (view, position) -> {
            onSystemIconSelected(view, position);
        });

        iconListView = findViewById(R.id.rv_icon_list);
        iconListView.setHasFixedSize(true);

        // With 4 columns, 8 icons fill 2 full rows and 5 icons fill one row plus a single icon.
        final int ICON_COUNT_PER_ROW = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, ICON_COUNT_PER_ROW);
        iconListView.setLayoutManager(gridLayoutManager);
        GridDecoration iconListViewDecoration = new GridDecoration(
                ICON_COUNT_PER_ROW,
                1,
                getResources().getDimensionPixelOffset(R.dimen.size_25),
                getResources().getDimensionPixelOffset(R.dimen.size_25),
                true, true, true, true);
        iconListView.addItemDecoration(iconListViewDecoration);

        iconListView.setAdapter(adapter);

        takePictureLayout = findViewById(R.id.ll_take_picture);
        chooseAlbumLayout = findViewById(R.id.ll_choose_from_album);

        takePictureTitle = takePictureLayout.findViewById(R.id.tv_item_title);
        takePictureTitle.setText(R.string.take_photo);
        takePictureLayout.setOnClickListener(this::onTakePictureClick);

        chooseAlbumTitle = chooseAlbumLayout.findViewById(R.id.tv_item_title);
        chooseAlbumTitle.setText(R.string.select_from_photo);
        chooseAlbumLayout.setOnClickListener(this::onChooseAlbumClick);
    }

    /**
     * Preset icons are identified only by a 1-based index, with no image bytes.
     */
    private void onSystemIconSelected(View view, int position) {
        uploadIcon(IconType.SYSTEM, position + 1, null);
    }

    /**
     * No camera while a call of type Call is active, and a message explains why. Monitor and None
     * continue; any other call type returns without a message. Storage is checked only up to API
     * 28; above that only the camera permission can be missing.
     */
    private void onTakePictureClick(View view) {
        // 当前通话中，不允许操作
        switch (AppManager.getInstance().getCallController().getCallType()) {
            case Call:
                DialogUtil.showMessage(ModifyIconActivity.this, getString(R.string.current_in_call_hint));
                return;

            case Monitor:
            case None:
                break;

            default:
                return;
        }

        int requestCode = -1;

        boolean isCameraPermissionNeed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean isStoragePermissionNeed = Build.VERSION.SDK_INT > 28? false : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        // A requestCode of -1 means nothing is missing. For example, a missing camera with storage
        // granted gives 100, and both missing gives 102.
        if (isCameraPermissionNeed && isStoragePermissionNeed) {
            requestCode = REQUEST_CODE_CAMERA_STORAGE_PERMISSION;
        } else if (isCameraPermissionNeed) {
            requestCode = REQUEST_CODE_CAMERA_PERMISSION;
        } else if (isStoragePermissionNeed) {
            requestCode = REQUEST_CODE_STORAGE_PERMISSION;
        }

        if (requestCode == -1) {
            startCamera();
        } else {
            requestPermissionsForCode(requestCode);
        }
    }

    /**
     * Storage permission is needed for the album only below Q. From Q the picker opens directly.
     */
    private void onChooseAlbumClick(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionsForCode(REQUEST_CODE_ALBUM_PERMISSION);
        } else {
            pickFromAlbum();
        }
    }

    /**
     * Closes both dialogs and then opens this package's app details screen. Any failure to start
     * it is ignored, and no result is awaited, so the user has to come back and tap again.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Cancel on the denied dialog closes it and the notice dialog shown by
     * requestPermissionsForCode.
     */
    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Repeats the whole request, which shows the notice dialog again together with the system
     * prompt.
     */
    private void onRetryPermissionRequest(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        requestPermissionsForCode(requestCode);
    }

    private void onRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    // 上传图标 NOTE 用户
    private void uploadUserIcon(IconType iconType, int iconIndex, byte[] base64Data) {
        // doWork checks the request state each time it runs: Getting shows the loading view; when
        // finished it hides the loading view and either closes the screen on retryCount 0 or shows
        // a hint built from retryCount.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyIconActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // Preset icons send their index and null data; custom icons send index -1 and the PNG
        // bytes.
        AppManager.getInstance().getUserController().updateParentIcon(apiRequest, iconType.string(), String.valueOf(iconIndex), base64Data);
    }

    // 上传本地图片，成功后返回其 url
    private void uploadLocalIcon(String filePath) {
        // Uploads the cropped file by path. On success it reads the "url" extra from the request
        // and returns it through returnResultUrl, which also closes the screen.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        String result = (String)apiRequest.extras.get("url");
                        returnResultUrl(result);
                    } else {
                        DialogUtil.showHintDialog(ModifyIconActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().uploadFileWithType(apiRequest, filePath);
    }

    // 上传图标 NOTE 儿童
    private void uploadChildIcon(IconType iconType, int iconIndex, byte[] base64Data) {
        // Same state handling as uploadUserIcon. The family and child ids come from the launching
        // intent's extras.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyIconActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getFamilyController().updateChildIcon(apiRequest,
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"),
                getIntent().getStringExtra("INTENT_KEY_CHILD_ID"),
                iconType.string(),
                String.valueOf(iconIndex),
                base64Data);
    }

    // 上传图标 NOTE 家庭
    private void uploadFamilyIcon(IconType iconType, int iconIndex, byte[] base64Data) {
        // Same state handling as uploadUserIcon, using only the family id from the launching
        // intent.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyIconActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getFamilyController().updateFamilyIcon(apiRequest,
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"),
                iconType.string(),
                String.valueOf(iconIndex),
                base64Data);
    }

    /**
     * Routes by userType. For CwChild and ChildAccount nothing is uploaded here: a preset icon
     * returns a fixed image URL built from the index (index 3 gives a name ending
     * system_child_face_03.png), and custom icons for these types are uploaded by file path in
     * onActivityResult instead. Types with no case do nothing.
     */
    private void uploadIcon(IconType iconType, int iconIndex, byte[] base64Data) {
        switch (userType) {
            case Family:
                uploadFamilyIcon(iconType, iconIndex, base64Data);
                break;

            case Child:
                uploadChildIcon(iconType, iconIndex, base64Data);
                break;

            case CwChild:
            case ChildAccount:
            if (iconType == IconType.SYSTEM) {
                returnResultUrl(String.format(Locale.CHINA, "http://images.example/pic/system_child_face_0%d.png", iconIndex));
            }
            break;

            case User:
                uploadUserIcon(iconType, iconIndex, base64Data);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the non-cancelable notice dialog, creating it once and reusing it later with new
     * texts, then fires the system prompt. Codes 101 and 103 share the storage texts, and the
     * original code is passed through so the result handler can tell camera from album. Any other
     * code does nothing.
     */
    public void requestPermissionsForCode(int requestCode) {
        if (requestCode == REQUEST_CODE_CAMERA_STORAGE_PERMISSION) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice),
                                String.format(Locale.getDefault(), "%1$s %2$s",
                                        getString(R.string.permission_camera),
                                        getString(R.string.storage))))
                        .setMessage(String.format(Locale.getDefault(), "%1$s\n%2$s",
                                        getString(R.string.permission_camera_notice),
                                        getString(R.string.permission_storage_notice)))
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice),
                        String.format(Locale.getDefault(), "%1$s %2$s",
                                getString(R.string.permission_camera),
                                getString(R.string.storage))));
                permissionDialog.setMessageText(String.format(Locale.getDefault(), "%1$s\n%2$s",
                        getString(R.string.permission_camera_notice),
                        getString(R.string.permission_storage_notice)));
                permissionDialog.show();
            }

            // CAMERA comes first and storage second; onRequestPermissionsResult relies on this
            // order when it reads grantResults[0] and grantResults[1].
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_STORAGE_PERMISSION);
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                        .setMessageRes(R.string.permission_camera_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)));
                permissionDialog.setMessageText(getString(R.string.permission_camera_notice));
                permissionDialog.show();
            }

            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
        } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSION || requestCode == REQUEST_CODE_ALBUM_PERMISSION) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.storage)));
                permissionDialog.setMessageText(getString(R.string.permission_storage_notice));
                permissionDialog.show();
            }

            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Creates the capture target in the external cache folder and starts the camera, which writes
     * the full image to cameraImageUri. That field is kept so onActivityResult can crop the same
     * file. A missing or uncreatable folder shows a message and stops.
     */
    public void startCamera() {
        // 获取应用程序的本地缓存目录
        File outputFolder = getExternalCacheDir();
        if (outputFolder == null) {
            DialogUtil.showMessage(this, getString(R.string.no_image_cache_dictionary));
            return;
        }

        if (!outputFolder.exists()) {
            if (!outputFolder.mkdirs()) {
                DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed));
                return;
            }
        }

        // 将拍照后存储的图片的绝对路径转换为 Uri
        if (Build.VERSION.SDK_INT < 24) {
            cameraImageUri = Uri.fromFile(new File(outputFolder, createImageFileName()));
        } else {
            cameraImageUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(outputFolder, createImageFileName()));
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        try {
            startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
        }  catch (Exception e) {
            DialogUtil.showMessage(this, getString(R.string.start_camera_failed));
        }
    }

    /**
     * Camera and album results both go to cropImage. A crop result either uploads the file by path
     * (CwChild and ChildAccount) or uploads the decoded bytes as a custom icon (all other types).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            cropImage(cameraImageUri, ICON_SIZE_PX);
        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            cropImage(data.getData(), ICON_SIZE_PX);
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            try {
                if (userType == UserType.ChildAccount || userType == UserType.CwChild) {
                    String filePath = null;
                    File outputFolder;
                    // Must match the folder choice in cropImage, since the path is rebuilt from
                    // imageFileName alone.
                    if (Build.VERSION.SDK_INT < 29) {
                        outputFolder = getExternalCacheDir();
                    } else {
                        // 获取Android 10 (Q版本)的 手机公共图片目录
                        outputFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    }

                    File file = new File(outputFolder,imageFileName);
                    filePath = file.getPath();
                    if (!TextUtils.isEmpty(filePath)) {
                        uploadLocalIcon(filePath);
                    }
                } else {
                    // openInputStream may throw FileNotFoundException, which is only logged below.
                    // decodeStream returns null for data it cannot decode, and in that case
                    // nothing is uploaded.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropOutputUri));
                    if (bitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] imageData = byteArrayOutputStream.toByteArray();

                        // The bytes are copied out before the bitmap is recycled, so the upload
                        // keeps its own data.
                        uploadIcon(IconType.CUSTOM, -1, imageData);
                        bitmap.recycle();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order matters: the layout must exist before initViews finds views, and onSkinChanged
     * styles the views initViews stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_icon);

        initViews();

        onSkinChanged();
    }

    /**
     * Dismisses a notice dialog that is still showing and drops the reference, so no dialog window
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            permissionDialog = null;
        }

    }

    /**
     * The guard returns early when the arrays are empty or their lengths differ, which happens
     * when the request is interrupted. A rationale check that returns false right after a denial
     * is treated as the prompt no longer appearing, so the user is sent to settings instead of
     * being asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CAMERA_STORAGE_PERMISSION) {
            if (grantResults.length <= 0 || grantResults.length != permissions.length)
                return;

            boolean isCameraPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Index 1 is storage because of the order used in requestPermissionsForCode.
            boolean isStoragePermissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (isCameraPermissionGranted && isStoragePermissionGranted) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

                startCamera();
            } else if (!isCameraPermissionGranted && !isStoragePermissionGranted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    showPermissionRationaleDialog(REQUEST_CODE_CAMERA_STORAGE_PERMISSION);
                } else {
                    showPermissionDeniedDialog(permissions);
                }
            } else if (!isCameraPermissionGranted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    showPermissionDeniedDialog(Manifest.permission.CAMERA);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                    showPermissionRationaleDialog(REQUEST_CODE_STORAGE_PERMISSION);
                } else {
                    showPermissionDeniedDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length <= 0 || grantResults.length != permissions.length)
                return;

            boolean isCameraPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!isCameraPermissionGranted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

                startCamera();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSION || requestCode == REQUEST_CODE_ALBUM_PERMISSION) {
            if (grantResults.length <= 0 || grantResults.length != permissions.length)
                return;

            boolean isStoragePermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (!isStoragePermissionGranted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(requestCode);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

                if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
                    startCamera();
                } else {
                    pickFromAlbum();
                }
            }
        }
    }

    /**
     * Re-applies named skin resources to the window background, the grid, both rows, their titles
     * and their icons, and hides the inherited toolbar divider. The adapter is notified so the
     * icon cells redraw with the new skin. It relies on the fields set in initViews.
     */
    @Override
    protected void onSkinChanged() {

        super.onSkinChanged();

        toolbarDivider.setVisibility(View.GONE);

        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
                .setBackgroundByName("bg_main");

        ViewStyles.viewBuilder(iconListView)
                .setFillColor("color_bg_1");
        if (iconListView.getAdapter() != null)
            iconListView.getAdapter().notifyDataSetChanged();

        ViewStyles.viewGroupBuilder(takePictureLayout)
                .setFillColor("color_cell_1")
                .apply();

        ViewStyles.viewGroupBuilder(chooseAlbumLayout)
                .setFillColor("color_cell_1")
                .apply();

        ViewStyles.textBuilder(takePictureTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder((ImageView)takePictureLayout.findViewById(R.id.iv_item_icon))
                .loadImage("ic_camera");

        ViewStyles.imageBuilder((ImageView)takePictureLayout.findViewById(R.id.iv_item_end_image))
                .loadImage("ic_right_arrow");

        ViewStyles.textBuilder(chooseAlbumTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder((ImageView)chooseAlbumLayout.findViewById(R.id.iv_item_icon))
                .loadImage("ic_photo");

        ViewStyles.imageBuilder((ImageView)chooseAlbumLayout.findViewById(R.id.iv_item_end_image))
                .loadImage("ic_right_arrow");
    }
}
