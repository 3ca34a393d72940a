// Stand-in for the app's backend (gateway, protocol service and request-manager service): a small
// HTTP server on 127.0.0.1 that keeps its state in memory, seeded from the class path resource
// /stubs/backend/backend-data.json, and computes every answer from the request and that state.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Three wire formats on one port:
 * gateway POST /&lt;functionId&gt; (JSON body) answers {"code":0,"msg":..,"data":..};
 * protocol GET /request.do?action=..&amp;jsonParam=.. answers {"code":1,"msg":..,"data":..};
 * request manager POST /jdd_rece_queryAppointTimeList?appid=..&amp;t=..&amp;sign=.. answers {"code":"0",..}.
 */
public class StubBackend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATA = "/stubs/backend/backend-data.json";
    private static final String APP_ID = "inquiry-module";
    private static final String SECRET_KEY = "inquiry-secret";
    private static final String APPOINT = "jdd_rece_queryAppointTimeList";
    private static final List<String> GATEWAY = Arrays.asList(
            "amos_saas_getBaseDiagOrderList", "amos_getDiagOptionData", "amos_saas_getDiagnoseInfo",
            "amos_saas_queryDiagRxDetailByRxId", "amos_saas_getDoingDiagnoseList", "amos_saas_getHisDiagnoseList",
            "amos_saas_receiveDiag", "amos_saas_mobileCallBack", "amos_saas_getGrabOrderList",
            "amos_saas_getDoctorDiagnoseStatus", "amos_saas_doctorSetDiagnoseStatus",
            "amos_saas_getAnswerDiagInfo", "amos_saas_submitDoctorReplyInfo");
    /** How long an accepted (non-answer) inquiry stays open. */
    private static final long INQUIRY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int SCENE_ANSWER = 421;
    private static final int RX_REJECTED = 52;
    private static final int WAITING = 0;
    private static final int IN_PROGRESS = 1;
    private static final int FINISHED = 2;

    private final HttpServer server;
    private JsonObject state;
    private final Map<String, Integer> callCounts = new HashMap<>();
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    private final Map<String, Deque<Object[]>> failures = new HashMap<>();

    private StubBackend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts on the given port (0 = any free port). */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on the port of the system property stub.backend.port (0 when unset). */
    public static StubBackend start() {
        return start(Integer.getInteger("stub.backend.port", 0));
    }

    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = start();
        System.out.println("Stand-in backend listening on " + backend.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed data and forgets every change, count, recorded request and pending failure. */
    public synchronized void reset() {
        JsonObject seed;
        try (InputStream in = StubBackend.class.getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IllegalStateException("Class path resource not found: " + DATA);
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The seed's times are written as of seedTime; move them so that seedTime becomes now.
        long now = System.currentTimeMillis();
        long seedTime = seed.get("seedTime").getAsLong();
        for (JsonObject o : each(seed, "orders")) {
            for (String key : new String[]{"orderTime", "diagnoseStartTime", "appointmentTime", "unreadFirstTime"}) {
                if (o.has(key)) {
                    o.addProperty(key, o.get(key).getAsLong() + now - seedTime);
                }
            }
            // timeOutSecond in the seed is the time left; the state keeps the moment it runs out.
            if (o.has("timeOutSecond")) {
                o.addProperty("deadline", now + o.remove("timeOutSecond").getAsLong() * 1000);
            }
        }
        ZoneId zone = ZoneId.systemDefault();
        long dayShift = ChronoUnit.DAYS.between(Instant.ofEpochMilli(seedTime).atZone(zone).toLocalDate(), LocalDate.now(zone));
        for (JsonObject entry : each(seed, "appointTimes")) {
            for (JsonObject day : each(entry, "days")) {
                LocalDate date = LocalDate.parse(str(day, "scheduleDay")).plusDays(dayShift);
                day.addProperty("scheduleDay", date.toString());
                day.addProperty("cycleValue", date.getDayOfWeek().getValue());
                for (JsonObject slot : each(day, "timeStartList")) {
                    slot.addProperty("timeStart", date + " " + str(slot, "timeStartStr"));
                }
            }
        }
        state = seed;
        callCounts.clear();
        lastRequests.clear();
        failures.clear();
    }

    // ---------------------------------------------------------------- test hooks

    /** The next call of functionId (gateway id, protocol action or jdd_rece_queryAppointTimeList) answers this
     * error; called n times, the next n calls do. Code 0 lets its call through as usual. */
    public synchronized void failNext(String functionId, int code, String msg) {
        failures.computeIfAbsent(functionId, k -> new ArrayDeque<>()).add(new Object[]{code, msg});
    }

    private Object[] failure(String functionId) {
        Deque<Object[]> queued = failures.get(functionId);
        Object[] next = queued == null ? null : queued.poll();
        return next == null || (int) next[0] == 0 ? null : next;
    }

    /** A copy of the stored order (the list item's fields plus the server's own), or null. */
    public synchronized JsonObject order(long diagId) {
        JsonObject o = findOrder(diagId);
        return o == null ? null : o.deepCopy();
    }

    /**
     * Changes one stored field of an order, as the patient or the passing time would (e.g. "cancelStatus", or
     * "deadline", the moment an answer order runs out, in epoch millis); null leaves the field without a value.
     */
    public synchronized void update(long diagId, String field, Object value) {
        JsonObject o = findOrder(diagId);
        if (value == null) {
            o.add(field, JsonNull.INSTANCE);
        } else if (value instanceof Number) {
            o.addProperty(field, (Number) value);
        } else {
            o.addProperty(field, String.valueOf(value));
        }
    }

    /** The stored dispatch switch of the signed-in doctor. */
    public synchronized boolean switchValue() {
        return doctor().get("diagnoseSwitch").getAsBoolean();
    }

    public synchronized int callCount(String functionId) {
        Integer n = callCounts.get(functionId);
        return n == null ? 0 : n;
    }

    /** The last request of functionId: the JSON body, or the protocol's jsonParam; null when never called. */
    public synchronized JsonObject lastRequest(String functionId) {
        JsonObject r = lastRequests.get(functionId);
        return r == null ? null : r.deepCopy();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                if ("/request.do".equals(path)) {
                    answer = protocol(query);
                } else if (("/" + APPOINT).equals(path)) {
                    answer = appointTimes(query, body);
                } else {
                    answer = gateway(path.substring(1), body);
                }
            }
            if (answer == null) {
                status = 404;
                answer = envelope(404, "Unknown request " + exchange.getRequestURI(), null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject gateway(String functionId, String body) {
        if (!GATEWAY.contains(functionId)) {
            return null;
        }
        JsonObject req = parse(body);
        record(functionId, req);
        Object[] failure = failure(functionId);
        if (failure != null) {
            return envelope(failure[0], (String) failure[1], null);
        }
        try {
            return envelope(0, "success", call(functionId, req));
        } catch (BusinessError e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    private JsonElement call(String functionId, JsonObject req) {
        switch (functionId) {
            case "amos_saas_getBaseDiagOrderList":
                return orderList(req);
            case "amos_getDiagOptionData":
                return state.get("options").deepCopy();
            case "amos_saas_getDiagnoseInfo":
                return diagnoseInfo(requireOrder(req));
            case "amos_saas_queryDiagRxDetailByRxId":
                return prescription(lng(req, "rxId"));
            case "amos_saas_getDoingDiagnoseList":
                return doingList(requirePatient(req), lng(req, "diagId"));
            case "amos_saas_getHisDiagnoseList":
                return historyList(requirePatient(req), req);
            case "amos_saas_receiveDiag":
                return receive(requireOrder(req));
            case "amos_saas_mobileCallBack":
                return callBack(requireOrder(req));
            case "amos_saas_getGrabOrderList":
                return grabList();
            case "amos_saas_getDoctorDiagnoseStatus":
                return new JsonPrimitive(switchValue());
            case "amos_saas_doctorSetDiagnoseStatus":
                return setSwitch(req);
            case "amos_saas_getAnswerDiagInfo":
                return answerInfo(requireAnswerOrder(req));
            default:
                return submitAnswer(requireAnswerOrder(req), req);
        }
    }

    private JsonObject protocol(Map<String, String> query) {
        String action = query.containsKey("action") ? query.get("action") : "";
        if (!action.equals("setUnreadToRead") && !action.equals("getRxRejectedCountByPin")) {
            return null;
        }
        JsonObject param = parse(query.get("jsonParam"));
        record(action, param);
        Object[] failure = failure(action);
        if (failure != null) {
            return envelope(failure[0], (String) failure[1], null);
        }
        if (action.equals("setUnreadToRead")) {
            JsonObject o = findOrder(lng(param, "diagId"));
            if (o == null) {
                return envelope(2, "问诊单不存在", null);
            }
            o.addProperty("isRead", 1);
            o.addProperty("unReadNum", 0);
            return envelope(1, "ok", null);
        }
        int count = 0;
        for (JsonObject rx : each(state, "prescriptions")) {
            if (str(rx, "doctorPin").equals(str(param, "pin")) && num(rx, "status") == RX_REJECTED) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return envelope(1, "ok", data);
    }

    private JsonObject appointTimes(Map<String, String> query, String body) {
        JsonObject req = parse(body);
        record(APPOINT, req);
        Object[] failure = failure(APPOINT);
        if (failure != null) {
            return envelope(String.valueOf(failure[0]), (String) failure[1], null);
        }
        String appId = query.get("appid");
        String t = query.get("t");
        String sign = query.get("sign");
        if (!APP_ID.equals(appId) || t == null || sign == null
                || !sign.equalsIgnoreCase(md5(appId + APPOINT + body + t + SECRET_KEY))) {
            return envelope("401", "签名校验失败", null);
        }
        long diagId = lng(req, "diagId");
        if (findOrder(diagId) == null) {
            return envelope("3001", "问诊单不存在，无法查询预约时间", null);
        }
        JsonArray days = new JsonArray();
        for (JsonObject entry : each(state, "appointTimes")) {
            if (lng(entry, "diagId") == diagId) {
                days = entry.getAsJsonArray("days").deepCopy();
            }
        }
        return envelope("0", "success", days);
    }

    // ---------------------------------------------------------------- gateway functions

    private JsonElement orderList(JsonObject req) {
        // diagStatus is the tab: 0 waiting, 1 in progress, 2 finished; absent (querySource 3) means all.
        int wanted = num(req, "querySource") == 3 || !req.has("diagStatus") ? 3 : num(req, "diagStatus");
        String type = str(req, "diagType");
        String tenant = str(req, "optionTenant");
        int pageNo = Math.max(1, num(req, "pageNo"));
        int pageSize = num(req, "pageSize") > 0 ? num(req, "pageSize") : 10;
        int[] counts = new int[3];
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : orders(false)) {
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(o, "diagType"))
                    || !tenant.isEmpty() && !tenant.equalsIgnoreCase(str(o, "tenantType"))) {
                continue;
            }
            counts[tab(o)]++;
            if (wanted < WAITING || wanted > FINISHED || wanted == tab(o)) {
                hits.add(o);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(hits.size(), pageNo * pageSize); i++) {
            page.add(listItem(hits.get(i)));
        }
        JsonObject r = new JsonObject();
        r.addProperty("allDiagNum", counts[WAITING] + counts[IN_PROGRESS] + counts[FINISHED]);
        r.addProperty("todoDiagNum", counts[WAITING]);
        r.addProperty("doingDiagNum", counts[IN_PROGRESS]);
        r.addProperty("waitAnswerDiagNum", counts[IN_PROGRESS]);
        r.addProperty("finishedDiagNum", counts[FINISHED]);
        r.addProperty("totalCount", hits.size());
        r.addProperty("pageSize", pageSize);
        r.addProperty("pageNo", pageNo);
        r.addProperty("totalPage", (hits.size() + pageSize - 1) / pageSize);
        r.add("diagInfoListDTO", page);
        return r;
    }

    private JsonElement diagnoseInfo(JsonObject o) {
        JsonObject p = patientOf(o);
        JsonObject info = new JsonObject();
        copy(o, info, "platformDiagId", "orderId", "patientId", "diagType", "serviceType", "orderTime", "orderSum",
                "orderDueSum", "orderType", "titleLabels", "shareMoney", "diseaseDesc");
        int tab = tab(o);
        info.addProperty("inquiryStatus", tab == WAITING ? 0 : tab == IN_PROGRESS ? 5 : 10);
        info.addProperty("timeOut", minutesLeft(o));
        info.addProperty("timeoutSecond", secondsLeft(o));
        info.addProperty("created", lng(o, "orderTime"));
        info.addProperty("userPin", str(p, "patientPin"));
        info.addProperty("patientName", str(p, "patientName"));
        info.addProperty("patientSex", num(p, "patientSex"));
        info.addProperty("patientAgeString", str(p, "ageString"));
        info.addProperty("patientImg", str(p, "patientHeadPic"));
        info.addProperty("userPhone", lng(p, "patientPhone"));
        info.addProperty("patientPhone", lng(p, "patientPhone"));
        String birthday = str(p.getAsJsonObject("patientInfo"), "birthday");
        if (!birthday.isEmpty()) {
            info.addProperty("patientBirthday",
                    LocalDate.parse(birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("diagId", lng(o, "platformDiagId"));
        copy(o, extra, "orderId", "diseasePic");
        extra.addProperty("created", lng(o, "orderTime"));
        JsonObject r = new JsonObject();
        r.add("diagInfoDTO", info);
        r.add("diagExtendsInfoDTO", extra);
        return r;
    }

    private JsonElement prescription(long rxId) {
        for (JsonObject rx : each(state, "prescriptions")) {
            if (lng(rx, "rxId") == rxId) {
                return rx.deepCopy();
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement doingList(JsonObject patient, final long diagId) {
        List<JsonObject> current = new ArrayList<>();
        for (JsonObject o : patientOrders(patient)) {
            if (tab(o) != FINISHED) {
                current.add(o);
            }
        }
        // The inquiry the page was opened for comes first (the page marks the first one read).
        current.sort((a, b) -> Boolean.compare(lng(b, "platformDiagId") == diagId, lng(a, "platformDiagId") == diagId));
        JsonArray list = new JsonArray();
        for (JsonObject o : current) {
            list.add(patientItem(o, patient));
        }
        JsonObject r = new JsonObject();
        copy(patient, r, "patientPin", "patientName", "patientSex", "patientId", "ageString", "patientHeadPic", "information");
        r.add("recentDiagnosisInfoList", list);
        return r;
    }

    private JsonElement historyList(JsonObject patient, JsonObject req) {
        int pageIndex = Math.max(1, num(req, "pageIndex"));
        int pageSize = num(req, "pageSize") > 0 ? num(req, "pageSize") : 10;
        List<JsonObject> finished = new ArrayList<>();
        for (JsonObject o : patientOrders(patient)) {
            if (tab(o) == FINISHED) {
                finished.add(o);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(finished.size(), pageIndex * pageSize); i++) {
            page.add(patientItem(finished.get(i), patient));
        }
        JsonObject r = new JsonObject();
        r.addProperty("hasNextPage", pageIndex * pageSize < finished.size());
        r.addProperty("hasPreviousPage", pageIndex > 1);
        r.addProperty("totalCount", finished.size());
        r.addProperty("pageSize", pageSize);
        r.addProperty("pageNo", pageIndex);
        r.add("data", page);
        return r;
    }

    private JsonElement receive(JsonObject o) {
        boolean answer = num(o, "businessScene") == SCENE_ANSWER;
        if (tab(o) != WAITING) {
            throw new BusinessError(1, answer ? "因您未能及时接单，订单已被转诊" : "该问诊已被接诊或已取消");
        }
        long now = System.currentTimeMillis();
        o.remove("grab");
        o.addProperty("diagnoseStatus", 2);
        o.addProperty("doctorId", doctor().get("doctorId").getAsLong());
        o.addProperty("diagnoseStartTime", now);
        o.addProperty("deadline", now + (answer ? num(o, "diagLimitTimes") * 60000L : INQUIRY_MILLIS));
        if (!answer && str(o, "sid").isEmpty()) {
            o.addProperty("sid", "dyf-" + md5(str(o, "platformDiagId")));
        }
        return new JsonPrimitive(true);
    }

    private JsonElement callBack(JsonObject o) {
        if (tab(o) != IN_PROGRESS || num(o, "diagType") != 3) {
            throw new BusinessError(1003, "当前问诊不支持回拨");
        }
        return new JsonPrimitive(true);
    }

    private JsonElement grabList() {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders(true)) {
            JsonObject p = patientOf(o);
            JsonObject r = new JsonObject();
            copy(o, r, "platformDiagId", "orderId", "patientId", "doctorId", "cancelStatus", "diagType", "serviceType",
                    "shareMoney", "businessType", "diseaseDesc", "tenantType", "titleLabels", "payStatus");
            r.addProperty("orderTime", format("yyyy-MM-dd HH:mm", lng(o, "orderTime")));
            r.addProperty("patientName", str(p, "patientName"));
            r.addProperty("patientSex", num(p, "patientSex"));
            r.addProperty("patientAgeString", str(p, "ageString"));
            r.addProperty("patientImg", str(p, "patientHeadPic"));
            r.addProperty("userPin", str(p, "patientPin"));
            r.addProperty("patientPhone", str(p, "patientPhone"));
            r.addProperty("userPhone", str(p, "patientPhone"));
            list.add(r);
        }
        return list;
    }

    private JsonElement setSwitch(JsonObject req) {
        long first = lng(req, "firstDepartmentCode");
        long second = lng(req, "secondDepartmentCode");
        if (first <= 0 || second <= 0) {
            throw new BusinessError(1004, "请先完善执业科室信息");
        }
        JsonObject doctor = doctor();
        doctor.addProperty("diagnoseSwitch", req.has("switchValue") && req.get("switchValue").getAsBoolean());
        doctor.addProperty("firstDepartmentCode", first);
        doctor.addProperty("secondDepartmentCode", second);
        return new JsonPrimitive(true);
    }

    private JsonElement answerInfo(JsonObject o) {
        if (answerExpired(o)) {
            throw new BusinessError(2001, "由于您超时未回复，订单已被回收");
        }
        JsonObject p = patientOf(o);
        JsonObject r = new JsonObject();
        r.addProperty("diagId", lng(o, "platformDiagId"));
        copy(o, r, "orderId", "diagType", "patientId", "cancelStatus", "skuId", "skuName", "skuImg", "diagLimitTimes",
                "conditionAnalysisContent", "problemAnalysisContent", "recommendationsContent", "diagnoseStatus",
                "shareMoney", "submitStatus");
        r.addProperty("diagTypeTitle", str(label(o), "labelContent"));
        r.addProperty("patientName", str(p, "patientName"));
        r.addProperty("headPortrait", str(p, "patientHeadPic"));
        r.addProperty("payTime", format("yyyy-MM-dd HH:mm:ss", lng(o, "orderTime")));
        r.add("patientDescription", o.get("diseaseDesc")); // none when the patient wrote none
        JsonArray pictures = new JsonArray();
        for (String pic : str(o, "diseasePic").split(",")) {
            if (!pic.isEmpty()) {
                pictures.add(pic);
            }
        }
        r.add("uploadPictures", pictures);
        if (num(o, "diagnoseStatus") == 1) {
            r.addProperty("userWaitTime", (System.currentTimeMillis() - lng(o, "orderTime")) / 1000);
        } else if (num(o, "diagnoseStatus") == 2) {
            r.addProperty("remainingTime", secondsLeft(o));
        }
        return r;
    }

    private JsonElement submitAnswer(JsonObject o, JsonObject req) {
        if (answerExpired(o)) {
            throw new BusinessError(2001, "由于您超时未回复，订单已被回收");
        }
        if (num(o, "diagnoseStatus") != 2) {
            throw new BusinessError(1005, "当前订单状态不可提交回答");
        }
        String problem = str(req, "problemAnalysisContent");
        String advice = str(req, "recommendationsContent");
        if (problem.length() < 20 || advice.length() < 20) {
            throw new BusinessError(1006, "问题分析和指导建议均不得少于20字");
        }
        o.addProperty("problemAnalysisContent", problem);
        o.addProperty("conditionAnalysisContent", problem);
        o.addProperty("recommendationsContent", advice);
        o.addProperty("submitStatus", 1);
        o.addProperty("diagnoseStatus", 11);
        o.addProperty("diagnoseEndReason", "医生已完成回答");
        o.remove("deadline");
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- projections and state look-ups

    /** An order as InquireBean reads it. */
    private JsonObject listItem(JsonObject o) {
        JsonObject p = patientOf(o);
        JsonObject r = new JsonObject();
        copy(o, r, "platformDiagId", "orderId", "patientId", "doctorId", "diagType", "serviceType", "businessType",
                "businessScene", "tenantType", "diagnoseStatus", "cancelStatus", "cancelCode", "cancelReason",
                "diagnoseEndReason", "diseaseDesc", "orderTime", "diagnoseStartTime", "appointmentTime", "sid", "gid",
                "unReadNum", "isRead", "unreadFirstContent", "unreadFirstTime", "profix", "rxId", "rxType",
                "openRxAuthType", "doctorRxAuth", "hospitalName", "payStatus");
        r.addProperty("timeOut", minutesLeft(o));
        r.addProperty("timeOutSecond", secondsLeft(o));
        r.addProperty("patientName", str(p, "patientName"));
        r.addProperty("patientSex", num(p, "patientSex"));
        r.addProperty("patientAgeString", str(p, "ageString"));
        r.addProperty("userPin", str(p, "patientPin"));
        r.addProperty("patientPhone", str(p, "patientPhone"));
        r.addProperty("userPhone", str(p, "patientPhone"));
        r.add("patientInfo", p.get("patientInfo").deepCopy());
        r.add("diagLabel", label(o));
        r.add("buttonList", buttons(o));
        return r;
    }

    /** An order as PatientDetailDiagEntity reads it. */
    private JsonObject patientItem(JsonObject o, JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("diagId", lng(o, "platformDiagId"));
        copy(o, r, "orderId", "patientId", "businessType", "serviceType", "orderTime", "cancelStatus", "cancelCode",
                "diagType", "diseasePic", "diseaseDesc", "sid", "diagnoseStatus", "openRxAuthType", "tenantType",
                "rxType", "hospitalName", "doctorRxAuth", "appointmentTime", "rxId");
        r.addProperty("timeout", minutesLeft(o));
        r.addProperty("patientName", str(p, "patientName"));
        r.addProperty("patientSex", num(p, "patientSex"));
        r.addProperty("ageString", str(p, "ageString"));
        r.add("diagLabel", label(o));
        r.add("buttonList", buttons(o));
        return r;
    }

    /** The buttons an order offers in its current state (the first is drawn rightmost). */
    private JsonArray buttons(JsonObject o) {
        List<String> codes = new ArrayList<>();
        int tab = tab(o);
        int cancel = num(o, "cancelStatus");
        if (num(o, "businessScene") == SCENE_ANSWER) {
            codes.add(tab == WAITING ? "1024" : tab == IN_PROGRESS ? "1022" : "1023");
        } else if (cancel >= 41 && cancel <= 43) {
            // A cancelled inquiry offers nothing.
        } else if (tab == WAITING) {
            codes.addAll(Arrays.asList("1011", "1000"));
        } else if (tab == IN_PROGRESS) {
            codes.add("1001");
            if (num(o, "diagnoseStatus") == 2) {
                if (num(o, "diagType") == 3) {
                    codes.add("1015");
                }
                codes.add(lng(o, "rxId") > 0 ? "1003" : "1006");
            }
        } else {
            codes.add("1009");
            if (lng(o, "rxId") > 0) {
                codes.add("1003");
            }
        }
        JsonArray list = new JsonArray();
        for (String code : codes) {
            list.add(state.getAsJsonObject("buttons").get(code).deepCopy());
        }
        return list;
    }

    private JsonObject label(JsonObject o) {
        return state.getAsJsonObject("diagLabels").getAsJsonObject(str(o, "diagType")).deepCopy();
    }

    /** 0 waiting, 1 in progress, 2 finished (done or cancelled). */
    private static int tab(JsonObject o) {
        int cancel = num(o, "cancelStatus");
        int status = num(o, "diagnoseStatus");
        if (cancel >= 41 && cancel <= 43 || status >= 11 && status <= 14) {
            return FINISHED;
        }
        return status == 1 ? WAITING : IN_PROGRESS;
    }

    private static boolean answerExpired(JsonObject o) {
        return num(o, "diagnoseStatus") == 2 && o.has("deadline") && lng(o, "deadline") <= System.currentTimeMillis();
    }

    private static long secondsLeft(JsonObject o) {
        return o.has("deadline") ? Math.max(0, (lng(o, "deadline") - System.currentTimeMillis()) / 1000) : 0;
    }

    private static long minutesLeft(JsonObject o) {
        long millis = o.has("deadline") ? lng(o, "deadline") - System.currentTimeMillis() : 0;
        return millis > 0 ? (millis + 59999) / 60000 : 0;
    }

    /** The doctor's workbench orders (grab false) or the grab pool (grab true), newest first. */
    private List<JsonObject> orders(boolean grab) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : each(state, "orders")) {
            if (o.has("grab") == grab) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(lng(b, "orderTime"), lng(a, "orderTime")));
        return list;
    }

    private List<JsonObject> patientOrders(JsonObject patient) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders(false)) {
            if (lng(o, "patientId") == lng(patient, "patientId")) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject findOrder(long diagId) {
        for (JsonObject o : each(state, "orders")) {
            if (lng(o, "platformDiagId") == diagId) {
                return o;
            }
        }
        return null;
    }

    private JsonObject requireOrder(JsonObject req) {
        JsonObject o = findOrder(lng(req, "diagId"));
        if (o == null) {
            throw new BusinessError(1001, "问诊单不存在");
        }
        return o;
    }

    private JsonObject requireAnswerOrder(JsonObject req) {
        JsonObject o = findOrder(lng(req, "diagId"));
        if (o == null || num(o, "businessScene") != SCENE_ANSWER) {
            throw new BusinessError(1001, "问答订单不存在");
        }
        return o;
    }

    /** The patient by patientId, else the patient of the order diagId. */
    private JsonObject requirePatient(JsonObject req) {
        long patientId = lng(req, "patientId");
        JsonObject o = findOrder(lng(req, "diagId"));
        if (patientId <= 0 && o != null) {
            patientId = lng(o, "patientId");
        }
        for (JsonObject p : each(state, "patients")) {
            if (lng(p, "patientId") == patientId) {
                return p;
            }
        }
        throw new BusinessError(1002, "就诊人不存在");
    }

    private JsonObject patientOf(JsonObject o) {
        for (JsonObject p : each(state, "patients")) {
            if (lng(p, "patientId") == lng(o, "patientId")) {
                return p;
            }
        }
        throw new IllegalStateException("Order without patient: " + o);
    }

    private JsonObject doctor() {
        return state.getAsJsonObject("doctor");
    }

    private void record(String functionId, JsonObject req) {
        callCounts.put(functionId, callCount(functionId) + 1);
        lastRequests.put(functionId, req.deepCopy());
    }

    // ---------------------------------------------------------------- small helpers

    private static final class BusinessError extends RuntimeException {
        final int code;

        BusinessError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static JsonObject envelope(Object code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        if (code instanceof String) {
            r.addProperty("code", (String) code);
        } else {
            r.addProperty("code", (Number) code);
        }
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static List<JsonObject> each(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number, also when sent as a string (the protocol sends diagId as text); 0 when absent. */
    private static long lng(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : new BigDecimal(s).longValue();
    }

    private static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    private static JsonObject parse(String json) {
        return json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
