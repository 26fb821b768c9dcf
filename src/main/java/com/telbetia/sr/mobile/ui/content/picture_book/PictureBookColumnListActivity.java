/*
 * Opens the sub-column list of one picture-book column by hosting PictureBookColumnListFragment.
 * It reads column_id, column_title and column_show_mode (default 4, which the fragment renders
 * with the square layout) from the intent. It closes at once if the id is empty, and otherwise
 * attaches the fragment synchronously with commitNow before applying the skin.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.os.Bundle;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

/**
 * 绘本馆，指定板块的子板块列表页
 */
public class PictureBookColumnListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_column_list);
        String columnId = getIntent().getStringExtra("column_id");
        String columnTitle = getIntent().getStringExtra("column_title");
        int columnShowMode = getIntent().getIntExtra("column_show_mode", 4);

        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        setToolbarTitle2(columnTitle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PictureBookColumnListFragment.newInstance(columnId, columnShowMode))
                .commitNow();

        onSkinChanged();
    }

}
