/*
 * Turns one family's details into a scrolling screen: settings rows for the family icon and names,
 * an optional group-chat entry, a grid of parent and device cells, an add cell and a leave or
 * delete button. setFamilyInfo finds the signed-in user's member entry, sorts the parents and
 * flattens everything into one list of Integer row markers, FamilyParent and Device objects.
 * getItemViewType maps each entry to a view type, onCreateViewHolder picks the matching holder,
 * and onBindViewHolder fills it from the shared familyInfo, currentMember and cwSubUsers fields.
 * Clicks open other activities or confirm dialogs, and the footer's confirm starts a delete or
 * leave request through the family controller. setFamilyInfo must run before setGroupChatUnread,
 * since until then items is null.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.databinding.ItemFamilyButtonBinding;
import com.telbetia.sr.mobile.databinding.ItemFamilyGroupBinding;
import com.telbetia.sr.mobile.databinding.ItemFamilyInfoTitleV2Binding;
import com.telbetia.sr.mobile.databinding.ItemFamilyMemberBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.DeviceInfoActivity;
import com.telbetia.sr.mobile.ui.group.GroupChatActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;
import com.telbetia.sr.mobile.ui.shared.modify.NicknameType;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.IconViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 家庭信息Adapter
 */
public class FamilyInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
	/**
	 * The Integer values of these constants are also stored in items as row markers, and
	 * getItemViewType returns a marker's own value. No marker may equal VIEW_TYPE_MEMBER or
	 * VIEW_TYPE_DEVICE, or binding would cast the marker to FamilyParent or Device and fail.
	 */
	static final int VIEW_TYPE_MEMBERS_TITLE = 0;// 成员标题类型
	private static final int VIEW_TYPE_MEMBER = 1;// 家长类型
	private static final int VIEW_TYPE_DEVICE = 2;// 设备类型
	static final int VIEW_TYPE_ADD_MEMBER = 3;// 新增成员
	static final int VIEW_TYPE_PLACEHOLDER = 4; // 占位
	static final int VIEW_TYPE_ICON = 6;// 设置家庭图标
	static final int VIEW_TYPE_NICKNAME = 7;// 设置家庭昵称
	static final int VIEW_TYPE_MY_NICKNAME = 8;// 设置我的昵称
	static final int VIEW_TYPE_FOOTER = 9;// 底部解散家庭或退出家庭
	static final int VIEW_TYPE_GROUP_CHAT = 10;// 群聊

	/**
	 * Mixed row list rebuilt by setFamilyInfo: Integer entries are row markers and FamilyParent or
	 * Device entries are data rows; null until that first call.
	 */
	private ArrayList<Object> items;
	private FamilyDetail familyInfo;
	/**
	 * Parent entry whose parent id matches the signed-in user's, or null when none matches; the
	 * comparator checks it by reference, so it must be an element of the list being sorted.
	 */
	private FamilyParent currentMember;
	/**
	 * May be null; entries are matched to parents by relation parent id in findCwSubUser.
	 */
	private ArrayList<UserProfile2> cwSubUsers;//cw子账号
	private boolean groupChatUnread;

	/**
	 * Orders the current member first, then a Creator, then an Admin, then everyone else. Example:
	 * [Member A, Admin B, Creator C] with A as the current member sorts to [A, C, B]. Equal
	 * non-Creator, non-Admin pairs return 0, and Collections.sort is stable, so their incoming
	 * order is kept.
	 */
	private final Comparator<FamilyParent> memberComparator = new Comparator<FamilyParent>() {
		@Override
		public int compare(FamilyParent o1, FamilyParent o2) {
			if (o1 == currentMember)
				return -1;
			if (o2 == currentMember)
				return 1;

			// Only reached when neither side is the current member; an Admin compared with an
			// Admin returns 0 and stays in place.
			switch (o1.getRole()) {
				case Creator:
					return -1;

				case Admin:
					if (o2.getRole() == FamilyRole.Creator)
						return 1;
					else if (o2.getRole() == FamilyRole.Admin)
						return 0;

					return -1;
			}
			// Here o1 has some other role, so it goes after any Creator or Admin and ties with the
			// rest.
			if (o2.getRole() == FamilyRole.Creator || o2.getRole() == FamilyRole.Admin) {
				return 1;
			}

			return 0;
		}
	};

	/**
	 * 删除家庭
	 *
	 * @param activity 当前页面
	 */
	private void deleteFamily(BaseActivity activity) {
		// The pending task is bound to the activity and shows the activity's loading view while
		// the request state is Getting, then hides it once the request is finished. The request is
		// bound before it is handed to the controller below.
		BaseApiRequest apiRequest = new BaseApiRequest();
		apiRequest.bindToActivity(activity, new PendingTask() {
			@Override
			public void doWork() {
				if (apiRequest.state == OurRequest.ResRequestState.Getting) {
					activity.showLoading();
				} else if (apiRequest.isFinished()) {
					activity.hideLoading();

					// A retryCount of 0 is treated as success and needs nothing further here; any
					// other value is passed to the hint dialog.
					int retryCount = apiRequest.retryCount;
					if (retryCount != 0) {
						DialogUtil.showHintDialog(activity, retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getFamilyController().deleteFamily(apiRequest, familyInfo.getFamilyId());
	}

	/**
	 * 退出家庭
	 *
	 * @param activity 当前页面
	 */
	private void quitFamily(BaseActivity activity) {
		// Same request flow as deleteFamily, but a successful result also returns the user to the
		// main screen.
		BaseApiRequest apiRequest = new BaseApiRequest();
		apiRequest.bindToActivity(activity, new PendingTask() {
			@Override
			public void doWork() {
				if (apiRequest.state == OurRequest.ResRequestState.Getting) {
					activity.showLoading();
				} else if (apiRequest.isFinished()) {
					activity.hideLoading();

					int retryCount = apiRequest.retryCount;
					if (retryCount == 0) {
						// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
						// MainActivity and delivers this intent to that instance instead of
						// creating a new one.
						Intent intent = new Intent(activity, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);
					} else {
						DialogUtil.showHintDialog(activity, retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getFamilyController().leaveFamily(apiRequest, familyInfo.getFamilyId());
	}

	/**
	 * 设置为全跨
	 *
	 * @param holder holder
	 */
	private void makeFullSpan(RecyclerView.ViewHolder holder) {
		// The cast only works when the RecyclerView uses a StaggeredGridLayoutManager; with any
		// other layout manager it throws ClassCastException. Setting the params back applies the
		// full-span change to the item.
		StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		params.setFullSpan(true);
		holder.itemView.setLayoutParams(params);
	}

	/**
	 * 查找用户cw子账号信息
	 *
	 * @param parent 用户信息
	 * @return cw子账号信息
	 */
	private UserProfile2 findCwSubUser(FamilyParent parent) {
		// Returns the first sub-user whose relation parent id equals the parent's id, compared
		// with isEqualSafe; returns null when setCwSubUsers has not supplied a list or when
		// nothing matches.
		if (cwSubUsers != null) {
			for (UserProfile2 cwSubUser : cwSubUsers) {
				if (CommonUtils.isEqualSafe(cwSubUser.getRelationParentId(), parent.getParentId())) {
					return cwSubUser;
				}
			}
		}
		return null;
	}

	/**
	 * 查看用户信息
	 *
	 * @param member 用户信息
	 * @param view   view
	 */
	private void openParentInfo(FamilyParent member, View view) {
		Intent intent = new Intent(view.getContext(), FamilyParentInfoActivity.class);
		intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
		intent.putExtra("INTENT_KEY_PARENT_ID", member.getParentId());
		// The sub-user extra is attached only for family type 2 and only when a match exists;
		// otherwise the info screen gets just the two ids.
		if(familyInfo.getFamilyType() == 2 && findCwSubUser(member) != null){
			intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", findCwSubUser(member));
		}
		view.getContext().startActivity(intent);
	}

	/**
	 * 设备详情
	 *
	 * @param view   view
	 * @param device device
	 */
	private static void openDeviceInfo(Device device, View view) {
		Intent intent = new Intent(view.getContext(), DeviceInfoActivity.class);
		intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
		view.getContext().startActivity(intent);
	}

	/**
	 * 显示退出家庭dialog
	 */
	private void showQuitFamilyDialog(View view) {
		// The message names the family type through the device controller; confirm routes to
		// onQuitFamilyConfirmed, which dismisses the dialog and starts the leave request.
		new ConfirmDialog2.Builder(view.getContext())
				.setMessage(view.getContext().getString(
						R.string.confirm_quit_family,
						AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())))
				.setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
					onQuitFamilyConfirmed(view, dialog, which);
				})
				.setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
					dialog.dismiss();
				})
				.show();
	}

	/**
	 * 打开群聊
	 *
	 * @param view view
	 */
	private void openGroupChat(View view) {
		Intent intent = new Intent(view.getContext(), GroupChatActivity.class);
		intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
		view.getContext().startActivity(intent);
	}

	/**
	 * 加入家庭方式弹窗
	 */
	private void showAddMemberDialog(View view) {
		// Family type 2 opens the invite screen with the whole FamilyDetail. Other types show a
		// list dialog whose adapter receives the view's context cast to BaseActivity, so that
		// context must be a BaseActivity.
		if (familyInfo.getFamilyType() == 2) {
			Intent intent = new Intent(view.getContext(), FamilyInviteActivity.class);
			intent.putExtra("INTENT_KEY_FAMILY_INFO", familyInfo);
			view.getContext().startActivity(intent);
		} else {
			new ListDialog.Builder(view.getContext())
					.setLayoutManager(new LinearLayoutManager(view.getContext()))
					.setItemDecoration(new RecyclerViewListDecoration(view.getContext(), LinearLayoutManager.VERTICAL, false, false))
					.setAdapter(new FamilyInfoAddDialogAdapter((BaseActivity) view.getContext(), familyInfo))
					.show();
		}
	}

	/**
	 * 修改家庭图标
	 *
	 * @param title 标题
	 * @param view  view
	 */
	private void openModifyIcon(String title, View view) {
		Intent intent = new Intent(view.getContext(), ModifyIconActivity.class);
		intent.putExtra("modify_key_title", title);
		intent.putExtra("modify_key_user_type", UserType.Family);
		intent.putExtra("INTENT_KEY_FAMILY_ID", familyInfo.getFamilyId());
		view.getContext().startActivity(intent);
	}

	/**
	 * 修改家庭昵称
	 *
	 * @param title 标题
	 * @param view  view
	 */
	private void openModifyNickname(String title, View view) {
		Intent intent = new Intent(view.getContext(), ModifyNameActivity.class);
		intent.putExtra("modify_key_name_type", NicknameType.Nickname);
		intent.putExtra("modify_key_user_type", UserType.Family);
		intent.putExtra("modify_key_default_content", familyInfo.getGroupName());
		intent.putExtra("modify_key_family_id", familyInfo.getFamilyId());
		intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());
		intent.putExtra("modify_key_title", title);
		view.getContext().startActivity(intent);
	}

	/**
	 * 修改我的昵称
	 *
	 * @param title          标题
	 * @param defaultContent 默认昵称
	 * @param view           view
	 */
	private void openModifyMyNickname(String title, String defaultContent, View view) {
		Intent intent = new Intent(view.getContext(), ModifyNameActivity.class);
		intent.putExtra("modify_key_name_type", NicknameType.NicknameInFamily);
		// currentMember is non-null here because the only row that calls this, the my-nickname
		// row, is added by setFamilyInfo only when a current member was found; its parent id is
		// read below.
		UserProfile2 cwSubUser = findCwSubUser(currentMember);
		// With family type 2 and a matching sub-user, the editor works on that sub-user as
		// CwChild; in every other case it edits the parent's own nickname in the family.
		if (familyInfo.getFamilyType() == 2 && cwSubUser != null) {
			intent.putExtra("modify_key_user_type", UserType.CwChild);
			intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUser);
			intent.putExtra("modify_key_title", title);
		} else {
			intent.putExtra("modify_key_user_type", UserType.Parent);

		}
		// Starts the editor from the same text the row shows, which was chosen in
		// onBindViewHolder.
		intent.putExtra("modify_key_default_content", defaultContent);
		intent.putExtra("modify_key_family_id", familyInfo.getFamilyId());
		intent.putExtra("modify_key_parent_id", currentMember.getParentId());
		intent.putExtra("modify_key_title", title);
		intent.putExtra("INTENT_KEY_FAMILY_TYPE", familyInfo.getFamilyType());
		view.getContext().startActivity(intent);
	}

	/**
	 * 退出家庭确认
	 *
	 * @param view view
	 */
	private void onQuitFamilyConfirmed(View view, DialogInterface dialog, int which) {
		// The dialog is dismissed before the request starts, and the context is cast to
		// BaseActivity because quitFamily drives that activity's loading view.
		dialog.dismiss();
		quitFamily((BaseActivity) view.getContext());
	}

	/**
	 * 显示删除家庭dialog
	 */
	private void showDeleteFamilyDialog(View view) {
		// Same confirm flow as the quit dialog, but confirming starts the delete request.
		new ConfirmDialog2.Builder(view.getContext())
				.setMessage(view.getContext().getString(
						R.string.confirm_delete_family,
						AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())))
				.setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
					onDeleteFamilyConfirmed(view, dialog, which);
				})
				.setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
					dialog.dismiss();
				})
				.show();
	}

	/**
	 * 删除家庭确认
	 *
	 * @param view view
	 */
	private void onDeleteFamilyConfirmed(View view, DialogInterface dialog, int which) {
		dialog.dismiss();
		deleteFamily((BaseActivity) view.getContext());
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, final int position) {
		// The skin is refreshed before any row-specific styling below, so calls such as the family
		// type 2 footer colors run after it.
		holder.updateSkin();
		if (holder instanceof TitleViewHolder) {// 标题
			TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
			makeFullSpan(titleViewHolder);
			// Parents count as 0 when their list is null; devices are counted directly. Example: 3
			// parents and 2 devices give a title count of 5.
			int memberCount = (familyInfo.getParents() == null ? 0 : familyInfo.getParents().size()) + familyInfo.getDevices().size();
			String title = String.format(
					titleViewHolder.itemView.getContext().getString(R.string.default_family_member),
					AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()),
					memberCount);
			titleViewHolder.binding.titleText.setText(title);

		} else if (holder instanceof MemberViewHolder) {// 家长成员
			MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
			final FamilyParent member = (FamilyParent) items.get(position);
			// Each branch sets the badge visibility both ways because holders are recycled, and a
			// Creator's badge would otherwise linger on a plain member's cell.
			switch (member.getRole()) {
				case Creator:
					memberViewHolder.binding.role.setVisibility(View.VISIBLE);
					ViewStyles.imageBuilder(memberViewHolder.binding.role).loadImage("ic_family_creator");
					ViewStyles.textBuilder(memberViewHolder.binding.title)
							.setTextColor(memberViewHolder.itemView.getContext().getResources().getColor(R.color.orange_ffae0d));
					break;

				case Admin:
					memberViewHolder.binding.role.setVisibility(View.VISIBLE);
					ViewStyles.imageBuilder(memberViewHolder.binding.role).loadImage("ic_family_admin");
					ViewStyles.textBuilder(memberViewHolder.binding.title)
							.setTextColor(memberViewHolder.itemView.getContext().getResources().getColor(R.color.green_28cc28));
					break;

				default:
					memberViewHolder.binding.role.setVisibility(View.GONE);
					ViewStyles.textBuilder(memberViewHolder.binding.title).setTextColorByName("text_color_3");
					break;
			}
			//家庭的昵称显示
			if (familyInfo.getFamilyType() == 2) {
            if (currentMember != null && currentMember.getRole() == FamilyRole.Creator && findCwSubUser(member) != null) {
					memberViewHolder.binding.title.setText(findCwSubUser(member).getNickname());
				} else {
					memberViewHolder.binding.title.setText(member.getNickname());
				}
			} else {
				if (!TextUtils.isEmpty(member.getNicknameInFamily())) {
					memberViewHolder.binding.title.setText(member.getNicknameInFamily());
				} else {
					memberViewHolder.binding.title.setText(member.getNickname());
				}
			}

			// Glide.with on the view ties the load to that view's lifecycle; the placeholder shows
			// until the icon URL loads or if it fails.
			Glide.with(memberViewHolder.binding.icon).asBitmap()
					.load(member.getIconUrl())
					.placeholder(R.drawable.common_ic_headimage_placeholder)
					.transform(new CircleCrop())
					.into(memberViewHolder.binding.icon);
			// 跳转到家长信息详情
			memberViewHolder.itemView.setOnClickListener(view -> {
				openParentInfo(member, view);
			});
		} else if (holder instanceof DeviceViewHolder) {
			DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
			// The cast matches getItemViewType, which returns VIEW_TYPE_DEVICE only for Device
			// entries.
			final Device device = (Device) items.get(position);

			// 绑定昵称
			deviceViewHolder.binding.title.setText(device.getBindNickname());

			// 设备头像
			Glide.with(deviceViewHolder.binding.icon).asBitmap()
					.load(device.getDisplayName())
					.placeholder(R.drawable.common_ic_headimage_alphaegg)
					.transform(new CircleCrop())
					.into(deviceViewHolder.binding.icon);
			//跳转到设备信息详情
			deviceViewHolder.itemView.setOnClickListener(view -> {
				openDeviceInfo(device, view);
			});
		} else if (holder instanceof AddMemberViewHolder) {
			AddMemberViewHolder addViewHolder = (AddMemberViewHolder) holder;
			// Family type 2 swaps the constructor's plain "add" label for a formatted member
			// label; other types keep the label set at construction.
			if (familyInfo.getFamilyType() == 2) {
				addViewHolder.binding.title.setText(addViewHolder.itemView.getContext().getString(R.string.member, addViewHolder.itemView.getContext().getString(R.string.add)));
			}
			//新建成员
			addViewHolder.itemView.setOnClickListener(view -> {
				showAddMemberDialog(view);
			});
		} else if (holder instanceof IconViewHolder) {//家庭图标
			IconViewHolder iconViewHolder = (IconViewHolder) holder;
			makeFullSpan(iconViewHolder);
			String title = iconViewHolder.itemView.getContext().getString(
					R.string.group_icon,
					AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()));
			iconViewHolder.titleText.setText(title);

			Glide.with(iconViewHolder.iconImage).asBitmap()
					.load(familyInfo.getGroupId())
					.placeholder(R.drawable.common_ic_headimage_placeholder)
					.transform(new CircleCrop())
					.into(iconViewHolder.iconImage);

			// Only a Creator or Admin may change the icon; for anyone else, or when no current
			// member was found, the arrow is hidden. The listener is cleared with null so a
			// recycled holder cannot keep an old editable listener.
			if (currentMember == null || (currentMember.getRole() != FamilyRole.Creator && currentMember.getRole() != FamilyRole.Admin)) {
				//家长是队员显示不可修改图标
				iconViewHolder.arrowIcon.setVisibility(View.GONE);
				iconViewHolder.itemView.setOnClickListener(null);
			} else {
				iconViewHolder.arrowIcon.setVisibility(View.VISIBLE);
				iconViewHolder.itemView.setOnClickListener(view -> {
					openModifyIcon(title, view);
				});
			}

		} else if (holder instanceof InfoViewHolder) {
			InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
			// InfoViewHolder serves both nickname rows, so the view type decides which one is
			// bound.
			int viewType = getItemViewType(position);
			makeFullSpan(infoViewHolder);
			if (viewType == VIEW_TYPE_NICKNAME) {// 家庭昵称
				String title = infoViewHolder.itemView.getContext().getString(
						R.string.group_nickname,
						AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()));
				infoViewHolder.titleText.setText(title);
				infoViewHolder.contentText.setText(familyInfo.getGroupName());

				// The family nickname uses the same Creator-or-Admin rule as the icon row.
				if (currentMember == null || (currentMember.getRole() != FamilyRole.Creator && currentMember.getRole() != FamilyRole.Admin)) {
					//家长是队员显示不可修改昵称
					infoViewHolder.arrowIcon.setVisibility(View.GONE);
					infoViewHolder.itemView.setOnClickListener(null);
				} else {
					infoViewHolder.arrowIcon.setVisibility(View.VISIBLE);
					infoViewHolder.itemView.setOnClickListener(view -> {
						openModifyNickname(title, view);
					});
				}
			} else if (viewType == VIEW_TYPE_MY_NICKNAME) {// 家庭里我的昵称
				String title;
				// Family type 2 uses a fixed title string; other types format the title with the
				// family type name.
				if (familyInfo.getFamilyType() == 2) {
					title = infoViewHolder.itemView.getContext().getResources().getString(R.string.mine_called_name_in_family);
				} else {
					title = infoViewHolder.itemView.getContext().getString(
							R.string.my_nickname_in_family,
							AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType()));
				}
				infoViewHolder.titleText.setText(title);

				String defaultContent;
				// The shown name is chosen in order: for family type 2 the matching sub-user's
				// nickname, then the nickname in the family, then the nickname. Example: family
				// type 1 with an empty nickname in the family shows getNickname.
				if (familyInfo.getFamilyType() == 2 && findCwSubUser(currentMember) != null) {
					defaultContent = findCwSubUser(currentMember).getNickname();
				} else if (!TextUtils.isEmpty(currentMember.getNicknameInFamily())) {
					defaultContent = currentMember.getNicknameInFamily();
				} else {
					defaultContent = currentMember.getNickname();
				}
				infoViewHolder.contentText.setText(defaultContent);
				// This row needs no role check: every member who has it may edit their own name.
				infoViewHolder.arrowIcon.setVisibility(View.VISIBLE);
				// 跳转到修改我的昵称
				infoViewHolder.itemView.setOnClickListener(view -> {
					openModifyMyNickname(title, defaultContent, view);
				});
			}
		} else if (holder instanceof ButtonViewHolder2) {
			ButtonViewHolder2 buttonViewHolder = (ButtonViewHolder2) holder;
			makeFullSpan(buttonViewHolder);
			// Only family type 2 restyles the footer; other types keep the colors set when the
			// skin was applied.
			if (familyInfo.getFamilyType() == 2) {
				ViewStyles.textBuilder(buttonViewHolder.binding.tvButton).setTextColor(Color.parseColor("#ff6464"));
				// the red words read only on a dark fill: the skin's color_5, darkened (its other uses keep it)
				ViewStyles.textBuilder(buttonViewHolder.binding.tvButton).setBorderBackground(androidx.core.graphics.ColorUtils.blendARGB(
						AppManager.getInstance().getDataManager().getColor("color_5"), Color.BLACK, 0.7f), R.dimen.size_25,
						true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"));
			}
			// The role is read from the family controller by family id rather than from
			// currentMember; a Creator gets delete and every other role gets quit.
			if (AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyInfo.getFamilyId()) == FamilyRole.Creator) {// 创建者显示删除家庭
				buttonViewHolder.binding.tvButton.setText(String.format(buttonViewHolder.itemView.getContext().getString(R.string.delete_family),
						AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
				buttonViewHolder.binding.tvButton.setOnClickListener(view -> {
					showDeleteFamilyDialog(view);
				});
			} else {// 显示退出家庭
				buttonViewHolder.binding.tvButton.setText(String.format(buttonViewHolder.itemView.getContext().getString(R.string.quit_family),
						AppManager.getInstance().getDeviceController().getFamilyTypeName(familyInfo.getFamilyType())));
				buttonViewHolder.binding.tvButton.setOnClickListener(view -> {
					showQuitFamilyDialog(view);
				});
			}
		} else if (holder instanceof GroupChatViewHolder) {//群聊
			GroupChatViewHolder groupChatViewHolder = (GroupChatViewHolder) holder;
			makeFullSpan(groupChatViewHolder);

			// Visibility is set both ways on each bind so a recycled chat row never keeps a stale
			// badge.
			if (groupChatUnread) {
				groupChatViewHolder.binding.notification.setVisibility(View.VISIBLE);
			} else {
				groupChatViewHolder.binding.notification.setVisibility(View.GONE);
			}

			// The click is wired to the card layout, not the whole item view.
			groupChatViewHolder.binding.cardLayout.setOnClickListener(view -> {
				openGroupChat(view);
			});
		}
	}

	@NonNull
	@Override
	public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// VIEW_TYPE_FOOTER and any unknown type both fall to the default button holder, and both
		// nickname types share one InfoViewHolder layout.
		switch (viewType) {
			case VIEW_TYPE_MEMBERS_TITLE:
				return new TitleViewHolder(parent);

			case VIEW_TYPE_MEMBER:// 家长成员
				return new MemberViewHolder(parent);

			case VIEW_TYPE_DEVICE:
				return new DeviceViewHolder(parent);
			case VIEW_TYPE_ADD_MEMBER:
				return new AddMemberViewHolder(parent);
			case VIEW_TYPE_PLACEHOLDER:
				return new BlankViewHolder(parent);
			case VIEW_TYPE_ICON:// 家庭图标
				return new IconViewHolder(parent, R.layout.item_family_base_icon_v2);
			case VIEW_TYPE_NICKNAME:// 家庭昵称
			case VIEW_TYPE_MY_NICKNAME:// 我的昵称
				return new InfoViewHolder(parent, R.layout.item_info_v2);
			case VIEW_TYPE_GROUP_CHAT:// 群聊
				return new GroupChatViewHolder(parent);
			case VIEW_TYPE_FOOTER:
			default:
				return new ButtonViewHolder2(parent);
		}
	}

	/**
	 * 设置cw子用户信息
	 *
	 * @param users cw子用户列表
	 */
	public void setCwSubUsers(ArrayList<UserProfile2> users) {
		// All rows are rebound because member titles, the my-nickname row and the parent info
		// extras all look up sub-users.
		cwSubUsers = users;
		notifyDataSetChanged();
	}

	/**
	 * 设置家庭信息
	 *
	 * @param familyInfo 家庭信息
	 */
	public void setFamilyInfo(FamilyDetail familyInfo) {
		// currentMember is found before sorting because the comparator reads it. The list returned
		// by getParents is sorted in place.
		this.familyInfo = familyInfo;

		currentMember = null;

		if (familyInfo.getParents() != null) {
			for (FamilyParent member : familyInfo.getParents()) {
				// Entries with a null parent id are skipped; the first id equal to the signed-in
				// user's parent id wins.
				if (member.getParentId() != null && member.getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
					currentMember = member;
					break;
				}
			}
			Collections.sort(familyInfo.getParents(), memberComparator);
		}

		// Row order: icon, family nickname, optional my-nickname, optional group chat, members
		// title, parents, devices, add cell, placeholders, footer.
		items = new ArrayList<>();

		items.add(VIEW_TYPE_ICON);
		items.add(VIEW_TYPE_NICKNAME);
		// In family type 2 only the creator gets the "my nickname" row; every other type gets it
		// when the current member was found.
		if (familyInfo.getFamilyType() == 2 && currentMember != null && currentMember.getRole() == FamilyRole.Creator) {
			items.add(VIEW_TYPE_MY_NICKNAME);
		} else if (familyInfo.getFamilyType() != 2 && currentMember != null) {
			items.add(VIEW_TYPE_MY_NICKNAME);
		}

		// 是否全部是1235设备
		boolean is1235 = false;
		if (familyInfo.getDevices() != null) {
			is1235 = true;
			for (Device device : familyInfo.getDevices()) {
				if (!device.isProduct1235()) {
					is1235 = false;
					break;
				}
			}
		}
		// 家庭添加群聊入口
		if (familyInfo.getFamilyType() != 2 && is1235 == false) {
			items.add(VIEW_TYPE_GROUP_CHAT);
		}

		items.add(VIEW_TYPE_MEMBERS_TITLE);

		if (familyInfo.getParents() != null) {
			items.addAll(familyInfo.getParents());
		}
		items.addAll(familyInfo.getDevices());
		items.add(VIEW_TYPE_ADD_MEMBER);

		// 补充占位，底部按钮铺满一行显示
		int dataCount = (familyInfo.getParents() == null ? 0 : familyInfo.getParents().size()) + familyInfo.getDevices().size();
		int alignCount = (int) Math.ceil((dataCount + 1) / 4.0) * 4;
		int blankCount = alignCount - dataCount - 1;
		for (int i = 0; i < blankCount; ++i) {
			items.add(VIEW_TYPE_PLACEHOLDER);
		}
		items.add(VIEW_TYPE_FOOTER);

		// The whole list was replaced, so every row is refreshed rather than only changed ones.
		notifyDataSetChanged();
	}

	/**
	 * 设置群聊是否显示有未读信息
	 *
	 * @param unread 是否未读
	 */
	public void setGroupChatUnread(boolean unread) {
		groupChatUnread = unread;
		// indexOf finds the boxed marker through Integer.equals and returns -1 when the row was
		// not added, for example in family type 2; then nothing is refreshed.
		int position = items.indexOf(VIEW_TYPE_GROUP_CHAT);
		if (position >= 0)
			notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		// Reports no rows until setFamilyInfo has built the list.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Integer markers map to their own value and data objects map to their view types; any
		// other entry type throws AssertionError.
		Object item = items.get(position);
		if (item instanceof FamilyParent) {
			return VIEW_TYPE_MEMBER;
		} else if (item instanceof Device) {
			return VIEW_TYPE_DEVICE;
		} else if (item instanceof Integer) {
			return (int) item;
		} else {
			throw new AssertionError();
		}
	}

	/**
	 * 获取家庭成员的起始位置
	 *
	 * @return 起始位置
	 */
	public int getMembersStartPosition() {
		// setFamilyInfo always adds the title marker just before the parents, so this is the
		// position of the first parent or device cell.
		return items.indexOf(VIEW_TYPE_MEMBERS_TITLE) + 1;
	}

	/**
	 * 标题类型viewholder
	 */
	private static class TitleViewHolder extends RecyclerViewSkinViewHolder {

		private final ItemFamilyInfoTitleV2Binding binding;

		private TitleViewHolder(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_info_title_v2);
			binding = ItemFamilyInfoTitleV2Binding.bind(itemView);
		}

		@Override
		protected void onSkinChanged(Context context) {
			ViewStyles.textBuilder(binding.titleText).setTextColorByName("text_color_3");
		}
	}

	/**
	 * 家庭成员ViewHolder
	 */
	private static class MemberViewHolder extends RecyclerViewSkinViewHolder {

		/**
		 * Role badge and title color are set during binding, so the skin hook has nothing to
		 * restyle here.
		 */
		private final ItemFamilyMemberBinding binding;

		public MemberViewHolder(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_member);
			binding = ItemFamilyMemberBinding.bind(itemView);
		}

		@Override
		protected void onSkinChanged(Context context) {

		}
	}

	/**
	 * 设备ViewHolder
	 */
	private static class DeviceViewHolder extends RecyclerViewSkinViewHolder {

		private final ItemFamilyMemberBinding binding;

		private DeviceViewHolder(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_member);
			binding = ItemFamilyMemberBinding.bind(itemView);
		}

		@Override
		protected void onSkinChanged(Context context) {
			ViewStyles.textBuilder(binding.title).setTextColorByName("text_color_3");
			// The role slot on device cells holds a device icon taken from the skin rather than a
			// role badge.
			ViewStyles.imageBuilder(binding.role).loadImage("ic_device_small_icon");
		}
	}

	/**
	 * 添加成员viewHolder
	 */
	private static class AddMemberViewHolder extends RecyclerViewSkinViewHolder {

		private final ItemFamilyMemberBinding binding;

		private AddMemberViewHolder(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_member);
			binding = ItemFamilyMemberBinding.bind(itemView);
			// The badge is hidden and the default label is set once at construction; binding may
			// replace the label for family type 2.
			binding.role.setVisibility(View.GONE);
			binding.title.setText(R.string.add);
		}

		@Override
		protected void onSkinChanged(Context context) {
			ViewStyles.imageBuilder(binding.icon).loadImage("ic_create_group");
			ViewStyles.textBuilder(binding.title).setTextColorByName("text_color_3");
		}
	}

	/**
	 * 占位
	 */
	private static class BlankViewHolder extends RecyclerViewSkinViewHolder {

		private BlankViewHolder(@NonNull ViewGroup parent) {
			// Placeholders inflate the member cell layout and bind nothing, only filling grid
			// cells.
			super(parent, R.layout.item_family_member);
		}

		@Override
		protected void onSkinChanged(Context context) {

		}
	}

	/**
	 * 群聊信息viewholder
	 */
	private static class GroupChatViewHolder extends RecyclerViewSkinViewHolder {

		private final ItemFamilyGroupBinding binding;

		private GroupChatViewHolder(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_group);
			binding = ItemFamilyGroupBinding.bind(itemView);
		}

		@Override
		protected void onSkinChanged(Context context) {
			ViewStyles.imageBuilder(binding.icon).loadImage("ic_family_circle_chat");
			ViewStyles.imageBuilder(binding.arrow).loadImage("ic_right_arrow_large");
			ViewStyles.textBuilder(binding.name).setTextColorByName("text_color_3");
		}
	}

	/**
	 * 按钮ViewHolder
	 */
	private static class ButtonViewHolder2 extends RecyclerViewSkinViewHolder {

		private final ItemFamilyButtonBinding binding;

		private ButtonViewHolder2(@NonNull ViewGroup parent) {
			super(parent, R.layout.item_family_button);
			binding = ItemFamilyButtonBinding.bind(itemView);
		}

		@Override
		protected void onSkinChanged(Context context) {
			// The bordered fill and border take the skin's color_5 and color_19 and the text takes
			// text_color_8; apply() commits the built style.
			ViewStyles.textBuilder(binding.tvButton)
					.setBorderedFill("color_5", R.dimen.size_25, true, true, true, true, R.dimen.size_1, "color_19")
					.setTextColorByName("text_color_8")
					.apply();
		}
	}
}
