/*
 * Shows one skill kind taken from the launching intent: its icon, name and description, followed
 * by its skill levels in a SkillDetailAdapter list. The kind arrives as a parcelable under the key
 * "parcelable", which the center and list screens both use. onCreate reads it before setupViews
 * because every view is filled from it.
 */
package com.telbetia.sr.mobile.ui.cw.voice_skill;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.CapacityKind;
import com.telbetia.sr.mobile.databinding.ActivityVoiceSkillKindBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;

public class VoiceSkillKindActivity extends BaseActivity {
    private ActivityVoiceSkillKindBinding binding;
    private CapacityKind kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVoiceSkillKindBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setupViews dereferences kind without a null check, so the launching intent must carry
        // this extra.
        kind = getIntent().getParcelableExtra("parcelable");
        setupViews();
        onSkinChanged();
    }

    private void setupViews() {
        // The kind name is shown both as the toolbar title and in the body text.
        setToolbarTitle2(kind.getKindName());
        toolbarDivider.setVisibility(View.GONE);
        // Same Glide icon load and name-based placeholder as the kind grid rows.
        Glide.with(binding.kindIcon).load(kind.getIcon())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_skill_center_placeholder"))
                .into(binding.kindIcon);
        binding.kindName.setText(kind.getKindName());
        binding.kindDescription.setText(kind.getDescription());

        binding.skillDetailList.setLayoutManager(new LinearLayoutManager(this));
        // Transparent size_10 spacing between skill level rows, matching the center screen's list.
        binding.skillDetailList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .build());

        SkillDetailAdapter adapter = new SkillDetailAdapter();
        binding.skillDetailList.setAdapter(adapter);
        // setItems triggers a full redraw, so setting items after the adapter is attached still
        // shows them; this screen's lock labels are fixed at bind time.
        adapter.setItems(kind.getDetail());
    }
}
