/*
 * Reads the column id, title, show-column and show-mode extras and closes the screen when the id
 * is null or empty. Otherwise it places a list fragment for that column, with onlyShowCanStudy set
 * to false, in the container and then applies the skin.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;

/**
 * Single-pane screen that hosts a ObsaLinColumnListFragment for one column.
 */
public class ObsaLinColumnListActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_obsalin_column_list);

    String columnId = getIntent().getStringExtra("column_id");
    String columnTitle = getIntent().getStringExtra("column_title");
    // Both extras default to 1. In the fragment, showColumn 1 with showMode 1 matches neither
    // special case, so it gives the linear list with the normal vertical item layout.
    int showColumn = getIntent().getIntExtra("column_show_column", 1);
    int showMode =getIntent().getIntExtra("column_show_mode", 1);

    if (TextUtils.isEmpty(columnId)) {
      finish();
      return;
    }
    setToolbarTitle2(columnTitle);

    // commitNow adds the fragment at once, before refreshStyle runs, rather than on a later pass
    // of the main thread.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, ObsaLinColumnListFragment.newInstance(columnId, showColumn ,showMode,false))
        .commitNow();
    refreshStyle();
  }
}
