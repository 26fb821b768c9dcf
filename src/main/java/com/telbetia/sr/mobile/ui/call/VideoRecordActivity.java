/*
 * Shows the current device's recorded videos as a three-column grid of thumbnails, each with its
 * date and length, and hands a tapped video to an installed player. On each resume, refreshList
 * asks the shared data controller for the records of the current device id. It then switches
 * between the grid and the empty views and copies the list into the adapter. Each cell's click
 * calls playVideo, which wraps the file path in a content Uri from the FileProvider and grants the
 * player read access to it.
 */
package com.telbetia.sr.mobile.ui.call;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.RecordFile;
import com.telbetia.sr.mobile.databinding.ActivityVideoRecordBinding;
import com.telbetia.sr.mobile.databinding.ItemVideoRecordBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the monitor videos recorded for the current device; tapping one opens it in a video player.
 */
public class VideoRecordActivity extends BaseActivity {
    /**
     * Number of thumbnail columns used by the grid layout manager set in onCreate.
     */
    private static final int SPAN_COUNT = 3;

    private ActivityVideoRecordBinding binding;
    /**
     * Created with the activity, so onCreate can attach it once and refreshList can refill it on
     * every resume.
     */
    private final VideoRecordAdapter adapter = new VideoRecordAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitleRes(R.string.monitor_video_review);
        setBackButton(v -> onBackPressed(), "ic_back");

        // The edit bar and the delete and share icons of the layout are hidden, so this screen
        // only views and plays records.
        binding.llEditVideo.setVisibility(View.GONE);
        binding.ivDelete.setVisibility(View.GONE);
        binding.ivShare.setVisibility(View.GONE);
        binding.rvVideoRecord.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        binding.rvVideoRecord.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume: the store also drops records whose file is gone.
        refreshList();
    }

    private void refreshList() {
        List<RecordFile> list = AppManager.getInstance().getSharedDataController()
                .getVideoRecords(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // An empty list hides the grid and shows the empty container, image and text, and a
        // non-empty list does the reverse. The adapter is refilled either way, so old cells go
        // away when the list empties.
        boolean empty = list.isEmpty();
        binding.rvVideoRecord.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.ivEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        adapter.setData(list);
    }

    private void playVideo(RecordFile record) {
        // The authority string has to match a FileProvider declared in the manifest. A file
        // outside that provider's configured paths makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider",
                new File(record.getFilePath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Without this flag the receiving player could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app able to play video, the exception is only logged and the tap has no visible
        // effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.debug("VideoRecordActivity", "no player for " + record.getFilePath());
        }
    }

    private class VideoRecordAdapter extends RecyclerView.Adapter<VideoRecordAdapter.Holder> {
        /**
         * Formats createTime, which new Date reads as milliseconds since the epoch, to the minute
         * in the device locale.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        private final List<RecordFile> records = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not show until the next call. notifyDataSetChanged then rebinds every cell.
         */
        void setData(List<RecordFile> list) {
            records.clear();
            records.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemVideoRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecordFile record = records.get(position);
            // The selection box of the item layout is not used on this screen.
            holder.item.select.setVisibility(View.GONE);
            holder.item.date.setText(dateFormat.format(new Date(record.getCreateTime())));
            // getDuration is taken as seconds: 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
            // 02:05, and 6000 shows as 100:00.
            long seconds = record.getDuration();
            holder.item.length.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            // Glide builds the cover thumbnail from the local video file itself.
            Glide.with(holder.item.cover).load(new File(record.getFilePath())).into(holder.item.cover);
            // The listener is set on every bind, so a recycled cell plays the record it now shows.
            holder.item.getRoot().setOnClickListener(v -> playVideo(record));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemVideoRecordBinding item;

            Holder(ItemVideoRecordBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }
}
