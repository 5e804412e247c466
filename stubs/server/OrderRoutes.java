// Stand-in for the app's server, ordinary orders area: orders a shipper gives a driver, the lists per
// state (1 to accept, 2 in transport, 3 completed, 4 cancelled or compensated), the detail, accepting
// with one of the driver's cars or refusing, cancelling, pickup (with a change of car), and the
// empty-run claim of an order the shipper cancelled. Orders enter through addOrder(...), which tests
// or a start run call, as the shipper's side would; cancel(...) is the shipper cancelling.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderRoutes {
    static final int PAGE_SIZE = 10;
    /** minutes a driver has to accept an order */
    static final int ACCEPT_MINUTES = 30;
    static final String WAITING = "待接单", TO_PICK = "待提货", IN_TRANSPORT = "运输中", DONE = "已完成",
            CANCELLED = "已取消", REFUSED = "已拒绝", CLAIMED = "已索赔";
    private static OrderRoutes instance;

    private final AppServer server;
    /** newest first */
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 1;

    /** An ordinary order given to a driver; status is one of the texts the app shows. */
    public static class Order {
        public final String id;
        public final String driver;
        public String status = WAITING;
        public String start, arrive, goodsType;
        public String ownerName = "货主";
        public String ownerMobile;
        public String price;
        public String loadDate = "", loadHour = "";
        public long endTime;
        /** the accepting car: id and plate */
        public String carId, plate;
        public String carriage, carriageMobile;
        /** 1 when the shipper cancelled after the driver accepted (an empty run the driver may claim) */
        public int isClaim;

        Order(String id, String driver) {
            this.id = id;
            this.driver = driver;
        }

        /** The list it shows in: 1 to accept, 2 in transport, 3 completed, 4 cancelled or compensated; 0 none. */
        int group() {
            switch (status) {
                case WAITING: return 1;
                case TO_PICK: case IN_TRANSPORT: return 2;
                case DONE: return 3;
                case CANCELLED: case CLAIMED: return 4;
                default: return 0;
            }
        }

        /** 0 waiting, 1 running, 2 completed, -1 cancelled (status_code, as the screens read it). */
        int statusCode() {
            switch (group()) {
                case 1: return 0;
                case 2: return 1;
                case 3: return 2;
                default: return -1;
            }
        }

        /** status_2: running, 0 to pick up, 1 waiting for the shipper to confirm delivery; 2 completed; 4 cancelled. */
        int status2() {
            switch (status) {
                case TO_PICK: case WAITING: return 0;
                case IN_TRANSPORT: return 1;
                case DONE: return 2;
                default: return 4;
            }
        }
    }

    private OrderRoutes(AppServer server) {
        this.server = server;
    }

    static void register(AppServer s) {
        OrderRoutes o = new OrderRoutes(s);
        instance = o;
        s.route("driver/order/list", o::list);
        s.route("driver/order/detail", o::detail);
        s.route("driver/order/confirm", o::confirm);
        s.route("driver/order/handle", o::handle);
    }

    // ---- calls for tests and the start run ----

    /** A shipper's order for this driver, waiting to be accepted. */
    public static Order addOrder(String driverMobile, String start, String arrive, String goodsType,
                                 String ownerMobile, String price) {
        OrderRoutes o = instance;
        synchronized (o.server) {
            Order order = new Order(String.valueOf(o.nextId++), driverMobile);
            order.start = start;
            order.arrive = arrive;
            order.goodsType = goodsType;
            order.ownerMobile = ownerMobile;
            order.price = price;
            order.endTime = System.currentTimeMillis() / 1000 + ACCEPT_MINUTES * 60;
            o.orders.add(0, order);
            return order;
        }
    }

    public static Order order(String id) {
        synchronized (instance.server) {
            return instance.find(id);
        }
    }

    /** The shipper cancels; after the driver accepted, the driver may claim the empty run. */
    public static void cancel(String id) {
        synchronized (instance.server) {
            Order order = instance.find(id);
            order.isClaim = order.group() == 2 ? 1 : 0;
            order.status = CANCELLED;
        }
    }

    // ---- routes ----

    private Order find(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private AppServer.User me(JsonObject body) {
        String token = AppServer.text(body, "token");
        return token.isEmpty() ? server.signedIn() : server.userOf(token);
    }

    /** The driver's order of the request's "id", or null. */
    private Order mine(AppServer.User user, JsonObject body) {
        Order order = find(AppServer.text(body, "id"));
        return order != null && order.driver.equals(user.mobile) ? order : null;
    }

    private static Map<String, Object> expired() {
        return AppServer.reply(-8, "登录已过期，请重新登录!", null);
    }

    private static int number(JsonObject body, String key, int fallback) {
        try {
            return Integer.parseInt(AppServer.text(body, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** {status 1..4, page from 1}: the driver's orders of that list, newest first. */
    private Map<String, Object> list(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        int status = number(body, "status", 1);
        int page = Math.max(1, number(body, "page", 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        int skip = (page - 1) * PAGE_SIZE;
        for (Order o : orders) {
            if (!o.driver.equals(user.mobile) || o.group() != status) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (rows.size() == PAGE_SIZE) {
                break;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("is_es", 0);
            row.put("status_2", o.status2());
            row.put("status_code", String.valueOf(o.statusCode()));
            row.put("status", o.status);
            row.put("start", o.start);
            row.put("arrive", o.arrive);
            row.put("load_time_str", (o.loadDate + " " + o.loadHour).trim());
            row.put("goods_type", o.goodsType);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return AppServer.reply(1, "", data);
    }

    /** {id}: a one-item list with the order (the screens read its first item). */
    private Map<String, Object> detail(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Order o = mine(user, body);
        if (o == null) {
            return AppServer.reply(-1, "订单不存在", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", o.id);
        d.put("status_code", o.statusCode());
        d.put("status_2", o.status2());
        d.put("status", o.status);
        d.put("end_time", o.group() == 1 ? o.endTime : 0);
        d.put("start", o.start);
        d.put("arrive", o.arrive);
        d.put("goods_type", o.goodsType);
        d.put("mobile", o.ownerMobile);
        d.put("owner_name", o.ownerName);
        d.put("owner_mobile", o.ownerMobile);
        d.put("load_date", o.loadDate);
        d.put("load_hour", o.loadHour);
        d.put("price", o.price);
        d.put("huidan", "0");
        d.put("pay_type", 0);
        d.put("pay", 0);
        d.put("deposit_price", 0);
        d.put("is_claim", o.status.equals(CANCELLED) ? o.isClaim : 0);
        if (o.carId != null) {
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("id", o.carId);
            car.put("lincense_c", o.plate);
            d.put("carcert", car);
        }
        if (o.carriage != null) {
            Map<String, Object> carriage = new LinkedHashMap<>();
            carriage.put("carriage", o.carriage);
            d.put("carriage", carriage);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(d);
        return AppServer.reply(1, "", data);
    }

    /** The plate of the driver's car with this id, or null when the driver has no such car. */
    private String plate(AppServer.User user, String carId) {
        MatchRoutes match = MatchRoutes.get();
        if (match == null || carId.isEmpty()) {
            return null;
        }
        for (Map<String, Object> car : match.cars(user.mobile)) {
            if (carId.equals(String.valueOf(car.get("id")))) {
                return String.valueOf(car.get("lincense_c"));
            }
        }
        return null;
    }

    /** {id, type 1 accept / 0 refuse, car_id, carriage, carriage_mobile}: only a waiting order, before its end. */
    private Map<String, Object> confirm(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Order o = mine(user, body);
        if (o == null) {
            return AppServer.reply(-1, "订单不存在", null);
        }
        if (o.group() != 1 || o.endTime < System.currentTimeMillis() / 1000) {
            return AppServer.reply(-1, "订单已失效", null);
        }
        int type = number(body, "type", -1);
        if (type == 0) {
            o.status = REFUSED;
            return AppServer.reply(1, "已拒绝", new ArrayList<>());
        }
        if (type != 1) {
            return AppServer.reply(-1, "参数错误", null);
        }
        String carId = AppServer.text(body, "car_id");
        String plate = plate(user, carId);
        if (plate == null) {
            return AppServer.reply(-1, "请选择承运车辆", null);
        }
        o.carId = carId;
        o.plate = plate;
        String carriage = AppServer.text(body, "carriage");
        if (!carriage.isEmpty()) {
            o.carriage = carriage;
            o.carriageMobile = AppServer.text(body, "carriage_mobile");
        }
        o.status = TO_PICK;
        return AppServer.reply(1, "接单成功", new ArrayList<>());
    }

    /** {id, type 1 cancel / 2 empty-run claim / 3 pickup (car_cert_id: the car that picks up)}. */
    private Map<String, Object> handle(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Order o = mine(user, body);
        if (o == null) {
            return AppServer.reply(-1, "订单不存在", null);
        }
        switch (AppServer.text(body, "type")) {
            case "1":
                if (!o.status.equals(TO_PICK)) {
                    return AppServer.reply(-1, "当前状态不能取消", null);
                }
                o.status = CANCELLED;
                o.isClaim = 0;
                return AppServer.reply(1, "订单已取消", null);
            case "2":
                if (!o.status.equals(CANCELLED) || o.isClaim != 1) {
                    return AppServer.reply(-1, "该订单不能索赔", null);
                }
                o.status = CLAIMED;
                o.isClaim = 0;
                return AppServer.reply(1, "索赔已提交", null);
            case "3":
                if (!o.status.equals(TO_PICK)) {
                    return AppServer.reply(-1, "当前状态不能提货", null);
                }
                String carId = AppServer.text(body, "car_cert_id");
                if (!carId.isEmpty() && !carId.equals(o.carId)) {
                    String plate = plate(user, carId);
                    if (plate == null) {
                        return AppServer.reply(-1, "车辆不存在", null);
                    }
                    o.carId = carId;
                    o.plate = plate;
                }
                o.status = IN_TRANSPORT;
                return AppServer.reply(1, "提货成功", null);
            default:
                return AppServer.reply(-1, "参数错误", null);
        }
    }
}
