// Part of the local stand-in for the app's backend: hot words, curated articles, top news by day, personnel news, weather.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * The news data sets under news/ give each item a day offset ("day": 0 is today, 1 yesterday, …) and
 * a clock time, so the feeds always hold the last week whatever the date of the run. Every item has
 * a page at h5/news/{id}; weather is worked out from the nearest city of news/cities.json.
 */
final class NewsFeedApi {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Set<String> TOP_TYPES = Set.of("domesticHot", "internationalHot", "sportsNews");
    private static final double WEATHER_RANGE_KM = 500;

    /** One news item of any feed, as the page route and the Q&A search see it. */
    record Item(String id, String feed, String title, String summary, String source, int day, String time,
                JsonObject raw) {
        LocalDateTime at() {
            return LocalDate.now().minusDays(day).atTime(LocalTime.parse(time));
        }

        String createTime() {
            return at().format(Accounts.TIME);
        }
    }

    record City(String city, String province, String adcode, double lat, double lng, int jan, int jul) {}

    private final LocalServer server;
    /** Every item by id, in data-file order. */
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final List<City> cities = new ArrayList<>();

    NewsFeedApi(LocalServer server) {
        this.server = server;
        load("hotwords", "news/hotwords.json", "hotword");
        load("articles", "news/articles.json", "title");
        load("topnews", "news/topnews.json", "title");
        load("personnel", "news/personnel.json", "title");
        for (JsonElement e : Json.resource("news/cities.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            cities.add(new City(o.get("city").getAsString(), o.get("province").getAsString(),
                    o.get("adcode").getAsString(), o.get("lat").getAsDouble(), o.get("lng").getAsDouble(),
                    o.get("jan").getAsInt(), o.get("jul").getAsInt()));
        }
    }

    private void load(String feed, String file, String titleKey) {
        for (JsonElement e : Json.resource(file).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String summary = o.has("summary") ? o.get("summary").getAsString() : "";
            String source = o.has("source") ? o.get("source").getAsString() : "";
            Item it = new Item(o.get("id").getAsString(), feed, o.get(titleKey).getAsString(), summary, source,
                    o.get("day").getAsInt(), o.get("time").getAsString(), o);
            items.put(it.id(), it);
        }
    }

    void register(Router r) {
        r.add("GET", "api/v1/news/latest-hotwords", this::hotWords)
                .add("GET", "api/v1/pns/articles/query/yd", this::articles)
                .add("GET", "api/v1/hotinfo_rec/top-news", this::topNews)
                .add("GET", "api/v1/knowledge/personnel-dynamics/list", this::personnel)
                .add("GET", "api/ext/v1/weather", this::weather)
                .open("GET", "h5/news/{id}", this::page)
                .open("GET", "h5/news/{id}/image", this::image)
                .open("GET", "h5/weather-icon/{category}", this::weatherIcon);
    }

    /** Every item that has a summary to cite (hot words, articles, top news), for the Q&A search. */
    List<Item> citable() {
        List<Item> out = new ArrayList<>();
        for (Item it : items.values()) if (!it.summary().isEmpty()) out.add(it);
        return out;
    }

    /** The top-news items of a feed type for one day, newest first. */
    List<Item> topNewsOf(String type, LocalDate day) {
        List<Item> out = new ArrayList<>();
        for (Item it : items.values()) {
            if (it.feed().equals("topnews") && type.equals(it.raw().get("type").getAsString())
                    && it.at().toLocalDate().equals(day)) out.add(it);
        }
        out.sort(Comparator.comparing(Item::at).reversed());
        return out;
    }

    static String pageUrl(String base, Item it) {
        return base + "h5/news/" + it.id();
    }

    private List<Item> feed(String feed) {
        List<Item> out = new ArrayList<>();
        for (Item it : items.values()) if (it.feed().equals(feed)) out.add(it);
        out.sort(Comparator.comparing(Item::at).reversed());
        return out;
    }

    // ---- hot words

    /** [HotWordsDetail], newest first. */
    private Reply hotWords(Call c) {
        String base = server.baseUrl();
        List<JsonObject> out = new ArrayList<>();
        for (Item it : feed("hotwords")) {
            JsonArray refs = new JsonArray();
            List<String> sourceUrls = new ArrayList<>();
            int i = 0;
            for (JsonElement e : it.raw().getAsJsonArray("refs")) {
                JsonObject r = e.getAsJsonObject();
                String url = pageUrl(base, it) + "?ref=" + i++;
                sourceUrls.add(url);
                refs.add(Json.obj("url", url, "site", r.get("site").getAsString(),
                        "channel", r.get("channel").getAsString(), "title", r.get("title").getAsString(),
                        "publishTime", isoRefTime(it, r)));
            }
            out.add(Json.obj("hotword", it.title(), "url", pageUrl(base, it),
                    "hotanalysis_summary_text", it.summary(), "hotanalysis_source_url", sourceUrls,
                    "hotRankInfoList", refs, "createdAt", it.createTime(),
                    "extraAttr", Json.obj("HOTCONTEXT", it.raw().get("hotContext").getAsBoolean()),
                    "simiUrl", pageUrl(base, it), "simiId", it.id()));
        }
        return Reply.ok(out);
    }

    /** The same instant as an ISO-8601 date-time with the zone offset, as the hot-word source list parses it. */
    private static String isoRefTime(Item it, JsonObject ref) {
        return LocalDate.now().minusDays(it.day()).atTime(LocalTime.parse(ref.get("time").getAsString()))
                .atZone(java.time.ZoneId.systemDefault()).toOffsetDateTime().toString();
    }

    private static String refTime(Item it, JsonObject ref) {
        return LocalDate.now().minusDays(it.day()).atTime(LocalTime.parse(ref.get("time").getAsString()))
                .format(Accounts.TIME);
    }

    // ---- curated articles

    /** sortType=1 newest first, 2 oldest first; page from 1; pageSize 1..50. */
    private Reply articles(Call c) {
        int sortType = intQuery(c, "sortType", 1);
        int page = intQuery(c, "page", 1);
        int pageSize = intQuery(c, "pageSize", 20);
        if (sortType != 1 && sortType != 2) throw Reply.bad("sortType 只能是 1 或 2");
        if (page < 1 || pageSize < 1 || pageSize > 50) throw Reply.bad("分页参数错误");
        String base = server.baseUrl();
        List<Item> all = feed("articles");
        if (sortType == 2) Collections.reverse(all);
        List<JsonObject> rows = new ArrayList<>();
        for (Item it : slice(all, page, pageSize)) {
            List<JsonObject> images = new ArrayList<>();
            if (it.raw().get("image").getAsBoolean()) {
                images.add(Json.obj("isPrimary", "1", "imageUrl", pageUrl(base, it) + "/image"));
            }
            rows.add(Json.obj("id", it.id(), "showTitle", it.title(), "title", it.title(), "summary", it.summary(),
                    "sourceText", it.source(), "publishUrlCommon", pageUrl(base, it),
                    "publishTime", it.createTime(), "titleImages", images));
        }
        return Reply.ok(Json.obj("pageNo", page, "pageSize", pageSize, "totalNum", all.size(),
                "pageTotal", (all.size() + pageSize - 1) / pageSize, "datasource", rows,
                "categoryName", "时政精选", "categoryDisplayName", "时政精选", "categoryId", "szjx",
                "sortType", String.valueOf(sortType)));
    }

    // ---- top news by day

    /**
     * configType domesticHot | internationalHot | sportsNews; starttime/endtime "yyyy-MM-dd HH:mm:ss[.SSS]"
     * bound the items' time (both empty: today). Answers {data: [NewsItem]}, newest first.
     */
    private Reply topNews(Call c) {
        String type = c.query("configType");
        if (type == null || !TOP_TYPES.contains(type)) throw Reply.bad("configType 不支持: " + type);
        String start = c.query("starttime");
        String end = c.query("endtime");
        LocalDateTime from;
        LocalDateTime to;
        if ((start == null || start.isBlank()) && (end == null || end.isBlank())) {
            from = LocalDate.now().atStartOfDay();
            to = from.plusDays(1).minusNanos(1);
        } else {
            from = start == null || start.isBlank() ? LocalDateTime.MIN : time(start, false);
            to = end == null || end.isBlank() ? LocalDateTime.MAX : time(end, true);
            if (from.isAfter(to)) throw Reply.bad("开始时间晚于结束时间");
        }
        String base = server.baseUrl();
        List<JsonObject> out = new ArrayList<>();
        for (Item it : feed("topnews")) {
            if (!type.equals(it.raw().get("type").getAsString())) continue;
            LocalDateTime at = it.at();
            if (at.isBefore(from) || at.isAfter(to)) continue;
            out.add(newsItem(base, it));
        }
        return Reply.ok(Json.obj("data", out));
    }

    private static JsonObject newsItem(String base, Item it) {
        JsonObject raw = it.raw();
        List<JsonObject> refs = new ArrayList<>();
        int i = 0;
        for (JsonElement e : raw.getAsJsonArray("refs")) {
            JsonObject r = e.getAsJsonObject();
            String website = r.get("website").getAsString();
            refs.add(Json.obj("id", it.id() + "-" + i, "pubtime", refTime(it, r), "simiId", it.id(),
                    "title", r.get("title").getAsString(), "url", pageUrl(base, it) + "?ref=" + i++,
                    "userId", "", "website", website, "fromInfo", website));
        }
        String type = raw.get("type").getAsString();
        String firstPub = refs.isEmpty() ? it.createTime() : refs.get(refs.size() - 1).get("pubtime").getAsString();
        return Json.obj("title", it.title(), "summary", it.summary(), "simiId", it.id(), "references", refs,
                "referCount", refs.size(), "category", raw.get("category"), "originalCategory", raw.get("category"),
                "keyPoints", raw.get("keyPoints"), "fromCollection", type, "createTime", it.createTime(),
                "firstPubTime", firstPub, "latestTime", it.createTime(), "updateTime", it.createTime(),
                "url", pageUrl(base, it), "website", refs.isEmpty() ? "" : refs.get(0).get("website").getAsString(),
                "domestic", type.equals("internationalHot") ? 0 : 1, "overseas", type.equals("internationalHot") ? 1 : 0,
                "visible", true, "top", false, "latest", it.day() == 0, "weight", 0);
    }

    /** The background page of a top-news item: the item, then the items of its type (its collection), oldest first. */
    Reply hotClue(String id) {
        Item item = items.get(id);
        if (item == null || !item.feed().equals("topnews")) return Reply.text(404, "text/plain; charset=utf-8", "not found");
        String type = item.raw().get("type").getAsString();
        List<String> line = new ArrayList<>();
        for (Item it : feed("topnews")) {
            if (type.equals(it.raw().get("type").getAsString())) line.add(0, DAY.format(it.at()) + ' ' + it.title());
        }
        return DiscoverApi.cluePage(item.title(), item.summary(), line);
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss" or with ".SSS"; a bare day ends at its last instant when it is an end. */
    private static LocalDateTime time(String text, boolean end) {
        String s = text.trim();
        try {
            if (s.length() == 10) {
                LocalDate d = LocalDate.parse(s, DAY);
                return end ? d.plusDays(1).atStartOfDay().minusNanos(1) : d.atStartOfDay();
            }
            return LocalDateTime.parse(s.replace(' ', 'T'));
        } catch (RuntimeException e) {
            throw Reply.bad("时间格式错误: " + text);
        }
    }

    // ---- personnel news

    /** pageNum from 1, pageSize 1..50: {list:[{id,title,source_url,source,publishTime}], total, pageNum, pageSize}. */
    private Reply personnel(Call c) {
        int page = intQuery(c, "pageNum", 1);
        int size = intQuery(c, "pageSize", 10);
        if (page < 1 || size < 1 || size > 50) throw Reply.bad("分页参数错误");
        String base = server.baseUrl();
        List<Item> all = feed("personnel");
        List<JsonObject> rows = new ArrayList<>();
        for (Item it : slice(all, page, size)) {
            rows.add(Json.obj("id", it.id(), "title", it.title(), "source_url", pageUrl(base, it),
                    "source", it.source(), "publishTime", it.createTime()));
        }
        return Reply.ok(Json.obj("list", rows, "total", all.size(), "pageNum", page, "pageSize", size));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int intQuery(Call c, String name, int fallback) {
        String v = c.query(name);
        if (v == null || v.isBlank()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad(name + " 必须是整数");
        }
    }

    // ---- pages

    /** A plain page for any news item; ?ref=n marks one of its references. */
    private Reply page(Call c) {
        Item it = items.get(c.pathVar("id"));
        if (it == null) return Reply.text(404, "text/html; charset=utf-8", html("未找到", "<p>内容不存在或已下线。</p>"));
        StringBuilder body = new StringBuilder();
        body.append("<p class=\"meta\">").append(esc(it.source())).append(' ').append(it.createTime()).append("</p>");
        if (!it.summary().isEmpty()) body.append("<p>").append(esc(it.summary())).append("</p>");
        JsonArray refs = it.raw().has("refs") ? it.raw().getAsJsonArray("refs") : new JsonArray();
        String ref = c.query("ref");
        if (!refs.isEmpty()) {
            body.append("<h3>来源</h3><ol>");
            for (int i = 0; i < refs.size(); i++) {
                JsonObject r = refs.get(i).getAsJsonObject();
                String name = r.has("site") ? r.get("site").getAsString() : r.get("website").getAsString();
                boolean mark = String.valueOf(i).equals(ref);
                body.append(mark ? "<li><b>" : "<li>").append(esc(r.get("title").getAsString())).append(" — ")
                        .append(esc(name)).append(mark ? "</b></li>" : "</li>");
            }
            body.append("</ol>");
        }
        return Reply.text(200, "text/html; charset=utf-8", html(it.title(), body.toString()));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.6}.meta{color:#888}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A title picture for an article: a band of colour chosen by its id, with stripes by its title's length. */
    private Reply image(Call c) {
        Item it = items.get(c.pathVar("id"));
        if (it == null) return Reply.error(404, "404", "图片不存在");
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(it.id().hashCode()) % 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(255, 255, 255, 120));
        for (int i = 0; i < Math.min(8, it.title().length() / 3); i++) g.fillRect(20, 20 + i * 18, 280 - i * 25, 8);
        g.dispose();
        return Reply.bytes(200, "image/png", png(img));
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- weather

    /** The nearest city of the table within 500 km; its weather follows the season and the day. */
    private Reply weather(Call c) {
        double lat = doubleQuery(c, "latitude");
        double lng = doubleQuery(c, "longitude");
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) throw Reply.bad("经纬度超出范围");
        String input = String.format(Locale.ROOT, "%.6f,%.6f", lng, lat);
        City best = null;
        double bestKm = Double.MAX_VALUE;
        for (City city : cities) {
            double km = distanceKm(lat, lng, city.lat(), city.lng());
            if (km < bestKm) {
                bestKm = km;
                best = city;
            }
        }
        if (best == null || bestKm > WEATHER_RANGE_KM) {
            return Reply.ok(Json.obj("status", "1", "count", "0", "info", "OK", "infocode", "10000",
                    "lives", List.of(), "input_location", input, "resolved_adcode", "", "resolved_address", "",
                    "weather_category", "", "weather_icon", ""));
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        int seed = Math.abs((best.adcode() + today).hashCode());
        // Coldest around 15 January, warmest half a year later; the hour adds a daily swing.
        double season = -Math.cos(2 * Math.PI * (today.getDayOfYear() - 15) / 365.0);
        double mean = (best.jan() + best.jul()) / 2.0 + (best.jul() - best.jan()) / 2.0 * season;
        double daily = -3 * Math.cos(2 * Math.PI * (now.getHour() - 3) / 24.0);
        int temperature = (int) Math.round(mean + daily + (seed % 5) - 2);
        String[] kinds = {"晴", "晴", "多云", "多云", "阴", "小雨"};
        String weather = kinds[seed % kinds.length];
        if (weather.equals("小雨") && temperature <= 0) weather = "小雪";
        String category = switch (weather) {
            case "晴" -> "sunny";
            case "多云" -> "cloudy";
            case "阴" -> "overcast";
            case "小雪" -> "snow";
            default -> "rain";
        };
        String[] directions = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        String icon = server.baseUrl() + "h5/weather-icon/" + category;
        JsonObject live = Json.obj("province", best.province(), "city", best.city(), "adcode", best.adcode(),
                "weather", weather, "temperature", String.valueOf(temperature),
                "winddirection", directions[(seed / 7) % directions.length], "windpower", "≤" + (3 + (seed / 3) % 3),
                "humidity", String.valueOf(35 + (seed / 11) % 50),
                "reporttime", now.withMinute(0).withSecond(0).withNano(0).format(Accounts.TIME),
                "weather_icon", icon);
        return Reply.ok(Json.obj("status", "1", "count", "1", "info", "OK", "infocode", "10000",
                "lives", List.of(live), "input_location", input, "resolved_adcode", best.adcode(),
                "resolved_address", best.province().equals(best.city().replace("市", "")) ? best.city()
                        : best.province() + best.city(),
                "weather_category", weather, "weather_icon", icon));
    }

    private static double doubleQuery(Call c, String name) {
        String v = c.query(name);
        if (v == null || v.isBlank()) throw Reply.bad("缺少参数 " + name);
        try {
            double d = Double.parseDouble(v.trim());
            if (Double.isNaN(d)) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw Reply.bad(name + " 必须是数字");
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A 64×64 icon per weather category: sun, cloud, grey cloud, rain drops or snow flakes. */
    private Reply weatherIcon(Call c) {
        String category = c.pathVar("category");
        if (!Set.of("sunny", "cloudy", "overcast", "rain", "snow").contains(category)) {
            return Reply.error(404, "404", "图标不存在");
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (category.equals("sunny") || category.equals("cloudy")) {
            g.setColor(new Color(0xF5B301));
            g.fillOval(category.equals("sunny") ? 14 : 6, category.equals("sunny") ? 14 : 6, 36, 36);
        }
        if (!category.equals("sunny")) {
            g.setColor(category.equals("cloudy") ? new Color(0xE8EEF5) : new Color(0x9AA5B1));
            g.fillOval(10, 24, 28, 22);
            g.fillOval(24, 18, 30, 28);
            g.fillRect(18, 34, 30, 12);
        }
        if (category.equals("rain") || category.equals("snow")) {
            g.setColor(category.equals("rain") ? new Color(0x3D8BFD) : Color.WHITE);
            for (int i = 0; i < 3; i++) g.fillOval(18 + i * 12, 50, 6, category.equals("rain") ? 10 : 6);
        }
        g.dispose();
        return Reply.bytes(200, "image/png", png(img));
    }
}
