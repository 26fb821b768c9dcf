/*
 * Screen offering two ways to bind to a group: typing a code in InputBindCodeActivity, or scanning
 * a QR code with the camera. A fixed two-row adapter wires each row to one of the click handlers.
 * Scanning passes a runtime camera permission check with request code 101, then opens
 * CaptureActivity for result code 0. onActivityResult takes the "obj" query parameter of the
 * scanned URI, Base64-decodes it and hands it to bindGroupByCode. A successful bind chains into
 * joinGroup, which refetches families, selects the matching group as current and returns to
 * MainActivity. A local broadcast receiver shows a dialog when a group has been added.
 */
package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.group.qrcode.CaptureActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler.holder.GridItemHolder;
import com.telbetia.sr.mobile.utility.DialogUtils;

public class BindActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration itemDecoration;
    private MessageDialog dialog;
    private boolean bound = false;

    /**
     * Registered only for the self-add action, so the switch never sees another action; the group
     * id extra is shown in the dialog text.
     */
    private BroadcastReceiver groupAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "BROADCAST_ACTION_SELF_ADD_NEW_GROUP":
                    String groupId = intent.getStringExtra("INTENT_KEY_GROUP_ID");
                    showGroupAddedDialog(groupId);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130968604);

        // Must run before onSkinChanged, which adds a decoration to recyclerView and would hit a
        // null field otherwise.
        setupRecyclerView();

        onSkinChanged();

        // Paired with the unregister in onDestroy so the local receiver does not outlive the
        // activity.
        registerGroupAddedReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterGroupAddedReceiver();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(2131689613);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BindOptionAdapter());
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSolidBackground(findViewById(2131689612), "color_bg_2");

        setToolbarTitleRes(2131296341);

        // Removes the previous decoration first so repeated skin changes do not stack one
        // decoration on top of another.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setCornerRadius(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_1"))
                .setAllSizes((int)getResources().getDimension(2131362230))
                .setColorKey("color_pop_view_1")
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void registerGroupAddedReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SELF_ADD_NEW_GROUP");
        LocalBroadcastManager.getInstance(this).registerReceiver(groupAddedReceiver, intentFilter);
    }

    private void unregisterGroupAddedReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(groupAddedReceiver);
    }

    /**
     * Replaces the dialog field on each broadcast. The button uses CLEAR_TOP with SINGLE_TOP,
     * which pops activities above an existing MainActivity and reuses it rather than creating a
     * new one.
     */
    private void showGroupAddedDialog(String groupId) {
        dialog = new MessageDialog(this);
        dialog.setTitleText(2131296639)
                .setMessage(getString(2131296412, groupId))
                .setPositiveButton(2131296316, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BindActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
        dialog.show();
    }

    /* User Clicks */
    public void onClickLlInputDeviceId(View view) {
        startActivity(new Intent(this, InputBindCodeActivity.class));
    }

    public void onClickScanQrCode(View view) {
        // Below API 23 permissions are granted at install time, so the scanner opens directly.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
            } else {
                // When the user has denied before, a dialog explains first, and its button then
                // re-requests. Code 101 must match the case in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    final MessageDialog messageDialog = new MessageDialog(BindActivity.this);
                    messageDialog.setTitleText(2131296647)
                            .setMessage(2131296675)
                            .setPositiveButton(2131296316, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(BindActivity.this,
                                            new String[]{Manifest.permission.CAMERA,},
                                            101);
                                    messageDialog.dismiss();
                                }
                            }).show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,},
                            101);
                }
            }
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the scanner started from onClickScanQrCode and
            // onRequestPermissionsResult.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String qrcode = data.getStringExtra("INTENT_KEY_SCAN_QRCODE_RESULT");

                    Uri uri = Uri.parse(qrcode);
                    String bindCode = uri.isHierarchical() ? uri.getQueryParameter("obj") : null;
                    if (!TextUtils.isEmpty(bindCode)) {
                        // The decoded bytes become a String in the platform default charset.
                        bindCode = new String(Base64.decode(bindCode, Base64.DEFAULT));
                        bindGroupByCode(bindCode);
                    } else {
                        showToast(getString(2131296667));
                    }
                }
                break;
        }
    }

    private void bindGroupByCode(final String code) {
        RequestTask task = new RequestTask();
        // Called on every state change. While Getting it shows loading; once finished it hides
        // loading, and retryCount 0 counts as success while any other count goes to showError.
        task.listeners.add(new OurUtility.OurRequestManager.RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    BindActivity.this.showLoading(2131296428);
                } else if (task.isFinished()) {
                    BindActivity.this.hideLoading();

                    if (task.retryCount == 0) {
                        bound = true;
                        // The decoded bind code is passed on as the group id, so joinGroup matches
                        // GroupInfo ids against this code.
                        joinGroup(code);
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().bindByCode(task, code);
    }

    private void joinGroup(final String groupId) {
        RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.RequestListener() {
            @Override
            public void onStateChanged() {
                // Acts only on a successful, finished fetch; failures leave the screen as it is
                // with no message.
                if (task.state != OurRequest.ResRequestState.Getting && task.isFinished() && task.retryCount == 0) {
                    // Picks the first group whose id equals the code. If none matches, the current
                    // group stays unchanged, but MainActivity is still opened.
                    for (GroupInfo group : AppManager.getInstance().getGroupController().getGroupList()) {
                        if (group.getGroupId().equals(groupId)) {
                            AppManager.getInstance().getGroupController().setCurrentGroup(group);
                            break;
                        }
                    }

                    Intent intent = new Intent(BindActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchFamilies(task);
    }

    /**
     * Static two-row list; each row's icon, title and click target are chosen by position in
     * onBindViewHolder.
     */
    private class BindOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public BindOptionAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(2130968696, parent, false);
            return new GridItemHolder(view);
        }

        @Override
        public int getItemCount() {
            // Must stay in step with the position cases 0 and 1 in onBindViewHolder.
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewStyles.setSolidBackground(viewHolder.itemView, "color_pop_view_1");

            // onCreateViewHolder only creates GridItemHolder, so this check always passes for this
            // adapter.
            if (viewHolder instanceof GridItemHolder) {
                switch (position) {
                    case 0:
                        ((GridItemHolder) viewHolder).iconView.setImageResource(2130837692);
                        ((GridItemHolder) viewHolder).titleView.setText(2131296321);
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickLlInputDeviceId(view);
                            }
                        });
                        break;
                    case 1:
                        ((GridItemHolder) viewHolder).iconView.setImageResource(2130837708);
                        ((GridItemHolder) viewHolder).titleView.setText(2131296326);
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickScanQrCode(view);
                            }
                        });
                        break;
                }

                ((GridItemHolder) viewHolder).applyStyle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 0);
                } else {
                    // Both dialog buttons only write a debug log, so denial leaves the user on
                    // this screen.
                    DialogUtils.showPermissionDeniedDialog(this, "相机", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("test", "!permissionAllGranted  return");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("test", "!permissionAllGranted  return");
                        }
                    });
                }
                break;
        }
    }
}
