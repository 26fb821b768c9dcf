/*
 * Shows the ten training levels as a five-column grid, with each level either playable or locked
 * depending on progress stored in preferences. On create, the progress is loaded, including a
 * one-time migration from an older key, and the grid adapter is built from it. Tapping an open
 * level starts CodingPlaygroundActivity in training mode with that level index, and a tapped
 * locked level shows a toast instead. A local broadcast sent when a level is completed makes the
 * activity re-read the stored progress and redraw the whole grid.
 */
package com.telbetia.sr.mobile.coding.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.ui.base.BaseActivity;
import com.telbetia.sr.mobile.coding.ui.dialog.ToastDialog;

import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.framework.AppManager;


public class CodingTrainingLevelActivity extends BaseActivity {

    private ImageView backButton;

    private RecyclerView recyclerView;

    /**
     * Highest open level index: rows up to and including it are playable, and rows after it are
     * locked.
     */
    private int completedLevel;// 从0开始，则10关=9

    /**
     * Only reads the per-prefix key, with a default of 0 rather than -1, so no migration happens
     * here; every row is then rebound against the new value.
     */
    private BroadcastReceiver completedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String studentKey = AppManager.getInstance().getStorageClient().getDeviceType();
            // The preference key is split per product by the first four characters of the device
            // type, the same prefix the playground stores under. An empty or null key gives an empty prefix, which is shared by everyone without
            // a key.
            String prefix = TextUtils.isEmpty(studentKey) ? "" : studentKey.substring(0, 4);
            completedLevel = PreferenceUtils.getInt("APP_SP_KEY_TRAINING_HAS_COMPLETED_PREFIX_" + prefix, 0);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * With ten levels in five columns, the grid lays out as two rows of five.
     */
    private static final int SPAN_COUNT = 5;

    private static final int UNUSED_COUNT = 2;

    @DrawableRes
    private int getLevelIconRes(int index) {
        try {
            // Index 0 maps to drawable suffix 1, up to index 9 giving suffix 10; getIdentifier
            // yields 0 when no such drawable exists, the same value the catch returns.
            return getResources().getIdentifier("skin1_ic_training_level_" + (index + 1), "drawable", getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    private void loadCompletedLevel() {
        //已经完成的等级按ID前缀区分
        String studentKey = AppManager.getInstance().getStorageClient().getDeviceType();
        String prefix = TextUtils.isEmpty(studentKey) ? "" : studentKey.substring(0, 4);
        // A default of -1 tells a missing key apart from a stored 0, so the migration branch runs
        // only until the value is written back below.
        int tmpCompletedLevel = PreferenceUtils.getInt("APP_SP_KEY_TRAINING_HAS_COMPLETED_PREFIX_" + prefix, -1);
        if (tmpCompletedLevel == -1) {
            //SP中没有记录
            //  迁移老数据
            if ("1099".equals(prefix)) {
                // For this one prefix, the older unprefixed key is carried over; every other
                // prefix starts from 0.
                completedLevel = (PreferenceUtils.getInt("APP_SP_KEY_TRAINING_HAS_COMPLETED", 0));
            } else {
                completedLevel = 0;
            }
            //写入SP
            PreferenceUtils.putInt("APP_SP_KEY_TRAINING_HAS_COMPLETED_PREFIX_" + prefix, completedLevel);
        } else {
            completedLevel = tmpCompletedLevel;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new Adapter());
    }

    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter("INTENT_KEY_TRAINING_LEVEL_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(completedReceiver, intentFilter);
    }

    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(completedReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coding_activity_training_level);
        // Progress is loaded before the adapter is attached so the first bind sees it, and the
        // receiver is registered last because onReceive uses recyclerView's adapter.
        loadCompletedLevel();
        initViews();
        registerReceiver2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver stops touching the grid after
        // this activity is destroyed.
        unregisterReceiver2();
    }

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coding_item_training_level, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final Context context = holder.itemView.getContext();
            // Example with completedLevel 3: rows 0 to 2 are open with the complete mark, row 3 is
            // open without it as the current level, and rows 4 to 9 are locked.
            if (position <= completedLevel) {
                holder.icon.setImageResource(getLevelIconRes(position));
                holder.completeMark.setVisibility(position == completedLevel ? View.GONE : View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CodingPlaygroundActivity.class);
                        intent.putExtra("INTENT_KEY_TRAINING", true);
                        // The position is read when the click happens rather than taken from the
                        // bind-time value, so the level sent matches where the row currently sits.
                        intent.putExtra("INTENT_KEY_LEVEL", holder.getAdapterPosition());
                        startActivity(intent);
                    }
                });
            } else {
                holder.icon.setImageResource(R.drawable.skin1_ic_training_level_locked);
                holder.completeMark.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locked rows stay clickable only to show this hint.
                        new ToastDialog.Builder(CodingTrainingLevelActivity.this).setMessageRes(R.string.coding_plz_complete_previous_training_level_first).createAndShow();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private ImageView completeMark;


            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                completeMark = itemView.findViewById(R.id.iv_complete);
            }
        }
    }
}
