// Part of the local stand-in for the app's backend: the special modes (quotation tracing, learning map, smart review).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rule-based stand-ins for the backend's models. Quotation tracing aligns the asked text with the
 * sentences of a small source table (modes/quotes.json) and marks the characters that differ; the
 * learning map serves the tree in modes/mindmap.json; smart review applies the word table and
 * punctuation rules of modes/review_rules.json, with positions taken from the text sent.
 */
final class ModesApi {
    record Doc(String docId, String headline, String siteName, String issueDateTime, String xiSigned,
               String sourceType, String source, String pressDate, String section, String chuchu, String content) {}

    /** One sentence of a source: [start, end) in its content. */
    record Sentence(Doc doc, int start, int end) {
        String text() {
            return doc.content().substring(start, end);
        }
    }

    /** An alignment of the query inside a sentence: edit distance, and per sentence char whether it is in the span and equal. */
    record Match(Sentence sentence, int distance, double score, int[] marks) {
        /** How many letters and digits of the stretch equal the query's. */
        int same() {
            String text = sentence.text();
            int n = 0;
            for (int i = 0; i < marks.length; i++) if (marks[i] == 1 && Character.isLetterOrDigit(text.charAt(i))) n++;
            return n;
        }
    }

    static final class Node {
        String nId;
        String title;
        String alias;
        String nodeType;
        String displayType;
        String contentType;
        String updatedWay;
        JsonObject fields;
        Node parent;
        int orderNo;
        final List<Node> children = new ArrayList<>();
    }

    record Rule(String wrong, String right, int level, String msg) {}

    private static final String ROOT = "nid_ROOT";
    private static final int PAGE = 10;
    private static final double ZH_THRESHOLD = 0.6;
    private static final double SEARCH_THRESHOLD = 0.5;
    private static final int MAX_TEXT = 20000;
    private static final Pattern QUOTED = Pattern.compile("[“\"「『‘']([^”\"」』’']{2,})[”\"」』’']");
    private static final Pattern ASKING = Pattern.compile("^((请|你|帮我|帮忙|麻烦|能否|可以)*(查一下|查查|查询|核查|核实|溯源|查找|看看)(一下)?"
            + "(这句话|这句|这段话)?|这句话|这句|这段话)[：:，,\\s]*");
    private static final Pattern ASKING_END = Pattern.compile("[，,\\s]*(这句话|这句|这段话)?(的?(出处|来源)(是什么|是哪里|在哪里|是哪儿)?"
            + "|(出自|来自)(哪里|哪儿|何处|哪本书|哪篇文章)|是谁说的)[？?。！\\s]*$");
    private static final Pattern REPEATED_PUNCT = Pattern.compile("([，。！？、；：,!?;:])\\1+");
    private static final Pattern HALF_PUNCT = Pattern.compile("(?<=[\\u4e00-\\u9fa5])[,;:?!](?=[\\u4e00-\\u9fa5])");
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})月(\\d{1,2})日");
    private static final String FULL = "，；：？！";
    private static final String HALF = ",;:?!";
    private static final String OPENERS = "（(《“【";
    private static final String CLOSERS = "）)》”】";

    private final LocalServer server;
    private final List<Doc> docs = new ArrayList<>();
    private final List<Sentence> sentences = new ArrayList<>();
    private final List<Node> roots = new ArrayList<>();
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<Rule> rules = new ArrayList<>();
    private final List<List<String>> variants = new ArrayList<>();
    private final String repeatable;

    ModesApi(LocalServer server) {
        this.server = server;
        for (JsonElement e : Json.resource("modes/quotes.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Doc d = new Doc(Json.str(o, "docId"), Json.str(o, "headline"), Json.str(o, "siteName"),
                    Json.str(o, "issueDateTime"), Json.str(o, "xiSigned"), Json.str(o, "sourceType"), Json.str(o, "source"),
                    Json.str(o, "pressDate"), Json.str(o, "section"), Json.str(o, "chuchu"), Json.str(o, "content"));
            docs.add(d);
            for (int[] span : split(d.content())) sentences.add(new Sentence(d, span[0], span[1]));
        }
        for (JsonElement e : Json.resource("modes/mindmap.json").getAsJsonArray()) {
            roots.add(node(e.getAsJsonObject(), null, roots.size() + 1));
        }
        JsonObject r = Json.resource("modes/review_rules.json").getAsJsonObject();
        for (JsonElement e : r.getAsJsonArray("words")) {
            JsonObject o = e.getAsJsonObject();
            rules.add(new Rule(Json.str(o, "wrong"), Json.str(o, "right"), o.get("level").getAsInt(), Json.str(o, "msg")));
        }
        for (JsonElement e : r.getAsJsonArray("variants")) variants.add(Json.strings(e.getAsJsonArray(), "variants"));
        repeatable = Json.str(r, "repeatableChars");
    }

    private Node node(JsonObject o, Node parent, int orderNo) {
        Node n = new Node();
        n.nId = Json.str(o, "nId");
        n.title = Json.str(o, "title");
        n.alias = Json.str(o, "alias");
        n.nodeType = Json.str(o, "nodeType");
        n.displayType = Json.str(o, "displayType");
        n.contentType = Json.str(o, "contentType");
        n.updatedWay = Json.str(o, "updatedWay");
        n.fields = o.has("fields") ? o.getAsJsonObject("fields") : null;
        n.parent = parent;
        n.orderNo = orderNo;
        nodes.put(n.nId, n);
        if (o.has("children")) {
            for (JsonElement c : o.getAsJsonArray("children")) n.children.add(node(c.getAsJsonObject(), n, n.children.size() + 1));
        }
        return n;
    }

    void register(Router r) {
        r.add("POST", "api/v1/ai_check/parse", this::parse)
                .add("POST", "api/v1/ai_check/zh", this::zh)
                .add("POST", "api/v1/ai_check/search", this::search)
                .open("GET", "detail/index.html", this::detailPage)
                .add("POST", "api/v1/mindmap/nodes/children/query", this::children)
                .add("POST", "api/v1/mindmap/trees/get", this::tree)
                .add("POST", "api/v1/mindmap/entries/fields/get", this::fields)
                .add("POST", "api/v1/agents/ai_check/jz", this::quickReview)
                .add("POST", "api/v1/agents/ai_check/jz_llm", this::deepReview);
    }

    // ---- text helpers

    /** Sentence spans: up to and including 。！？；!?; or a line break. */
    static List<int[]> split(String text) {
        List<int[]> out = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean end = "。！？；!?;\n".indexOf(ch) >= 0;
            // A closing quote right after the end mark belongs to the sentence.
            if (end) {
                int j = i + 1;
                while (j < text.length() && "”’」』\"".indexOf(text.charAt(j)) >= 0) j++;
                addSpan(out, text, start, j);
                start = j;
                i = j - 1;
            }
        }
        addSpan(out, text, start, text.length());
        return out;
    }

    private static void addSpan(List<int[]> out, String text, int start, int end) {
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        if (end > start) out.add(new int[] {start, end});
    }

    /** The letters and digits of a text, each with its index in the text. */
    private static int[] normIndex(String s) {
        int[] idx = new int[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (Character.isLetterOrDigit(s.charAt(i))) idx[n++] = i;
        return java.util.Arrays.copyOf(idx, n);
    }

    private static String norm(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) if (Character.isLetterOrDigit(s.charAt(i))) sb.append(s.charAt(i));
        return sb.toString();
    }

    /**
     * Aligns the query with the best-fitting stretch of the sentence (edit distance, free ends in the
     * sentence). marks[i] for sentence char i: 0 outside the stretch, 1 equal, 2 differing.
     */
    static Match align(String q, Sentence s) {
        String text = s.text();
        int[] idx = normIndex(text);
        int n = q.length();
        int m = idx.length;
        int[][] d = new int[n + 1][m + 1];
        for (int i = 1; i <= n; i++) d[i][0] = i;
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                int sub = d[i - 1][j - 1] + (q.charAt(i - 1) == text.charAt(idx[j - 1]) ? 0 : 1);
                d[i][j] = Math.min(sub, Math.min(d[i - 1][j], d[i][j - 1]) + 1);
            }
        }
        int best = 0;
        for (int j = 1; j <= m; j++) if (d[n][j] < d[n][best]) best = j;
        int[] marks = new int[text.length()];
        int i = n;
        int j = best;
        int first = -1;
        int last = -1;
        while (i > 0 && j > 0) {
            boolean eq = q.charAt(i - 1) == text.charAt(idx[j - 1]);
            if (d[i][j] == d[i - 1][j - 1] + (eq ? 0 : 1)) {
                marks[idx[j - 1]] = eq ? 1 : 2;
                if (last < 0) last = idx[j - 1];
                first = idx[j - 1];
                i--;
                j--;
            } else if (d[i][j] == d[i - 1][j] + 1) {
                i--;
            } else {
                marks[idx[j - 1]] = 2;
                if (last < 0) last = idx[j - 1];
                first = idx[j - 1];
                j--;
            }
        }
        // Punctuation inside the stretch goes with it.
        for (int k = Math.max(first, 0); first >= 0 && k <= last; k++) if (marks[k] == 0) marks[k] = 1;
        int dist = d[n][best];
        double score = n == 0 ? 0 : Math.max(0, 1.0 - (double) dist / n);
        return new Match(s, dist, Math.round(score * 10000) / 10000.0, marks);
    }

    /** The sentence with the stretch in green and its differing characters in red. */
    static String formatted(Match m) {
        String text = m.sentence().text();
        StringBuilder sb = new StringBuilder();
        int run = 0;
        for (int i = 0; i < text.length(); i++) {
            int mark = m.marks()[i];
            if (mark != run) {
                if (run != 0) sb.append("</font>");
                if (mark != 0) sb.append(mark == 1 ? "<font color='green'>" : "<font color='red'>");
                run = mark;
            }
            sb.append(DiscoverApi.html(String.valueOf(text.charAt(i))));
        }
        if (run != 0) sb.append("</font>");
        return sb.toString();
    }

    /** Matches of a normalised query over every source sentence at or above the threshold, best first. */
    private List<Match> matches(String q, double threshold) {
        List<Match> out = new ArrayList<>();
        if (q.length() < 2) return out;
        for (Sentence s : sentences) {
            Match m = align(q, s);
            if (m.score() >= threshold && m.same() >= Math.max(2, (q.length() + 1) / 2)) out.add(m);
        }
        out.sort(Comparator.comparingDouble(Match::score).reversed()
                .thenComparing(m -> m.sentence().doc().issueDateTime(), Comparator.reverseOrder()));
        return out;
    }

    private JsonObject hit(Match m, int page, int pages) {
        Doc d = m.sentence().doc();
        String content = d.content();
        String formattedContent = DiscoverApi.html(content.substring(0, m.sentence().start())) + formatted(m)
                + DiscoverApi.html(content.substring(m.sentence().end()));
        JsonArray contrast = new JsonArray();
        String text = m.sentence().text();
        for (int i = 0; i < text.length(); i++) {
            if (m.marks()[i] == 2) contrast.add(Json.obj("pos", i, "recall", String.valueOf(text.charAt(i))));
        }
        return Json.obj("headline", d.headline(), "doc_id", d.docId(), "recall_sent", text,
                "formated_recall_sent", formatted(m), "formated_content", formattedContent,
                "issueDateTime", d.issueDateTime(), "cmp_docId", d.docId(), "siteName", d.siteName(),
                "sourceId", d.siteName(), "xiSigned", d.xiSigned(),
                "url", server.baseUrl() + "detail/index.html?type=9&id=" + d.docId(), "score", m.score(),
                "edit_dis", m.distance(), "display_tag", "1".equals(d.xiSigned()) ? "官方" : d.sourceType(),
                "pagination", String.valueOf(page), "docLibId", "quotes", "maxPagination", String.valueOf(pages),
                "publish_detail", Json.obj("source", d.source(), "pressDate", d.pressDate(), "section", d.section(),
                        "chuchu", d.chuchu()),
                "contrast", contrast);
    }

    private static String text(JsonObject body, String key) {
        String s = Json.required(body, key);
        if (s.length() > MAX_TEXT) throw Reply.bad("文本过长");
        return s;
    }

    // ---- quotation tracing

    /**
     * The quotation in a request: the longest quoted stretch, else the text without the asking words.
     * It is relevant when it was quoted or asked about, or when the source table holds something like it.
     */
    private Reply parse(Call c) {
        String query = text(c.json(), "query");
        String quote = null;
        Matcher m = QUOTED.matcher(query);
        while (m.find()) if (quote == null || m.group(1).length() > quote.length()) quote = m.group(1);
        boolean asked = quote != null;
        if (quote == null) {
            Matcher start = ASKING.matcher(query.trim());
            String s = start.replaceFirst("");
            Matcher end = ASKING_END.matcher(s);
            asked = s.length() < query.trim().length() || end.find();
            quote = ASKING_END.matcher(s).replaceFirst("");
        }
        quote = quote.replaceAll("^[\\p{P}\\s]+|[\\p{P}\\s&&[^。！？]]+$", "").trim();
        int han = 0;
        for (int i = 0; i < quote.length(); i++) if (Character.UnicodeScript.of(quote.charAt(i)) == Character.UnicodeScript.HAN) han++;
        boolean relevant = han >= 4 && (asked || !matches(norm(quote), SEARCH_THRESHOLD).isEmpty());
        return Reply.ok(Json.obj("is_relevant", relevant, "extracted_quote", relevant ? quote : ""));
    }

    /** For each sentence of the text with a source: its offset, text, whether one source has it exactly, and the best hits. */
    private Reply zh(Call c) {
        JsonObject body = c.json();
        JsonArray list = Json.array(body, "checkContentList");
        if (list == null || list.isEmpty()) throw Reply.bad("缺少参数 checkContentList");
        double threshold = ZH_THRESHOLD;
        if (body.has("sim_threshold") && !body.get("sim_threshold").isJsonNull()) {
            threshold = body.get("sim_threshold").getAsDouble();
            if (threshold < 0 || threshold > 1) throw Reply.bad("sim_threshold 应在 0 到 1 之间");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw Reply.bad("checkContentList 格式错误");
            String text = text(e.getAsJsonObject(), "text");
            JsonArray content = new JsonArray();
            for (int[] span : split(text)) {
                String raw = text.substring(span[0], span[1]);
                List<Match> hits = matches(norm(raw), threshold);
                if (hits.isEmpty()) continue;
                JsonArray details = new JsonArray();
                for (Match m : hits.subList(0, Math.min(5, hits.size()))) details.add(hit(m, 1, 1));
                content.add(Json.obj("offset", span[0], "raw_text", raw, "full_hit_flag", hits.get(0).distance() == 0,
                        "hit_details", details));
            }
            out.add(Json.obj("content", content));
        }
        return Reply.ok(out);
    }

    /**
     * Raw JSON (the app reads it itself, code 200 as a number): hits of the query, filtered by sign
     * (官方), sourceType and paragraph_dedup (best hit per source), sorted by sort_type, 10 a page.
     */
    private Reply search(Call c) {
        JsonObject body = c.json();
        String query = Json.str(body, "query");
        Integer sort = Json.integer(body, "sort_type");
        Integer pageNum = Json.integer(body, "pagenum");
        Integer dedup = Json.integer(body, "paragraph_dedup");
        Integer sign = Json.integer(body, "sign");
        String sourceType = Json.str(body, "sourceType");
        String searchId = "s" + Long.toString(System.nanoTime(), 36);
        if (query == null || norm(query).length() < 2) {
            return rawSearch(400, "请输入要溯源的内容", List.of(), false, 0, searchId);
        }
        if (sort == null) sort = 1;
        if (sort < 1 || sort > 5) return rawSearch(400, "sort_type 应为 1 到 5", List.of(), false, 0, searchId);
        int page = pageNum == null || pageNum < 1 ? 1 : pageNum;
        List<Match> hits = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Match m : matches(norm(query), SEARCH_THRESHOLD)) {
            Doc d = m.sentence().doc();
            if (sign != null && sign == 1 && !"1".equals(d.xiSigned())) continue;
            if (sourceType != null && !sourceType.isBlank() && !sourceType.equals(d.sourceType())) continue;
            if (dedup != null && dedup == 1) {
                if (seen.contains(d.docId())) continue;
                seen.add(d.docId());
            }
            hits.add(m);
        }
        Comparator<Match> byScore = Comparator.comparingDouble(Match::score);
        Comparator<Match> byDate = Comparator.comparing(m -> m.sentence().doc().issueDateTime());
        switch (sort) {
            case 3 -> hits.sort(byScore.thenComparing(byDate.reversed()));
            case 4 -> hits.sort(byDate.reversed().thenComparing(byScore.reversed()));
            case 5 -> hits.sort(byDate.thenComparing(byScore.reversed()));
            default -> { } // 1 and 2: best first, as matched
        }
        boolean full = !hits.isEmpty() && hits.stream().anyMatch(m -> m.distance() == 0);
        int pages = Math.max(1, (hits.size() + PAGE - 1) / PAGE);
        List<JsonObject> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(hits.size(), page * PAGE); i++) {
            data.add(hit(hits.get(i), page, pages));
        }
        return rawSearch(200, "ok", data, full, hits.size(), searchId);
    }

    private static Reply rawSearch(int code, String msg, List<JsonObject> data, boolean full, int total, String searchId) {
        JsonObject o = Json.obj("code", code, "msg", msg, "data", data, "success", code == 200 ? "true" : "false",
                "errorMsg", code == 200 ? "" : msg, "full_hit_flag", full, "total_num", total, "search_id", searchId);
        return Reply.text(200, "application/json; charset=utf-8", Json.text(o));
    }

    /** The source page the app opens for a hit: the document with the asked text marked where found. */
    private Reply detailPage(Call c) {
        String id = c.query("id");
        String asked = c.query("text") == null ? "" : c.query("text");
        for (Doc d : docs) {
            if (!d.docId().equals(id)) continue;
            StringBuilder body = new StringBuilder();
            String q = norm(asked);
            Match best = null;
            for (Sentence s : sentences) {
                if (s.doc() != d || q.length() < 2) continue;
                Match m = align(q, s);
                if (best == null || m.score() > best.score()) best = m;
            }
            String content = d.content();
            if (best != null && best.score() >= SEARCH_THRESHOLD) {
                body.append(DiscoverApi.html(content.substring(0, best.sentence().start()))).append(formatted(best))
                        .append(DiscoverApi.html(content.substring(best.sentence().end())));
            } else {
                body.append(DiscoverApi.html(content));
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + DiscoverApi.html(d.headline())
                    + "</title></head><body><h2>" + DiscoverApi.html(d.headline()) + "</h2><p>" + DiscoverApi.html(d.siteName())
                    + " " + d.issueDateTime() + "</p><p>" + body + "</p><p>出处：" + DiscoverApi.html(d.chuchu())
                    + "</p></body></html>";
            return Reply.text(200, "text/html; charset=utf-8", html.replace("color='green'", "color='#1C8D1C'"));
        }
        return Reply.text(404, "text/plain; charset=utf-8", "not found");
    }

    // ---- learning map

    private JsonObject view(Node n, int depth, boolean payload) {
        JsonElement children = JsonNull.INSTANCE;
        if (depth > 0) {
            JsonArray a = new JsonArray();
            for (Node c : n.children) a.add(view(c, depth - 1, payload));
            children = a;
        }
        Object pay = payload && "ENTRY".equals(n.nodeType) ? Map.of(n.nId, n.title) : null;
        return Json.obj("parentTitle", n.parent == null ? "" : title(n.parent), "contentType", n.contentType,
                "nodeType", n.nodeType, "nId", n.nId, "orderNo", n.orderNo, "title", n.title, "alias", n.alias,
                "displayType", n.displayType, "children", children, "payload", pay, "updatedWay", n.updatedWay);
    }

    private static String title(Node n) {
        return n.alias != null ? n.alias : n.title;
    }

    private Node known(String nId) {
        Node n = nodes.get(nId);
        if (n == null) throw Reply.failure("404", "节点不存在: " + nId);
        return n;
    }

    /** MindMapEntity: one page of a node's children; children nested one level when includeEdge. */
    private Reply children(Call c) {
        JsonObject body = c.json();
        String parent = Json.required(body, "parentNId");
        Integer page = Json.integer(body, "page");
        Integer size = Json.integer(body, "size");
        boolean edge = body.has("includeEdge") && body.get("includeEdge").getAsBoolean();
        if (page == null || page < 1) page = 1;
        if (size == null || size < 1 || size > 100) throw Reply.bad("size 应在 1 到 100 之间");
        List<Node> list = ROOT.equals(parent) ? roots : known(parent).children;
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) items.add(view(list.get(i), edge ? 1 : 0, false));
        return Reply.ok(Json.obj("items", items, "totalElements", list.size(),
                "totalPages", Math.max(1, (list.size() + size - 1) / size)));
    }

    /** MindMapTrees: the subtree under rootNId (the whole map without one). */
    private Reply tree(Call c) {
        JsonObject body = c.json();
        String root = Json.str(body, "rootNId");
        boolean payload = body.has("includeEntryPayload") && body.get("includeEntryPayload").getAsBoolean();
        if (root == null || root.isBlank() || ROOT.equals(root)) {
            JsonArray all = new JsonArray();
            for (Node n : roots) all.add(view(n, Integer.MAX_VALUE, payload));
            return Reply.ok(Json.obj("rootNId", ROOT, "tree", Json.obj("parentTitle", "", "nId", ROOT, "title", "学习地图",
                    "nodeType", "SUBJECT", "children", all)));
        }
        return Reply.ok(Json.obj("rootNId", root, "tree", view(known(root), Integer.MAX_VALUE, payload)));
    }

    private static final Map<String, String> FIELD_NAMES = Map.ofEntries(
            Map.entry("time", "时间"), Map.entry("source", "来源"), Map.entry("url", "链接"), Map.entry("topic", "主题"),
            Map.entry("summary", "摘要"), Map.entry("speaker", "发言人"), Map.entry("bodyTitle", "标题"),
            Map.entry("sourceName", "出处"), Map.entry("content", "内容"), Map.entry("title", "标题"),
            Map.entry("author", "作者"), Map.entry("poem", "诗文"), Map.entry("cards", "引用"),
            Map.entry("excerpt", "摘句"), Map.entry("scene", "场景"));

    private static JsonObject field(String code, JsonElement value) {
        return Json.obj("fieldKey", FIELD_NAMES.getOrDefault(code, code), "fieldKeyCode", code, "value", value);
    }

    /** EntriesFieldsGet of an entry: its fields in order; "cards" is a list of field lists. */
    private Reply fields(Call c) {
        JsonObject body = c.json();
        Node n = known(Json.required(body, "nId"));
        if (!"ENTRY".equals(n.nodeType) || n.fields == null) throw Reply.bad("该节点不是条目");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : n.fields.entrySet()) {
            if (e.getKey().equals("cards")) {
                JsonArray cards = new JsonArray();
                for (JsonElement card : e.getValue().getAsJsonArray()) {
                    JsonArray fs = new JsonArray();
                    for (Map.Entry<String, JsonElement> ce : card.getAsJsonObject().entrySet()) fs.add(field(ce.getKey(), ce.getValue()));
                    cards.add(fs);
                }
                out.add(field("cards", cards));
            } else {
                out.add(field(e.getKey(), e.getValue()));
            }
        }
        return Reply.ok(Json.obj("contentType", n.contentType, "fields", out, "nId", n.nId));
    }

    // ---- smart review

    /** Body {checkContentList:[{name,text}], level, ret_method}: one AiData per item. */
    private Reply quickReview(Call c) {
        JsonArray list = Json.array(c.json(), "checkContentList");
        if (list == null || list.isEmpty()) throw Reply.bad("缺少参数 checkContentList");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw Reply.bad("checkContentList 格式错误");
            out.add(Json.obj("content", review(text(e.getAsJsonObject(), "text"), false)));
        }
        return Reply.ok(out);
    }

    /** Body {content}: the quick rules plus dates, brackets, repeated words and name consistency. */
    private Reply deepReview(Call c) {
        return Reply.ok(Json.obj("corrections", review(text(c.json(), "content"), true)));
    }

    private static JsonObject unit(String word, int level, String msg, String correction, int pos) {
        return Json.obj("errWord", word, "errLevel", level, "errMsg", msg, "corWord", List.of(correction), "errPos", pos);
    }

    List<JsonObject> review(String text, boolean deep) {
        List<JsonObject> out = new ArrayList<>();
        boolean[] taken = new boolean[text.length()];
        // Word table: the longest entry at a position wins; entries do not overlap.
        for (int i = 0; i < text.length(); i++) {
            Rule best = null;
            for (Rule r : rules) {
                if (text.startsWith(r.wrong(), i) && (best == null || r.wrong().length() > best.wrong().length())) best = r;
            }
            if (best == null) continue;
            out.add(unit(best.wrong(), best.level(), best.msg(), best.right(), i));
            for (int k = i; k < i + best.wrong().length(); k++) taken[k] = true;
            i += best.wrong().length() - 1;
        }
        Matcher m = REPEATED_PUNCT.matcher(text);
        while (m.find()) out.add(unit(m.group(), 1, "标点重复", m.group(1), m.start()));
        m = HALF_PUNCT.matcher(text);
        while (m.find()) out.add(unit(m.group(), 1, "标点误用", String.valueOf(FULL.charAt(HALF.indexOf(m.group()))), m.start()));
        if (deep) {
            for (int i = 1; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (ch == text.charAt(i - 1) && repeatable.indexOf(ch) >= 0 && !taken[i] && !taken[i - 1]
                        && (i < 2 || text.charAt(i - 2) != ch)) {
                    out.add(unit(ch + "" + ch, 1, "字词重复", String.valueOf(ch), i - 1));
                }
            }
            m = MONTH_DAY.matcher(text);
            while (m.find()) {
                int month = Integer.parseInt(m.group(1));
                int day = Integer.parseInt(m.group(2));
                int max = month < 1 || month > 12 ? 0 : java.time.Month.of(month).maxLength();
                if (max == 0) {
                    out.add(unit(m.group(), 2, "日期待核查：月份不存在", m.group(), m.start()));
                } else if (day < 1 || day > max) {
                    out.add(unit(m.group(), 2, "日期待核查：该月没有" + day + "日", month + "月" + max + "日", m.start()));
                }
            }
            brackets(text, out);
            consistency(text, out);
        }
        out.sort(Comparator.comparingInt(o -> o.get("errPos").getAsInt()));
        return out;
    }

    /** Unpaired brackets and quotation marks; the suggestion removes the stray mark. */
    private static void brackets(String text, List<JsonObject> out) {
        Deque<Integer> open = new ArrayDeque<>();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (OPENERS.indexOf(ch) >= 0) {
                open.push(i);
            } else if (CLOSERS.indexOf(ch) >= 0) {
                if (!open.isEmpty() && OPENERS.indexOf(text.charAt(open.peek())) == CLOSERS.indexOf(ch)) {
                    open.pop();
                } else {
                    out.add(unit(String.valueOf(ch), 1, "标点不配对", "", i));
                }
            }
        }
        for (int i : open) out.add(unit(String.valueOf(text.charAt(i)), 1, "标点不配对", "", i));
    }

    /** Where a text names one thing in two ways, the less used (later on a tie) is marked for the other. */
    private void consistency(String text, List<JsonObject> out) {
        for (List<String> group : variants) {
            Map<String, List<Integer>> used = new LinkedHashMap<>();
            for (String v : group) {
                for (int i = text.indexOf(v); i >= 0; i = text.indexOf(v, i + v.length())) {
                    used.computeIfAbsent(v, k -> new ArrayList<>()).add(i);
                }
            }
            if (used.size() < 2) continue;
            String standard = null;
            int first = Integer.MAX_VALUE;
            for (Map.Entry<String, List<Integer>> e : used.entrySet()) {
                int count = e.getValue().size();
                int at = e.getValue().get(0);
                if (standard == null || count > used.get(standard).size()
                        || (count == used.get(standard).size() && at < first)) {
                    standard = e.getKey();
                    first = at;
                }
            }
            for (Map.Entry<String, List<Integer>> e : used.entrySet()) {
                if (e.getKey().equals(standard)) continue;
                for (int at : e.getValue()) out.add(unit(e.getKey(), 4, "名词不一致：全文多用“" + standard + "”", standard, at));
            }
        }
    }
}
