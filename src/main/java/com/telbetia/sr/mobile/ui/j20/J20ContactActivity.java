/*
 * Shows the family contact list for the family whose id arrives in the launching intent, and lets
 * the user open a contact's details or add a contact. onCreate inflates the binding, fills the
 * adapter from the family's locally held detail, applies the skin, observes the family list
 * LiveData and then asks the family controller to fetch families again. Each emission of that
 * LiveData looks the family up again by id and rebuilds the adapter's rows, and the activity
 * finishes whenever that family can no longer be found. The adapter flattens the members into one
 * list of rows in a fixed order: the creator, then admins under a title, then normal members under
 * a title, with spacer and divider marker rows between the groups.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.databinding.ActivityJ20ContactBinding;
import com.telbetia.sr.mobile.databinding.ItemContractInfoItemContentBinding;
import com.telbetia.sr.mobile.databinding.ItemContractInfoItemTitleBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情联系人
 */
public class J20ContactActivity extends BaseActivity {
    private ActivityJ20ContactBinding binding;

    /**
     * Read from the intent in setupViews and passed on to the add-contact and contact-detail
     * screens, so it holds null until setupViews has run.
     */
    private String familyId;

    /**
     * Created with the field so setupViews can load items into it before it is attached to the
     * RecyclerView.
     */
    private Adapter adapter = new Adapter();

    /**
     * 手机号中间四个隐藏, 比如 186xxxxxxxx, 结果就是 186****xxxx
     */
    private static String maskMiddleChars(String phone) {
        // Null and empty input are returned unchanged, so callers may pass a missing phone
        // straight through.
        if(phone == null || phone.length() == 0) {
            return phone;
        }

        int len = phone.length();

        if(len == 1) {
            return "*";
        } else if(len == 2) {
            return phone.substring(0, 1) + "*";
        } else if(len == 3) {
            return phone.substring(0, 1) + "*" + phone.substring(2);
        }

        String startStr = phone.substring(0, 3);
        String endStr = "";

        int middleNum = phone.length() - startStr.length();

        int maskNum = Math.min(4, middleNum);

        // Only when more than four characters follow the prefix is there a tail, which starts at
        // index 7, just past the three kept and four masked characters.
        if(middleNum > 4) {
            endStr = phone.substring(7);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<maskNum;i++) {
            stringBuilder.append("*");
        }

        return startStr + stringBuilder.toString() + endStr;
    }

    private void observeContactList() {

        // The emitted list itself is not used; refreshContacts reads the family again from the
        // controller.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, list -> {
            refreshContacts(list);
        });
    }

    private void setupViews() {

        // The lookup uses the controller's cached families, so the family must already be known
        // locally when this screen opens.
        familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");

        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);

        // An unknown id closes the screen before the toolbar and list are set up.
        if(familyDetail == null) {

            finish();

            return;
        }

        this.setToolbarTitleRes(R.string.read_contacts);

        this.setRightIconAction((View v) -> openAddContact(v), "ic_topbar_plus");

        adapter.updateItems(familyDetail.getParents());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the rows from the current family detail and redraws every row, or closes the screen
     * if the family has disappeared, for example after it was removed.
     */
    private void refreshContacts(List list) {

        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));

        if(familyDetail == null) {

            finish();

        } else {

            adapter.updateItems(familyDetail.getParents());

            adapter.notifyDataSetChanged();
        }
    }

    private void openAddContact(View v) {

        Intent intent = new Intent(v.getContext(), J20AddContactActivity.class);

        intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);

        v.getContext().startActivity(intent);
    }

    /**
     * Runs a fresh family fetch through the family controller and ties the request's progress to
     * this activity, which pushes the new data through the LiveData observed in
     * observeContactList.
     */
    private void requestContacts() {

        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {

                // The pending task shows the loading indicator while the request is in the Getting
                // state and hides it once the request has finished.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {

                    showLoading();

                } else if (apiRequest.isFinished()) {

                    hideLoading();

                    int errorRes = apiRequest.retryCount;

                    // A nonzero value is passed to the hint dialog as its message resource, and
                    // zero shows nothing.
                    if (errorRes != 0) {

                        DialogUtil.showHintDialog(J20ContactActivity.this, errorRes);
                    }
                }
            }
        });

        AppManager.getInstance().getFamilyController().fetchFamilies(apiRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setupViews and onSkinChanged, because both reach views
        // through it.
        binding = ActivityJ20ContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();

        // Applied after setupViews so the adapter is attached when onSkinChanged asks it to
        // redraw.
        onSkinChanged();

        observeContactList();

        requestContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Redraws all rows after filling the background, because each bind calls updateSkin and so
        // restyles recycled holders with the current skin.
        ViewStyles.viewGroupBuilder(binding.contentLayout).setFillColor("color_4");

        adapter.notifyDataSetChanged();
    }

    /**
     * Rows are held in one list of mixed objects: a FamilyParent is a member row whose view type
     * follows its role, and an Integer is a marker row whose value is itself the view type.
     */
    public class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_CREATOR = 0;

        private static final int TYPE_TITLE_ADMIN = 1;

        private static final int TYPE_ADMIN = 2;

        private static final int TYPE_TITLE_NORMAL = 3;

        private static final int TYPE_NORMAL = 4;

        private static final int TYPE_DIVIDER = 5;

        private static final int TYPE_SPACE = 6;

        private ArrayList<Object> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The three member types share one holder and the two title types share another.
            // Divider rows and any unknown type get a 10-unit spacer, and TYPE_SPACE gets a
            // 16-unit white spacer.
            switch (viewType) {

                case TYPE_CREATOR:
                case TYPE_ADMIN:
                case TYPE_NORMAL:
                    return new ContentViewHolder(parent);

                case TYPE_TITLE_ADMIN:
                case TYPE_TITLE_NORMAL:
                    return new TitleViewHolder(parent);

                case TYPE_SPACE:
                    return new WhiteSpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_16));

                case TYPE_DIVIDER:
                default:
                    return new SpaceViewHolder(parent, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_10));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {

            // Runs before binding data so a recycled holder picks up the current skin.
            holder.updateSkin();

            switch (getItemViewType(position)) {

                case TYPE_CREATOR:
                case TYPE_ADMIN:
                case TYPE_NORMAL:

                    ContentViewHolder contentViewHolder = (ContentViewHolder)holder;

                    FamilyParent item = (FamilyParent)items.get(position);

                    // A nickname set within the family takes precedence over the account nickname.
                    if(!TextUtils.isEmpty(item.getNicknameInFamily())) {

                        contentViewHolder.binding.tvItemTitle.setText(item.getNicknameInFamily());

                    } else {

                        contentViewHolder.binding.tvItemTitle.setText(item.getNickname());
                    }

                    contentViewHolder.binding.tvItemSubtitle.setText(J20ContactActivity.maskMiddleChars(item.getPhone()));

                    // Every branch sets the role icon's visibility and the row background, because
                    // recycled holders keep whatever an earlier bind left behind. The creator row
                    // alone gets a 16-unit rounded background, since it stands alone in its group.
                    switch(item.getRole()) {

                        case Creator:

                            contentViewHolder.binding.ivItemRole.setVisibility(View.VISIBLE);

                            ViewStyles.imageBuilder(contentViewHolder.binding.ivItemRole).loadImage("ic_family_creator");

                            ViewStyles.viewBuilder(contentViewHolder.itemView).setRoundedColor(-1, R.dimen.size_16);

                            break;

                        case Admin:

                            contentViewHolder.binding.ivItemRole.setVisibility(View.VISIBLE);

                            ViewStyles.imageBuilder(contentViewHolder.binding.ivItemRole).loadImage("ic_family_admin");

                            ViewStyles.viewBuilder(contentViewHolder.itemView).setRoundedColor(-1, R.dimen.size_0);

                            break;

                        default:

                            contentViewHolder.binding.ivItemRole.setVisibility(View.GONE);

                            ViewStyles.viewBuilder(contentViewHolder.itemView).setRoundedColor(-1, R.dimen.size_0);

                            break;
                    }

                    // Compares the signed-in user's parent id with the member's to show the "me"
                    // badge.
                    boolean isOwner = CommonUtils.isEqualSafe(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), item.getParentId());

                    contentViewHolder.binding.clItemMe.setVisibility(isOwner ? View.VISIBLE : View.GONE);

                    Glide.with(contentViewHolder.binding.ivItemIcon).asBitmap()
                            .load(item.getIconUrl())
                            .placeholder(R.drawable.common_ic_headimage_placeholder)
                            .transform(new CircleCrop())
                            .into(contentViewHolder.binding.ivItemIcon);

                    // The listener is set again on every bind so it captures this position's
                    // member and not an earlier one.
                    contentViewHolder.itemView.setOnClickListener((View v) -> {
                        openDetail(item, v);
                    });

                    break;

                case TYPE_TITLE_ADMIN:

                    TitleViewHolder titleAdminViewHolder = (TitleViewHolder)holder;

                    titleAdminViewHolder.binding.tvItemTitle.setText(R.string.admin);

                    titleAdminViewHolder.binding.tvItemSubtitle.setText(R.string.admin_auth_desc);

                    break;

                case TYPE_TITLE_NORMAL:

                    TitleViewHolder titleNormalViewHolder = (TitleViewHolder)holder;

                    titleNormalViewHolder.binding.tvItemTitle.setText(R.string.normal_member);

                    titleNormalViewHolder.binding.tvItemSubtitle.setText(R.string.normal_member_auth_desc);

                    break;

                case TYPE_SPACE:

                case TYPE_DIVIDER:

                default:

                    break;
            }
        }

        private void openDetail(FamilyParent contact, View v) {

            Intent intent = new Intent(v.getContext(), J20ContactDetailActivity.class);

            intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);

            intent.putExtra("INTENT_KEY_PARENT_ID", contact.getParentId());

            v.getContext().startActivity(intent);
        }

        /**
         * Builds the rows in this order: creator and divider; admin title, admins, space and
         * divider; normal title, normal members, space and divider. A group with no members adds
         * no rows, e.g. one creator and two admins give seven rows. Callers must call
         * notifyDataSetChanged afterwards.
         */
        public void updateItems(ArrayList<FamilyParent> parents) {

            if(items == null) {

                items = new ArrayList<>();

            } else if(!items.isEmpty()) {

                items.clear();
            }

            FamilyParent creator = null;

            ArrayList<FamilyParent> admins = new ArrayList<>();

            ArrayList<FamilyParent> normalUsers = new ArrayList<>();

            // If several members are creators, the last one seen is kept. A member whose role
            // matches none of the three checks gets no row.
            for(FamilyParent parent : parents) {

                if(parent.getRole() == FamilyRole.Creator) {

                    creator = parent;

                } else if(parent.getRole() == FamilyRole.Admin) {

                    // The signed-in user is moved to the top of their group, while the others keep
                    // their incoming order.
                    if (CommonUtils.isEqualSafe(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), parent.getParentId())) {
                        admins.add(0, parent);
                    } else {
                        admins.add(parent);
                    }

                } else if(parent.getRole() == FamilyRole.Normal){

                    if (CommonUtils.isEqualSafe(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), parent.getParentId())) {
                        normalUsers.add(0, parent);
                    } else {
                        normalUsers.add(parent);
                    }
                }
            }

            if(creator != null) {

                items.add(creator);

                items.add(TYPE_DIVIDER);
            }

            if(!admins.isEmpty()) {

                items.add(TYPE_TITLE_ADMIN);

                items.addAll(admins);

                items.add(TYPE_SPACE);

                items.add(TYPE_DIVIDER);
            }

            if(!normalUsers.isEmpty()) {

                items.add(TYPE_TITLE_NORMAL);

                items.addAll(normalUsers);

                items.add(TYPE_SPACE);

                items.add(TYPE_DIVIDER);
            }
        }

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Marker rows return their stored Integer directly. Any other object type falls back
            // to a divider.
            Object item = items.get(position);

            if (item instanceof Integer) {

                return (Integer)item;

            } else if (item instanceof FamilyParent) {

                FamilyParent parent = (FamilyParent)item;

                switch (parent.getRole()) {

                    case Creator:

                        return TYPE_CREATOR;

                    case Admin:

                        return TYPE_ADMIN;

                    case Normal:

                    default:

                        return TYPE_NORMAL;
                }
            }

            return TYPE_DIVIDER;
        }

        public final class ContentViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemContractInfoItemContentBinding binding;

            public ContentViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_contract_info_item_content);

                binding = ItemContractInfoItemContentBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {

                ViewStyles.textBuilder(binding.tvItemTitle).setTextColorByName("text_color_3");

                ViewStyles.textBuilder(binding.tvItemSubtitle).setTextColorByName("text_color_5");

                ViewStyles.imageBuilder(binding.ivItemArrow).loadImage("ic_right_arrow_large");

                // The "me" badge uses fixed colours rather than skin colours, so it looks the same
                // under every skin.
                ViewStyles.textBuilder(binding.tvItemMe).setTextColor(Color.parseColor("#63BBFF")).setRoundedColor(Color.parseColor("#EDF6FF"), R.dimen.size_18);
            }
        }

        public final class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemContractInfoItemTitleBinding binding;

            public TitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_contract_info_item_title);

                binding = ItemContractInfoItemTitleBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {

                ViewStyles.textBuilder(binding.tvItemTitle).setTextColorByName("text_color_3");

                ViewStyles.textBuilder(binding.tvItemSubtitle).setTextColorByName("text_color_5");

                // This call sets the first pair of corner flags. WhiteSpaceViewHolder sets the
                // opposite pair, so a section's title row and its trailing space row style its top
                // and bottom ends as a matching pair.
                ViewStyles.viewBuilder(itemView).setBorderBackground(-1, R.dimen.size_16, true, true, false, false, R.dimen.size_0, 0);
            }
        }

        /**
         * Placed after each member group, this spacer carries the group's closing background,
         * unlike the plain divider spacer.
         */
        public class WhiteSpaceViewHolder extends SpaceViewHolder {

            public WhiteSpaceViewHolder(ViewGroup parent, int height) {
                super(parent, height);
            }

            @Override
            protected void onSkinChanged(Context context) {

                ViewStyles.viewBuilder(itemView).setBorderBackground(-1, R.dimen.size_16, false, false, true, true, R.dimen.size_0, 0);
            }
        }
    }
}
