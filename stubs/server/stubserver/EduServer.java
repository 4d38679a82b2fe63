// Stand-in for the education server the app calls at http://edu.example, which cannot be reached here.
// It answers every endpoint of educationlib/code/retrofit/IZalritix*Api.java on 127.0.0.1, doing the work
// on in-memory state loaded from stubs/server/seed.json (or the file named by -Dedu.seed). JDK only.
// sendCode prints the code on System.out, where the SMS gateway would deliver it.
//
// Every answer: {"code":"200","message":..,"data":..,"timestamp":<unix s>}; errors: another code, data null.
// data per endpoint (keys = the app's bean field names):
//  course/phoneIndex  [{type:"broadcast"|"category"|"panel", name, icon, category_id, broadcast_info:[{image,
//      action_type,action_content,action_url,name}], category_info:[{category_id,category_name,category_icon}],
//      panel_info:[{temp_name, temp_info:[{name,image,action_type,action_content,action_url}]}]}]
//  course/categorys   {categorys:[{id,name}]}
//  course/courses     {courses:[{id,name,mob_poster,watch_num,study_num,target,lesson_num,duration}]}
//  course/courseDetail {id,org_id,name,tv_poster,info,mob_poster,price,marketprice,description,level,target,
//      feature,watch_num,study_num,duration,purchase_notice,lesson_num,activity_price,activity_intro,activity_id,timestamp}
//  course/lessones    [{id,name,lesson_in_course,is_preview}]      course/lessonPreview  ["<image url>",..]
//  course/purchaseNotice "<text>"     user/sendCode, SaveUserInfo, auditionSaveUserInfo, auditionOrder, order/course: null
//  user/doLogin, getUserInfo, auditionGetUserInfo  {id,sex,birthday,user_login,mobile,avatar,is_message_full,en_level}
//  user/uploadAvatar  {file_url}       user/thirdSignature  {order_id,orderNo,signStr,timestamp}
//  order/teachers     [{date_time_slot, teacher:{teacher_id,avatar,name,teaching_avg,nationality,teaching_years,
//      birthday,teaching_times,order_id}}]
//  order/teacherInfo  {name,photo,video,date_time_slot,teaching_avg,birthday,teaching_years,nationality,teaching_times,self_intro}
//  user/unSchedule    {count,total_page,page_no,page_size,timestamp,course_list:[{id,course_id,course_name,level,
//      tv_poster,mob_poster,total_lesson_num,un_schedule_lesson_num,ready_lesson_num,finished_lesson_num,timestamp}]}
//  user/readyFinished {schedule_class_list:[{id,course_id,lesson_id,course_name,lesson_in_course,date,week,duration,
//      mob_poster,teacher_avatar,teacher_name}]}
//  order/classInfo    {room_info:{host,port,room_id,uid,nickname}}   order/record  {review_url} (null: no recording)
// date_time_slot is "yyyy-MM-dd HH:mm"; week is "1".."7" (Monday 1); duration is "HH:mm-HH:mm".
// Teacher "birthday" carries the age in years: the app shows it with its age template.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Runs a local HTTP server that answers the education app's API from in-memory state built from a
 * seed JSON file. start parses the seed with the nested Json reader, the constructor turns
 * relative schedule slots into dates and fills missing order totals, and handle routes each
 * request by path prefix. API calls go through api under the instance lock, so users, orders,
 * codes, trial data and the seed maps they live in are changed by one request at a time. Failures
 * are thrown as Fail and turned into the same envelope as successes, and every "{base}" in a
 * response becomes this server's address.
 */
public final class EduServer {
    /**
     * Requests under this prefix are API calls; the rest of the path, such as "course/courses", is
     * the endpoint name that api switches on.
     */
    private static final String API = "/api/nem/";
    /**
     * The names are padded with spaces so that api's contains(" " + path + " ") matches whole
     * names only; for example "course/course" does not match inside "course/courses".
     */
    private static final String GETS = " course/phoneIndex course/categorys course/courses course/courseDetail course/lessones"
            + " course/lessonPreview course/purchaseNotice user/getUserInfo user/auditionGetUserInfo user/auditionOrder"
            + " user/unSchedule user/readyFinished order/teachers order/teacherInfo order/classInfo order/record ";
    private static final String POSTS = " user/sendCode user/doLogin user/SaveUserInfo user/uploadAvatar"
            + " user/auditionSaveUserInfo user/thirdSignature order/course ";
    /**
     * find() takes the first H:MM or HH:MM anywhere in the text, so "19:30" and "slot 9:05" both
     * match; minutes then range-checks the two groups.
     */
    private static final Pattern HM = Pattern.compile("(\\d{1,2}):(\\d{2})");
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Object> seed;
    /**
     * These are the same list objects that are stored in the seed map (list() puts them there), so
     * new users and orders are also reachable through seed.
     */
    private final List<Map<String, Object>> users, orders;
    /**
     * Each value is {code, expiry in epoch seconds}. login removes the entry after a match, which
     * makes a code single-use, while sent keeps the last code for codeFor.
     */
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry s}
    private final Map<String, String> sent = new HashMap<>();
    /**
     * Keyed by mobile number: a separate copy of the profile fields used by the audition
     * endpoints, which also gets an "order" key once the free class is claimed.
     */
    private final Map<String, Map<String, Object>> trial = new HashMap<>();
    /**
     * A concurrent map because handle reads it outside the synchronized block while upload writes
     * to it inside.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    /**
     * Schedule ids start at 5001 and order ids above 1000, so they stay apart from lesson ids
     * (course id * 100 + n); record depends on that split.
     */
    private long nextUser, nextOrder, nextSchedule = 5001, nextFile = 1;

    private EduServer(HttpServer http, Map<String, Object> seed) {
        this.http = http;
        this.seed = seed;
        users = list(seed, "users");
        orders = list(seed, "orders");
        // With no seeded users the first new id is 1.
        nextUser = maxId(users) + 1;
        // For example, a highest seeded order id of 7 gives 1001 as the next id, and 1200 gives
        // 1201.
        nextOrder = Math.max(1000, maxId(orders)) + 1;
        for (Map<String, Object> o : orders) {
            // putIfAbsent keeps any created or total value the seed already sets.
            o.putIfAbsent("created", now());
            // The total is the course's lesson count times the quantity, and a quantity of 0 or
            // none counts as 1: 12 lessons and quantity 2 give 24. An unknown course_id throws
            // Fail here, so start fails.
            o.putIfAbsent("total", lessons(course(num(o, "course_id"))).size() * Math.max(1, num(o, "quantity")));
            for (Map<String, Object> sc : list(o, "schedules")) {
                // Only a leading "+n" or "-n" is rewritten; a negative offset such as "-1 09:30"
                // gives yesterday and so a finished class. Absolute dates are left as they are.
                String[] a = str(sc, "slot").split(" ", 2); // "+2 10:00": today + 2 days
                if (a[0].matches("[+-]\\d+")) sc.put("slot", LocalDate.now().plusDays(Long.parseLong(a[0])) + " " + a[1]);
                // Schedules carry their order id so that finished, readyFinished, classInfo and
                // record can find the order and its course duration.
                sc.put("order_id", o.get("id"));
                // This keeps new schedule ids above every id in the seed.
                nextSchedule = Math.max(nextSchedule, num(sc, "id") + 1);
            }
        }
        // The handler threads are daemon threads, so they do not by themselves keep the JVM
        // running.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "edu-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // close in finally ends every exchange, even when handle throws an IOException.
        http.createContext("/", ex -> { try { handle(ex); } finally { ex.close(); } });
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    @SuppressWarnings("unchecked")
    public static EduServer start(int port) throws IOException {
        // A relative seed path is resolved against the working directory.
        String file = System.getProperty("edu.seed", "stubs/server/seed.json");
        Map<String, Object> seed = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).value();
        // A backlog of 0 lets HttpServer use the system default.
        EduServer s = new EduServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), seed);
        s.http.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /**
     * stop(0) does not wait for running exchanges, and shutdownNow interrupts the handler threads.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last code sent to this phone, as the user reads it in the SMS; null if none. */
    public synchronized String codeFor(String phone) { return sent.get(phone); }

    public static void main(String[] args) throws IOException {
        // With no argument the server listens on 8080. The port is not 0 here, so the printed URL
        // names that port.
        EduServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Education server stand-in listening at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP
    private void handle(HttpExchange ex) throws IOException {
        // Query parameters are read first and form fields from the body later, so a body field
        // replaces a query parameter of the same name.
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            // A missing header becomes the text "null", which matches neither branch, so the body
            // is then ignored.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
            else if (type.startsWith("multipart/")) multipart(body, type, p, parts);
            // Gives the seed page stored under the rest of the path, or "" when there is none; a
            // seed page has priority over the /replay/ fallback below.
            String page = path.startsWith("/page/") ? str(map(seed, "pages"), path.substring(6)) : "";
            if (path.startsWith(API)) {
                Object data;
                // Only the API work holds the lock; writing the response happens outside it.
                synchronized (this) { data = api(method, path.substring(API.length()), p, parts); }
                // A Msg becomes the message with null data. Any other result, including null, is
                // sent as data with the message "success".
                json(ex, 200, env("200", data instanceof Msg ? ((Msg) data).text : "success", data instanceof Msg ? null : data));
            } else if (path.startsWith("/img/")) {
                // Any /img/ path gets a generated image; no file has to exist.
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                byte[] f = files.get(path.substring(7));
                send(ex, 200, sniff(f), f);
            } else if (!page.isEmpty() || path.startsWith("/replay/")) {
                // A /replay/ path without a seed page gets a small generated page that names the
                // id taken from the path.
                if (page.isEmpty()) page = "<html><body>Recording of class " + path.substring(8) + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", utf8(base(page)));
            } else throw new Fail("404", "not found: " + path, 404);
        } catch (Fail f) {
            // Most Fail codes keep HTTP 200; only routing failures use 404 or 405.
            json(ex, f.http, env(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, env("500", "服务器错误: " + e, null));
        }
    }

    private Object api(String method, String path, Map<String, String> p, Map<String, byte[]> parts) {
        // The name and method are checked before the switch: an unknown name gives 404 and the
        // wrong method gives 405.
        String want = GETS.contains(" " + path + " ") ? "GET" : POSTS.contains(" " + path + " ") ? "POST" : null;
        if (want == null) throw new Fail("404", "没有这个接口: " + path, 404);
        if (!method.equals(want)) throw new Fail("405", method + " not allowed on " + path, 405);
        // Each case returns the data for the envelope or a Msg. The default case can only be
        // order/record, the one listed endpoint without its own case.
        switch (path) {
            // The home sections are returned as stored; any "{base}" in them is replaced when the
            // JSON is written.
            case "course/phoneIndex": return list(seed, "home");
            case "course/categorys": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : list(seed, "categories")) l.add(pick(c, "id name"));
                return m("categorys", l);
            }
            case "course/courses": return courses(p);
            case "course/courseDetail": return courseDetail(course(lng(p, "course_id")));
            case "course/lessones": return lessons(course(lng(p, "course_id")));
            case "course/lessonPreview": return preview(lng(p, "lesson_id"));
            case "course/purchaseNotice": return str(seed, "purchase_notice");
            case "user/sendCode": return sendCode(req(p, "phone_no"));
            case "user/doLogin": return login(p);
            // The plain profile endpoints read and write the user record; the audition ones work
            // on the trial copy from trialOf.
            case "user/getUserInfo": return userOut(user(req(p, "phone_no")), null);
            case "user/SaveUserInfo": store(user(req(p, "phone_no")), p); return new Msg("保存成功");
            case "user/uploadAvatar": return upload(p, parts.get("image"));
            case "user/auditionGetUserInfo": {
                Map<String, Object> u = user(req(p, "phone_no"));
                return userOut(u, trialOf(u));
            }
            case "user/auditionSaveUserInfo": store(trialOf(user(req(p, "phone_no"))), p); return new Msg("保存成功");
            case "user/auditionOrder": return auditionOrder(user(req(p, "phone_no")));
            case "user/thirdSignature": return sign(p);
            case "order/teachers": return teachers(p);
            case "order/teacherInfo": return teacherInfo(p);
            case "order/course": return book(p);
            case "user/unSchedule": return unSchedule(p);
            case "user/readyFinished": return readyFinished(p);
            case "order/classInfo": return classInfo(lng(p, "schedule_id"));
            default: return record(lng(p, "schedule_id")); // order/record
        }
    }

    // ---------------------------------------------------------------- courses
    private Object courses(Map<String, String> p) {
        // A missing category_id, or 0, lists every course.
        long cat = p.containsKey("category_id") ? lng(p, "category_id") : 0;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : list(seed, "courses"))
            if (cat == 0 || num(c, "category_id") == cat) {
                Map<String, Object> r = pick(c, "id name mob_poster target");
                // study_num and lesson_num are computed on each request, not read as stored.
                r.putAll(m("watch_num", num(c, "watch_num"), "study_num", studyNum(c), "lesson_num", lessons(c).size(), "duration", num(c, "duration")));
                rows.add(r);
            }
        // Paging is applied after the category filter.
        return m("courses", page(rows, p));
    }

    private Object courseDetail(Map<String, Object> c) {
        // Every detail request adds one to the stored watch_num, which the course list shows
        // afterwards.
        c.put("watch_num", num(c, "watch_num") + 1);
        Map<String, Object> d = m("id", c.get("id"), "study_num", studyNum(c), "lesson_num", lessons(c).size(), "timestamp", now());
        // Numeric fields come out as 0 and text fields as "" when the seed lacks them.
        for (String k : "org_id level watch_num duration".split(" ")) d.put(k, num(c, k));
        for (String k : ("name tv_poster info mob_poster price marketprice description target feature purchase_notice"
                + " activity_price activity_intro activity_id").split(" ")) d.put(k, str(c, k));
        return d;
    }

    /**
     * Adds one per paid order for this course, whatever its quantity: a seeded 40 with two paid
     * orders gives 42.
     */
    private long studyNum(Map<String, Object> c) {
        long n = num(c, "study_num");
        for (Map<String, Object> o : orders) if (num(o, "course_id") == num(c, "id") && bool(o, "paid")) n++;
        return n;
    }

    /** Lessons come from the course's list of names; lesson id = course id * 100 + number. */
    private static List<Object> lessons(Map<String, Object> c) {
        List<Object> l = new ArrayList<>(), names = raw(c, "lessons");
        for (int i = 1; i <= names.size(); i++)
            l.add(m("id", num(c, "id") * 100 + i, "name", names.get(i - 1), "lesson_in_course", i, "is_preview", i <= previews(c)));
        return l;
    }

    /**
     * With no preview_lessons key, only the first lesson is a preview.
     */
    private static long previews(Map<String, Object> c) { return c.containsKey("preview_lessons") ? num(c, "preview_lessons") : 1; }

    /**
     * Lesson id 703 gives course 7 and lesson 3. A lesson that exists but is not a preview returns
     * an empty list rather than an error.
     */
    private Object preview(long lessonId) {
        Map<String, Object> c = course(lessonId / 100);
        int n = (int) (lessonId % 100);
        // An id such as 700 gives number 0 and is rejected like one past the last lesson.
        if (n < 1 || n > raw(c, "lessons").size()) throw new Fail("404", "课时不存在");
        List<Object> l = new ArrayList<>();
        // Gives preview_pages URLs, 3 by default, such as lesson-703-1.png to lesson-703-3.png;
        // the preview test is part of the loop condition, so it yields no pages at all for a
        // lesson that is not a preview.
        for (int i = 1; n <= previews(c) && i <= (c.containsKey("preview_pages") ? num(c, "preview_pages") : 3); i++)
            l.add("{base}/img/lesson-" + lessonId + "-" + i + ".png");
        return l;
    }

    // ---------------------------------------------------------------- users
    private Object sendCode(String phone) {
        // Accepts 11 digits that start with 1.
        if (!phone.matches("1\\d{10}")) throw new Fail("400", "手机号格式不正确");
        // Zero-padded to six digits: a draw of 4217 gives "004217".
        String code = String.format("%06d", rnd.nextInt(1000000));
        // The code is valid for 300 seconds, and a new request replaces the older code for that
        // phone.
        codes.put(phone, new String[]{code, String.valueOf(now() + 300)});
        sent.put(phone, code);
        System.out.println("[EduServer SMS] to " + phone + ": your login code is " + code);
        return new Msg("验证码已发送");
    }

    private Object login(Map<String, String> p) {
        String phone = req(p, "phone_no"), code = p.get("code"), type = p.get("login_type");
        // A missing login_type is treated like "1".
        if (type != null && !type.equals("1")) throw new Fail("400", "不支持的登录方式");
        if (code == null || code.trim().isEmpty()) throw new Fail("400", "请输入验证码");
        String[] c = codes.get(phone);
        // A missing entry and an expired one give the same 401.
        if (c == null || Long.parseLong(c[1]) < now()) throw new Fail("401", "验证码已失效，请重新获取");
        if (!c[0].equals(code.trim())) throw new Fail("401", "验证码错误");
        codes.remove(phone);
        Map<String, Object> u = find(users, "mobile", phone);
        // An unknown phone is registered on its first successful login with an empty profile.
        if (u == null) users.add(u = m("id", nextUser++, "mobile", phone, "user_login", "", "sex", 0, "birthday", "", "avatar", "", "en_level", 0));
        return userOut(u, null);
    }

    /**
     * Unlike login, this never creates a user.
     */
    private Map<String, Object> user(String phone) {
        Map<String, Object> u = find(users, "mobile", phone);
        if (u == null) throw new Fail("404", "用户不存在");
        return u;
    }

    /** The user bean; profile fields from over (the trial data) when given. */
    private static Object userOut(Map<String, Object> u, Map<String, Object> over) {
        Map<String, Object> d = over == null ? u : over;
        return m("id", u.get("id"), "sex", num(d, "sex"), "birthday", str(d, "birthday"), "user_login", str(d, "user_login"),
                "mobile", u.get("mobile"), "avatar", str(u, "avatar"), "is_message_full", full(d), "en_level", num(d, "en_level"));
    }

    /**
     * Complete means a non-empty name, sex 1 or 2, a birthday and en_level 1 to 5. store accepts
     * sex 0 and en_level 0, but those still count as incomplete.
     */
    private static boolean full(Map<String, Object> d) {
        return !str(d, "user_login").isEmpty() && num(d, "sex") >= 1 && num(d, "sex") <= 2 && !str(d, "birthday").isEmpty()
                && num(d, "en_level") >= 1 && num(d, "en_level") <= 5;
    }

    /** Stores the profile fields sent, after checking them all. */
    private static void store(Map<String, Object> d, Map<String, String> p) {
        Map<String, Object> v = new HashMap<>();
        if (p.containsKey("sex")) v.put("sex", range(p, "sex", 0, 2));
        if (p.containsKey("en_level")) v.put("en_level", range(p, "en_level", 0, 5));
        if (p.containsKey("birthday") && date(p.get("birthday")) != null) v.put("birthday", p.get("birthday").trim());
        if (p.containsKey("user_login")) v.put("user_login", p.get("user_login").trim());
        if (p.containsKey("avatar") && d.containsKey("mobile")) v.put("avatar", p.get("avatar").trim());
        d.putAll(v);
    }

    /**
     * The first call copies the four profile fields as they are at that moment; later changes to
     * the user record do not reach the copy.
     */
    private Map<String, Object> trialOf(Map<String, Object> u) {
        return trial.computeIfAbsent(str(u, "mobile"), k -> pick(u, "user_login sex birthday en_level"));
    }

    /**
     * Needs a complete trial profile and allows one claim per phone, marked by the "order" key.
     * The free order is created paid, and its total is the audition's lesson count rather than the
     * course's.
     */
    private Object auditionOrder(Map<String, Object> u) {
        Map<String, Object> t = trialOf(u), a = map(seed, "audition");
        if (!full(t)) throw new Fail("400", "请先完善试听信息");
        if (t.containsKey("order")) throw new Fail("409", "已领取过试听课");
        Map<String, Object> o = newOrder(u, course(num(a, "course_id")), 1, "FREE", "0.00");
        o.put("paid", true);
        o.put("total", num(a, "lessons"));
        t.put("order", o.get("id"));
        return new Msg("领取成功");
    }

    /**
     * Finds the user by user_id rather than phone. The returned URL, such as avatar-3-1.png, is
     * not saved on the user; the avatar changes only when SaveUserInfo sends it.
     */
    private Object upload(Map<String, String> p, byte[] img) {
        Map<String, Object> u = find(users, "id", lng(p, "user_id"));
        if (u == null) throw new Fail("404", "用户不存在");
        if (img == null || img.length == 0) throw new Fail("400", "缺少图片 image");
        String name = "avatar-" + u.get("id") + "-" + nextFile++ + (sniff(img).endsWith("png") ? ".png" : ".jpg");
        files.put(name, img);
        return m("file_url", "{base}/files/" + name);
    }

    // ---------------------------------------------------------------- orders
    private Object sign(Map<String, String> p) {
        // student_id is required because lng throws when it is absent; cust_id is tried as a phone
        // number only when that id matches no user.
        Map<String, Object> u = find(users, "id", lng(p, "student_id"));
        if (u == null && p.get("cust_id") != null) u = find(users, "mobile", p.get("cust_id"));
        if (u == null) throw new Fail("404", "用户不存在");
        Map<String, Object> c = course(lng(p, "course_id"));
        if (!"ALIPAY".equals(p.get("pay_way"))) throw new Fail("400", "不支持的支付方式: " + p.get("pay_way"));
        // The quantity must be between 1 and 99; without one it is 1.
        long q = p.containsKey("quantity") ? range(p, "quantity", 1, 99) : 1;
        // A non-empty activity_price takes the place of price.
        String price = str(c, "activity_price").isEmpty() ? str(c, "price") : str(c, "activity_price");
        // For example, price "199" and quantity 2 give "398.00"; Locale.ROOT keeps the decimal
        // point a dot.
        String amount = String.format(Locale.ROOT, "%.2f", Double.parseDouble(price) * q);
        // The order starts unpaid. In this class only seed data and auditionOrder produce paid
        // orders, and book refuses unpaid ones.
        Map<String, Object> o = newOrder(u, c, q, "ALIPAY", amount);
        // The TreeMap sorts the parameters by key, and both strings below are built in that order.
        Map<String, Object> a = new TreeMap<>(m("app_id", str(seed, "alipay_app_id"), "charset", "utf-8", "format", "JSON",
                "method", "alipay.trade.app.pay", "notify_url", baseUrl() + "pay/notify", "sign_type", "RSA2", "version", "1.0",
                "timestamp", LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "biz_content", toJson(m("out_trade_no", o.get("orderNo"), "total_amount", amount, "subject", c.get("name"),
                        "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"))));
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : a.entrySet()) {
                // The plain string joins raw values with "&" for the digest. The encoded string
                // ends each pair with "&", so sign comes last.
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                enc.append(e.getKey()).append('=').append(URLEncoder.encode((String) e.getValue(), "UTF-8")).append('&');
            }
            // No merchant key exists here: a digest of the content takes the RSA2 signature's place.
            byte[] dig = MessageDigest.getInstance("SHA-256").digest(utf8(plain.toString()));
            enc.append("sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(dig), "UTF-8"));
        } catch (Exception e) { throw new IllegalStateException(e); }
        // order_id is sent as a string while orderNo keeps its own form.
        return m("order_id", String.valueOf(o.get("id")), "orderNo", o.get("orderNo"), "signStr", enc.toString(), "timestamp", now());
    }

    private Map<String, Object> newOrder(Map<String, Object> u, Map<String, Object> c, long q, String way, String amount) {
        long id = nextOrder++;
        // orderNo is "SJ", then today's date as eight digits, then the order id.
        Map<String, Object> o = m("id", id, "orderNo", "SJ" + LocalDate.now().toString().replace("-", "") + id, "user_id", u.get("id"),
                "course_id", c.get("id"), "quantity", q, "total", lessons(c).size() * q, "paid", false, "pay_way", way,
                "amount", amount, "created", now(), "schedules", new ArrayList<>());
        orders.add(o);
        return o;
    }

    /**
     * Finds the order by order_id alone; which user owns it is not checked.
     */
    private Map<String, Object> order(Map<String, String> p) {
        Map<String, Object> o = find(orders, "id", lng(p, "order_id"));
        if (o == null) throw new Fail("404", "订单不存在");
        return o;
    }

    private Object teachers(Map<String, String> p) {
        Map<String, Object> o = order(p);
        // weeks counts from 0 for Monday: a Wednesday (getValue 3) must come with weeks 2. An
        // empty weeks value skips the check.
        LocalDate d = date(req(p, "start_date"));
        String w = p.get("weeks");
        if (w != null && !w.isEmpty() && parse(w, "weeks") != d.getDayOfWeek().getValue() - 1) throw new Fail("400", "日期与星期不符");
        // For example, "19:30" gives 1170 minutes.
        int start = minutes(req(p, "time"));
        List<Object> l = new ArrayList<>();
        // The list is empty when the order has no lessons left to book or the slot is not in the
        // future; whether the order is paid is not checked here.
        if (left(o) > 0 && at(d, start).isAfter(LocalDateTime.now()))
            for (Map<String, Object> t : list(seed, "teachers"))
                if (available(t, d, start, dur(o))) {
                    Map<String, Object> tb = pick(t, "teacher_id avatar name teaching_avg nationality teaching_years birthday teaching_times");
                    tb.put("order_id", o.get("id"));
                    // LocalTime.MIN plus 1170 minutes prints as 19:30, so the slot reads
                    // "yyyy-MM-dd HH:mm".
                    l.add(m("date_time_slot", d + " " + LocalTime.MIN.plusMinutes(start), "teacher", tb));
                }
        return l;
    }

    private Object teacherInfo(Map<String, String> p) {
        // Called only for its 404 when the order does not exist.
        order(p);
        Map<String, Object> d = pick(teacher(lng(p, "teacher_id")),
                "name photo video teaching_avg birthday teaching_years nationality teaching_times self_intro");
        // The slot is normalised, for example from "/" separators, to "yyyy-MM-dd HH:mm".
        d.put("date_time_slot", slot(req(p, "date_time_slot")).toString().replace('T', ' '));
        return d;
    }

    private Object book(Map<String, String> p) {
        Map<String, Object> o = order(p), t = teacher(lng(p, "teacher_id"));
        LocalDateTime a = slot(req(p, "date_time_slot"));
        int start = a.getHour() * 60 + a.getMinute();
        if (!bool(o, "paid")) throw new Fail("402", "订单未支付");
        if (left(o) <= 0) throw new Fail("409", "该订单没有可预约的课时");
        if (!a.isAfter(LocalDateTime.now())) throw new Fail("400", "该时间已过");
        // free is checked before available so that a time outside the teacher's hours and a clash
        // with another class get different messages.
        if (!free(t, a.toLocalDate(), start, dur(o))) throw new Fail("409", "老师该时段不上课");
        if (!available(t, a.toLocalDate(), start, dur(o))) throw new Fail("409", "该时段已被预约");
        // Lessons are assigned in turn and start again after the last: with 12 lessons and 12
        // booked, the next booking is lesson 1 again. The max keeps a course with no lessons at
        // lesson 1.
        long n = list(o, "schedules").size() % Math.max(1, raw(course(num(o, "course_id")), "lessons").size()) + 1;
        list(o, "schedules").add(m("id", nextSchedule++, "order_id", o.get("id"), "lesson_id", num(o, "course_id") * 100 + n,
                "teacher_id", t.get("teacher_id"), "slot", a.toString().replace('T', ' ')));
        return new Msg("预约成功");
    }

    /** Inside one of the teacher's weekly free windows (weeks: 0 = Monday). */
    private static boolean free(Map<String, Object> t, LocalDate d, int start, long dur) {
        for (Map<String, Object> w : list(t, "free"))
            for (Object wd : raw(w, "weeks"))
                if (((Number) wd).intValue() == d.getDayOfWeek().getValue() - 1 && minutes(str(w, "from")) <= start
                        && start + dur <= minutes(str(w, "to"))) return true;
        return false;
    }

    /** Free by the week and not overlapping any class the teacher already has. */
    private boolean available(Map<String, Object> t, LocalDate d, int start, long dur) {
        if (!free(t, d, start, dur)) return false;
        LocalDateTime a = at(d, start), b = a.plusMinutes(dur);
        for (Map<String, Object> o : orders)
            for (Map<String, Object> sc : list(o, "schedules"))
                if (num(sc, "teacher_id") == num(t, "teacher_id") && at(sc).isBefore(b) && at(sc).plusMinutes(dur(o)).isAfter(a)) return false;
        return true;
    }

    /**
     * Courses without a duration count as one minute long.
     */
    private long dur(Map<String, Object> o) { return Math.max(1, num(course(num(o, "course_id")), "duration")); }

    /**
     * Lessons still to book: the order's total minus its booked schedules.
     */
    private long left(Map<String, Object> o) { return num(o, "total") - list(o, "schedules").size(); }

    /**
     * A class counts as finished once its end time is now or earlier.
     */
    private boolean finished(Map<String, Object> sc) {
        return !at(sc).plusMinutes(dur(find(orders, "id", num(sc, "order_id")))).isAfter(LocalDateTime.now());
    }

    // ---------------------------------------------------------------- schedule
    private Object unSchedule(Map<String, String> p) {
        Map<String, Object> u = user(req(p, "phone_no"));
        List<Object> rows = new ArrayList<>();
        // Walks the list backwards so that the newest orders come first, and only the user's paid
        // orders count.
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i), c;
            if (num(o, "user_id") != num(u, "id") || !bool(o, "paid")) continue;
            c = course(num(o, "course_id"));
            // For example, a total of 12 with 5 booked and 2 finished gives 7 unscheduled, 3 ready
            // and 2 finished.
            int fin = 0, n = list(o, "schedules").size();
            for (Map<String, Object> sc : list(o, "schedules")) if (finished(sc)) fin++;
            Map<String, Object> r = pick(o, "id course_id");
            r.putAll(m("course_name", c.get("name"), "level", num(c, "level"), "tv_poster", str(c, "tv_poster"), "mob_poster", str(c, "mob_poster"),
                    "total_lesson_num", o.get("total"), "un_schedule_lesson_num", left(o), "ready_lesson_num", n - fin,
                    "finished_lesson_num", fin, "timestamp", str(o, "created")));
            rows.add(r);
        }
        long size = p.containsKey("page_size") ? lng(p, "page_size") : 10;
        // Arguments are evaluated left to right, so page() checks page_size against 1 to 999
        // before the total_page division runs; a size of 0 ends in a 400 and never divides.
        // Twenty-three rows with size 10 give 3 pages.
        return m("count", rows.size(), "page_no", p.containsKey("page_no") ? lng(p, "page_no") : 1, "page_size", size,
                "course_list", page(rows, p), "total_page", (rows.size() + size - 1) / size, "timestamp", now());
    }

    private Object readyFinished(Map<String, String> p) {
        Map<String, Object> u = user(req(p, "phone_no"));
        String type = req(p, "type");
        if (!type.matches("ready|finished")) throw new Fail("400", "type 只能是 ready 或 finished");
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> o : orders)
            if (num(o, "user_id") == num(u, "id"))
                for (Map<String, Object> sc : list(o, "schedules")) if (finished(sc) == type.equals("finished")) hit.add(sc);
        // Upcoming classes come soonest first and finished ones latest first.
        hit.sort((a, b) -> type.equals("ready") ? at(a).compareTo(at(b)) : at(b).compareTo(at(a)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> sc : hit) {
            Map<String, Object> o = find(orders, "id", num(sc, "order_id")), c = course(num(o, "course_id")), t = teacher(num(sc, "teacher_id"));
            LocalDateTime a = at(sc);
            // For a 45-minute class at 19:30, duration is "19:30-20:15" and week runs 1 to 7 from
            // Monday.
            rows.add(m("id", sc.get("id"), "course_id", c.get("id"), "lesson_id", sc.get("lesson_id"), "course_name", c.get("name"),
                    "lesson_in_course", num(sc, "lesson_id") % 100, "date", a.toLocalDate().toString(), "week", String.valueOf(a.getDayOfWeek().getValue()),
                    "duration", a.toLocalTime() + "-" + a.plusMinutes(dur(o)).toLocalTime(), "mob_poster", str(c, "mob_poster"),
                    "teacher_avatar", t.get("avatar"), "teacher_name", t.get("name")));
        }
        return m("schedule_class_list", page(rows, p));
    }

    /**
     * Returns null when no order holds the schedule id.
     */
    private Map<String, Object> schedule(long id) {
        for (Map<String, Object> o : orders) { Map<String, Object> sc = find(list(o, "schedules"), "id", id); if (sc != null) return sc; }
        return null;
    }

    private Object classInfo(long id) {
        Map<String, Object> sc = schedule(id);
        if (sc == null) throw new Fail("404", "课程不存在");
        // A class that has not started yet still gets its room; only a finished one gets 410.
        if (finished(sc)) throw new Fail("410", "该课程已结束");
        Map<String, Object> u = find(users, "id", num(find(orders, "id", num(sc, "order_id")), "user_id"));
        // The port is sent as a string and the room id as "room" followed by the schedule id. The
        // nickname falls back to the mobile number when no name is set.
        return m("room_info", m("host", "127.0.0.1", "port", String.valueOf(getPort()), "room_id", "room" + id,
                "uid", str(u, "id"), "nickname", str(u, "user_login").isEmpty() ? str(u, "mobile") : str(u, "user_login")));
    }

    /** The app sends the lesson id under schedule_id here; both are looked up (their id ranges differ). */
    private Object record(long id) {
        // A schedule id is tried first. Failing that, the id is taken as a lesson id and the
        // latest finished class of that lesson is used.
        Map<String, Object> hit = schedule(id);
        if (hit == null)
            for (Map<String, Object> o : orders) for (Map<String, Object> sc : list(o, "schedules"))
                if (num(sc, "lesson_id") == id && finished(sc) && (hit == null || at(sc).isAfter(at(hit)))) hit = sc;
        // No match, or a class not yet over, gives a success envelope with this message and null
        // data.
        if (hit == null || !finished(hit)) return new Msg("该课时暂时没有回放");
        // A review_url on the schedule in the seed wins; otherwise the /replay/ page for the
        // schedule id is used.
        return m("review_url", hit.containsKey("review_url") ? str(hit, "review_url") : "{base}/replay/" + hit.get("id"));
    }

    // ---------------------------------------------------------------- helpers
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final int http; // API errors travel in the envelope with HTTP 200, as the app reads them
        Fail(String code, String msg) { this(code, msg, 200); }
        Fail(String code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    /** A success without data, with its message. */
    private static final class Msg { final String text; Msg(String t) { text = t; } }

    private Map<String, Object> course(long id) {
        Map<String, Object> c = find(list(seed, "courses"), "id", id);
        if (c == null) throw new Fail("404", "课程不存在");
        return c;
    }

    private Map<String, Object> teacher(long id) {
        Map<String, Object> t = find(list(seed, "teachers"), "teacher_id", id);
        if (t == null) throw new Fail("404", "老师不存在");
        return t;
    }

    private static LocalDateTime at(LocalDate d, int min) { return d.atStartOfDay().plusMinutes(min); }

    private static LocalDateTime at(Map<String, Object> sc) { return slot(str(sc, "slot")); }

    /** "yyyy-M-d H:mm" (also with / or . between date parts). */
    private static LocalDateTime slot(String s) {
        String[] a = s.trim().split("\\s+", 2);
        return at(date(a[0]), minutes(a.length > 1 ? a[1] : ""));
    }

    private static LocalDate date(String s) {
        // Eight digits in a row are split 4-2-2. Any parse error, or a value LocalDate.of rejects
        // such as month 13, becomes a 400.
        String t = s.trim().replace('/', '-').replace('.', '-');
        if (t.matches("\\d{8}")) t = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6);
        try {
            String[] a = t.split("-");
            return LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
        } catch (RuntimeException e) { throw new Fail("400", "日期格式不正确: " + s); }
    }

    private static int minutes(String s) {
        Matcher x = HM.matcher(s);
        if (!x.find() || Integer.parseInt(x.group(1)) > 23 || Integer.parseInt(x.group(2)) > 59) throw new Fail("400", "时间格式不正确: " + s);
        // For example, "9:05" gives 545, while "24:00" and "9:60" are rejected by the check above.
        return Integer.parseInt(x.group(1)) * 60 + Integer.parseInt(x.group(2));
    }

    private static List<Object> page(List<Object> rows, Map<String, String> p) {
        // page_no 3 with size 10 on 23 rows takes rows 20 to 22. A page past the end is empty, and
        // the copy leaves rows unchanged by later use.
        long no = p.containsKey("page_no") ? range(p, "page_no", 1, 99999) : 1, size = p.containsKey("page_size") ? range(p, "page_size", 1, 999) : 10;
        int from = (int) Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), from + size)));
    }

    /**
     * Blank counts as missing, and the value is returned trimmed.
     */
    private static String req(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail("400", "缺少参数 " + k);
        return v.trim();
    }

    private static long lng(Map<String, String> p, String k) { return parse(req(p, k), k); }

    private static long parse(String v, String k) {
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { throw new Fail("400", "参数 " + k + " 不是数字: " + v); }
    }

    private static long range(Map<String, String> p, String k, long lo, long hi) {
        long v = lng(p, k);
        if (v < lo || v > hi) throw new Fail("400", "参数 " + k + " 超出范围: " + v);
        return v;
    }

    private static long now() { return Instant.now().getEpochSecond(); } // the same clock as LocalDateTime.now()

    private static long maxId(List<Map<String, Object>> l) { long x = 0; for (Map<String, Object> e : l) x = Math.max(x, num(e, "id")); return x; }

    private static Map<String, Object> find(List<Map<String, Object>> l, String k, Object v) {
        // Long values match only Number entries, compared as longs; anything else, such as a phone
        // string, is compared with equals, so a mobile number stored in the seed as a number would
        // not match.
        for (Map<String, Object> e : l) if (v instanceof Long ? e.get(k) instanceof Number && num(e, k) == (Long) v : v.equals(e.get(k))) return e;
        return null;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Integers are widened to Long so that find and num see one numeric type for ids built
        // here and ids read from the seed.
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] instanceof Integer ? Long.valueOf((Integer) kv[i + 1]) : kv[i + 1]);
        return r;
    }

    /** A copy of the named entries of m. */
    private static Map<String, Object> pick(Map<String, Object> m, String keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys.split(" ")) r.put(k, m.get(k));
        return r;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        return (List<Map<String, Object>>) m.computeIfAbsent(k, x -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> raw(Map<String, Object> m, String k) { return m.get(k) == null ? new ArrayList<>() : (List<Object>) m.get(k); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String k) { return m.get(k) == null ? new HashMap<>() : (Map<String, Object>) m.get(k); }

    private static String str(Map<String, Object> m, String k) { Object v = m.get(k); return v == null ? "" : String.valueOf(v); }

    private static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        // Numbers and numeric strings are read as longs, and null or "" as 0; any other text
        // throws NumberFormatException, which handle turns into a 500.
        return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
    }

    /**
     * Only a Boolean true counts; the string "true" is false.
     */
    private static boolean bool(Map<String, Object> m, String k) { return Boolean.TRUE.equals(m.get(k)); }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private String base(String s) { return s.replace("{base}", "http://127.0.0.1:" + getPort()); }

    private static Map<String, Object> env(String code, String msg, Object data) {
        return m("code", code, "message", msg, "data", data, "timestamp", now());
    }

    private void json(HttpExchange ex, int status, Object o) throws IOException {
        // The replacement runs over the whole JSON text, so any seed string can carry "{base}".
        send(ex, status, "application/json; charset=utf-8", utf8(base(toJson(o))));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that there is no body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /**
     * A pair without "=" gets the value "", and a later duplicate replaces an earlier one.
     */
    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts go to p, file parts (those with a filename) to parts. */
    private static void multipart(byte[] b, String type, Map<String, String> p, Map<String, byte[]> parts) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) throw new Fail("400", "multipart 没有 boundary");
        byte[] sep = utf8("--" + bm.group(1));
        for (int at = indexOf(b, sep, 0), next; at >= 0; at = next) {
            // A part's headers start after the boundary and its CRLF and end at the first blank
            // line. A closing boundary has no such line before the next one (or there is no next
            // one), which ends the loop.
            int head = at + sep.length + 2, body = indexOf(b, utf8("\r\n\r\n"), head);
            next = indexOf(b, sep, head);
            if (next < 0 || body < 0 || body > next) break;
            String h = new String(b, head, body - head, StandardCharsets.UTF_8);
            // The value stops two bytes before the next boundary, dropping the CRLF in front of
            // it.
            byte[] v = Arrays.copyOfRange(b, body + 4, Math.max(body + 4, next - 2));
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            // nm.find(0) starts the search again from the beginning of the headers, so a text part
            // is read from the start.
            if (nm.find() && h.contains("filename=")) parts.put(nm.group(1), v);
            else if (nm.find(0)) p.put(nm.group(1), new String(v, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sniff(byte[] f) {
        // Only the first two bytes of the PNG and JPEG signatures are checked; anything else is
        // sent as octet-stream.
        if (f.length > 3 && (f[0] & 0xff) == 0x89 && f[1] == 'P') return "image/png";
        return f.length > 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 ? "image/jpeg" : "application/octet-stream";
    }

    /** A 96x96 PNG of one colour chosen by the path: the placeholder for every image of the seed. */
    private static byte[] png(String name) throws IOException {
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x9575CD};
        // The masked hash makes the index non-negative, so a given path always gets the same
        // colour.
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length], w = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            // Each of the 96 rows is one filter byte 0 followed by 96 RGB triples, 289 bytes in
            // all. Position k in a row (k at least 1) shifts by 16, 8 or 0 for channel (k - 1) %
            // 3, and write keeps the low byte.
            for (int i = 0; i < w * (1 + 3 * w); i++) z.write(i % (1 + 3 * w) == 0 ? 0 : rgb >> (16 - 8 * ((i % (1 + 3 * w) - 1) % 3)));
        }
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height are 4-byte big-endian values and 96 fits in the last byte; the rest are
        // bit depth 8 and colour type 2 (RGB), followed by three zero method bytes.
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] d) throws IOException {
        DataOutputStream out = new DataOutputStream(o);
        CRC32 crc = new CRC32();
        crc.update(utf8(type));
        crc.update(d);
        out.writeInt(d.length);
        out.write(utf8(type));
        out.write(d);
        // The PNG CRC covers the chunk type and data, but not the length.
        out.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- JSON
    static String toJson(Object o) { StringBuilder b = new StringBuilder(); write(b, o); return b.toString(); }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            b.append('"');
        } else if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // A comma goes before every entry except the first, which is found because the
                // last character is still the opening brace.
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                write(b.append(':'), e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            for (Object e : (Collection<?>) o) write(b.charAt(b.length() - 1) != '[' ? b.append(',') : b, e);
            b.append(']');
        } else b.append(o);
    }

    /** A minimal JSON reader: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                for (i++; next() != (c == '{' ? '}' : ']'); ) {
                    // A comma before an element or member is skipped; whitespace is skipped by
                    // next().
                    if (s.charAt(i) == ',') i++;
                    if (c == '[') { l.add(value()); continue; }
                    String k = (String) value();
                    // Skips whitespace up to the colon between key and value.
                    next();
                    i++; // ':'
                    m.put(k, value());
                }
                i++;
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char x = s.charAt(i);
                    if (x == '\\') {
                        x = s.charAt(++i);
                        if (x == 'u') { x = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                        else x = x == 'n' ? '\n' : x == 't' ? '\t' : x == 'r' ? '\r' : x == 'b' ? '\b' : x == 'f' ? '\f' : x;
                    }
                    b.append(x);
                }
                i++;
                return b.toString();
            }
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + st);
            // Only an optional minus and digits give a Long; "2.5" or "1e3" give a Double.
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        /**
         * At the end of the input charAt throws StringIndexOutOfBoundsException.
         */
        private char next() { while (Character.isWhitespace(s.charAt(i))) i++; return s.charAt(i); }
    }
}
