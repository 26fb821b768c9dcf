package com.telbetia.sr.mobile.ui.content.obsalin;

import android.os.Bundle;
import android.text.TextUtils;

import com.telbetia.sr.mobile.databinding.ActivityObsalinThemeBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.ContentFragmentV2;

/**
 * Hosts the content page of one theme, opened from a theme entrance of the content home; the
 * theme id and name come in INTENT_KEY_THEME_ID and INTENT_KEY_THEME_NAME.
 */
public class ObsaLinThemeActivity extends BaseActivity {

    /**
     * Reads the id only after inflating the layout, so an early finish still leaves a valid
     * content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityObsalinThemeBinding binding = ActivityObsalinThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String themeId = getIntent().getStringExtra("INTENT_KEY_THEME_ID");
        // A missing or empty theme id closes the screen; the return keeps the fragment from being
        // added.
        if (TextUtils.isEmpty(themeId)) {
            finish();
            return;
        }
        setToolbarTitle2(getIntent().getStringExtra("INTENT_KEY_THEME_NAME"));

        // commitNow attaches the fragment at once, so it exists before onSkinChanged runs below.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.clContent.getId(), ContentFragmentV2.newInstance(themeId, ContentFragmentV2.TYPE_SUB))
                .commitNow();
        onSkinChanged();
    }
}
