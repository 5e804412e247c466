// Stand-in for the server's certification area (part of AppServer, the app's server, which cannot be
// had): the signed form upload (upload bridge and the storage host it names), certification images,
// OCR of those images, personal, company, driver and vehicle certification with their review state,
// and the face check (signature, identity, e-sign flows). The OCR reads back what a test entered
// for an image (photoShows) before it was taken; nothing is recognised otherwise.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CertRoutes {
    private static final String ID_CARD = "\\d{17}[\\dXx]";
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";
    private static final String ACCESS_ID = "cert-upload";
    private static final int STORE_PHOTOS_MAX = 10;
    private static CertRoutes instance;

    private final AppServer server;
    private final Gson gson = new Gson();
    private final String secret = UUID.randomUUID().toString();
    /** storage key -> bytes */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** image url -> the text on that image (what OCR reads) */
    private final Map<String, Map<String, String>> printed = new ConcurrentHashMap<>();
    private volatile Map<String, String> nextPhoto;
    private final Map<String, Personal> personal = new ConcurrentHashMap<>();
    private final Map<String, Company> company = new ConcurrentHashMap<>();
    /** mobile -> driver certification */
    private final Map<String, Driver> drivers = new ConcurrentHashMap<>();
    /** plate -> vehicle certification */
    private final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    /** e-sign flow id -> its flow */
    private final Map<String, FaceFlow> flows = new ConcurrentHashMap<>();
    /** mobiles whose e-sign face check passed */
    private final Set<String> faceChecked = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> imageConfig = new LinkedHashMap<>();
    private volatile String faceChannel = "0";
    private int nextId = 1;

    /** Personal certification (driver/user/per_cert_*); images are storage names under the user's dir. */
    public static class Personal {
        public String name, authID, headshot, authID_face, authID_back, authID_all, licence_img;
    }

    /** Logistics company certification (driver/user/company_cert_*). */
    public static class Company {
        public String name, authID, company, location, region, address, company_tel;
        public String headshot, authID_face, authID_back, authID_all, business_license;
        public List<String> img = new ArrayList<>();
    }

    /** Driver certification 3.0; status 0 in review, 1 approved, 2 rejected; image status 1 ok, 2 in review. */
    public static class Driver {
        public String user_id, mobile, username, id_card;
        public String authid_face_img, authid_back_img, licence_img, headshot_img;
        public int status, image_status;
        public String remark = "";
    }

    /** Vehicle certification of one plate; status as for Driver. */
    public static class Vehicle {
        public String mobile, license, car_type, length, weight, car_owner;
        public String img_dlt, img_license_second, img_license_seal, img_yyz, img_transport_permit;
        public int status, image_status;
        public String remark = "";
    }

    static class FaceFlow {
        final String mobile;
        final LocalDate day = LocalDate.now();
        boolean saved;

        FaceFlow(String mobile) {
            this.mobile = mobile;
        }
    }

    private CertRoutes(AppServer server) {
        this.server = server;
        imageConfig.put("img_head", 1);
        imageConfig.put("img_yyz", 0);
        imageConfig.put("img_road", 0);
        imageConfig.put("img_face", 0);
    }

    static void register(AppServer s) {
        CertRoutes c = new CertRoutes(s);
        instance = c;
        s.rawRoute("oss", c::storage);
        s.route("driver/base/upload_bridge", c::uploadBridge);
        s.route("driver/user/per_cert_detail", c::personalDetail);
        s.route("driver/user/per_cert_submit", c::personalSubmit);
        s.route("driver/user/company_cert_detail", c::companyDetail);
        s.route("driver/user/company_cert_submit", c::companySubmit);
        s.route("driver/auth/image_config", body -> AppServer.reply(1, "", c.imageConfig));
        s.route("driver/auth/upload_image", c::uploadImage);
        s.route("driver/auth/ocr_id_card", body -> c.ocr(body,
                "back".equals(AppServer.text(body, "side")) ? new String[]{"expire_date"} : new String[]{"name", "id_card"}));
        s.route("driver/auth/ocr_driving_license", body -> c.ocr(body, "name", "valid_period_last"));
        s.route("driver/auth/ocr_vehicle_front", body -> c.ocr(body, "plate_no", "owner"));
        s.route("driver/auth/ocr_vehicle_back", body -> c.ocr(body, "plate_no", "weight", "remark"));
        s.route("driver/auth/driver_info", c::driverInfo);
        s.route("driver/auth/driver_submit", c::driverSubmit);
        s.route("driver/auth/car_info", c::carInfo);
        s.route("driver/auth/car_submit", c::carSubmit);
        s.route("driver/auth/face_channel", body -> AppServer.reply(1, "", mapOf("channel", c.faceChannel)));
        s.route("driver/auth/face_signature", c::faceSignature);
        s.route("driver/auth/face_info", c::faceInfo);
        s.route("driver/auth/esign_face", c::esignFace);
        s.route("driver/auth/face_save", c::faceSave);
    }

    // ---- calls for tests ----

    /** The next certification photo taken shows these fields (what the OCR will read from it). */
    public static void photoShows(Map<String, String> fields) {
        instance.nextPhoto = new HashMap<>(fields);
    }

    /** Which photos are required (1) and which face check follows the vehicle step ("0" none, "1", "2" e-sign). */
    public static void settings(int head, int yyz, int road, int face, String channel) {
        instance.imageConfig.put("img_head", head);
        instance.imageConfig.put("img_yyz", yyz);
        instance.imageConfig.put("img_road", road);
        instance.imageConfig.put("img_face", face);
        instance.faceChannel = channel;
    }

    public static Personal personal(String mobile) {
        return instance.personal.get(mobile);
    }

    public static Company company(String mobile) {
        return instance.company.get(mobile);
    }

    public static Driver driver(String mobile) {
        return instance.drivers.get(mobile);
    }

    public static Vehicle vehicle(String plate) {
        return instance.vehicles.get(plate);
    }

    public static boolean faceChecked(String mobile) {
        return instance.faceChecked.contains(mobile);
    }

    /** Whether a stored upload of the user has this name (as the upload answered it). */
    public static boolean stored(String mobile, String name) {
        return instance.files.containsKey(dir(mobile) + name);
    }

    // ---- signed form upload ----

    private static String dir(String mobile) {
        return "cert/" + mobile + "/";
    }

    private static String base() {
        return System.getProperty("app.base.url");
    }

    private AppServer.User me(JsonObject body) {
        String token = AppServer.text(body, "token");
        return token.isEmpty() ? server.signedIn() : server.userOf(token);
    }

    private static Map<String, Object> expired() {
        return AppServer.reply(-8, "登录已过期，请重新登录!", null);
    }

    private Map<String, Object> uploadBridge(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        String dir = dir(user.mobile);
        String policy = "{\"expiration\":\"" + Instant.now().plus(30, ChronoUnit.MINUTES)
                + "\",\"conditions\":[[\"starts-with\",\"$key\",\"" + dir + "\"]]}";
        String encoded = Base64.getEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Map<String, Object> bridge = new LinkedHashMap<>();
        bridge.put("host", base() + "oss");
        bridge.put("dir", dir);
        bridge.put("policy", encoded);
        bridge.put("accessid", ACCESS_ID);
        bridge.put("signature", sign(encoded));
        return AppServer.reply(1, "", bridge);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST: a signed form upload, stored under its key; GET oss/KEY: the stored file. */
    private void storage(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        int status;
        byte[] out = new byte[0];
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring("/oss/".length()));
            status = file == null ? 404 : 200;
            out = file == null ? out : file;
        } else {
            String error = store(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            status = error == null ? 200 : 403;
            out = error == null ? out : error.getBytes(StandardCharsets.UTF_8);
        }
        // A stored upload gets 200 with no body. OSS PostObject answers 204 unless
        // success_action_status asks for another status, and it sends its refusals as XML, not
        // plain text.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Checks the signed policy and stores the file; returns the refusal, or null when stored. */
    private synchronized String store(String contentType, byte[] body) {
        Map<String, byte[]> form = multipart(contentType, body);
        String policy = text(form.get("policy"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        if (!ACCESS_ID.equals(text(form.get("OSSAccessKeyId"))) || !sign(policy).equals(text(form.get("signature")))) {
            return "SignatureDoesNotMatch";
        }
        JsonObject rules = gson.fromJson(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8), JsonObject.class);
        if (Instant.parse(rules.get("expiration").getAsString()).isBefore(Instant.now())) {
            return "Policy expired";
        }
        // Only the first policy condition is read, as a starts-with rule on the key. OSS checks
        // every condition in the policy.
        String prefix = rules.getAsJsonArray("conditions").get(0).getAsJsonArray().get(2).getAsString();
        if (!key.startsWith(prefix) || key.length() == prefix.length()) {
            return "Invalid key";
        }
        if (file == null || file.length == 0) {
            return "Empty file";
        }
        files.put(key, file);
        return null;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data fields by name (a file part holds its bytes). */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int end = indexOf(data, delimiter, partStart);
            if (end < 0) {
                break;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < end) {
                String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int name = headers.indexOf("name=\"");
                if (name >= 0) {
                    String field = headers.substring(name + 6, headers.indexOf('"', name + 6));
                    byte[] value = new byte[end - headersEnd - 4];
                    System.arraycopy(data, headersEnd + 4, value, 0, value.length);
                    form.put(field, value);
                }
            }
            start = end;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The url of a stored upload of this user, or null when the name was never uploaded. */
    private String url(String mobile, String name) {
        return files.containsKey(dir(mobile) + name) ? base() + "oss/" + dir(mobile) + name : null;
    }

    // ---- personal and company certification ----

    private Map<String, Object> personalDetail(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Personal p = personal.get(user.mobile);
        Driver d = drivers.get(user.mobile);
        if (p == null && d == null) {
            return AppServer.reply(1, "", new ArrayList<>());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (p == null) {
            // certified through the 3.0 driver steps, whose images are urls already
            data.put("username", d.username);
            data.put("authid", d.id_card);
            data.put("headshot_img", d.headshot_img);
            data.put("authid_face_img", d.authid_face_img);
            data.put("authid_back_img", d.authid_back_img);
            data.put("licence_img", d.licence_img);
            return AppServer.reply(1, "", data);
        }
        data.put("username", p.name);
        data.put("authid", p.authID);
        data.put("headshot_img", url(user.mobile, p.headshot));
        data.put("authid_face_img", url(user.mobile, p.authID_face));
        data.put("authid_back_img", url(user.mobile, p.authID_back));
        data.put("authid_all_img", url(user.mobile, p.authID_all));
        data.put("licence_img", url(user.mobile, p.licence_img));
        return AppServer.reply(1, "", data);
    }

    /** Required: name, an 18-digit ID number and the five photos, each uploaded by this user. */
    private Map<String, Object> personalSubmit(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        String refusal = missing(body, user.mobile, new String[]{"name", "请填写姓名", "authID", "请填写身份证号码"},
                "headshot", "authID_face", "authID_back", "authID_all", "licence_img");
        if (refusal != null) {
            return AppServer.reply(-1, refusal, null);
        }
        Personal p = new Personal();
        p.name = AppServer.text(body, "name");
        p.authID = AppServer.text(body, "authID").toUpperCase();
        p.headshot = AppServer.text(body, "headshot");
        p.authID_face = AppServer.text(body, "authID_face");
        p.authID_back = AppServer.text(body, "authID_back");
        p.authID_all = AppServer.text(body, "authID_all");
        p.licence_img = AppServer.text(body, "licence_img");
        personal.put(user.mobile, p);
        user.personal_cert_car = "2";
        return AppServer.reply(1, "提交成功，请等待审核", null);
    }

    /** The refusal for the first missing text field or photo, a malformed ID number; null when all is there. */
    private String missing(JsonObject body, String mobile, String[] texts, String... photos) {
        for (int i = 0; i < texts.length; i += 2) {
            if (AppServer.text(body, texts[i]).isEmpty()) {
                return texts[i + 1];
            }
        }
        if (!AppServer.text(body, "authID").matches(ID_CARD)) {
            return "身份证号码格式不正确";
        }
        for (String photo : photos) {
            if (url(mobile, AppServer.text(body, photo)) == null) {
                return "图片未上传：" + photo;
            }
        }
        return null;
    }

    private Map<String, Object> companyDetail(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        Company c = company.get(user.mobile);
        if (c == null) {
            return AppServer.reply(1, "", new ArrayList<>());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", c.name);
        data.put("authid", c.authID);
        data.put("company_name", c.company);
        data.put("region", c.region);
        data.put("address", c.address);
        data.put("company_tel", c.company_tel);
        data.put("headshot_img", url(user.mobile, c.headshot));
        data.put("authid_face_img", url(user.mobile, c.authID_face));
        data.put("authid_back_img", url(user.mobile, c.authID_back));
        data.put("authid_all_img", url(user.mobile, c.authID_all));
        data.put("business_license_img", url(user.mobile, c.business_license));
        List<String> store = new ArrayList<>();
        for (String name : c.img) {
            store.add(url(user.mobile, name));
        }
        data.put("img_json_img", store);
        return AppServer.reply(1, "", data);
    }

    /** As personal, plus company, office area, address, phone, the licence and 1 to 10 store photos. */
    private Map<String, Object> companySubmit(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        String refusal = missing(body, user.mobile, new String[]{"name", "请输入姓名", "authID", "请输入身份证号码",
                        "company", "请输入公司名称", "location", "请输入办公地址", "address", "请输入详细地址",
                        "company_tel", "请输入公司联系电话"},
                "headshot", "authID_face", "authID_back", "authID_all", "business_license");
        if (refusal != null) {
            return AppServer.reply(-1, refusal, null);
        }
        JsonArray img = body.has("img") && body.get("img").isJsonArray() ? body.getAsJsonArray("img") : new JsonArray();
        if (img.size() == 0 || img.size() > STORE_PHOTOS_MAX) {
            return AppServer.reply(-1, "请上传1至10张门店照片", null);
        }
        Company c = new Company();
        List<String> urls = new ArrayList<>();
        for (JsonElement name : img) {
            String url = url(user.mobile, name.getAsString());
            if (url == null) {
                return AppServer.reply(-1, "图片未上传：" + name.getAsString(), null);
            }
            c.img.add(name.getAsString());
            urls.add(url);
        }
        c.name = AppServer.text(body, "name");
        c.authID = AppServer.text(body, "authID").toUpperCase();
        c.company = AppServer.text(body, "company");
        c.location = AppServer.text(body, "location");
        c.region = regionNames(c.location);
        c.address = AppServer.text(body, "address");
        c.company_tel = AppServer.text(body, "company_tel");
        c.headshot = AppServer.text(body, "headshot");
        c.authID_face = AppServer.text(body, "authID_face");
        c.authID_back = AppServer.text(body, "authID_back");
        c.authID_all = AppServer.text(body, "authID_all");
        c.business_license = AppServer.text(body, "business_license");
        company.put(user.mobile, c);
        user.company_cert_car = "2";
        return AppServer.reply(1, "提交成功，请等待审核", urls);
    }

    /** "province*city*area" ids as names, read from the address data that driver/base/address serves. */
    private String regionNames(String ids) {
        List<String> names = new ArrayList<>();
        String parent = "100000";
        for (String id : ids.split("\\*")) {
            JsonObject query = new JsonObject();
            query.addProperty("parent_id", parent);
            Map<String, Object> answer = server.call("driver/base/address", query);
            JsonElement list = answer == null ? null : gson.toJsonTree(answer).getAsJsonObject().get("data");
            if (list != null && list.isJsonArray()) {
                for (JsonElement region : list.getAsJsonArray()) {
                    if (id.equals(AppServer.text(region.getAsJsonObject(), "region_id"))) {
                        names.add(AppServer.text(region.getAsJsonObject(), "region_name"));
                    }
                }
            }
            parent = id;
        }
        return String.join(" ", names);
    }

    // ---- certification images and their OCR ----

    private Map<String, Object> uploadImage(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(AppServer.text(body, "img"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
            return AppServer.reply(-1, "图片格式不正确", null);
        }
        String key = "auth/" + user.mobile + "/" + digest(image) + "_" + (nextId++) + ".jpg";
        files.put(key, image);
        String url = base() + "oss/" + key;
        if (nextPhoto != null) {
            printed.put(url, nextPhoto);
            nextPhoto = null;
        }
        return AppServer.reply(1, "上传成功", mapOf("url", url));
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isImage(String url) {
        return url != null && url.startsWith(base() + "oss/") && files.containsKey(url.substring((base() + "oss/").length()));
    }

    /** Reads the given fields from an uploaded image; a field the image does not show stays null. */
    private Map<String, Object> ocr(JsonObject body, String... fields) {
        String url = AppServer.text(body, "url");
        if (!isImage(url)) {
            return AppServer.reply(-1, "图片不存在", null);
        }
        Map<String, String> text = printed.getOrDefault(url, new HashMap<>());
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : fields) {
            data.put(field, text.get(field));
        }
        return AppServer.reply(1, "", data);
    }

    private String read(String url, String field) {
        Map<String, String> text = printed.get(url);
        return text == null ? null : text.get(field);
    }

    /** Whether the recognition result the app sent under key is what this server reads from the image. */
    private boolean sameReading(JsonObject body, String key, String url, String... fields) {
        if (!body.has(key) || !body.get(key).isJsonObject()) {
            return false;
        }
        for (String field : fields) {
            String read = read(url, field);
            if (read == null || !read.equals(AppServer.text(body.getAsJsonObject(key), field))) {
                return false;
            }
        }
        return true;
    }

    private static boolean valid(String date) {
        try {
            return date != null && !LocalDate.parse(date).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ---- driver certification ----

    private Map<String, Object> driverInfo(JsonObject body) {
        String mobile = AppServer.text(body, "mobile");
        String idCard = AppServer.text(body, "id_card").toUpperCase();
        Driver found = null;
        for (Driver d : drivers.values()) {
            if ((!mobile.isEmpty() && mobile.equals(d.mobile)) || (!idCard.isEmpty() && idCard.equals(d.id_card))) {
                found = d;
            }
        }
        if (found == null) {
            return AppServer.reply(1, "", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", found.user_id);
        data.put("username", found.username);
        data.put("auth_id", found.id_card);
        data.put("authid_face_img", found.authid_face_img);
        data.put("authid_back_img", found.authid_back_img);
        data.put("licence_img", found.licence_img);
        data.put("headshot_img", found.headshot_img);
        data.put("authid_face_image_status", found.image_status);
        data.put("authid_back_image_status", found.image_status);
        data.put("license_image_status", found.image_status);
        data.put("headshot_image_status", found.headshot_img == null ? 0 : found.image_status);
        data.put("status", found.status);
        data.put("remark", found.remark);
        return AppServer.reply(1, "", data);
    }

    /**
     * Name, ID number, both ID sides and the licence (and the headshot when img_head is 1), all
     * uploaded images. Approved at once when the app's check passed (system_aduit_status "1") and
     * the server's own reading of the images agrees; otherwise left for review.
     */
    private Map<String, Object> driverSubmit(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        JsonObject info = body.has("driver_info") && body.get("driver_info").isJsonObject()
                ? body.getAsJsonObject("driver_info") : new JsonObject();
        String name = AppServer.text(info, "username");
        String idCard = AppServer.text(info, "id_card").toUpperCase();
        if (name.isEmpty()) {
            return AppServer.reply(-1, "请填写姓名", null);
        }
        if (!idCard.matches(ID_CARD)) {
            return AppServer.reply(-1, "身份证号码格式不正确", null);
        }
        String face = AppServer.text(info, "authid_face_img");
        String back = AppServer.text(info, "authid_back_img");
        String licence = AppServer.text(info, "licence_img");
        String head = AppServer.text(info, "headshot_img");
        if (!isImage(face) || !isImage(back) || !isImage(licence)) {
            return AppServer.reply(-1, "请上传身份证正反面和驾驶证", null);
        }
        if (imageConfig.get("img_head") == 1 && !isImage(head)) {
            return AppServer.reply(-1, "请上传大头照", null);
        }
        for (Driver d : drivers.values()) {
            if (idCard.equals(d.id_card) && !d.mobile.equals(user.mobile)) {
                return AppServer.reply(-1, "该身份证已被其他账号认证", null);
            }
        }
        Driver d = drivers.computeIfAbsent(user.mobile, m -> new Driver());
        if (d.user_id == null) {
            d.user_id = String.valueOf(nextId++);
        }
        d.mobile = user.mobile;
        d.username = name;
        d.id_card = idCard;
        d.authid_face_img = face;
        d.authid_back_img = back;
        d.licence_img = licence;
        d.headshot_img = isImage(head) ? head : null;
        boolean agrees = "1".equals(AppServer.text(info, "system_aduit_status"))
                && sameReading(body, "front_id_card_data", face, "name", "id_card")
                && sameReading(body, "back_id_card_data", back, "expire_date")
                && sameReading(body, "driving_catch_data", licence, "name", "valid_period_last")
                && name.equals(read(face, "name")) && idCard.equalsIgnoreCase(read(face, "id_card"))
                && valid(read(back, "expire_date")) && name.equals(read(licence, "name"))
                && valid(read(licence, "valid_period_last"));
        d.status = agrees ? 1 : 0;
        d.image_status = agrees ? 1 : 2;
        user.personal_cert_car = agrees ? "1" : "2";
        return AppServer.reply(1, agrees ? "认证成功" : "提交成功，请等待审核", null);
    }

    // ---- vehicle certification ----

    private Map<String, Object> carInfo(JsonObject body) {
        AppServer.User user = me(body);
        Vehicle v = vehicles.get(AppServer.text(body, "license"));
        if (user == null || v == null || !v.mobile.equals(user.mobile)) {
            return AppServer.reply(1, "", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("license", v.license);
        data.put("weight", v.weight);
        data.put("car_owner", v.car_owner);
        data.put("car_type", v.car_type);
        data.put("car_type_name", name(carTypes(), "type", v.car_type));
        data.put("length", v.length);
        data.put("img_dlt", v.img_dlt);
        data.put("img_license_second", v.img_license_second);
        data.put("img_license_seal", v.img_license_seal);
        data.put("img_yyz", v.img_yyz);
        data.put("img_transport_permit", v.img_transport_permit);
        data.put("license_first_status", v.image_status);
        data.put("license_second_status", v.image_status);
        data.put("license_seal_status", v.img_license_seal == null ? 0 : v.image_status);
        data.put("yyz_img_status", v.img_yyz == null ? 0 : v.image_status);
        data.put("transport_permit_status", v.img_transport_permit == null ? 0 : v.image_status);
        data.put("status", v.status);
        data.put("remark", v.remark);
        return AppServer.reply(1, "", data);
    }

    /**
     * Plate, a known car type and length, weight, owner, both licence pages (and the road transport
     * licence / vehicle photo when the config requires them). Approved at once when the app's check
     * passed and the server's reading of both pages agrees with the form.
     */
    private Map<String, Object> carSubmit(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        JsonObject car = body.has("car_info") && body.get("car_info").isJsonObject()
                ? body.getAsJsonObject("car_info") : new JsonObject();
        String plate = AppServer.text(car, "lincense_c");
        if (!plate.matches(PLATE)) {
            return AppServer.reply(-1, "请输入正确的车牌号", null);
        }
        JsonObject types = carTypes();
        if (name(types, "type", AppServer.text(car, "car_type")) == null
                || name(types, "length", AppServer.text(car, "length")) == null) {
            return AppServer.reply(-1, "请选择车型车长", null);
        }
        String weight = AppServer.text(car, "weight");
        String owner = AppServer.text(car, "car_owner");
        if (!weight.matches("\\d+(\\.\\d+)?") || owner.isEmpty()) {
            return AppServer.reply(-1, "请填写载重和车辆所有人", null);
        }
        String front = AppServer.text(car, "img_dlt");
        String back = AppServer.text(car, "img_license_second");
        String yyz = AppServer.text(car, "img_yyz");
        String permit = AppServer.text(car, "img_transport_permit");
        String seal = AppServer.text(car, "img_license_seal");
        if (!isImage(front) || !isImage(back)) {
            return AppServer.reply(-1, "请上传行驶证正副页", null);
        }
        if (imageConfig.get("img_yyz") == 1 && !isImage(yyz)) {
            return AppServer.reply(-1, "请上传道路运输证", null);
        }
        if (imageConfig.get("img_road") == 1 && !isImage(permit)) {
            return AppServer.reply(-1, "请上传车辆照片", null);
        }
        Vehicle v = vehicles.get(plate);
        if (v != null && !v.mobile.equals(user.mobile)) {
            return AppServer.reply(-1, "该车辆已被其他司机认证", null);
        }
        if (v == null) {
            v = new Vehicle();
            vehicles.put(plate, v);
        }
        v.mobile = user.mobile;
        v.license = plate;
        v.car_type = AppServer.text(car, "car_type");
        v.length = AppServer.text(car, "length");
        v.weight = weight;
        v.car_owner = owner;
        v.img_dlt = front;
        v.img_license_second = back;
        v.img_license_seal = isImage(seal) ? seal : null;
        v.img_yyz = isImage(yyz) ? yyz : null;
        v.img_transport_permit = isImage(permit) ? permit : null;
        boolean agrees = !"0".equals(AppServer.text(car, "system_audit_status"))
                && sameReading(body, "front_car_data", front, "plate_no", "owner")
                && sameReading(body, "back_car_data", back, "plate_no", "weight", "remark")
                && plate.equals(read(front, "plate_no")) && owner.equals(read(front, "owner"))
                && plate.equals(read(back, "plate_no")) && valid(read(back, "remark"));
        v.status = agrees ? 1 : 0;
        v.image_status = agrees ? 1 : 2;
        return AppServer.reply(1, agrees ? "认证成功" : "提交成功，请等待审核", null);
    }

    /** The car types and lengths that driver/base/car_type_v2 (MatchRoutes) serves ({type: [{id, name}], length: [...]}). */
    private JsonObject carTypes() {
        return gson.toJsonTree(server.call("driver/base/car_type_v2", new JsonObject())).getAsJsonObject().getAsJsonObject("data");
    }

    private static String name(JsonObject types, String list, String id) {
        for (JsonElement item : types.getAsJsonArray(list)) {
            if (id.equals(AppServer.text(item.getAsJsonObject(), "id"))) {
                return AppServer.text(item.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ---- face check ----

    /** The driver certification of the user asking, or null (the face check compares with it). */
    private Driver certified(JsonObject body) {
        AppServer.User user = me(body);
        return user == null ? null : drivers.get(user.mobile);
    }

    private Map<String, Object> faceSignature(JsonObject body) {
        Driver d = certified(body);
        if (d == null) {
            return AppServer.reply(-1, "请先完成司机认证", null);
        }
        String orderNo = "F" + System.currentTimeMillis() + d.user_id;
        String random = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("randomStr", random);
        data.put("orderNo", orderNo);
        data.put("webankUserId", "u" + d.user_id);
        data.put("faceAuthSign", sign(orderNo + random + d.user_id));
        return AppServer.reply(1, "", data);
    }

    private int checksToday(String mobile) {
        int count = 0;
        for (FaceFlow flow : flows.values()) {
            if (flow.mobile.equals(mobile) && flow.day.equals(LocalDate.now())) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> faceInfo(JsonObject body) {
        Driver d = certified(body);
        if (d == null) {
            return AppServer.reply(-1, "请先完成司机认证", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appId", ACCESS_ID);
        data.put("name", d.username);
        data.put("id", d.id_card);
        data.put("account", d.mobile);
        data.put("certification_number", checksToday(d.mobile));
        data.put("bank_number", "");
        return AppServer.reply(1, "", data);
    }

    /** Opens an e-sign face check flow for the user (the e-sign page collects the identity itself). */
    private Map<String, Object> esignFace(JsonObject body) {
        AppServer.User user = me(body);
        if (user == null) {
            return expired();
        }
        int today = checksToday(user.mobile);
        String flowId = UUID.randomUUID().toString().replace("-", "");
        flows.put(flowId, new FaceFlow(user.mobile));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authUrl", base() + "esign/face?flowId=" + flowId);
        data.put("flowId", flowId);
        data.put("certification_number", today);
        return AppServer.reply(1, "", data);
    }

    /** Records a passed face check of the user's own, not yet saved e-sign flow. */
    private Map<String, Object> faceSave(JsonObject body) {
        AppServer.User user = me(body);
        FaceFlow flow = flows.get(AppServer.text(body, "flowId"));
        if (user == null || flow == null || !flow.mobile.equals(user.mobile) || flow.saved) {
            return AppServer.reply(-1, "人脸识别流程无效", null);
        }
        flow.saved = true;
        faceChecked.add(user.mobile);
        return AppServer.reply(1, "人脸识别成功", null);
    }

    private static Map<String, Object> mapOf(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
