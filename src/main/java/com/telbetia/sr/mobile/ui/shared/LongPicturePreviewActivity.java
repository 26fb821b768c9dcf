/*
 * Shows one drawable resource under a toolbar title, taking both from the launching intent, and
 * closes at once if either is missing.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

public class LongPicturePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_picture_preview);

        String title = getIntent().getStringExtra("title");

        // -1 marks a missing extra. An empty title or a missing id ends the activity before any
        // view setup.
        int resourceId = getIntent().getIntExtra("INTENT_KEY_RES_ID", -1);

        if (TextUtils.isEmpty(title) || resourceId == -1) {
            finish();
            return;
        }

        setToolbarTitle2(title);
        onSkinChanged();

        ImageView imageView = findViewById(R.id.iv_content);
        imageView.setImageResource(resourceId);
    }
}
