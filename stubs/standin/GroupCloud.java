// Stand-in for the message groups' messages (message/get_msg_list, message/add_msg): each family's
// group (StandInServer lists it, "MG" and the family's number) keeps the messages its members add, in
// order, with ids from 1; a member's list read marks what it has read. Adding a message tells the
// group's other members by a push (push_type 11001, their unread count). A member's complaint about
// a group (helper/create_feedback, content_type 6: the group and the reason) is kept with the group.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Account;
import standin.StandInServer.Family;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.resultField;

final class GroupCloud {
    /** The app's code for "not a member of the group". */
    static final int NOT_IN_GROUP = 3101;

    static final class Message {
        long id;
        Account sender;
        String time;
        String type;
        String content;
        String size;
    }

    final StandInServer s;
    /** The messages of each group, and what each member has read, by group id. */
    final Map<String, List<Message>> messages = new ConcurrentHashMap<>();
    final Map<String, Map<Account, Long>> lastRead = new ConcurrentHashMap<>();
    /** The complaints about each group (who, and the reason), by group id. */
    final Map<String, List<String>> complaints = new ConcurrentHashMap<>();

    private GroupCloud(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        GroupCloud c = new GroupCloud(s);
        s.route("message/get_msg_list", r -> c.list(r.params));
        s.route("message/add_msg", r -> c.add(r.params));
        s.route("helper/create_feedback", r -> c.complain(r.params));
    }

    /** A member's complaint about its group: content is {"group_id", "content": the reason}. */
    private String complain(Map<String, String> params) {
        Account me = s.accountById(params.get("parent_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonObject content;
        try {
            content = JsonParser.parseString(params.get("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return resultField(PARAM_INVALID, null);
        }
        if (!"6".equals(params.get("content_type")) || !content.has("group_id") || !content.has("content")) {
            return resultField(PARAM_INVALID, null);
        }
        String groupId = content.get("group_id").getAsString();
        if (familyOf(me, groupId) == null) {
            return resultField(NOT_IN_GROUP, null);
        }
        complaints.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>())
                .add(me.parentId + ": " + content.get("content").getAsString());
        System.out.println("[stand-in] complaint about " + groupId + " from " + me.parentId + ": " + content.get("content").getAsString());
        return resultField(OK, null);
    }

    /** The group's family, when the parent is one of its parents; else null. */
    private Family familyOf(Account member, String groupId) {
        for (Family family : s.familiesOf(member)) {
            if (StandInServer.groupIdOf(family).equals(groupId)) {
                return family;
            }
        }
        return null;
    }

    /**
     * Up to |msg_count| messages from msg_id_start: a negative count goes back from it (start -2: the
     * newest), a positive one forward after it; oldest first.
     */
    private String list(Map<String, String> params) {
        Account me = s.accountById(params.get("parent_or_child_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        String groupId = String.valueOf(params.get("msg_group_id"));
        if (familyOf(me, groupId) == null) {
            return resultField(NOT_IN_GROUP, null);
        }
        List<Message> all = messages.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>());
        long start = Long.parseLong(params.getOrDefault("msg_id_start", "-2"));
        int count = Integer.parseInt(params.getOrDefault("msg_count", "-15"));
        long lastId = all.isEmpty() ? 0 : all.get(all.size() - 1).id;
        JsonArray list = new JsonArray();
        if (count < 0) {
            long before = start < 0 ? Long.MAX_VALUE : start;
            int from = all.size();
            while (from > 0 && all.get(from - 1).id >= before) {
                from--;
            }
            for (int i = Math.max(0, from + count); i < from; i++) {
                list.add(json(groupId, all.get(i)));
            }
        } else {
            for (Message message : all) {
                if (message.id > start && list.size() < count) {
                    list.add(json(groupId, message));
                }
            }
        }
        Map<Account, Long> read = lastRead.computeIfAbsent(groupId, k -> new ConcurrentHashMap<>());
        long lastReadId = read.getOrDefault(me, 0L);
        read.put(me, lastId);
        return resultField(OK, "\"last_read_msg_id\":" + lastReadId + ",\"last_msg_id\":" + lastId
                + ",\"msg_info_list\":" + list);
    }

    private JsonObject json(String groupId, Message message) {
        JsonObject item = new JsonObject();
        item.addProperty("msg_id", message.id);
        item.addProperty("msg_group_id", groupId);
        item.addProperty("parent_or_child_id", message.sender.parentId);
        item.addProperty("parent_or_child_nickname", message.sender.nickname);
        item.addProperty("msg_time", message.time);
        item.addProperty("msg_type", message.type);
        item.addProperty("msg_content", message.content);
        item.addProperty("msg_size", message.size);
        return item;
    }

    private synchronized String add(Map<String, String> params) {
        Account me = s.accountById(params.get("parent_or_child_id"));
        if (me == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        String groupId = String.valueOf(params.get("msg_group_id"));
        Family family = familyOf(me, groupId);
        if (family == null) {
            return resultField(NOT_IN_GROUP, null);
        }
        if (!params.containsKey("msg_type") || !params.containsKey("msg_content")) {
            return resultField(PARAM_INVALID, null);
        }
        List<Message> all = messages.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>());
        Message message = new Message();
        message.id = all.size() + 1;
        message.sender = me;
        message.time = FamilyCloud.now();
        message.type = params.get("msg_type");
        message.content = params.get("msg_content");
        message.size = params.getOrDefault("msg_size", "0");
        all.add(message);
        lastRead.computeIfAbsent(groupId, k -> new ConcurrentHashMap<>()).put(me, message.id);
        for (Account member : family.parents) {
            if (member != me) {
                long read = lastRead.get(groupId).getOrDefault(member, 0L);
                s.push(member.parentId, "{\"push_type\":11001,\"push_content\":{\"msg_group_id\":" + quote(groupId)
                        + ",\"unread_count\":" + (message.id - read) + "}}");
            }
        }
        return resultField(OK, "\"msg_id\":" + message.id);
    }
}
