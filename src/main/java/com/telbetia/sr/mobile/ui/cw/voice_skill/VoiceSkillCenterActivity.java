/*
 * Builds the voice skill center screen: a four-column grid of skill kinds above a list of skill
 * levels, both filled by controller requests sent from onCreate. Each request is bound to the
 * activity with a PendingTask. While the request is in the Getting state it shows the loading
 * indicator; once finished it hides the indicator and then stores the result or shows a dialog
 * when retryCount is nonzero. The kind list lives in skillKinds, which the grid reads directly and
 * the view-all link passes to VoiceSkillListActivity; tapping a kind opens VoiceSkillKindActivity.
 * A local broadcast receiver redraws the skill level list on the device state action and is
 * unregistered in onDestroy.
 */
package com.telbetia.sr.mobile.ui.cw.voice_skill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.CapacityKind;
import com.telbetia.sr.mobile.controller.childwatch.SkillLevel;
import com.telbetia.sr.mobile.databinding.ActivityVoiceSkillCenterBinding;
import com.telbetia.sr.mobile.databinding.ItemSkillKindBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class VoiceSkillCenterActivity extends BaseActivity {
    private ActivityVoiceSkillCenterBinding binding;
    private KindAdapter kindAdapter;
    private SkillDetailAdapter detailAdapter;
    /**
     * Null until loadSkillKinds succeeds. KindAdapter reads it on every bind and count, and
     * openSkillList passes along whatever it holds at tap time.
     */
    private ArrayList<CapacityKind> skillKinds;

    /**
     * Redrawing every row makes each SkillDetailAdapter bind re-read the current level value, so
     * lock labels follow the device without reloading data. The null check skips the redraw if the
     * adapter does not exist yet.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(action) && detailAdapter != null) {
                detailAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A non-static inner class, so it can read skillKinds and call the activity's startActivity.
     */
    private class KindAdapter extends RecyclerView.Adapter<KindAdapter.KindViewHolder> {
        private class KindViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSkillKindBinding binding;

            public KindViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_kind, parent, false));
                binding = ItemSkillKindBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvItemSkillKind).setTextColorByName("text_color_3");
            }
        }

        @NonNull
        @Override
        public KindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KindViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull KindViewHolder holder, int position) {
            holder.updateSkin();

            CapacityKind item = skillKinds.get(position);
            // Glide loads the kind's icon into the image view, showing a placeholder drawable
            // resolved by name until the image arrives.
            Glide.with(holder.binding.ivItemSkillKind).load(item.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_skill_center_placeholder"))
                    .into(holder.binding.ivItemSkillKind);

            holder.binding.tvItemSkillKind.setText(item.getKindName());
            // The listener captures this position's item, so it is set again on every bind to
            // match the row's current kind.
            holder.itemView.setOnClickListener(v -> openKindDetail(item, v));
        }

        @Override
        public int getItemCount() {
            return skillKinds == null ? 0 : skillKinds.size();
        }

        /**
         * Only the clicked view's context is read. The CapacityKind travels as a parcelable under
         * the key "parcelable", the same key VoiceSkillKindActivity reads back.
         */
        private void openKindDetail(CapacityKind item, View view) {
            Context context = view.getContext();
            Intent intent = new Intent(context, VoiceSkillKindActivity.class);
            intent.putExtra("parcelable", item);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVoiceSkillCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Views and adapters are created before any load starts, because the callbacks push data
        // only into non-null adapters. The four requests go out back to back, and each callback
        // shows and hides the shared loading indicator on its own. The receiver is registered
        // last.
        initViews();
        onSkinChanged();
        loadSkillStatus();
        loadSkillSettings();
        loadSkillKinds();
        loadSkillDetailList();
        registerSkinReceiver();
    }

    /**
     * Registers on the app context's LocalBroadcastManager for the device state action only;
     * unregisterSkinReceiver in onDestroy undoes this with the same instance.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(deviceStateReceiver, intentFilter);
    }

    /**
     * On success the list under RESP_MAP_KEY_LIST becomes skillKinds and the grid redraws. A
     * nonzero retryCount shows a hint dialog instead and leaves skillKinds unchanged.
     */
    private void loadSkillKinds() {
        final AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork checks the request state each time it runs, so the same callback covers
                // both the loading phase and the finished phase.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // Unchecked cast: the extras value must be an ArrayList of CapacityKind,
                        // or a ClassCastException is thrown here.
                        skillKinds = (ArrayList<CapacityKind>) request.extras.get("RESP_MAP_KEY_LIST");
                        if (kindAdapter != null) {
                            kindAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DialogUtil.showHintDialog(VoiceSkillCenterActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestSkillList(request);
    }

    /**
     * On success the list goes to detailAdapter.setItems. On a nonzero retryCount an error dialog
     * shows the message stored under RESP_MAP_KEY_ERROR_MSG.
     */
    private void loadSkillDetailList() {
        final AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // Unchecked cast, so the extras value must be an ArrayList of SkillLevel.
                        ArrayList<SkillLevel> list = (ArrayList<SkillLevel>) request.extras.get("RESP_MAP_KEY_LIST");
                        if (detailAdapter != null) {
                            detailAdapter.setItems(list);
                        }
                    } else {
                        DialogUtil.showErrorDialog(VoiceSkillCenterActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestSkillHot(request);
    }

    /**
     * Sends a request and handles only loading and failure; this activity never reads its result.
     */
    private void loadSkillStatus() {
        final AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(VoiceSkillCenterActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestSkillHot(request);
    }

    /**
     * Like loadSkillStatus, only the loading indicator and the failure dialog react to this
     * request; its result is not stored here.
     */
    private void loadSkillSettings() {
        final AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(VoiceSkillCenterActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestSkillList(request);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.voice_skill_center);
        toolbarDivider.setVisibility(View.GONE);
        binding.viewAllSkills.setOnClickListener(this::openSkillList);

        // Four kinds per grid row.
        binding.skillKindList.setLayoutManager(new GridLayoutManager(this, 4));
        // Assigned inside the call so the field and the attached adapter are one instance, which
        // the load callbacks rely on.
        binding.skillKindList.setAdapter(kindAdapter = new KindAdapter());

        binding.skillDetailList.setLayoutManager(new LinearLayoutManager(this));
        // Spacing of size_10 between rows, drawn with color 0, which is fully transparent in ARGB.
        binding.skillDetailList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .build());

        binding.skillDetailList.setAdapter(detailAdapter = new SkillDetailAdapter());
    }

    private void openSkillList(View view) {
        Intent intent = new Intent(this, VoiceSkillListActivity.class);
        // Passed as a parcelable array list under INTENT_KEY_LIST, which VoiceSkillListActivity
        // reads back in onCreate.
        intent.putParcelableArrayListExtra("INTENT_KEY_LIST", skillKinds);
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        // Styles only the screen's fixed views; list rows restyle themselves through their holders
        // on each bind.
        super.onSkinChanged();
        ViewStyles.viewGroupBuilder(binding.skillContainer).setRoundedColor(Color.WHITE, R.dimen.size_16);
        ViewStyles.textBuilder(binding.headerText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.viewAllSkills).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the LocalBroadcastManager would keep a reference to the receiver, and
        // through it to this activity.
        unregisterSkinReceiver();
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(deviceStateReceiver);
    }
}
