/*
 * Keeps a process-wide list of activities in the order they were registered through addActivity
 * and removeActivity, and treats the last entry as the top of the back stack. The lookup methods
 * read that end of the list. The finish methods walk down from the top, calling finish() on the
 * screens that belong to one flow. Finishing never removes an entry: entries stay until
 * removeActivity or flush drops them, so each finish method skips activities that are already
 * finishing. All members are static and share the one list, which NotificationActionReceiver also
 * scans.
 */
package com.telbetia.sr.mobile.framework;

import android.app.Activity;

import com.telbetia.sr.mobile.ui.child.ChildInfoActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.interest.EditChildAndInterestActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.interest.GenerateBookListActivity;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnAllActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRankActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinSingleMultiSelectActivity;
import com.telbetia.sr.mobile.ui.cw.RoomMapHomeActivity;
import com.telbetia.sr.mobile.ui.cw.RoomMapManageActivity;
import com.telbetia.sr.mobile.ui.cw.SelectLocationActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CreateOrEditCwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.SetOwnerActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.DeviceTransferAssistantActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.DeviceTransferOperationActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.SelectTransferOrAddDeviceActivity;
import com.telbetia.sr.mobile.ui.device.DeviceInfoActivity;
import com.telbetia.sr.mobile.ui.device.DeviceQrCodeInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.device.electronics_control.DeviceElectronicsListActivity;
import com.telbetia.sr.mobile.ui.device.english_course.EnglishCourseUnlockBooksConfirmActivity;
import com.telbetia.sr.mobile.ui.device.english_course.EnglishCourseUnlockBooksGuideActivity;
import com.telbetia.sr.mobile.ui.device.english_course.EnglishCourseUnlockBooksScanActivity;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayersActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanAllClassActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanR2Activity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairQueryActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairVerifyCodeActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryActivity;
import com.telbetia.sr.mobile.ui.voice.SaveRecordStoryActivity;

import java.util.ArrayList;

public class ActivityStack {

	/**
	 * Public and static, so any code can read or change it directly. Index 0 is the oldest
	 * registration and size() - 1 is the top. An activity added twice appears twice.
	 */
	public static ArrayList<Activity> activityStack = new ArrayList<Activity>();

	/**
	 * Returns the live list itself, so changes made through the result change the stack.
	 */
	public static ArrayList<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * Appends at the top with no check for null or for an activity already present.
	 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * ArrayList.remove(Object) drops only the first entry equal to the argument and does nothing
	 * if it is absent.
	 */
	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Returns the last entry even when it is already finishing; an empty list gives null.
	 */
	public static Activity getTopActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.get(activityStack.size() - 1);
	}

	/**
	 * For a stack [Main, Detail(finishing)] this returns Main, where getTopActivity would return
	 * Detail.
	 */
	public static Activity getTopRunningActivity() {
		if (activityStack == null) {
			return null;
		}
		for (int i = activityStack.size() - 1; i >= 0; i--) { // 查找未结束的Activity
			final Activity activity = activityStack.get(i);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Finishes the unbroken run of activities at the top for which p.matches2 returns true, and
	 * stops at the first that returns false. A matching activity below a non-matching one is left
	 * alone.
	 */
	public static void finishMatching(ActivityPredicate p) {
		// finish() only schedules destruction, so the list does not shrink during the loop and the
		// captured size keeps every index valid.
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (!p.matches2(activity)) {
				break;
			}
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Drops the activities that are already finishing from the stack at once, instead of waiting
	 * for their removeActivity call, so the top of the stack is the next live activity.
	 */
	public static void flush() {
		// Null entries are dropped as well.
		activityStack.removeIf(activity -> activity == null || activity.isFinishing());
	}

	/**
	 * Finishes every live activity in the list whatever its type, skipping null and
	 * already-finishing entries; the entries themselves stay until they are removed.
	 */
	public static void finishAllActivities() {
		if (activityStack.isEmpty()) {
			return;
		}
		for (Activity activity : activityStack) {
			if (activity == null || activity.isFinishing()) {
				continue;
			}
			activity.finish();
		}
	}

	/**
	 * Finishes the top run of binding screens: any class whose simple name starts with DeviceBind,
	 * DeviceWifi or DeviceConnect, plus DeviceQrCodeInfoActivity and DeviceInfoActivity. For
	 * [MainActivity, DeviceInfoActivity, DeviceBindScanQrCodeActivity] it finishes the last two
	 * and stops at MainActivity.
	 */
	public static void finishDeviceBindActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			// String.matches tests the whole name, so ^Prefix.*$ is a prefix test on the simple
			// class name. A subclass is judged by its own name.
			if (activity.getClass().getSimpleName().matches("^DeviceBind.*$") || activity.getClass().getSimpleName().matches("^DeviceWifi.*$") ||
					activity.getClass().getSimpleName().matches("^DeviceConnect.*$") || activity instanceof DeviceQrCodeInfoActivity || activity instanceof DeviceInfoActivity) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of screens whose simple name starts with DeviceElectronics.
	 * DeviceElectronicsListActivity ends the run, so the list screen stays and becomes the top
	 * live screen.
	 */
	public static void finishDeviceElectronicsActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().matches("^DeviceElectronics.*$") && !activity.getClass().getSimpleName().equals(DeviceElectronicsListActivity.class.getSimpleName())) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Same run as finishDeviceBindActivities, widened to also finish
	 * SelectTransferOrAddDeviceActivity, DeviceTransferAssistantActivity and
	 * DeviceTransferOperationActivity.
	 */
	public static void finishDeviceBindAndTransferActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().matches("^DeviceBind.*$") || activity.getClass().getSimpleName().matches("^DeviceWifi.*$") ||
					activity.getClass().getSimpleName().matches("^DeviceConnect.*$") || activity instanceof DeviceQrCodeInfoActivity || activity instanceof DeviceInfoActivity
					|| activity instanceof SelectTransferOrAddDeviceActivity || activity instanceof DeviceTransferAssistantActivity
					|| activity instanceof DeviceTransferOperationActivity) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Unlike finishDeviceBindActivities, a DeviceBind-prefixed screen other than
	 * DeviceBindScanQrCodeActivity ends the run. That screen and everything under it stay.
	 */
	public static void finishDeviceWifiActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().matches("^DeviceWifi.*$") || activity.getClass().getSimpleName().matches("^DeviceConnect.*$")
					|| activity instanceof DeviceBindScanQrCodeActivity || activity instanceof DeviceQrCodeInfoActivity || activity instanceof DeviceInfoActivity) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of GrowthPlan-prefixed screens plus ObsaLinColumnInfoSpecialActivity,
	 * ObsaLinAlbumActivity and ContentSearchActivity. GrowthPlanR2Activity and
	 * GrowthPlanAllClassActivity match the prefix but are excluded, so either one stops the walk
	 * and stays open.
	 */
	public static void finishGrowthPlanActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if ((activity.getClass().getSimpleName().matches("^GrowthPlan.*$") && !(activity instanceof GrowthPlanR2Activity) && !(activity instanceof GrowthPlanAllClassActivity))
					|| (activity instanceof ObsaLinColumnInfoSpecialActivity) || (activity instanceof ObsaLinAlbumActivity) || (activity instanceof ContentSearchActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * The tab-list condition does not depend on the activity. If discovery or interaction is
	 * present, the loop breaks at once and finishes nothing. Otherwise it walks the whole stack
	 * and finishes every listed ObsaLin screen without stopping at other activities.
	 */
	public static void finishObsaLinActivities() {
		// The tags are read once before the loop, not per activity.
		final ArrayList<String> countlessCategoryList = AppManager.getInstance().getDeviceController().getDeviceTags();
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			// A null tag list counts as having neither tag, so the ObsaLin screens are finished.
			if (countlessCategoryList == null || (!countlessCategoryList.contains("home_tab_discovery") && !countlessCategoryList.contains("home_tab_interaction"))) {
				if ((activity instanceof ObsaLinAlbumActivity) || (activity instanceof DeviceMusicPlayersActivity) || (activity instanceof ObsaLinAlbumAndSingleListActivity) || (activity instanceof ObsaLinColumnAllActivity)
						|| (activity instanceof ObsaLinRankActivity) || (activity instanceof ObsaLinColumnListActivity) || (activity instanceof ObsaLinColumnInfoSpecialActivity)
						|| (activity instanceof ContentSearchActivity) || (activity instanceof ObsaLinSingleMultiSelectActivity)) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of ChildInfoActivity, EditChildAndInterestActivity and
	 * GenerateBookListActivity, and stops at the first other screen.
	 */
	public static void finishChildInfoActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if ((activity instanceof ChildInfoActivity) || (activity instanceof EditChildAndInterestActivity) || (activity instanceof GenerateBookListActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of screens whose simple name starts with RecordPicBook.
	 */
	public static void finishRecordPicBookActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().matches("^RecordPicBook.*$")) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of RecordStoryActivity and SaveRecordStoryActivity.
	 */
	public static void finishRecordStoryActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if ((activity instanceof RecordStoryActivity) || (activity instanceof SaveRecordStoryActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Finishes the top run of RepairQueryActivity and RepairVerifyCodeActivity.
	 */
	public static void finishRepairActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if ((activity instanceof RepairQueryActivity) || (activity instanceof RepairVerifyCodeActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Unlike most finish methods here, this loop has no break. Every RoomMapEdit-prefixed,
	 * RoomMapManage, RoomMapHome or SelectLocation screen anywhere in the stack is finished, and
	 * the screens between them keep running. For [RoomMapHomeActivity, MainActivity,
	 * SelectLocationActivity] the two room-map screens finish and MainActivity stays.
	 */
	public static void finishRoomMapActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if ((activity.getClass().getSimpleName().matches("^RoomMapEdit.*$")) || (activity instanceof RoomMapManageActivity) || (activity instanceof RoomMapHomeActivity)
					|| (activity instanceof SelectLocationActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Covers the run of finishDeviceBindActivities plus SelectTransferOrAddDeviceActivity,
	 * CwFamilyInfoActivity, CreateOrEditCwFamilyInfoActivity and SetOwnerActivity. The transfer
	 * assistant and operation screens are not in this set, so they stop the walk.
	 */
	public static void finishDeviceBindSetupActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getSimpleName().matches("^DeviceBind.*$") || activity.getClass().getSimpleName().matches("^DeviceWifi.*$") ||
					activity.getClass().getSimpleName().matches("^DeviceConnect.*$") || activity instanceof DeviceQrCodeInfoActivity || activity instanceof DeviceInfoActivity
					|| activity instanceof SelectTransferOrAddDeviceActivity || activity instanceof CwFamilyInfoActivity || activity instanceof CreateOrEditCwFamilyInfoActivity
					|| activity instanceof SetOwnerActivity) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Also walks the whole stack with no break, finishing each of the three
	 * EnglishCourseUnlockBooks screens wherever it sits.
	 */
	public static void finishEnglishCourseActivities() {
		final int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			final Activity activity = activityStack.get(i);
			if ((activity instanceof EnglishCourseUnlockBooksGuideActivity) || (activity instanceof EnglishCourseUnlockBooksScanActivity) || (activity instanceof EnglishCourseUnlockBooksConfirmActivity)) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public interface ActivityPredicate {

		/**
		 * Called once per visited entry, from the top down; returning false ends the walk in
		 * finishMatching.
		 */
		boolean matches2(Activity activity);
	}

}
