/*
 * Lets the user pick a narrator role for a recorded picture book, accept the user agreement, and
 * then upload the book or save it locally. initData reads the record and its page payloads, and
 * initViews builds a role grid whose adapter writes the chosen label into the activity's role
 * field. updateUploadButton enables upload only while role is non-empty. Upload turns each payload
 * into a BookContentItem and passes it to the record controller with a VoiceTokenRequest bound to
 * this activity, whose callback shows loading and then returns to the book list or shows a hint.
 * Back press opens a quit dialog whose choices depend on whether the screen is creating or
 * editing.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.BookContentItem;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.InputDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordPicBookEditDubbingInfoActivity extends BaseActivity {
    /**
     * Values read from the INTENT_KEY_TYPE extra. In create mode the pages come from the shared
     * data controller and quitting saves locally. In edit mode the pages come from the intent and
     * quitting discards changes.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    private TextView nameText;
    private TextView uploadText;
    private TextView agreeText;
    private TextView protocolText;
    private ImageView selectIcon;
    private TextView agreeFirstText;

    private int type;
    private ArrayList<BookContentPayload> contents;
    private ReadingRecord recordInfo;

    private RoleAdapter adapter;
    /**
     * Current role label, copied into recordInfo on upload or save. It is set by grid taps and the
     * custom-role dialog, and an empty or null value disables upload.
     */
    private String role;

    private Handler handler = new Handler();
    /**
     * Hides the "agree first" hint. It is posted 3000 ms after an upload tap without agreement,
     * and run at once when the agreement box becomes checked.
     */
    private Runnable hideAgreeHintTask = new Runnable() {
        @Override
        public void run() {
            agreeFirstText.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dubbing_book);

        initData();
        initViews();

        // Runs after initViews because it styles the views found there and calls
        // updateUploadButton, which needs uploadText.
        onSkinChanged();
    }

    private void initData() {
        recordInfo = getIntent().getParcelableExtra("INTENT_KEY_RECORD_PICTURE_BOOK_INFO");
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", MODE_CREATE);
        // Create mode looks the pages up by record id, so this line needs recordInfo to be
        // non-null.
        if (type == MODE_CREATE) {
            contents = AppManager.getInstance().getSharedDataController().getPictureBookContent(recordInfo.getId());
        } else {
            contents = getIntent().getParcelableArrayListExtra("INTENT_KEY_RECORD_CONTENT_INFO_LIST");
        }
        role = recordInfo.getRole();
        // finish() only schedules closing, so onCreate still goes on to initViews after this.
        if(recordInfo == null || contents == null) {
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.info_page);
        toolbarDivider.setVisibility(View.GONE);

        nameText = findViewById(R.id.tv_name);
        uploadText = findViewById(R.id.tv_upload);
        agreeText = findViewById(R.id.tv_has_read_and_agree);
        protocolText = findViewById(R.id.tv_user_protocol);
        selectIcon = findViewById(R.id.iv_select);
        agreeFirstText = findViewById(R.id.tv_agree_first);

        nameText.setText(recordInfo.getName());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three columns. The custom cell spans 2 and every other cell spans 1. With 10 preset
        // roles that fills three rows plus one cell of a fourth (10 = 3*3+1), and the custom cell
        // takes the last 2 cells of that row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup can run before the adapter is assigned below, and then it returns 0.
                if(adapter == null) {
                    return 0;
                }
                return adapter.getItemViewType(position) == RoleAdapter.VIEW_TYPE_CUSTOM ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDecoration(3, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_15)));
        // The adapter constructor reads role through initSelectedIndex, so initData must already
        // have run.
        recyclerView.setAdapter(adapter = new RoleAdapter());


        uploadText.setOnClickListener(v -> onUploadClick(v));
        protocolText.setOnClickListener(v -> onProtocolClick(v));
        selectIcon.setOnClickListener(v -> onSelectClick(v));

        // A view holds one click listener, so this replaces the one set on protocolText above.
        // Taps then go to onProtocolLinkClick.
        protocolText.setOnClickListener(v -> onProtocolLinkClick(v));
    }

    private void onUploadClick(View v) {
        // Without agreement, the hint shows for 3 s. With agreement, the record gets a creation
        // time in yyyy-MM-dd HH:mm:ss form and the current role, then it is uploaded with
        // isDefaultContent false.
        if(!selectIcon.isSelected()) {
            agreeFirstText.setVisibility(View.VISIBLE);
            handler.postDelayed(hideAgreeHintTask, 3000);
        } else {
            CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_upload");
            recordInfo.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            recordInfo.setRole(role);
            uploadRecordContents(recordInfo, contents, false);
        }
    }

    private void onProtocolClick(View v) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.user_service_protocol));
        intent.putExtra("url", "https://www.appvendor.example/app/agreement.html");
        startActivity(intent);
    }

    private void onSelectClick(View v) {
        // When the box is about to become checked, any pending delayed hide is dropped and the
        // hint is hidden at once. The selection toggles afterward.
        if(!selectIcon.isSelected()) {
            handler.removeCallbacks(hideAgreeHintTask);
            handler.post(hideAgreeHintTask);
        }
        selectIcon.setSelected(!selectIcon.isSelected());
    }

    private void onProtocolLinkClick(final View v) {
        Intent i = new Intent(this, SettingHelpActivity.class);
        i.putExtra("title", getString(R.string.user_service_protocol));
        i.putExtra("url", "https://www.appvendor.example/app/agreement.html");
        startActivity(i);
    }

    /**
     *  后退键点击事件
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        // Create mode offers continue or quit-and-save. Edit mode offers confirm-quit, which
        // discards changes, or continue editing.
        if (type == MODE_CREATE) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.app_will_auto_save_the_content_you_record_after_quit)
                    .setPositiveButton(R.string.continue_dubbing, (i, w) -> onContinueDubbingClick(i, w))
                    .setNegativeButton(R.string.quit, (i, w) -> onQuitSaveConfirmed(i, w))
                    .show();
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.quit_edit)
                    .setMessageRes(R.string.changes_wound_not_be_save_after_quit)
                    .setPositiveButton(R.string.confirm_quit, (d, i) -> onConfirmQuitEdit(d, i))
                    .setNegativeButton(R.string.continue_edit, (i, w) -> onContinueEditClick(i, w))
                    .show();
        }
    }

    private static void onContinueDubbingClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    /**
     * Saves locally before closing the record screens. It then opens the book list with type 0 and
     * index 1. FLAG_ACTIVITY_CLEAR_TOP reuses a list activity already in the task and clears
     * everything above it.
     */
    private void onQuitSaveConfirmed(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        saveDubbingInfo();
        ActivityStack.finishRecordPicBookActivities();
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_save");
        Intent intent = new Intent(this, RecordBookListActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 0);
        intent.putExtra("INTENT_KEY_INDEX", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Closes the record screens without saving, so changes made in edit mode are lost.
     */
    private static void onConfirmQuitEdit(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        ActivityStack.finishRecordPicBookActivities();
    }

    private static void onContinueEditClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    /**
     * Sets the cover to the first page's image when it is empty. contents.get(0) throws on an
     * empty page list.
     */
    private void saveDubbingInfo() {
        if(TextUtils.isEmpty(recordInfo.getCover())) {
            recordInfo.setCover(contents.get(0).getImageUrl());
        }
        recordInfo.setCreateTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        recordInfo.setRole(role);
        AppManager.getInstance().getRecordController().saveLocalBook(recordInfo, contents);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_hint)).setTextColorByName("text_color_5");

        ViewStyles.setTextColorStyle(agreeText, "text_color_3");
        ViewStyles.setTextColorStyle(protocolText, "text_color_2");
        ViewStyles.imageBuilder(selectIcon).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        ViewStyles.textBuilder(agreeFirstText).setBackgroundByName("ic_bg_pop_view_black_down");

        updateUploadButton();
    }

    /**
     * Shows 10 preset role labels followed by a "customize" cell at the last index. selectedIndex
     * is -1 when no role is chosen.
     */
    private class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {
        List<String> roles;
        int selectedIndex;
        private static final int VIEW_TYPE_ROLE = 0;
        private static final int VIEW_TYPE_CUSTOM = 1;

        public RoleAdapter() {
            roles = new ArrayList<>();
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

            initSelectedIndex();
        }

        @NonNull
        @Override
        public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoleViewHolder(parent, viewType == VIEW_TYPE_CUSTOM);
        }

        @Override
        public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
            holder.updateSkin();
            holder.label.setText(roles.get(position));
            // The selected cell gets the highlighted style. If the custom cell is the selected
            // one, it shows the typed role instead of the "customize" label.
            if(position == selectedIndex) {
                ViewStyles.textBuilder(holder.label).setTextColorByName("text_color_7").setRoundedFillColor("color_2", R.dimen.size_20);
                if(position == roles.size()-1) {
                    holder.label.setText(role);
                }
            } else {
                ViewStyles.textBuilder(holder.label).setTextColorByName("text_color_3").setRoundedFillColor("color_8", R.dimen.size_20);
            }
            // The lambda captures the position at bind time. notifyDataSetChanged after each
            // change rebinds every cell, so the captured positions stay current.
            holder.itemView.setOnClickListener((v) -> onRoleClick(position, v));
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(position == getItemCount()-1) {
                return VIEW_TYPE_CUSTOM;
            }
            return VIEW_TYPE_ROLE;
        }

        private void onRoleClick(int position, View v) {
            // The custom cell opens the input dialog. It is prefilled with the current role only
            // when custom is already selected, and otherwise starts empty.
            if(position == roles.size()-1) {
                showCustomRoleDialog(selectedIndex == position ? role : "");
            } else {
                // A preset tap stores the label and index, refreshes the upload button, and
                // redraws the grid so the highlight moves.
                role = roles.get(position);
                selectedIndex = position;
                updateUploadButton();
                notifyDataSetChanged();
            }
        }

        /**
         * Maps role to a grid index. For example, the father label gives 0, a typed label not in
         * the list gives 10 (the custom cell), and an empty role gives -1 (nothing highlighted).
         */
        private void initSelectedIndex() {
            if(!TextUtils.isEmpty(role)) {
                selectedIndex = roles.indexOf(role);
                if(selectedIndex == -1) {
                    selectedIndex = roles.size()-1;
                }
            } else {
                selectedIndex = -1;
            }
        }

        private class RoleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView label;

            public RoleViewHolder(ViewGroup parent, boolean isCustom) {
                super(parent, isCustom ? R.layout.item_customize_role : R.layout.item_grid_text_tag_height_40);
                label = itemView.findViewById(R.id.tv_text);
                if(isCustom) {
                    // The custom cell is at least a third of the width left after subtracting
                    // size_88. For example, a 1080 px screen with size_88 at 264 px gives
                    // (1080-264)/3 = 272 px.
                    label.setMinWidth((CommonUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.size_88)) / 3);
                }
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }
    }

    /**
     * Stores the typed text as the role and recomputes the highlighted index. Empty text gives -1
     * and disables upload. Text equal to a preset label highlights that preset instead of the
     * custom cell.
     */
    private void onRoleInputConfirmed(DialogInterface dialogInterface, String role) {
        dialogInterface.dismiss();
        this.role = role;
        adapter.initSelectedIndex();
        adapter.notifyDataSetChanged();
        updateUploadButton();
    }

    private static void onCustomRoleCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void showCustomRoleDialog(String originText) {
        // The same listener serves the keyboard action and the confirm button, so both paths
        // behave the same way. Input is capped at 10 characters.
        InputDialog.OnInputListener inputListener = (dialogInterface, text) -> onRoleInputConfirmed(dialogInterface, text);
        new InputDialog.Builder(this)
                .setTitle(R.string.custom_role)
                .setHint(R.string.please_input_story_role)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setMaxLength(10)
                .setImeActionLabel(R.string.confirm, inputListener)
                .setPositiveButton(R.string.confirm, inputListener)
                .setInputText(originText)
                .setNegativeButton(R.string.cancel, (v, e) -> onCustomRoleCancel(v, e))
                .setCancelable(true)
                .show();
    }

    /**
     * Enabled with a gradient when a role is set, and disabled with a flat fill otherwise.
     */
    private void updateUploadButton() {
        if(!TextUtils.isEmpty(role)) {
            ViewStyles.textBuilder(uploadText).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5).apply();
            uploadText.setEnabled(true);
        } else {
            ViewStyles.textBuilder(uploadText).setTextColorByName("text_color_4").setRoundedFillColor("color_20", R.dimen.size_22_dot_5).apply();
            uploadText.setEnabled(false);
        }
    }

    /**
     * Fills an empty cover from the first page image, sets role and the default-version flag, and
     * maps each payload to a BookContentItem with its audio URL, book id, image URL and content
     * id.
     */
    private void uploadRecordContents(ReadingRecord recordInfo, ArrayList<BookContentPayload> contents, final boolean isDefaultContent) {
        if(TextUtils.isEmpty(this.recordInfo.getCover())) {
            this.recordInfo.setCover(contents.get(0).getImageUrl());
        }
        recordInfo.setRole(role);
        recordInfo.setDefaultBookVersion(isDefaultContent);
        ArrayList<BookContentItem> list = new ArrayList<>();
        for (BookContentPayload bookContentPayload :contents) {
            list.add(new BookContentItem(bookContentPayload.getAudioUrl(), bookContentPayload.getBookId(), bookContentPayload.getImageUrl(), bookContentPayload.getPictureBookContentId()));
        }
        VoiceTokenRequest request = new VoiceTokenRequest();
        // The callback registered here is given to saveRecordBook below. In the Getting state it
        // shows loading; once finished it hides loading and reads retryCount as a result code.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int code = request.retryCount;
                    // Zero closes the record screens and opens the book list with type 0. Any
                    // other code is passed to DialogUtil.showHintDialog.
                    if (code == 0) {
                        ActivityStack.finishRecordPicBookActivities();
                        Intent intent = new Intent(RecordPicBookEditDubbingInfoActivity.this, RecordBookListActivity.class);
                        intent.putExtra("INTENT_KEY_TYPE", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        DialogUtil.showHintDialog(RecordPicBookEditDubbingInfoActivity.this, code);
                    }
                }
            }
        });
        AppManager.getInstance().getRecordController().saveRecordBook(request, recordInfo, list);
    }
}
