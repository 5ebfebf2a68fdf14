package com.teltebex.lili.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.teltebex.lili.server.ApiServer.Account;
import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.teltebex.lili.server.ApiServer.required;
import static com.teltebex.lili.server.ApiServer.obj;

/**
 * The replacement server's profile part: per coach the profile, the three verifications (ID card,
 * coach licence, certification with its cars) with their photos, states and reasons, and the
 * cars; and the picture storage the app uploads to with the Qiniu SDK (form upload at
 * "/upload" with an upload token this server signs; the stored files are served at
 * "uploads/{key}"). States are 0 none, 1 reviewing, 2 passed, 3 failed; review() moves them as a
 * reviewer would.
 */
public class ProfileApi {

    private static final Gson GSON = new Gson();
    private static final String BUCKET = "coach-images";
    private static final String ACCESS_KEY = "replacement";

    /** The cities coaches register in, as REGIST_CITY_PATH gives them. */
    private static final Object[][] CITIES = {{100100, "深圳市"}, {100101, "东莞市"}, {102100, "广州市"},
            {103100, "北京市"}, {104100, "上海市"}, {105100, "长沙市"}};

    /** What the server keeps of one coach beside the account (name and phone). */
    private static class Profile {
        String headIcon = "";
        int cityId;
        String cityName = "";
        String schoolName = "";
        int sex = -1;
        String isImport = "0";
        String importSrc = "";
        String idNumber = "";
        String idPhotoFront = "";
        String idPhotoBack = "";
        int checkIdState;
        String drType = "";
        String coachCard = "";
        String drPhoto = "";
        String drPhoto2 = "";
        String coachCardPhoto = "";
        int checkDriveIdState;
        int checkDrState;
        String checkDrRemark = "";
        String checkCityId = "";
        String checkDrPhoto = "";
        String checkDrPhoto2 = "";
        List<Map<String, Object>> carCheckList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
    }

    private final ApiServer server;
    private final Map<String, Profile> profiles = new HashMap<String, Profile>();
    /** Uploaded pictures by key. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final byte[] secretKey = ApiServer.randomHex(20).getBytes(StandardCharsets.US_ASCII);
    private int nextCarId = 501;

    ProfileApi(ApiServer server) {
        this.server = server;
        server.route("GET", "coaches/{0}", false, call -> profileJson(call.coach));
        server.route("PUT", "coaches/{0}", false, this::editProfile);
        server.route("GET", "coaches/{0}/checkinfo", false, call -> checkInfoJson(profile(call)));
        server.route("POST", "coaches/{0}/headicon", false, call -> {
            profile(call).headIcon = storedKey(call.param("picPath"));
            return null;
        });
        server.route("POST", "coaches/{0}/idcard", false, this::submitIdCard);
        server.route("POST", "coaches/{0}/license", false, this::submitLicense);
        server.route("POST", "coaches/{0}/certification", false, this::submitCertification);
        server.route("GET", "coaches/{0}/cars", false, call -> carsJson(profile(call)));
        server.route("POST", "coaches/{0}/cars", false, this::editCar);
        server.route("GET", "regions/cities", false, call -> {
            List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
            for (Object[] city : CITIES) {
                cities.add(obj("rid", city[0], "region", city[1]));
            }
            return cities;
        });
        server.route("GET", "uptoken", true, call -> obj("upToken", upToken()));
        server.route("GET", "uploads/{0}", false, call -> {
            byte[] file = files.get(call.arg(0));
            if (file == null) {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            }
            return file;
        });
        server.http.createContext("/upload", this::upload);
    }

    // ---- profile ----

    private Profile profile(Call call) {
        return profile(call.coach.coachId);
    }

    private Profile profile(String coachId) {
        Profile profile = profiles.get(coachId);
        if (profile == null) {
            profile = new Profile();
            profiles.put(coachId, profile);
        }
        return profile;
    }

    private Map<String, Object> profileJson(Account a) {
        Profile p = profile(a.coachId);
        Map<String, Object> json = obj("coachId", a.coachId, "name", a.name, "phoneNum", a.phone,
                "isImport", p.isImport, "importSrc", p.importSrc, "headIcon", url(p.headIcon),
                "cityId", p.cityId == 0 ? "" : String.valueOf(p.cityId), "cityName", p.cityName,
                "schoolName", p.schoolName, "sex", p.sex, "idNumber", p.idNumber,
                "idPhotoFront", url(p.idPhotoFront), "idPhotoBack", url(p.idPhotoBack),
                "checkIdState", p.checkIdState, "drType", p.drType, "coachCard", p.coachCard);
        json.putAll(obj("drPhoto", url(p.drPhoto), "drPhoto2", url(p.drPhoto2),
                "coachCardPhoto", url(p.coachCardPhoto), "checkDriveIdState", p.checkDriveIdState,
                "checkDrState", p.checkDrState, "pwstate", server.wallet.pwstate(a.coachId)));
        json.putAll(server.orders.profile(a.coachId));
        return json;
    }

    /** Changes the fields that are not empty; a new phone needs the code sent to it. */
    private Object editProfile(Call call) throws Fail {
        Profile p = profile(call);
        String mobile = call.param("mobile");
        if (!mobile.isEmpty()) {
            if (!mobile.matches("\\d{11}")) {
                throw new Fail("10", ApiServer.MSG_PHONE);
            }
            server.checkCode(mobile, call.param("codeInput"));
            if (server.accountsByPhone.containsKey(mobile)) {
                throw new Fail("10", ApiServer.MSG_REGISTERED);
            }
            server.pendingCodes.remove(mobile);
            server.accountsByPhone.remove(call.coach.phone);
            call.coach.phone = mobile;
            server.accountsByPhone.put(mobile, call.coach);
        }
        if (!call.param("name").isEmpty()) {
            call.coach.name = call.param("name");
        }
        if (!call.param("schoolName").isEmpty()) {
            p.schoolName = call.param("schoolName");
        }
        if (!call.param("sex").isEmpty()) {
            p.sex = Integer.parseInt(call.param("sex"));
        }
        int cityId = Integer.parseInt(call.param("cityId").isEmpty() ? "0" : call.param("cityId"));
        if (cityId != 0) {
            p.cityId = cityId;
            p.cityName = call.param("cityName");
        }
        return null;
    }

    // ---- verifications ----

    private Object submitIdCard(Call call) throws Fail {
        String name = required(call, "name");
        String idCard = required(call, "idCard");
        if (!idCard.matches("\\d{17}[\\dX]")) {
            throw new Fail("3", "身份证号码不正确");
        }
        Profile p = profile(call);
        p.idPhotoFront = storedKey(call.param("picPath1"));
        p.idPhotoBack = storedKey(call.param("picPath2"));
        call.coach.name = name;
        p.idNumber = idCard;
        p.checkIdState = 1;
        return null;
    }

    private Object submitLicense(Call call) throws Fail {
        Profile p = profile(call);
        String drType = required(call, "drType");
        String coachCard = required(call, "coachCardId");
        p.drPhoto = storedKey(call.param("drPhoto"));
        p.drPhoto2 = storedKey(call.param("drPhoto2"));
        p.coachCardPhoto = storedKey(call.param("coachCardPhoto"));
        p.drType = drType;
        p.coachCard = coachCard;
        p.checkDriveIdState = 1;
        return null;
    }

    /** The driving licence, city and cars to review; the cars become the coach's order cars. */
    private Object submitCertification(Call call) throws Fail {
        Profile p = profile(call);
        List<Map<String, Object>> cars = GSON.fromJson(required(call, "list"),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        if (call.param("drPhoto").isEmpty() || call.param("drPhoto2").isEmpty() || cars.isEmpty()) {
            throw new Fail("3", ApiServer.MSG_PARAMS);
        }
        List<Map<String, Object>> orderCars = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> car : cars) {
            int driveType = ((Number) car.get("driveType")).intValue();
            if (empty(car.get("carNo")) || driveType < 1 || driveType > 2
                    || empty(car.get("drivePhoto")) || empty(car.get("drivePhoto2"))) {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            }
            int carId = ((Number) car.get("carId")).intValue();
            car.put("carId", carId == 0 ? nextCarId++ : carId);
            car.put("id", car.get("carId"));
            orderCars.add(obj("carId", String.valueOf(car.get("carId")), "carNo", car.get("carNo"),
                    "carType", "", "driveType", driveType, "orderCar", 1));
        }
        p.checkDrPhoto = call.param("drPhoto");
        p.checkDrPhoto2 = call.param("drPhoto2");
        p.checkCityId = call.param("cityId");
        p.carCheckList = cars;
        p.checkDrState = 1;
        p.checkDrRemark = "";
        for (Map<String, Object> car : p.cars) {
            if (!Integer.valueOf(1).equals(car.get("orderCar"))) {
                orderCars.add(car);
            }
        }
        p.cars = orderCars;
        return null;
    }

    private Map<String, Object> checkInfoJson(Profile p) {
        List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> car : p.carCheckList) {
            Map<String, Object> copy = new HashMap<String, Object>(car);
            for (String photo : new String[]{"drivePhoto", "drivePhoto2", "carImg"}) {
                copy.put(photo, url((String) car.get(photo)));
            }
            cars.add(copy);
        }
        return obj("checkDrState", p.checkDrState, "checkDrRemark", p.checkDrRemark, "cityId", p.checkCityId,
                "drPhoto", url(p.checkDrPhoto), "drPhoto2", url(p.checkDrPhoto2), "carCheckList", cars);
    }

    // ---- cars ----

    private List<Map<String, Object>> carsJson(Profile p) {
        return p.cars;
    }

    /** The coach's car of the id, or an empty one. */
    Map<String, Object> car(String coachId, String carId) {
        Profile p = profiles.get(coachId);
        for (Map<String, Object> car : p == null ? new ArrayList<Map<String, Object>>() : p.cars) {
            if (car.get("carId").equals(carId)) {
                return car;
            }
        }
        return new HashMap<String, Object>();
    }

    /** operateType 1 adds a car, 2 changes the plate and type of carId, 3 deletes carId. */
    private Object editCar(Call call) throws Fail {
        Profile p = profile(call);
        String plate = required(call, "licensePlateNumber");
        String driveType = call.param("drtype");
        if (!driveType.matches("[12]")) {
            throw new Fail("3", ApiServer.MSG_PARAMS);
        }
        Map<String, Object> car = null;
        for (Map<String, Object> c : p.cars) {
            if (c.get("carId").equals(call.param("carId"))) {
                car = c;
            } else if (c.get("carNo").equals(plate) && !"3".equals(call.param("operateType"))) {
                throw new Fail("3", "该车辆已添加");
            }
        }
        switch (call.param("operateType")) {
            case "1":
                car = obj("carId", String.valueOf(nextCarId++), "carType", "", "orderCar", 0);
                p.cars.add(car);
                break;
            case "2":
            case "3":
                if (car == null) {
                    throw new Fail("3", ApiServer.MSG_PARAMS);
                }
                break;
            default:
                throw new Fail("3", ApiServer.MSG_PARAMS);
        }
        if ("3".equals(call.param("operateType"))) {
            p.cars.remove(car);
        } else {
            car.put("carNo", plate);
            car.put("driveType", Integer.parseInt(driveType));
        }
        return null;
    }

    // ---- pictures ----

    /** A Qiniu upload token: access key, signature and the encoded policy (bucket, deadline). */
    private String upToken() {
        String policy = Base64.getUrlEncoder().encodeToString(GSON.toJson(obj("scope", BUCKET,
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the access key, the signature and the deadline are checked here, and the policy's scope
     * is never read. Every accepted upload goes into the one files map whatever bucket the token
     * names, whereas Qiniu stores the file in the bucket that the policy's scope names.
     */
    private boolean validToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return false;
        }
        Map<?, ?> policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), Map.class);
        return ((Number) policy.get("deadline")).longValue() > System.currentTimeMillis() / 1000;
    }

    /** The Qiniu form upload: multipart token, key (optional) and file; answers the key. */
    private void upload(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = multipart(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            synchronized (server) {
                if (!validToken(form.getOrDefault("token", "")) || !form.containsKey("file")) {
                    status = 401;
                    reply = obj("error", "bad token");
                } else {
                    // With no key part, this stub invents a random hex name ending in .jpg. Qiniu,
                    // given no key and no saveKey in the policy, names the stored file by its
                    // content hash instead.
                    String key = form.getOrDefault("key", ApiServer.randomHex(8) + ".jpg");
                    files.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
                    // The reply carries only the key, unlike Qiniu's default form-upload reply,
                    // which returns the file's hash as well as its key.
                    reply = obj("key", key);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = obj("error", "bad form");
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", ApiServer.randomHex(8));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart body (bytes as ISO-8859-1 text) by name. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> parts = new HashMap<String, String>();
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            parts.put(name, part.substring(headerEnd + 4, part.length() - 2));
        }
        return parts;
    }

    /** The key of a stored picture, or the address it was shown from (a verification sent again). */
    String storedKey(String value) throws Fail {
        if (!files.containsKey(value) && !value.startsWith("http://" + server.server() + "/uploads/")) {
            throw new Fail("3", ApiServer.MSG_PARAMS);
        }
        return value;
    }

    /** Where the app loads a stored picture from. */
    String url(String value) {
        return value != null && files.containsKey(value) ? "http://" + server.server() + "/uploads/" + value : value;
    }

    private static boolean empty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    // ---- as a reviewer or the school's import would ----

    /**
     * Reviews what the coach submitted: part "idcard", "license" or "certification"; a null
     * reason passes it, else it fails with that reason.
     */
    public void review(String coachId, String part, String failReason) {
        synchronized (server) {
            Profile p = profile(coachId);
            int state = failReason == null ? 2 : 3;
            if ("idcard".equals(part)) {
                p.checkIdState = state;
            } else if ("license".equals(part)) {
                p.checkDriveIdState = state;
            } else {
                p.checkDrState = state;
                p.checkDrRemark = failReason == null ? "" : failReason;
            }
        }
    }

    /** Makes the coach one that a driving school imported. */
    public void importCoach(String coachId, String school) {
        synchronized (server) {
            Profile p = profile(coachId);
            p.isImport = "1";
            p.importSrc = school;
        }
    }

    /**
     * The school registers a car (carType its brand and model, driveType 1 C1 or 2 C2) for the
     * coach, as an order car or one of the coach's own; returns its carId.
     */
    public String addCar(String coachId, String carNo, String carType, int driveType, boolean orderCar) {
        synchronized (server) {
            String carId = String.valueOf(nextCarId++);
            profile(coachId).cars.add(obj("carId", carId, "carNo", carNo, "carType", carType, "driveType", driveType,
                    "orderCar", orderCar ? 1 : 0));
            return carId;
        }
    }

    /** How many pictures are stored. */
    public int fileCount() {
        synchronized (server) {
            return files.size();
        }
    }

    /** The state of the coach's certification (the recruit card shows it). */
    int certificationState(String coachId) {
        return profile(coachId).checkDrState;
    }

    /** The uploaded picture of the key, or null. */
    public byte[] file(String key) {
        synchronized (server) {
            return files.get(key);
        }
    }
}
