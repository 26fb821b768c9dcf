/*
 * Embeds the same date-grouped video grid as a fragment whose host activity must implement
 * OnVideoSelectListener. The fragment creates its VideoRecordAdapter in onCreateView and reloads
 * the current device's records on each resume. It exposes setSelectMode, deleteSelected and
 * shareSelected for the host to drive, and reports select-mode changes back through the listener.
 * Delete and share act on the adapter's selected ids and open dialogs whose listeners receive this
 * fragment.
 */
package com.iflytek.hi_panda_parent.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordFragment extends BaseFragment {

    OnVideoSelectListener mListener;
    VideoRecordAdapter adapter;

    private List<CallRecord> videoList = new ArrayList<>();

    public VideoRecordFragment() {
    }

    public static VideoRecordFragment newInstance() {
        VideoRecordFragment fragment = new VideoRecordFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnVideoSelectListener fails at once with
        // a RuntimeException.
        if (context instanceof OnVideoSelectListener) {
            mListener = (OnVideoSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the thumbnail loader with the view; onCreateView creates a fresh adapter if the
        // view is built again.
        adapter.release();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_record, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Unlike the activity, there is no empty-state switch here. A changed list, including an empty
     * or null one, is always passed to the adapter, which shows no rows for null. If both
     * videoList and the fetched list are null, nothing happens.
     */
    final void refreshList() {
        List<CallRecord> list = AppContext.getInstance().getRecordController()
                .getVideoRecords(AppContext.getInstance().getDeviceController().getCurrentDeviceId());

        if (videoList == null ? list != null : !videoList.equals(list)) {
            videoList = list;
            adapter.setDataSet(videoList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView(View parentView) {
        RecyclerView recyclerView = parentView.findViewById(R.id.rv_video_record);
        adapter = new VideoRecordAdapter(parentView.getContext(),videoList);

        // The layout manager goes in before setAdapter so that the adapter can install its span
        // lookup when it attaches.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), VideoRecordAdapter.SPAN_COUNT));
        adapter.setItemListener(new VideoRecordFragmentItemListener(this));
        adapter.setItemListener(new VideoRecordFragmentSelectListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter clears its selection on every mode change, then every row is redrawn to show or
     * hide the checkboxes. The host is told only while still attached, because onDetach nulls the
     * listener.
     */
    public void setSelectMode(boolean selectMode) {
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();
        OnVideoSelectListener listener = mListener;
        if (listener != null) {
            listener.onSelectModeChanged(selectMode);
        }
    }

    private void showDeleteDialog() {
        new PopDialog.PopDialogBuilder(getContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.des_delete_video)
                .setPositiveButton(R.string.confirm, new VideoRecordFragmentConfirmDeleteListener(this))
                .setNegativeButton(R.string.cancel, new VideoRecordFragmentCancelDeleteListener(this))
                .show();
    }

    /**
     * The host implements this to follow select mode and the number of selected videos.
     */
    public interface OnVideoSelectListener {
        void onSelectModeChanged(boolean selectMode);
        void onSelectedCountChanged(int number);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
    }

    public void deleteSelected() {
        // Both delete and share return without effect once the fragment has no context, for
        // example after it is detached.
        if (getContext() == null) {
            return;
        }
        if (adapter.getSelectedIds().size() == 0) {
            ToastUtil.show(getContext(), getContext().getString(R.string.delete_toast_no_selected_video));
        } else {
            showDeleteDialog();
        }
    }

    public void shareSelected() {
        if (getContext() == null) {
            return;
        }
        // Exactly one selected video is needed to open the share dialog; zero and more than one
        // each show their own toast.
        if (adapter.getSelectedIds().size() == 0) {
            ToastUtil.show(getContext(), getContext().getString(R.string.share_toast_no_selected_video));
        } else if (adapter.getSelectedIds().size() > 1) {
            ToastUtil.show(getContext(), getContext().getString(R.string.share_toast_only_one_video));
        } else {
            ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat),
                    R.drawable.common_ic_we_chat_round, new VideoRecordFragmentWeChatShareListener(this)));
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq),
                    R.drawable.common_ic_qq_round, new VideoRecordFragmentQqShareListener(this)));

            new ShareDialog.ShareDialogBuilder(getContext())
                    .setAdapter(new ShareDialog.Adapter(shareItems))
                    .show();
        }
    }
}
