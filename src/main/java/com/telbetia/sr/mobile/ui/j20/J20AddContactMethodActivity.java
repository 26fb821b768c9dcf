/*
 * Shows one of two step-by-step guides for adding a contact and renders a QR code for the current
 * device. onCreate inflates the binding, picks the visible guide from an intent extra, applies
 * skin styling, then starts the QR job. The QR job builds a share address from the base64-encoded
 * device id, draws the bitmap on a background thread and puts it into two image views on the main
 * thread. onSkinChanged restyles the views of both guides, whichever is visible.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityJ20AddContactMethodBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.scankit.QrCodeBitmaps;

import java.nio.charset.StandardCharsets;

public class J20AddContactMethodActivity extends BaseActivity {

    /**
     * Set in onCreate before any other method runs; every view access in this class goes through
     * it.
     */
    private ActivityJ20AddContactMethodBinding binding;
    /**
     * Holds the task started by loadQrCode.
     */
    private AsyncTask<String, Void, Bitmap> qrTask;

    // Renders the device's download link as a QR code off the main thread and shows it in both frames.
    @SuppressLint("StaticFieldLeak")
    private void loadQrCode() {
        // Used for both width and height, so the QR bitmap is square and sized in pixels from the
        // dimension resource.
        int size = getResources().getDimensionPixelSize(R.dimen.size_200);
        // The id is turned into UTF-8 bytes and base64-encoded before being appended as the query
        // value.
        String downloadMsg = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        String shareUrl = "https://www.appvendor.example/AlphaEggApp/download.html?device_id=" + CryptoUtil.base64Encode(downloadMsg.getBytes(StandardCharsets.UTF_8));
        // The three execute arguments travel as strings: index 0 is the address, indexes 1 and 2
        // are width and height, parsed back to int in doInBackground.
        qrTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                // Runs off the main thread, so no views are touched here.
                return QrCodeBitmaps.createQrCode(strings[0], Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, so setting images is allowed; the same
                // bitmap object is shown in both views.
                binding.ivQrCode1.setImageBitmap(bitmap);
                binding.ivQrCode2.setImageBitmap(bitmap);
            }
        }.execute(shareUrl, String.valueOf(size), String.valueOf(size));
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.add_contacts_method);
        // A missing extra defaults to 1; any value other than 1, such as 0 or 2, shows the second
        // guide.
        int type = getIntent().getIntExtra("INTENT_KEY_TYPE", 1);
        if (type == 1) {
            binding.layoutMethod1.setVisibility(View.VISIBLE);
            binding.layoutMethod2.setVisibility(View.GONE);
        } else {
            binding.layoutMethod1.setVisibility(View.GONE);
            binding.layoutMethod2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come before setupViews, onSkinChanged and loadQrCode, since each
        // dereferences binding.
        binding = ActivityJ20AddContactMethodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        // Called directly so the first layout gets its styling without waiting for a skin change.
        onSkinChanged();
        loadQrCode();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The three dots of each guide share the named fill color color_2 with a size_5 rounding.
        ViewStyles.imageBuilder(binding.ivM1FirstDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivM1SecondDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivM1ThirdDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivQrCodeFrame1).loadImage("ic_j20_method_step_1_1_frame");
        ViewStyles.imageBuilder(binding.ivQrCodeFrame2).loadImage("ic_j20_method_step_1_2_frame");
        ViewStyles.imageBuilder(binding.ivScan).loadImage("ic_j20_method1_step2");
        ViewStyles.imageBuilder(binding.ivArrow).loadImage("ic_j20_method_next");
        ViewStyles.imageBuilder(binding.ivM2FirstDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivM2SecondDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivM2ThirdDot).setRoundedFillColor("color_2", R.dimen.size_5);
        ViewStyles.imageBuilder(binding.ivSearchContract).loadImage("ic_j20_method_step_2_1");
        ViewStyles.imageBuilder(binding.ivInvite).loadImage("ic_j20_method_step_2_2");

        // Step titles use text_color_2 and step descriptions text_color_3, looked up by name at
        // each call.
        ViewStyles.textBuilder(binding.tvM1FirstStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM1SecondStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM1ThirdStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM1FirstStepContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvM1SecondStepContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvM1ThirdStepContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvM2FirstStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM2SecondStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM2ThirdStep).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvM2FirstStepContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvM2SecondStepContent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvM2ThirdStepContent).setTextColorByName("text_color_3");

        // Each step's content box gets the same size_16 corner radius in both guides.
        ViewStyles.viewGroupBuilder(binding.layoutM1FirstStepContent).setRoundedColor(-1, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutM1SecondStepContent).setRoundedColor(-1, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutM1ThirdStepContent).setRoundedColor(-1, R.dimen.size_16);

        ViewStyles.viewGroupBuilder(binding.layoutM2FirstStepContent).setRoundedColor(-1, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutM2SecondStepContent).setRoundedColor(-1, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutM2ThirdStepContent).setRoundedColor(-1, R.dimen.size_16);


        // The background gradient uses two fixed hex colors rather than named skin colors, so a
        // skin change leaves it the same; the last argument comes from the size_0 dimension.
        ViewStyles.viewGroupBuilder(binding.layoutBg).setGradientBackground(Color.parseColor("#FFF1E4"), Color.parseColor("#F7F7F7"), getResources().getDimensionPixelSize(R.dimen.size_0));
    }
}
