/*
 * Success screen that ends the repair request flow. The loading circle is shown already in its
 * success state. The attention notes depend on the INTENT_KEY_IS_REPAIR_ON_SITE extra: two notes
 * for on-site repair, four otherwise. The done button and the back key both route to
 * RepairRecordListActivity instead of the previous screen.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.view.CircleLoadingView;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class RepairRequestResultActivity extends BaseActivity {
    private CircleLoadingView loadingView;
    private TextView completeText;
    private TextView attentionText0;
    private TextView attentionText1;
    private TextView attentionText2;
    private TextView attentionText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_request_result);
        initView();
        // Runs after initView, because it skins the loading view and the attention fields that
        // initView assigns.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.textSkin(findViewById(R.id.tv_commit_success), "text_color_3");
        SkinUtils.textSkin(findViewById(R.id.tv_remind), "text_color_3");
        SkinUtils.textSkin(attentionText0,"text_color_3");
        SkinUtils.textSkin(attentionText1,"text_color_3");
        SkinUtils.textSkin(attentionText2,"text_color_3");
        SkinUtils.textSkin(attentionText3,"text_color_3");
        SkinUtils.textStyleSkin(completeText, "text_color_4", "color_6",
                "color_7", R.dimen.size_20);
        loadingView.applyTheme();
    }

    private void initView(){
        setToolbarTitleRes(R.string.commit_success);
        loadingView = findViewById(R.id.circle_loading_view);
        // The circle starts at 1.0f and switches to success at once, so the screen opens in its
        // finished state.
        loadingView.startLoadingAt(1.0f);
        loadingView.showSuccess();
        completeText = findViewById(R.id.tv_complete);
        // Done calls onBackPressed, so both exits navigate the same way.
        completeText.setOnClickListener(view -> onBackPressed());
        attentionText0 = findViewById(R.id.tv_attention_0);
        attentionText1 = findViewById(R.id.tv_attention_1);
        attentionText2 = findViewById(R.id.tv_attention_2);
        attentionText3 = findViewById(R.id.tv_attention_3);
        // A missing extra defaults to false, which shows all four notes.
        boolean isRepairOnSite = getIntent().getBooleanExtra(
                "INTENT_KEY_IS_REPAIR_ON_SITE", false);
        if(isRepairOnSite){
            // 上门维修 - 只显示两条注意事项
            attentionText0.setText(R.string.attention_service_staff_will_contact_you_after_commit_0);
            attentionText1.setText(R.string.attention_service_staff_will_contact_you_after_commit_repair_on_site_1);
            attentionText2.setVisibility(View.GONE);
            attentionText3.setVisibility(View.GONE);
        } else {
            // 其他情况 - 显示四条注意事项
            attentionText0.setText(R.string.attention_service_staff_will_contact_you_after_commit_0);
            attentionText1.setText(R.string.attention_service_staff_will_contact_you_after_commit_1);
            attentionText2.setText(R.string.attention_service_staff_will_contact_you_after_commit_2);
            attentionText3.setText(R.string.attention_service_staff_will_contact_you_after_commit_3);
            // The second note is drawn in fake bold only in this four-note case.
            attentionText1.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * super is not called, so back never just finishes this screen. With CLEAR_TOP plus
     * SINGLE_TOP, an existing RepairRecordListActivity lower in the task is reused and everything
     * above it, this screen included, is removed. That list then reloads orders in onResume.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RepairRecordListActivity.class);
        // 跳转到已存在的售后进度查询页面，若存在，则弹到最前，并且清空这个activity之上的其他所有activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
