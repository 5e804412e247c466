// Stand-in for the app's server, smart-match area: regions (the rows that the app ships in
// src/main/assets/zyb_region.csv) and car types, frequent routes (at most
// five), car sources, the driver's cars (their licence photo goes through the certification area's
// signed upload), the goods matched to a route or a car, the match settings, the voice switch and
// the call records. Each driver's data belongs to the account of the request's token, or, as these
// screens send none, to the account signed in on the device. Goods that shippers post enter through
// postGoods(...), which tests or a start run call; they are the supply area's goods items
// (SupplyRoutes.Goods), so a match answers the same values as the goods list.
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import server.SupplyRoutes.Goods;

public class MatchRoutes {
    static final int MAX_ROUTES = 5;
    static final int PAGE_SIZE = 10;
    static final String ALL = "all";
    private static MatchRoutes instance;

    private final AppServer server;
    /** region_id -> {parent_id, region_name}; provinces sit under 100000 */
    private final Map<String, String[]> regions = new LinkedHashMap<>();
    private final String[][] carTypes = {{"1", "平板"}, {"2", "高栏"}, {"3", "厢式"}, {"4", "冷藏"}};
    private final String[] carLengths = {"4.2米", "6.8米", "9.6米", "13米", "17.5米"};
    /** goods that shippers posted, newest first */
    private final List<Goods> goods = new ArrayList<>();
    /** mobile -> that driver's data */
    private final Map<String, Driver> drivers = new HashMap<>();
    private int nextId = 1;

    /** One driver's routes, car sources, cars, calls and settings. */
    static class Driver {
        final String mobile;
        final List<Route> routes = new ArrayList<>();
        final List<CarSource> carSources = new ArrayList<>();
        final List<Car> cars = new ArrayList<>();
        final List<CallLog> calls = new ArrayList<>();
        String regionIds = "";
        String regionName = "";
        /** 1 yes, 0 no, -1 not set yet */
        int isInvoice = -1;
        int voiceSwitch;

        Driver(String mobile) {
            this.mobile = mobile;
        }
    }

    static class Route {
        int id;
        String[] start;
        String[] arrive;
        String startDistance = "";
        String arriveDistance = "";
        String carType = ALL;
        String carLength = ALL;
    }

    static class CarSource {
        int id;
        Car car;
        String[] start;
        String[] arrive;
        String loadDateTime;
        int isBack;
        String carpool = "";
    }

    static class Car {
        int id;
        String plate;
        String license;
    }

    static class CallLog {
        int id;
        Goods goods;
        int count;
        String time;
    }

    private MatchRoutes(AppServer server) {
        this.server = server;
        try {
            // the rows the app ships in its region database
            List<String> lines = Files.readAllLines(Paths.get("src/main/assets/zyb_region.csv"));
            for (String line : lines.subList(1, lines.size())) {
                String[] row = line.split(",");
                regions.put(row[0], new String[]{row[1], row[2]});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(AppServer s) {
        MatchRoutes m = new MatchRoutes(s);
        instance = m;
        s.route("driver/base/address", m::address);
        s.route("driver/base/car_type_v2", m::carType);
        s.route("driver/route/setting", m.mine(m::setting));
        s.route("driver/route/setting_add", m.mine(m::settingAdd));
        s.route("driver/route/setting_del", m.mine(m::settingDel));
        s.route("driver/route/setting_edit", m.mine(m::settingEdit));
        s.route("driver/route/add", m.mine(m::carSourceAdd));
        s.route("driver/route/list", m.mine(m::carSourceList));
        s.route("driver/route/del", m.mine(m::carSourceDel));
        s.route("driver/route/match_list", m.mine(m::matchList));
        s.route("driver/route/car_match_list", m.mine(m::carMatchList));
        s.route("driver/route/switch", m.mine(m::getSwitch));
        s.route("driver/route/switch_edit", m.mine(m::setSwitch));
        s.route("driver/car/list", m.mine(m::carList));
        s.route("driver/car/add", m.mine(m::carAdd));
        s.route("driver/car/del", m.mine(m::carDel));
        s.route("driver/goods/call", m.mine(m::goodsCall));
        s.route("driver/user/call_log_call", m.mine(m::callAgain));
        s.route("driver/user/call_list", m.mine(m::callList));
        s.route("driver/user/call_delete", m.mine(m::callDelete));
        s.route("driver/user/call_detail", m.mine(m::callDetail));
    }

    /** A handler of one driver's data; the request acts for the token's account or the signed-in one. */
    private Function<JsonObject, Map<String, Object>> mine(
            BiFunction<Driver, JsonObject, Map<String, Object>> handler) {
        return body -> {
            String token = AppServer.text(body, "token");
            AppServer.User user = token.isEmpty() ? server.signedIn() : server.userOf(token);
            if (user == null) return AppServer.reply(-8, "登录已过期，请重新登录!", null);
            return handler.apply(drivers.computeIfAbsent(user.mobile, Driver::new), body);
        };
    }

    // ---- calls for tests and start runs ----

    /** The routes of the running server (AppServer.start() first). */
    public static MatchRoutes get() {
        return instance;
    }

    /** A shipper posts goods from start to arrive ("province*city*district" region ids); returns its id. */
    public int postGoods(String start, String arrive, String goodsType, String ownerName, String ownerMobile) {
        return Integer.parseInt(post(SupplyRoutes.get().shipper(ownerMobile, ownerName), start, arrive, goodsType).id);
    }

    /** The owner's goods item, matched from here on; the supply area lists the ones it posts. */
    Goods post(SupplyRoutes.Shipper owner, String start, String arrive, String goodsType) {
        synchronized (server) {
            Goods g = new Goods(String.valueOf(nextId++), owner, ids(start), ids(arrive), goodsType);
            goods.add(0, g);
            return g;
        }
    }

    /** The region table {region_id, parent_id, region_name}, as the app's local region database holds it. */
    public List<String[]> regions() {
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : regions.entrySet()) {
            list.add(new String[]{e.getKey(), e.getValue()[0], e.getValue()[1]});
        }
        return list;
    }

    /** The driver's frequent routes as the app lists them. */
    public List<Map<String, Object>> routes(String mobile) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Route r : driver(mobile).routes) list.add(json(r));
            return list;
        }
    }

    /** The driver's published car sources, newest first. */
    public List<Map<String, Object>> carSources(String mobile) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CarSource c : driver(mobile).carSources) list.add(json(c));
            return list;
        }
    }

    public List<Map<String, Object>> cars(String mobile) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Car c : driver(mobile).cars) list.add(json(mobile, c));
            return list;
        }
    }

    /** region, is_invoice and mobile, as driver/route/setting answers them. */
    public Map<String, Object> settings(String mobile) {
        synchronized (server) {
            return settingJson(driver(mobile));
        }
    }

    public int voiceSwitch(String mobile) {
        synchronized (server) {
            return driver(mobile).voiceSwitch;
        }
    }

    public List<Map<String, Object>> callRecords(String mobile) {
        synchronized (server) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CallLog c : driver(mobile).calls) list.add(json(c));
            return list;
        }
    }

    private Driver driver(String mobile) {
        return drivers.computeIfAbsent(mobile, Driver::new);
    }

    // ---- base data ----

    private Map<String, Object> address(JsonObject body) {
        String parent = AppServer.text(body, "parent_id");
        if (parent.isEmpty()) parent = "100000";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : regions.entrySet()) {
            if (e.getValue()[0].equals(parent)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("region_id", e.getKey());
                row.put("region_name", e.getValue()[1]);
                list.add(row);
            }
        }
        return AppServer.reply(1, "", list);
    }

    private Map<String, Object> carType(JsonObject body) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (String[] t : carTypes) types.add(item(t[0], t[1]));
        List<Map<String, Object>> lengths = new ArrayList<>();
        for (String l : carLengths) lengths.add(item(l, l));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", types);
        data.put("length", lengths);
        return AppServer.reply(1, "", data);
    }

    // ---- frequent routes and settings ----

    private Map<String, Object> setting(Driver d, JsonObject body) {
        return AppServer.reply(1, "", settingJson(d));
    }

    private Map<String, Object> settingJson(Driver d) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("region", d.regionName);
        data.put("region_ids", d.regionIds);
        data.put("is_invoice", d.isInvoice);
        data.put("mobile", d.mobile);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Route r : d.routes) list.add(json(r));
        data.put("route", list);
        return data;
    }

    /** Adds a route, or edits the one named by route_id. */
    private Map<String, Object> settingAdd(Driver d, JsonObject body) {
        String start = AppServer.text(body, "start");
        String arrive = AppServer.text(body, "arrive");
        String routeId = AppServer.text(body, "route_id");
        if (start.isEmpty()) return AppServer.reply(-1, "请选择出发地!", null);
        if (arrive.isEmpty()) return AppServer.reply(-1, "请选择目的地!", null);
        if (!knownPlace(start) || !knownPlace(arrive)) return AppServer.reply(-1, "地址不存在", null);
        Route route;
        if (!routeId.isEmpty()) {
            route = find(d.routes, routeId, r -> r.id);
            if (route == null) return AppServer.reply(-1, "路线不存在", null);
        } else {
            if (d.routes.size() >= MAX_ROUTES) return AppServer.reply(-1, "常跑路线最多可以添加5条", null);
            route = new Route();
            route.id = nextId++;
            d.routes.add(route);
        }
        route.start = ids(start);
        route.arrive = ids(arrive);
        route.startDistance = AppServer.text(body, "start_distance");
        route.arriveDistance = AppServer.text(body, "arrive_distance");
        String type = AppServer.text(body, "car_type");
        String length = AppServer.text(body, "car_length");
        route.carType = type.isEmpty() ? ALL : type;
        route.carLength = length.isEmpty() ? ALL : length;
        return AppServer.reply(1, routeId.isEmpty() ? "添加成功" : "修改成功", "");
    }

    private Map<String, Object> settingDel(Driver d, JsonObject body) {
        Route route = find(d.routes, AppServer.text(body, "id"), r -> r.id);
        if (route == null) return AppServer.reply(-1, "路线不存在", null);
        d.routes.remove(route);
        return AppServer.reply(1, "删除成功", null);
    }

    /** The match settings: resident area (location ids, shown by name) and invoice (is_invoice 1/0). */
    private Map<String, Object> settingEdit(Driver d, JsonObject body) {
        String location = AppServer.text(body, "location");
        String invoice = AppServer.text(body, "is_invoice");
        if (location.isEmpty() && invoice.isEmpty()) return AppServer.reply(-1, "请选择要修改的设置", null);
        if (!invoice.isEmpty() && !invoice.equals("1") && !invoice.equals("0")) {
            return AppServer.reply(-1, "参数错误", null);
        }
        if (!location.isEmpty()) {
            if (!knownPlace(location)) return AppServer.reply(-1, "地址不存在", null);
            d.regionIds = location;
            d.regionName = placeName(ids(location));
        }
        if (!invoice.isEmpty()) d.isInvoice = Integer.parseInt(invoice);
        return AppServer.reply(1, "修改成功", null);
    }

    private Map<String, Object> getSwitch(Driver d, JsonObject body) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", d.voiceSwitch);
        return AppServer.reply(1, "", data);
    }

    private Map<String, Object> setSwitch(Driver d, JsonObject body) {
        String value = AppServer.text(body, "switch");
        if (!value.equals("1") && !value.equals("0")) return AppServer.reply(-1, "参数错误", null);
        d.voiceSwitch = Integer.parseInt(value);
        return AppServer.reply(1, d.voiceSwitch == 1 ? "声音通知已开启" : "声音通知已关闭", null);
    }

    // ---- car sources ----

    private Map<String, Object> carSourceAdd(Driver d, JsonObject body) {
        Car car = find(d.cars, AppServer.text(body, "car_id"), c -> c.id);
        String start = AppServer.text(body, "start");
        String arrive = AppServer.text(body, "arrive");
        String time = AppServer.text(body, "load_date_time");
        if (car == null) return AppServer.reply(-1, "请选择承运车辆", null);
        if (start.isEmpty() || !knownPlace(start)) return AppServer.reply(-1, "请选择出发地", null);
        if (arrive.isEmpty() || !knownPlace(arrive)) return AppServer.reply(-1, "请选择目的地!", null);
        if (!time.matches("\\d{4}-\\d{2}-\\d{2}\\*\\d{2}")) return AppServer.reply(-1, "请选择装货时间!", null);
        CarSource source = new CarSource();
        source.id = nextId++;
        source.car = car;
        source.start = ids(start);
        source.arrive = ids(arrive);
        source.loadDateTime = time.replace("*", " ") + ":00";
        source.isBack = "1".equals(AppServer.text(body, "is_back")) ? 1 : 0;
        source.carpool = AppServer.text(body, "carpool");
        d.carSources.add(0, source);
        return AppServer.reply(1, "发布成功", null);
    }

    private Map<String, Object> carSourceList(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CarSource c : page(d.carSources, body)) list.add(json(c));
        return AppServer.reply(1, "", list);
    }

    private Map<String, Object> carSourceDel(Driver d, JsonObject body) {
        CarSource source = find(d.carSources, AppServer.text(body, "id"), c -> c.id);
        if (source == null) return AppServer.reply(-1, "车源不存在", null);
        d.carSources.remove(source);
        return AppServer.reply(1, "删除成功", new ArrayList<>());
    }

    // ---- matched goods ----

    private Map<String, Object> matchList(Driver d, JsonObject body) {
        Route route = find(d.routes, AppServer.text(body, "route_id"), r -> r.id);
        if (route == null) return AppServer.reply(-1, "路线不存在", null);
        List<Goods> matched = new ArrayList<>();
        for (Goods g : goods) {
            if (matches(route.start, g.start) && matches(route.arrive, g.arrive)) matched.add(g);
        }
        return goodsPage(d, matched, body);
    }

    private Map<String, Object> carMatchList(Driver d, JsonObject body) {
        Car car = find(d.cars, AppServer.text(body, "car_id"), c -> c.id);
        if (car == null) return AppServer.reply(-1, "车辆不存在", null);
        List<Goods> matched = new ArrayList<>();
        for (Goods g : goods) {
            for (CarSource c : d.carSources) {
                if (c.car == car && matches(c.start, g.start) && matches(c.arrive, g.arrive)) {
                    matched.add(g);
                    break;
                }
            }
        }
        return goodsPage(d, matched, body);
    }

    /** All matched goods, or one page of them when the request names a page. */
    private Map<String, Object> goodsPage(Driver d, List<Goods> matched, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Goods> shown = AppServer.text(body, "page").isEmpty() ? matched : page(matched, body);
        for (Goods g : shown) list.add(json(d, g));
        return AppServer.reply(1, "", list);
    }

    // ---- cars ----

    private Map<String, Object> carList(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car c : d.cars) list.add(json(d.mobile, c));
        return AppServer.reply(1, "", list);
    }

    /** A car with its plate and the driving licence photo (img_dlt, the name the upload answered). */
    private Map<String, Object> carAdd(Driver d, JsonObject body) {
        String plate = AppServer.text(body, "lincense_c").toUpperCase(Locale.ROOT);
        String license = AppServer.text(body, "img_dlt");
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return AppServer.reply(-1, "车牌号格式不正确", null);
        if (license.isEmpty() || !CertRoutes.stored(d.mobile, license)) {
            return AppServer.reply(-1, "请上传行驶证照片", null);
        }
        for (Car c : d.cars) {
            if (c.plate.equals(plate)) return AppServer.reply(-1, "该车辆已添加", null);
        }
        Car car = new Car();
        car.id = nextId++;
        car.plate = plate;
        car.license = license;
        d.cars.add(car);
        server.user(d.mobile).car_total = d.cars.size();
        return AppServer.reply(1, "添加成功", null);
    }

    private Map<String, Object> carDel(Driver d, JsonObject body) {
        Car car = find(d.cars, AppServer.text(body, "id"), c -> c.id);
        if (car == null) return AppServer.reply(-1, "车辆不存在", null);
        d.cars.remove(car);
        d.carSources.removeIf(c -> c.car == car);
        server.user(d.mobile).car_total = d.cars.size();
        return AppServer.reply(1, "删除成功", null);
    }

    // ---- call records ----

    /** A call to the owner of goods id: opens the goods' call record or counts one more call. */
    private Map<String, Object> goodsCall(Driver d, JsonObject body) {
        Goods g = find(goods, AppServer.text(body, "id"), x -> Integer.parseInt(x.id));
        if (g == null) return AppServer.reply(-1, "货源不存在", null);
        CallLog log = null;
        for (CallLog c : d.calls) {
            if (c.goods == g) log = c;
        }
        if (log == null) {
            log = new CallLog();
            log.id = nextId++;
            log.goods = g;
        }
        called(d, log);
        return AppServer.reply(1, "", "");
    }

    /** Another call made from call record id. */
    private Map<String, Object> callAgain(Driver d, JsonObject body) {
        CallLog log = find(d.calls, AppServer.text(body, "id"), c -> c.id);
        if (log == null) return AppServer.reply(-1, "通话记录不存在", null);
        called(d, log);
        return AppServer.reply(1, "", new ArrayList<>());
    }

    private static void called(Driver d, CallLog log) {
        d.calls.remove(log);
        log.count++;
        log.time = now();
        d.calls.add(0, log);
    }

    private Map<String, Object> callList(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CallLog c : page(d.calls, body)) list.add(json(c));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return AppServer.reply(1, "", data);
    }

    private Map<String, Object> callDelete(Driver d, JsonObject body) {
        CallLog log = find(d.calls, AppServer.text(body, "id"), c -> c.id);
        if (log == null) return AppServer.reply(-1, "通话记录不存在", null);
        d.calls.remove(log);
        return AppServer.reply(1, "删除成功", null);
    }

    private Map<String, Object> callDetail(Driver d, JsonObject body) {
        CallLog log = find(d.calls, AppServer.text(body, "id"), c -> c.id);
        if (log == null) return AppServer.reply(-1, "通话记录不存在", null);
        return AppServer.reply(1, "", json(log));
    }

    // ---- helpers ----

    private static <T> T find(List<T> list, String id, ToIntFunction<T> idOf) {
        for (T item : list) {
            if (String.valueOf(idOf.applyAsInt(item)).equals(id)) return item;
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, JsonObject body) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(AppServer.text(body, "page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** "p*c*d", "p*c" or "all" -> {p, c, d}, missing levels "all" */
    private static String[] ids(String value) {
        String[] parts = value.split("\\*");
        String[] ids = {ALL, ALL, ALL};
        for (int i = 0; i < Math.min(3, parts.length); i++) {
            if (!parts[i].isEmpty()) ids[i] = parts[i];
        }
        return ids;
    }

    /** Whether each level named is a region under the level before it. */
    private boolean knownPlace(String value) {
        String parent = "100000";
        for (String id : ids(value)) {
            if (id.equals(ALL)) return true;
            String[] region = regions.get(id);
            if (region == null || !region[0].equals(parent)) return false;
            parent = id;
        }
        return true;
    }

    private String placeName(String[] ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            if (id.equals(ALL)) break;
            names.add(regions.get(id)[1]);
        }
        return names.isEmpty() ? "全国" : String.join(" ", names);
    }

    private String name(String id) {
        String[] region = regions.get(id);
        return region == null ? "" : region[1];
    }

    private static boolean matches(String[] wanted, String[] place) {
        for (int i = 0; i < 3; i++) {
            if (!wanted[i].equals(ALL) && !wanted[i].equals(place[i])) return false;
        }
        return true;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static Map<String, Object> item(String id, String name) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    private String carTypeName(String id) {
        for (String[] t : carTypes) {
            if (t[0].equals(id)) return t[1];
        }
        return "不限车型";
    }

    private Map<String, Object> json(Route r) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", r.id);
        map.put("start", placeName(r.start));
        map.put("start_province", r.start[0]);
        map.put("start_city", r.start[1]);
        map.put("start_district", r.start[2]);
        map.put("start_distance", r.startDistance);
        map.put("arrive", placeName(r.arrive));
        map.put("arrive_province", r.arrive[0]);
        map.put("arrive_city", r.arrive[1]);
        map.put("arrive_district", r.arrive[2]);
        map.put("arrive_distance", r.arriveDistance);
        map.put("car_type", carTypeName(r.carType));
        map.put("car_type_id", r.carType);
        map.put("car_length", r.carLength.equals(ALL) ? "不限车长" : r.carLength);
        int count = 0;
        for (Goods g : goods) {
            if (matches(r.start, g.start) && matches(r.arrive, g.arrive)) count++;
        }
        map.put("match_num", count);
        map.put("positive_match_num", count);
        map.put("negative_match_num", 0);
        map.put("is_read", true);
        map.put("listen", 0);
        map.put("type", "");
        return map;
    }

    private Map<String, Object> json(CarSource c) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", c.id);
        map.put("car_id", c.car.id);
        map.put("lincense_c", c.car.plate);
        map.put("start", placeName(c.start));
        map.put("arrive", placeName(c.arrive));
        map.put("load_date_time", c.loadDateTime);
        map.put("is_back", c.isBack);
        map.put("carpool", c.carpool);
        return map;
    }

    /** status: the review state of the driver's vehicle certification of the plate (CertRoutes); "0", in review, until there is one. */
    private static Map<String, Object> json(String mobile, Car c) {
        CertRoutes.Vehicle v = CertRoutes.vehicle(c.plate);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", c.id);
        map.put("lincense_c", c.plate);
        map.put("status", v == null || !v.mobile.equals(mobile) ? "0" : String.valueOf(v.status));
        map.put("img_dlt", c.license);
        return map;
    }

    private Map<String, Object> json(Driver d, Goods g) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", String.valueOf(g.id));
        map.put("you", g.you);
        map.put("owner_name", g.owner.nickName);
        map.put("owner_mobile", g.owner.mobile);
        map.put("start_province", name(g.start[0]));
        map.put("start_city", name(g.start[1]));
        map.put("start_district", name(g.start[2]));
        map.put("arrive_province", name(g.arrive[0]));
        map.put("arrive_city", name(g.arrive[1]));
        map.put("arrive_district", name(g.arrive[2]));
        map.put("mile", g.mile);
        map.put("goods_type", g.goodsType);
        map.put("load_time", g.loadDate);
        map.put("load_hour", SupplyRoutes.hourText(g));
        map.put("add_date", g.issueTime);
        boolean called = false;
        for (CallLog c : d.calls) {
            if (c.goods == g) called = true;
        }
        map.put("is_call", called ? 1 : 0);
        return map;
    }

    private Map<String, Object> json(CallLog c) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", c.id);
        map.put("goods_id", String.valueOf(c.goods.id));
        map.put("owner_name", c.goods.owner.nickName);
        map.put("owner_mobile", c.goods.owner.mobile);
        map.put("start", placeName(c.goods.start));
        map.put("arrive", placeName(c.goods.arrive));
        map.put("goods_type", c.goods.goodsType);
        map.put("count", c.count);
        map.put("add_time", c.time);
        return map;
    }
}
