// Stand-in for the family service's part beyond creating and listing families (which StandInServer
// answers): renaming a family and its icon, nicknames in it, inviting a parent by phone and applying
// to join (kept as invitations and applications until their reply), the replies, admins, handing the
// family over, removing a parent, quitting and deleting, searching families, the parents' contacts,
// and the child accounts (family/get_family_member_single, update_child_*, delete_child). Each side
// of an invitation or application is told by a push (push_type 3001 invited, 3002 invitation replied,
// 3003 applied, 3004 application replied; push_content names the family and its family_type).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Account;
import standin.StandInServer.Child;
import standin.StandInServer.Family;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;
import static standin.StandInServer.resultField;

final class FamilyCloud {
    /** The app's codes for "no such family" and "no right to do that" (family answers). */
    static final int FAMILY_NOT_EXIST = 3001, NO_RIGHT = 3002;

    /** An invitation (from a parent of the family to a phone) or an application (of a parent to a family). */
    static final class Request {
        int id;
        Family family;
        Account from;
        Account to;
        String postscript;
        /** 1 waiting, 2 accepted, 3 refused. */
        int state = 1;
        Account replier;
        String time;
        String replyTime;
    }

    final StandInServer s;
    final FileCloud files;
    final List<Request> invites = new CopyOnWriteArrayList<>();
    final List<Request> applies = new CopyOnWriteArrayList<>();
    private int requestCount;

    private FamilyCloud(StandInServer s, FileCloud files) {
        this.s = s;
        this.files = files;
    }

    /** Registers the family paths, and those of the parts this area's jobs go through (files, message groups, tasks). */
    static void register(StandInServer s) {
        FamilyCloud c = new FamilyCloud(s, FileCloud.register(s));
        GroupCloud.register(s);
        TaskCloud.register(s);
        s.route("family/update_family_info", r -> c.withFamily(r.params, true, (me, f) -> {
            f.nickname = r.params.getOrDefault("nickname", f.nickname);
            f.descript = r.params.getOrDefault("descript", f.descript);
            return resultField(OK, null);
        }));
        s.route("family/update_family_icon", r -> c.withFamily(r.params, true, (me, f) -> {
            f.iconUrl = c.iconUrl("family", f.familyId, r.params);
            return resultField(OK, "\"family_icon_url\":" + quote(f.iconUrl));
        }));
        s.route("family/update_parent_nickname_in_family", r -> c.withFamily(r.params, false, (me, f) -> {
            Account parent = s.accountById(r.params.get("parent_id_infamily"));
            if (parent == null || !f.parents.contains(parent)) {
                return resultField(PARAM_INVALID, null);
            }
            f.nicknamesInFamily.put(parent, r.params.getOrDefault("nickname_in_family", ""));
            return resultField(OK, null);
        }));
        s.route("family/delete_family", r -> c.withFamily(r.params, false, (me, f) -> {
            if (f.creator != me) {
                return resultField(NO_RIGHT, null);
            }
            s.families.remove(f);
            for (StandInServer.Device device : s.devicesOf(f)) {
                device.familyId = null;
                device.boundTo = null;
                device.binderParentId = null;
            }
            return resultField(OK, null);
        }));
        s.route("family/delete_parent", r -> c.withFamily(r.params, false, (me, f) -> {
            Account parent = s.accountById(r.params.get("delete_parent_id"));
            if (parent == null || !f.parents.contains(parent) || parent == f.creator
                    || (parent != me && !c.administers(me, f))) {
                return resultField(NO_RIGHT, null);
            }
            f.parents.remove(parent);
            f.admins.remove(parent);
            return resultField(OK, null);
        }));
        s.route("family/set_family_admin", r -> c.withFamily(r.params, false, (me, f) -> {
            Account parent = s.accountById(r.params.get("new_admin_parent_id"));
            if (f.creator != me || parent == null || !f.parents.contains(parent)) {
                return resultField(NO_RIGHT, null);
            }
            if ("1".equals(r.params.get("is_admin"))) {
                f.admins.add(parent);
            } else {
                f.admins.remove(parent);
            }
            return resultField(OK, null);
        }));
        // The app names no sender here: it is the account signed in.
        s.route("family/transfer_family_owner", r -> {
            Family f = s.familyById(r.params.get("family_id"));
            Account owner = s.accountById(r.params.get("new_owner_id"));
            if (f == null || s.session != f.creator || owner == null || !f.parents.contains(owner)) {
                return resultField(f == null ? FAMILY_NOT_EXIST : NO_RIGHT, null);
            }
            f.creator = owner;
            f.admins.remove(owner);
            return resultField(OK, null);
        });
        s.route("family/invite_join_family", r -> c.withFamily(r.params, true, (me, f) -> c.invite(me, f, r.params)));
        s.route("family/apply_join_family", r -> {
            Account me = s.accountById(r.params.get("parent_id"));
            Family f = s.familyById(r.params.get("family_id"));
            return me == null ? resultField(USER_ID_NOT_EXIST, null) : f == null ? resultField(FAMILY_NOT_EXIST, null)
                    : c.apply(me, f, r.params);
        });
        s.route("family/get_invite_join_family_list", r -> c.requests(r.params, c.invites, "invite"));
        s.route("family/get_apply_join_family_list", r -> c.requests(r.params, c.applies, "apply"));
        s.route("family/reply_invite_join_family", r -> c.reply(r.params, c.invites, "invite_id"));
        s.route("family/reply_apply_join_family", r -> c.reply(r.params, c.applies, "apply_id"));
        s.route("family/query_family_with_phone", r -> c.search(r.params, s.accounts.get(String.valueOf(r.params.get("keyword_phone")))));
        s.route("family/query_family_with_parent_id", r -> c.search(r.params, s.accountById(r.params.get("keyword_parent_id"))));
        s.route("user/query_parent", r -> {
            Account parent = s.accounts.get(String.valueOf(r.params.get("phone")));
            return parent == null ? result(StandInServer.PHONE_UNREGISTERED, null)
                    : result(OK, "\"parent_info\":" + c.parentJson(parent));
        });
        s.route("user/query_parent_list", r -> {
            JsonArray list = new JsonArray();
            JsonObject body = r.json != null ? r.json
                    : JsonParser.parseString(r.params.getOrDefault("json_string", "{}")).getAsJsonObject();
            if (body.has("phone_list")) {
                for (JsonElement item : body.getAsJsonArray("phone_list")) {
                    Account parent = s.accounts.get(DeviceCloud.string(item.getAsJsonObject(), "phone"));
                    if (parent != null) {
                        list.add(c.parentJson(parent));
                    }
                }
            }
            return result(OK, "\"parent_info_list\":" + list);
        });
        s.route("family/get_family_member_single", r -> c.childAccounts());
        s.route("family/update_child_extra_info", r -> c.withFamily(r.params, false, (me, f) -> c.saveChild(f, r.params)));
        s.route("family/update_child_info", r -> c.withFamily(r.params, false, (me, f) -> c.saveChild(f, r.params)));
        s.route("family/update_child_icon", r -> c.withFamily(r.params, false, (me, f) -> {
            Child child = c.childOf(f, r.params.get("child_id"));
            if (child == null) {
                return resultField(PARAM_INVALID, null);
            }
            child.iconUrl = c.iconUrl("child", child.childId, r.params);
            return resultField(OK, "\"child_icon_url\":" + quote(child.iconUrl));
        }));
        s.route("family/delete_child", r -> c.withFamily(r.params, false, (me, f) -> {
            Child child = c.childOf(f, r.params.get("child_id"));
            if (child == null) {
                return resultField(PARAM_INVALID, null);
            }
            f.children.remove(child);
            return resultField(OK, null);
        }));
    }

    interface FamilyAnswer {
        String answer(Account me, Family family) throws Exception;
    }

    /** Answers for a parent (parent_id) of the family (family_id); admin: only its creator or admins may. */
    private String withFamily(Map<String, String> params, boolean admin, FamilyAnswer answer) throws Exception {
        Account me = s.accountById(params.get("parent_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        Family family = s.familyById(params.get("family_id"));
        if (family == null) {
            return resultField(FAMILY_NOT_EXIST, null);
        }
        if (!family.parents.contains(me) || (admin && !administers(me, family))) {
            return resultField(NO_RIGHT, null);
        }
        return answer.answer(me, family);
    }

    boolean administers(Account account, Family family) {
        return family.creator == account || family.admins.contains(account);
    }

    /** A picture the app sent (icon_data) is kept and served back; a built-in one is named by its index. */
    private String iconUrl(String kind, String id, Map<String, String> params) {
        String data = params.getOrDefault("icon_data", "");
        if (data.isEmpty()) {
            return "icon://" + params.getOrDefault("icon_type", "") + "/" + params.getOrDefault("icon_index", "");
        }
        return files.store(java.util.Base64.getMimeDecoder().decode(data), kind + "_" + id + ".png");
    }

    private synchronized String invite(Account me, Family family, Map<String, String> params) {
        Account to = s.accounts.get(String.valueOf(params.get("phone")));
        if (to == null) {
            return resultField(StandInServer.PHONE_UNREGISTERED, null);
        }
        if (family.parents.contains(to)) {
            return resultField(PARAM_INVALID, null);
        }
        Request invite = newRequest(family, me, params.getOrDefault("postscript", ""));
        invite.to = to;
        invites.add(invite);
        s.push(to.parentId, push(3001, family));
        return resultField(OK, null);
    }

    private synchronized String apply(Account me, Family family, Map<String, String> params) {
        if (family.parents.contains(me)) {
            return resultField(PARAM_INVALID, null);
        }
        Request apply = newRequest(family, me, params.getOrDefault("postscript", ""));
        applies.add(apply);
        for (Account admin : family.parents) {
            if (administers(admin, family)) {
                s.push(admin.parentId, push(3003, family));
            }
        }
        return resultField(OK, null);
    }

    private Request newRequest(Family family, Account from, String postscript) {
        Request request = new Request();
        request.id = ++requestCount;
        request.family = family;
        request.from = from;
        request.postscript = postscript;
        request.time = now();
        return request;
    }

    /**
     * The invitations to the parent and those sent from the families it administers (or the
     * applications it made and those to the families it administers), newest first.
     */
    private String requests(Map<String, String> params, List<Request> list, String kind) {
        Account me = s.accountById(params.get("parent_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Request request = list.get(i);
            boolean mine = kind.equals("invite") ? request.to == me : request.from == me;
            if (!mine && !(s.families.contains(request.family) && administers(me, request.family))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("family_id", request.family.familyId);
            item.addProperty("family_nickname", request.family.nickname);
            item.addProperty("family_icon_url", request.family.iconUrl);
            item.addProperty("family_type", 2);
            item.addProperty(kind + "_state", String.valueOf(request.state));
            item.addProperty(kind + "_id", request.id);
            item.addProperty(kind + "_time", request.time);
            if (request.replyTime != null) {
                item.addProperty("reply_time", request.replyTime);
            }
            JsonObject from = person(request.from);
            from.addProperty("postscript", request.postscript);
            if (kind.equals("invite")) {
                item.add("from", from);
                item.add("to", person(request.to));
            } else {
                item.add("apply", from);
                if (request.replier != null) {
                    item.add("reply", person(request.replier));
                }
            }
            out.add(item);
        }
        return resultField(OK, "\"" + kind + "_join_family_list\":" + out);
    }

    private JsonObject person(Account account) {
        JsonObject item = new JsonObject();
        item.addProperty("parent_id", account.parentId);
        item.addProperty("parent_nickname", account.nickname);
        item.addProperty("parent_icon_url", account.iconUrl);
        item.addProperty("parent_phone", account.phone);
        return item;
    }

    /** The invitee answers its invitation, an admin of the family an application; accepted, the parent joins. */
    private synchronized String reply(Map<String, String> params, List<Request> list, String idField) {
        Account me = s.accountById(params.get("parent_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        Request request = null;
        for (Request item : list) {
            if (String.valueOf(item.id).equals(params.get(idField))) {
                request = item;
            }
        }
        boolean invite = idField.equals("invite_id");
        if (request == null || !s.families.contains(request.family)) {
            return resultField(FAMILY_NOT_EXIST, null);
        }
        if (invite ? request.to != me : !administers(me, request.family)) {
            return resultField(NO_RIGHT, null);
        }
        if (request.state != 1) {
            return resultField(PARAM_INVALID, null);
        }
        boolean accept = "1".equals(params.get("is_accept"));
        request.state = accept ? 2 : 3;
        request.replier = me;
        request.replyTime = now();
        Account joining = invite ? request.to : request.from;
        if (accept && !request.family.parents.contains(joining)) {
            request.family.parents.add(joining);
        }
        s.push(request.from.parentId, push(invite ? 3002 : 3004, request.family));
        return resultField(OK, null);
    }

    /** The families a parent (found by phone or id) belongs to, as the search lists them. */
    private String search(Map<String, String> params, Account parent) {
        if (s.accountById(params.get("parent_id")) == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        if (parent != null) {
            for (Family family : s.familiesOf(parent)) {
                list.add(s.familySummary(family));
            }
        }
        return resultField(OK, "\"family_list\":" + list);
    }

    private JsonObject parentJson(Account parent) {
        JsonObject item = new JsonObject();
        item.addProperty("parent_id", parent.parentId);
        item.addProperty("parent_phone", parent.phone);
        item.addProperty("parent_nickname", parent.nickname);
        item.addProperty("parent_icon_url", parent.iconUrl);
        return item;
    }

    /**
     * The signed-in parent's child accounts (the app names no one): the children of the family it
     * created first, each with the devices bound to it as a child account (a device bound into the
     * family is the family's, listed there only), and that family's id.
     */
    private String childAccounts() {
        Account me = s.session;
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        Family home = null;
        for (Family family : s.familiesOf(me)) {
            if (family.creator == me) {
                home = family;
                break;
            }
        }
        JsonArray children = new JsonArray();
        if (home != null) {
            JsonObject detail = s.familyJson(home);
            for (JsonElement element : detail.getAsJsonArray("child_list")) {
                JsonObject child = element.getAsJsonObject();
                JsonArray devices = new JsonArray();
                for (StandInServer.Device device : s.devicesOf(home)) {
                    if (DeviceCloud.string(child, "child_id").equals(device.boundTo) && device.ofChildAccount) {
                        devices.add(s.deviceJson(device));
                    }
                }
                child.add("device_list", devices);
                Child stored = childOf(home, DeviceCloud.string(child, "child_id"));
                child.addProperty("grade_txt", stored.gradeText);
                children.add(child);
            }
        }
        return resultField(OK, "\"family_id\":" + (home == null ? "null" : quote(home.familyId)) + ",\"children\":" + children);
    }

    Child childOf(Family family, String childId) {
        for (Child child : family.children) {
            if (child.childId.equals(childId)) {
                return child;
            }
        }
        return null;
    }

    /** Saves a child's info; a child id the family lacks (or is_new with none) makes a new child account. */
    private String saveChild(Family family, Map<String, String> params) {
        Child child = childOf(family, params.getOrDefault("child_id", ""));
        if (child == null) {
            child = s.addChild(family, params.getOrDefault("nickname", ""));
            child.madeForDevice = false;
        }
        child.nickname = params.getOrDefault("nickname", child.nickname);
        child.sex = params.getOrDefault("sex", child.sex);
        child.birthday = params.getOrDefault("birthday", child.birthday);
        if (params.containsKey("grade")) {
            child.grade = Integer.parseInt(params.get("grade"));
        }
        child.gradeText = params.getOrDefault("grade_txt", child.gradeText);
        child.iconUrl = params.getOrDefault("icon", child.iconUrl);
        return resultField(OK, "\"child_id\":" + quote(child.childId));
    }

    static String push(int type, Family family) {
        return "{\"push_type\":" + type + ",\"push_content\":{\"family_id\":" + quote(family.familyId)
                + ",\"family_type\":2}}";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
