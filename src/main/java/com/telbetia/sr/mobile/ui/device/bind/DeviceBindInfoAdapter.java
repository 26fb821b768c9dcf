/*
 * Adapter for the bind screen's rows: one device row, an optional header, the family rows, and a
 * trailing add row or auto-create row, all decided from the shared Device object and the members
 * list. The device row writes the typed nickname into that Device. Clicking a family row or the
 * auto-create row writes the bind family id and then rebinds every row, so only one selection mark
 * shows. getItemCount and getItemViewType must agree on this layout, and each family row maps to
 * members at its position minus two. Each holder sets its colors and images in onSkinChanged, and
 * onBindViewHolder calls updateSkin on each holder before filling it.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.family.FamilyCreateActivity;
import com.telbetia.sr.mobile.ui.shared.RegexStripInputFilter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceBindInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Row type ids returned by getItemViewType; DeviceBindInfoDecoration compares against DEVICE and
   * HEADER to size its gaps.
   */
  protected static final int VIEW_TYPE_DEVICE = 0;
  protected static final int VIEW_TYPE_HEADER = 1;
  protected static final int VIEW_TYPE_FAMILY = 2;
  protected static final int VIEW_TYPE_ADD = 3;
  protected static final int VIEW_TYPE_AUTO_CREATE = 4;
  /**
   * Used only as Glide's lifecycle owner and for the finishing-or-destroyed check.
   */
  private BaseActivity activity;
  /**
   * The same instance the activity holds, so edits made here are seen by its button handlers.
   */
  private Device deviceInfo;
  /**
   * May be null; every count and type check treats null like an empty list.
   */
  private List<FamilyDetail> members;

  public DeviceBindInfoAdapter(BaseActivity activity, Device deviceInfo, List<FamilyDetail> members) {
    this.activity = activity;
    this.deviceInfo = deviceInfo;
    this.members = members;
  }

  private boolean isWeixinUrl(String url) {
    return url.startsWith("http://weixin.qq.com/q") || url.startsWith("https://weixin.qq.com/q");
  }

  /**
   * Both header controls and the add row start FamilyCreateActivity with request code 6. The
   * result goes to the hosting Activity, so the RecyclerView's context must be an Activity or the
   * cast fails.
   */
  private static void onHeaderIconClick(Context context, View v) {
    Intent intent = new Intent(context, FamilyCreateActivity.class);
    ((Activity) context).startActivityForResult(intent, 6);
  }

  private static void onHeaderCreateClick(Context context, View v) {
    Intent intent = new Intent(context, FamilyCreateActivity.class);
    ((Activity) context).startActivityForResult(intent, 6);
  }

  /**
   * Stores the clicked family's id and rebinds every row, so the previous selection mark is
   * cleared.
   */
  private void onFamilyItemClick(FamilyDetail family, View v) {
    deviceInfo.setBindFamilyId(family.getFamilyId());
    notifyDataSetChanged();
  }

  private static void onAddItemClick(Context context, View v) {
    Intent intent = new Intent(context, FamilyCreateActivity.class);
    ((Activity) context).startActivityForResult(intent, 6);
  }

  /**
   * An empty bind family id marks the auto-create row as selected.
   */
  private void onAutoCreateSelected(View v) {
    deviceInfo.setBindFamilyId("");
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A link id shows only the device row. In auto-create mode, an empty list gives the device and
    // auto-create rows (2); otherwise the device row, header, n families and auto-create row (3 +
    // n). Outside that mode, an empty list gives the device row, header and add row (3), else the
    // device row, header and n families (2 + n); for example, n = 3 gives 5.
    if (!TextUtils.isEmpty(deviceInfo.getDeviceId()) && isWeixinUrl(deviceInfo.getDeviceId())) {
      return 1;
    } else if (deviceInfo.isAutoCreateGroup()) {
      return members == null || members.size() == 0 ? 2 : 3 + members.size();
    } else {
      return members == null || members.size() == 0 ? 3 : 2 + members.size();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Must match getItemCount. In auto-create mode with no families, every row after the first is
    // the auto-create row; with families, position 1 is the header and the last position is
    // auto-create. Otherwise position 1 is the header, and the last row is the add row only when
    // the list is empty.
    if (position == 0) {
      return VIEW_TYPE_DEVICE;
    }
    if (deviceInfo.isAutoCreateGroup()) {
      if (members == null || members.size() == 0) {
        return VIEW_TYPE_AUTO_CREATE;
      }
      if (position == 1) {
        return VIEW_TYPE_HEADER;
      }
      if (position == getItemCount() - 1) {
        return VIEW_TYPE_AUTO_CREATE;
      }
      return VIEW_TYPE_FAMILY;
    } else {
      if (position == 1) {
        return VIEW_TYPE_HEADER;
      }
      if (position == getItemCount() - 1) {
        if (members == null || members.size() == 0) {
          return VIEW_TYPE_ADD;
        }
      }
      return VIEW_TYPE_FAMILY;
    }
  }

  public void setMembers(List<FamilyDetail> members) {
    // Replaces the list reference and redraws all rows; the activity's refreshMembers calls this
    // after the selection is settled.
    this.members = members;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Context context = holder.itemView.getContext();
    if (holder instanceof DeviceViewHolder) {
      DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
      viewHolder.updateSkin();
      viewHolder.nicknameEdit.setText(deviceInfo.getBindNickname());
      // Puts the cursor at the end of the stored nickname; length() is called on it, so
      // getBindNickname must be non-null here.
      viewHolder.nicknameEdit.setSelection(deviceInfo.getBindNickname().length());
      // The strip filter is appended after whatever filters the EditText already has, instead of
      // replacing them.
      List<InputFilter> inputFilterList = new ArrayList<>();
      Collections.addAll(inputFilterList, viewHolder.nicknameEdit.getFilters());
      inputFilterList.add(new RegexStripInputFilter());
      viewHolder.nicknameEdit.setFilters(inputFilterList.toArray(new InputFilter[0]));
      viewHolder.nicknameEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Each edit writes the trimmed text back into deviceInfo, which is what the activity's
          // nickname checks read.
          deviceInfo.setBindNickname(s.toString().trim());
        }
      });
    } else if (holder instanceof HeaderViewHolder) {
      HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
      viewHolder.updateSkin();
      viewHolder.addIcon.setOnClickListener(v -> onHeaderIconClick(context, v));
      viewHolder.createText.setOnClickListener(v -> onHeaderCreateClick(context, v));
      viewHolder.updateSkin();
    } else if (holder instanceof FamilyViewHolder) {
      FamilyViewHolder viewHolder = (FamilyViewHolder) holder;
      viewHolder.updateSkin();
      // Family rows start at position 2, after the device row and header, so position 2 maps to
      // members[0].
      FamilyDetail family = members.get(position - 2);
      // The load is skipped when the activity is finishing or destroyed, since Glide refuses to
      // start loads for a destroyed activity.
      if (activity != null && !activity.isFinishingOrDestroyed()) {
        Glide.with(activity).load(family.getGroupId()).transform(new CircleCrop()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).into(viewHolder.iconImage);
      }
      viewHolder.titleText.setText(family.getGroupName());
      viewHolder.subtitleText.setText(String.format(context.getString(R.string.creator_is_someone), family.getCreatorNickname()));
      // The mark shows only on the row whose id equals the bind family id; INVISIBLE keeps the
      // icon's space, so rows do not shift.
      if (family.getFamilyId().equals(deviceInfo.getBindFamilyId())) {
        viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        viewHolder.titleText.setSelected(true);
      } else {
        viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        viewHolder.titleText.setSelected(false);
      }
      viewHolder.itemView.setOnClickListener(v -> onFamilyItemClick(family, v));
    } else if (holder instanceof AddViewHolder) {
      AddViewHolder viewHolder = (AddViewHolder) holder;
      viewHolder.updateSkin();
      viewHolder.itemView.setOnClickListener(v -> onAddItemClick(context, v));
    } else if (holder instanceof AutoCreateViewHolder) {
      AutoCreateViewHolder viewHolder = (AutoCreateViewHolder) holder;
      viewHolder.updateSkin();
      // Selected exactly when no family id is set, matching what onAutoCreateSelected stores.
      if (TextUtils.isEmpty(deviceInfo.getBindFamilyId())) {
        viewHolder.selectedIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
      }
      viewHolder.itemView.setOnClickListener(v -> onAutoCreateSelected(v));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type not listed, including VIEW_TYPE_ADD, inflates the add row.
    switch (viewType) {
      case VIEW_TYPE_DEVICE:
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_info, parent, false));
      case VIEW_TYPE_HEADER:
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_header, parent, false));
      case VIEW_TYPE_FAMILY:
        return new FamilyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_family, parent, false));
      case VIEW_TYPE_AUTO_CREATE:
        return new AutoCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_auto_create_pet_family, parent, false));
      case VIEW_TYPE_ADD:
      default:
        return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_add, parent, false));
    }
  }

  /**
   * Reads deviceInfo from the enclosing adapter, so it must be an inner class; the nickname hint
   * is fixed when the holder is created.
   */
  protected class DeviceViewHolder extends RecyclerViewSkinViewHolder {
    private final TextView joinGroupText;
    private final TextView titleText;
    private final EditText nicknameEdit;

    public DeviceViewHolder(View view) {
      super(view);
      joinGroupText = view.findViewById(R.id.tv_join_group);
      titleText = view.findViewById(R.id.tv_item_title);
      nicknameEdit = view.findViewById(R.id.et_item_nickname);
      nicknameEdit.setHint(AppManager.getInstance().getDeviceController().getNicknameHint(deviceInfo.getProductCode()));
    }

    @Override
    protected void onSkinChanged(Context context) {
      ViewStyles.setTextColorStyle(joinGroupText, "text_color_3");
      ViewStyles.setTextColorStyle(titleText, "text_color_3");
      ViewStyles.setEditTextStyle(nicknameEdit, "text_color_3", "text_color_5", "color_8", R.dimen.size_20, R.dimen.size_0, null);
    }
  }

  /**
   * Title and create text are set once, at holder creation. In auto-create mode both create
   * controls are hidden, so the auto-create row is the only creation choice there.
   */
  protected class HeaderViewHolder extends RecyclerViewSkinViewHolder {
    private final TextView titleText;
    private final ImageView addIcon;
    private final TextView createText;

    public HeaderViewHolder(View view) {
      super(view);
      titleText = view.findViewById(R.id.tv_item_title);
      addIcon = view.findViewById(R.id.iv_item_add);
      createText = view.findViewById(R.id.tv_item_create);
      titleText.setText(String.format(view.getContext().getString(R.string.select_group_to_bind), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId())));
      if (deviceInfo.isAutoCreateGroup()) {
        addIcon.setVisibility(View.GONE);
        createText.setVisibility(View.GONE);
      } else {
        addIcon.setVisibility(View.VISIBLE);
        createText.setVisibility(View.VISIBLE);
        createText.setText(String.format(view.getContext().getString(R.string.create_family), AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId())));
      }
    }

    @Override
    protected void onSkinChanged(Context context) {
      ViewStyles.setTextColorStyle(titleText, "text_color_3");
      ViewStyles.setTextColorStyle(createText, "text_color_3");
      ViewStyles.setImageFromResource(context, addIcon, "ic_plus_black");
    }
  }

  /**
   * onSkinChanged gives the title separate selected and unselected colors, and onBindViewHolder
   * switches between them with setSelected.
   */
  protected class FamilyViewHolder extends RecyclerViewSkinViewHolder {
    private final ImageView iconImage;
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageView selectedIcon;

    public FamilyViewHolder(View view) {
      super(view);
      iconImage = view.findViewById(R.id.iv_item_icon);
      titleText = view.findViewById(R.id.tv_item_title);
      subtitleText = view.findViewById(R.id.tv_item_subtitle);
      selectedIcon = view.findViewById(R.id.iv_item_selected);
    }

    @Override
    protected void onSkinChanged(Context context) {
      ViewStyles.setTextStateColorsByName(titleText, "text_color_3", "text_color_2");
      ViewStyles.setTextColorStyle(subtitleText, "text_color_5");
      ViewStyles.setImageFromResource(context, selectedIcon, "ic_select_round");
    }
  }

  /**
   * The title text is set in onSkinChanged rather than during binding, so it appears only after
   * that method runs.
   */
  protected class AutoCreateViewHolder extends RecyclerViewSkinViewHolder {
    private final ImageView iconImage;
    private final TextView titleText;
    private final ImageView selectedIcon;

    public AutoCreateViewHolder(View itemView) {
      super(itemView);
      iconImage = itemView.findViewById(R.id.iv_item_icon);
      titleText = itemView.findViewById(R.id.tv_item_title);
      selectedIcon = itemView.findViewById(R.id.iv_item_selected);
    }

    @Override
    protected void onSkinChanged(Context context) {
      ViewStyles.setImageFromResource(context, iconImage, "ic_create_group");
      ViewStyles.setTextColorStyle(titleText, "text_color_2");
      titleText.setText(context.getResources().getString(R.string.auto_create_new_cw_group, AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId())));
      ViewStyles.setImageFromResource(context, selectedIcon, "ic_select_round");
    }
  }

  /**
   * Shown only outside auto-create mode when the list is empty; clicking it opens family creation.
   */
  protected class AddViewHolder extends RecyclerViewSkinViewHolder {
    private final TextView createText;
    private final ImageView createIcon;

    public AddViewHolder(View view) {
      super(view);
      createText = view.findViewById(R.id.tv_item_create);
      createIcon = view.findViewById(R.id.iv_item_create);
    }

    @Override
    protected void onSkinChanged(Context context) {
      ViewStyles.setImageFromResource(context, createIcon, "ic_plus_round");
      ViewStyles.setTextColorStyle(createText, "text_color_2");
      createText.setText(context.getResources().getString(R.string.do_not_have_group_create_now, AppManager.getInstance().getDeviceController().getGroupNameForDevice(deviceInfo.getDeviceId())));
    }
  }
}
