package com.telbetia.sr.mobile.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.user.UserLoginOrRegisterActivity;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.obsalin.android.push.PushManager;

public class StartActivity extends TransparentStatusActivity {

    @Override
    protected boolean shouldUseSkin() {
        return true;
    }

    private void navigateToNextScreen() {
        Intent intent;
        // Logged-in users go to MainActivity with the BLE dialog flag. Everyone else goes to
        // login. Both paths finish this screen so that Back does not return to it.
        if (AppManager.getInstance().getUserController().isLoggedIn()) {
            intent = new Intent(this, MainActivity.class);
            // logged in, go to the main page
            intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
            startActivity(intent);
        } else {
            // not logged in, jump to login/register page
            intent = new Intent(this, UserLoginOrRegisterActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void initSdksAndNavigate() {
        // Push and notification channels are set up before navigating, so the next screen can rely
        // on them.
        PushManager.initPush(this, "YOUR_PUSH_PRODUCT_ID", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
        NotificationUtil.createAllChannels(this);
        navigateToNextScreen();
    }

    /**
     * Runs only after privacy consent: platform SDK init first, then push, channels and
     * navigation.
     */
    private void initAndNavigate() {
        // init platform sdks
        AppManager.getInstance().initSdks();
        // init push and notifications, then navigate to the next page
        initSdksAndNavigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is relaunched while a task already exists, this extra StartActivity is
        // dropped from the stack and closed instead of restarting the flow.
        if (!isTaskRoot()) {
            ActivityStack.removeActivity(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        onSkinChanged();
        // When consent is still needed, nothing is initialized until the dialog callback runs.
        // Otherwise the SDKs are started at once (the map SDK's privacy flags set to shown and agreed).
        if (AppManager.getInstance().getUserController().hasPolicyUpdate()) {    // need to agree privacy policy
            showPrivacyUpdateDialog(this::initAndNavigate);
        } else {
            AppManager.getInstance().initSdks();
            initSdksAndNavigate();
        }
    }
}
