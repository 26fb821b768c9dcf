/*
 * Binds the item_device_function_main layout. It holds a current-account block (name, role, user
 * and device texts with their counts, plus an icon, a background and an arrow), two more account
 * slots that each have an icon, a background and a layout, a more image, an accounts layout and a
 * RecyclerView of devices. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves nineteen child ids in a fixed order and constructs the binding only when all of
 * them are found; otherwise it throws with the name of the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemDeviceFunctionMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The account1 and account2 groups each have an ImageView icon, an EnhancedImageView
     * background and a ConstraintLayout, and every one of these is bound by its own id.
     */
    @NonNull
    public final ImageView account1Icon;

    @NonNull
    public final EnhancedImageView account1IconBg;

    @NonNull
    public final ConstraintLayout account1Layout;

    @NonNull
    public final ImageView account2Icon;

    @NonNull
    public final EnhancedImageView account2IconBg;

    @NonNull
    public final ConstraintLayout account2Layout;

    @NonNull
    public final ConstraintLayout accountsLayout;

    @NonNull
    public final ImageView accountMore;

    /**
     * The current-account texts come in pairs of ids (device with device_count, user with
     * user_count), and each id is a separate TextView.
     */
    @NonNull
    public final TextView currentAccountDevice;

    @NonNull
    public final TextView currentAccountDeviceCount;

    @NonNull
    public final ImageView currentAccountArrow;

    /**
     * This background, like the two account backgrounds, is typed as the project's
     * EnhancedImageView. A view found under its id that has another class fails with
     * ClassCastException when bind assigns it.
     */
    @NonNull
    public final EnhancedImageView currentAccountBg;

    @NonNull
    public final ConstraintLayout currentAccountLayout;

    @NonNull
    public final TextView currentAccountName;

    @NonNull
    public final TextView currentAccountRole;

    @NonNull
    public final TextView currentAccountUser;

    @NonNull
    public final TextView currentAccountUserCount;

    @NonNull
    public final ImageView currentAccountIcon;

    /**
     * Only the RecyclerView itself is bound here. Its adapter and layout manager are not set in
     * this class.
     */
    @NonNull
    public final RecyclerView devices;

    /**
     * The parameters follow field order, not bind's lookup order, so the call at the end of bind
     * has to match this signature position by position. Six parameters are TextViews and five are
     * plain ImageViews, so swapping two of the same type would still compile and would silently
     * put the wrong view in a field.
     */
    private ItemDeviceFunctionMainBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView account1Icon, @NonNull EnhancedImageView account1IconBg,
            @NonNull ConstraintLayout account1Layout, @NonNull ImageView account2Icon,
            @NonNull EnhancedImageView account2IconBg, @NonNull ConstraintLayout account2Layout,
            @NonNull ConstraintLayout accountsLayout, @NonNull ImageView accountMore,
            @NonNull TextView currentAccountDevice, @NonNull TextView currentAccountDeviceCount,
            @NonNull ImageView currentAccountArrow, @NonNull EnhancedImageView currentAccountBg,
            @NonNull ConstraintLayout currentAccountLayout, @NonNull TextView currentAccountName,
            @NonNull TextView currentAccountRole, @NonNull TextView currentAccountUser,
            @NonNull TextView currentAccountUserCount, @NonNull ImageView currentAccountIcon,
            @NonNull RecyclerView devices) {
        this.root = constraintLayout;
        this.account1Icon = account1Icon;
        this.account1IconBg = account1IconBg;
        this.account1Layout = account1Layout;
        this.account2Icon = account2Icon;
        this.account2IconBg = account2IconBg;
        this.account2Layout = account2Layout;
        this.accountsLayout = accountsLayout;
        this.accountMore = accountMore;
        this.currentAccountDevice = currentAccountDevice;
        this.currentAccountDeviceCount = currentAccountDeviceCount;
        this.currentAccountArrow = currentAccountArrow;
        this.currentAccountBg = currentAccountBg;
        this.currentAccountLayout = currentAccountLayout;
        this.currentAccountName = currentAccountName;
        this.currentAccountRole = currentAccountRole;
        this.currentAccountUser = currentAccountUser;
        this.currentAccountUserCount = currentAccountUserCount;
        this.currentAccountIcon = currentAccountIcon;
        this.devices = devices;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDeviceFunctionMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching happens by hand below.
        // attachToParent set to true therefore needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_device_function_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionMainBinding bind(@NonNull View rootView) {
        // The first view that cannot be found is reported by its resource name.
        int id;
        // Each null lookup breaks out of this block, leaving id at the id that failed, so the code
        // after the block knows which view to report. The constructor call at the end of the block
        // is reached only when none of the nineteen lookups broke out.
        missingId: {
            id = R.id.iv_account1_icon;
            ImageView account1Icon = ViewBindings.findChildViewById(rootView, id);
            if (account1Icon == null) {
                break missingId;
            }

            // The generic findChildViewById is inferred as EnhancedImageView here, so a type
            // mismatch shows up as a ClassCastException at this assignment, not as null.
            id = R.id.iv_account1_icon_bg;
            EnhancedImageView account1IconBg = ViewBindings.findChildViewById(rootView, id);
            if (account1IconBg == null) {
                break missingId;
            }

            id = R.id.iv_account2_icon;
            ImageView account2Icon = ViewBindings.findChildViewById(rootView, id);
            if (account2Icon == null) {
                break missingId;
            }

            id = R.id.iv_account2_icon_bg;
            EnhancedImageView account2IconBg = ViewBindings.findChildViewById(rootView, id);
            if (account2IconBg == null) {
                break missingId;
            }

            id = R.id.iv_account_more;
            ImageView accountMore = ViewBindings.findChildViewById(rootView, id);
            if (accountMore == null) {
                break missingId;
            }

            id = R.id.iv_current_account_arrow;
            ImageView currentAccountArrow = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountArrow == null) {
                break missingId;
            }

            id = R.id.iv_current_account_bg;
            EnhancedImageView currentAccountBg = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountBg == null) {
                break missingId;
            }

            id = R.id.iv_current_account_icon;
            ImageView currentAccountIcon = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountIcon == null) {
                break missingId;
            }

            // The lookups run in id-name order (iv_, then layout_, rv_ and tv_), and this order
            // only decides which missing view gets reported. If layout_account2 and
            // tv_current_account_name are both absent, the exception names layout_account2,
            // because it is looked up first.
            id = R.id.layout_account1;
            ConstraintLayout account1Layout = ViewBindings.findChildViewById(rootView, id);
            if (account1Layout == null) {
                break missingId;
            }

            id = R.id.layout_account2;
            ConstraintLayout account2Layout = ViewBindings.findChildViewById(rootView, id);
            if (account2Layout == null) {
                break missingId;
            }

            id = R.id.layout_accounts;
            ConstraintLayout accountsLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountsLayout == null) {
                break missingId;
            }

            id = R.id.layout_current_account;
            ConstraintLayout currentAccountLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountLayout == null) {
                break missingId;
            }

            // The device list is looked up among the root's descendants like the other views, so
            // it must sit somewhere inside this layout.
            id = R.id.rv_devices;
            RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
            if (devices == null) {
                break missingId;
            }

            id = R.id.tv_current_account_device;
            TextView currentAccountDevice = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountDevice == null) {
                break missingId;
            }

            id = R.id.tv_current_account_device_count;
            TextView currentAccountDeviceCount = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountDeviceCount == null) {
                break missingId;
            }

            id = R.id.tv_current_account_name;
            TextView currentAccountName = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountName == null) {
                break missingId;
            }

            id = R.id.tv_current_account_role;
            TextView currentAccountRole = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountRole == null) {
                break missingId;
            }

            id = R.id.tv_current_account_user;
            TextView currentAccountUser = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountUser == null) {
                break missingId;
            }

            id = R.id.tv_current_account_user_count;
            TextView currentAccountUserCount = ViewBindings.findChildViewById(rootView, id);
            if (currentAccountUserCount == null) {
                break missingId;
            }

            // The arguments are listed in the constructor's order, so currentAccountIcon comes
            // near the end even though it was looked up eighth. The cast requires the root to be a
            // ConstraintLayout.
            return new ItemDeviceFunctionMainBinding((ConstraintLayout) rootView, account1Icon,
                    account1IconBg, account1Layout, account2Icon, account2IconBg, account2Layout,
                    accountsLayout, accountMore, currentAccountDevice, currentAccountDeviceCount,
                    currentAccountArrow, currentAccountBg, currentAccountLayout,
                    currentAccountName, currentAccountRole, currentAccountUser,
                    currentAccountUserCount, currentAccountIcon, devices);
        }
        // The id left over from the failed lookup is turned into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
