/*
 * Lets the user find a parent account by phone or email for the family group passed in the
 * launching intent, then continue the invitation on a detail screen. The toolbar search validates
 * the input and sends a query through the user controller. When the bound request finishes with
 * code 0, the screen shows the found parent's name and avatar. Tapping that result opens
 * FamilyInviteParentInfoActivity, and an OK result from it closes this screen. The contacts row
 * asks for READ_CONTACTS, falling back to a rationale or settings dialog when denied, then opens a
 * contact picker whose returned phone is searched at once.
 */
package com.telbetia.sr.mobile.ui.family;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ErrorMessages;

/**
 * Activity to invite parent for group
 */
public class FamilyInviteActivity extends BaseActivity
{

    /**
     * These request codes tell apart the two startActivityForResult calls in onActivityResult and
     * the contacts permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CONTACTS = 12;

    private static final int REQUEST_CODE_PARENT_INFO = 11;

    private static final int PERMISSION_REQUEST_CODE = 100;

    private FamilyDetail familyInfo;

    private EditText searchInput;

    private FrameLayout parentContainer;

    private ImageView parentAvatar;

    private TextView parentNameView;

    private TextView familyNameView;

    /**
     * This is set only by a successful search, which is also the only path that makes the result
     * row visible; that row's click passes this value on.
     */
    private FamilyParent parentInfo;

    private LinearLayout contactsLayout;

    private ConfirmDialog settingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite);
        // onSkinChanged styles the view fields assigned in initViews, so initViews must run first.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each lazily created dialog is dismissed if it is still showing, and its field is
        // cleared.
        if (null != contactsPermissionDialog && contactsPermissionDialog.isShowing())
        {
            contactsPermissionDialog.dismiss();
            contactsPermissionDialog = null;
        }
        if(null != permissionHintDialog)
        {
            if (permissionHintDialog.isShowing()) permissionHintDialog.dismiss();
            permissionHintDialog = null;
        }
        if(null != settingsDialog)
        {
            if (settingsDialog.isShowing()) settingsDialog.dismiss();
            settingsDialog = null;
        }
    }

    private void initViews()
    {
        // The family detail is required: its type and group name are used right away, so the
        // launching intent must carry it under this key.
        familyInfo = getIntent().getParcelableExtra("INTENT_KEY_FAMILY_INFO");
        setToolbarTitle2(
                String.format(getString(R.string.group_invite), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
        setToolbarEndAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchParent();
            }
        }, R.string.search);
        familyNameView = ((TextView) findViewById(R.id.tv_family_name));
        familyNameView.setText(familyInfo.getGroupName());
        searchInput = ((EditText) findViewById(R.id.et_search));
        parentContainer = ((FrameLayout) findViewById(R.id.fl_parent));
        parentAvatar = ((ImageView) findViewById(R.id.iv_icon));
        parentNameView = ((TextView) findViewById(R.id.tv_parent_name));

        // The result row forwards both the family and the found parent. A RESULT_OK reply is
        // handled in onActivityResult by finishing this screen.
        parentContainer.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FamilyInviteActivity.this,
                    FamilyInviteParentInfoActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_INFO", familyInfo);
                intent.putExtra("INTENT_KEY_PARENT_INFO", parentInfo);
                startActivityForResult(intent, REQUEST_CODE_PARENT_INFO);
            }
        });
        contactsLayout = (LinearLayout) findViewById(R.id.ll_contacts);
        contactsLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // When the permission is already granted, the picker opens directly; otherwise the
                // request flow ends in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(FamilyInviteActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                    openContacts();
                }
                else
                {
                    requestContactsPermission();
                }
            }
        });
        // A system setting can hide the contacts entry entirely, which leaves search by typing as
        // the only input.
        if (AppManager.getInstance().getDeviceController().getSystemSettings().isContactsDisabled())
        {
            contactsLayout.setVisibility(View.GONE);
        }
    }

    private void openContacts()
    {
        Intent intent = new Intent(FamilyInviteActivity.this, FamilyContactsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONTACTS);
    }

    private PermissionNoticeDialog contactsPermissionDialog;

    /**
     * Dynamic application authority: read address book
     */
    private void requestContactsPermission()
    {
        // The notice dialog is created once and kept in the field. On later calls it is shown
        // again if it is not already visible.
        if (null == contactsPermissionDialog)
        {
            PermissionNoticeDialog.Builder builder = new PermissionNoticeDialog.Builder(
                    FamilyInviteActivity.this);
            builder.setTitle(String.format(getString(R.string.permission_notice),
                    getString(R.string.read_contacts)));
            builder.setMessageRes(R.string.permission_contracts_notice);
            // The notice is not cancelable, so it closes only through code: a granted result, a
            // button on the rationale or settings dialog, or onDestroy.
            builder.setCancelable(false);
            contactsPermissionDialog = builder.create();
        }
        else if (!contactsPermissionDialog.isShowing())
        {
            contactsPermissionDialog.show();
        }
        // The system request is issued on every call, whatever the notice dialog's state.
        ActivityCompat.requestPermissions(FamilyInviteActivity.this,
                new String[] { Manifest.permission.READ_CONTACTS }, PERMISSION_REQUEST_CODE);
    }

    /**
     * Dialog explaining why the permission is needed
     */
    private ConfirmDialog permissionHintDialog;

    private void searchParent()
    {
        String phoneOrEmail = searchInput.getText().toString();
        // validateAddress returns 0 for accepted input; any other code is shown as a hint, and no
        // request is sent.
        int errCode = InputValidator.validateAddress(phoneOrEmail);
        if(errCode != 0)
        {
            DialogUtil.showHintDialog(this, errCode);
            return;
        }
        final BaseApiRequest baseRequest = new BaseApiRequest();
        // doWork shows loading while the request state is Getting and hides it once the request is
        // finished. The request's retryCount is then read as the outcome code.
        baseRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (baseRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (baseRequest.isFinished())
                {
                    hideLoading();
                    // request success
                    if (baseRequest.retryCount == 0)
                    {
                        // On code 0 the parent is read from the request extras under parent_info.
                        // The result row is revealed and filled, and parentInfo is stored for the
                        // row's click.
                        parentInfo = (FamilyParent) baseRequest.extras
                            .get("parent_info");
                        if (parentContainer.getVisibility() != View.VISIBLE)
                            parentContainer.setVisibility(View.VISIBLE);
                        parentNameView.setText(parentInfo.getNickname());
                        // The avatar loads as a bitmap with a placeholder shown meanwhile and is
                        // cropped to a circle.
                        Glide.with(FamilyInviteActivity.this).asBitmap().load(
                            parentInfo.getIconUrl()).placeholder(
                            R.drawable.common_ic_headimage_placeholder).transform(
                            new CircleCrop()).into(parentAvatar);
                    }
                    else if(baseRequest.retryCount == 2009)
                    {
                        // Code 2009 is reported with the same message as a malformed phone or
                        // email, while other codes are passed to the hint dialog as they are.
                        DialogUtil.showHintDialog(FamilyInviteActivity.this, ErrorMessages.CODE_PHONE_EMAIL_FORMAT);
                    }
                    else
                    {
                        // request failed
                        DialogUtil.showHintDialog(FamilyInviteActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        // The query is sent only after the callback has been bound to the request.
        AppManager.getInstance().getUserController().requestQueryParent(baseRequest,
                phoneOrEmail);
    }

    /**
     * Show system setting dialog, guide setting permission when user checked
     * not remained
     */
    private void showSettingsDialog(final String permission)
    {
        // Only WRITE_EXTERNAL_STORAGE maps to a display name here; any other permission leaves the
        // name empty in the formatted message.
        String permissionName = "";
        switch (permission)
        {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
        }
        // The dialog and its message are built on the first call only, so later calls reuse that
        // first text whatever permission they pass.
        if (settingsDialog == null)
        {
            final ConfirmDialog.ConfirmDialogBuilder builder =
                new ConfirmDialog.ConfirmDialogBuilder(this);
            settingsDialog = builder.setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                .setPositiveButton(R.string.go_setting, this::openAppSettings)
                .setNegativeButton(R.string.cancel, this::dismissSettingsDialog)
                .create();
        }
        settingsDialog.show();
    }

    private void openAppSettings(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Both settings-dialog buttons also close the contacts notice, because it cannot be
        // cancelled by the user.
        if (contactsPermissionDialog != null && contactsPermissionDialog.isShowing())
        {
            contactsPermissionDialog.dismiss();
        }
        try
        {
            // Opens this app's details page in system settings by addressing it with a package:
            // URI built from the package name.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
        catch (Exception e)
        {
            // the settings page could not be opened; nothing else to do
        }
    }

    private void dismissSettingsDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (contactsPermissionDialog != null && contactsPermissionDialog.isShowing())
        {
            contactsPermissionDialog.dismiss();
        }
    }

    /**
     * Show to the user the permission should be granted.
     */
    private void showPermissionRationale()
    {
        // The rationale dialog follows the same pattern: it is built once and reused.
        if (permissionHintDialog == null)
        {
            final ConfirmDialog.ConfirmDialogBuilder builder =
                new ConfirmDialog.ConfirmDialogBuilder(this);
            permissionHintDialog = builder.setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onPermissionConfirmed)
                .setNegativeButton(R.string.cancel, this::dismissPermissionDialog)
                .create();
        }
        permissionHintDialog.show();
    }

    private void onPermissionConfirmed(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Confirming the rationale repeats the whole request through requestContactsPermission,
        // notice dialog included.
        requestContactsPermission();
    }

    private void dismissPermissionDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (contactsPermissionDialog != null && contactsPermissionDialog.isShowing())
        {
            contactsPermissionDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CODE_PARENT_INFO:
                if(resultCode == RESULT_OK)
                {
                    // A confirmed invitation on the parent info screen closes this screen as well.
                    finish();
                }
                break;
            case REQUEST_CODE_CONTACTS:
                if (resultCode == RESULT_OK)
                {
                    // The picker returns the chosen number under phone. It is put in the input
                    // with the cursor at the end and searched immediately, using the same
                    // validation as the toolbar action.
                    String phone = data.getStringExtra("phone");
                    searchInput.setText(phone);
                    searchInput.setSelection(searchInput.length());
                    searchParent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_CODE)
        {
            // grantResults can be empty when the request is interrupted, which counts as not
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                openContacts();
                if (contactsPermissionDialog != null && contactsPermissionDialog.isShowing())
                {
                    contactsPermissionDialog.dismiss();
                }
            }
            // the user first be asked about the permission again
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
            {
                // This branch is reached after a plain denial. Confirming the rationale asks
                // again, and cancelling closes the notice dialog.
                showPermissionRationale();
            }
            // "never ask again" got selected or device policy prohibits the app from
            // having that permission.then user can to revise it.
            else
            {
                // Show System Setting Dialog
                showSettingsDialog(permissions[0]);
            }
        }
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        // Every themed view is restyled from skin keys, so this method can be rerun after a theme
        // change as well as after initViews.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        // Set background color of the divider view for specified color theme
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0),
                "color_line_1");

        // Set background color of the first divider view for specified color theme.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1),
                "color_line_1");

        // Set background color of the second divider view for specified color theme.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2),
                "color_line_1");

        // Set background color of the text container for specified color theme
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_intro), "color_cell_1");

        // Set style of the introduction text view
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_intro),
                "text_size_section_2", "text_color_section_2");

        // Set style of the text view for holding the tag of family group's
        // name in specified color theme
        ViewStyles.setTextColorAndSize(familyNameView,
                "text_size_section_2", "text_color_2");

        // Set background color of the content container for specified color theme.
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");

        // Set style of the edit text input
        ViewStyles.setTextAppearance(searchInput, "text_size_input_1",
                "text_color_input_2", "text_color_input_1", "color_input_1",
                "radius_input_1", "color_line_4");

        // Set background color of the search result view for specified color theme
        ViewStyles.setSolidTintBackground(parentContainer, "color_cell_1");

        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_icon_decoration),
                "ic_icon_decoration");

        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_arrow),
                "ic_right_arrow");

        ViewStyles.setTextColorAndSize(parentNameView, "text_size_cell_3",
                "text_color_cell_1");

        // The arrow resource is applied as a background image to iv_right_arrow but as the image
        // source to iv_arrow.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.iv_right_arrow),
                "ic_right_arrow");

        // Set icon view for specified theme.
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_icon_contacts),
                "ic_contact_friend");

        // Set background color of the divider view for specified color theme
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider),
                "color_line_1");

        // Set background color of the contacts entry for specified color theme
        ViewStyles.setSolidTintBackground(contactsLayout, "color_cell_1");

        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_icon_decoration_contacts),
                "ic_icon_decoration");


        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_title),
                "text_size_cell_3", "text_color_cell_1");

        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_subtitle),
                "text_size_cell_5", "text_color_cell_2");
    }
}
