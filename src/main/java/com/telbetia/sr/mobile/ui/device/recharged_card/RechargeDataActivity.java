/*
 * Lets the user type or scan a 20-character recharge code for the current device, verify it with
 * the server and then confirm the recharge. CardNumberFormatWatcher reformats the input on every
 * edit into uppercase groups of four joined by dashes. verifySecret and submitRecharge strip the
 * dashes and require exactly CODE_LENGTH characters before calling the device controller. A verify
 * call that finishes with a zero retryCount records the code in verifiedCode and lets
 * updateViewState show the card details and the confirm area. Confirming opens
 * ConfirmRechargeDataDialog, whose listener runs submitRecharge, and any edit that makes the code
 * differ from verifiedCode hides the details again.
 */
package com.telbetia.sr.mobile.ui.device.recharged_card;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.recharged_card.RechargeRequest;
import com.telbetia.sr.mobile.controller.device.recharged_card.RechargedCard;
import com.telbetia.sr.mobile.databinding.ActivityRechargeDataBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class RechargeDataActivity extends BaseActivity {

    private ActivityRechargeDataBinding binding;
    private RechargedCardOcrGuidanceDialog ocrDialog;
    private ConfirmRechargeDataDialog confirmDialog;
    /**
     * Dash-free code from the last verify call that finished with a zero retryCount; the watcher
     * clears it and resets the view once the typed code no longer matches.
     */
    private String verifiedCode;

    /**
     * Request code used to start RechargedCardOcrActivity; onActivityResult only reads results
     * that carry it.
     */
    public static final int OCR_REQUEST_CODE = 1;
    /**
     * Same value as the watcher's MAX_LENGTH, so a code typed up to the watcher's limit passes the
     * length check.
     */
    private static final int CODE_LENGTH = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRechargeDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Text colors, hint colors, fills, gradients and icons are all set by resource name
        // through ViewStyles; the verify and confirm buttons share one gradient.
        ViewStyles.viewGroupBuilder(binding.deviceInfoLayout).setRoundedFillColor("color_8", R.dimen.size_16);
        ViewStyles.textBuilder(binding.deviceNicknameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.deviceSnText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.secretLabelText).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.rechargeLabelText).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.secretInput).setTextColorByName("text_color_3").setHintColor("text_color_5").setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.viewGroupBuilder(binding.secretInputLayout).setRoundedFillColor("color_8", R.dimen.size_16);
        ViewStyles.textBuilder(binding.cardInfoLabelText).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.usageScopeLabel).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.usageScopeText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.validPeriodLabel).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.validPeriodText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.activationTimeLabel).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.activationTimeText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.detailLabel).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.detailText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.simpleDescText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.verifyButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5).apply();
        ViewStyles.textBuilder(binding.confirmButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5).apply();
        ViewStyles.viewGroupBuilder(binding.cardInfoLayout).setRoundedFillColor("color_19", R.dimen.size_0);
        ViewStyles.imageBuilder(binding.scanIcon).loadImage( "ic_j20_data_recharge_camera");
        ViewStyles.imageBuilder(binding.clearIcon).loadImage( "ic_fork");
        ViewStyles.textBuilder(binding.verifyHintText).setTextColorByName("text_color_5");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.data_recharged);
        binding.deviceNicknameText.setText(getString(R.string.device_nickname_is_x, AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname()));
        binding.deviceSnText.setText(getString(R.string.device_sn_is_x, AppManager.getInstance().getDeviceController().getCurrentDevice().getSn()));
        Glide.with(binding.deviceAvatarImage)
                .load(AppManager.getInstance().getDeviceController().getCurrentDevice().getDisplayName())
                .placeholder(R.drawable.common_ic_headimage_alphaegg)
                .into(binding.deviceAvatarImage);

        binding.scanButton.setOnClickListener(this::onOcrClick);
        binding.clearButton.setOnClickListener(this::onClearClick);
        // The watcher is attached before the empty setText, so that call passes through
        // afterTextChanged, which hides the clear button for empty text.
        binding.secretInput.addTextChangedListener(new CardNumberFormatWatcher(binding.secretInput));
        binding.secretInput.setText("");
        binding.secretInput.setSelection(binding.secretInput.getText().length());
        binding.verifyButton.setOnClickListener(this::onVerifyClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);

        // Built once with an empty message; updateViewState later passes the card's simple
        // description through setMessage, and confirming in the dialog runs submitRecharge.
        confirmDialog = new ConfirmRechargeDataDialog.Builder()
                .setSerialNumber(AppManager.getInstance().getDeviceController().getCurrentDevice().getSn())
                .setMessage("")
                .setConfirmListener(this::submitRecharge)
                .build();

        ocrDialog = new RechargedCardOcrGuidanceDialog.GuidanceDialogBuilder()
                .setListener(this::openOcrScanner)
                .build();
    }

    private void onOcrClick(View view) {
        ocrDialog.showSafely(getSupportFragmentManager());
    }

    /**
     * Clearing to empty text skips the watcher's verifiedCode check, so the view is reset here
     * directly.
     */
    private void onClearClick(View view) {
        binding.secretInput.setText("");
        binding.secretInput.setSelection(binding.secretInput.getText().length());
        updateViewState(null);
    }

    private void onVerifyClick(View view) {
        verifySecret();
    }

    private void onConfirmClick(View view) {
        // ConfirmRechargeDataDialog.show ignores repeated taps while the dialog is already added.
        confirmDialog.show(getSupportFragmentManager());
    }

    private void openOcrScanner() {
        startActivityForResult(new Intent(this, RechargedCardOcrActivity.class), OCR_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned code is written into the input, so the watcher uppercases it, drops other
        // characters, cuts it to 20 characters and inserts dashes before the caret is moved to the
        // end.
        if (requestCode == OCR_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("INTENT_KEY_RECHARGE_CODE");
            if (code != null) {
                binding.secretInput.setText(code);
                binding.secretInput.setSelection(binding.secretInput.getText().length());
            }
        }
    }

    /**
     * A null card restores the input-only state: details and confirm area hidden, verify button
     * and hint shown.
     */
    private void updateViewState(RechargedCard card) {
        if (card == null) {
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.confirmLayout.setVisibility(View.GONE);
            binding.verifyButton.setVisibility(View.VISIBLE);
            binding.verifyHintText.setVisibility(View.VISIBLE);
            return;
        }

        // Only state 1 fills the detail texts and hands the simple description to confirmDialog.
        // State 2 and any unlisted state also show a message, while state 3 resets the view
        // silently.
        if (card.getCardState() == 2) {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_verified_plz_input));
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.confirmLayout.setVisibility(View.GONE);
            binding.verifyButton.setVisibility(View.VISIBLE);
            binding.verifyHintText.setVisibility(View.VISIBLE);
        } else if (card.getCardState() == 3) {
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.confirmLayout.setVisibility(View.GONE);
            binding.verifyButton.setVisibility(View.VISIBLE);
            binding.verifyHintText.setVisibility(View.VISIBLE);
        } else if (card.getCardState() == 1) {
            binding.cardInfoLayout.setVisibility(View.VISIBLE);
            binding.confirmLayout.setVisibility(View.VISIBLE);
            binding.verifyButton.setVisibility(View.GONE);
            binding.verifyHintText.setVisibility(View.GONE);

            binding.usageScopeText.setText(card.getUsageScopeDesc());
            binding.validPeriodText.setText(card.getValidPeriodDesc());
            binding.activationTimeText.setText(card.getActivationTimeDesc());
            binding.detailText.setText(card.getDetailDesc());
            binding.simpleDescText.setText(card.getSimpleDesc());
            confirmDialog.setMessage(card.getSimpleDesc());
        } else {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_error_plz_input));
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.confirmLayout.setVisibility(View.GONE);
            binding.verifyButton.setVisibility(View.VISIBLE);
            binding.verifyHintText.setVisibility(View.VISIBLE);
        }
    }

    private void verifySecret() {
        // The watcher's dashes are removed first, so "ABCD-EFGH-…" is checked as a plain
        // 20-character string. Empty and wrong-length input get the same error message and send no
        // request.
        String raw = binding.secretInput.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(raw)) {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_error_plz_input));
            return;
        }
        if (raw.length() != CODE_LENGTH) {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_error_plz_input));
            return;
        }

        // The current user's id is sent as the receipt id together with the code.
        String receiptId = AppManager.getInstance().getDeviceController().getCurrentUserId();
        RechargeRequest request = new RechargeRequest();
        // The task is bound before verifyRechargeCard issues the request. doWork shows the loader
        // while the state is Getting and hides it once the request has finished.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A retryCount of zero takes the result path; any other value is passed to
                    // DialogUtil.showHintDialog and leaves the view unchanged.
                    if (request.retryCount == 0) {
                        RechargedCard card = (RechargedCard) request.extras.get("recharge_card_info");
                        updateViewState(card);
                        // Set after updateViewState, whatever the card state, to the raw code
                        // captured when the request was made; the watcher compares later edits
                        // with it.
                        verifiedCode = raw;
                    } else {
                        DialogUtil.showHintDialog(RechargeDataActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().verifyRechargeCard(request, receiptId, raw);
    }

    private void submitRecharge() {
        // The code is read from the input again rather than from verifiedCode, and it passes
        // through the same empty and length checks.
        String raw = binding.secretInput.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(raw)) {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_error_plz_input));
            return;
        }
        if (raw.length() != CODE_LENGTH) {
            DialogUtil.showMessage(this, getString(R.string.recharged_secret_error_plz_input));
            return;
        }

        // The device id, the serial number and the login and recharge keys the controller holds
        // for that id are sent with the code.
        Device deviceInfo = AppManager.getInstance().getDeviceController().getCurrentDevice();
        String deviceId = deviceInfo.getDeviceId();
        String sn = deviceInfo.getSn();
        String deviceLoginKey = AppManager.getInstance().getDeviceController().getDeviceLoginKey(deviceId);
        String deviceRechargeKey = AppManager.getInstance().getDeviceController().getDeviceRechargeKey(deviceId);

        RechargeRequest request = new RechargeRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // Both outcomes reset the view to the input-only state; on success, the
                    // listener given to showResourceDialogWithListener calls finish.
                    if (request.retryCount == 0) {
                        updateViewState(null);
                        DialogUtil.showResourceDialogWithListener(RechargeDataActivity.this, request.retryCount, R.string.recharge_success,
                                dialog -> finishActivity(dialog));
                    } else {
                        updateViewState(null);
                        DialogUtil.showHintDialog(RechargeDataActivity.this, request.retryCount);
                    }
                }
            }

            private void finishActivity(DialogInterface dialog) {
                finish();
            }
        });

        AppManager.getInstance().getDeviceController().rechargeData(request, deviceId, raw, sn, deviceLoginKey, deviceRechargeKey);
    }

    /**
     * Inner class, so it can toggle binding.clearButton and reset verifiedCode in the activity.
     */
    public class CardNumberFormatWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Set while afterTextChanged rewrites the text, so the nested callbacks that setText
         * triggers return early.
         */
        private boolean selfChanging = false;
        /**
         * True when the coming edit removes exactly one character and that character is the
         * separator; beforeTextChanged sets it and afterTextChanged reads it.
         */
        private boolean deleting = false;

        private static final char SEPARATOR = '-';
        private static final int GROUP_SIZE = 4;
        private static final int MAX_LENGTH = 20;

        public CardNumberFormatWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Inserts a dash before every fourth character: "ABCDEFGH1" becomes "ABCD-EFGH-1", and
         * exactly four characters get no trailing dash.
         */
        private String format(String value) {
            if (value.length() == 0) {
                return "";
            }
            StringBuilder formatted = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                if (i > 0 && i % GROUP_SIZE == 0) {
                    formatted.append(SEPARATOR);
                }
                formatted.append(value.charAt(i));
            }
            return formatted.toString();
        }

        // Maps a position among the code characters to a position in the dashed text.
        private int computeCursor(int digitIndex, String text) {
            if (digitIndex <= 0) {
                return 0;
            }
            String sanitized = text.replace(String.valueOf(SEPARATOR), "");
            digitIndex = Math.min(digitIndex, sanitized.length());
            // Each full group of four before the position adds one dash. In "ABCD-EFGH-1", index 5
            // maps to 6, just after E, and index 4 maps to 5, just after the first dash. Index 20
            // gives 25, which afterTextChanged clamps to the 24-character text.
            return digitIndex + digitIndex / GROUP_SIZE;
        }

        /**
         * Counts ASCII letters and digits before position from, limited to the text length, so the
         * caret becomes an index into the dash-free code.
         */
        private int countDigits(String text, int from) {
            int count = 0;
            for (int i = 0; i < from && i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == SEPARATOR) {
                    continue;
                }
                if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Keeps only ASCII letters and digits and turns lowercase letters into uppercase by
         * subtracting 32; null or empty input is returned unchanged.
         */
        private String stripNonAlnum(String s) {
            if (TextUtils.isEmpty(s)) {
                return s;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                boolean keep = (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
                if (keep) {
                    if (c >= 'a' && c <= 'z') {
                        c = (char) (c - 32);
                    }
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (selfChanging) {
                return;
            }
            // One character removed with nothing inserted is a deletion; s still holds the old
            // text here, so s.charAt(start) is the character being removed.
            if (count == 1 && after == 0 && start < s.length()) {
                deleting = s.charAt(start) == SEPARATOR;
            } else {
                deleting = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfChanging) {
                return;
            }
            selfChanging = true;

            String fullText = s.toString();
            // The caret is first turned into a count of code characters, so it can be put back
            // correctly after the dashes move.
            int originalCaret = countDigits(fullText, editText.getSelectionStart());
            String sanitized = stripNonAlnum(fullText.replace(String.valueOf(SEPARATOR), ""));

            // Deleting a separator removes the code character in front of it instead.
            if (deleting && originalCaret > 0 && originalCaret <= sanitized.length()) {
                // Pressing backspace just after the dash in "ABCD-EF" leaves "ABCDEF" with 4
                // characters before the caret. D is removed, giving "ABCEF", which formats to
                // "ABCE-F" with the caret at 3.
                sanitized = sanitized.substring(0, originalCaret - 1) + sanitized.substring(originalCaret);
                originalCaret--;
            }

            int digitIndex = Math.max(0, Math.min(originalCaret, sanitized.length()));
            // Pasted or scanned text longer than 20 characters is cut to its first 20, and the
            // caret is kept inside that range.
            if (sanitized.length() > MAX_LENGTH) {
                sanitized = sanitized.substring(0, MAX_LENGTH);
                digitIndex = Math.min(digitIndex, sanitized.length());
            }

            String formatted = format(sanitized);
            // The text is rewritten only when formatting changed something; the setText call fires
            // this watcher again, and selfChanging turns that call away.
            if (!fullText.equals(formatted)) {
                int cursor = computeCursor(digitIndex, formatted);
                cursor = Math.max(0, Math.min(cursor, formatted.length()));
                editText.setText(formatted);
                editText.setSelection(cursor);
            }

            // Both flags are reset only after the rewrite, so the next edit by the user is handled
            // normally.
            selfChanging = false;
            deleting = false;
            if (formatted.length() == 0) {
                binding.clearButton.setVisibility(View.GONE);
            } else {
                binding.clearButton.setVisibility(View.VISIBLE);
                // Comparing the dash-free form means reformatting alone is not a change, while any
                // other edit drops verifiedCode and hides the card details.
                if (verifiedCode != null && !verifiedCode.equals(sanitized)) {
                    verifiedCode = null;
                    updateViewState(null);
                }
            }
        }
    }
}
