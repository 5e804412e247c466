// Stand-in for the app's server, supply area: the goods list that drivers browse (filtered by start,
// arrive, car demand and load time, ten to a page), a goods item's detail, the shipper's home page,
// the remark on a call, complaints about goods, and the event banners. Goods that shippers post
// enter through postGoods(...), which tests or a start run call; they also go into the smart-match
// area's goods (MatchRoutes), which keeps the calls drivers make to them.
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SupplyRoutes {
    static final int PAGE_SIZE = 10;
    static final String ALL = "all";
    private static SupplyRoutes instance;

    private final AppServer server;
    /** goods posted, newest first */
    private final List<Goods> goods = new ArrayList<>();
    private final List<Shipper> shippers = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Map<String, Object>> complaints = new ArrayList<>();
    /** call record id -> the driver's remark on that call */
    private final Map<String, String> remarks = new HashMap<>();

    /** A shipper, who posts goods. */
    public static class Shipper {
        public final int userId;
        public final String mobile;
        public String nickName;
        public String picture = "";
        public int personalCert;
        public int companyCert;
        public String companyName = "";
        public String companyTel = "";
        public String companyRegion = "";
        public String companyAddress = "";
        public List<String> companyImg = new ArrayList<>();

        Shipper(int userId, String mobile, String nickName) {
            this.userId = userId;
            this.mobile = mobile;
            this.nickName = nickName;
        }
    }

    /**
     * A goods item. start/arrive are region ids "province*city*district" ("all" for a level not
     * given); the fields after them may be set after posting.
     */
    public static class Goods {
        public final String id;
        public final Shipper owner;
        final String[] start;
        final String[] arrive;
        public String goodsType;
        public String issueTime;
        /** yyyy-MM-dd */
        public String loadDate;
        /** "HH", or "all" for any time of the day */
        public String loadHour = ALL;
        public int mile;
        public String startAddress = "";
        public String arriveAddress = "";
        public String goodsWeight = "";
        /** "l*w*h" */
        public String goodsVolume = "";
        public String goodsDesc = "";
        /** car type id and name, as driver/base/car_type_v2 lists them; "all" for any */
        public String trunkTypeId = ALL;
        public String trunkType = "";
        /** metres, e.g. "9.6"; "" for any */
        public String trunkLength = "";
        public int carpool;
        public int invoice;
        public int you;
        public List<String> img = new ArrayList<>();

        Goods(String id, Shipper owner, String[] start, String[] arrive, String goodsType) {
            this.id = id;
            this.owner = owner;
            this.start = start;
            this.arrive = arrive;
            this.goodsType = goodsType;
            this.issueTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            this.loadDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }
    }

    private SupplyRoutes(AppServer server) {
        this.server = server;
    }

    static void register(AppServer s) {
        SupplyRoutes r = new SupplyRoutes(s);
        instance = r;
        s.route("driver/goods/list", r::list);
        s.route("driver/goods/detail", r::detail);
        s.route("driver/goods/shipper_info", r::shipperInfo);
        s.route("driver/goods/call_id", r::callId);
        s.route("driver/user/call_remark", r::callRemark);
        s.route("driver/goods/complaint", r::complaint);
        s.route("driver/base/event_config", r::eventConfig);
    }

    // ---- calls for tests and start runs ----

    /** The supply routes of the running server (AppServer.start() first). */
    public static SupplyRoutes get() {
        return instance;
    }

    /** The shipper of this number, opened on first use. */
    public Shipper shipper(String mobile, String nickName) {
        synchronized (server) {
            for (Shipper s : shippers) {
                if (s.mobile.equals(mobile)) return s;
            }
            Shipper s = new Shipper(1000 + shippers.size() + 1, mobile, nickName);
            shippers.add(s);
            return s;
        }
    }

    /** The shipper posts goods from start to arrive (region ids "p*c*d"); it leads the list. */
    public Goods postGoods(Shipper owner, String start, String arrive, String goodsType) {
        synchronized (server) {
            Goods g = MatchRoutes.get().post(owner, start, arrive, goodsType);
            goods.add(0, g);
            return g;
        }
    }

    /** An event banner: its picture, title and the page it opens. */
    public void postEvent(String title, String src, String href) {
        synchronized (server) {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("src", src);
            event.put("event_title", title);
            event.put("href", href);
            events.add(event);
        }
    }

    /** The complaints made about goods id: {id, type, content, img}. */
    public List<Map<String, Object>> complaints(String goodsId) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : complaints) {
                if (goodsId.equals(c.get("id"))) list.add(c);
            }
            return list;
        }
    }

    /** The remark the driver left on call record id, or null. */
    public String remark(String callId) {
        synchronized (server) {
            return remarks.get(callId);
        }
    }

    // ---- routes ----

    /** {page, start, arrive, car_need "type*length", load_date_time "date*hour"}, each "all" for any. */
    private Map<String, Object> list(JsonObject body) {
        String[] start = ids(orAll(AppServer.text(body, "start")));
        String[] arrive = ids(orAll(AppServer.text(body, "arrive")));
        String[] car = split(orAll(AppServer.text(body, "car_need")), 2);
        String[] time = split(orAll(AppServer.text(body, "load_date_time")), 2);
        List<Goods> found = new ArrayList<>();
        for (Goods g : goods) {
            if (matches(start, g.start) && matches(arrive, g.arrive)
                    && matches(car, new String[]{g.trunkTypeId, g.trunkLength.isEmpty() ? ALL : g.trunkLength + "米"})
                    && matches(time, new String[]{g.loadDate, g.loadHour})) {
                found.add(g);
            }
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(AppServer.text(body, "page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        Set<String> called = calledGoods();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
            Map<String, Object> row = place(g);
            row.put("id", g.id);
            row.put("you", String.valueOf(g.you));
            row.put("owner_name", g.owner.nickName);
            row.put("owner_mobile", g.owner.mobile);
            row.put("mile", g.mile);
            row.put("goods_type", g.goodsType);
            row.put("load_time", g.loadDate);
            row.put("load_hour", hourText(g));
            row.put("is_call", called.contains(g.id) ? 1 : 0);
            rows.add(row);
        }
        return AppServer.reply(1, "", rows);
    }

    private Map<String, Object> eventConfig(JsonObject body) {
        return AppServer.reply(1, "", new ArrayList<>(events));
    }

    private Map<String, Object> detail(JsonObject body) {
        Goods g = goods(AppServer.text(body, "id"));
        if (g == null) return AppServer.reply(-1, "货源不存在", null);
        Map<String, Object> data = place(g);
        data.put("id", g.id);
        data.put("order_id", "HY" + g.id);
        data.put("user_id", g.owner.userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("picture", g.owner.picture);
        user.put("personal_cert_goods", g.owner.personalCert);
        user.put("company_cert_goods", g.owner.companyCert);
        data.put("user", user);
        data.put("owner_name", g.owner.nickName);
        data.put("owner_mobile", g.owner.mobile);
        data.put("issue_time", g.issueTime);
        data.put("mile", String.valueOf(g.mile));
        data.put("mile_point", "");
        data.put("start_address", g.startAddress);
        data.put("arrive_address", g.arriveAddress);
        data.put("load_time", g.loadDate);
        data.put("load_hour", hourText(g));
        data.put("load_date_time", loadSeconds(g));
        data.put("goods_type", g.goodsType);
        data.put("goods_weight", g.goodsWeight);
        data.put("goods_volume", g.goodsVolume);
        data.put("goods_desc", g.goodsDesc);
        data.put("trunk_type", g.trunkType);
        data.put("trunk_length", g.trunkLength);
        data.put("is_carpool", g.carpool);
        data.put("invoice", g.invoice);
        data.put("img", g.img);
        return AppServer.reply(1, "", data);
    }

    /** {id: user id} -> the shipper's info, company, goods and goods count. */
    private Map<String, Object> shipperInfo(JsonObject body) {
        Shipper s = null;
        for (Shipper x : shippers) {
            if (String.valueOf(x.userId).equals(AppServer.text(body, "id"))) s = x;
        }
        if (s == null) return AppServer.reply(-1, "货主不存在", null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nick_name", s.nickName);
        info.put("picture", s.picture);
        info.put("user_id", String.valueOf(s.userId));
        info.put("mobile", s.mobile);
        info.put("company_cert_goods", s.companyCert);
        info.put("personal_cert_goods", s.personalCert);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("company_name", s.companyName);
        company.put("company_tel", s.companyTel);
        company.put("address", s.companyAddress);
        company.put("region", s.companyRegion);
        company.put("img", s.companyImg);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            if (g.owner != s) continue;
            Map<String, Object> row = place(g);
            row.put("id", g.id);
            row.put("mile", g.mile);
            row.put("goods_type", g.goodsType);
            row.put("load_time", g.loadDate);
            row.put("load_hour", hourText(g));
            row.put("owner_name", s.nickName);
            row.put("owner_mobile", s.mobile);
            row.put("is_carpool", String.valueOf(g.carpool));
            row.put("invoice", String.valueOf(g.invoice));
            row.put("trunk_type", g.trunkType);
            row.put("goods_volume", g.goodsVolume);
            row.put("goods_weight", g.goodsWeight);
            row.put("you", g.you);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        data.put("company", company);
        data.put("goods", list);
        data.put("goods_total", String.valueOf(list.size()));
        return AppServer.reply(1, "", data);
    }

    /** {goods_id} -> the signed-in driver's call record of those goods. */
    private Map<String, Object> callId(JsonObject body) {
        String callId = null;
        for (Map<String, Object> record : callRecords()) {
            if (record.get("goods_id").equals(AppServer.text(body, "goods_id"))) callId = String.valueOf(record.get("id"));
        }
        if (callId == null) return AppServer.reply(-1, "没有该货源的通话记录", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("call_id", callId);
        return AppServer.reply(1, "", data);
    }

    /** {id: call record id, remark} */
    private Map<String, Object> callRemark(JsonObject body) {
        String id = AppServer.text(body, "id");
        boolean known = false;
        for (Map<String, Object> record : callRecords()) {
            known |= String.valueOf(record.get("id")).equals(id);
        }
        if (!known) return AppServer.reply(-1, "通话记录不存在", null);
        remarks.put(id, AppServer.text(body, "remark"));
        return AppServer.reply(1, "备注成功", null);
    }

    /** {id: goods id, type 101 gone / 102 unreachable / 103 false, content?, img?} */
    private Map<String, Object> complaint(JsonObject body) {
        String id = AppServer.text(body, "id");
        String type = AppServer.text(body, "type");
        if (goods(id) == null) return AppServer.reply(-1, "货源不存在", null);
        if (!type.matches("10[123]")) return AppServer.reply(-1, "投诉类型错误", null);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("type", type);
        c.put("content", AppServer.text(body, "content"));
        c.put("img", AppServer.text(body, "img"));
        complaints.add(c);
        return AppServer.reply(1, "投诉成功", new ArrayList<>());
    }

    // ---- helpers ----

    private Goods goods(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    /** The call records of the driver signed in on the device (MatchRoutes keeps them). */
    private List<Map<String, Object>> callRecords() {
        AppServer.User user = server.signedIn();
        return user == null ? new ArrayList<>() : MatchRoutes.get().callRecords(user.mobile);
    }

    private Set<String> calledGoods() {
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> record : callRecords()) ids.add(String.valueOf(record.get("goods_id")));
        return ids;
    }

    /** start_/arrive_ province, city and district names */
    private Map<String, Object> place(Goods g) {
        Map<String, String> names = new HashMap<>();
        for (String[] region : MatchRoutes.get().regions()) names.put(region[0], region[2]);
        Map<String, Object> map = new LinkedHashMap<>();
        String[] levels = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            map.put("start_" + levels[i], names.getOrDefault(g.start[i], ""));
            map.put("arrive_" + levels[i], names.getOrDefault(g.arrive[i], ""));
        }
        return map;
    }

    static String hourText(Goods g) {
        return g.loadHour.equals(ALL) ? "不限" : Integer.parseInt(g.loadHour) + "点";
    }

    /** The load time in epoch seconds. */
    private static String loadSeconds(Goods g) {
        try {
            String hour = g.loadHour.equals(ALL) ? "00" : g.loadHour;
            Date date = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).parse(g.loadDate + " " + hour);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    private static String orAll(String value) {
        return value.isEmpty() ? ALL : value;
    }

    private static String[] ids(String value) {
        return split(value, 3);
    }

    /** "a*b*c" -> n levels, missing ones "all" */
    private static String[] split(String value, int n) {
        String[] parts = value.split("\\*");
        String[] levels = new String[n];
        for (int i = 0; i < n; i++) {
            levels[i] = i < parts.length && !parts[i].isEmpty() ? parts[i] : ALL;
        }
        return levels;
    }

    /** Each level asked for is any ("all"), or the goods' own, or the goods take any there. */
    private static boolean matches(String[] wanted, String[] actual) {
        for (int i = 0; i < wanted.length; i++) {
            if (!wanted[i].equals(ALL) && !actual[i].equals(ALL) && !wanted[i].equals(actual[i])) return false;
        }
        return true;
    }
}
