/*
 * Lets the user report an error in a picture book, identified by the resId intent extra, by
 * attaching a cropped camera photo, ticking preset error messages and/or typing a message. Tapping
 * the photo runs a permission flow (requestCameraPermission, onRequestPermissionsResult, then the
 * rationale or settings dialogs) that ends in openCamera. A successful capture is passed to
 * cropImage, and a successful crop is shown in photoView. cameraUri and cropUri carry the photo
 * across these two startActivityForResult round trips. updateCommitState recomputes the commit
 * button's look from the photo, the selections and the text, and submitReport sends whatever is
 * present through the content controller.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PictureBookReportErrorActivity extends BaseActivity
{
	/**
	 * Request codes tell the callbacks apart: 10014 arrives in onRequestPermissionsResult, and the
	 * two below arrive in onActivityResult.
	 */
	private final static int REQUEST_PERMISSION_CAMERA = 10014;
	private final static int REQUEST_IMAGE_CAPTURE = 10031;
	private final static int REQUEST_IMAGE_CROP = 10032;

	private TextView welcomeText;
	private ImageView photoView;
	private ImageView addView;
	private TextView takePhotoText;
	private ErrorAdapter errorAdapter;
	private EditText messageInput;
	private TextView countText;
	private TextView commitButton;

	private PermissionNoticeDialog cameraPermissionDialog;
	private ConfirmDialog rationaleDialog;
	private ConfirmDialog settingsDialog;

	/**
	 * Filled from the INTENT_KEY_RES_ID extra; onCreate finishes the activity when it is empty, so
	 * every later use sees a non-empty value.
	 */
	private String resId;

	/**
	 * Set by openCamera to a new timestamped file, and read back in onActivityResult to start the
	 * crop.
	 */
	private Uri cameraUri;
	/**
	 * Set by cropImage when the crop is launched; updateCommitState and submitReport treat a
	 * non-null value as "a photo is attached".
	 */
	private Uri cropUri;

	/**
	 * The quoted 'IMG' is literal, so the result is IMG_, then year-month-day, an underscore,
	 * hour-minute-second, and .png; two calls within the same second give the same name.
	 */
	private String createImageFileName()
	{
		// 使用当前时间戳拼接一个唯一的文件名
		Date date = new Date(System.currentTimeMillis());
		String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
		return timeStamp + ".png";
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and, if found,
	 * appends its _ID to the external images content path. With no such row, a new row holding
	 * that path is inserted only when the file does not exist yet. When no row matches but the
	 * file already exists, the result is null.
	 */
	private Uri insertImageIntoMediaStore(Context context, File file)
	{
		ContentValues values = null;
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
		Uri uri = null;
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			uri = Uri.withAppendedPath(baseUri, "" + id);
		}
		else
		{
			if (!file.exists())
			{
				values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return uri;
	}

	/**
	 * Finds the views and wires the click, touch and text listeners. It must run after
	 * setContentView and before onSkinChanged, which styles the fields assigned here.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews()
	{
		setToolbarTitleRes(R.string.picture_book_report_error);

		welcomeText = (TextView) findViewById(R.id.tv_welcome);
		photoView = (ImageView) findViewById(R.id.iv_take_photo);
		addView = (ImageView) findViewById(R.id.iv_add);
		takePhotoText = (TextView) findViewById(R.id.tv_take_photo);
		photoView.setOnClickListener(this::onTakePhotoClick);

		RecyclerView messageRecyclerView = (RecyclerView) findViewById(R.id.rv_messages);
		messageRecyclerView.setHasFixedSize(true);
		messageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		// Three columns with dimension-resource spacing, matching the GridLayoutManager span
		// above; the preset messages fill the rows.
		messageRecyclerView.addItemDecoration(new GridDecoration(3, getResources().getDimensionPixelSize(R.dimen.size_15), getResources().getDimensionPixelSize(R.dimen.size_15), 0, 0));
		messageRecyclerView.setAdapter(errorAdapter = new ErrorAdapter());

		messageInput = (EditText) findViewById(R.id.et_custom_message);
		messageInput.setOnTouchListener(PictureBookReportErrorActivity::onMessageTouch);
		// Each edit refreshes the counter and the commit state. The 140 limit is applied here only
		// through the counter text and updateCommitState.
		messageInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateCountText();
				updateCommitState();
			}
		});

		countText = (TextView) findViewById(R.id.tv_count);
		// Initial call so the counter shows the starting length before any edit.
		updateCountText();

		commitButton = (TextView) findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this::onCommitClick);
	}

	private void onTakePhotoClick(View v)
	{
		// 请求相机权限
		requestCameraPermission();
	}

	/**
	 * While a finger is on the message box, the parent is told not to intercept touches, so the
	 * box scrolls its own text. On ACTION_UP interception is allowed again. Returning false lets
	 * the EditText still handle the event normally.
	 */
	private static boolean onMessageTouch(View v, MotionEvent event)
	{
		if (v.getId() == R.id.et_custom_message)
		{
			v.getParent().requestDisallowInterceptTouchEvent(true);

			// ACTION_MASK strips the pointer-index bits, so multi-touch actions compare correctly.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			{
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}

		return false;
	}

	private void onCommitClick(View v)
	{
		submitReport();
	}

	/**
	 * Positive button of the settings dialog: closes it and the camera notice, then opens this
	 * app's system details screen. Any failure to start that screen is swallowed, and the user
	 * stays here.
	 */
	private void onSettingsClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		if(cameraPermissionDialog != null && cameraPermissionDialog.isShowing()){
			cameraPermissionDialog.dismiss();
		}

		try {
			//跳转至自身应用的设置界面
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception e) {

		}

	}

	/**
	 * Negative button of the settings dialog; it also closes the camera notice that
	 * requestCameraPermission left showing.
	 */
	private void onCameraCancelClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		if(cameraPermissionDialog != null && cameraPermissionDialog.isShowing()){
			cameraPermissionDialog.dismiss();
		}
	}

	/**
	 * Asks again through requestCameraPermission, which re-shows the notice if it is hidden and
	 * triggers the system prompt.
	 */
	private void onRationaleConfirmClick(DialogInterface dialog, int which)
	{

		dialog.dismiss();

		//请求获取授权
		requestCameraPermission();
	}


	private void onRationaleCancelClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		if(cameraPermissionDialog != null && cameraPermissionDialog.isShowing()){
			cameraPermissionDialog.dismiss();
		}
	}


	/**
	 * Selected when any one of three inputs is present: a crop Uri, a ticked preset, or non-empty
	 * text of at most 140 characters. For example, no photo, no ticks and 141 characters gives
	 * false, while the same text with one tick gives true. Only the selected look changes, and the
	 * click still reaches submitReport.
	 */
	private void updateCommitState()
	{
		boolean committable = cropUri != null;
		committable |= errorAdapter.hasSelection();
		committable |= !TextUtils.isEmpty(messageInput.getText().toString()) && messageInput.getText().toString().length() <= 140;

		commitButton.setSelected(committable);
	}

	/**
	 * Shows the current length against 140: 12 characters gives 12/140. The length is not clamped,
	 * so 150 characters shows 150/140.
	 */
	@SuppressLint("DefaultLocale")
	private void updateCountText()
	{
		int textCount = messageInput.getText().toString().length();
		String content = String.format("%d/140", textCount);
		countText.setText(content);
	}


	/**
	 * The photo path is rebuilt from the same directory and photoCache.jpg name that cropImage
	 * writes to, rather than taken from cropUri. A BaseApiRequest bound to this activity runs the
	 * PendingTask on its state changes: loading while Getting, then result handling once finished.
	 * The callback is bound before the controller call starts the request.
	 */
	private void submitReport()
	{
		// Before Q this is the app's external cache dir, and from Q on the public Pictures dir,
		// the same choice cropImage makes.
		File imgFileCache = new File(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? getExternalCacheDir()
				: Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES) ,  "photoCache.jpg");

		String photoPath = cropUri == null ? null : imgFileCache.getPath();
		String[] messages = errorAdapter.getSelectedMessages();
		String customMessage = messageInput.getText().toString();

		// The photo path is empty until a cropped photo exists, so this guard stops a report with
		// no photo, message or selection.
		if (TextUtils.isEmpty(photoPath) && messages.length == 0 && TextUtils.isEmpty(customMessage))
		{
			return;
		}

		BaseApiRequest apiRequest = new BaseApiRequest();
		apiRequest.bindToActivity(this, new PendingTask()
		{
			@Override
			public void doWork()
			{
				if (apiRequest.state == OurRequest.ResRequestState.Getting)
				{
					showLoading();
				}
				else if (apiRequest.isFinished())
				{
					hideLoading();

					// retryCount is read as the result code here: zero finishes with RESULT_OK,
					// and any other value goes to DialogUtil as a hint.
					int errCode = apiRequest.retryCount;

					if (errCode == 0)
					{
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						DialogUtil.showHintDialog(PictureBookReportErrorActivity.this, errCode);
					}
				}
			}
		});

		AppManager.getInstance().getContentController().submitBookErrorFeedback(apiRequest, resId, photoPath, customMessage, messages);
	}


	/* 相机相关逻辑 */
	private void showSettingsDialog(String permission)
	{
		// Maps the denied permission to a display name for the guide message: camera, external
		// storage, or an empty string for anything else.
		int permissionNameResId;

		switch (permission)
		{
			case Manifest.permission.CAMERA:
				permissionNameResId = R.string.permission_camera;
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				permissionNameResId = R.string.external_storage;
				break;
			default:
				permissionNameResId = 0;
				break;
		}

		String permissionName = (permissionNameResId == 0 ? "" : getString(permissionNameResId));

		// Built once and then reused, so the message keeps the permission name from the first
		// call; later calls only show it again.
		if (settingsDialog == null)
		{
			settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.request_permission)
					.setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
					.setPositiveButton(R.string.go_setting, this::onSettingsClick)
					.setNegativeButton(R.string.cancel, this::onCameraCancelClick)
					.create();
		}

		settingsDialog.show();
	}

	private void showRationaleDialog(){
		// Built lazily on first denial and reused afterwards, so its buttons stay bound to the
		// same two handlers.
		if (rationaleDialog == null)
		{
			rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.request_permission)
					.setMessageRes(R.string.common_permission_hint)
					.setPositiveButton(R.string.confirm, this::onRationaleConfirmClick)
					.setNegativeButton(R.string.cancel, this::onRationaleCancelClick)
					.create();
		}

		rationaleDialog.show();
	}

	/**
	 * Starts the system crop action on uri, asking for a square 1:1 crop scaled to outputSize
	 * pixels per side, saved as JPEG. The result is written to cropUri instead of being returned
	 * in the result Intent. The target is always photoCache.jpg, addressed as a file Uri before N,
	 * a FileProvider Uri from N to P, and a MediaStore Uri from Q on. Every activity that can
	 * handle the intent gets read and write access to cropUri, since the crop app writes there.
	 */
	private void cropImage(Uri uri, int outputSize)
	{
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// From N on, the input is a FileProvider content Uri from openCamera, so the crop app
		// needs read access to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//开启临时访问权限
			cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		cropIntent.setDataAndType(uri, "image/*");

		//设置裁剪
		cropIntent.putExtra("crop", "true");
		//切比例
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		//输出图片的大小
		cropIntent.putExtra("outputX", outputSize);
		cropIntent.putExtra("outputY", outputSize);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("scaleUpIfNeeded", true);
		//设置不需要将数据返回
		cropIntent.putExtra("return-data", false);

		File dictionary = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? getExternalCacheDir()
				: Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
		// If the directory is missing or cannot be created, a message is shown and the crop is
		// abandoned before cropUri is assigned.
		if (dictionary == null)
		{
			DialogUtil.showMessage(this, getString(R.string.no_image_cache_dictionary_default));
			return;
		}
		if (!dictionary.exists())
		{
			if (!dictionary.mkdirs())
			{
				DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed_default));
				return;
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			cropUri = Uri.fromFile(new File(dictionary, "photoCache.jpg"));
		}
		else
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
				cropUri = insertImageIntoMediaStore(this, new File(dictionary, "photoCache.jpg"));
			}else {
				cropUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(dictionary, "photoCache.jpg"));
			}
		}
		//发现该包路径下所有符合的应用，遍历赋予临时权限
		List<ResolveInfo> resInfoList = AppManager.getInstance().getContext().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			AppManager.getInstance().getContext().grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

		//设置裁剪的目录
		cropIntent.putExtra("output", cropUri);

		// If no app handles the crop action, the failure hint is shown and photoView is left
		// unchanged.
		try {
			//调起系统裁剪能力
			startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
		} catch (Exception e) {
			DialogUtil.showHintDialog(this, R.string.crop_photo_failed);
		}
	}

	/* 真实打开相机 */
	public void openCamera()
	{
		// Creates the capture target as a new timestamped .png in the app's external cache dir and
		// asks the camera app to write the full image there through EXTRA_OUTPUT. Before N this is
		// a plain file Uri; from N on it goes through the allFileProvider FileProvider, because
		// file Uris can no longer be shared with other apps. cameraUri must be set before the
		// capture returns, because onActivityResult passes it to cropImage.
		File dictionary = getExternalCacheDir();
		if (dictionary == null)
		{
			DialogUtil.showMessage(this, getString(R.string.no_image_cache_dictionary));
			return;
		}
		if (!dictionary.exists())
		{
			if (!dictionary.mkdirs())
			{
				DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed));
				return;
			}
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			cameraUri = Uri.fromFile(new File(dictionary, createImageFileName()));
		}
		else
		{
			cameraUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(dictionary, createImageFileName()));
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		try
		{
			startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
		}
		catch (Exception e)
		{
			// Shown when no camera app can handle ACTION_IMAGE_CAPTURE.
			DialogUtil.showMessage(this, getString(R.string.start_camera_failed));
		}
	}

	/**
	 * If CAMERA is already granted, the camera opens at once. Otherwise a non-cancelable notice
	 * explains the camera use alongside the system prompt, and the permission is requested with
	 * REQUEST_PERMISSION_CAMERA. The notice is created once by its builder's show and re-shown
	 * later only if hidden. The grant path and the dialog buttons dismiss it.
	 */
	public void requestCameraPermission()
	{
		// 是否有获取权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			openCamera();
		}
		else
		{
			if (cameraPermissionDialog == null)
			{
				cameraPermissionDialog = new PermissionNoticeDialog.Builder(this)
						.setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
						.setMessageRes(R.string.permission_camera_notice)
						// 是否点击白色区域消失
						.setCancelable(false).show();
			}
			else if(!cameraPermissionDialog.isShowing()){
				cameraPermissionDialog.show();
			}

			//真实请求权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
		}
	}

	/**
	 * A successful capture crops cameraUri to 100 pixels. A successful crop hides the plus icon
	 * and loads cropUri with Glide's memory and disk caches bypassed: every crop reuses
	 * photoCache.jpg, so a cached copy would show the previous photo. It then refreshes the commit
	 * state. Cancelled results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
		{
			//图片裁剪
			cropImage(cameraUri, 100);
		}
		else if (requestCode == REQUEST_IMAGE_CROP && resultCode == RESULT_OK)
		{
			addView.setVisibility(View.GONE);

			Glide.with(photoView).load(cropUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(photoView);
			updateCommitState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_picture_book_report_error);

		resId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
		// A missing or empty resId finishes the activity before initViews, so no views or
		// listeners are set up.
		if (TextUtils.isEmpty(resId))
		{
			finish();
			return;
		}

		initViews();
		onSkinChanged();
	}


	/**
	 * Dismisses whichever of the three dialogs is still showing, so none is left attached to the
	 * destroyed window.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		//释放资源
		if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing())
		{
			cameraPermissionDialog.dismiss();
			cameraPermissionDialog = null;
		}

		if (rationaleDialog != null && rationaleDialog.isShowing())
		{
			rationaleDialog.dismiss();
			rationaleDialog = null;
		}

		if (settingsDialog != null && settingsDialog.isShowing())
		{
			settingsDialog.dismiss();
			settingsDialog = null;
		}
	}


	/**
	 * On a grant, the camera opens and the notice closes. On a denial,
	 * shouldShowRequestPermissionRationale decides the follow-up. True shows the rationale dialog,
	 * whose confirm asks again. False shows the settings dialog, which leads to the app's system
	 * settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			//用户同意权限，进行下一步操作
			openCamera();

			//关闭对话框
			if(cameraPermissionDialog != null && cameraPermissionDialog.isShowing()){
				cameraPermissionDialog.dismiss();
			}
		}
		else
		{

			boolean isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
			if (isNeverAsk)
			{
				//如果用户拒绝了权限申请，弹窗提示获取
				showRationaleDialog();
			}
			else
			{
				//弹窗提示去应用设置打开相机权限
				showSettingsDialog(permissions[0]);
			}
		}

	}


	/**
	 * Re-applies named theme colors to each view and rebinds the grid, so each holder's updateSkin
	 * runs again in onBindViewHolder; it relies on initViews having assigned the fields.
	 */
	@Override
	protected void onSkinChanged()
	{
		super.onSkinChanged();

		ViewGroup contentView = (ViewGroup) findViewById(R.id.nsv_content);
		ViewStyles.viewGroupBuilder(contentView).setFillColor("color_2");

		ViewStyles.textBuilder(welcomeText).setTextColorByName("text_color_3");

		ViewStyles.ImageBuilder photoViewBuilder = ViewStyles.imageBuilder(photoView).setRoundedFillColor("color_8", R.dimen.size_8);
		photoViewBuilder.applyPressedTint();

		ViewStyles.imageBuilder(addView).loadImage("ic_wrong_page_plus").applyPressedTint();

		ViewStyles.textBuilder(takePhotoText).setTextColorByName("text_color_10");

		// The normal color and selected gradient are what make updateCommitState's setSelected
		// visible on the button.
		ViewStyles.TextViewBuilder commitBuilder = ViewStyles.textBuilder(commitButton).setTextStateColorsByName("text_color_4", "text_color_7")
				.setNormalColorByName("color_20", R.dimen.size_23)
				.setSelectedGradientByName("color_6", "color_7", R.dimen.size_23);
		commitBuilder.applyPressedTint();

		ViewStyles.textBuilder(messageInput).setTextColorByName("text_color_3").setHintColor("text_color_5")
				.setRoundedFillColor("color_8", R.dimen.size_8);
		ViewStyles.textBuilder(countText).setTextColorByName("text_color_5");

		errorAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds six fixed preset messages and a parallel list of selection flags of the same length.
	 * Index i in one list matches index i in the other.
	 */
	private class ErrorAdapter extends RecyclerView.Adapter<ErrorAdapter.ErrorViewHolder>
	{
		private ArrayList<String> messages;
		private ArrayList<Boolean> selectedFlags;

		private ErrorAdapter()
		{
			messages = new ArrayList<>();

			messages.add(getString(R.string.picture_book_error_message_1));
			messages.add(getString(R.string.picture_book_error_message_2));
			messages.add(getString(R.string.picture_book_error_message_3));
			messages.add(getString(R.string.picture_book_error_message_4));
			messages.add(getString(R.string.picture_book_error_message_5));
			messages.add(getString(R.string.picture_book_error_message_6));

			selectedFlags = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++)
			{
				selectedFlags.add(false);
			}
		}

		/**
		 * Returns the ticked messages in list order, or an empty array when none are ticked, which
		 * submitReport checks for.
		 */
		@NonNull
		private String[] getSelectedMessages()
		{
			ArrayList<String> selectedMessages = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++)
			{
				if (selectedFlags.get(i))
				{
					selectedMessages.add(messages.get(i));
				}
			}
			return selectedMessages.toArray(new String[0]);
		}

		private boolean hasSelection()
		{
			for (Boolean selectedFlag : selectedFlags)
			{
				if (selectedFlag)
				{
					return true;
				}
			}
			return false;
		}

		@NonNull
		@Override
		public ErrorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new ErrorViewHolder(parent);
		}

		/**
		 * Flips the flag at the holder's current adapter position and updates that row's selected
		 * look directly, without notifying the adapter, then refreshes the commit button.
		 */
		private void toggleItem(ErrorViewHolder errorViewHolder, View view)
		{
			int position = errorViewHolder.getAdapterPosition();
			boolean selected = selectedFlags.get(position);

			selectedFlags.set(position, !selected);
			errorViewHolder.contentText.setSelected(!selected);

			updateCommitState();
		}

		@Override
		public void onBindViewHolder(@NonNull ErrorViewHolder errorViewHolder, int position)
		{
			errorViewHolder.updateSkin();
			errorViewHolder.contentText.setText(messages.get(position));
			errorViewHolder.contentText.setSelected(selectedFlags.get(position));
			// The listener captures the holder rather than position, so toggleItem reads the
			// position at click time.
			errorViewHolder.itemView.setOnClickListener(v -> toggleItem(errorViewHolder, v));
		}

		@Override
		public int getItemCount()
		{
			return messages.size();
		}

		/**
		 * Inflates item_picture_book_error through the base holder; its skin gives the text a
		 * bordered normal state and a filled selected state, which toggleItem switches between.
		 */
		private class ErrorViewHolder extends RecyclerViewSkinViewHolder
		{
			private TextView contentText;

			@Override
			protected void onSkinChanged(Context context)
			{
				ViewStyles.textBuilder(contentText).setTextStateColorsByName("text_color_3", "text_color_7")
						.setSelectedColorByName("color_2", R.dimen.size_18)
						.setNormalBorderByName(null, R.dimen.size_18, "color_4").applyPressedTint();
			}

			private ErrorViewHolder(ViewGroup parent)
			{
				super(parent, R.layout.item_picture_book_error);

				contentText = itemView.findViewById(R.id.tv_item_content);

			}
		}
	}
}
