// Stand-in for the app's server, to-do area (TMS waybills): the driver's verification state, the
// waybills given to a driver with their stops (pickup and delivery sites), lists per state, the
// detail, accepting and refusing, the receipt code sent for a delivery stop, the stop report with its
// uploaded photos (stored through CertRoutes' signed upload), and insurance (the purchase page and
// the list of waybills to insure). Waybills enter through addWaybill(...), which tests or a start
// run call, as the shipper's system would.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TodoRoutes {
    static final int PAGE_SIZE = 10;
    static final String WAITING = "待接单", TO_PICK = "待提货", PICKING = "提货中", IN_TRANSPORT = "运输中",
            DONE = "已完成", CANCELLED = "已取消";
    private static TodoRoutes instance;

    private final AppServer server;
    private final Random random = new Random();
    /** newest first */
    private final List<Waybill> waybills = new ArrayList<>();
    private int nextWaybill = 1;
    private int nextSite = 1;

    /** One stop of a waybill: type 1 pickup, 2 delivery; status 0 to report, 1 reported. */
    public static class Site {
        public final int id;
        public final int type;
        public String contacts = "";
        public String mobile = "";
        public String area;
        public String address = "";
        public String loadTime = "";
        public String goodsName = "";
        public int status;
        public String remark, location, xy, time, goodsCode;
        public List<String> images = new ArrayList<>();
        /** the receipt code sent for a delivery stop, until it is used */
        String code;

        Site(int id, int type, String area) {
            this.id = id;
            this.type = type;
            this.area = area;
        }
    }

    /** A waybill given to a driver; waybill_status is one of the texts the app shows. */
    public static class Waybill {
        public final String sn;
        public final String driver;
        public String status = WAITING;
        public String price;
        public String from, to;
        public String desc = "";
        public String shipper = "";
        public String contact = "";
        public String contactMobile = "";
        public String remarks = "";
        public String projectName;
        public List<String> images = new ArrayList<>();
        public final List<Site> sites = new ArrayList<>();
        /** 1 insured */
        public int insurance;
        /** the driver's rating of the shipper (1 to 5 stars, 0 not rated) and remark */
        public int star;
        public String evaluation;

        Waybill(String sn, String driver) {
            this.sn = sn;
            this.driver = driver;
        }

        /** Adds a stop; type 1 pickup, 2 delivery. */
        public Site addSite(int type, String area) {
            Site site = new Site(instance.nextSite++, type, area);
            sites.add(site);
            return site;
        }

        public Site site(int type) {
            for (Site s : sites) {
                if (s.type == type) {
                    return s;
                }
            }
            return null;
        }
    }

    private TodoRoutes(AppServer server) {
        this.server = server;
    }

    static void register(AppServer s) {
        TodoRoutes t = new TodoRoutes(s);
        instance = t;
        s.route("driver/user/query_authentication", t::authentication);
        s.route("driver/waybill/list", t::list);
        s.route("driver/waybill/detail", t::detail);
        s.route("driver/waybill/status", t::status);
        s.route("driver/waybill/send_code", t::sendCode);
        s.route("driver/waybill/site_submit", t::report);
        s.route("driver/waybill/evaluate", t::evaluate);
        s.route("driver/waybill/insurance_list", t::insuranceList);
        s.rawRoute("insurance", t::insurancePage);
    }

    // ---- calls for tests and the start run ----

    /**
     * A shipper's waybill for this driver, waiting to be accepted, with a pickup stop at from and
     * a delivery stop at to.
     */
    public static Waybill addWaybill(String driverMobile, String from, String to, String price) {
        TodoRoutes t = instance;
        synchronized (t.server) {
            return t.add(driverMobile, from, to, price);
        }
    }

    private Waybill add(String driverMobile, String from, String to, String price) {
        TodoRoutes t = this;
        Waybill w = new Waybill(String.format(Locale.ROOT, "YD%08d", t.nextWaybill++), driverMobile);
        w.from = from;
        w.to = to;
        w.price = price;
        w.shipper = "货主物流公司";
        w.contact = "王经理";
        w.contactMobile = "13900000000";
        w.addSite(1, from);
        w.addSite(2, to);
        t.waybills.add(0, w);
        return w;
    }

    public static Waybill waybill(String sn) {
        for (Waybill w : instance.waybills) {
            if (w.sn.equals(sn)) {
                return w;
            }
        }
        return null;
    }

    /** The receipt code last sent for this delivery stop (what the consignee's SMS says). */
    public static String receiptCode(int siteId) {
        Site site = instance.site(siteId);
        return site == null ? null : site.code;
    }

    // ---- routes ----

    private AppServer.User me(JsonObject body) {
        String token = AppServer.text(body, "token");
        return token.isEmpty() ? server.signedIn() : server.userOf(token);
    }

    private static Map<String, Object> expired() {
        return AppServer.reply(-8, "登录已过期，请重新登录!", null);
    }

    /** result 1 when the driver's personal or company certification is approved, else 0. */
    private Map<String, Object> authentication(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", verified(user) ? 1 : 0);
        return AppServer.reply(1, "", data);
    }

    private static boolean verified(AppServer.User user) {
        return "1".equals(user.personal_cert_car) || "1".equals(user.company_cert_car);
    }

    /** The list a waybill shows in: 1 to accept, 2 in transport, 3 completed, 4 cancelled or compensated. */
    static int group(Waybill w) {
        switch (w.status) {
            case WAITING:
                return 1;
            case TO_PICK:
            case PICKING:
            case IN_TRANSPORT:
                return 2;
            case DONE:
                return 3;
            default:
                return 4;
        }
    }

    private List<Waybill> mine(AppServer.User user, int group) {
        List<Waybill> list = new ArrayList<>();
        for (Waybill w : waybills) {
            if (w.driver.equals(user.mobile) && group(w) == group) {
                list.add(w);
            }
        }
        return list;
    }

    private Map<String, Object> list(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Waybill w : mine(user, number(body, "status"))) {
            Map<String, Object> row = summary(w);
            row.put("site_id_get", pending(w, 1));
            row.put("site_id_put", pending(w, 2));
            row.put("isMultipleSite", w.sites.size() > 2);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return AppServer.reply(1, "", data);
    }

    private static int number(JsonObject body, String key) {
        try {
            return Integer.parseInt(AppServer.text(body, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id of the first stop of this type still to report, or null. */
    private static String pending(Waybill w, int type) {
        for (Site s : w.sites) {
            if (s.type == type && s.status == 0) {
                return String.valueOf(s.id);
            }
        }
        return null;
    }

    private static Map<String, Object> summary(Waybill w) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("waybill_sn", w.sn);
        row.put("waybill_price", w.price);
        row.put("waybill_desc", w.desc);
        row.put("waybill_status", w.status);
        row.put("waybill_from", w.from);
        row.put("waybill_to", w.to);
        return row;
    }

    private Waybill owned(AppServer.User user, String sn) {
        Waybill w = waybill(sn);
        return w != null && w.driver.equals(user.mobile) ? w : null;
    }

    private Map<String, Object> detail(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Waybill w = owned(user, AppServer.text(body, "waybill_sn"));
        if (w == null) {
            return AppServer.reply(-1, "运单不存在", null);
        }
        Map<String, Object> waybill = summary(w);
        waybill.put("waybill_sn_cqt", "");
        waybill.put("driver_name", user.nick_name);
        waybill.put("driver_mobile", user.mobile);
        waybill.put("es_driver", w.shipper);
        waybill.put("es_driver_contact", w.contact);
        waybill.put("es_driver_contact_mobile", w.contactMobile);
        waybill.put("remarks", w.remarks);
        waybill.put("waybill_img", w.images);
        waybill.put("insurance_status", w.insurance);
        waybill.put("insurance_url", insuranceUrl(w));
        waybill.put("insurance_show_url", insuranceUrl(w));
        waybill.put("insurance_show_status", w.insurance == 1 ? 2 : 0);
        waybill.put("project_name", w.projectName);
        waybill.put("invoice_company_id", "");
        List<Map<String, Object>> sites = new ArrayList<>();
        for (Site s : w.sites) {
            Map<String, Object> site = new LinkedHashMap<>();
            site.put("site_id", s.id);
            site.put("site_status", s.status);
            site.put("waybill_sn", w.sn);
            site.put("site_contacts", s.contacts);
            site.put("site_contacts_mobile", s.mobile);
            site.put("load_time", s.loadTime);
            site.put("load_area", s.area);
            site.put("load_address", s.address);
            site.put("type", s.type);
            site.put("status", s.status);
            site.put("goods_code", s.goodsCode);
            site.put("remark", s.remark);
            site.put("upload_image", s.images);
            site.put("upload_location", s.location);
            site.put("upload_x_y", s.xy);
            site.put("upload_time", s.time);
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("site_id", String.valueOf(s.id));
            goods.put("goods_name", s.goodsName);
            List<Object> goodsList = new ArrayList<>();
            if (!s.goodsName.isEmpty()) {
                goodsList.add(goods);
            }
            site.put("goods_name", goodsList);
            sites.add(site);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("waybill", waybill);
        data.put("list", sites);
        return AppServer.reply(1, "", data);
    }

    /** status 1 accepts a waiting waybill (a verified driver only), 2 refuses it. */
    private Map<String, Object> status(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Waybill w = owned(user, AppServer.text(body, "waybill_sn"));
        if (w == null) {
            return AppServer.reply(-1, "运单不存在", null);
        }
        if (!WAITING.equals(w.status)) {
            return AppServer.reply(-1, "运单" + w.status + "，不能再处理", null);
        }
        switch (number(body, "status")) {
            case 1:
                if (!verified(user)) {
                    return AppServer.reply(-1, "请先实名认证", null);
                }
                w.status = TO_PICK;
                return AppServer.reply(1, "接单成功", null);
            case 2:
                w.status = CANCELLED;
                return AppServer.reply(1, "已拒绝该运单", null);
            default:
                return AppServer.reply(-1, "参数错误", null);
        }
    }

    private Site site(int id) {
        for (Waybill w : waybills) {
            for (Site s : w.sites) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    private Waybill waybillOf(Site site) {
        for (Waybill w : waybills) {
            if (w.sites.contains(site)) {
                return w;
            }
        }
        return null;
    }

    /** The consignee of a delivery stop gets a code that the driver enters when reporting it. */
    private Map<String, Object> sendCode(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Site site = site(number(body, "site_id"));
        Waybill w = site == null ? null : waybillOf(site);
        if (w == null || !w.driver.equals(user.mobile) || site.type != 2) {
            return AppServer.reply(-1, "站点不存在", null);
        }
        if (!IN_TRANSPORT.equals(w.status) || site.status != 0) {
            return AppServer.reply(-1, "该站点当前不能送达", null);
        }
        site.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        // This stub only prints the code to the console and sends no SMS, although the reply tells
        // the app that the code went to the consignee's phone; tests read it through
        // receiptCode(siteId).
        System.out.println("[server] receipt code for site " + site.id + ": " + site.code);
        return AppServer.reply(1, "收货码已发送至收货人手机", null);
    }

    /**
     * A stop report: remark, location, photos uploaded by the driver (pickup: front, side and back,
     * plus an optional one; delivery: the receipt and the slip) and, for a delivery, the code the
     * consignee received. Pickups come first; the waybill moves on when all stops of a kind are in.
     */
    private Map<String, Object> report(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Site site = site(number(body, "site_id"));
        Waybill w = site == null ? null : waybillOf(site);
        if (w == null || !w.driver.equals(user.mobile) || !String.valueOf(site.type).equals(AppServer.text(body, "type"))) {
            return AppServer.reply(-1, "站点不存在", null);
        }
        if (site.status != 0) {
            return AppServer.reply(-1, "该站点已提交", null);
        }
        boolean pickup = site.type == 1;
        if (pickup ? !(TO_PICK.equals(w.status) || PICKING.equals(w.status)) : !IN_TRANSPORT.equals(w.status)) {
            return AppServer.reply(-1, pickup ? "运单当前不能提货" : "请先完成提货", null);
        }
        String remark = AppServer.text(body, "remark");
        String xy = AppServer.text(body, "upload_x_y");
        if (remark.isEmpty()) {
            return AppServer.reply(-1, "请填写备注", null);
        }
        if (!xy.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            return AppServer.reply(-1, "缺少定位信息", null);
        }
        List<String> images = new ArrayList<>();
        try {
            JsonArray array = new Gson().fromJson(AppServer.text(body, "upload_image"), JsonArray.class);
            for (int i = 0; array != null && i < array.size(); i++) {
                images.add(array.get(i).getAsString());
            }
        } catch (RuntimeException e) {
            return AppServer.reply(-1, "图片参数错误", null);
        }
        if (images.size() < (pickup ? 3 : 2)) {
            return AppServer.reply(-1, pickup ? "请上传正面、侧面和背后照片" : "请上传回单和收据照片", null);
        }
        for (String image : images) {
            if (!CertRoutes.stored(user.mobile, image)) {
                return AppServer.reply(-1, "图片未上传", null);
            }
        }
        if (!pickup) {
            String code = AppServer.text(body, "goods_code");
            if (site.code == null || !site.code.equals(code)) {
                return AppServer.reply(-1, "收货码错误", null);
            }
            site.code = null;
            site.goodsCode = code;
        }
        site.status = 1;
        site.remark = remark;
        site.xy = xy;
        site.location = AppServer.text(body, "upload_location");
        site.images = images;
        site.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        if (pending(w, 1) != null) {
            w.status = PICKING;
        } else if (pending(w, 2) != null) {
            w.status = IN_TRANSPORT;
        } else {
            w.status = DONE;
        }
        return AppServer.reply(1, pickup ? "提货信息提交成功" : "送达信息提交成功", null);
    }

    /** A completed waybill is rated once. */
    private Map<String, Object> evaluate(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Waybill w = owned(user, AppServer.text(body, "waybill_sn"));
        if (w == null) {
            return AppServer.reply(-1, "运单不存在", null);
        }
        int star = number(body, "star");
        if (!DONE.equals(w.status) || w.star != 0) {
            return AppServer.reply(-1, w.star != 0 ? "该运单已评价" : "运单完成后才能评价", null);
        }
        if (star < 1 || star > 5) {
            return AppServer.reply(-1, "请选择评分", null);
        }
        w.star = star;
        w.evaluation = AppServer.text(body, "content");
        return AppServer.reply(1, "评价成功", null);
    }

    // ---- insurance ----

    private static String insuranceUrl(Waybill w) {
        return System.getProperty("app.base.url") + "insurance?waybill_sn=" + w.sn;
    }

    /** The driver's waybills of a list (status as in driver/waybill/list), ten to a page (current). */
    private Map<String, Object> insuranceList(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        List<Waybill> all = mine(user, number(body, "status"));
        int page = Math.max(1, number(body, "current"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> row = summary(all.get(i));
            row.put("insurance_status", all.get(i).insurance);
            row.put("insurance_url", insuranceUrl(all.get(i)));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return AppServer.reply(1, "", data);
    }

    /** GET: the purchase page of a waybill; POST (its form): buys the insurance. */
    private void insurancePage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String sn = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("waybill_sn=")) {
                sn = URLDecoder.decode(pair.substring(11), "UTF-8");
            }
        }
        String page;
        int code = 200;
        synchronized (server) {
            Waybill w = waybill(sn);
            if (w == null) {
                code = 404;
                page = "<html><body>运单不存在</body></html>";
            } else {
                if ("POST".equals(exchange.getRequestMethod()) && w.insurance == 0) {
                    w.insurance = 1;
                }
                page = "<html><head><meta charset=\"utf-8\"><title>购买保险</title></head><body>"
                        + "<p>运单号：" + w.sn + "</p><p>" + w.from + " → " + w.to + "</p>"
                        + (w.insurance == 1 ? "<p>已投保</p>"
                        : "<form method=\"post\"><button type=\"submit\">确认投保</button></form>")
                        + "</body></html>";
            }
        }
        byte[] out = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
