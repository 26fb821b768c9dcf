/*
 * Static helpers that build bottom-sheet action menus for content items, singles and playlists,
 * and then carry out the action the user picks. Each menu item has an integer key and a Bundle
 * holding the list index and an optional single list id. The FromParcel entry points take that
 * Bundle back, read the index and switch on the key in handleListAction or handleSingleAction.
 * Playback goes either to the in-app player, after "obsalin" tracks are refreshed from the content
 * service, or to the bound device. Device playback first checks that a device is bound and online,
 * and during a study plan it can ask the user to confirm. The class also maps column layout codes
 * to adapter view types, builds adapter item lists, sets tag badges, and formats counts and
 * durations.
 */
package com.telbetia.sr.mobile.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.player.AppPlayerMusicType;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.adapters.ListItem;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookItem;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookReportErrorActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.AutoSelectBottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.constants2.ErrorMessages;

/**
 * Menu item keys used across this class are: 0 app play of the list, 1 app play of one item, 2
 * device play of the list from an index, 3 device play of one item, 6 dictation, 7 collect, 8
 * remove from collection, 9 delete with confirmation, 10 and 11 subtitle screen, 12 album screen.
 * The handle methods switch on these same numbers, so any new option needs a matching case there.
 */
public class ContentActions {

    /**
     * Deferred device command that showStudyPlanWarning runs only when the user picks the
     * confirm-command button.
     */
    private interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Key 12: handleListAction opens ObsaLinAlbumActivity with the content id found at the bundled
     * index.
     */
    private static BottomListDialog.Item createEnterAlbumOption(int index, String singleListId) {
        return new BottomListDialog.Item(12,
                "ic_edit_enter_album",
                AppManager.getInstance().getContext().getString(R.string.enter_album),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Key 9: only handleSingleAction has a case for it, and that case asks for confirmation before
     * removing the item.
     */
    private static BottomListDialog.Item createDeleteOption(int index, String singleListId) {
        return new BottomListDialog.Item(9,
                "ic_edit_delete",
                AppManager.getInstance().getContext().getString(R.string.delete),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Shows the content menu with no single list id and with app/list play ahead of single play.
     * useAlbumType adds the collect toggle and isPictureBook adds the enter-album item.
     */
    public static void showContentMenuFlags(Context context, ContentItem2 content, int defaultPlayType, boolean useAlbumType, boolean isPictureBook) {
        showContentMenuFull(context, content, defaultPlayType, null, false, useAlbumType, isPictureBook);
    }

    /**
     * Key 3 sends only the item at the bundled index to the device, not the surrounding list.
     */
    private static BottomListDialog.Item createDevicePlayOption(int index, String singleListId) {
        return new BottomListDialog.Item(3,
                "ic_edit_device_play",
                AppManager.getInstance().getContext().getString(R.string.device_play),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Shows only the two list-play options, plus a subtitle option when the device enables
     * subtitles and the content has rich data.
     */
    public static void showContentMenu(Context context, ContentItem2 content, int defaultPlayType) {
        showContentMenuFull(context, content, defaultPlayType, null, false, false, false);
    }

    /**
     * Builds a key 2 item, so a click plays the whole list on the device starting from index.
     */
    private static BottomListDialog.Item createDefaultPlayOption(int index, String singleListId) {
        return createDevicePlayOptionFromParcel(buildIndexBundle(index, singleListId));
    }

    /**
     * Offers device list play (key 2) and app list play (key 0) under the media item's name. It
     * does nothing when the context yields no activity.
     */
    public static void showSingleMenuSimple(Context context, MediaItem2 mediaItem, int defaultPlayType) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        actions.add(createDefaultPlayOption(defaultPlayType, null));
        actions.add(createAppPlayOptionWithArgs(defaultPlayType, null));
        showOptionsDialog(baseActivity.getSupportFragmentManager(), mediaItem.getName(), actions);
    }

    /**
     * Key 2 item that reuses the caller's Bundle as it is, so the index and single list id inside
     * it carry over unchanged.
     */
    public static BottomListDialog.Item createDevicePlayOptionFromParcel(Parcelable args) {
        return new BottomListDialog.Item(2,
                "ic_edit_device_play",
                AppManager.getInstance().getContext().getString(R.string.device_play),
                args);
    }

    /**
     * Builds the item list in a fixed order: the two play options, then subtitle, then the collect
     * toggle, then enter album. With deviceFirst the play keys are 3 and 1, which act on the
     * single item. Otherwise they are 2 and 0, which act on the list from the index. Every item
     * carries the same index and singleListId, so the click handler can find the row again.
     */
    public static void showContentMenuDialog(FragmentManager manager, ContentItem2 content, int defaultPlayType, String singleListId, boolean deviceFirst, boolean useAlbumType, boolean isPictureBook) {
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        if (deviceFirst) {
            actions.add(createDevicePlayOption(defaultPlayType, singleListId));
            actions.add(createAppPlayOption(defaultPlayType, singleListId));
        } else {
            actions.add(createDefaultPlayOption(defaultPlayType, singleListId));
            actions.add(createAppPlayOptionWithArgs(defaultPlayType, singleListId));
        }
        // Both conditions must hold: the device controller enables subtitles and the content
        // reports rich data.
        if (AppManager.getInstance().getDeviceController().isSubtitleEnabled()) {
            if (content.isHasRich()) {
                actions.add(createSubtitleOption(defaultPlayType, singleListId));
            }
        }
        if (useAlbumType) {
            // Collection state is checked through a MediaItem2 wrapper. An item already collected
            // gets remove (key 8) and any other item gets collect (key 7).
            MediaItem2 mediaItem = new MediaItem2(content);
            if (AppManager.getInstance().getUserController().isMusicCollected(mediaItem)) {
                actions.add(createRemoveCollectOption(defaultPlayType, singleListId));
            } else {
                actions.add(createCollectOption(defaultPlayType, singleListId));
            }
        }

        if (isPictureBook) {
            actions.add(createEnterAlbumOption(defaultPlayType, singleListId));
        }
        showOptionsDialog(manager, content.getContentName(), actions);
    }

    /**
     * Key 10. The label is the device config value "subtitle_in_album", not a string resource, so
     * the text can change with device configuration.
     */
    private static BottomListDialog.Item createSubtitleOption(int index, String singleListId) {
        return new BottomListDialog.Item(10,
                "ic_edit_subtitle",
                AppManager.getInstance().getDeviceController().getConfigValue("subtitle_in_album"),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Expects args to be a Bundle, as made by buildIndexBundle. A different Parcelable throws
     * ClassCastException, and a Bundle without the key yields 0.
     */
    public static int getIndexFromArgs(Parcelable args) {
        Bundle argBundle = (Bundle) args;
        return argBundle.getInt("INTENT_KEY_INDEX");
    }

    /**
     * Returns null for items built with no single list id, for example from showSingleMenu or
     * showPlaylistOptions.
     */
    public static String getSingleListIdFromArgs(Parcelable args) {
        Bundle argBundle = (Bundle) args;
        return argBundle.getString("single_list_id");
    }

    /**
     * Key 0: handlers play the whole list in the app, starting from the bundled index.
     */
    public static BottomListDialog.Item createAppPlayOptionFromParcel(Parcelable args) {
        return new BottomListDialog.Item(0,
                "ic_edit_app_play",
                AppManager.getInstance().getContext().getString(R.string.app_play),
                args);
    }

    /**
     * Key 7 adds the item to the user collection. A device must be bound.
     */
    private static BottomListDialog.Item createCollectOption(int index, String singleListId) {
        return new BottomListDialog.Item(7,
                "ic_edit_collect",
                AppManager.getInstance().getContext().getString(R.string.collect),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Dispatch for MediaItem2 lists. The Context arrives in the parameter named singleListId, and
     * defaultPlayType is the list index. An index outside the list returns silently before any
     * reporting or activity lookup.
     */
    public static void handleSingleAction(Context singleListId, int action, ArrayList<MediaItem2> list, int defaultPlayType) {
        if (defaultPlayType < 0 || defaultPlayType >= list.size()) {
            return;
        }
        // The activity is used only for NoDeviceDialog and the device-play calls. The app-play and
        // collection cases do not touch it.
        BaseActivity activity = BaseActivity.getBaseActivity(singleListId);
        switch (action) {
            // Plays the whole list in the app from the index, with queue mode true and playNow
            // false.
            case 0:
                CommonUtils.reportDeviceHomeFunctionClick("click_app_play");
                playListDefault(list, defaultPlayType);
                break;
            // Plays just this one item in the app. An "obsalin" item is refreshed from the content
            // service before it plays.
            case 1:
                CommonUtils.reportDeviceHomeFunctionClick("click_app_play");
                playSingle(list.get(defaultPlayType));
                break;
            case 2:
                CommonUtils.reportDeviceHomeFunctionClick("click_device_play");
                // Device actions need a bound device. A bound but offline device sends the user to
                // the guide screen instead of playing.
                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    new NoDeviceDialog().show(activity.getSupportFragmentManager(), "noDeviceDialog");
                } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    singleListId.startActivity(new Intent(singleListId, ContentGuideActivity.class));
                } else {
                    playListOnDeviceAtIndex(activity, list, defaultPlayType);
                }
                break;
            // Same device checks as case 2, but only the selected item is sent and not the list.
            case 3:
                CommonUtils.reportDeviceHomeFunctionClick("click_device_play");
                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    new NoDeviceDialog().show(activity.getSupportFragmentManager(), "noDeviceDialog");
                } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    singleListId.startActivity(new Intent(singleListId, ContentGuideActivity.class));
                } else {
                    playSingleOnDeviceLocal(activity, list.get(defaultPlayType));
                }
                break;
            // No adapter is passed, so on success the user sees a message instead of a list
            // refresh.
            case 7:
                CommonUtils.reportDeviceHomeFunctionClick("click_collect");
                collectSingle(singleListId, null, list.get(defaultPlayType));
                break;
            // Removes the item from the collection at once. Only key 9 asks for confirmation
            // first.
            case 8:
                deleteSingle(singleListId, null, list.get(defaultPlayType));
                break;
            case 9:
                // The item is read before the dialog opens so the lambda captures it. The deletion
                // runs only from the positive button.
                MediaItem2 dialogMediaItem = list.get(defaultPlayType);
                new ConfirmDialog
                        .ConfirmDialogBuilder(singleListId)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.confirm_delete_this_single)
                        .setPositiveButton(R.string.confirm,
                                (dialog, which)
                                        -> deleteSingleConfirmed(singleListId, dialogMediaItem, dialog, which))
                        .setNegativeButton(R.string.cancel,
                                (dialog, which)
                                        -> cancelDialog(dialog, which))
                        .show();
                break;
        }
    }

    /**
     * Same as showSingleMenuSimple plus the key 9 delete item, which asks for confirmation.
     */
    public static void showSingleMenu(Context context, MediaItem2 mediaItem, int defaultPlayType) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        actions.add(createDefaultPlayOption(defaultPlayType, null));
        actions.add(createAppPlayOptionWithArgs(defaultPlayType, null));
        actions.add(createDeleteOption(defaultPlayType, null));
        showOptionsDialog(baseActivity.getSupportFragmentManager(), mediaItem.getName(), actions);
    }

    /**
     * The parameter order differs from handleSingleAction (list before action). The index comes
     * from the Bundle in args.
     */
    public static void handleSingleActionFromParcel(Context context, ArrayList<MediaItem2> mediaItems, int action, Parcelable args) {
        handleSingleAction(context, action, mediaItems, getIndexFromArgs(args));
    }

    /**
     * Passes true into the deviceFirst slot, so play keys 3 and 1 are always used. This method's
     * own deviceFirst argument fills the useAlbumType slot and so controls the collect toggle.
     */
    public static void showPlaylistContentMenu(Context context, ContentItem2 content, int defaultPlayType, boolean deviceFirst, boolean isPictureBook) {
        showContentMenuFull(context, content, defaultPlayType, null, true, deviceFirst, isPictureBook);
    }

    private static BottomListDialog.Item createAppPlayOptionWithArgs(int index, String singleListId) {
        return createAppPlayOptionFromParcel(buildIndexBundle(index, singleListId));
    }

    /**
     * Key 1 plays only the item at the index in the app. Compare key 0, which plays the list.
     */
    private static BottomListDialog.Item createAppPlayOption(int index, String singleListId) {
        return new BottomListDialog.Item(1,
                "ic_edit_app_play",
                AppManager.getInstance().getContext().getString(R.string.app_play),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Returns the rows for a column adapter. An empty layout gives one row flagged true. Sub
     * columns each become a row. Otherwise albums come first and then contents.
     */
    public static ArrayList<ListItem> buildAdapterItems(Column column, boolean isCompactLayout) {
        ArrayList<ListItem> adapterItems = new ArrayList<>();
        if (column.isLayoutEmpty()) {
            adapterItems.add(new ListItem(column, true));

        } else if (ContentActions.hasSubAlbums(column)) {
            for (Column subColumn : column.getSubColumns()) {
                // The compact flag is set only when the caller asks for compact layout and the
                // parent column maps to display type 0.
                adapterItems.add(new ListItem(subColumn, isCompactLayout && getAlbumDisplayType(column) == 0));
            }

        } else {

            // A null albums or contents list is skipped, so a column with neither gives an empty
            // result.
            if (column.getAlbums() != null) {
                for (AlbumInfo albumInfo : column.getAlbums()) {
                    adapterItems.add(new ListItem(albumInfo));
                }
            }

            if (column.getContents() != null) {
                for (ContentItem2 contentItem : column.getContents()) {
                    adapterItems.add(new ListItem(contentItem));
                }
            }
        }
        return adapterItems;
    }

    /**
     * Key 11: handleListAction treats it like key 10 and opens the subtitle screen for the item.
     */
    private static BottomListDialog.Item createWordsOption(int defaultPlayType) {
        return new BottomListDialog.Item(11,
                "ic_edit_newword",
                AppManager.getInstance().getContext().getString(R.string.words_in_lesson),
                createWordsArgs(defaultPlayType));
    }

    /**
     * True only for a non-null, non-empty child list. buildItemList and getItemViewType's fallback
     * rely on it.
     */
    public static boolean hasChildren(BookColumn column) {
        return column.getChildColumns() != null && !column.getChildColumns().isEmpty();
    }

    /**
     * Dispatch for ContentItem2 lists. useQueueMode matters only for case 0. An index outside the
     * list returns silently.
     */
    private static void handleListAction(Context context, int action, ArrayList<ContentItem2> list, int defaultPlayType, boolean useQueueMode) {
        if (defaultPlayType < 0 || defaultPlayType >= list.size()) {
            return;
        }
        BaseActivity activity = BaseActivity.getBaseActivity(context);
        switch (action) {
            // Plays the whole list in the app. useQueueMode becomes the playlist order flag, while
            // playback itself uses queue mode true and playNow false.
            case 0:
                CommonUtils.reportDeviceHomeFunctionClick("click_app_play");
                playListWithFlag(list, defaultPlayType, useQueueMode);
                break;
            case 1:
                CommonUtils.reportDeviceHomeFunctionClick("click_app_play");
                playContent(list.get(defaultPlayType));
                break;
            // Each item is converted by playContentOnDeviceAt with its content id and album id,
            // and the list is sent with the index.
            case 2:
                CommonUtils.reportDeviceHomeFunctionClick("click_device_play");
                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    new NoDeviceDialog().show(activity.getSupportFragmentManager(), "noDeviceDialog");
                } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    context.startActivity(new Intent(context, ContentGuideActivity.class));
                } else {
                    playContentOnDeviceAt(activity, list, defaultPlayType);
                }
                break;
            case 3:
                CommonUtils.reportDeviceHomeFunctionClick("click_device_play");
                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    new NoDeviceDialog().show(activity.getSupportFragmentManager(), "noDeviceDialog");
                } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    context.startActivity(new Intent(context, ContentGuideActivity.class));
                } else {
                    playContentOnDeviceLocal(activity, list.get(defaultPlayType));
                }
                break;
            // Uses the device's play type. With type 0 the item's text is sent as a music id, with
            // type 1 its content id is sent as an album. Any other type sends nothing.
            case 6:
                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    new NoDeviceDialog().show(activity.getSupportFragmentManager(), "noDeviceDialog");
                } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    context.startActivity(new Intent(context, ContentGuideActivity.class));
                } else {
                    int deviceType = AppManager.getInstance().getDeviceController().getPlayType();
                    if (deviceType == 0) {
                        playMusicOnDevice(activity, list.get(defaultPlayType).getText());
                    } else if (deviceType == 1) {
                        playAlbumOnDevice(activity, list.get(defaultPlayType).getContentId());
                    }
                }
                break;
            case 7:
                CommonUtils.reportDeviceHomeFunctionClick("click_collect");
                ContentItem2 content = list.get(defaultPlayType);
                collectSingle(context, null, new MediaItem2(content));
                break;
            case 8:
                ContentItem2 contentItem = list.get(defaultPlayType);
                deleteSingle(context, null, new MediaItem2(contentItem));
                break;
            // Keys 10 and 11 both open the subtitle screen and pass the item's content id as the
            // resource id.
            case 10:
            case 11:
                CommonUtils.reportDeviceHomeFunctionClick("click_subtitle");
                Intent subtitleIntent = new Intent(context, ObsaLinSubtitleActivity.class);
                subtitleIntent.putExtra("INTENT_KEY_RES_ID", list.get(defaultPlayType).getContentId());
                context.startActivity(subtitleIntent);
                break;
            // Key 12 opens the album screen for the item's content id.
            case 12:
                Intent intent = new Intent(context, ObsaLinAlbumActivity.class);
                intent.putExtra("INTENT_KEY_RES_ID", list.get(defaultPlayType).getContentId());
                context.startActivity(intent);
                break;
        }

    }

    /**
     * Plays one MediaItem2 in the app. The fetch is asynchronous, so playback starts once the
     * request finishes, not when this method returns.
     */
    private static void playSingle(MediaItem2 mediaItem) {
        PlayerTrack track = new PlayerTrack(mediaItem);
        // A track with no source gets one derived from its resource type, so the "obsalin" check
        // below can still match it.
        if (TextUtils.isEmpty(track.getSource())) {
            track.setSource(MediaItem2.typeToSourceName(track.getResSource()));
        }
        // Only "obsalin" tracks with a resource id are fetched again, using an empty album id.
        // Other tracks play at once.
        if (!TextUtils.isEmpty(track.getResId()) && CommonUtils.isEqualSafe(track.getSource(), "obsalin")) {
            String[] contentIds = new String[]{track.getResId()};
            BaseApiRequest task = new BaseApiRequest();
            task.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    // doWork can run before the request finishes (other callbacks here handle the
                    // Getting state), so nothing plays until it is finished.
                    if (task.isFinished()) {
                        // A retryCount of 0 counts as success, and the first returned item plays.
                        // An empty result or a failure plays the original track, so a finished
                        // request always leads to playback.
                        if (task.retryCount == 0) {
                            ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                            if (contents != null && contents.size() > 0) {
                                AppManager.getInstance().getPlayerController().playMusic(new PlayerTrack(contents.get(0)), true, true);
                            } else {
                                AppManager.getInstance().getPlayerController().playMusic(track, true, true);
                            }
                        } else {
                            AppManager.getInstance().getPlayerController().playMusic(track, true, true);
                        }
                    }
                }
            });
            AppManager.getInstance().getContentController().getEncContentList(task, contentIds, "");
        } else {
            AppManager.getInstance().getPlayerController().playMusic(track, true, true);
        }
    }

    /**
     * Index-only Bundle for the dictation and words options, with no single list id.
     */
    private static Bundle createWordsArgs(int defaultPlayType) {
        return buildIndexBundle(defaultPlayType, null);
    }

    /**
     * Plays without queue-mode ordering. The index is read from args.
     */
    public static void handleListActionFromParcel(Context context, ArrayList<ContentItem2> list, int action, Parcelable args) {
        handleListActionWithFlag(context, list, action, args, false);
    }

    /**
     * useQueueMode takes effect only for key 0.
     */
    public static void handleListActionWithFlag(Context context, ArrayList<ContentItem2> list, int action, Parcelable args, boolean useQueueMode) {
        handleListAction(context, action, list, getIndexFromArgs(args), useQueueMode);
    }

    /**
     * Wraps one item in a list. A null item passes a null list, which leads to the "select music
     * to collect" message.
     */
    public static void collectSingle(Context context, RecyclerView.Adapter adapter, MediaItem2 mediaItem) {
        ArrayList<MediaItem2> list = null;
        if (mediaItem != null) {
            list = new ArrayList<>();
            list.add(mediaItem);
        }
        collectSingles(context, adapter, list);
    }

    /**
     * The adapter arrives as resId and the items as albumColumnId. The bound-device check runs
     * before the empty-list check, so an empty selection with no device shows NoDeviceDialog.
     */
    public static void collectSingles(Context context, RecyclerView.Adapter resId, ArrayList<MediaItem2> albumColumnId) {
        BaseActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(baseActivity.getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        if (albumColumnId == null || albumColumnId.isEmpty()) {
            // The message is shown only under the same activity guard used for the loading binding
            // below.
            if (baseActivity != null && !baseActivity.isActivityAlive()) {
                DialogUtil.showMessage(baseActivity, baseActivity.getString(R.string.plz_select_collect_music));
            }
            return;
        }
        BaseApiRequest collectTask = new BaseApiRequest();
        // When the guard fails the request is still sent, but with no loading indicator and no
        // result feedback.
        if (baseActivity != null && !baseActivity.isActivityAlive()) {
            collectTask.bindToActivity(baseActivity, new PendingTask() {
                @Override
                public void doWork() {
                    if (collectTask.state == OurRequest.ResRequestState.Getting) {
                        baseActivity.showLoading();
                    } else if (collectTask.isFinished()) {
                        baseActivity.hideLoading();
                        int retryCount = collectTask.retryCount;
                        // On success a given adapter is refreshed. Without one, a message is built
                        // from the collect_success format and the device config value
                        // "collection".
                        if (retryCount == 0) {
                            if (resId != null) {
                                resId.notifyDataSetChanged();
                            } else {
                                DialogUtil.showMessage(baseActivity, String.format(baseActivity.getString(R.string.collect_success), AppManager.getInstance().getDeviceController().getConfigValue("collection")));
                            }
                        } else {
                            // On failure a hint dialog is built from the retryCount.
                            DialogUtil.showHintDialog(baseActivity, retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getUserController().requestAddMusicCollection(collectTask, albumColumnId);
    }

    /**
     * Same flow as playSingle, but it starts from a ContentItem2.
     */
    private static void playContent(ContentItem2 contentItem) {
        PlayerTrack track = new PlayerTrack(contentItem);
        if (TextUtils.isEmpty(track.getSource())) {
            track.setSource(MediaItem2.typeToSourceName(track.getResSource()));
        }
        if (!TextUtils.isEmpty(track.getResId()) && CommonUtils.isEqualSafe(track.getSource(), "obsalin")) {
            String[] contentIds = new String[]{track.getResId()};
            BaseApiRequest task = new BaseApiRequest();
            task.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (task.isFinished()) {
                        if (task.retryCount == 0) {
                            ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                            if (contents != null && contents.size() > 0) {
                                AppManager.getInstance().getPlayerController().playMusic(new PlayerTrack(contents.get(0)), true, true);
                            } else {
                                AppManager.getInstance().getPlayerController().playMusic(track, true, true);
                            }
                        } else {
                            AppManager.getInstance().getPlayerController().playMusic(track, true, true);
                        }
                    }
                }
            });
            AppManager.getInstance().getContentController().getEncContentList(task, contentIds, "");
        } else {
            AppManager.getInstance().getPlayerController().playMusic(track, true, true);
        }
    }

    /**
     * True only for a non-null, non-empty sub column list. It decides between sub column rows and
     * album/content rows.
     */
    public static boolean hasSubAlbums(Column column) {
        return column.getSubColumns() != null && !column.getSubColumns().isEmpty();
    }

    /**
     * An empty music id shows the "select music" message and sends nothing. Otherwise
     * sendPlayMusic is called, and on success a push-and-play hint appears.
     */
    private static void playMusicOnDevice(BaseActivity context, String musicId) {
        if (TextUtils.isEmpty(musicId)) {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
            return;
        }
        BaseApiRequest playTask = new BaseApiRequest();
        if (context != null && !context.isActivityAlive()) {
            playTask.bindToActivity(context, new PendingTask() {
                @Override
                public void doWork() {
                    if (playTask.state == OurRequest.ResRequestState.Getting) {
                        context.showLoading();
                    } else if (playTask.isFinished()) {
                        context.hideLoading();
                        int retryCount = playTask.retryCount;
                        if (retryCount == 0) {
                            DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPushAndPlayHint());
                        } else {
                            DialogUtil.showHintDialog(context, retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getDeviceController().sendPlayMusic(playTask, musicId);
    }

    /**
     * Builds one track per item, in order, so position indexes both lists. The caller must give a
     * position inside mediaItems, because localTracks.get(position) is called after the optional
     * refresh.
     */
    public static void playListLocally(BaseActivity activity, ArrayList<MediaItem2> mediaItems, int position, boolean useQueueMode, boolean playNow) {
        ArrayList<PlayerTrack> localTracks = new ArrayList<>();
        ArrayList<String> obsaLinResIdArray = new ArrayList<>();
        for (MediaItem2 mediaItem : mediaItems) {
            PlayerTrack track = new PlayerTrack(mediaItem);
            if (TextUtils.isEmpty(track.getSource())) {
                track.setSource(MediaItem2.typeToSourceName(track.getResSource()));
            }
            localTracks.add(track);
            if (!TextUtils.isEmpty(track.getResId()) && CommonUtils.isEqualSafe(track.getSource(), "obsalin")) {
                // The fetch uses the item's res id, while the check above reads the track's res
                // id.
                obsaLinResIdArray.add(mediaItem.getResId());
            }
        }
        // With any "obsalin" track, the playlist is set only after the fetch finishes. Otherwise
        // it is set and played at once.
        if (obsaLinResIdArray.size() > 0) {
            String[] albumInfos = obsaLinResIdArray.toArray(new String[0]);
            BaseApiRequest task = new BaseApiRequest();
            // With no activity the callback shows no loading UI. With an activity the request is
            // bound to it and shows a spinner while Getting.
            if (activity == null) {
                task.addCallback(new PendingTask() {
                    @Override
                    public void doWork() {
                        if (task.isFinished()) {
                            if (task.retryCount == 0) {
                                ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                                // Refreshed tracks are matched by PlayerTrack equality. The first
                                // equal track is replaced in place, so position still points at
                                // the same item.
                                for (ContentItem2 contentItem : contents) {
                                    PlayerTrack contentTrack = new PlayerTrack(contentItem);
                                    if (localTracks.contains(contentTrack)) {
                                        int index = localTracks.indexOf(contentTrack);
                                        localTracks.set(index, contentTrack);
                                    }
                                }
                            }
                            // This runs after failures too, with unrefreshed tracks, so playback
                            // still starts.
                            AppManager.getInstance().getPlayerController().setPlaylist(localTracks);
                            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
                        }
                    }
                });
            } else {
                task.bindToActivity(activity, new PendingTask() {
                    @Override
                    public void doWork() {
                        if (task.state == OurRequest.ResRequestState.Getting) {
                            activity.showLoading();
                        } else if (task.isFinished()) {
                            activity.hideLoading();
                            if (task.retryCount == 0) {
                                ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                                for (ContentItem2 contentItem : contents) {
                                    PlayerTrack contentTrack = new PlayerTrack(contentItem);
                                    if (localTracks.contains(contentTrack)) {
                                        int index = localTracks.indexOf(contentTrack);
                                        localTracks.set(index, contentTrack);
                                    }
                                }
                            }
                            AppManager.getInstance().getPlayerController().setPlaylist(localTracks);
                            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
                        }
                    }
                });
            }
            AppManager.getInstance().getContentController().getEncContentList(task, albumInfos, "");
        } else {
            AppManager.getInstance().getPlayerController().setPlaylist(localTracks);
            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
        }
    }

    /**
     * Same flow as playMusicOnDevice, but the id goes to sendPlayAlbum.
     */
    private static void playAlbumOnDevice(BaseActivity context, String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
            return;
        }
        BaseApiRequest playTask = new BaseApiRequest();
        if (context != null && !context.isActivityAlive()) {
            playTask.bindToActivity(context, new PendingTask() {
                @Override
                public void doWork() {
                    if (playTask.state == OurRequest.ResRequestState.Getting) {
                        context.showLoading();
                    } else if (playTask.isFinished()) {
                        context.hideLoading();
                        int retryCount = playTask.retryCount;
                        if (retryCount == 0) {
                            DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPushAndPlayHint());
                        } else {
                            DialogUtil.showHintDialog(context, retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getDeviceController().sendPlayAlbum(playTask, albumId);
    }

    /**
     * Converts each item with the MediaItem2(ContentItem2) constructor. A null list becomes an
     * empty one, which shows the "select music" message.
     */
    public static void playContentBatch(BaseActivity context, ArrayList<ContentItem2> contentItems) {
        ArrayList<MediaItem2> mediaItems = new ArrayList<>();
        if (contentItems != null) {
            for (ContentItem2 contentItem : contentItems) {
                mediaItems.add(new MediaItem2(contentItem));
            }
        }
        playListOnDeviceCheck(context, mediaItems);
    }

    /**
     * Passes false into the deviceFirst slot, so play keys 2 and 0 are used. This method's
     * deviceFirst fills useAlbumType, and its useAlbumType fills isPictureBook.
     */
    public static void showContentMenuForManager(FragmentManager manager, ContentItem2 content, int defaultPlayType, String singleListId, boolean deviceFirst, boolean useAlbumType) {
        showContentMenuDialog(manager, content, defaultPlayType, singleListId, false, deviceFirst, useAlbumType);
    }

    /**
     * No activity is passed, so there is no loading indicator. It plays with queue mode true and
     * playNow false through setPlaylist.
     */
    public static void playListDefault(ArrayList<MediaItem2> mediaItems, int position) {
        playListLocally(null, mediaItems, position, true, false);
    }

    /**
     * Builds a report sheet. It always holds "reported content" (key 1). When albumType is set, a
     * picture-book error item (key 0) is put first and a two-column grid is used.
     */
    public static void showReportMenu(Context context, String columnId, String albumId, String coverImageUrl, boolean albumType, boolean isPictureBook) {
        BaseActivity baseActivity = BaseActivity.getBaseActivity(context);
        ArrayList<BottomListDialog.Item> subList1 = new ArrayList<>();
        BottomListDialog.Item subItem1 = new BottomListDialog.Item(
                1,
                "ic_edit_report",
                context.getString(R.string.reported_content)
        );
        subList1.add(subItem1);
        BottomListDialog subDialog = new BottomListDialog.Builder().build();
        subDialog.setItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(context).build());
        // the picture book error option is offered when the fifth argument is set
        if (albumType) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            subDialog.setLayoutManager(gridLayoutManager);

            BottomListDialog.Item yubuItem = new BottomListDialog.Item(
                    0,
                    "ic_edit_error_correction",
                    context.getString(R.string.picture_book_report_error)
            );
            subList1.add(0, yubuItem);
        }
        // The list height comes from the size_60 dimension resource.
        int resId1 = context.getResources().getDimensionPixelOffset(R.dimen.size_60);
        subDialog.setListHeight(resId1);
        // Each click forwards the item key to handleReportClick, which also closes the sheet.
        ContentReportedAdapter contentAdapter = new ContentReportedAdapter(
                subList1,
                (i, parcelable) -> handleReportClick(
                        context, albumId, baseActivity, columnId, coverImageUrl, isPictureBook, albumType,
                        subDialog, i, parcelable
                )
        );
        subDialog.setAdapter(contentAdapter);
        subDialog.showIfNotShown(baseActivity.getSupportFragmentManager());
    }

    /**
     * Arguments arrive by position. The coverImageUrl parameter receives showReportMenu's albumId
     * and albumId receives its coverImageUrl. albumType receives isPictureBook and isPictureBook
     * receives albumType.
     */
    private static void handleReportClick(Context context, String coverImageUrl, BaseActivity baseActivity, String columnId, String albumId, boolean albumType, boolean isPictureBook, BottomListDialog subDialog, int i, Parcelable parcelable) {
        switch (i) {
            // The error screen starts for result code 10033, so the calling activity's
            // onActivityResult receives its result.
            case 0:
                CommonUtils.reportHomeFunctionStatistic("click_picture_book_upload_error");

                Intent yubuIntent = new Intent(context, PictureBookReportErrorActivity.class);
                yubuIntent.putExtra("INTENT_KEY_RES_ID", coverImageUrl);
                baseActivity.startActivityForResult(yubuIntent, 10033);

                break;
            case 1:
                // The report screen gets the column id, the two string values in the slots shown
                // above, and both flags.
                Intent reportIntent = new Intent(context, ContentReportedActivity.class);
                reportIntent.putExtra("album_id", columnId);
                reportIntent.putExtra("INTENT_KEY_RES_ID", coverImageUrl);
                reportIntent.putExtra("INTENT_KEY_NAME", albumId);
                reportIntent.putExtra("album_type", albumType);
                reportIntent.putExtra("INTENT_KEY_TYPE", isPictureBook);
                baseActivity.startActivity(reportIntent);

                break;
        }
        // The sheet closes after any click, including keys that match no case.
        subDialog.dismiss();
    }

    /**
     * Dictation (key 6) and words (key 11) for the item at index, with no single list id. Nothing
     * is shown without an activity.
     */
    public static void showPlaylistOptions(Context context, ContentItem2 content, int index) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        actions.add(createDictationOption(index));
        actions.add(createWordsOption(index));
        showOptionsDialog(baseActivity.getSupportFragmentManager(), content.getContentName(), actions);
    }

    /**
     * Key 6: handleListAction sends the item to the device according to the device play type.
     */
    private static BottomListDialog.Item createDictationOption(int defaultPlayType) {
        return new BottomListDialog.Item(6,
                "ic_edit_dictation",
                AppManager.getInstance().getContext().getString(R.string.start_dictation),
                createWordsArgs(defaultPlayType));
    }

    /**
     * viewType 0 hides both views. 1, 2 and 3 show a fixed icon (the round variant when isRound)
     * and hide the text. Any other value hides the icon and shows tagValue only when it is
     * non-empty, so viewType 7 with an empty tagValue hides both views.
     */
    public static void apply(int viewType, String tagValue, ImageView tagIcon, TextView tag, boolean isRound) {
        switch (viewType) {
            case 0:
                tagIcon.setVisibility(View.GONE);
                tag.setVisibility(View.GONE);
                break;
            case 1:
                if (isRound) {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_new_round");
                } else {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_new");
                }
                tagIcon.setVisibility(View.VISIBLE);
                tag.setVisibility(View.GONE);
                break;
            case 2:
                if (isRound) {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_hot_round");
                } else {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_hot");
                }
                tagIcon.setVisibility(View.VISIBLE);
                tag.setVisibility(View.GONE);
                break;
            case 3:
                if (isRound) {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_recommend_round");
                } else {
                    ViewStyles.setImageFromResource(tagIcon.getContext(), tagIcon, "ic_tag_recommend");
                }
                tagIcon.setVisibility(View.VISIBLE);
                tag.setVisibility(View.GONE);
                break;
            default:
                tagIcon.setVisibility(View.GONE);
                if (TextUtils.isEmpty(tagValue)) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setText(tagValue);
                    tag.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Same as apply with the square icon set.
     */
    public static void setTagView(int viewType, String tagValue, ImageView tagIcon, TextView tag) {
        apply(viewType, tagValue, tagIcon, tag, false);
    }

    /**
     * Like showContentMenuFlags, but singleListId is stored in every item's Bundle so the handler
     * can read it back.
     */
    public static void showContentMenuWithTitle(Context context, ContentItem2 content, int defaultPlayType, String singleListId, boolean useAlbumType, boolean isPictureBook) {
        showContentMenuFull(context, content, defaultPlayType, singleListId, false, useAlbumType, isPictureBook);
    }

    /**
     * Maps a column's showColumn code, showMode code and child count to an adapter view type. An
     * empty layout is 0, and any combination that is not listed gives 1.
     */
    public static int getAlbumDisplayType(Column column) {
        if (column.isLayoutEmpty()) {
            return 0;
        }
        int mainCode = column.getShowColumn();
        int subCode = column.getShowRow();
        // The count is the sub column total when sub columns exist. Otherwise it is albums plus
        // contents, with null lists counted as zero.
        int childrenCount = ContentActions.hasSubAlbums(column) ? column.getSubColumns().size() : (column.getAlbums() == null ? 0 : column.getAlbums().size()) + (column.getContents() == null ? 0 : column.getContents().size());
        int displayModel = column.getShowMode();
        // Example: showColumn 3 and showMode 5 give 5 when showRow is 1 and there are 4 children.
        // With 3 children, or with showRow 2, they give 6. showColumn 2 and showMode 3 give 20
        // when showRow is above 1.
        switch (mainCode) {
            case 1:
                switch (displayModel) {
                    case 0:
                        return 0;
                    case 2:
                        return 2;
                    case 8:
                        return 22;
                }
                break;
            case 2:
                switch (displayModel) {
                    case 3:
                        if (subCode > 1) {
                            return 20;
                        } else {
                            return 3;
                        }
                    case 4:
                        return 4;
                }
                break;
            case 3:
                switch (displayModel) {
                    case 5:
                        if (subCode == 1 && childrenCount > 3) {
                            return 5;
                        } else {
                            return 6;
                        }
                    case 7:
                        return 21;
                }
                break;
            case 4:
                if (displayModel == 6) {
                    return 7;
                }
                break;
        }
        // Also reached for showColumn 4 with any showMode other than 6, and for an unmatched
        // showMode inside a listed showColumn.
        return 1;
    }

    private static BottomListDialog.Item createRemoveCollectOption(int index, String singleListId) {
        return new BottomListDialog.Item(8,
                "ic_edit_collect_cancel",
                AppManager.getInstance().getContext().getString(R.string.remove_from_user_collection),
                buildIndexBundle(index, singleListId));
    }

    /**
     * Picture-book view types. A simple layout is 8, and the listed showColumn/showMode pairs map
     * to 9 through 22.
     */
    public static int getItemViewType(BookColumn column) {
        if (column.isSimpleLayout()) {
            return 8;
        }
        int mainCode = column.getShowColumn();
        int displayModel = column.getShowMode();
        switch (mainCode) {
            case 1:
                switch (displayModel) {
                    case 0:
                        return 8;
                    case 9:
                        return 22;
                }
                break;
            case 2:
                switch (displayModel) {
                    case 1:
                        return 9;
                    case 2:
                        return 13;
                    case 3:
                        return 10;
                    case 4:
                        return 11;
                    case 5:
                        return 12;
                }
                break;
            case 3:
                switch (displayModel) {
                    case 3:
                        return 14;
                    case 4:
                        return 15;
                    case 5:
                        return 16;
                    case 6:
                        return 17;
                    case 7:
                        return 18;
                    case 8:
                        return 19;
                }
                break;
        }
        // A pair that is not listed falls back to 15 when child columns exist and to 14 otherwise.
        if (hasChildren(column)) {
            return 15;
        } else {
            return 14;
        }
    }

    /**
     * Below 10000 the count is printed as is, so 9999 gives "9999".
     */
    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        // rounded to one decimal place in units of ten thousand / hundred million
        if (count < 100000000L) {
            // Rounds to one decimal in units of ten thousand. For 123456: 123456/100 = 1234, plus
            // 5 = 1239, /10 = 123, /10.0 = 12.3, then the ten_thousand suffix is added. 1000000
            // gives 10000/100... 10005/10 = 1000, /10.0 = 100.0.
            return (count / 100L + 5L) / 10L / 10.0F + AppManager.getInstance().getContext().getString(R.string.ten_thousand);
        }
        // The same rounding in units of a hundred million. For 1234567890: /1000000 = 1234, plus 5
        // = 1239, /10 = 123, /10.0 = 12.3.
        return (count / 1000000L + 5L) / 10L / 10.0F + AppManager.getInstance().getContext().getString(R.string.hundred_million);
    }

    /**
     * Device list play (key 2) and app list play (key 0) under the playlist's name.
     */
    public static void showPlaylistMenu(Context context, MediaContent mediaList, int defaultPlayType) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        actions.add(createDefaultPlayOption(defaultPlayType, null));
        actions.add(createAppPlayOptionWithArgs(defaultPlayType, null));
        showOptionsDialog(baseActivity.getSupportFragmentManager(), mediaList.getContentName(), actions);
    }

    /**
     * Single-item device play (key 3) and single-item app play (key 1) under the playlist's name.
     */
    public static void showPlaylistDeviceMenu(Context context, MediaContent mediaList, int defaultPlayType) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        ArrayList<BottomListDialog.Item> actions = new ArrayList<>();
        actions.add(createDevicePlayOption(defaultPlayType, null));
        actions.add(createAppPlayOption(defaultPlayType, null));
        showOptionsDialog(baseActivity.getSupportFragmentManager(), mediaList.getContentName(), actions);
    }

    /**
     * Plays with the playlist order flag off and the Normal music type.
     */
    public static void playContentList(BaseActivity activity, ArrayList<ContentItem2> contents, int position, boolean useQueueMode, boolean playNow) {
        playContentListWithQueue(activity, contents, position, useQueueMode, playNow, false);
    }

    /**
     * The singleListId parameter is used as the dialog title. With settings enabled on the device
     * state, the menu is skipped and only one play item is acted on.
     */
    private static void showOptionsDialog(FragmentManager manager, String singleListId, ArrayList<BottomListDialog.Item> actions) {
        if (AppManager.getInstance().getDeviceController().getDeviceState().isSettingsEnabled()) {
            BottomListDialog.Item microPhoneItem = null;
            for (BottomListDialog.Item actionItem : actions) {
                // Takes the first app-play item (key 0 or 1) in list order. Device-play keys are
                // never picked here.
                if (actionItem.getKey() == 0 || actionItem.getKey() == 1) {
                    microPhoneItem = actionItem;
                    break;
                }
            }
            if (microPhoneItem != null) {
                String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                // The auto-select dialog opens only when the current device id is reported as
                // connected. Otherwise the top activity shows a "connect device first" message.
                if (AppManager.getInstance().getJieliController().isConnectedDevice(deviceId)) {
                    AutoSelectBottomListDialog microPhoneDialog = new AutoSelectBottomListDialog(microPhoneItem);
                    microPhoneDialog.showIfNotShown(manager);
                } else {
                    Activity topActivity = ActivityStack.getTopActivity();
                    if (topActivity != null) {
                        DialogUtil.showMessage(topActivity, topActivity.getString(R.string.device_not_connected_connect_device_first));
                    }
                }
            } else {
                // No app-play item was found, so the top activity shows a data error message
                // instead of a menu.
                Activity topActivity = ActivityStack.getTopActivity();
                if (topActivity != null) {
                    DialogUtil.showMessage(topActivity, topActivity.getString(R.string.error_response_data));
                }
            }
        } else {
            // The normal case shows every item under the title.
            BottomListDialog.buildAndShow(manager, singleListId, actions, true);
        }
    }

    /**
     * Parses the string with DateUtils and reads hour, minute and second from a Calendar in the
     * default time zone. 1 h 2 min 3 s gives "01:02:03", and 0 h 4 min 5 s gives "04:05".
     */
    public static String formatDuration(String duration) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(duration));
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        if (hours > 0) {
            return String.format(Locale.CHINA, "%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.CHINA, "%1$02d:%2$02d", minutes, seconds);
        }
    }

    /**
     * Refreshes "obsalin" tracks and then starts playback. useQueueModeParam and toySing go to
     * setPlaylistWithOrderAndType, while useQueueMode and playNow go to playMusic. position must
     * be inside contentItems.
     */
    public static void playContentListFull(BaseActivity activity, ArrayList<ContentItem2> contentItems, int position, boolean useQueueMode, boolean playNow, boolean useQueueModeParam, AppPlayerMusicType toySing) {
        ArrayList<PlayerTrack> localTracks = new ArrayList<>();
        ArrayList<String> obsaLinContentArray = new ArrayList<>();
        // albumId stays empty. It is sent only when the list mixes album ids.
        String albumId = "";
        String firstAlbumId = "";
        // The first item's extra info is the album id that every other item is compared against.
        if (contentItems != null && contentItems.size() > 0) {
            ContentItem2 firstItem = contentItems.get(0);
            firstAlbumId = firstItem.getExtraInfo();
        }
        boolean sameAlbumId = true;
        if (contentItems != null) {
            for (ContentItem2 contentItem : contentItems) {
                if (!CommonUtils.isEqualSafe(firstAlbumId, contentItem.getExtraInfo())) {
                    sameAlbumId = false;
                }
                PlayerTrack track = new PlayerTrack(contentItem);
                // A track without a source gets one derived from its resource type before the
                // "obsalin" check, so items that carry only a type are still matched.
                if (TextUtils.isEmpty(track.getSource())) {
                    track.setSource(MediaItem2.typeToSourceName(track.getResSource()));
                }
                localTracks.add(track);
                // Only tracks whose source is "obsalin" and that have a resource id are refreshed
                // from the content service. The fetch is keyed by content id while the check uses
                // the track's res id.
                if (!TextUtils.isEmpty(track.getResId()) && CommonUtils.isEqualSafe(track.getSource(), "obsalin")) {
                    obsaLinContentArray.add(contentItem.getContentId());
                }
            }
        }
        if (obsaLinContentArray.size() > 0) {
            // The content ids are copied into an array for the fetch call.
            String[] contentInfos = obsaLinContentArray.toArray(new String[0]);
            BaseApiRequest task = new BaseApiRequest();
            if (activity == null) {
                task.addCallback(new PendingTask() {
                    @Override
                    public void doWork() {
                        if (task.isFinished()) {
                            if (task.retryCount == 0) {
                                ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                                // Tracks are matched by equality and replaced in place, so the
                                // index that position points at does not change.
                                for (ContentItem2 contentItem : contents) {
                                    PlayerTrack contentTrack = new PlayerTrack(contentItem);
                                    if (localTracks.contains(contentTrack)) {
                                        int index = localTracks.indexOf(contentTrack);
                                        localTracks.set(index, contentTrack);
                                    }
                                }
                            }
                            // The playlist is set even after a failed fetch, so playback still
                            // begins with the local tracks.
                            AppManager.getInstance().getPlayerController().setPlaylistWithOrderAndType(localTracks, useQueueModeParam, toySing);
                            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
                        }
                    }
                });
            } else {
                task.bindToActivity(activity, new PendingTask() {
                    @Override
                    public void doWork() {
                        if (task.state == OurRequest.ResRequestState.Getting) {
                            activity.showLoading();
                        } else if (task.isFinished()) {
                            activity.hideLoading();
                            if (task.retryCount == 0) {
                                ArrayList<ContentItem2> contents = (ArrayList<ContentItem2>) task.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                                for (ContentItem2 contentItem : contents) {
                                    PlayerTrack contentTrack = new PlayerTrack(contentItem);
                                    if (localTracks.contains(contentTrack)) {
                                        int index = localTracks.indexOf(contentTrack);
                                        localTracks.set(index, contentTrack);
                                    }
                                }
                            }
                            AppManager.getInstance().getPlayerController().setPlaylistWithOrderAndType(localTracks, useQueueModeParam, toySing);
                            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
                        }
                    }
                });
            }
            // The album id is sent only when every item shares the first item's extra info. A
            // mixed list sends the empty albumId. An empty list never reaches here, because
            // obsaLinContentArray would be empty.
            AppManager.getInstance().getContentController().getEncContentList(task, contentInfos, sameAlbumId ? firstAlbumId : albumId);
        } else {
            // With no "obsalin" track, nothing is fetched and playback starts immediately.
            AppManager.getInstance().getPlayerController().setPlaylistWithOrderAndType(localTracks, useQueueModeParam, toySing);
            AppManager.getInstance().getPlayerController().playMusic(localTracks.get(position), useQueueMode, playNow);
        }
    }

    /**
     * Writes the two keys that getIndexFromArgs and getSingleListIdFromArgs read back. A null
     * singleListId is stored as null.
     */
    private static Bundle buildIndexBundle(int defaultPlayType, String singleListId) {
        Bundle args = new Bundle();
        args.putInt("INTENT_KEY_INDEX", defaultPlayType);
        args.putString("single_list_id", singleListId);
        return args;
    }

    /**
     * Returns silently when the context yields no activity. Otherwise it uses that activity's
     * fragment manager.
     */
    public static void showContentMenuFull(Context context, ContentItem2 content, int defaultPlayType, String singleListId, boolean deviceFirst, boolean useAlbumType, boolean isPictureBook) {
        FragmentActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (baseActivity == null) {
            return;
        }
        showContentMenuDialog(
                baseActivity.getSupportFragmentManager(),
                content,
                defaultPlayType,
                singleListId,
                deviceFirst,
                useAlbumType,
                isPictureBook
        );
    }

    /**
     * Plays in the app with the playlist order flag off.
     */
    private static void playListNoLoop(ArrayList<ContentItem2> mediaItems, int position) {
        playListWithFlag(mediaItems, position, false);
    }

    /**
     * Sends the whole list to the device. An empty or null list shows the "select music" message
     * under the activity guard and sends nothing.
     */
    public static void playListOnDeviceCheck(BaseActivity context, ArrayList<MediaItem2> mediaItems) {
        if (mediaItems != null && !mediaItems.isEmpty()) {
            BaseApiRequest playTask = new BaseApiRequest();
            if (context != null && !context.isActivityAlive()) {
                // On success a playlist-added hint appears. On failure a hint dialog is built from
                // the retryCount.
                playTask.bindToActivity(context, new PendingTask() {
                    @Override
                    public void doWork() {
                        if (playTask.state == OurRequest.ResRequestState.Getting) {
                            context.showLoading();
                        } else if (playTask.isFinished()) {
                            context.hideLoading();
                            int retryCount = playTask.retryCount;
                            if (retryCount == 0) {
                                DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPlaylistAddedHint());
                            } else {
                                DialogUtil.showHintDialog(context, retryCount);
                            }
                        }

                    }
                });
            }
            DeviceStateController controller = AppManager.getInstance().getDeviceController().getDeviceState();
            // When the device reports a study plan and the activity guard holds, the send is
            // deferred to the confirm button of the warning. If the guard fails, the list is sent
            // without a warning.
            if (controller.isStudyPlan() && controller.isStudyPlan() && context != null && !context.isActivityAlive()) {
                showStudyPlanWarning(context, () -> playListOnDevice(playTask, mediaItems));
                return;
            }
            AppManager.getInstance().getDeviceController().sendPlayList(playTask, mediaItems);
        } else {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
        }
    }

    /**
     * Picture-book counterpart of buildAdapterItems. A simple layout gives one row flagged true,
     * child columns each become a row, and otherwise books come as rows.
     */
    public static ArrayList<PictureBookItem> buildItemList(BookColumn column) {
        ArrayList<PictureBookItem> itemList = new ArrayList<>();
        if (column.isSimpleLayout()) {
            itemList.add(new PictureBookItem(column, true));
        } else if (ContentActions.hasChildren(column)) {
            for (BookColumn subColumn : column.getChildColumns()) {
                // A child row is flagged only when the parent column's view type is 8.
                itemList.add(new PictureBookItem(subColumn, ContentActions.getItemViewType(column) == 8));
            }
        } else {
            // Books with children come before books without, so the row order follows those two
            // lists.
            for (BookInfo bookInfo : column.getBooksWithChildren()) {
                itemList.add(new PictureBookItem(bookInfo));
            }
            for (BookInfo bookInfo : column.getBooksWithoutChildren()) {
                itemList.add(new PictureBookItem(bookInfo));
            }
        }

        return itemList;
    }

    /**
     * Plays in the app with no activity, queue mode true and playNow false. useQueueMode becomes
     * the playlist order flag.
     */
    public static void playListWithFlag(ArrayList<ContentItem2> contentItems, int position, boolean useQueueMode) {
        playContentListWithQueue(null, contentItems, position, true, false, useQueueMode);
    }

    /**
     * Fixes the music type to Normal. Use playContentListFull for another type.
     */
    public static void playContentListWithQueue(BaseActivity activity, ArrayList<ContentItem2> contents, int position, boolean useQueueMode, boolean playNow, boolean useQueueModeParam) {
        playContentListFull(activity, contents, position, useQueueMode, playNow, useQueueModeParam, AppPlayerMusicType.Normal);
    }

    /**
     * A null item passes null on, which shows the "select music" message.
     */
    public static void playContentOnDevice(BaseActivity context, ContentItem2 contentItem) {
        MediaItem2 mediaItem = null;
        if (contentItem != null) {
            mediaItem = new MediaItem2(contentItem);
        }
        playSingleOnDeviceSafe(context, mediaItem);
    }

    /**
     * The positive button ("continue study") only closes the dialog and drops the command. The
     * negative button ("confirm command") closes it and runs the callback.
     */
    private static void showStudyPlanWarning(BaseActivity context, ConfirmCallback callback) {
        new ConfirmDialog
                .ConfirmDialogBuilder(context)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                .setPositiveButton(R.string.continue_study,
                        (dialog, which)
                                -> dismissDialog(dialog, which))
                .setNegativeButton(R.string.confirm_command,
                        (dialog, which)
                                -> confirmAndDismiss(callback, dialog, which))
                .show();
    }

    /**
     * Sends one item with sendPlaySingle. On success it shows the playlist-added hint, while
     * playSingleOnDeviceLocal shows the push-and-play hint.
     */
    public static void playSingleOnDeviceSafe(BaseActivity context, MediaItem2 mediaItem) {
        if (mediaItem == null) {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
            return;
        }
        BaseApiRequest playTask = new BaseApiRequest();
        if (context != null && !context.isActivityAlive()) {
            playTask.bindToActivity(context, new PendingTask() {
                @Override
                public void doWork() {
                    if (playTask.state == OurRequest.ResRequestState.Getting) {
                        context.showLoading();
                    } else if (playTask.isFinished()) {
                        context.hideLoading();
                        int retryCount = playTask.retryCount;
                        if (retryCount == 0) {
                            DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPlaylistAddedHint());
                        } else {
                            DialogUtil.showHintDialog(context, retryCount);
                        }
                    }

                }
            });
        }
        DeviceStateController controller = AppManager.getInstance().getDeviceController().getDeviceState();
        // During a study plan the send waits for confirmation. The playTask bound above still
        // gives loading and result feedback when it is finally sent.
        if (controller.isStudyPlan() && controller.isStudyPlan() && context != null && !context.isActivityAlive()) {
            showStudyPlanWarning(context, () -> playSingleOnDevice(playTask, mediaItem));
            return;
        }
        AppManager.getInstance().getDeviceController().sendPlaySingle(playTask, mediaItem);
    }

    /**
     * Same as playSingleOnDeviceSafe except for the success hint text.
     */
    public static void playSingleOnDeviceLocal(BaseActivity context, MediaItem2 mediaItem) {
        if (mediaItem == null) {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
            return;
        }
        BaseApiRequest playTask = new BaseApiRequest();
        if (context != null && !context.isActivityAlive()) {
            playTask.bindToActivity(context, new PendingTask() {
                @Override
                public void doWork() {
                    if (playTask.state == OurRequest.ResRequestState.Getting) {
                        context.showLoading();
                    } else if (playTask.isFinished()) {
                        context.hideLoading();
                        int retryCount = playTask.retryCount;
                        if (retryCount == 0) {
                            DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPushAndPlayHint());
                        } else {
                            DialogUtil.showHintDialog(context, retryCount);
                        }
                    }

                }
            });
        }
        DeviceStateController controller = AppManager.getInstance().getDeviceController().getDeviceState();
        if (controller.isStudyPlan() && controller.isStudyPlan() && context != null && !context.isActivityAlive()) {
            showStudyPlanWarning(context, () -> playSingleOnDeviceNow(playTask, mediaItem));
            return;
        }
        AppManager.getInstance().getDeviceController().sendPlaySingle(playTask, mediaItem);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog closes before the callback runs, so the request's loading indicator is not shown
     * behind it.
     */
    private static void confirmAndDismiss(ConfirmCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onConfirm();
    }

    /**
     * Checks that the list is non-empty and the index is in range before anything else. A bad
     * index shows the "select music" message instead of sending.
     */
    public static void playListOnDeviceAtIndex(BaseActivity context, ArrayList<MediaItem2> mediaItems, int defaultPlayType) {
        if (mediaItems == null || mediaItems.isEmpty() || defaultPlayType < 0 || defaultPlayType >= mediaItems.size()) {
            if (context != null && !context.isActivityAlive()) {
                DialogUtil.showMessage(context, context.getString(R.string.plz_select_play_music));
            }
            return;
        }
        BaseApiRequest playTask = new BaseApiRequest();
        if (context != null && !context.isActivityAlive()) {
            playTask.bindToActivity(context, new PendingTask() {
                @Override
                public void doWork() {
                    if (playTask.state == OurRequest.ResRequestState.Getting) {
                        context.showLoading();
                    } else if (playTask.isFinished()) {
                        context.hideLoading();
                        int retryCount = playTask.retryCount;
                        if (retryCount == 0) {
                            DialogUtil.showTextDialog(context, retryCount, ErrorMessages.buildPushAndPlayHint());
                        } else {
                            DialogUtil.showHintDialog(context, retryCount);
                        }
                    }

                }
            });
        }
        DeviceStateController controller = AppManager.getInstance().getDeviceController().getDeviceState();
        if (controller.isStudyPlan() && controller.isStudyPlan() && context != null && !context.isActivityAlive()) {
            // The deferred send keeps the same list and index, so confirming later plays the item
            // chosen at menu time.
            showStudyPlanWarning(context, () -> playListOnDeviceAt(playTask, mediaItems, defaultPlayType));
            return;
        }
        AppManager.getInstance().getDeviceController().sendPlayListAt(playTask, mediaItems, defaultPlayType);
    }

    /**
     * Closes the dialog and then removes the item from the collection without an adapter, so
     * success shows a message.
     */
    private static void deleteSingleConfirmed(Context context, MediaItem2 mediaItem, DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteSingle(context, null, mediaItem);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Direct send used as the study-plan callback for playSingleOnDeviceSafe.
     */
    private static void playSingleOnDevice(BaseApiRequest playTask, MediaItem2 mediaItem) {
        AppManager.getInstance().getDeviceController().sendPlaySingle(playTask, mediaItem);
    }

    /**
     * Key 8 item that reuses the caller's Bundle, keeping its index and single list id.
     */
    public static BottomListDialog.Item createRemoveCollectOptionFromParcel(Parcelable args) {
        return new BottomListDialog.Item(8,
                "ic_edit_collect_cancel",
                AppManager.getInstance().getContext().getString(R.string.remove_from_user_collection),
                args);
    }

    /**
     * Direct send used as the study-plan callback for playSingleOnDeviceLocal.
     */
    private static void playSingleOnDeviceNow(BaseApiRequest playTask, MediaItem2 mediaItem) {
        AppManager.getInstance().getDeviceController().sendPlaySingle(playTask, mediaItem);
    }

    /**
     * Direct send used as the study-plan callback for playListOnDeviceCheck.
     */
    private static void playListOnDevice(BaseApiRequest playTask, ArrayList<MediaItem2> mediaItems) {
        AppManager.getInstance().getDeviceController().sendPlayList(playTask, mediaItems);
    }

    /**
     * Key 7 item that reuses the caller's Bundle.
     */
    public static BottomListDialog.Item createCollectOptionFromParcel(Parcelable args) {
        return new BottomListDialog.Item(7,
                "ic_edit_collect",
                AppManager.getInstance().getContext().getString(R.string.collect),
                args);
    }

    /**
     * Direct send used as the study-plan callback for playListOnDeviceAtIndex.
     */
    private static void playListOnDeviceAt(BaseApiRequest playTask, ArrayList<MediaItem2> mediaItems, int defaultPlayType) {
        AppManager.getInstance().getDeviceController().sendPlayListAt(playTask, mediaItems, defaultPlayType);
    }

    /**
     * Converts with the MediaItem2(ContentItem2) constructor and sends only this item.
     */
    private static void playContentOnDeviceLocal(BaseActivity context, ContentItem2 contentItem) {
        MediaItem2 mediaItem = null;
        if (contentItem != null) {
            mediaItem = new MediaItem2(contentItem);
        }
        playSingleOnDeviceLocal(context, mediaItem);
    }

    /**
     * Builds each MediaItem2 from name, url, type 1 and content id, and sets the album id from
     * extra info. A null list becomes empty, which shows the "select music" message.
     */
    public static void playContentOnDeviceAt(BaseActivity context, ArrayList<ContentItem2> contentItems, int defaultPlayType) {
        ArrayList<MediaItem2> mediaItems = new ArrayList<>();
        if (contentItems != null) {
            for (ContentItem2 contentItem : contentItems) {
                MediaItem2 mediaItem = new MediaItem2(contentItem.getContentName(), contentItem.getContentUrl(), 1, contentItem.getContentId());
                mediaItem.setAlbumId(contentItem.getExtraInfo());
                mediaItems.add(mediaItem);
            }
        }
        playListOnDeviceAtIndex(context, mediaItems, defaultPlayType);
    }

    /**
     * Removes items from the user collection. As in collectSingles, the adapter is resId and the
     * items are albumColumnId, and the bound-device check comes before the empty-selection
     * message.
     */
    public static void deleteSingles(Context context, RecyclerView.Adapter resId, ArrayList<MediaItem2> albumColumnId) {
        BaseActivity baseActivity = BaseActivity.getBaseActivity(context);
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(baseActivity.getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        if (albumColumnId == null || albumColumnId.isEmpty()) {
            if (baseActivity != null && !baseActivity.isActivityAlive()) {
                DialogUtil.showMessage(baseActivity, baseActivity.getString(R.string.plz_select_delete_music));
            }
            return;
        }
        BaseApiRequest task = new BaseApiRequest();
        if (baseActivity != null && !baseActivity.isActivityAlive()) {
            task.bindToActivity(baseActivity, new PendingTask() {
                @Override
                public void doWork() {
                    if (task.state == OurRequest.ResRequestState.Getting) {
                        baseActivity.showLoading();
                    } else if (task.isFinished()) {
                        baseActivity.hideLoading();
                        int retryCount = task.retryCount;
                        // On success a given adapter is refreshed, and otherwise a delete_success
                        // message is shown. A failure shows a hint dialog built from the
                        // retryCount.
                        if (retryCount == 0) {
                            if (resId != null) {
                                resId.notifyDataSetChanged();
                            } else {
                                DialogUtil.showMessage(baseActivity, baseActivity.getString(R.string.delete_success));
                            }
                        } else {
                            DialogUtil.showHintDialog(baseActivity, retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getUserController().requestDeleteMusicCollections(task, albumColumnId);
    }

    /**
     * Wraps one item in a list. A null item passes a null list, which leads to the "select music
     * to delete" message.
     */
    public static void deleteSingle(Context context, RecyclerView.Adapter adapter, MediaItem2 mediaItem) {
        ArrayList<MediaItem2> list = null;
        if (mediaItem != null) {
            list = new ArrayList<>();
            list.add(mediaItem);
        }
        deleteSingles(context, adapter, list);
    }

}
