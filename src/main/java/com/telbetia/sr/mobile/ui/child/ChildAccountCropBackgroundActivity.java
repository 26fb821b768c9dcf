/*
 * Shows the picked picture under a mask. Once layout is done, it sets the image view's crop
 * rectangle from the mask's position. On completion it saves the cropped bitmap to the cache and
 * returns the file's Uri, while cancel closes without a result.
 */
package com.telbetia.sr.mobile.ui.child;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityChildAccountCropBackgroundBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture picked in ChildAccountInputBackgroundActivity (a Uri in the "parcelable" extra)
 * to the mask's frame; "complete" writes the cut-out as a JPEG in the cache and returns its Uri.
 */
public class ChildAccountCropBackgroundActivity extends BaseActivity {

    private ActivityChildAccountCropBackgroundBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChildAccountCropBackgroundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Uri uri = getIntent().getParcelableExtra("parcelable");
        Glide.with(this).load(uri).into(binding.backgroundImage);
        // The crop rectangle is the mask's frame in the image view's coordinates, known after layout.
        binding.maskImage.post(this::applyCropRect);

        binding.tvCancel.setOnClickListener(v -> finish());
        binding.tvComplete.setOnClickListener(this::onCompleteClick);
    }

    private void applyCropRect() {
        Rect mask = new Rect();
        Rect image = new Rect();
        binding.maskImage.getGlobalVisibleRect(mask);
        binding.backgroundImage.getGlobalVisibleRect(image);
        // Both rectangles share the same global coordinates, so shifting the mask by the image
        // view's top-left corner gives it in the view's own coordinates. For example, a mask at
        // (40, 300) over a view at (0, 200) becomes (40, 100).
        mask.offset(-image.left, -image.top);
        binding.backgroundImage.setCropRect(mask.left, mask.top, mask.right, mask.bottom);
    }

    private void onCompleteClick(View view) {
        // Until Glide has set a drawable there is nothing to crop, so the tap is ignored.
        if (binding.backgroundImage.getDrawable() == null) {
            return;
        }
        Bitmap bitmap = binding.backgroundImage.getCropBitmap();
        // The file name is fixed, so each crop overwrites the previous one.
        File file = new File(getCacheDir(), "child_account_background.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG at quality 90. The try-with-resources block closes the stream
            // before the Uri is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write error the screen stays open and shows a hint.
            DialogUtil.showHintDialog(this, R.string.crop_photo_failed);
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
