/*
 * Lists pending requests to bind to a group and lets the user agree to or reject each one. The
 * requests are loaded through the group controller on create and on swipe-to-refresh, then handed
 * to BindRequestAdapter. Tapping a row opens a dialog whose buttons call respondToRequest, and a
 * successful reply reloads the list. bindRequests is replaced on each successful load and the
 * click handler reads that field, so row positions index into the latest list given to the
 * adapter.
 */
package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.group.BindRequestInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
	
	private RecyclerView recyclerView;
	private BindRequestAdapter adapter;
	/**
	 * Starts as an empty list, so the adapter and refreshAdapter have rows to read before the
	 * first load returns.
	 */
	private List<BindRequestInfo> bindRequests = new ArrayList<BindRequestInfo>();
	private MessageDialog confirmDialog;
	private SwipeRefreshLayout refreshLayout;
	
	/**
	 * Kept so the next skin change can remove this exact decoration before adding a new one.
	 */
	private RecyclerViewListDecoration decoration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_message);
		initViews();
		onSkinChanged();
		loadBindRequests(true);
	}
	
	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.msg_recycle_view);
		if (recyclerView != null) {
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			adapter = new BindRequestAdapter(this, bindRequests);
			adapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int pos) {
					// The tapped position indexes the same list that refreshAdapter last pushed to
					// the adapter.
					BindRequestInfo requestInfo = bindRequests.get(pos);
					showActionDialog(requestInfo);
				}
			});
			recyclerView.setAdapter(adapter);
		}
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadBindRequests(false);
			}
		});
		// Binds the initial empty list so the view starts with zero rows.
		refreshAdapter();
	}
	
	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		setToolbarTitleRes(R.string.msg_group_title);
		ViewStyles.setSolidBackground(findViewById(R.id.msg_root_view), "color_bg_2");
		// Removing the old decoration first means repeated skin changes replace the divider
		// instead of stacking another one each time.
		if (decoration != null) {
			recyclerView.removeItemDecoration(decoration);
		}
		decoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setInsetRes(R.dimen.divider_decoration_offset_1)
                .setColorKey("color_cell_1")
                .build();
		recyclerView.addItemDecoration(decoration);
		ViewStyles.refreshSwipeColors(refreshLayout);
	}
	
	private void refreshAdapter() {
		// The null check lets a missing list leave the adapter's current items untouched.
		if (bindRequests != null) {
			adapter.setItems(bindRequests);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showActionDialog(final BindRequestInfo request) {
		// A new dialog is built on each tap, so its button listeners always use the tapped
		// request.
		confirmDialog = new MessageDialog(this);
		confirmDialog.setTitleText(R.string.pleaseChoose);
		confirmDialog.setMessage(R.string.operation_for_apply);
		confirmDialog.setPositiveButton(R.string.agree, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				respondToRequest(request.getGroupId(), request.getUserId(), true);
				// The dialog closes right after the reply starts; the result is reported later by
				// respondToRequest's listener.
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setNegativeButton(R.string.reject, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				respondToRequest(request.getGroupId(), request.getUserId(), false);
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}
	
	private void loadBindRequests(final boolean showProgress) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.state == OurRequest.ResRequestState.Getting) {
                    // The progress dialog appears only for the first load; a swipe refresh relies
                    // on the swipe spinner instead.
                    if (showProgress) {
                        showLoading(R.string.loading_messages);
                    }
                } else if (requestTask.isFinished()) {
					hideLoading();
					refreshLayout.setRefreshing(false);
					if (requestTask.retryCount == 0) {
						//Only in case we receive requests.
						if (requestTask.extras.get("RESP_MAP_KEY_BIND_REQUEST_LIST") != null) {
							bindRequests = (List<BindRequestInfo>) requestTask.extras.get("RESP_MAP_KEY_BIND_REQUEST_LIST");
							refreshAdapter();
						}
					} else {
						showError(requestTask.retryCount);
					}
                }
            }
        });
		AppManager.getInstance().getGroupController().loadBindRequests(requestTask);
	}
	
	private void respondToRequest(String groupId, String userId, final boolean agree) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				if (requestTask.state == OurRequest.ResRequestState.Getting) {
					// A progress dialog covers the screen while the agree or reject reply is being
					// sent.
					showLoading(R.string.hint_bind_image);
					return;
				}
				if (requestTask.isFinished()) {
					hideLoading();
					if (requestTask.retryCount == 0) {
						// After a successful reply the list reloads without a progress dialog, so
						// the handled request drops out, and a toast says whether it was agreed or
						// refused.
						loadBindRequests(false);
						String hintMessage = agree ? getString(R.string.agreed) : getString(R.string.refused);
						showToast(hintMessage);
					} else {
						showError(requestTask.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getGroupController().replyBindRequest(requestTask, groupId, userId, agree);
	}
}
