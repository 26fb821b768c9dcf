/*
 * Photographs a picture book's cover, lets the user adjust a four-corner crop, and searches for
 * the book by the cropped image. CameraView hands each captured bitmap to showCropOverlay, which
 * places the crop corners on a detected edge if there is one and on the viewfinder frame
 * otherwise. The crop-complete button takes the perspective-corrected bitmap, compresses it to
 * JPEG in a background CompressTask and passes the bytes to searchByCover, whose callback opens
 * the search result screen or the attention screen. The visibility of the crop overlay is the only
 * mode flag: back first leaves crop mode and restarts the preview, and only from the preview does
 * it close the whole flow.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.Camera.CameraView;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;
import com.telbetia.sr.mobile.ui.view.Camera.EdgeView;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class RecordPicBookShootCoverActivity extends BaseActivity {
    private CameraView cameraView;
    private ImageView takePhotoButton;
    private PictureBookCoverViewfinderView viewfinderView;
    private CropOverlayView cropOverlay;
    private EdgeView edgeView;
    private ImageView cropCompleteButton;

    @Override
    public void onBackPressed() {
        // A visible crop overlay means a photo is being cropped, so back returns to the live
        // preview instead of leaving.
        if (cropOverlay.getVisibility() == View.VISIBLE) {
            cropOverlay.setVisibility(View.GONE);
            cropCompleteButton.setVisibility(View.GONE);

            cameraView.restartPreview();
        }
        else {
            ActivityStack.finishRecordPicBookActivities();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_shoot_cover);

        initViews();

        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.shoot_record_picture_book);

        cameraView = findViewById(R.id.camera_view);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        TextView hintMessageText = findViewById(R.id.tv_hint);
        // Captured bitmaps arrive in showCropOverlay; the shutter button and hint text are handed
        // to the camera view along with the capture flags.
        cameraView.configureCapture(takePhotoButton, hintMessageText, bitmap -> showCropOverlay(bitmap), false, true, true,false);
        //edge bar
        edgeView = findViewById(R.id.edge_view);
        // Sharing the edge view lets the camera view record a detected book edge that
        // showCropOverlay can reuse.
        cameraView.setEdgeView(edgeView);

        viewfinderView = findViewById(R.id.viewfinder_view);

        cropOverlay = findViewById(R.id.crop_overlay_view);

        cropCompleteButton = findViewById(R.id.iv_crop_complete);
        cropCompleteButton.setOnClickListener(view -> onCropComplete(view));
    }

    private void showCropOverlay(Bitmap bitmap) {
        cropOverlay.setVisibility(View.VISIBLE);
        // Corners are given clockwise from the top-left. Without a detected edge, the frame
        // rectangle's corners are used, for example (90,96), (990,96), (990,446), (90,446) in
        // pixels for a 1080-wide view where those dimensions resolve to 450, 96 and 446.
        if (edgeView.hasEdge()) {
            cropOverlay.setPoints(edgeView.getEdge());
        }
        else {
            cropOverlay.setCorners(viewfinderView.frameRect.left, viewfinderView.frameRect.top,
                    viewfinderView.frameRect.right, viewfinderView.frameRect.top,
                    viewfinderView.frameRect.right, viewfinderView.frameRect.bottom,
                    viewfinderView.frameRect.left, viewfinderView.frameRect.bottom);
        }
        cropCompleteButton.setVisibility(View.VISIBLE);
        // The bitmap is set after the corners so the overlay already has its crop points when the
        // image appears.
        cropOverlay.setImageBitmap(bitmap);
    }

    private void uploadCropped(byte[] bytes) {
        // Closes the loading indicator opened in onCropComplete; searchByCover opens its own while
        // the request runs.
        hideLoading();
        searchByCover(bytes);
    }

    private void onCropComplete(View view) {
        // The corrected bitmap is read from the overlay's current corner positions at the moment
        // of the click.
        Bitmap bitmap = cropOverlay.getPerspectiveTransformedBitmap();

        // Loading is shown before compression starts because the JPEG loop can run several passes.
        showLoading();
        new CompressTask(bytes -> uploadCropped(bytes)).execute(bitmap);
    }

    private void searchByCover(byte[] data) {
        final BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(RecordPicBookShootCoverActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!req.isFinished()) {
                    return;
                }

                hideLoading();

                if (req.retryCount == 0) {
                    ArrayList<BookInfo> books = (ArrayList<BookInfo>) req.extras.get("RESP_MAP_KEY_LIST");

                    // With no match the flow still continues, to the attention screen, so the user
                    // can record the book.
                    if (books == null || books.isEmpty()) {
                        Intent intent = new Intent(RecordPicBookShootCoverActivity.this, RecordPicBookRecordAttentionActivity.class);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(RecordPicBookShootCoverActivity.this, RecordPicBookSearchResultActivity.class);
                        // No ISBN extra is sent here, so the result screen hides its ISBN row.
                        intent.putExtra("INTENT_KEY_LIST", books);
                        startActivity(intent);
                    }
                }
                else {
                    // Errors go to DialogUtil with retryCount as the code; nothing needs to resume
                    // afterward because the preview or crop view is still on screen.
                    DialogUtil.showHintDialog(RecordPicBookShootCoverActivity.this, req.retryCount);
                }
            }
        });
        AppManager.getInstance().getContentController().checkBookByCover(req, data);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Reloading the frame bitmap by name picks up the current skin's drawable.
        viewfinderView.loadFrame();
        ViewStyles.cropOverlay(cropOverlay).applyBorderColor();
        // The shutter button gets two named images, one for each selected state.
        ViewStyles.imageBuilder(takePhotoButton)
                .setSelectedStateImage("ic_shoot_unclickable", "ic_shoot");

        ViewStyles.imageBuilder(cropCompleteButton)
                .loadImage("ic_shot_complete");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles back as well as onBackPressed: in crop mode it consumes the key, and otherwise the
     * key goes on to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Swallow the hardware camera and focus keys
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (cropOverlay.getVisibility() == View.VISIBLE) {
                    cropOverlay.setVisibility(View.GONE);
                    cropCompleteButton.setVisibility(View.GONE);

                    cameraView.restartPreview();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dims everything outside a fixed capture frame and draws a border bitmap over that frame; the
     * outer activity also reads frameRect to seed the crop corners.
     */
    public static class PictureBookCoverViewfinderView extends View {
        /**
         * Border bitmap drawn around the capture frame.
         */
        private Bitmap frameBitmap;

        /**
         * Paint object for drawing gray.
         */
        private final Paint maskPaint;

        /**
         * Gray mask color.
         */
        private int maskColor = 0x4d000000;

        /**
         * Capture frame position.
         */
        private Rect frameRect = new Rect();

        public PictureBookCoverViewfinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loadFrame();
        }

        void loadFrame() {
            // Decodes the border drawable by name; called from the constructor and again from
            // onSkinChanged, then invalidates to redraw.
            frameBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("qrcode_frame_rect_border"));
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();

            // Draw a layer of gray
            maskPaint.setColor(maskColor);
            // Four mask rectangles cover the bands above and below the frame across the full width
            // and the strips to its left and right, leaving the frame itself clear.
            canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
            canvas.drawRect(0, frameRect.top, frameRect.left - 1, frameRect.bottom, maskPaint);
            canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom, maskPaint);
            canvas.drawRect(0, frameRect.bottom, width, height, maskPaint);

            // Draw the frame border over the capture area
            maskPaint.setColor(Color.BLACK);
            canvas.drawBitmap(frameBitmap, null, frameRect, maskPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Centers a frame 2 × size_150 wide horizontally; its vertical extent is fixed from
            // size_96 to size_446 whatever the height.
            frameRect.set(w / 2 - getResources().getDimensionPixelSize(R.dimen.size_150),
                    getResources().getDimensionPixelSize(R.dimen.size_96),
                    w / 2 + getResources().getDimensionPixelSize(R.dimen.size_150),
                    getResources().getDimensionPixelSize(R.dimen.size_446));
        }
    }

    /**
     * Compresses off the main thread; AsyncTask runs onPostExecute on the main thread, where the
     * callback touches the UI.
     */
    private static class CompressTask extends AsyncTask<Bitmap, Void, byte[]> {
        private ByteCallback callback;

        @Override
        protected byte[] doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];

            // The size test uses integer kilobytes, so any length up to 103423 bytes (101 × 1024 −
            // 1) passes, because 103423 / 1024 = 100 is not greater than 100.
            int quality = 100;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);

            // Lower the JPEG quality until the image is at most 100 KB
            while (os.toByteArray().length / 1024 > 100 && quality > 0) {
                // Resetting the stream keeps each pass from appending to the previous attempt's
                // bytes.
                os.reset();

                // Quality drops 100, 90 … 10, then 5, then by 1; the loop stops at 0 even if
                // the image is still larger.
                if (quality > 10) {
                    quality -= 10;
                }
                else if (quality > 5) {
                    quality -= 5;
                }
                else {
                    quality -= 1;
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }

            // Returns the bytes from the last compress pass that ran.
            return os.toByteArray();
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);

            // Hands the bytes to uploadCropped through the callback passed to the constructor.
            callback.onResult(bytes);
        }

        private CompressTask(ByteCallback callback) {
            this.callback = callback;
        }

        public interface ByteCallback {
            void onResult(byte[] data);
        }
    }
}
