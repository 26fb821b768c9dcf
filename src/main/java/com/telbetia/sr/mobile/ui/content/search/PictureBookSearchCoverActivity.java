/*
 * Searches picture books by photographing a cover. The camera preview sits behind a viewfinder
 * whose frame rectangle seeds a four-corner crop once a shot is taken. Confirming the crop
 * perspective-corrects the image and compresses it to JPEG on a background task, then uploads it
 * to cover recognition, column-scoped when the search type is 5. On success the result list goes
 * to `saveInBackground` and the app returns to the existing `PictureBookSearchActivity`; on
 * failure it leaves crop mode and shows a hint. Back while cropping returns to the live preview
 * instead of leaving the screen.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.Camera.CameraView;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 绘本封面图像识别搜索
 */
@Deprecated
public class PictureBookSearchCoverActivity extends BaseActivity {
    private int searchType;
    private String columnId;
    private String searchTitle;

    private ImageView takePhotoButton;
    private ImageView cropCompleteButton;
    private PictureBookCoverViewfinderView viewfinder;
    private CameraView cameraView;
    private CropOverlayView cropOverlay;

    private void initViews() {
        if (!TextUtils.isEmpty(searchTitle) && searchType == 5) {
            setToolbarTitle2(searchTitle);
        } else {
            setToolbarTitleRes(R.string.search);
        }

        // 拍摄预览
        cameraView = findViewById(R.id.camera_view);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        TextView hintView = findViewById(R.id.tv_hint);
        // The capture button and hint are handed to the camera view, which calls back with the
        // shot bitmap.
        cameraView.bindCaptureButton(takePhotoButton, hintView, capturedBitmap -> showCapturedImage(capturedBitmap));

        // 取景
        viewfinder = findViewById(R.id.viewfinder_view);

        // 裁剪
        cropOverlay = findViewById(R.id.crop_overlay_view);

        // The confirm button stays hidden until a photo is taken, and back hides it again.
        cropCompleteButton = findViewById(R.id.iv_crop_complete);
        cropCompleteButton.setOnClickListener(v -> PictureBookSearchCoverActivity.this.onCropConfirm(v));
    }

    private void showCapturedImage(Bitmap capturedBitmap) {
        cropOverlay.setVisibility(View.VISIBLE);
        // Corners go clockwise from top-left, all taken from the viewfinder frame, so the initial
        // crop matches what the user framed.
        cropOverlay.setCorners(viewfinder.frameRect.left, viewfinder.frameRect.top, viewfinder.frameRect.right, viewfinder.frameRect.top, viewfinder.frameRect.right, viewfinder.frameRect.bottom, viewfinder.frameRect.left, viewfinder.frameRect.bottom);
        cropCompleteButton.setVisibility(View.VISIBLE);

        cropOverlay.setImageBitmap(capturedBitmap);
    }

    /**
     * Runs on the main thread after compression; the loading shown on confirm is hidden before the
     * search request shows its own.
     */
    private void onImageCompressed(byte[] jpegBytes) {
        hideLoading();
        searchByCover(jpegBytes);
    }

    /**
     * 确定裁剪图片
     */
    private void onCropConfirm(View v) {
        // The perspective-corrected bitmap reflects wherever the user dragged the four corners.
        Bitmap bitmap = cropOverlay.getPerspectiveTransformedBitmap();
        // 在异步线程中压缩图像，完成后，在回调函数中 searchByCover()
        showLoading();
        JpegCompressTask jpegCompressTask = new JpegCompressTask(jpegBytes -> PictureBookSearchCoverActivity.this.onImageCompressed(jpegBytes));
        jpegCompressTask.execute(bitmap);
    }

    private void searchByCover(byte[] jpegBytes) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Loading is shown while the request is in its getting state and hidden once it
                // finishes.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    PictureBookSearchCoverActivity.this.showLoading();
                } else if (apiRequest.isFinished()) {
                    PictureBookSearchCoverActivity.this.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        ArrayList<BookInfo> list = (ArrayList<BookInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // On success the list is handed off, then the existing search screen is
                        // brought forward with `"boolean"` set to true.
                        saveInBackground(list);
                        Intent intent = new Intent(PictureBookSearchCoverActivity.this, PictureBookSearchActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("boolean", true);
                        startActivity(intent);
                    } else {
                        // Going back first leaves crop mode, so the camera preview is live again
                        // behind the hint dialog.
                        onBackPressed();
                        DialogUtil.showHintDialog(PictureBookSearchCoverActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Type 5 checks only within `columnId`; every other type uses the general cover check.
        if (searchType != 5) {
            AppManager.getInstance().getContentController().checkBookByCover(apiRequest, jpegBytes);
        } else {
            AppManager.getInstance().getContentController().checkBookExistByCover(apiRequest, jpegBytes, columnId);

        }
    }

    @Override
    public void onBackPressed() {
        if (cropOverlay.getVisibility() == View.VISIBLE) {
            cropOverlay.setVisibility(View.GONE);
            cropCompleteButton.setVisibility(View.GONE);
            cameraView.restartPreview();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_search_cover);
        searchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 4);
        if (searchType == 5) {
            columnId = getIntent().getStringExtra("column_id");
            searchTitle = getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE");
        }
        initViews();
        onSkinChanged();
    }

    /**
     * Hardware camera and focus keys are swallowed. Back during cropping returns to the preview;
     * otherwise back falls out of the switch to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (cropOverlay.getVisibility() == View.VISIBLE) {
                    cropOverlay.setVisibility(View.GONE);
                    cropCompleteButton.setVisibility(View.GONE);
                    cameraView.restartPreview();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        viewfinder.loadFrame();

        ViewStyles.cropOverlay(cropOverlay).applyBorderColor();

        ViewStyles.imageBuilder(takePhotoButton).setSelectedStateImage("ic_shoot_unclickable", "ic_shoot");
        ViewStyles.imageBuilder(cropCompleteButton).loadImage("ic_shot_complete");
    }

    /**
     * Compresses off the main thread and reports the bytes on it through the listener.
     */
    private static class JpegCompressTask extends AsyncTask<Bitmap, Void, byte[]> {
        public interface OnCompressedListener {
            void onCompressed(byte[] jpegBytes);
        }

        private PictureBookSearchCoverActivity.JpegCompressTask.OnCompressedListener callback;

        private JpegCompressTask(PictureBookSearchCoverActivity.JpegCompressTask.OnCompressedListener callback) {
            this.callback = callback;
        }

        @Override
        protected byte[] doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Quality 10 of 100 keeps the upload small at the cost of image detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os); // 设置图片压缩质量, 10%
            return os.toByteArray();
        }

        @Override
        protected void onPostExecute(byte[] jpegBytes) {
            super.onPostExecute(jpegBytes);
            callback.onCompressed(jpegBytes);
        }
    }

    /**
     * Dims everything outside a fixed frame and draws a themed border bitmap inside it; the
     * activity reads `frameRect` to place the crop corners.
     */
    public static class PictureBookCoverViewfinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * ARGB black with alpha 0x4D, roughly 30 % opacity.
         */
        private int maskColor = 0x4D000000;
        private Rect frameRect = new Rect();
        private Bitmap frameBitmap;

        public PictureBookCoverViewfinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            loadFrame();
        }

        /**
         * Called from the constructor and again on skin change so the border follows the current
         * theme's drawable.
         */
        void loadFrame() {
            frameBitmap = BitmapFactory.decodeResource(getResources(),
                    AppManager.getInstance().getDataManager().getDrawableId("qrcode_frame_rect_border"));
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            int width = this.getWidth();
            int height = this.getHeight();

            // 绘制取景框以外的遮罩区域
            paint.setColor(maskColor);
            // Four strips cover the areas above, left of, right of and below the frame; the side
            // strips stop one pixel short of the frame edges.
            canvas.drawRect(0, 0, width, frameRect.top, paint);
            canvas.drawRect(0, frameRect.top, frameRect.left - 1, frameRect.bottom, paint);
            canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom, paint);
            canvas.drawRect(0, frameRect.bottom, width, height, paint);

            // 绘制取景框边界线
            paint.setColor(0xFF000000);
            canvas.drawBitmap(frameBitmap, null, frameRect, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Frame is 2 × `size_150` wide and centred horizontally, spanning `size_96` to
            // `size_446` vertically. For example, a 1080 px width with `size_150` at 450 px gives
            // left 90 and right 990.
            frameRect.set(w / 2 - getResources().getDimensionPixelSize(R.dimen.size_150), getResources().getDimensionPixelSize(R.dimen.size_96),
                    w / 2 + getResources().getDimensionPixelSize(R.dimen.size_150), getResources().getDimensionPixelSize(R.dimen.size_446));
        }
    }
}
