/*
 * Shows the screen for adding contacts to the current device. onCreate inflates the view binding,
 * wires click listeners for the family found from the launching intent, applies theme styling, and
 * then builds a QR code on a background task. The QR text is a download-page address carrying the
 * current device id, base64-encoded. The invite button opens the family invite screen, and the two
 * method links open one shared method screen that is told apart only by a type extra.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.databinding.ActivityJ20AddContactBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.family.FamilyInviteActivity;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.scankit.QrCodeBitmaps;

import java.nio.charset.StandardCharsets;

public class J20AddContactActivity extends BaseActivity {

    private ActivityJ20AddContactBinding binding;
    /**
     * Holds the running QR generation task, whose result is written into binding.ivQrCode.
     */
    private AsyncTask<String, Void, Bitmap> qrCodeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding must exist before initViews, onSkinChanged and the task's onPostExecute, since
        // all of them read views from it.
        super.onCreate(savedInstanceState);
        binding = ActivityJ20AddContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
        loadQrCode();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvOperationMethod1).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvOperationMethod2).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvMethod1).setTextColorByName("text_color_1");
        ViewStyles.textBuilder(binding.tvMethod2).setTextColorByName("text_color_1");
        ViewStyles.textBuilder(binding.tvDeviceName).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tipsText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.methodOneText).setTextColorByName("text_color_5")
                .setLeftDrawable("ic_popupwindow_help_grey", R.dimen.size_15, R.dimen.size_15, R.dimen.size_6);
        ViewStyles.textBuilder(binding.methodTwoText).setTextColorByName("text_color_5")
                .setLeftDrawable("ic_popupwindow_help_grey", R.dimen.size_15, R.dimen.size_15, R.dimen.size_6);
        // Gives the invite button a white background rounded on all four corners with a border in
        // color_19.
        ViewStyles.textBuilder(binding.tvGoInvite).setTextColorByName("text_color_2")
                .setBorderBackground(Color.WHITE, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                .apply();
        ViewStyles.imageBuilder(binding.ivDot1).loadImage("ic_j20_add_contact_dot");
        ViewStyles.imageBuilder(binding.ivDot2).loadImage("ic_j20_add_contact_dot");
        ViewStyles.imageBuilder(binding.ivQrCodeFrame).loadImage("qr_code_connect_frame");
        ViewStyles.viewGroupBuilder(binding.layoutMethod1).setRoundedColor(Color.WHITE, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutMethod2).setRoundedColor(Color.WHITE, R.dimen.size_16);
        ViewStyles.viewGroupBuilder(binding.layoutContent).setFillColor("color_4");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.add_contacts);
        // The family id comes from the intent; if findFamilyById returns null the activity
        // finishes before any listener is attached.
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (familyDetail == null) {
            finish();
            return;
        }
        binding.tvGoInvite.setOnClickListener(v -> openInviteFamily(familyDetail, v));
        binding.tvDeviceName.setText(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname());
        binding.methodOneText.setOnClickListener(v -> openAddByMethodOne(v));
        binding.methodTwoText.setOnClickListener(v -> openAddByMethodTwo(v));
    }

    /**
     * Starts the next screen from the clicked view's context, which lets these helpers be static
     * with no activity reference.
     */
    private static void openInviteFamily(FamilyDetail familyDetail, View v) {
        Intent intent = new Intent(v.getContext(), FamilyInviteActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_INFO", familyDetail);
        v.getContext().startActivity(intent);
    }

    private static void openAddByMethodOne(View v) {
        Intent intent = new Intent(v.getContext(), J20AddContactMethodActivity.class);
        // Type 1 selects the first add method on the shared screen; openAddByMethodTwo sends 2.
        intent.putExtra("INTENT_KEY_TYPE", 1);
        v.getContext().startActivity(intent);
    }

    private static void openAddByMethodTwo(View v) {
        Intent intent = new Intent(v.getContext(), J20AddContactMethodActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 2);
        v.getContext().startActivity(intent);
    }

    /**
     * Lint is suppressed because the anonymous AsyncTask keeps a reference to this activity
     * through binding.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadQrCode() {
        // One pixel size serves as both width and height, giving a square code.
        int qrCodeSize = getResources().getDimensionPixelSize(R.dimen.size_200);
        // The device id is turned into UTF-8 bytes and then base64 text before being appended as
        // the device_id query value.
        String encryptDeviceId = CryptoUtil.base64Encode(AppManager.getInstance().getDeviceController().getCurrentDeviceId().getBytes(StandardCharsets.UTF_8));
        String qrCodeContent = "https://www.app-download.example/app/download.html?device_id=" + encryptDeviceId;
        // Sizes travel as strings alongside the content. If size_200 resolves to 600 px, params
        // are {content, "600", "600"} and doInBackground parses both back to 600.
        qrCodeTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return QrCodeBitmaps.createQrCode(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }
            @Override
            protected void onPostExecute(Bitmap qrcodeBitmap) { //在ui线程执行
                // onPostExecute runs on the main thread, so the bitmap can be set on the view
                // directly.
                binding.ivQrCode.setImageBitmap(qrcodeBitmap);
            }
        }.execute(qrCodeContent, String.valueOf(qrCodeSize), String.valueOf(qrCodeSize));
    }
}
