/*
 * Keeps the signed-in parent's families and child accounts in two LiveData lists. Both lists are
 * read from a local cache when the controller is built, and each publish writes them back to that
 * cache. Most server calls follow one pattern: fill a BaseApiRequest with endpoint, params and
 * method, attach PendingTask callbacks, and pass it to the request manager. The callbacks run
 * handleResultResponse and, when the request finishes with retryCount 0, parse the body into
 * extras or patch the cached lists and republish them through applyFamilies or applyChildAccounts.
 * Publishing also resyncs the device controller, reselects the current device and can broadcast a
 * role change. The chained fetches start a second request only after the first succeeds, then copy
 * state, retryCount and extras onto the caller's request before running its callbacks.
 */
package com.telbetia.sr.mobile.controller.family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceBindState;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.controller.shared.LocalDataStore;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.FlavorUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import json2.GsonHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FamilyController extends BaseController {

    /**
     * Families shown to observers. The initializer runs loadFamilyCache during construction, and
     * that method returns an empty list rather than null, so the value starts non-null. Later
     * writes go through setValue in the apply methods, and those methods also replace a null
     * argument with an empty list.
     */
    private final MutableLiveData<List<FamilyDetail>> familyListData = new MutableLiveData<>(loadFamilyCache());

    /**
     * Child accounts shown to observers. Like the family list, it is seeded from the cache with an
     * empty-list fallback. It is replaced only by applyChildAccounts and applyFamilyAndChildData.
     */
    private final MutableLiveData<List<UserProfile>> childAccountListData = new MutableLiveData<>(loadChildAccountCache());

    private final static String TAG = "FamilyController";

    /**
     * Cache key for the serialized family list. saveFamilies writes under it and loadFamilyCache
     * reads from it, so the two must keep using the same key for cached data to survive a restart.
     */
    private final static String APP_SP_KEY_FAMILY_LIST_V2 = "APP_SP_KEY_FAMILY_LIST_V2";

    /**
     * Cache key for the serialized child-account list, shared by saveChildAccounts and
     * loadChildAccountCache.
     */
    private final static String APP_SP_KEY_CHILD_ACCOUNT_LIST = "APP_SP_KEY_CHILD_ACCOUNT_LIST";

    /**
     * Read-only view for observers. Writers in this class call setValue on the mutable field,
     * which LiveData requires to run on the main thread, so any path that reaches applyFamilies or
     * applyChildAccounts must be on that thread.
     */
    public LiveData<List<FamilyDetail>> getFamilyListLiveData() {
        return familyListData;
    }

    public LiveData<List<UserProfile>> getChildAccountsLiveData() {
        return childAccountListData;
    }

    /**
     * Reduces a parsed family's device list to one device per bound child and copies family and
     * child labels onto those devices. Example: devices d2→C1, d1→C1, d3→P9. d3 is dropped because
     * its id does not start with C. Sorting gives d1, d2, and only d1 is kept for C1. Called by
     * fetchFamilyMemberDetails for each family in the response, before the list is handed on.
     */
    private void normalizeFamilyDevices(FamilyDetail family) {
        if (null == family) {
            return;
        }
        ArrayList<Device> bindList = new ArrayList<>();
        for (Device dev :
                family.getDevices()) {
            // Devices in any bind state other than Bind are dropped outright and get no labels.
            if (dev.getBindState() != DeviceBindState.Bind) {
                continue;
            }
            // The null check has to come first because matches() is called on the id. The pattern
            // keeps ids whose first character is C or c, so devices bound to any other kind of id
            // are discarded.
            if (dev.getBindParentOrChildId() == null || !dev.getBindParentOrChildId().matches("^[Cc].*$")) {
                continue;
            }
            bindList.add(dev);
        }
        // Sorting by device id before the dedupe makes the kept device the one with the smallest
        // id under String.compareTo. The choice then does not depend on the order the server sent.
        Collections.sort(bindList, (e1, e2) -> compareDeviceNames(e1, e2));
        // keep only the first device of each bound child
        List<String> childIdList = new ArrayList<>();
        ArrayList<Device> childDeviceList = new ArrayList<>();
        for (Device d : bindList) {
            // The first device seen for a child id wins, and later devices for the same child are
            // skipped. Bind type 0 marks devices that came through the family list;
            // fetchFamilyMemberSingle marks child-list devices with 2.
            if (!childIdList.contains(d.getBindParentOrChildId())) {
                d.setDeviceBindType(0);
                childDeviceList.add(d);
                childIdList.add(d.getBindParentOrChildId());
            }
        }

        // Replaces the family's own device list, so devices filtered out here are gone from the
        // cached family too. buildDeviceName, hasSharedDevice and buildDefaultNickname all see
        // only the kept devices.
        family.setDevices(childDeviceList);
        for (Device dev :
                family.getDevices()) {
            // Each kept device takes the family's group name and group id. updateFamilyInfo later
            // refreshes familyAlias when the nickname changes.
            dev.setFamilyAlias(family.getGroupName());
            dev.setBindAlias(family.getGroupId());
            for (FamilyChild childUser :
                    family.getChildren()) {
                // The first child whose id equals the device's bound id supplies the owner name
                // and the in-family name. The owner id is taken from the device's own binder
                // parent id, not from the child. A device with no matching child keeps its parsed
                // values for these fields.
                if (childUser.getChildId().equals(dev.getBindParentOrChildId())) {
                    dev.setBindOwnerName(childUser.getNickname());
                    dev.setFamilyName(childUser.getNicknameInFamily());
                    dev.setBindOwnerId(dev.getBinderParentId());
                    break;
                }
            }
        }
        // There is no break, so if several parents match the creator id the last one's nickname
        // wins. If none match, creatorNickname keeps whatever was parsed.
        for (FamilyParent parent :
                family.getParents()) {
            if (parent.getParentId().equals(family.getCreatorId())) {
                family.setCreatorNickname(parent.getNickname());
            }
        }
    }

    /**
     * Posts an accept or reject answer to a join application, sending is_accept as "1" or "0". The
     * callback only interprets the result and does not touch the cached lists. replyToApply chains
     * a full family reload so the lists reflect the new membership.
     */
    private void sendApplyReply(BaseApiRequest request, final int applyId, boolean isReplyAccept) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/reply_apply_join_family"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        // The int id is turned into a string by concatenation because params holds strings, as
        // with the other numeric values sent here.
        request.params.put("apply_id", "" + applyId);
        String isAccept = isReplyAccept ? "1" : "0";
        request.params.put("is_accept", isAccept);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Same pattern as sendApplyReply, for answering an invitation. replyToInvite wraps it with
     * fetchAllFamilyChain so the family list is reloaded after the answer succeeds.
     */
    private void sendInviteReply(BaseApiRequest request, final int inviteId, boolean isAccept) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/reply_invite_join_family"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("invite_id", "" + inviteId);
        String isAcceptString = isAccept ? "1" : "0";
        request.params.put("is_accept", isAcceptString);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reads the cached child-account JSON back as List<UserProfile> through a Gson TypeToken. The
     * cast is unchecked. A null result becomes an empty list so the LiveData never starts as null.
     */
    private List<UserProfile> loadChildAccountCache() {
        List<UserProfile> childAccountList = (List<UserProfile>) readCache(
                APP_SP_KEY_CHILD_ACCOUNT_LIST,
                new TypeToken<List<UserProfile>>() {
                }.getType());

        if (null == childAccountList) {
            return new ArrayList<>();
        }
        return childAccountList;
    }

    /**
     * Reads the family list from the cache with the same TypeToken pattern and the same empty-list
     * fallback as loadChildAccountCache.
     */
    private List<FamilyDetail> loadFamilyCache() {
        List<FamilyDetail> familyList = (List<FamilyDetail>) readCache(
                APP_SP_KEY_FAMILY_LIST_V2,
                new TypeToken<List<FamilyDetail>>() {
                }.getType());

        if (null == familyList) {
            return new ArrayList<>();
        }
        return familyList;
    }

    /**
     * Publishes families and child accounts in a single step, for refreshAllFamilyData. The device
     * controller is synced first. The old device and old role are captured before the lists are
     * replaced. Then both lists are set and saved, the current device is resolved again and the
     * device controller is told old→new. Last, a role-change broadcast goes out if the user's role
     * in the current device's family differs from before.
     */
    private void applyFamilyAndChildData(List<FamilyDetail> familyList, List<UserProfile> childAccountList) {
        if (null == familyList) {
            familyList = new ArrayList<>();
        }
        if (null == childAccountList) {
            childAccountList = new ArrayList<>();
        }

        // The device controller receives the new lists before observers of this controller see
        // them, so device lookups triggered by the LiveData update already match the new data.
        AppManager.getInstance().getDeviceController().syncFamilyDevices(childAccountList, familyList, AppManager.getInstance().getDeviceController().getDeviceListValue());
        Device oldDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();
        // getMyRoleInFamily reads familyListData, so it must run before setValue replaces the
        // list; otherwise it would return the new role and no change could be detected.
        FamilyRole oldRole = getMyRoleInFamily(oldDevice.getBindFamilyId());

        familyListData.setValue(familyList);
        saveFamilies(familyList);

        childAccountListData.setValue(childAccountList);
        saveChildAccounts(childAccountList);

        // Asks switchDevice for the unchanged current device id after the sync. onDeviceChanged
        // then gets both the device captured before the update and the one returned now.
        Device newDevice = AppManager.getInstance().getDeviceController().switchDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDeviceController().onDeviceChanged(oldDevice, newDevice);

        for (FamilyDetail family : familyList) {
            // Only the family bound to the current device is checked. Example: the old role was
            // Admin and the new list lists the user as Normal there, so one broadcast is sent. If
            // that family is not in the new list, nothing is sent. If the family was not in the
            // old list (oldRole None) and the user is now Normal, the roles differ and a broadcast
            // is sent.
            if (CommonUtils.isEqualSafe(newDevice.getBindFamilyId(), family.getFamilyId())) {
                for (FamilyParent parent : family.getParents()) {
                    // The user copy is fetched on each pass and null-checked, so a missing user
                    // only suppresses the broadcast.
                    ParentAccount currentUser = AppManager.getInstance().getUserController().getUserInfoCopy();
                    if (null != currentUser
                            && CommonUtils.isEqualSafe(currentUser.getParentId(), parent.getParentId())
                            && !CommonUtils.isEqualSafe(parent.getRole(), oldRole)) {
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
                        LocalBroadcastManager
                                .getInstance(AppManager.getInstance().getContext())
                                .sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Serializes the child accounts with dates written as "yyyy-MM-dd HH:mm:ss" and stores the
     * text through writeCacheAsync under the child-account key.
     */
    private void saveChildAccounts(List<UserProfile> childAccountList) {
        GsonHelper gsonHelper = new GsonHelper();
        Gson gson = gsonHelper
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        String content = gson.toJson(childAccountList);
        writeCacheAsync(APP_SP_KEY_CHILD_ACCOUNT_LIST, content);
    }

    /**
     * Serializes the family list with the same date pattern and stores it under the family cache
     * key. loadFamilyCache reads that key when the controller is next built.
     */
    private void saveFamilies(List<FamilyDetail> familyList) {
        GsonHelper gsonHelper = new GsonHelper();
        Gson gson = gsonHelper
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        String content = gson.toJson(familyList);
        writeCacheAsync(APP_SP_KEY_FAMILY_LIST_V2, content);
    }


    /**
     * Linear scan of the published family list by exact id match. Returns null for a null id or no
     * match. Every cached family must have a non-null id, because equals is called on it.
     */
    public FamilyDetail findFamilyById(final String familyId) {
        if (null == familyId) {
            return null;
        }
        List<FamilyDetail> familyList = getAllFamilies();
        if (null == familyList) return null;
        for (FamilyDetail family : familyList) {
            if (family.getFamilyId().equals(familyId)) {
                return family;
            }
        }
        return null;
    }

    /**
     * Same result as buildFamilyName; see there for how the suffix is chosen.
     */
    public String getDefaultFamilyName(Context context) {
        return buildFamilyName(context);
    }

    /**
     * Removes the current user from a family by passing the user's own parent id as the member to
     * delete. removeParentFromFamily then takes its own-id branch and drops the whole family and
     * its group locally.
     */
    public void leaveFamily(BaseApiRequest request, final String familyId) {
        removeParentFromFamily(request, familyId, AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
    }

    /**
     * Builds a family name that does not collide with existing ones. The tag is the family_mine
     * string formatted with the home_tab_chat_group config value. Existing names equal to the tag
     * count as 1, and names with a number after the tag count as that number. The result uses the
     * lowest missing number and leaves the number off when it is 1. Example: "T" and "T3" give
     * "T2", "T" and "T2" give "T3", and no matching families give "T".
     */
    public String buildFamilyName(Context context) {
        String tag = String.format(context.getString(
                        R.string.family_mine),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
        // The tag text becomes part of the regular expression as written, so any regex
        // metacharacters in it act as syntax. The pattern itself allows only digits after the tag.
        String tagPattern = String.format("^%1$s[0-9]*$", tag);
        Integer tagNumber;
        ArrayList<Integer> familyNumberList = new ArrayList<>();
        List<FamilyDetail> familyList = getAllFamilies();
        if (null != familyList) {
            for (FamilyDetail family : familyList) {
                if (family.getGroupName().matches(tagPattern)) {
                    // The pattern guarantees the rest is empty or all digits. Empty means the bare
                    // tag, which stands for 1, so the first family carries no number.
                    String tmpString = family.getGroupName().substring(tag.length());
                    if (tmpString.isEmpty()) {
                        // the first family that match the tag pattern
                        familyNumberList.add(1);
                    } else {
                        try {
                            // Digit strings too large for int, such as eleven nines, throw here.
                            // They are logged and ignored, as if that name did not exist. Leading
                            // zeros parse normally: "T007" counts as 7.
                            tagNumber = Integer.parseInt(tmpString);
                            familyNumberList.add(tagNumber);
                        } catch (NumberFormatException e) {
                            AppLog.debug(TAG, "Family Name subString cannot parse to Integer");
                        }
                    }
                }
            }
        }
        // The sort only orders the list. The search below scans the whole list for each candidate,
        // so the result does not depend on this order.
        Collections.sort(familyNumberList, (e1, e2) -> compareFamilySuffix(e1, e2));
        String defaultName = tag + (familyNumberList.size() + 1);
        // Candidates run from 1 to n, where n is the number of collected suffixes. The default n+1
        // is kept only when every number from 1 to n is present. Duplicates count toward n: "T"
        // and "T1" both give 1, so the list is [1,1], 1 is found, 2 is missing, and the result is
        // "T2".
        for (int i = 1; i < familyNumberList.size() + 1; i++) {
            boolean tagFound = false;
            for (Integer familytagNumber : familyNumberList) {
                // The Integer is unboxed before comparing with the int i, so this compares values,
                // not object identity.
                if (familytagNumber == i) {
                    tagFound = true;
                    break;
                }
            }
            if (!tagFound) {
                defaultName = tag + i;
                break;
            }
        }
        // A chosen number of 1 is removed so the first family is named by the bare tag, matching
        // how a bare tag is counted as 1 above.
        if (defaultName.substring(tag.length()).equals("1")) {
            return defaultName.substring(0, tag.length());
        } else {
            return defaultName;
        }
    }

    /**
     * Ascending numeric order for family-name suffixes. It gives the same result as
     * Integer.compare. The collected lists hold only parsed ints, so no null reaches the unboxing.
     */
    private static int compareFamilySuffix(final Integer e1, final Integer e2) {
        int result = 0;
        if (e1 < e2) {
            result = -1;
        } else if (e1 > e2) {
            result = 1;
        }
        return result;
    }

    /**
     * Same ascending comparison, used by buildFamilyNameWithRole.
     */
    private static int compareFamilyRoleSuffix(final Integer e1, final Integer e2) {
        int result = 0;
        if (e1 < e2) {
            result = -1;
        } else if (e1 > e2) {
            result = 1;
        }
        return result;
    }


    /**
     * Chains a child-account reload after getAllFamilyReq, which the caller must send itself,
     * since only a callback is attached here. While that request is unfinished or failed, request
     * gets its state and retryCount and its callbacks run each time. After it succeeds,
     * fetchSingleFamilyMembers runs, which also republishes child accounts. Then request is marked
     * Success carrying getAllFamilyReq's extras.
     */
    public void fetchSingleFamilyMember(BaseApiRequest request, BaseApiRequest getAllFamilyReq) {
        getAllFamilyReq.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (!getAllFamilyReq.isFinished() || getAllFamilyReq.retryCount != 0) {
                    request.state = getAllFamilyReq.state;
                    request.retryCount = getAllFamilyReq.retryCount;
                    request.runCallbacks();
                } else {
                    BaseApiRequest getFamilyMemberSingleReq = new BaseApiRequest();
                    getFamilyMemberSingleReq.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            // Success is reported once the child fetch finishes, whatever its
                            // retryCount. The extras copied onto request come from the first
                            // request, not from the child fetch.
                            if (!getFamilyMemberSingleReq.isFinished()) {
                                return;
                            }
                            request.state = OurRequest.ResRequestState.Success;
                            request.retryCount = 0;
                            request.extras.putAll(getAllFamilyReq.extras);
                            request.runCallbacks();
                        }
                    });
                    fetchSingleFamilyMembers(getFamilyMemberSingleReq);
                }
            }
        });
    }

    /**
     * Same algorithm as buildFamilyName, with two differences. The tag comes from
     * getFamilyTypeName(2). Only families whose type is 2 take part. Example: two type-2 families
     * named "T" and "T2" give "T3", while a type-1 family named "T4" is ignored.
     */
    public String buildFamilyNameWithRole(Context context) {
        String tag = String.format(context.getString(
                R.string.family_mine),
                AppManager.getInstance().getDeviceController().getFamilyTypeName(2));
        String tagPattern = String.format("^%1$s[0-9]*$", tag);
        Integer tagNumber;
        ArrayList<Integer> familyNumberList = new ArrayList<>();
        List<FamilyDetail> familyList = getAllFamilies();
        if (null != familyList) {
            for (FamilyDetail family : familyList) {
                if (family.getFamilyType() == 2 && family.getGroupName().matches(tagPattern)) {
                    String tmpString = family.getGroupName().substring(tag.length());
                    if (tmpString.isEmpty()) {
                        // the first family that match the tag pattern
                        familyNumberList.add(1);
                    } else {
                        try {
                            tagNumber = Integer.parseInt(tmpString);
                            familyNumberList.add(tagNumber);
                        } catch (NumberFormatException e) {
                            AppLog.debug(TAG, "Family Name subString cannot parse to Integer");
                        }
                    }
                }
            }
        }
        // As in buildFamilyName, the sort does not change the chosen number; the search below
        // checks every entry for each candidate.
        Collections.sort(familyNumberList, (e1, e2) -> compareFamilyRoleSuffix(e1, e2));
        String defaultName = tag + (familyNumberList.size() + 1);
        for (int i = 1; i < familyNumberList.size() + 1; i++) {
            boolean tagFound = false;
            for (Integer familytagNumber : familyNumberList) {
                if (familytagNumber == i) {
                    tagFound = true;
                    break;
                }
            }
            if (!tagFound) {
                defaultName = tag + i;
                break;
            }
        }
        // A result of 1 again becomes the bare tag, so the first type-2 family carries no number.
        if (defaultName.substring(tag.length()).equals("1")) {
            return defaultName.substring(0, tag.length());
        } else {
            return defaultName;
        }
    }

    /**
     * Runs an operation request first and then reloads families and groups. The caller builds the
     * operation on get and sends it; this only attaches the follow-up. If get is unfinished or
     * failed, request mirrors it. Otherwise fetchFamilies republishes families and groups, and
     * request finishes as Success with get's extras. Used by replyToApply, replyToInvite,
     * transferFamilyOwnerWithLogin and createFamilyWithLogin.
     */
    public void fetchAllFamilyChain(BaseApiRequest request, BaseApiRequest get) {
        get.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (!get.isFinished() || get.retryCount != 0) {
                    request.state = get.state;
                    request.retryCount = get.retryCount;
                    request.runCallbacks();
                } else {
                    BaseApiRequest getFamilyMemberSingleReq = new BaseApiRequest();
                    getFamilyMemberSingleReq.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            // The reload's own retryCount is not checked. Once it finishes,
                            // request reports Success.
                            if (!getFamilyMemberSingleReq.isFinished()) {
                                return;
                            }
                            request.state = OurRequest.ResRequestState.Success;
                            request.retryCount = 0;
                            // The extras come from the operation request, not the reload. This is
                            // how createFamilyWithLogin callers receive the "family_id" parsed by
                            // createFamily.
                            request.extras.putAll(get.extras);
                            request.runCallbacks();
                        }
                    });
                    fetchFamilies(getFamilyMemberSingleReq);
                }
            }
        });
    }

    /**
     * Linear scan of the published child accounts by exact child id. Returns null for a null id or
     * no match.
     */
    public UserProfile findChildAccount(String childId) {
        if (null == childId) {
            return null;
        }
        List<UserProfile> childAccountList = getChildAccounts();
        if (null == childAccountList) return null;
        for (UserProfile child : childAccountList) {
            if (child.getChildId().equals(childId)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the list object held by the LiveData itself. Editing it in place, as deleteChild and
     * updateChildExtraInfo do, changes cached data without notifying observers until
     * applyChildAccounts calls setValue.
     */
    public List<UserProfile> getChildAccounts() {
        return getChildAccountsLiveData().getValue();
    }

    /**
     * The reload chain is attached to get before sendApplyReply sends it. The caller's request
     * therefore finishes only after the answer and the family reload have both run.
     */
    public void replyToApply(BaseApiRequest request, int applyId, boolean isAccept) {
        BaseApiRequest get = new BaseApiRequest();
        AppManager.getInstance().getFamilyController().fetchAllFamilyChain(request, get);
        sendApplyReply(get, applyId, isAccept);
    }

    /**
     * Families whose family type equals 2, through getFamiliesByRole.
     */
    public List<FamilyDetail> getAdminFamilies() {
        return getFamiliesByRole(2);
    }

    /**
     * Same chaining as replyToApply, for answering an invitation by id.
     */
    public void replyToInvite(BaseApiRequest request, int id, boolean isAccept) {
        BaseApiRequest get = new BaseApiRequest();
        AppManager.getInstance().getFamilyController().fetchAllFamilyChain(request, get);
        sendInviteReply(get, id, isAccept);
    }

    /**
     * Type-2 families created by the current user. Returns an empty list when no families are
     * published.
     */
    public List<FamilyDetail> getMyFamilies() {
        List<FamilyDetail> families = new ArrayList<>();
        List<FamilyDetail> familyAdminList = getAdminFamilies();
        if (null == familyAdminList) {
            return families;
        }
        for (FamilyDetail family : familyAdminList) {
            if (CommonUtils.isEqualSafe(family.getCreatorId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                families.add(family);
            }
        }
        return families;
    }

    /**
     * Grants or revokes a member's admin flag. On success, that parent's role in the cached family
     * becomes Admin or Normal and the list is republished. If the parent is the current user in
     * the current device's family, applyFamilies may send the role-change broadcast.
     */
    public void setFamilyAdmin(BaseApiRequest request, String familyId, String parentId, boolean isAdmin) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/set_family_admin"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("new_admin_parent_id", parentId);
        request.params.put("is_admin", isAdmin ? "1" : "0");
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                // The convention throughout: a result counts as successful only when the request
                // finished and handleResultResponse left retryCount at 0.
                if (request.isFinished() && request.retryCount == 0) {
                    List<FamilyDetail> familyList = getAllFamilies();
                    for (FamilyDetail family : familyList) {
                        if (family.getFamilyId().equals(familyId)) {
                            for (FamilyParent parent : family.getParents()) {
                                if (parent.getParentId().equals(parentId)) {
                                    if (isAdmin) {
                                        parent.setRole(FamilyRole.Admin);
                                    } else {
                                        parent.setRole(FamilyRole.Normal);
                                    }
                                    applyFamilies(familyList);
                                    break;
                                }
                            }
                            // The outer loop stops at the matching family whether or not the
                            // parent was found. applyFamilies runs only when the parent was found.
                            break;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }


    /**
     * Ascending numeric order for device-name suffixes, used by buildDeviceName.
     */
    private static int compareChildSuffix(Integer e1, Integer e2) {
        int result = 0;
        if (e1 < e2) {
            result = -1;
        } else if (e1 > e2) {
            result = 1;
        }
        return result;
    }

    /**
     * Picks a device name that does not clash with same-product devices in the family. The tag is
     * the product's default name, and gaps are filled from 1 upward, as in buildFamilyName. A null
     * family returns the bare tag. Example: existing "Pen" and "Pen2" give [1,2], so the result is
     * "Pen3". Existing "Pen2" alone gives [2], so 1 is missing and the result is the bare "Pen".
     */
    public String buildDeviceName(FamilyDetail family, String deviceType) {
        // Product codes are compared as returned by extractDeviceType, so devices of other
        // products never affect the number chosen.
        String productCode = DeviceController.extractDeviceType(deviceType);
        String tag = AppManager.getInstance().getDeviceController().getDefaultDeviceName(productCode);
        String tagPattern = String.format("^%1$s[0-9]*$", tag);
        if (null == family) {
            return tag;
        }
        Integer tagNumber;
        ArrayList<Integer> deviceNumberList = new ArrayList<>();
        for (Device device : family.getDevices()) {
            // Only devices of the same product with a name of the form tag or tag followed by
            // digits count. getProductCode must be non-null on every family device, since equals
            // is called on it.
            if (device.getProductCode().equals(productCode) && device.getDeviceName().matches(tagPattern)) {
                String tmpString = device.getDeviceName().substring(tag.length());
                if (tmpString.isEmpty()) {
                    // the first device that match the tag pattern
                    deviceNumberList.add(1);
                } else {
                    // Suffixes too long for int are skipped the same way as in the family-name
                    // builders.
                    try {
                        tagNumber = Integer.parseInt(tmpString);
                        deviceNumberList.add(tagNumber);
                    } catch (NumberFormatException e) {
                        // suffix is not a number, skip it
                    }
                }
            }
        }
        Collections.sort(deviceNumberList, (e1, e2) -> compareChildSuffix(e1, e2));
        String defaultName = tag + (deviceNumberList.size() + 1);
        for (int i = 1; i < deviceNumberList.size() + 1; i++) {
            boolean tagFound = false;
            for (Integer deviceTagNumber : deviceNumberList) {
                if (deviceTagNumber == i) {
                    tagFound = true;
                    break;
                }
            }
            if (!tagFound) {
                defaultName = tag + i;
                break;
            }
        }
        // A chosen number of 1 returns the bare default name, so the first device of a product is
        // not numbered.
        if (defaultName.substring(tag.length()).equals("1")) {
            return defaultName.substring(0, tag.length());
        } else {
            return defaultName;
        }
    }

    /**
     * On success, extras hold "cannot_replace_bind" as a boolean and INTENT_KEY_FAMILY_BASE_INFO
     * as a FamilyInfo. They also hold INTENT_KEY_DEVICE_NICKNAME. As in the other parsers, a
     * response that cannot be read sets retryCount to -90002.
     */
    public void queryFamilyByDeviceId(BaseApiRequest request, String deviceId) {
        // Looks up the family a device belongs to, sending only the device id as a GET.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/query_family_with_device_id"));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // JsonObject.get returns null for a missing member, so a response without
                        // any of the three fields throws here or below and the request gets the
                        // response-data error code. If a later field fails, the boolean already
                        // put into extras stays there while retryCount reports the error.
                        boolean cannotReplaceBind = jsonObject.get("cannot_replace_bind").getAsBoolean();
                        request.extras.put("cannot_replace_bind", cannotReplaceBind);
                        // family_info is parsed with a default GsonHelper, without the date
                        // pattern some other parsers in this controller set.
                        FamilyInfo familyInfo = new GsonHelper().create().fromJson(jsonObject.get("family_info"), FamilyInfo.class);
                        String deviceNickname = jsonObject.get("device_nick_name").getAsString();
                        request.extras.put("INTENT_KEY_FAMILY_BASE_INFO", familyInfo);
                        request.extras.put("INTENT_KEY_DEVICE_NICKNAME", deviceNickname);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        // The bind screen that the answer opens reads the device's product configuration.
        AppManager.getInstance().getDeviceController().sendWithProductConfig(request, DeviceController.extractDeviceType(deviceId));
    }

    /**
     * Returns the phone number of the parent who bound the device, taken from that parent's entry
     * in the device's family. Returns "" when the family is not cached or the binder is not one of
     * its parents.
     */
    public String getMemberRelation(Device dev) {
        String bindParentId = dev.getBinderParentId();
        FamilyDetail familyDetail = findFamilyById(dev.getBindFamilyId());
        if (null == familyDetail) return "";
        for (FamilyParent parent : familyDetail.getParents()) {
            if (CommonUtils.isEqualSafe(parent.getParentId(), bindParentId)) {
                return parent.getPhone();
            }
        }
        return "";
    }

    /**
     * Transfers ownership on get and then reloads families through fetchAllFamilyChain. The
     * caller's request completes after both.
     */
    public void transferFamilyOwnerWithLogin(BaseApiRequest request, String familyId, String newOwnerId) {
        BaseApiRequest get = new BaseApiRequest();
        AppManager.getInstance().getFamilyController().fetchAllFamilyChain(request, get);
        transferFamilyOwner(get, familyId, newOwnerId);
    }

    /**
     * Returns the binder's general nickname through getNickname, not the in-family nickname that
     * getMemberDisplayName prefers. Returns "" when the family is not cached or the binder is not
     * listed among its parents.
     */
    public String getMemberNickname(Device dev) {
        String bindParentId = dev.getBinderParentId();

        FamilyDetail familyDetail = findFamilyById(dev.getBindFamilyId());
        if (null == familyDetail) return "";
        for (FamilyParent parent : familyDetail.getParents()) {
            if (CommonUtils.isEqualSafe(parent.getParentId(), bindParentId)) {
                //如果绑定者是家庭中的一员，显示在家庭中的昵称
                return parent.getNickname();
            }
        }
        return "";
    }

    /**
     * Orders devices by device id as plain strings, so "d10" sorts before "d9".
     * normalizeFamilyDevices relies on this order to choose which device to keep for each child.
     */
    private static int compareDeviceNames(Device e1, Device e2) {
        return e1.getDeviceId().compareTo(e2.getDeviceId());
    }

    /**
     * Saves a child's full profile. family_id is taken from the profile's display name, which
     * fetchFamilyMemberSingle fills with the response's family id. Optional code/text pairs are
     * sent only when both halves are non-empty. On success, every field is copied onto the cached
     * profile with the same child id, which is then republished through applyChildAccounts.
     */
    public void updateChildExtraInfo(BaseApiRequest request, final UserProfile user) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_child_extra_info"));
        request.params.put("is_new", String.valueOf(true));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", user.getDisplayName());
        request.params.put("child_id", user.getChildId());
        request.params.put("nickname", user.getNickname());
        request.params.put("sex", user.getSex().ordinalString());
        // The birthday is formatted as "yyyy-MM-dd" with a fixed locale. getBirthday() must return
        // a date because it is formatted while the request is built.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        request.params.put("birthday", df.format(user.getBirthday()));
        request.params.put("grade", String.valueOf(user.getGrade()));
        request.params.put("grade_txt", user.getGradeText());
        if (!TextUtils.isEmpty(user.getIconUrl())) {
            request.params.put("icon", user.getIconUrl());
        }
        // Each location or publisher pair is sent only when both code and text are present. A
        // half-filled pair is left out of the request.
        if (!TextUtils.isEmpty(user.getEnPublisher()) && !TextUtils.isEmpty(user.getEnPublisherText())) {
            request.params.put("en_publisher", user.getEnPublisher());
            request.params.put("en_publisher_txt", user.getEnPublisherText());
        }
        if (!TextUtils.isEmpty(user.getCountry()) && !TextUtils.isEmpty(user.getCountryText())) {
            request.params.put("country", user.getCountry());
            request.params.put("country_txt", user.getCountryText());
        }
        if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getProvinceText())) {
            request.params.put("province", user.getProvince());
            request.params.put("province_txt", user.getProvinceText());
        }
        if (!TextUtils.isEmpty(user.getCity()) && !TextUtils.isEmpty(user.getCityText())) {
            request.params.put("city", user.getCity());
            request.params.put("city_txt", user.getCityText());
        }
        if (!TextUtils.isEmpty(user.getArea()) && !TextUtils.isEmpty(user.getAreaText())) {
            request.params.put("area", user.getArea());
            request.params.put("area_txt", user.getAreaText());
        }
        if (!TextUtils.isEmpty(user.getBackgroundUrl())) {
            request.params.put("background_url", user.getBackgroundUrl());
        }
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // The copy below includes fields that were left out of the request, so an
                        // empty value still replaces the cached one. The loop returns after the
                        // first matching child. With no match nothing is published.
                        List<UserProfile> childAccountList = getChildAccounts();
                        for (int i = 0; i < childAccountList.size(); i++) {
                            if (childAccountList.get(i).getChildId().equals(user.getChildId())) {
                                UserProfile profile = childAccountList.get(i);
                                profile.setIconUrl(user.getIconUrl());
                                profile.setNickname(user.getNickname());
                                profile.setSex(user.getSex());
                                profile.setBirthday(user.getBirthday());
                                profile.setGrade(user.getGrade());
                                profile.setGradeText(user.getGradeText());
                                profile.setEnPublisher(user.getEnPublisher());
                                profile.setEnPublisherText(user.getEnPublisherText());
                                profile.setCountry(user.getCountry());
                                profile.setCountryText(user.getCountryText());
                                profile.setProvince(user.getProvince());
                                profile.setProvinceText(user.getProvinceText());
                                profile.setCity(user.getCity());
                                profile.setCityText(user.getCityText());
                                profile.setArea(user.getArea());
                                profile.setAreaText(user.getAreaText());
                                profile.setBackgroundUrl(user.getBackgroundUrl());
                                applyChildAccounts(childAccountList);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Updates a child's name, sex, birthday and grade on the same endpoint as
     * updateChildExtraInfo. The nickname is sent both as the nickname and as the in-family
     * nickname. On success, the matching child inside the named family's children list is changed
     * and the family list is republished.
     */
    public void updateChildInfoWithGrade(BaseApiRequest request, final String familyId, final String childId, final String nickname, Sex sex, Date birthday, final int grade) {

        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_child_extra_info"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("child_id", childId);
        request.params.put("nickname", nickname);
        request.params.put("nickname_in_family", nickname);
        request.params.put("sex", sex.ordinalString());
        // Unlike updateChildExtraInfo, this formats the birthday with the device's default locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        request.params.put("birthday", df.format(birthday));
        request.params.put("grade", String.valueOf(grade));
        // These copies are what the callback captures. The parameters are not reassigned, so they
        // hold the same values as sex and birthday.
        final Date finalBirth = birthday;
        final Sex finalSex = sex;
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail famliy : familyList) {
                            if (famliy.getFamilyId().equals(familyId)) {
                                // Only the child matching childId in that family gets the new
                                // values.
                                for (FamilyChild child : famliy.getChildren()) {
                                    if (!CommonUtils.isEqualSafe(childId, child.getChildId())) continue;
                                    child.setNickname(nickname);
                                    child.setNicknameInFamily(nickname);
                                    child.setSex(finalSex);
                                    child.setBirthday(finalBirth);
                                    child.setGrade(grade);
                                }
                                // Republishes once the family is found, even when no child
                                // matched. An unmatched id therefore just rewrites the unchanged
                                // list and cache.
                                applyFamilies(familyList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns the LiveData's own list. Code that edits it must call applyFamilies for observers
     * and the cache to see the change.
     */
    public List<FamilyDetail> getAllFamilies() {
        return getFamilyListLiveData().getValue();
    }

    /**
     * Uploads a child's icon as Base64 text. Base64.DEFAULT wraps lines, and a null byte array
     * sends an empty string. On success, the child_icon_url from the reply is set on the matching
     * child in the named family, and the family list is republished.
     */
    public void updateChildIcon(BaseApiRequest request, final String familyId, final String childId, final String iconType, String iconIndex, byte[] iconData) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_child_icon"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("child_id", childId);
        request.params.put("icon_type", iconType);
        request.params.put("icon_index", iconIndex);
        String s = "";
        if (null != iconData) {
            s = Base64.encodeToString(iconData, Base64.DEFAULT);
        }
        request.params.put("icon_data", s);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // A missing child_icon_url makes get() return null, so getAsString throws
                        // and the request gets the response-data error code. Nothing is
                        // republished in that case.
                        String iconUrl = ((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("child_icon_url").getAsString();
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            if (family.getFamilyId().equals(familyId)) {
                                for (FamilyChild child : family.getChildren()) {
                                    if (CommonUtils.isEqualSafe(childId, child.getChildId())) {
                                        child.setIconUrl(iconUrl);
                                        break;
                                    }
                                }
                                applyFamilies(familyList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }

            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Collects published families whose type equals the argument into a new list. Returns an empty
     * list when nothing is published.
     */
    public List<FamilyDetail> getFamiliesByRole(@FamilyDetail.FamilyType int roleType) {
        List<FamilyDetail> families = new ArrayList<>();
        List<FamilyDetail> familyList = getAllFamilies();
        if (null == familyList) {
            return families;
        }
        for (FamilyDetail family : familyList) {
            if (family.getFamilyType() == roleType) {
                families.add(family);
            }
        }
        return families;
    }

    /**
     * On success the child matching childId is updated, and AGE_TAGS_CHANGED is broadcast after the
     * list is republished.
     */
    public void updateChildBasicInfo(BaseApiRequest request, final String familyId, final String childId, final String nickname, Sex sex, Date birthday) {

        // Uses the update_child_info endpoint, which unlike the grade variant sends no grade.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_child_info"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("child_id", childId);
        request.params.put("nickname", nickname);
        request.params.put("nickname_in_family", nickname);
        request.params.put("sex", sex.ordinalString());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        request.params.put("birthday", df.format(birthday));
        // The final copies are what the callback captures; the parameters are not reassigned.
        final Date finalBirth = birthday;
        final Sex finalSex1 = sex;
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail famliy : familyList) {
                            if (famliy.getFamilyId().equals(familyId)) {
                                // Every child with a matching id in the named family is updated. A
                                // non-matching id leaves the children unchanged, but the list is
                                // still republished and the age-tag broadcast still sent.
                                for (FamilyChild child : famliy.getChildren()) {
                                    if (!CommonUtils.isEqualSafe(childId, child.getChildId())) continue;
                                    child.setNickname(nickname);
                                    child.setNicknameInFamily(nickname);
                                    child.setSex(finalSex1);
                                    child.setBirthday(finalBirth);
                                }
                                applyFamilies(familyList);
                                // 通知年龄标签更新
                                Intent intent = new Intent();
                                intent.setAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
                                LocalBroadcastManager
                                        .getInstance(AppManager.getInstance().getContext())
                                        .sendBroadcast(intent);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Families created by the current user whose type differs from the argument. It iterates the
     * published list directly, which the fields' empty-list fallbacks keep non-null.
     */
    public List<FamilyDetail> getOtherRoleFamilies(@FamilyDetail.FamilyType int familyType) {
        List<FamilyDetail> familyList = new ArrayList<>();
        String myAccountId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        for (FamilyDetail family : getAllFamilies()) {
            if (CommonUtils.isEqualSafe(family.getCreatorId(), myAccountId)
                    && family.getFamilyType() != familyType) {
                familyList.add(family);
            }
        }
        return familyList;
    }

    /**
     * Uploads a family icon with the same Base64 and empty-string handling as updateChildIcon. On
     * success, the family_icon_url from the reply is stored on the cached family and the list is
     * republished.
     */
    public void updateFamilyIcon(BaseApiRequest request, final String familyId, String iconType, String iconIndex, byte[] iconData) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_family_icon"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("icon_type", iconType);
        request.params.put("icon_index", iconIndex);
        String s = "";
        if (null != iconData) {
            s = Base64.encodeToString(iconData, Base64.DEFAULT);
        }
        request.params.put("icon_data", s);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // A reply without family_icon_url throws here, so the request gets the
                        // response-data error code and the cached icon is left unchanged.
                        String iconUrl = ((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("family_icon_url").getAsString();
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            if (family.getFamilyId().equals(familyId)) {
                                family.setIconUrl(iconUrl);
                                for (Device device : family.getDevices()) {
                                    device.setBindAlias(iconUrl);
                                }
                                applyFamilies(familyList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Published families whose type differs from the argument, in a new list. Returns an empty
     * list when nothing is published.
     */
    public List<FamilyDetail> getFamiliesExceptRole(@FamilyDetail.FamilyType int familyType) {
        List<FamilyDetail> families = new ArrayList<>();
        List<FamilyDetail> familyList = getAllFamilies();
        if (null == familyList) {
            return families;
        }
        for (FamilyDetail family : familyList) {
            if (family.getFamilyType() != familyType) {
                families.add(family);
            }
        }
        return families;
    }

    /**
     * Renames a family and sets its description. On success the cached family is updated and
     * republished.
     */
    public void updateFamilyInfo(BaseApiRequest request, final String familyId, final String nickname, final String descript) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_family_info"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("nickname", nickname);
        request.params.put("descript", descript);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            if (family.getFamilyId().equals(familyId)) {
                                family.setNickname(nickname);
                                family.setDescript(descript);
                                // Each of the family's devices gets the new nickname as
                                // familyAlias, so device-level labels follow the rename just as
                                // normalizeFamilyDevices set them from the group name.
                                for (Device device : family.getDevices()) {
                                    device.setFamilyAlias(nickname);
                                }
                                applyFamilies(familyList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * parent_id identifies the caller, and parent_id_infamily identifies the member being renamed,
     * who may be someone else. On success only that member's in-family nickname changes in the
     * cache.
     */
    public void updateParentNickname(BaseApiRequest iRequest, final String familyId, final String parentIdInFamily, final String nicknameInFamily) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/update_parent_nickname_in_family"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("family_id", familyId);
        iRequest.params.put("parent_id_infamily", parentIdInFamily);
        iRequest.params.put("nickname_in_family", nicknameInFamily);
        iRequest.method = OurRequest.ResRequestMethod.Post;
        iRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    List<FamilyDetail> familyList = getAllFamilies();
                    for (FamilyDetail family : familyList) {
                        if (family.getFamilyId().equals(familyId)) {
                            for (FamilyParent parent : family.getParents()) {
                                if (parent.getParentId().equals(parentIdInFamily)) {
                                    parent.setNicknameInFamily(nicknameInFamily);
                                    // The list is republished only when the member is found. The
                                    // outer break then stops after the named family.
                                    applyFamilies(familyList);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Returns getInviteUnreadTotal from the shared data store.
     */
    public int getFamilyQuota() {
        return AppManager.getInstance().getSharedDataController().getInviteUnreadTotal();
    }

    /**
     * Fetches families, groups and child accounts again and publishes them together
     * (refreshAllFamilyData).
     */
    public void reloadFamilies() {
        // The fresh request carries no caller callbacks, so its outcome is seen only through the
        // LiveData lists, the cache and the group list.
        refreshAllFamilyData(new BaseApiRequest());
    }

    /**
     * Returns the store's unread invite count for the given family type.
     */
    public int getFamilyConfigValue(@FamilyDetail.FamilyType int type) {
        return AppManager.getInstance().getSharedDataController().getInviteUnreadCount(type);
    }

    /**
     * Publishes a new child-account list. The device controller is synced with it and the current
     * families first. The old device is captured before setValue. After saving, the current device
     * is resolved again and passed to onDeviceChanged. Unlike applyFamilies there is no role
     * check, since roles are read from the family list. A null argument is published as an empty
     * list.
     */
    public void applyChildAccounts(List<UserProfile> childAccountList) {
        if (null == childAccountList) {
            childAccountList = new ArrayList<>();
        }
        AppManager.getInstance().getDeviceController().syncFamilyDevices(childAccountList, getAllFamilies(), AppManager.getInstance().getDeviceController().getDeviceListValue());
        Device oldDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();

        childAccountListData.setValue(childAccountList);
        saveChildAccounts(childAccountList);

        Device newDevice = AppManager.getInstance().getDeviceController().switchDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDeviceController().onDeviceChanged(oldDevice, newDevice);
    }

    /**
     * The main publish step for families. The device controller is synced with the new list and
     * current children. The old device and the user's old role are captured. The list is set and
     * cached, and the current device is resolved again and reported. If the user's role in the
     * current device's family differs from the old role, the role-change broadcast is sent. A null
     * argument is published as an empty list.
     */
    public void applyFamilies(List<FamilyDetail> familyList) {
        if (null == familyList) {
            familyList = new ArrayList<>();
        }
        AppManager.getInstance().getDeviceController().syncFamilyDevices(getChildAccounts(), familyList, AppManager.getInstance().getDeviceController().getDeviceListValue());
        Device oldDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();
        // The old role has to be read before setValue at the next step replaces the list that
        // getMyRoleInFamily scans.
        FamilyRole oldRole = getMyRoleInFamily(oldDevice.getBindFamilyId());

        familyListData.setValue(familyList);
        saveFamilies(familyList);

        Device newDevice = AppManager.getInstance().getDeviceController().switchDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDeviceController().onDeviceChanged(oldDevice, newDevice);

        // Only the family bound to the device returned by switchDevice is examined, and only the
        // entry for the current user can trigger the broadcast.
        for (FamilyDetail family : familyList) {
            if (CommonUtils.isEqualSafe(newDevice.getBindFamilyId(), family.getFamilyId())) {
                for (FamilyParent parent : family.getParents()) {
                    ParentAccount currentUser = AppManager.getInstance().getUserController().getUserInfoCopy();
                    if (null != currentUser
                            && CommonUtils.isEqualSafe(currentUser.getParentId(), parent.getParentId())
                            && !CommonUtils.isEqualSafe(parent.getRole(), oldRole)) {
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
                        LocalBroadcastManager
                                .getInstance(AppManager.getInstance().getContext())
                                .sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Returns the child profile whose own device list contains the current device. Returns null
     * when the current device id fails isValidDeviceId, when no children are published, or when no
     * profile lists that device. Profiles with a null device list are skipped.
     */
    public UserProfile getCurrentUserFamily() {
        Device d = AppManager.getInstance().getDeviceController().getCurrentDevice();
        if (!DeviceController.isValidDeviceId(d.getDeviceId())) {
            return null;
        }
        List<UserProfile> childAccountList = getChildAccounts();
        if (null == childAccountList) return null;
        for (UserProfile profile : childAccountList) {
            List<Device> devList = profile.getDevices();
            if (devList == null) {
                continue;
            }
            for (Device dev :
                    devList) {
                if (TextUtils.equals(dev.getDeviceId(), d.getDeviceId())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Inserts or updates the unread count stored for the given type, broadcasts that the count
     * changed, then reloads and republishes families and groups with a request that has no caller
     * callbacks.
     */
    public void updateInviteUnreadCount(int count, @FamilyDetail.FamilyType int role) {
        LocalDataStore store = AppManager.getInstance().getSharedDataController();
        if (store.hasInviteUnread(role)) {
            store.updateInviteUnread(count, role);
        } else {
            store.insertInviteUnread(count, role);
        }
        Intent intent = new Intent("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        fetchFamilies(new BaseApiRequest());
    }

    /**
     * Finds the given parent in the current device's family. Returns the in-family nickname, or
     * the general nickname when the in-family one is empty. Returns "" when the parent or the
     * family is not found.
     */
    public String getMemberDisplayName(String parentId) {

        String specialFamilyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        List<FamilyDetail> familyList = getAllFamilies();
        for (FamilyDetail family : familyList) {
            if (CommonUtils.isEqualSafe(specialFamilyId, family.getFamilyId())) {
                for (FamilyParent parent : family.getParents()) {
                    if (CommonUtils.isEqualSafe(parentId, parent.getParentId())) {
                        if (TextUtils.isEmpty(parent.getNicknameInFamily())) {
                            return parent.getNickname();
                        } else {
                            return parent.getNicknameInFamily();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the current user's role in a family. An empty or null id gives Normal. A family that
     * is not cached, or one where the user is not a parent, gives None. This difference matters to
     * applyFamilies, which compares the role from before and after a publish.
     */
    public FamilyRole getMyRoleInFamily(String familyId) {
        if (TextUtils.isEmpty(familyId)) {
            return FamilyRole.Normal;
        }
        List<FamilyDetail> familyList = getAllFamilies();
        for (FamilyDetail family : familyList) {
            if (family.getFamilyId().equals(familyId)) {
                String myAccountId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
                for (FamilyParent parent : family.getParents()) {
                    if (parent.getParentId().equals(myAccountId)) {
                        return parent.getRole();
                    }
                }
            }
        }
        return FamilyRole.None;
    }

    /**
     * True only when the family is cached, has devices, and at least one device's product code has
     * the model flag set in the device controller.
     */
    public boolean hasSharedDevice(String familyId) {
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (family == null || family.getDevices() == null || family.getDevices().isEmpty()) {
            return false;
        }
        for (Device device : family.getDevices()) {
            if (AppManager.getInstance().getDeviceController().getModelFlag(device.getProductCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a request to join a family with a postscript. The callback only interprets the result.
     * Membership appears locally after a later family reload.
     */
    public void applyJoinFamily(BaseApiRequest request, final String familyId, String postscript) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/apply_join_family"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("postscript", postscript);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Creates a family. On success, the new id is parsed from the JSON text in iRequest.tag and
     * put into extras as "family_id". The cached list is not changed; createFamilyWithLogin adds
     * the reload.
     */
    public void createFamily(BaseApiRequest iRequest, String nickname, String descript) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/create_family"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("nickname", nickname);
        iRequest.params.put("descript", descript);
        iRequest.method = OurRequest.ResRequestMethod.Post;
        iRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        // The new id is read from the raw text in the tag, not from the parsed
                        // object the other callbacks use. If that text has no family_id, the
                        // request gets the response-data error code.
                        String familyId = new JsonParser().parse(iRequest.tag).getAsJsonObject().get("family_id").getAsString();
                        iRequest.extras.put("family_id", familyId);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Creates the family on get and then reloads families. The caller's iRequest ends as Success
     * carrying get's extras, so the new "family_id" can be read from it.
     */
    public void createFamilyWithLogin(BaseApiRequest iRequest, String nickname, String descript) {
        BaseApiRequest get = new BaseApiRequest();
        fetchAllFamilyChain(iRequest, get);
        createFamily(get, nickname, descript);
    }

    /**
     * Deletes a child. On success the first cached profile with that child id is removed and the
     * child list is republished. The family's own children list is not touched here.
     */
    public void deleteChild(BaseApiRequest iRequest, final String familyId, final String childId) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/delete_child"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("family_id", familyId);
        iRequest.params.put("child_id", childId);
        iRequest.method = OurRequest.ResRequestMethod.Post;
        iRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    List<UserProfile> childAccountList = getChildAccounts();
                    if (childAccountList != null) {
                        for (UserProfile child : childAccountList) {
                            if (child.getChildId().equals(childId)) {
                                // Removing inside the for-each loop is safe only because the loop
                                // breaks right after. Continuing to iterate after a structural
                                // change would throw ConcurrentModificationException.
                                childAccountList.remove(child);
                                break;
                            }
                        }
                    }
                    // Runs even when the cached list was null, in which case applyChildAccounts
                    // publishes an empty list.
                    applyChildAccounts(childAccountList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Deletes a family. On success it is removed from the cached family list and republished. The
     * group whose first family has the same id is removed and the group list is set again.
     */
    public void deleteFamily(BaseApiRequest iRequest, final String familyId) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/delete_family"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("family_id", familyId);
        iRequest.method = OurRequest.ResRequestMethod.Post;
        iRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    List<FamilyDetail> familyList = getAllFamilies();
                    for (FamilyDetail family : familyList) {
                        if (family.getFamilyId().equals(familyId)) {
                            // Removing and then breaking at once avoids the for-each loop reading
                            // the list after the change.
                            familyList.remove(family);
                            applyFamilies(familyList);
                            break;
                        }
                    }
                    ArrayList<GroupInfo> groupList = AppManager.getInstance().getGroupController().getGroupList();
                    for (GroupInfo group : groupList) {
                        // Assumes every group has at least one family. A group with an empty
                        // family list would throw IndexOutOfBoundsException here.
                        if (group.getFamilies().get(0).getFamilyId().equals(familyId)) {
                            groupList.remove(group);
                            AppManager.getInstance().getGroupController().setGroupList(groupList);
                            break;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Removes a member from a family. On success the cached data is patched in one of two ways,
     * depending on whether the removed member is the current user.
     */
    public void removeParentFromFamily(BaseApiRequest iRequest, final String familyId, final String deleteParentId) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/delete_parent"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("family_id", familyId);
        iRequest.params.put("delete_parent_id", deleteParentId);
        iRequest.method = OurRequest.ResRequestMethod.Post;
        iRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    // When the removed member is the current user, the whole family and its group
                    // are dropped, as in deleteFamily. Otherwise only that member is removed from
                    // the cached family's parents and from the parents of the group's first
                    // family.
                    if (AppManager.getInstance().getUserController().getUserInfoCopy().getParentId().equals(deleteParentId)) {
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            if (family.getFamilyId().equals(familyId)) {
                                familyList.remove(family);
                                applyFamilies(familyList);
                                break;
                            }
                        }
                        ArrayList<GroupInfo> groupList = AppManager.getInstance().getGroupController().getGroupList();
                        for (GroupInfo group : groupList) {
                            if (group.getFamilies().get(0).getFamilyId().equals(familyId)) {
                                groupList.remove(group);
                                AppManager.getInstance().getGroupController().setGroupList(groupList);
                                break;
                            }
                        }
                    } else {
                        List<FamilyDetail> familyList = getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            if (family.getFamilyId().equals(familyId)) {
                                for (FamilyParent parent : family.getParents()) {
                                    if (parent.getParentId().equals(deleteParentId)) {
                                        // Only the parents list is changed, and the inner loop
                                        // breaks at once. The outer loop over familyList can
                                        // therefore keep iterating safely.
                                        family.getParents().remove(parent);
                                        applyFamilies(familyList);
                                        break;
                                    }
                                }
                            }
                        }
                        ArrayList<GroupInfo> groupList = AppManager.getInstance().getGroupController().getGroupList();
                        for (GroupInfo group : groupList) {
                            if (group.getFamilies().get(0).getFamilyId().equals(familyId)) {
                                for (FamilyParent parent : group.getFamilies().get(0).getParents()) {
                                    if (parent.getParentId().equals(deleteParentId)) {
                                        // The group's first family is edited separately from the
                                        // family list, and setGroupList is called to publish the
                                        // change.
                                        group.getFamilies().get(0).getParents().remove(parent);
                                        AppManager.getInstance().getGroupController().setGroupList(groupList);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Reloads families and groups and republishes them; the caller's request gets both lists in
     * extras.
     */
    public void fetchFamilies(BaseApiRequest iRequest) {
        fetchAllFamilies(iRequest, true);
    }

    /**
     * The newest picture books of the current device's product, in "RESP_MAP_KEY_LIST"
     * (ArrayList of BookInfo, empty when the body holds none).
     */
    public void requestNewBooks(final BaseApiRequest apiRequest) {
        // Product code and device id both come from the current device id. The request is signed
        // before sending and parsed with handleStatusResponse, unlike the family endpoints here,
        // which use handleResultResponse.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/new/list"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // The books come from "returnValue". A missing or null value is stored as
                        // an empty list, and a malformed one gets the response-data error code.
                        ArrayList<BookInfo> books = new GsonHelper().create().fromJson(jsonObject.get("returnValue"),
                                new TypeToken<ArrayList<BookInfo>>() {
                                }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", nonNullList(books));
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Searches families by another parent's id. The caller's id goes in parent_id and the searched
     * id in keyword_parent_id. The results are placed in extras under "family_base_info_list",
     * with an empty list when the reply has none.
     */
    public void queryFamilyByParentId(BaseApiRequest iRequest, String parentId) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/query_family_with_parent_id"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("keyword_parent_id", parentId);
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        GsonHelper gsonHelper = new GsonHelper();
                        // Dates in the search results are parsed with the "yyyy-MM-dd HH:mm:ss"
                        // pattern.
                        Gson gson = gsonHelper.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        java.lang.reflect.Type t = new TypeToken<ArrayList<FamilyInfo>>() {
                        }.getType();
                        ArrayList<FamilyInfo> familyBaseInfoList = gson.fromJson(jsonObject.get("family_list"), t);
                        if (null == familyBaseInfoList) {
                            familyBaseInfoList = new ArrayList<>();
                        }
                        iRequest.extras.put("family_base_info_list", familyBaseInfoList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Searches families by phone number and stores results the same way as queryFamilyByParentId.
     */
    public void queryFamilyByPhone(BaseApiRequest iRequest, String phone) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/query_family_with_phone"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("keyword_phone", phone);
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        GsonHelper gsonHelper = new GsonHelper();
                        // Unlike the parent-id search, this Gson instance is built without a date
                        // pattern.
                        Gson gson = gsonHelper
                                .create();
                        java.lang.reflect.Type t = new TypeToken<ArrayList<FamilyInfo>>() {
                        }.getType();
                        ArrayList<FamilyInfo> familyBaseInfoList = gson.fromJson(jsonObject.get("family_list"), t);
                        if (null == familyBaseInfoList) {
                            familyBaseInfoList = new ArrayList<>();
                        }
                        iRequest.extras.put("family_base_info_list", familyBaseInfoList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Runs two requests in sequence. First the family details are fetched; only on success are the
     * message groups fetched. When both succeed, the family list and the group list go into
     * iRequest's extras and iRequest is marked Success. A failure at either step copies that
     * step's state and retryCount onto iRequest. With refreshCache true, the families and groups
     * are also published.
     */
    private void fetchAllFamilies(BaseApiRequest iRequest, boolean refreshCache) {
        // The one-element array holds the request the callback reads back. It is filled once
        // before the callback can run.
        final BaseApiRequest[] finalGetFamilies = {new BaseApiRequest()};
        finalGetFamilies[0].addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (!finalGetFamilies[0].isFinished() || finalGetFamilies[0].retryCount != 0) {
                    iRequest.state = finalGetFamilies[0].state;
                    iRequest.retryCount = finalGetFamilies[0].retryCount;
                    iRequest.runCallbacks();
                } else {
                    BaseApiRequest groups = new BaseApiRequest();
                    groups.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            if (!groups.isFinished()) {
                                return;
                            }
                            if (groups.retryCount == 0) {
                                ArrayList<FamilyDetail> familyList = (ArrayList<FamilyDetail>) finalGetFamilies[0].extras.get("family_info_list");
                                ArrayList<GroupInfo> groupInfo = (ArrayList<GroupInfo>) groups.extras.get("msg_group_info_list");
                                // For this flavor, devices that the device controller reports as
                                // not visible are removed from each parsed family before anything
                                // is published. The iterator's remove is used so removal can
                                // happen while iterating.
                                if (FlavorUtils.isAlphaEgg()) {
                                    for (FamilyDetail familyDetail : familyList) {
                                        Iterator<Device> it = familyDetail.getDevices().iterator();
                                        while (it.hasNext()){
                                            Device d = it.next();
                                            if(AppManager.getInstance().getDeviceController().isDeviceVisible(d)){
                                                continue;
                                            }
                                            it.remove();
                                        }
                                    }
                                }
                                // refreshAllFamilyData passes false, so it can publish the
                                // families together with the child accounts in one step instead of
                                // here.
                                if (refreshCache) {
                                    applyFamilies(familyList);
                                    AppManager.getInstance().getGroupController().setGroupList(groupInfo);
                                }

                                iRequest.extras.put("family_info_list", familyList);
                                iRequest.extras.put("msg_group_info_list", groupInfo);
                                iRequest.state = OurRequest.ResRequestState.Success;
                                iRequest.retryCount = 0;
                            } else {
                                iRequest.state = groups.state;
                                iRequest.retryCount = groups.retryCount;
                            }
                            // Runs for both the success and the group-failure branches. Callbacks
                            // on iRequest may also run earlier, each time the first request's
                            // callbacks see it unfinished.
                            iRequest.runCallbacks();
                        }
                    });
                    fetchMessageGroups(groups);
                }
            }
        });
        fetchFamilyMemberDetails(finalGetFamilies[0]);
    }

    /**
     * The current parent's id is sent as both the subject and the object id. The group list from
     * msg_group_info_list goes into extras, with null turned into an empty list.
     */
    final void fetchMessageGroups(BaseApiRequest iRequest) {
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/get_msg_group_list"));
        iRequest.params.put("parent_or_child_id", parentId);
        iRequest.params.put("object_parent_or_child_id", parentId);
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        java.lang.reflect.Type t = new TypeToken<ArrayList<GroupInfo>>() {
                        }.getType();
                        ArrayList<GroupInfo> groupInfoList = new GsonHelper().create().fromJson(jsonObject.get("msg_group_info_list"), t);
                        groupInfoList = CommonUtils.nonNullList(groupInfoList);
                        iRequest.extras.put("msg_group_info_list", groupInfoList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Fetches families and groups without publishing, then fetches child accounts without
     * publishing. When both succeed, applyFamilyAndChildData publishes both lists in one step, the
     * group list is set, and iRequest is marked Success. A failure at either step copies its state
     * and retryCount onto iRequest.
     */
    public void refreshAllFamilyData(BaseApiRequest iRequest) {
        final BaseApiRequest[] finalGetFamilies = {new BaseApiRequest()};
        finalGetFamilies[0].addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (!finalGetFamilies[0].isFinished() || finalGetFamilies[0].retryCount != 0) {
                    iRequest.state = finalGetFamilies[0].state;
                    iRequest.retryCount = finalGetFamilies[0].retryCount;
                    iRequest.runCallbacks();
                } else {
                    BaseApiRequest getChilds = new BaseApiRequest();
                    getChilds.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            if (!getChilds.isFinished()) {
                                return;
                            }
                            if (getChilds.retryCount == 0) {
                                List<UserProfile> childAccountList = (List<UserProfile>) getChilds.extras.get("RESP_MAP_KEY_LIST");
                                List<FamilyDetail> familyList = (List<FamilyDetail>) finalGetFamilies[0].extras.get("family_info_list");
                                // The groups are read from the first step's extras, where
                                // fetchAllFamilies placed them.
                                ArrayList<GroupInfo> groupInfo = (ArrayList<GroupInfo>) finalGetFamilies[0].extras.get("msg_group_info_list");

                                applyFamilyAndChildData(familyList, childAccountList);

                                AppManager.getInstance().getGroupController().setGroupList(groupInfo);
                                iRequest.state = OurRequest.ResRequestState.Success;
                                iRequest.retryCount = 0;
                            } else {
                                iRequest.state = getChilds.state;
                                iRequest.retryCount = getChilds.retryCount;
                            }
                            iRequest.runCallbacks();
                        }
                    });
                    fetchFamilyMemberSingle(getChilds, false);
                }
            }
        });
        fetchAllFamilies(finalGetFamilies[0], false);
    }

    /**
     * Fetches child accounts and republishes them on success.
     */
    public void fetchSingleFamilyMembers(BaseApiRequest iRequest) {
        fetchFamilyMemberSingle(iRequest, true);
    }

    /**
     * 获取家长的所有小孩信息
     */
    public void fetchFamilyMemberSingle(BaseApiRequest iRequest, boolean refreshCache) {
        // Fetches the parent's children. Up to three callbacks are attached. The republish
        // callback, when refreshCache is true, and the flavor filter callback both read the
        // RESP_MAP_KEY_LIST that the parsing callback below fills. Parsing also labels each device
        // and sets each child's display name to the response's family id.
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/get_family_member_single"));
        iRequest.method = OurRequest.ResRequestMethod.Post;
        if (refreshCache) {
            iRequest.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (!iRequest.isFinished()) {
                        return;
                    }
                    if (iRequest.retryCount == 0) {
                        List<UserProfile> childAccountList = (List<UserProfile>) iRequest.extras.get("RESP_MAP_KEY_LIST");
                        applyChildAccounts(childAccountList);
                    }
                }
            });
        }

        if (FlavorUtils.isAlphaEgg()) {
            iRequest.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (!iRequest.isFinished()) {
                        return;
                    }
                    if (iRequest.retryCount == 0) {
                        List<UserProfile> childAccountList = (List<UserProfile>) iRequest.extras.get("RESP_MAP_KEY_LIST");
                        for (UserProfile user :
                                childAccountList) {
                            // For this flavor, children with no device list are skipped, and
                            // devices that are null or not visible are removed. The filtered list
                            // is stored back under the same extras key.
                            if (null == user.getDevices()) continue;
                            Iterator<Device> it = user.getDevices().iterator();
                            while (it.hasNext()){
                                Device d = it.next();
                                if(d!=null && AppManager.getInstance().getDeviceController().isDeviceVisible(d)){
                                    continue;
                                }
                                it.remove();
                            }
                        }
                        iRequest.extras.put("RESP_MAP_KEY_LIST", childAccountList);

                    }
                }
            });
        }
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        java.lang.reflect.Type t = new TypeToken<ArrayList<UserProfile>>() {
                        }.getType();
                        // A null children value becomes an empty list. Children with a null device
                        // list are left as they are; the empty list used below is not stored back
                        // on the child.
                        ArrayList<UserProfile> childList = new GsonHelper().create().fromJson(jsonObject.get("children"), t);
                        if (null == childList) {
                            childList = new ArrayList<>();
                        }
                        for (UserProfile user :
                                childList) {
                            List<Device> devices = user.getDevices();
                            if (null == devices) {
                                devices = new ArrayList<>();
                            }
                            for (Device dev :
                                    devices) {
                                dev.setBindOwnerName(user.getNickname());
                                dev.setFamilyName(user.getNicknameInFamily());
                                dev.setBindOwnerId(dev.getBinderParentId());
                                // Devices that came through the child list get bind type 2, while
                                // devices kept from the family list get 0.
                                dev.setDeviceBindType(2);
                            }
                        }
                        // A non-empty list requires a non-empty family_id. A missing member throws
                        // on isJsonNull, and a JSON null or empty value throws the explicit
                        // exception. Both give the response-data error code. An empty children
                        // list is accepted without a family id.
                        if (!childList.isEmpty()) {
                            String familyId = null;
                            if (!jsonObject.get("family_id").isJsonNull()) {
                                familyId = jsonObject.get("family_id").getAsString();
                            }
                            if (TextUtils.isEmpty(familyId)) {
                                throw (new Exception("child account has no family id."));
                            }
                            for (UserProfile child : childList) {
                                // The family id is stored as each child's display name.
                                // updateChildExtraInfo later sends it back as family_id.
                                child.setDisplayName(familyId);
                            }
                        }
                        iRequest.extras.put("RESP_MAP_KEY_LIST", childList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Lists invitations, sending join_role "1".
     */
    public void fetchParentInvites(BaseApiRequest iRequest) {
        fetchInvitedFamilies(iRequest, "1");
    }

    /**
     * Lists join applications, sending join_role "1".
     */
    public void fetchParentApplies(BaseApiRequest iRequest) {
        fetchAppliedFamilies(iRequest, "1");
    }

    /**
     * Lists invitations, sending join_role "2".
     */
    public void fetchChildInvites(BaseApiRequest iRequest) {
        fetchInvitedFamilies(iRequest, "2");
    }

    /**
     * Lists join applications, sending join_role "2".
     */
    public void fetchChildApplies(BaseApiRequest iRequest) {
        fetchAppliedFamilies(iRequest, "2");
    }

    /**
     * Shared GET for invitation lists. The parsed list goes to extras under
     * "invite_join_family_list", empty when the reply has none. Dates are parsed with the
     * "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private void fetchInvitedFamilies(BaseApiRequest iRequest, String roleType) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/get_invite_join_family_list"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("join_role", roleType);
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        GsonHelper gsonHelper = new GsonHelper();
                        Gson gson = gsonHelper
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .create();
                        java.lang.reflect.Type t = new TypeToken<ArrayList<InviteInfo>>() {
                        }.getType();
                        ArrayList<InviteInfo> inviteBaseInfoList = gson.fromJson(jsonObject.get("invite_join_family_list"), t);
                        if (null == inviteBaseInfoList) {
                            inviteBaseInfoList = new ArrayList<>();
                        }
                        iRequest.extras.put("invite_join_family_list", inviteBaseInfoList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Shared GET for application lists, parsed like invitations and stored under
     * "apply_join_family_list".
     */
    private void fetchAppliedFamilies(BaseApiRequest iRequest, String roleType) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/get_apply_join_family_list"));
        iRequest.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.params.put("join_role", roleType);
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        GsonHelper gsonHelper = new GsonHelper();
                        Gson gson = gsonHelper
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .create();
                        java.lang.reflect.Type t = new TypeToken<ArrayList<ApplyInfo>>() {
                        }.getType();
                        ArrayList<ApplyInfo> applyBaseInfoList = gson.fromJson(jsonObject.get("apply_join_family_list"), t);
                        if (null == applyBaseInfoList) {
                            applyBaseInfoList = new ArrayList<>();
                        }
                        iRequest.extras.put("apply_join_family_list", applyBaseInfoList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }

    /**
     * Fetches all families with their members for the current parent. Each parsed family is passed
     * through normalizeFamilyDevices before the list is stored under "family_info_list".
     * fetchAllFamilies reads that list from there.
     */
    private void fetchFamilyMemberDetails(BaseApiRequest iRequest) {
        iRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/get_all_family_member_detail"));
        iRequest.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        iRequest.method = OurRequest.ResRequestMethod.Get;
        iRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(iRequest);
                if (iRequest.isFinished() && iRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) iRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        GsonHelper gsonHelper = new GsonHelper();
                        Gson gson = gsonHelper
                                .create();
                        java.lang.reflect.Type t = new TypeToken<ArrayList<FamilyDetail>>() {
                        }.getType();
                        ArrayList<FamilyDetail> familyList = gson.fromJson(jsonObject.get("family_info_list"), t);
                        // A missing or null family list becomes an empty list, so the loop below
                        // and the later publish step always receive a list.
                        familyList = CommonUtils.nonNullList(familyList);
                        for (FamilyDetail family :
                                familyList) {
                            normalizeFamilyDevices(family);
                        }
                        iRequest.extras.put("family_info_list", familyList);
                    } catch (Exception e) {
                        iRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(iRequest);
    }


    /**
     * 修改转移家庭信息
     *
     * @param request
     * @param familyId
     * @param newOwnerId
     */
    public void transferFamilyOwner(BaseApiRequest request, String familyId, String newOwnerId) {
        // Unlike the other family calls, no parent_id is added to the params. The callback only
        // interprets the result. transferFamilyOwnerWithLogin adds the reload that brings the
        // cached list up to date.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/transfer_family_owner"));
        request.params.put("new_owner_id", newOwnerId);
        request.params.put("family_id", familyId);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }


    /**
     * 邀请加入家庭
     *
     * @param request
     * @param familyId
     * @param phone
     * @param postscript
     */
    public void inviteJoinFamily(BaseApiRequest request, final String familyId, String phone, String postscript) {
        // Invites someone into a family by phone number with a postscript. The callback only
        // interprets the result, and the cached lists do not change.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("family/invite_join_family"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("family_id", familyId);
        request.params.put("phone", phone);
        request.params.put("postscript", postscript);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The name a device gets when it is bound into the family: its product's default name, with
     * a number after it when the family already holds devices of that product ("Name 2").
     */
    public String buildDefaultNickname(FamilyDetail family, String deviceId) {
        // Counts all devices of the same product rather than filling gaps as buildDeviceName does,
        // and separates the number with a space. Example: no such devices gives "Name". Two
        // existing devices of the product give "Name 3", whatever those devices are named. A null
        // family or device list counts as zero.
        String productCode = DeviceController.extractDeviceType(deviceId);
        String name = AppManager.getInstance().getDeviceController().getDefaultDeviceName(productCode);
        int count = 0;
        if (family != null && family.getDevices() != null) {
            for (Device device : family.getDevices()) {
                if (TextUtils.equals(device.getProductCode(), productCode)) {
                    count++;
                }
            }
        }
        return count == 0 ? name : name + " " + (count + 1);
    }
}
