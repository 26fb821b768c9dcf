/*
 * Shows one parent's entry in a family and lets the current user rename that parent, change the
 * parent's role, remove the parent, quit the family or delete it. loadParentInfo reads the family
 * and parent ids from the intent and looks them up through the family controller. It enables
 * controls by comparing the viewer's role in that family with the viewed parent's role. A save
 * runs as a chain, saveParentName and then setParentAdmin, with pendingSteps counting the steps
 * left; the activity finishes when the count reaches zero. Each server call uses a BaseApiRequest
 * bound to the activity with a PendingTask that toggles the loading indicator and reports errors,
 * and family list updates reload the screen only while no save is pending.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.databinding.ActivityJ20ContactDetailBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class J20ContactDetailActivity extends BaseActivity {

    private ActivityJ20ContactDetailBinding binding;

    /**
     * True when the viewed parent is the signed-in user, as set by loadParentInfo.
     */
    private boolean isSelf;
    /**
     * Role of the viewed parent, not of the viewer; setParentAdmin compares the requested admin
     * flag with it to skip a request that would change nothing.
     */
    private FamilyRole role;
    /**
     * Role picked in the role dialog. None means nothing was picked, so a save only touches the
     * name; onFamilyChanged resets it to None whenever it reloads.
     */
    private FamilyRole myRole = FamilyRole.None;
    /**
     * Name shown when the screen loaded, cut to 16 characters; saveParentName compares the trimmed
     * field text with it to decide whether a rename request is needed.
     */
    private String displayName;
    /**
     * Steps left in the current save. Each finished or skipped step decrements it, and the step
     * that brings it to zero or below finishes the activity. While it is above zero,
     * onFamilyChanged does not reload, so a refresh cannot reset myRole in the middle of a save.
     */
    private int pendingSteps = 0;

    /**
     * Starts a save on the keyboard's Done action or an Enter key from the name field; returning
     * true marks the event as consumed, and false leaves it to the field.
     */
    private boolean onNameEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean shouldHide = false;

        if ((actionId == EditorInfo.IME_ACTION_DONE)
            || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            shouldHide = true;
        }

        if (shouldHide) {
            // Only a creator can pick a role in the dialog, so a picked role adds the admin step.
            pendingSteps = (myRole != FamilyRole.None) ? 2 : 1;
            saveParentName();
        }

        return shouldHide;
    }

    private void onConfirmRemoveParent(DialogInterface d, int i) {
        d.dismiss();
        removeParentFromFamily();
    }

    private static void cancelRemoveParent(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Asks before removing the viewed parent; the message nests the delete_parent_from_family
     * text, filled with the configured home_tab_chat_group label, inside the confirm_do_something
     * text.
     */
    private void showRemoveParentDialog(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
            .setTitleRes(R.string.hint)
            .setMessage(String.format(view.getContext().getResources().getString(R.string.confirm_do_something),
                String.format(view.getContext().getResources().getString(R.string.delete_parent_from_family),
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"))))
            .setPositiveButton(R.string.confirm, (d, i) -> this.onConfirmRemoveParent(d, i))
            .setNegativeButton(R.string.cancel, (d, i) -> cancelRemoveParent(d, i))
            .show();
    }

    /**
     * Toolbar save action, where currentRole is the viewer's role captured in loadParentInfo. Two
     * steps, name then role, are counted only when a role was picked and the viewer is the
     * creator; otherwise only the name step runs. Example: a creator picks Admin and keeps the
     * name, giving 2; the unchanged name drops it to 1 and calls setParentAdmin(true), whose
     * successful reply drops it to 0 and finishes.
     */
    private void onRoleOptionSelected(FamilyRole currentRole, View view) {
        if ((myRole != FamilyRole.None) && (currentRole == FamilyRole.Creator)) {
            pendingSteps = 2;
        } else {
            pendingSteps = 1;
        }

        saveParentName();
    }

    private void showRoleSelector(View view) {
        showRoleDialog();
    }

    private void onConfirmDeleteFamily(View view, DialogInterface d, int i) {
        d.dismiss();
        // The view's context is cast to BaseActivity, so this dialog must come from a view hosted
        // in a BaseActivity.
        deleteFamily((BaseActivity) view.getContext());
    }

    private static void cancelDeleteFamily(DialogInterface d, int i) {
        d.dismiss();
    }

    private void showDeleteFamilyDialog(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
            .setTitleRes(R.string.hint)
            .setMessage(view.getContext().getString(R.string.confirm_delete_family,
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")))
            .setPositiveButton(R.string.confirm, (d, i) -> this.onConfirmDeleteFamily(view, d, i))
            .setNegativeButton(R.string.cancel, (d, i) -> cancelDeleteFamily(d, i))
            .show();
    }

    /**
     * Quitting uses the same removal call as removing another parent; this path is wired only when
     * isSelf is true, so the intent's parent id is the signed-in user's own id.
     */
    private void onConfirmQuitFamily(DialogInterface d, int i) {
        d.dismiss();
        removeParentFromFamily();
    }

    private static void cancelQuitFamily(DialogInterface d, int i) {
        d.dismiss();
    }

    private void showQuitFamilyDialog(View view) {
        new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
            .setTitleRes(R.string.hint)
            .setMessage(view.getContext().getString(R.string.confirm_quit_family,
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")))
            .setPositiveButton(R.string.confirm, (d, i) -> this.onConfirmQuitFamily(d, i))
            .setNegativeButton(R.string.cancel, (d, i) -> cancelQuitFamily(d, i))
            .show();
    }

    /**
     * Role dialog choice: only myRole and the role label change, and nothing is sent until a save
     * runs.
     */
    private void setAdminRole(View view) {
        myRole = FamilyRole.Admin;
        binding.tvRole.setText(myRole.string(this));
    }

    private void setNormalRole(View view) {
        myRole = FamilyRole.Normal;
        binding.tvRole.setText(myRole.string(this));
    }

    /**
     * Rebuilds the screen from the current family data, both on first load and again from
     * onFamilyChanged. The activity finishes when the intent's family id or parent id no longer
     * matches an entry, for example after the family was deleted or the parent removed.
     */
    private void loadParentInfo() {
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        FamilyParent parent = null;
        // Shadows the role field: this local holds the viewer's role in the family, while the
        // field is set below to the viewed parent's role. It stays None if the viewer is not among
        // the parents.
        FamilyRole role = FamilyRole.None;
        if (familyDetail == null) {
            finish();
            return;
        }

        for (FamilyParent p : familyDetail.getParents()) {
            if (p.getParentId().equals(parentId)) {
                parent = p;
                break;
            }
        }

        if (parent == null) {
            finish();
            return;
        }

        // Compares the signed-in user's parent id with the id from the intent.
        isSelf = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId().equals(parentId);

        for (FamilyParent p : familyDetail.getParents()) {
            if (p.getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                role = p.getRole();
                break;
            }
        }

        this.role = parent.getRole();

        // The family nickname is used when it is non-empty; otherwise the account nickname is
        // shown.
        if (!TextUtils.isEmpty(parent.getNicknameInFamily())) {
            displayName = parent.getNicknameInFamily();
        } else {
            displayName = parent.getNickname();
        }

        // Names longer than 16 characters keep their first 16, and that shortened text becomes the
        // baseline for detecting an edit.
        if (displayName.length() > 16) {
            displayName = displayName.substring(0, 16);
        }

        binding.etNickname.setText(displayName);
        // Places the cursor after the last character.
        binding.etNickname.setSelection(binding.etNickname.length());
        binding.tvPhone.setText(maskName(parent.getPhone()));
        binding.tvRole.setText(parent.getRole().string(this));

        // The viewer may rename when viewing their own entry or when they are the family's creator
        // or an admin; anyone else gets a disabled field with no clear button and no toolbar
        // action.
        if (isSelf || role == FamilyRole.Creator || role == FamilyRole.Admin) {
            binding.ivClear.setOnClickListener(this::clearName);
            binding.etNickname.setEnabled(true);

            binding.etNickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button shows only while the field holds text.
                    if ((s == null) || (s.length() == 0)) {
                        binding.ivClear.setVisibility(View.GONE);
                    } else {
                        binding.ivClear.setVisibility(View.VISIBLE);
                    }
                }
            });

            binding.etNickname.setOnEditorActionListener((v, actionId, event) -> this.onNameEditorAction(v, actionId, event));

            binding.ivClear.setVisibility(View.VISIBLE);

            ViewStyles.textBuilder(binding.etNickname)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);

            // Copied into an effectively final local so the toolbar lambda can capture it.
            FamilyRole currentRole = role;
            setToolbarEndDefault(view -> onRoleOptionSelected(currentRole, view));
        } else {
            binding.ivClear.setVisibility(View.GONE);
            binding.etNickname.setEnabled(false);
            ViewStyles.textBuilder(binding.etNickname)
                .setTextColorByName("text_color_11")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
            hideToolbarActions();
        }

        // Only a creator viewing someone else can open the role dialog. The other branch resets
        // the arrow and listener because this method can run again on the same views.
        if (role == FamilyRole.Creator && !isSelf) {
            binding.ivRoleArrow.setVisibility(View.VISIBLE);
            binding.tvRole.setOnClickListener(this::showRoleSelector);
            ViewStyles.textBuilder(binding.tvRole)
                .setTextColorByName("text_color_3")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        } else {
            binding.ivRoleArrow.setVisibility(View.GONE);
            binding.tvRole.setOnClickListener(null);
            ViewStyles.textBuilder(binding.tvRole)
                .setTextColorByName("text_color_11")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        }

        // On one's own entry the button deletes the family for a creator and quits it for anyone
        // else.
        if (isSelf) {
            binding.tvDelete.setVisibility(View.VISIBLE);

            if (role == FamilyRole.Creator) {
                binding.tvDelete.setText(String.format(getString(R.string.delete_family),
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
                binding.tvDelete.setOnClickListener(view -> showDeleteFamilyDialog(view));
            } else {
                binding.tvDelete.setText(String.format(getString(R.string.quit_family),
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
                binding.tvDelete.setOnClickListener(view -> showQuitFamilyDialog(view));
            }
        } else {
            binding.tvDelete.setText(String.format(getResources().getString(R.string.delete_from_somewhere),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
            binding.tvDelete.setOnClickListener(null);
            // On another parent's entry the removal button appears for a creator, or for an admin
            // viewing a normal member, so an admin cannot remove another admin or the creator.
            if ((role == FamilyRole.Creator ||
                (role == FamilyRole.Admin && parent.getRole() == FamilyRole.Normal))) {
                binding.tvDelete.setVisibility(View.VISIBLE);
                binding.tvDelete.setOnClickListener(view -> showRemoveParentDialog(view));
            } else {
                binding.tvDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the delete request for the intent's family. Success here only hides the loading
     * indicator and does not finish the activity; if the family later drops out of the observed
     * list, loadParentInfo finishes the screen.
     */
    private void deleteFamily(BaseActivity activity) {
        BaseApiRequest req = new BaseApiRequest();

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (req.isFinished()) {
                    activity.hideLoading();

                    // A retryCount of zero counts as success; any other value is passed to the
                    // hint dialog as the message to show.
                    if (req.retryCount != 0) {
                        DialogUtil.showHintDialog(activity, req.retryCount);
                    }
                }
            }
        };

        req.bindToActivity(activity, task);

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");

        AppManager.getInstance().getFamilyController().deleteFamily(req, familyId);
    }

    /**
     * Removes the intent's parent from the intent's family. On success the activity finishes; on
     * failure it stays open and shows a hint.
     */
    private void removeParentFromFamily() {
        BaseApiRequest req = new BaseApiRequest();

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();

                    if (req.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(J20ContactDetailActivity.this, req.retryCount);
                    }
                }
            }
        };

        req.bindToActivity(this, task);

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");

        AppManager.getInstance().getFamilyController().removeParentFromFamily(req, familyId, parentId);
    }

    /**
     * Role step of a save. When the requested admin flag already matches the viewed parent's role,
     * the step counts as done without a request. Otherwise setFamilyAdmin runs, and only a
     * successful reply decrements pendingSteps.
     */
    private void setParentAdmin(boolean admin) {
        if (admin && role == FamilyRole.Admin) {
            if (--pendingSteps <= 0) {
                finish();
            }

            return;
        }

        if (!admin && role == FamilyRole.Normal) {
            if (--pendingSteps <= 0) {
                finish();
            }

            return;
        }

        BaseApiRequest req = new BaseApiRequest();

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();

                    // On failure pendingSteps is left as it is, so the hint shows and the screen
                    // stays open.
                    if (req.retryCount == 0) {
                        if (--pendingSteps <= 0) {
                            finish();
                        }
                    } else {
                        DialogUtil.showHintDialog(J20ContactDetailActivity.this, req.retryCount);
                    }
                }
            }
        };

        req.bindToActivity(this, task);

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");

        AppManager.getInstance().getFamilyController().setFamilyAdmin(req, familyId, parentId, admin);
    }

    /**
     * Name step of a save. An unchanged name skips the request; in both cases a step left over
     * once this one is done hands over to setParentAdmin, which gets true only when Admin was
     * picked.
     */
    private void saveParentName() {
        String newName = binding.etNickname.getText().toString().trim();

        if (newName.equals(displayName)) {
            if (--pendingSteps <= 0) {
                finish();
            } else {
                setParentAdmin(myRole == FamilyRole.Admin);
            }

            return;
        }

        // A non-zero code from validateAccount is shown as a hint, and the save stops without
        // touching pendingSteps.
        int err = InputValidator.validateAccount(newName);

        if (err != 0) {
            DialogUtil.showHintDialog(this, err);
            return;
        }

        BaseApiRequest req = new BaseApiRequest();

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();

                    if (req.retryCount == 0) {
                        if (--pendingSteps <= 0) {
                            finish();
                        } else {
                            setParentAdmin(myRole == FamilyRole.Admin);
                        }
                    } else {
                        DialogUtil.showHintDialog(J20ContactDetailActivity.this, req.retryCount);
                    }
                }
            }
        };

        req.bindToActivity(this, task);

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");

        AppManager.getInstance().getFamilyController().updateParentNickname(req, familyId, parentId, newName);
    }

    /**
     * Offers Admin and Normal member, each item carrying the method that sets myRole and the
     * label; nothing is sent from here.
     */
    private void showRoleDialog() {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> actions = new ArrayList<>();

        actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.admin), this::setAdminRole));
        actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.normal_member), this::setNormalRole));

        new ListDialog.Builder(this)
            .setLayoutManager(new LinearLayoutManager(this))
            .setItemDecoration(new RecyclerViewListDecoration(this,
                LinearLayoutManager.VERTICAL, false, false))
            .setAdapter(new ListDialog.SimpleAdapter(actions))
            .show();
    }

    // Keeps the first three characters visible and masks up to four of the following ones.
    private static String maskName(String name) {
        // Null and empty input are returned unchanged.
        if ((name == null) || (name.length() == 0)) {
            return name;
        }

        int len = name.length();

        // Short inputs keep only the first character: one character becomes "*", two become the
        // first plus "*", and three keep the first and last around one "*".
        if (len == 1) {
            return "*";
        }

        if (len == 2) {
            return name.substring(0, 1) + "*";
        }

        if (len == 3) {
            return (name.substring(0, 1) + "*" + name.substring(2));
        }

        // From four characters on, indexes 3 to 6 are masked and the rest is kept. "abcdefghij"
        // gives prefix "abc", four asterisks and the text from index 7, "hij", so "abc****hij".
        // "abcde" gives mid 2, two asterisks and no postfix, so "abc**".
        String prefix = name.substring(0, 3);
        int mid = len - 3;
        int asteriskCount = Math.min(4, mid);
        String postfix = "";

        if (mid > 4) {
            postfix = name.substring(7);
        }

        StringBuilder asstrr = new StringBuilder();

        for (int j = 0; j < asteriskCount; j++) {
            asstrr.append("*");
        }

        return (prefix + asstrr.toString() + postfix);
    }

    /**
     * LiveData passes the current list once the activity is started, and each later change, to
     * onFamilyChanged.
     */
    private void observeFamilies() {
        LiveData<List<FamilyDetail>> families = AppManager.getInstance().getFamilyController().getFamilyListLiveData();
        families.observe(this, (data) -> onFamilyChanged(data));
    }

    private void initData() {
        setToolbarTitleRes(R.string.parent_info);
        loadParentInfo();
    }

    /**
     * Reloads only when no save is pending. The picked role is cleared first, so the reloaded
     * screen starts with no pending role change.
     */
    private void onFamilyChanged(List<FamilyDetail> families) {
        if (pendingSteps <= 0) {
            myRole = FamilyRole.None;
            loadParentInfo();
        }
    }

    private void clearName(View view) {
        binding.etNickname.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityJ20ContactDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The first load runs before the observer is registered, so the observer's first delivery
        // runs loadParentInfo a second time.
        initData();
        onSkinChanged();

        observeFamilies();
    }

    @Override
    protected void onSkinChanged() {
        // Reapplies theme colours and images, looked up by resource name, to the titles, fields,
        // icons and delete button.
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvNicknameTitle)
            .setTextColorByName("text_color_10");

        ViewStyles.textBuilder(binding.tvPhoneTitle)
            .setTextColorByName("text_color_10");

        ViewStyles.textBuilder(binding.tvPhone)
            .setTextColorByName("text_color_11")
            .setRoundedFillColor("color_8", R.dimen.size_23);

        ViewStyles.textBuilder(binding.tvRoleTitle)
            .setTextColorByName("text_color_10");

        ViewStyles.textBuilder(binding.tvRole)
            .setTextColorByName("text_color_3")
            .setRoundedFillColor("color_8", R.dimen.size_23);

        ViewStyles.textBuilder(binding.etNickname)
            .setTextColorByName("text_color_3")
            .setHintColor("text_color_5")
            .setRoundedFillColor("color_8", R.dimen.size_23);

        ViewStyles.imageBuilder(binding.ivClear)
            .loadImage("ic_fork_grey");

        ViewStyles.imageBuilder(binding.ivRoleArrow)
            .loadImage("ic_right_arrow_large");

        ViewStyles.textBuilder(binding.tvDelete)
            .setTextColorByName("text_color_8")
            .setBorderBackground(-1, R.dimen.size_22_dot_5,
                true, true, true, true, R.dimen.size_1,
                AppManager.getInstance().getDataManager().getColor("color_19"))
            .apply();
    }
}
