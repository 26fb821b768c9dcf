/*
 * Lists the families tied to one parent, which arrives in the launching intent, and opens a
 * family's detail screen when a row is tapped. onCreate inflates the layout, wires the list in
 * initViews, applies styling through onSkinChanged, then starts the query in loadFamilies. That
 * order matters because onSkinChanged reads the views and the parent that initViews sets. A
 * successful query refills the shared families list with the entries whose family type is 0, and
 * the inner Adapter reads that same list for its rows; a nonzero result code shows a hint dialog
 * instead.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class FamilyParentOtherFamilyActivity extends BaseActivity {

    /**
     * Read from the INTENT_KEY_PARENT_INFO extra; onSkinChanged and loadFamilies both dereference
     * it, so the activity needs that extra to be present.
     */
    private FamilyParent parentInfo;
    /**
     * Stays null until the first successful query, and getItemCount reports zero rows while it is
     * null; later results clear and refill this same list instead of replacing it.
     */
    private ArrayList<FamilyInfo> families;
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    private TextView titleView9;

    private void initViews() {
        parentInfo = getIntent().getParcelableExtra("INTENT_KEY_PARENT_INFO");
        // The same config value is inserted again into the header text built in onSkinChanged.
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so that onSkinChanged can call updateStyle on it after a skin change.
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this,
                RecyclerView.VERTICAL, false, true));
        recyclerView.setAdapter(new Adapter());

        titleView9 = findViewById(R.id.tv_title);
    }

    private void loadFamilies() {
        BaseApiRequest request = new BaseApiRequest();
        // doWork checks the request's state each time it is called: it shows the loading indicator
        // in the Getting state and returns early until the request has finished.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                if (!request.isFinished()) {
                    return;
                }
                hideLoading();

                // retryCount serves as the result code here: 0 means success, and any other value
                // is handed to the hint dialog with the list left as it was.
                int ret = request.retryCount;
                if(ret == 0) {
                    if (families == null) {
                        families = new ArrayList<>();
                    } else {
                        families.clear();
                    }
                    ArrayList<FamilyInfo> temp = (ArrayList<FamilyInfo>) request.extras.get("family_base_info_list");
                    // Only entries whose family type equals 0 are copied; every other entry in the
                    // response is dropped.
                    for(FamilyInfo familyInfo : temp) {
                        if (familyInfo.getFamilyType() == 0) {
                            families.add(familyInfo);
                        }
                    }
                    // The list is refilled in place, so the adapter has to be told the whole data
                    // set changed.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    DialogUtil.showHintDialog(FamilyParentOtherFamilyActivity.this, ret);
                }
            }
        });
        // The query takes the parent id from parentInfo and reports back through the task bound
        // just above.
        AppManager.getInstance().getFamilyController().queryFamilyByParentId(request, parentInfo.getParentId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_parent_other_family);
        // initViews must run before onSkinChanged, which uses recyclerView, listDecoration,
        // titleView9 and parentInfo, all of which are set there.
        initViews();
        onSkinChanged();
        loadFamilies();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // Rebinding every row reapplies each holder's styling, because onBindViewHolder calls
        // updateSkin before it sets any content.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
        // The header text is rebuilt here rather than in initViews, so the span color below
        // follows the current skin.
        String title = String.format(getString(R.string.someone_groups), parentInfo.getNickname(), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
        SpannableString titleSp = new SpannableString(title);
        AppManager app = AppManager.getInstance();
        // Only the first nickname-length characters are colored, so the someone_groups format has
        // to put the nickname first; a 4-character nickname gets a span over indices 0 to 4.
        titleSp.setSpan(new ForegroundColorSpan(app.getDataManager().getColor("text_color_section_1")), 0, parentInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView9.setText(titleSp);
        ViewStyles.setTextColorAndSize(titleView9, "text_size_section_2", "text_color_section_2");
        ViewStyles.setSimpleBackground(titleView9, "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_family_base, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FamilyParentOtherFamilyActivity.Adapter.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            holder.updateSkin();

            // Reads the activity's families list directly; getItemCount keeps position inside its
            // range.
            final FamilyInfo family = families.get(position);
            holder.titleView.setText(family.getFamilyNickname());
            holder.subtitleView.setText(String.format(context.getString(R.string.creator_is_someone),
                    family.getCreatorParentNickname()));

            // Loads the icon URL as a bitmap, shows the skin's placeholder drawable until it
            // arrives, and crops it to a circle.
            Glide.with(context).asBitmap().load(family.getIconUrl()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).transform(new CircleCrop())
                    .into(holder.iconView);

            // A new listener is set on every bind, so a recycled holder opens the family it
            // currently shows and not the one it was bound to before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FamilyParentOtherFamilyActivity.this,
                            FamilyBaseInfoActivity.class);
                    intent.putExtra("INTENT_KEY_FAMILY_BASE_INFO", family);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first successful query has created the list.
            return families == null ? 0 : families.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final TextView titleView;
            private final TextView subtitleView;

            protected ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                iconView = itemView.findViewById(R.id.iv_item_icon);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Styling here depends only on the skin and not on the bound family, so it can run
                // on any bind.
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_icon_decoration), "ic_icon_decoration");

                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");

                ViewStyles.setImageFromResource(context, itemView.findViewById(R.id.iv_item_end_image), "ic_right_arrow");
            }
        }
    }
}
