// Part of the local stand-in for the app's backend: the Discover tab (AI briefings, feed, hot topics, sentiment digest).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * News events come from discover/events.json; each is dated "daysAgo" days before today at "time",
 * so the data set stays current, and only events whose time has come are published. A briefing
 * for a day gathers the published events of that day and the two before it from the channels the
 * caller subscribed to; it is kept per account and day until made again.
 */
final class DiscoverApi {
    record Ref(String id, String title, String website, String fromInfo) {}

    record Event(String simiId, String topicId, String category, int daysAgo, LocalTime time,
                 String fromCollection, String title, String summary, List<String> keyPoints, List<Ref> refs) {
        LocalDateTime at(LocalDate today) {
            return today.minusDays(daysAgo).atTime(time);
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final String BRIEFINGS = "briefings";
    private static final String FEED_SESSIONS = "feedSessions";
    /** Days a briefing looks back: the day itself and the two before it. */
    private static final int BRIEFING_DAYS = 3;
    private static final int FEED_PAGE = 3;
    private static final int SENTIMENT_DAYS = 7;

    private final LocalServer server;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Integer> colors = new LinkedHashMap<>();
    private final AtomicLong nextFeedback = new AtomicLong(1);

    DiscoverApi(LocalServer server) {
        this.server = server;
        JsonObject data = Json.resource("discover/events.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("colors").entrySet()) {
            colors.put(e.getKey(), 0xFF000000 | Integer.parseInt(e.getValue().getAsString().substring(1), 16));
        }
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject o = e.getAsJsonObject();
            List<Ref> refs = new ArrayList<>();
            for (JsonElement r : o.getAsJsonArray("references")) {
                JsonObject ro = r.getAsJsonObject();
                refs.add(new Ref(Json.str(ro, "id"), Json.str(ro, "title"), Json.str(ro, "website"), Json.str(ro, "fromInfo")));
            }
            events.add(new Event(Json.str(o, "simiId"), Json.str(o, "topicId"), Json.str(o, "category"),
                    o.get("daysAgo").getAsInt(), LocalTime.parse(Json.str(o, "time")), Json.str(o, "fromCollection"),
                    Json.str(o, "title"), Json.str(o, "summary"), Json.strings(o.getAsJsonArray("keyPoints"), "keyPoints"),
                    refs));
        }
    }

    void register(Router r) {
        r.add("GET", "api/v1/subscribe/reportStatus", this::reportStatus)
                .add("GET", "api/v1/subscribe/reportCreate", this::reportCreate)
                .add("GET", "api/v1/subscribe/reportDetail", this::reportDetail)
                .add("POST", "api/v1/knowledge/pc/ai-briefing/feedback", this::briefingFeedback)
                .add("GET", "api/v1/rec-card/list", this::recCards)
                .add("GET", "api/v1/news/hot-topic/getTopicList", this::hotTopics)
                .add("GET", "api/v1/por/dates", this::sentimentDates)
                .add("GET", "api/v1/por/query", this::sentimentDigest)
                .open("GET", "discover/articles/{id}", this::article)
                .open("GET", "h5/hotClue", this::hotClue);
    }

    // ---- events

    /** Published events (their time has come), newest first. */
    private List<Event> published() {
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        List<Event> out = new ArrayList<>();
        for (Event e : events) if (!e.at(today).isAfter(now)) out.add(e);
        out.sort(Comparator.comparing((Event e) -> e.at(today)).reversed());
        return out;
    }

    private int color(String category) {
        return colors.getOrDefault(category, 0xFF888888);
    }

    private String simiUrl(Event e) {
        return server.baseUrl() + "h5/hotClue/?simiId=" + e.simiId() + "&fromCollection=" + e.fromCollection();
    }

    /** An event in the shape of the app's RecommendCardBean. */
    private JsonObject bean(Event e, boolean firstInCategory) {
        LocalDate today = LocalDate.now();
        String time = TIME.format(e.at(today));
        JsonArray refs = new JsonArray();
        for (Ref r : e.refs()) {
            refs.add(Json.obj("url", server.baseUrl() + "discover/articles/" + r.id(), "pubtime", time, "id", r.id(),
                    "title", r.title(), "website", r.website(), "fromInfo", r.fromInfo(), "simiId", e.simiId()));
        }
        boolean vein = false;
        for (Event o : events) if (o != e && o.fromCollection().equals(e.fromCollection())) vein = true;
        return Json.obj("simiId", e.simiId(), "simiUrl", simiUrl(e), "title", e.title(), "summary", e.summary(),
                "referCount", e.refs().size(), "createTime", time, "references", refs,
                "categoryName", e.category(), "categoryColor", color(e.category()),
                "isFirstInCategory", firstInCategory, "keyPoints", e.keyPoints(),
                "fromCollection", e.fromCollection(), "isShowVein", vein);
    }

    private static LocalDate date(String value, String name) {
        if (value == null || value.isBlank()) throw Reply.bad("缺少参数 " + name);
        try {
            return LocalDate.parse(value.trim().length() > 10 ? value.trim().substring(0, 10) : value.trim());
        } catch (DateTimeParseException e) {
            throw Reply.bad(name + " 应为 yyyy-MM-dd");
        }
    }

    // ---- AI briefings

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> briefings(Accounts.Account a, String channel) {
        Map<String, Map<String, JsonObject>> m = (Map<String, Map<String, JsonObject>>)
                a.areaState.computeIfAbsent(BRIEFINGS, k -> new ConcurrentHashMap<>());
        return m.computeIfAbsent(channel, k -> new ConcurrentHashMap<>());
    }

    private static String channel(Call c) {
        String channel = c.query("channel");
        if (channel == null || channel.isBlank()) throw Reply.bad("缺少参数 channel");
        return channel;
    }

    /** One entry per day from start to end, oldest first; status "1" where the briefing was made. */
    private Reply reportStatus(Call c) {
        Accounts.Account a = server.account.me(c);
        LocalDate start = date(c.query("startReportDateTime"), "startReportDateTime");
        LocalDate end = date(c.query("endReportDateTime"), "endReportDateTime");
        if (end.isBefore(start)) throw Reply.bad("结束日期不能早于开始日期");
        if (start.plusDays(62).isBefore(end)) throw Reply.bad("查询范围不能超过62天");
        Map<String, JsonObject> made = briefings(a, channel(c));
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            JsonObject report = made.get(d.toString());
            out.add(Json.obj("reportDateTime", d.toString(), "status", report == null ? "0" : "1",
                    "reportSummary", report == null ? "" : report.get("summary").getAsString()));
        }
        return Reply.ok(out);
    }

    /** Makes (or makes again) the day's briefing from the subscribed channels; answers its summary. */
    private Reply reportCreate(Call c) {
        Accounts.Account a = server.account.me(c);
        String channel = channel(c);
        LocalDate day = date(c.query("reportDateTime"), "reportDateTime");
        LocalDate today = LocalDate.now();
        if (day.isAfter(today)) throw Reply.bad("不能生成未来日期的简报");
        SubscribeApi.Subscription sub = server.subscribe.subscription(a, channel);
        if (sub == null || sub.topicIds().isEmpty()) throw Reply.failure("403", "请先订阅频道");
        List<Event> picked = new ArrayList<>();
        for (Event e : published()) {
            LocalDate d = e.at(today).toLocalDate();
            if (sub.topicIds().contains(e.topicId()) && !d.isAfter(day) && d.isAfter(day.minusDays(BRIEFING_DAYS))) {
                picked.add(e);
            }
        }
        JsonObject report = briefing(day, picked, sub.topicIds().size());
        briefings(a, channel).put(day.toString(), report);
        server.log("briefing of " + a.userId + " for " + day + ": " + picked.size() + " events");
        return Reply.ok(report.get("summary").getAsString());
    }

    /** An AiReportDetailBean: events grouped by category in order of their newest event. */
    private JsonObject briefing(LocalDate day, List<Event> picked, int channels) {
        Map<String, List<Event>> byCategory = new LinkedHashMap<>();
        for (Event e : picked) byCategory.computeIfAbsent(e.category(), k -> new ArrayList<>()).add(e);
        JsonArray categories = new JsonArray();
        int chars = 0;
        for (Map.Entry<String, List<Event>> en : byCategory.entrySet()) {
            JsonArray ids = new JsonArray();
            JsonArray list = new JsonArray();
            for (Event e : en.getValue()) {
                ids.add(e.simiId());
                list.add(bean(e, list.isEmpty()));
                chars += e.title().length() + e.summary().length();
                for (String k : e.keyPoints()) chars += k.length();
            }
            categories.add(Json.obj("category", en.getKey(), "eventIds", ids, "eventList", list));
        }
        String combo = String.join("、", byCategory.keySet());
        String summary;
        if (picked.isEmpty()) {
            summary = day + " 前后您订阅的频道暂无新的资讯";
        } else {
            StringBuilder sb = new StringBuilder("共为您精选" + picked.size() + "篇稿件，涵盖" + combo + "。重点关注：");
            for (int i = 0; i < Math.min(3, picked.size()); i++) sb.append(i == 0 ? "" : "；").append(picked.get(i).title());
            summary = sb.append("。").toString();
        }
        JsonObject info = Json.obj("categories", categories, "categoryCombo", combo, "categoryCount", channels,
                "estimatedReadingMinutes", Math.max(1, (chars + 299) / 300),
                "generateTime", ISO.format(LocalDateTime.now()), "totalEvents", picked.size(),
                "reportDate", day.toString());
        return Json.obj("categories", categories, "reportInfo", info, "summary", summary);
    }

    private Reply reportDetail(Call c) {
        Accounts.Account a = server.account.me(c);
        LocalDate day = date(c.query("reportDateTime"), "reportDateTime");
        JsonObject report = briefings(a, channel(c)).get(day.toString());
        if (report == null) throw Reply.failure("404", "该日简报尚未生成");
        return Reply.ok(report);
    }

    /** FeedbackRequest on a briefing the caller has: evaluations 0 (none) to 3, at least one given. */
    @SuppressWarnings("unchecked")
    private Reply briefingFeedback(Call c) {
        Accounts.Account a = server.account.me(c);
        JsonObject body = c.json();
        String day = date(Json.str(body, "briefingCreateTime"), "briefingCreateTime").toString();
        Integer quantity = Json.integer(body, "quantityEvaluation");
        Integer quality = Json.integer(body, "qualityEvaluation");
        Integer docCount = Json.integer(body, "docCount");
        if (quantity == null || quality == null || quantity < 0 || quantity > 3 || quality < 0 || quality > 3) {
            throw Reply.bad("评价取值应为 0 到 3");
        }
        if (quantity == 0 && quality == 0) throw Reply.bad("请至少选择一项评价");
        boolean known = false;
        Object all = a.areaState.get(BRIEFINGS);
        if (all != null) {
            for (Map<String, JsonObject> m : ((Map<String, Map<String, JsonObject>>) all).values()) {
                if (m.containsKey(day)) known = true;
            }
        }
        if (!known) throw Reply.failure("404", "该日简报尚未生成");
        String id = "fb" + nextFeedback.getAndIncrement();
        server.log("briefing feedback " + id + " of " + a.userId + " for " + day + ": quantity " + quantity
                + ", quality " + quality + ", docCount " + docCount);
        return Reply.ok(Json.obj("feedbackId", id));
    }

    // ---- recommendation feed and hot topics

    /**
     * Page 1 fixes the session's feed: per page two interest cards (events of the caller's interests,
     * or of all channels when none are set) and one list card of the newest events not shown yet.
     */
    @SuppressWarnings("unchecked")
    private Reply recCards(Call c) {
        Accounts.Account a = server.account.me(c);
        String sessionId = c.query("sessionId");
        if (sessionId == null || sessionId.isBlank()) throw Reply.bad("缺少参数 sessionId");
        int page = positive(c.query("page"), "page");
        Map<String, List<JsonObject>> sessions = (Map<String, List<JsonObject>>)
                a.areaState.computeIfAbsent(FEED_SESSIONS, k -> new ConcurrentHashMap<>());
        Set<String> interests = new HashSet<>();
        synchronized (a) {
            for (String name : a.interests) interests.add(name);
        }
        List<JsonObject> feed = sessions.get(sessionId);
        if (page == 1 || feed == null) {
            feed = feed(interests);
            if (sessions.size() > 20) sessions.clear();
            sessions.put(sessionId, feed);
        }
        int from = Math.min(feed.size(), (page - 1) * FEED_PAGE);
        List<JsonObject> data = feed.subList(from, Math.min(feed.size(), from + FEED_PAGE));
        return Reply.ok(Json.obj("total", feed.size(), "page", page, "limit", FEED_PAGE,
                "totalPages", (feed.size() + FEED_PAGE - 1) / FEED_PAGE, "isRecommend", !interests.isEmpty(),
                "data", data));
    }

    private List<JsonObject> feed(Set<String> interestNames) {
        List<Event> all = published();
        List<Event> personal = new ArrayList<>();
        for (Event e : all) if (interestNames.contains(server.subscribe.topicName(e.topicId()))) personal.add(e);
        if (personal.isEmpty()) personal = all;
        Set<String> used = new HashSet<>();
        List<JsonObject> cards = new ArrayList<>();
        int p = 0;
        int listNo = 0;
        while (true) {
            int added = 0;
            for (; p < personal.size() && added < 2; p++) {
                Event e = personal.get(p);
                if (!used.add(e.simiId())) continue;
                cards.add(Json.obj("simiId", e.simiId(), "cardType", 2, "referCount", e.refs().size(),
                        "title", e.title(), "summary", e.summary(), "keyPoints", e.keyPoints(),
                        "simiUrl", simiUrl(e), "data", new JsonArray(), "fromCollection", e.fromCollection()));
                added++;
            }
            JsonArray list = new JsonArray();
            int refers = 0;
            for (Event e : all) {
                if (list.size() == 3) break;
                if (used.contains(e.simiId())) continue;
                used.add(e.simiId());
                list.add(bean(e, false));
                refers += e.refs().size();
            }
            if (!list.isEmpty()) {
                cards.add(Json.obj("simiId", "list" + (++listNo), "cardType", 1, "referCount", refers,
                        "title", "热点速览", "summary", "", "keyPoints", List.of(), "simiUrl", "", "data", list,
                        "fromCollection", ""));
            }
            if (added == 0 && list.isEmpty()) return cards;
        }
    }

    /** RecommendHotBean: published events grouped by category (newest category first), newest first within. */
    private Reply hotTopics(Call c) {
        server.account.me(c);
        int page = positive(c.query("page"), "page");
        int limit = positive(c.query("limit"), "limit");
        if (limit > 50) throw Reply.bad("limit 不能超过50");
        Map<String, List<Event>> byCategory = new LinkedHashMap<>();
        for (Event e : published()) byCategory.computeIfAbsent(e.category(), k -> new ArrayList<>()).add(e);
        List<JsonObject> all = new ArrayList<>();
        for (List<Event> group : byCategory.values()) {
            for (int i = 0; i < group.size(); i++) all.add(bean(group.get(i), i == 0));
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        return Reply.ok(Json.obj("total", all.size(), "page", page, "limit", limit,
                "totalPages", (all.size() + limit - 1) / limit, "data", all.subList(from, Math.min(all.size(), from + limit))));
    }

    private static int positive(String value, String name) {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n < 1) throw Reply.bad(name + " 必须大于0");
            return n;
        } catch (NumberFormatException e) {
            throw Reply.bad("缺少或错误的参数 " + name);
        }
    }

    // ---- public-sentiment digest

    private List<Event> publishedOn(LocalDate day) {
        LocalDate today = LocalDate.now();
        List<Event> out = new ArrayList<>();
        for (Event e : published()) if (e.at(today).toLocalDate().equals(day)) out.add(e);
        return out;
    }

    /** The last week's days that have published events, oldest first. */
    private Reply sentimentDates(Call c) {
        server.account.me(c);
        List<String> dates = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = SENTIMENT_DAYS - 1; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            if (!publishedOn(d).isEmpty()) dates.add(d.toString());
        }
        return Reply.ok(Json.obj("dates", dates));
    }

    /** Raw HTML (no envelope); the app puts it unencoded into a data: URL, so it holds no '#' or '%'. */
    private Reply sentimentDigest(Call c) {
        server.account.me(c);
        LocalDate day = date(c.query("date"), "date");
        List<Event> list = publishedOn(day);
        if (list.isEmpty()) return Reply.text(404, "text/plain; charset=utf-8", "该日暂无舆情摘要");
        Map<String, Integer> counts = new LinkedHashMap<>();
        int sources = 0;
        for (Event e : list) {
            counts.merge(e.category(), 1, Integer::sum);
            sources += e.refs().size();
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>舆情摘要 ").append(day).append("</title></head>")
                .append("<body style=\"font-family:sans-serif;padding:12px;color:rgb(34,34,34)\">")
                .append("<h2>舆情摘要 ").append(day).append("</h2><p>当日共监测到").append(list.size())
                .append("个热点事件，涉及").append(sources).append("篇报道。</p><p>");
        for (Map.Entry<String, Integer> en : counts.entrySet()) {
            int rgb = color(en.getKey()) & 0xFFFFFF;
            h.append("<span style=\"color:rgb(").append(rgb >> 16).append(',').append((rgb >> 8) & 0xFF).append(',')
                    .append(rgb & 0xFF).append(")\">").append(html(en.getKey())).append(' ').append(en.getValue())
                    .append("</span> ");
        }
        h.append("</p>");
        for (Event e : list) {
            h.append("<h3>").append(html(e.title())).append("</h3><p>").append(html(e.summary())).append("</p><ul>");
            for (String k : e.keyPoints()) h.append("<li>").append(html(k)).append("</li>");
            h.append("</ul><p style=\"color:rgb(136,136,136)\">来源：");
            for (int i = 0; i < e.refs().size(); i++) h.append(i == 0 ? "" : "、").append(html(e.refs().get(i).website()));
            h.append("</p>");
        }
        return Reply.text(200, "text/html; charset=utf-8", h.append("</body></html>").toString());
    }

    /** A reference's page: its title, site and the event it reports. */
    private Reply article(Call c) {
        String id = c.pathVar("id");
        for (Event e : events) {
            for (Ref r : e.refs()) {
                if (!r.id().equals(id)) continue;
                return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + html(r.title()) + "</title></head><body><h2>" + html(r.title()) + "</h2><p>" + html(r.website())
                        + " " + TIME.format(e.at(LocalDate.now())) + "</p><p>" + html(e.summary()) + "</p></body></html>");
            }
        }
        return Reply.text(404, "text/plain; charset=utf-8", "not found");
    }

    /**
     * The background page of an event: the event, then the other events of its collection, oldest
     * first; a top-news item's page is the news feed's.
     */
    private Reply hotClue(Call c) {
        String simiId = c.query("simiId");
        LocalDate today = LocalDate.now();
        Event event = null;
        for (Event e : published()) if (e.simiId().equals(simiId)) event = e;
        if (event == null) return server.news.hotClue(simiId);
        List<String> line = new ArrayList<>();
        for (Event e : published()) {
            if (e.fromCollection().equals(event.fromCollection())) line.add(0, TIME.format(e.at(today)).substring(0, 10) + ' ' + e.title());
        }
        return cluePage(event.title(), event.summary(), line);
    }

    /** A background page: the title, its summary, then the dated lines of its collection. */
    static Reply cluePage(String title, String summary, List<String> line) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(title)).append("</title></head><body><h2>").append(html(title))
                .append("</h2><p>").append(html(summary)).append("</p><h3>事件脉络</h3><ul>");
        for (String l : line) h.append("<li>").append(html(l)).append("</li>");
        return Reply.text(200, "text/html; charset=utf-8", h.append("</ul></body></html>").toString());
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
