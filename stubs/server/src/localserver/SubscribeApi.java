// Part of the local stand-in for the app's backend: the topic list and each user's subscriptions.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Topics come from the shipped data set (subscribe/topics.json: categories such as "c01", each with
 * its child topics). A subscription is kept per account and channel: delivery time and topic ids.
 */
final class SubscribeApi {
    record Topic(String topicId, String name, String description, int sortKey, String logoUrl) {}

    record Subscription(String channel, String scheduleTime, List<String> topicIds, long updatedAt) {}

    private static final String STATE = "subscriptions";

    private final LocalServer server;
    /** Category id to its topics in sortKey order. */
    private final Map<String, List<Topic>> categories = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();

    SubscribeApi(LocalServer server) {
        this.server = server;
        for (JsonElement e : Json.resource("subscribe/topics.json").getAsJsonArray()) {
            JsonObject cat = e.getAsJsonObject();
            List<Topic> children = new ArrayList<>();
            for (JsonElement t : cat.getAsJsonArray("children")) {
                JsonObject o = t.getAsJsonObject();
                Topic topic = new Topic(o.get("topicId").getAsString(), o.get("name").getAsString(),
                        o.get("description").getAsString(), o.get("sortKey").getAsInt(),
                        o.has("logoUrl") ? o.get("logoUrl").getAsString() : "");
                children.add(topic);
                topics.put(topic.topicId(), topic);
            }
            children.sort(Comparator.comparingInt(Topic::sortKey));
            categories.put(cat.get("topicId").getAsString(), children);
        }
    }

    void register(Router r) {
        r.add("GET", "api/v1/subscribe/topicList", this::topicList)
                .add("POST", "api/v1/subscribe/editSubscription", this::editSubscription)
                .add("GET", "api/v1/subscribe/list", this::list);
    }

    boolean isTopicName(String name) {
        for (Topic t : topics.values()) if (t.name().equals(name)) return true;
        return false;
    }

    /** A topic's name, or null for an unknown id. */
    String topicName(String topicId) {
        Topic t = topics.get(topicId);
        return t == null ? null : t.name();
    }

    /** The account's subscription on a channel, or null. */
    @SuppressWarnings("unchecked")
    Subscription subscription(Accounts.Account a, String channel) {
        Map<String, Subscription> m = (Map<String, Subscription>) a.areaState.get(STATE);
        return m == null ? null : m.get(channel);
    }

    /** ThemeItem list of one category; isSelected marks the topics of the caller's Android subscription. */
    private Reply topicList(Call c) {
        Accounts.Account a = server.account.me(c);
        String category = c.query("topicId");
        if (category == null || category.isBlank()) throw Reply.bad("缺少参数 topicId");
        List<Topic> children = categories.get(category);
        if (children == null) throw Reply.failure("404", "主题分类不存在");
        Subscription sub = subscription(a, "Android");
        List<JsonObject> out = new ArrayList<>();
        for (Topic t : children) {
            out.add(Json.obj("description", t.description(), "name", t.name(), "sortKey", t.sortKey(),
                    "topicId", t.topicId(), "logoUrl", t.logoUrl(),
                    "isSelected", sub != null && sub.topicIds().contains(t.topicId())));
        }
        return Reply.ok(out);
    }

    /** Body {channel, scheduleTime "HH:mm", topicIds: [ThemeItem objects or topic ids]}; replaces that channel's subscription. */
    @SuppressWarnings("unchecked")
    private Reply editSubscription(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String channel = Json.required(body, "channel");
        String time = Json.required(body, "scheduleTime");
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw Reply.bad("推送时间格式应为 HH:mm");
        List<String> ids = new ArrayList<>();
        JsonArray array = Json.array(body, "topicIds");
        if (array != null) {
            for (JsonElement e : array) {
                String id = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "topicId")
                        : e.isJsonPrimitive() ? e.getAsString() : null;
                if (id == null || !topics.containsKey(id)) throw Reply.bad("未知的主题: " + (id == null ? e : id));
                if (!ids.contains(id)) ids.add(id);
            }
        }
        Subscription sub = new Subscription(channel, time, List.copyOf(ids), System.currentTimeMillis());
        ((Map<String, Subscription>) a.areaState.computeIfAbsent(STATE, k -> new ConcurrentHashMap<>()))
                .put(channel, sub);
        server.log("subscription of " + a.userId + " on " + channel + ": " + ids + " at " + time);
        return Reply.ok(view(a, sub));
    }

    /** The caller's subscription on the channel as a SubscribeListBean; data null when not subscribed. */
    private Reply list(Call c) {
        Accounts.Account a = server.account.me(c);
        String channel = c.query("channel");
        if (channel == null || channel.isBlank()) throw Reply.bad("缺少参数 channel");
        Subscription sub = subscription(a, channel);
        return Reply.ok(sub == null ? null : view(a, sub));
    }

    /** A subscription in the shape of the app's SubscribeListBean. */
    JsonObject view(Accounts.Account a, Subscription sub) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : sub.topicIds()) {
            Topic t = topics.get(id);
            items.add(Json.obj("children", "", "description", t.description(), "name", t.name(),
                    "sortKey", t.sortKey(), "topicId", t.topicId()));
        }
        Accounts.Organisation g = server.accounts.currentGroup(a);
        String userName;
        synchronized (a) {
            userName = a.trueName != null && !a.trueName.isBlank() ? a.trueName : a.nickName;
        }
        return Json.obj("channels", sub.channel(), "dept", g.groupName(), "deptId", g.groupId(), "status", "1",
                "topicIds", items, "userId", a.userId, "userName", userName, "scheduleTime", sub.scheduleTime());
    }
}
