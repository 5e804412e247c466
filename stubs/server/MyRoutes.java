// Stand-in for the app's server (see AppServer): the my tab's endpoints. Each driver's messages,
// wallet (balance and records), bank cards, oil cards, contacts, invites, feedback and base-station
// authorisation requests belong to the account of the request's token, or, where a screen sends
// none, to the account signed in on the device. A saved business card is the user's name and
// introduction, which the user info answers. The invite code's QR code is served as a PNG image
// (zxing) at invite/<code>.png. Data the app only reads enters through the public calls below
// (postMessage, credit, addContact, addContactCar), which tests or a start run make; the bank and
// help lists are the server's own reference data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class MyRoutes {
    static final int PAGE_SIZE = 10;
    static final String[][] BANKS = {{"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"},
            {"CCB", "中国建设银行"}, {"COMM", "交通银行"}, {"CMB", "招商银行"}};
    static final String[][] HELP = {
            {"如何认证？", "在「我的」页点「我的认证」，按提示上传身份证、驾驶证等照片，提交后等待审核。"},
            {"如何添加车辆？", "在「我的车辆」页点「添加」，填写车牌、车型车长并上传行驶证。"},
            {"钱包提现多久到账？", "提现申请提交后，一般1-3个工作日到账。"}};
    private static MyRoutes instance;

    private final AppServer server;
    private final Map<String, Driver> drivers = new HashMap<>();
    private int nextId = 1;

    /** One driver's data. */
    public static class Driver {
        public final String mobile;
        final List<Message> messages = new ArrayList<>();
        /** wallet balance in fen */
        public long balance;
        final List<Record> walletLog = new ArrayList<>();
        public final List<BankCard> cards = new ArrayList<>();
        public final List<OilCard> oilCards = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();
        public final List<String> invited = new ArrayList<>();
        public final List<String> shared = new ArrayList<>();
        public final List<Feedback> feedback = new ArrayList<>();
        /** base-station authorisation requests made so far */
        public int lbsRequests;
        final String inviteCode;

        Driver(String mobile) {
            this.mobile = mobile;
            this.inviteCode = Integer.toString(Math.abs(mobile.hashCode()) % 1_000_000 + 1_000_000, 36).toUpperCase();
        }
    }

    static class Message {
        int id;
        String title;
        String content;
        String time;
        boolean read;
    }

    static class Record {
        String title;
        long fen;
        String time;
    }

    public static class BankCard {
        public int id;
        public String bank;
        public String number;
    }

    public static class OilCard {
        public int id;
        public String number;
        public long fen;
        final List<Record> log = new ArrayList<>();
    }

    static class Contact {
        int id;
        String name;
        String mobile;
        String type;
        String carType;
        String length;
        String certified;
        /** cars beyond the first, each {car type, length} */
        final List<String[]> moreCars = new ArrayList<>();
    }

    public static class Feedback {
        public String question;
        public List<String> images = new ArrayList<>();
    }

    private MyRoutes(AppServer server) {
        this.server = server;
    }

    static void register(AppServer s) {
        MyRoutes m = new MyRoutes(s);
        instance = m;
        s.route("driver/base/lbs_open", m.mine((d, b) -> {
            d.lbsRequests++;
            return ok("授权短信已发送，请按短信提示回复", null);
        }));
        s.route("driver/base/tag_hot", m.mine(m::tagHot));
        s.route("driver/message/list", m.mine(m::messageList));
        s.route("driver/message/detail", m.mine(m::messageDetail));
        s.route("driver/message/delete", m.mine(m::messageDelete));
        s.route("driver/wallet/info", m.mine((d, b) -> ok("", mapOf("balance", yuan(d.balance)))));
        s.route("driver/wallet/recharge", m.mine((d, b) -> ok("", mapOf("title", "钱包充值", "bill_no", billNo()))));
        s.route("driver/wallet/log", m.mine(m::walletLog));
        s.route("driver/wallet/withdraw", m.mine(m::withdraw));
        s.route("driver/base/bank_list_new", body -> ok("", banks()));
        s.route("driver/wallet/card", m.mine(m::cardList));
        s.route("driver/wallet/card_add", m.mine(m::cardAdd));
        s.route("driver/wallet/card_del", m.mine(m::cardDel));
        s.route("driver/user/oil_card_list", m.mine((d, b) -> ok("", m.oilCards(d))));
        s.route("driver/user/oil_card_submit", m.mine(m::oilCardAdd));
        s.route("driver/user/oil_card_log", m.mine(m::oilCardLog));
        s.route("driver/user/oil_recharge", m.mine(m::oilRecharge));
        s.route("driver/user/contacts_list_v2", m.mine(m::contactList));
        s.route("driver/user/contacts_del", m.mine(m::contactDel));
        s.route("driver/base/invite", m.mine((d, b) -> m.phoneAction(d.invited, b, "邀请短信已发送")));
        s.route("driver/base/share", m.mine((d, b) -> m.phoneAction(d.shared, b, "分享成功")));
        s.route("driver/user/feedback", m.mine(m::feedback));
        s.route("driver/user/qrcode", m.mine((d, b) -> ok("", mapOf("qrcode",
                System.getProperty("app.base.url") + "invite/" + d.inviteCode + ".png", "invite_code", d.inviteCode))));
        s.route("driver/user/card_submit", m.mine(m::cardSubmit));
        s.rawRoute("invite/", m::inviteImage);
        s.route("AppDriver/Message/get_help_list", body -> ok("", help()));
        s.route("driver/user/login_out", body -> {
            s.endSession(AppServer.text(body, "token"));
            return ok("已退出登录", new ArrayList<>());
        });
    }

    /** A handler of one driver's data; the request acts for the token's account or the signed-in one. */
    private Function<JsonObject, Map<String, Object>> mine(BiFunction<Driver, JsonObject, Map<String, Object>> handler) {
        return body -> {
            String token = AppServer.text(body, "token");
            AppServer.User user = token.isEmpty() ? server.signedIn() : server.userOf(token);
            if (user == null) {
                return AppServer.reply(-8, "登录已过期，请重新登录!", null);
            }
            return handler.apply(driver(user.mobile), body);
        };
    }

    private Driver driver(String mobile) {
        return drivers.computeIfAbsent(mobile, Driver::new);
    }

    // ---- calls for tests and start runs ----

    /** The routes of the running server (AppServer.start() first). */
    public static MyRoutes get() {
        return instance;
    }

    /** One driver's data, as the server keeps it. */
    public Driver of(String mobile) {
        synchronized (server) {
            return driver(mobile);
        }
    }

    /** The platform sends the driver a message; returns its id. */
    public int postMessage(String mobile, String title, String content) {
        synchronized (server) {
            Message m = new Message();
            m.id = nextId++;
            m.title = title;
            m.content = content;
            m.time = now();
            driver(mobile).messages.add(0, m);
            return m.id;
        }
    }

    /** Money paid into the driver's wallet (e.g. freight), in yuan. */
    public void credit(String mobile, String title, double yuan) {
        synchronized (server) {
            Driver d = driver(mobile);
            long fen = Math.round(yuan * 100);
            d.balance += fen;
            record(d.walletLog, title, fen);
        }
    }

    /** Someone the driver dealt with becomes a contact (type 1 driver, 2 shipper); returns its id. */
    public int addContact(String mobile, String name, String contactMobile, String type, String carType, String length) {
        synchronized (server) {
            Contact c = new Contact();
            c.id = nextId++;
            c.name = name;
            c.mobile = contactMobile;
            c.type = type;
            c.carType = carType;
            c.length = length;
            AppServer.User user = server.user(contactMobile);
            c.certified = "1".equals(user.personal_cert_car) || "1".equals(user.company_cert_car) ? "1" : "0";
            driver(mobile).contacts.add(c);
            return c.id;
        }
    }

    /** Another car of that contact. */
    public void addContactCar(String mobile, int contactId, String carType, String length) {
        synchronized (server) {
            find(driver(mobile).contacts, String.valueOf(contactId), x -> x.id).moreCars.add(new String[]{carType, length});
        }
    }

    // ---- handlers ----

    private Map<String, Object> tagHot(Driver d, JsonObject body) {
        long unread = d.messages.stream().filter(m -> !m.read).count();
        return ok("", mapOf("message", String.valueOf(unread)));
    }

    private Map<String, Object> messageList(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : page(d.messages, body)) {
            list.add(mapOf("id", String.valueOf(m.id), "title", m.title, "create_time", m.time));
        }
        return ok("", mapOf("list", list));
    }

    private Map<String, Object> messageDetail(Driver d, JsonObject body) {
        Message m = find(d.messages, AppServer.text(body, "id"), x -> x.id);
        if (m == null) {
            return AppServer.reply(-1, "消息不存在", null);
        }
        m.read = true;
        return ok("", mapOf("title", m.title, "content", m.content, "create_time", m.time));
    }

    private Map<String, Object> messageDelete(Driver d, JsonObject body) {
        Message m = find(d.messages, AppServer.text(body, "id"), x -> x.id);
        if (m == null) {
            return AppServer.reply(-1, "消息不存在", null);
        }
        d.messages.remove(m);
        return ok("删除成功", new ArrayList<>());
    }

    private Map<String, Object> walletLog(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record r : page(d.walletLog, body)) {
            list.add(mapOf("title", r.title, "money", (r.fen > 0 ? "+" : "") + yuan(r.fen), "create_time", r.time));
        }
        return ok("", mapOf("list", list));
    }

    private Map<String, Object> withdraw(Driver d, JsonObject body) {
        BankCard card = find(d.cards, AppServer.text(body, "card_id"), c -> c.id);
        long fen = fen(AppServer.text(body, "money"));
        if (card == null) {
            return AppServer.reply(-1, "请选择提现银行卡", null);
        }
        if (fen <= 0) {
            return AppServer.reply(-1, "请输入正确的提现金额", null);
        }
        if (fen > d.balance) {
            return AppServer.reply(-1, "余额不足", null);
        }
        d.balance -= fen;
        record(d.walletLog, "提现到" + card.bank + "(" + tail(card.number) + ")", -fen);
        return ok("提现申请已提交", null);
    }

    private Map<String, Object> cardList(Driver d, JsonObject body) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BankCard c : d.cards) {
            list.add(mapOf("id", c.id, "bank", c.bank, "number", "**** **** **** " + tail(c.number)));
        }
        return ok("", list);
    }

    private Map<String, Object> cardAdd(Driver d, JsonObject body) {
        String bank = AppServer.text(body, "bank");
        String number = AppServer.text(body, "number").replace(" ", "");
        if (!number.matches("\\d{16,19}")) {
            return AppServer.reply(-1, "银行卡号格式不正确", null);
        }
        if (banks().stream().noneMatch(b -> b.get("value").equals(bank))) {
            return AppServer.reply(-1, "暂不支持该银行卡", null);
        }
        if (d.cards.stream().anyMatch(c -> c.number.equals(number))) {
            return AppServer.reply(-1, "该银行卡已绑定", null);
        }
        BankCard c = new BankCard();
        c.id = nextId++;
        c.bank = bank;
        c.number = number;
        d.cards.add(c);
        return ok("添加成功", new ArrayList<>());
    }

    private Map<String, Object> cardDel(Driver d, JsonObject body) {
        BankCard c = find(d.cards, AppServer.text(body, "id"), x -> x.id);
        if (c == null) {
            return AppServer.reply(-1, "银行卡不存在", null);
        }
        d.cards.remove(c);
        return ok("删除成功", new ArrayList<>());
    }

    private List<Map<String, Object>> oilCards(Driver d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (OilCard c : d.oilCards) {
            list.add(oilCard(c));
        }
        return list;
    }

    private static Map<String, Object> oilCard(OilCard c) {
        return mapOf("id", c.id, "number", c.number, "balance", yuan(c.fen));
    }

    private Map<String, Object> oilCardAdd(Driver d, JsonObject body) {
        String number = AppServer.text(body, "number");
        if (!number.matches("\\d{16,19}")) {
            return AppServer.reply(-1, "油卡卡号格式不正确", null);
        }
        if (d.oilCards.stream().anyMatch(c -> c.number.equals(number))) {
            return AppServer.reply(-1, "该油卡已添加", null);
        }
        OilCard c = new OilCard();
        c.id = nextId++;
        c.number = number;
        d.oilCards.add(c);
        return ok("添加成功", oilCard(c));
    }

    private Map<String, Object> oilCardLog(Driver d, JsonObject body) {
        OilCard c = find(d.oilCards, AppServer.text(body, "card_id"), x -> x.id);
        if (c == null) {
            return AppServer.reply(-1, "油卡不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record r : c.log) {
            list.add(mapOf("title", r.title, "money", (r.fen > 0 ? "+" : "") + yuan(r.fen), "create_time", r.time));
        }
        return ok("", list);
    }

    /** type 2 pays from the wallet at once; type 1 answers the bill that the payment SDK then pays. */
    private Map<String, Object> oilRecharge(Driver d, JsonObject body) {
        OilCard c = find(d.oilCards, AppServer.text(body, "card_id"), x -> x.id);
        long fen = fen(AppServer.text(body, "price")) ;
        if (c == null) {
            return AppServer.reply(-1, "油卡不存在", null);
        }
        if (fen <= 0) {
            return AppServer.reply(-1, "请输入正确的充值金额", null);
        }
        if ("2".equals(AppServer.text(body, "type"))) {
            if (fen > d.balance) {
                return AppServer.reply(-1, "余额不足", null);
            }
            d.balance -= fen;
            record(d.walletLog, "油卡充值(" + tail(c.number) + ")", -fen);
            c.fen += fen;
            record(c.log, "充值", fen);
            return ok("充值成功", null);
        }
        return ok("", mapOf("title", "油卡充值", "total_fee", fen, "bill_no", billNo()));
    }

    private Map<String, Object> contactList(Driver d, JsonObject body) {
        // one group per contact type: drivers, then shippers
        List<List<Map<String, Object>>> groups = new ArrayList<>();
        for (String type : new String[]{"1", "2"}) {
            List<Map<String, Object>> group = new ArrayList<>();
            for (Contact c : d.contacts) {
                if (type.equals(c.type)) {
                    List<Map<String, Object>> cars = new ArrayList<>();
                    if (c.carType != null) {
                        cars.add(mapOf("car_type", c.carType, "length", c.length));
                    }
                    for (String[] car : c.moreCars) {
                        cars.add(mapOf("car_type", car[0], "length", car[1]));
                    }
                    group.add(mapOf("id", String.valueOf(c.id), "name", c.name, "mobile", c.mobile, "type", c.type,
                            "picture", "", "personal_cert_car", c.certified, "car_cert_car", "0",
                            "company_cert_car", "0", "car", cars));
                }
            }
            groups.add(group);
        }
        return ok("", groups);
    }

    private Map<String, Object> contactDel(Driver d, JsonObject body) {
        Contact c = find(d.contacts, AppServer.text(body, "id"), x -> x.id);
        if (c == null) {
            return AppServer.reply(-1, "联系人不存在", null);
        }
        d.contacts.remove(c);
        return ok("删除成功", null);
    }

    private Map<String, Object> phoneAction(List<String> done, JsonObject body, String msg) {
        String mobile = AppServer.text(body, "mobile");
        if (!mobile.matches("(86)?1\\d{10}")) {
            return AppServer.reply(-1, "手机号码格式不正确", null);
        }
        done.add(mobile.substring(mobile.length() - 11));
        return ok(msg, null);
    }

    private Map<String, Object> feedback(Driver d, JsonObject body) {
        String question = AppServer.text(body, "question");
        if (question.isEmpty()) {
            return AppServer.reply(-1, "请输入您要反馈的内容", null);
        }
        if (question.length() > 500) {
            return AppServer.reply(-1, "反馈内容不能超过500字", null);
        }
        Feedback f = new Feedback();
        f.question = question;
        String img = AppServer.text(body, "img");
        if (!img.isEmpty()) {
            JsonArray images = JsonParser.parseString(img).getAsJsonArray();
            if (images.size() > 3) {
                return AppServer.reply(-1, "最多上传3张图片", null);
            }
            for (JsonElement e : images) {
                f.images.add(e.getAsString());
            }
        }
        d.feedback.add(f);
        return ok("提交成功，感谢您的反馈", null);
    }

    private Map<String, Object> cardSubmit(Driver d, JsonObject body) {
        String name = AppServer.text(body, "name");
        if (name.isEmpty()) {
            return AppServer.reply(-1, "请输入姓名", null);
        }
        // the card is the user's name and introduction, which the user info answers
        AppServer.User user = server.user(d.mobile);
        user.nick_name = name;
        user.intro = AppServer.text(body, "intro");
        return ok("名片已保存", null);
    }

    /** GET invite/<code>.png: the QR code of a driver's invite code; 404 for a code no driver holds. */
    private void inviteImage(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/invite/".length());
        String code = file.endsWith(".png") ? file.substring(0, file.length() - 4) : "";
        boolean held;
        synchronized (server) {
            held = drivers.values().stream().anyMatch(d -> d.inviteCode.equals(code));
        }
        byte[] out = held ? qrPng(code) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(held ? 200 : 404, held ? out.length : -1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- helpers ----

    private static List<Map<String, Object>> banks() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] b : BANKS) {
            list.add(mapOf("key", b[0], "value", b[1]));
        }
        return list;
    }

    private static List<Map<String, Object>> help() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] h : HELP) {
            list.add(mapOf("title", h[0], "content", h[1]));
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, JsonObject body) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(AppServer.text(body, "page")));
        } catch (NumberFormatException e) {
            // no page: the first one
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static <T> T find(List<T> items, String id, java.util.function.ToIntFunction<T> idOf) {
        for (T item : items) {
            if (String.valueOf(idOf.applyAsInt(item)).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static void record(List<Record> log, String title, long fen) {
        Record r = new Record();
        r.title = title;
        r.fen = fen;
        r.time = now();
        log.add(0, r);
    }

    private static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static String tail(String number) {
        return number.substring(Math.max(0, number.length() - 4));
    }

    private static String billNo() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    private static byte[] qrPng(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return AppServer.reply(1, msg, data);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> mapOf(Object... kv) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], (V) kv[i + 1]);
        }
        return map;
    }
}
