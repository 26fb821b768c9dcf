/*
 * Lets the user pick a family role name from a three-column grid or type a custom one, then either
 * submits it for a voice record or story work or hands it back to the caller. onCreate reads the
 * mode and the starting role from the intent before building views, because the hint view and the
 * adapter read those fields when they are created. Grid clicks and the input dialog both write the
 * activity's role field and then call refreshConfirm, which redraws the grid and enables or
 * disables the confirm button. onConfirm uses the mode to pick one of four controller requests,
 * each of which closes the activity on success; in the plain mode it returns the role as an
 * activity result instead.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.InputDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class SelectRoleActivity extends BaseActivity {

    /**
     * Only mode 1 sets this; while it stays empty the layout's own hint text is left in place.
     */
    private String customHint = "";

    private int roleType; // 1: user voice, 2: device voice, 3: device story, 4: record story, other: plain role selection
    /**
     * Holds the VoiceRecord passed in for modes 1 and 2 or the VoiceWork for modes 3 and 4, and
     * stays null in the plain mode; onConfirm casts it using the same mode numbers.
     */
    private Object storyInfo;
    /**
     * The currently chosen role; null or empty means nothing is selected, which makes the confirm
     * button unclickable and blocks onConfirm.
     */
    private String role;
    private RecyclerView roleList;
    private RoleAdapter roleAdapter;

    private TextView hintView;
    private TextView confirmView;

    private void initViews() {
        hintView = (TextView) findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(customHint)) {
            hintView.setText(customHint);
        }
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        roleList = (RecyclerView) findViewById(R.id.rv_roles);
        roleList.setLayoutManager(new GridLayoutManager(this, 3));
        int screenWidth = CommonUtils.getScreenWidth();
        // Horizontal space left after three 96-size cells and two 30-size outer margins, split
        // across the two inner gaps; e.g. on a 1080 px screen with those sizes at 288 and 90 px,
        // 1080 - 864 - 180 = 36, so each gap gets 18 px.
        int decorationSpace = screenWidth - 3 * getResources().getDimensionPixelSize(R.dimen.size_96) -
                2 * getResources().getDimensionPixelSize(R.dimen.size_30);
        roleList.addItemDecoration(new GridDecoration(3, decorationSpace / 2, getResources().getDimensionPixelSize(R.dimen.size_19)));
        // The adapter must exist before refreshConfirm, which notifies it, and its constructor
        // reads role, so role has to be set before initViews runs.
        roleList.setAdapter(roleAdapter = new RoleAdapter());
        refreshConfirm();
    }

    /**
     * Redraws the grid so the check mark follows the new role, then ties the button's clickability
     * to whether a role is set.
     */
    private void refreshConfirm() {
        roleAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(role)) {
            confirmView.setClickable(false);
        } else {
            confirmView.setClickable(true);
        }
        // The style is chosen from isClickable, so this call must come after the clickability
        // change above.
        updateConfirmStyle(confirmView);
    }

    private void updateConfirmStyle(TextView view) {
        if (view.isClickable()) {
            ViewStyles.setTextGradientStyle(view, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        } else {
            ViewStyles.setTextHintStyle(view, "text_color_7", "color_3", R.dimen.size_0,
                    null, R.dimen.size_20);
        }
    }

    /**
     * Every submit method follows the same lifecycle: a loading view while the request is in
     * Getting, and once finished, a retryCount of 0 closes the activity, while any other value is
     * shown in a hint dialog and keeps the screen open for another try.
     */
    private void submitUserVoiceRole(VoiceRecord npVoiceRecord, String role) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(SelectRoleActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().setUserVoiceRoleForDevice(request, npVoiceRecord, role);
    }

    private void submitDeviceStoryRole(VoiceWork npStoryWork, String role) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(SelectRoleActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().setStoryRoleForDevice(request, npStoryWork, role);
    }

    private void submitRecordStoryRole(VoiceWork npStoryWork, String role) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(SelectRoleActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().saveStoryRole(request, npStoryWork, role);
    }

    /**
     * Mode 2 counterpart of submitUserVoiceRole, with the same loading and result handling.
     */
    private void submitDeviceVoiceRole(VoiceRecord npVoiceRecord, String role) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(SelectRoleActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().setUserVoiceRoleForDevice(request, npVoiceRecord, role);
    }

    /**
     * An empty role only shows a message, so no request or result is produced until a role is
     * chosen.
     */
    private void onConfirm() {
        if (TextUtils.isEmpty(role)) {
            DialogUtil.showMessage(this, getString(R.string.record_story_role_empty_hint));
        } else {
            switch (roleType) {
                case 1:
                    submitUserVoiceRole((VoiceRecord) storyInfo, role);
                    break;
                case 2:
                    submitDeviceVoiceRole((VoiceRecord) storyInfo, role);
                    break;
                case 3:
                    submitDeviceStoryRole((VoiceWork) storyInfo, role);
                    break;
                case 4:
                    VoiceWork npStoryWork = (VoiceWork) storyInfo;
                    // Mode 4 first asks the controller whether this work id, name, role and serial
                    // number would duplicate an existing voice; if so, it shows a message and
                    // sends nothing.
                    if (AppManager.getInstance().getVoiceController().isDuplicateVoice(npStoryWork.getWorkId(), npStoryWork.getName(),
                            role, npStoryWork.getSerialNo())) {
                        DialogUtil.showMessage(this, getString(R.string.record_story_repeat_hint));
                    } else {
                        submitRecordStoryRole(npStoryWork, role);
                    }
                    break;
                default:
                    // Plain mode: no request is made; the role goes back to the caller under
                    // INTENT_KEY_STORY_ROLE with RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("INTENT_KEY_STORY_ROLE", role);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick attribute
     * requires; it only forwards to onConfirm.
     */
    public void onClickTvConfirm(View view) {
        onConfirm();
    }

    private class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Ten fixed role names followed by the customize entry, which must stay last because
         * selection and click handling treat the last index as the custom slot.
         */
        List<String> roles = new ArrayList<>();
        /**
         * Index of the highlighted cell, or -1 when no role is set.
         */
        int selectedIndex;

        public RoleAdapter() {
            roles.add(getString(R.string.father));
            roles.add(getString(R.string.mother));
            roles.add(getString(R.string.grandfather));
            roles.add(getString(R.string.grandmother));
            roles.add(getString(R.string.grandfather2));
            roles.add(getString(R.string.grandmother2));
            roles.add(getString(R.string.brother));
            roles.add(getString(R.string.sister));
            roles.add(getString(R.string.uncle));
            roles.add(getString(R.string.aunt));
            roles.add(getString(R.string.customize));
            updateSelection();
        }

        /**
         * Maps role to a cell: an exact match selects that cell, any other non-empty text selects
         * the last (custom) cell, and an empty role selects none; e.g. a typed role that is not in
         * the list gives index 10 of the 11 entries.
         */
        private void updateSelection() {
            if (!TextUtils.isEmpty(role)) {
                selectedIndex = roles.indexOf(role);
                if (selectedIndex == -1) {
                    selectedIndex = roles.size() - 1;
                }
            } else {
                selectedIndex = -1;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new RoleViewHolder(inflater.inflate(R.layout.item_story_role, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RoleViewHolder roleHolder = (RoleViewHolder) holder;
            roleHolder.updateSkin();
            roleHolder.label.setText(roles.get(position));
            if (position == selectedIndex) {
                roleHolder.checkIcon.setVisibility(View.VISIBLE);
                ViewStyles.setTextGradientStyle(roleHolder.label, "text_color_2",
                        "color_8", "color_8", R.dimen.size_20);
                // A selected custom cell shows the role text itself in place of the customize
                // label.
                if (position == roles.size() - 1) {
                    roleHolder.label.setText(role);
                }
            } else {
                roleHolder.checkIcon.setVisibility(View.INVISIBLE);
                ViewStyles.setTextGradientStyle(roleHolder.label, "text_color_3",
                        "color_8", "color_8", R.dimen.size_20);
            }
            roleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom cell opens the input dialog prefilled with the current role only
                    // when the custom cell is already selected; otherwise the box starts empty.
                    if (position == roles.size() - 1) { // inputCustomRole
                        SelectRoleActivity activity = getActivity();
                        activity.showRoleInputDialog(selectedIndex == position ? role : "");
                    } else {
                        // Preset cells set the role and selectedIndex directly here, so this path
                        // does not need updateSelection.
                        getActivity().role = roles.get(position);
                        selectedIndex = position;
                        getActivity().refreshConfirm();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        private SelectRoleActivity getActivity() {
            return SelectRoleActivity.this;
        }

        private class RoleViewHolder extends RecyclerViewSkinViewHolder {
            TextView label;
            ImageView checkIcon;

            public RoleViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_role);
                checkIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The check icon is reloaded by name so it follows the current skin.
                ViewStyles.setImageFromResource(context, checkIcon, "ic_checkbox_selected");
            }
        }
    }

    /**
     * The parameter shadows the field: it is only the starting text of the input box, while the
     * listener writes the field.
     */
    private void showRoleInputDialog(String role) {
        InputDialog.OnInputListener listener = new InputDialog.OnInputListener() {
            @Override
            public void onInput(DialogInterface dialog, String content) {
                dialog.dismiss();
                SelectRoleActivity.this.role = content;
                // Typed text goes through updateSelection, so text that equals a preset name
                // selects that preset cell rather than the custom one.
                roleAdapter.updateSelection();
                refreshConfirm();
            }
        };
        (new InputDialog.Builder(this))
                .setTitle(R.string.custom_role)
                .setHint(R.string.please_input_story_role)
                .setMinLength(2)
                .setMaxLength(10)
                .setChineseOnly(true)
                .setImeActionLabel(R.string.confirm, listener)
                .setPositiveButton(R.string.confirm, listener)
                .setInputText(role)
                .setNegativeButton(R.string.cancel, (dialog, i) -> dialog.dismiss())
                .setCancelable(true)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);

        // A missing extra gives 0 and therefore the plain role-selection mode.
        roleType = getIntent().getIntExtra("INTENT_KEY_SELECT_ROLE_TYPE", 0);
        switch (roleType) {
            case 1:
                setToolbarTitleRes(R.string.role_name);
                customHint = getString(R.string.custom_role_hint);
                storyInfo = getIntent().getParcelableExtra("INTENT_KEY_USER_VOICE_INFO");
                // Mode 1 starts from the record's name, while modes 2 to 4 start from getRole.
                role = ((VoiceRecord)storyInfo).getName();
                break;
            case 2:
                setToolbarTitleRes(R.string.select_role_remark);
                storyInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_VOICE_INFO");
                role = ((VoiceRecord)storyInfo).getRole();
                break;
            case 3:
                setToolbarTitleRes(R.string.select_role_remark);
                storyInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_STORY_INFO");
                role = ((VoiceWork)storyInfo).getRole();
                break;
            case 4:
                setToolbarTitleRes(R.string.select_voice_role);
                storyInfo = getIntent().getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
                role = ((VoiceWork)storyInfo).getRole();
                break;
            default:
                setToolbarTitleRes(R.string.select_role);
                role = getIntent().getStringExtra("INTENT_KEY_STORY_ROLE");
                break;
        }
        // Must run after the switch, because initViews reads customHint and the adapter reads
        // role.
        initViews();
        // Needs hintView, so it can only run after initViews.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(hintView, "text_color_3");
    }
}
