/*
 * Shows a string array from the intent in a StringListFragment with the caller's current choice
 * marked, then returns whichever string the fragment reports through onStringSelected.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;

/**
 * 从一组字符串中单项选择
 */
public class InputStringSelectActivity extends BaseActivity
        implements StringListFragment.StringSelectListener
{
    private void initViews() {
        // 标题栏
        String title = getIntent().getStringExtra("modify_key_title");
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle2(title);
        } else {
            setToolbarTitleRes(R.string.single_select);
        }

        // 字符串列表
        String[] stringList = getIntent().getStringArrayExtra("modify_key_string_list");
        String selectedString = getIntent().getStringExtra("modify_key_selected_string");
        // Becomes the index of the first element equal to the selected string according to
        // CommonUtils.isEqualSafe. For example, ["a","b","a"] with "a" gives 0. It stays -1 when
        // the list is null or nothing matches.
        int selectedIndex = -1;
        if (stringList != null) {
            for (int i=0; i < stringList.length; i++) {
                if (CommonUtils.isEqualSafe(stringList[i], selectedString)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // 添加list fragment
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            StringListFragment listFragment = StringListFragment.newInstance(stringList, selectedIndex);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, listFragment)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_string_select);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    public void onStringSelected(String string) {
        // 返回结果
        Intent intent = new Intent();
        intent.putExtra("modify_key_selected_string", string);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
