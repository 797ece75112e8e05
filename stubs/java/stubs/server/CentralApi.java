/*
 * Part of the stand-in for the shop's servers: the central API (users and sessions, stores,
 * reports, products per store, e-tickets, device registration). Envelope {code, msg, data}.
 */
package stubs.server;

import static stubs.server.Reply.map;
import static stubs.server.Request.trim;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.server.ShopData.Articulo;
import stubs.server.ShopData.ETicket;
import stubs.server.ShopData.Membership;
import stubs.server.ShopData.Order;
import stubs.server.ShopData.Store;
import stubs.server.ShopData.StoreDated;
import stubs.server.ShopData.User;

final class CentralApi {
    static final int TOKEN_INVALID = 1002;
    static final int NO_PERMISSION = 1003;
    static final int NO_STORE = 1004;
    static final int STORE_DOWN = 1006;
    static final List<String> ALL_STORE_PERMS = List.of("reports", "products");
    private static final Pattern STORE_PATH = Pattern.compile("/stores/(-?\\d+)/(.+)");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Users' times are this machine's local time; a store's are in its own zone. */
    private static final ZoneId LOCAL = ZoneId.systemDefault();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX");

    private record MailedCode(String code, LocalDateTime expires) {
    }

    private final ShopData data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, MailedCode> codes = new HashMap<>();
    private final Map<String, String> lastMailed = new HashMap<>();
    private final Map<Integer, Map<String, String>> devices = new HashMap<>();

    CentralApi(ShopData data) {
        this.data = data;
    }

    String lastMailedCode(String email) {
        return lastMailed.get(lower(email));
    }

    List<String> deviceTokens(String username) {
        return findUser(u -> u.username.equals(username))
                .map(u -> List.copyOf(devices.getOrDefault(u.id, Map.of()).keySet())).orElse(List.of());
    }

    Reply handle(Request r) {
        switch (r.method + " " + r.path) {
            case "POST /send_verify_code":
                return sendCode(r, "register");
            case "POST /send_reset_verify_code":
                return sendCode(r, "reset");
            case "POST /register":
                return register(r);
            case "POST /auth":
                return auth(r);
            case "POST /reset_password":
                return resetPassword(r);
            case "GET /public/stores":
                return publicStores(r);
            case "GET /user_info":
                return userInfo(caller(r, true));
            case "GET /stores/visible":
                return Reply.ok(visibleStores(caller(r, false)).stream().map(CentralApi::userStore).toList());
            case "GET /electronic/statistics": {
                Store s = store(caller(r, false), r.intParam("storeId"));
                LocalDate today = LocalDate.now(s.zone);
                List<ETicket> t = inRange(data.etickets, s, today, today, null);
                List<ETicket> y = inRange(data.etickets, s, today.minusDays(1), today.minusDays(1), null);
                return Reply.ok(map("electronic_today_order_num", t.size(),
                        "electronic_today_turnover", sum(t, e -> e.total),
                        "electronic_yesterday_order_num", y.size(),
                        "electronic_yesterday_turnover", sum(y, e -> e.total)));
            }
            case "GET /electronic/tickets": {
                Store s = store(caller(r, false), r.intParam("storeId"));
                List<ETicket> tickets = inRange(data.etickets, s, date(r, "startDate"), date(r, "endDate"), null)
                        .stream().sorted(Comparator.comparing((ETicket e) -> e.at).reversed()).toList();
                return Reply.ok(map("total_orders", tickets.size(), "total_amount", sum(tickets, e -> e.total),
                        "list", tickets.stream().map(e -> map("num_serie", e.serie,
                                "fecha_expedicion", e.at.format(STAMP), "importe_total", e.total,
                                "nombre_destinatario", e.to)).toList()));
            }
            case "POST /api/device/register":
                return registerDevice(r);
            default:
                Matcher m = STORE_PATH.matcher(r.path);
                if (r.method.equals("GET") && m.matches()) {
                    return storeCall(r, Integer.parseInt(m.group(1)), m.group(2));
                }
                return Reply.json(404, map("code", 404, "msg", "not found: " + r.path));
        }
    }

    // ── users and sessions ─────────────────────────────────────────────────

    private Reply sendCode(Request r, String purpose) {
        String email = lower(r.param("email"));
        if (!email.contains("@")) {
            return Reply.central(400, "邮箱格式不正确", null);
        }
        boolean known = findUser(u -> u.email.equalsIgnoreCase(email)).isPresent();
        if (purpose.equals("register") == known) {
            return Reply.central(400, known ? "该邮箱已注册" : "该邮箱未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + email, new MailedCode(code, LocalDateTime.now().plusMinutes(10)));
        lastMailed.put(email, code);
        System.out.println("MAIL to " + email + ": " + purpose + " verification code " + code);
        return Reply.ok("验证码已发送");
    }

    /** Checks and uses up the code mailed to email for purpose; false when wrong or expired. */
    private boolean useCode(String purpose, String email, String code) {
        MailedCode mailed = codes.get(purpose + ":" + email);
        if (mailed == null || !mailed.code().equals(code) || mailed.expires().isBefore(LocalDateTime.now())) {
            return false;
        }
        codes.remove(purpose + ":" + email);
        return true;
    }

    private Reply register(Request r) {
        String username = trim(r.field("username"));
        String password = trim(r.field("password")).isEmpty() ? "" : r.field("password");
        String email = lower(r.field("email"));
        String role = trim(r.field("role"));
        List<Integer> storeIds = new ArrayList<>();
        JsonElement ids = r.json.get("store_ids");
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(id -> storeIds.add(id.getAsInt()));
        }
        String problem = username.isEmpty() || password.isEmpty() || !email.contains("@") ? "用户名、密码和邮箱不能为空"
                : !role.equals("user") && !role.equals("manager") ? "无效的用户类型: " + role
                : role.equals("user") && storeIds.isEmpty() ? "请选择至少一个店铺"
                : storeIds.stream().anyMatch(id -> data.store(id) == null) ? "店铺不存在: " + storeIds
                : findUser(u -> u.username.equalsIgnoreCase(username)).isPresent() ? "用户名已存在"
                : findUser(u -> u.email.equalsIgnoreCase(email)).isPresent() ? "该邮箱已注册"
                : !useCode("register", email, trim(r.field("verify_code"))) ? "验证码错误或已过期" : null;
        if (problem != null) {
            return Reply.central(400, problem, null);
        }
        User user = new User();
        user.id = data.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        user.username = username;
        user.password = password;
        user.email = email;
        user.role = role;
        user.master = r.intField("master_id");
        user.created = LocalDateTime.now().withNano(0);
        storeIds.forEach(id -> user.stores.add(new Membership(id, ALL_STORE_PERMS)));
        data.users.add(user);
        return Reply.ok(Map.of("user_id", user.id));
    }

    private Reply auth(Request r) {
        String username = trim(r.field("username"));
        User user = findUser(u -> u.username.equals(username)).orElse(null);
        if (user == null) {
            return Reply.central(400, "用户名不存在", null);
        }
        if (!user.password.equals(r.field("password"))) {
            return Reply.central(400, "密码错误", null);
        }
        // A disabled user is answered with status 0: the app reads it and keeps nothing.
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        user.lastLogin = LocalDateTime.now().withNano(0);
        return Reply.ok(Map.of("token", map("id", user.id, "username", user.username, "token", token,
                "role", user.role, "status", user.status, "permissions", rolePermissions(user),
                "store_permissions", storePermissions(user))));
    }

    private Reply resetPassword(Request r) {
        String email = lower(r.field("email"));
        String password = r.field("new_password");
        User user = findUser(u -> u.email.equalsIgnoreCase(email)).orElse(null);
        String problem = user == null ? "该邮箱未注册"
                : password == null || password.isEmpty() ? "新密码不能为空"
                : !useCode("reset", email, trim(r.field("verify_code"))) ? "验证码错误或已过期" : null;
        if (problem != null) {
            return Reply.central(400, problem, null);
        }
        user.password = password;
        user.updated = LocalDateTime.now().withNano(0);
        return Reply.ok("密码重置成功");
    }

    private Reply userInfo(User u) {
        Map<String, Object> user = map("id", u.id, "user_id", u.id, "username", u.username, "email", u.email,
                "role", u.role, "status", u.status, "admin", u.role.equals("admin"), "super_admin", false,
                "master_id", u.master, "permissions", rolePermissions(u), "created_at", iso(u.created, LOCAL),
                "updated_at", iso(u.updated != null ? u.updated : u.created, LOCAL),
                "last_login", iso(u.lastLogin, LOCAL), "last_login_at", iso(u.lastLogin, LOCAL));
        return Reply.ok(map("user", user, "permissions", rolePermissions(u), "roles", List.of(u.role),
                "store_permissions", storePermissions(u), "menus", List.of()));
    }

    private Reply publicStores(Request r) {
        int page = Math.max(1, orDefault(r.intParam("page"), 1));
        int size = Math.min(200, Math.max(1, orDefault(r.intParam("page_size"), 50)));
        String name = lower(r.param("name"));
        List<Store> found = data.stores.stream().filter(s -> s.name.toLowerCase(Locale.ROOT).contains(name)).toList();
        return Reply.ok(map("list", found.stream().skip((long) (page - 1) * size).limit(size)
                .map(s -> map("id", s.id, "name", s.name, "software_type", s.software)).toList(),
                "total", found.size()));
    }

    private Reply registerDevice(Request r) {
        User user = caller(r, false);
        String fcmToken = trim(r.field("fcm_token"));
        if (fcmToken.isEmpty()) {
            return Reply.central(400, "fcm_token 不能为空", null);
        }
        String platform = r.field("platform") == null ? "android" : r.field("platform");
        // A device token belongs to one user: it moves when another user logs in on the device.
        devices.values().forEach(tokens -> tokens.remove(fcmToken));
        devices.computeIfAbsent(user.id, id -> new LinkedHashMap<>()).put(fcmToken, platform);
        return Reply.ok(map("user_id", user.id, "platform", platform, "fcm_token", fcmToken));
    }

    /** The user of the request's token: 1002 when unknown, 1003 when disabled (unless allowed). */
    private User caller(Request r, boolean allowDisabled) {
        Integer id = r.token() == null ? null : sessions.get(r.token());
        User user = id == null ? null : findUser(u -> u.id == id).orElse(null);
        if (user == null) {
            throw new Reply.Fail(Reply.central(TOKEN_INVALID, "登录已过期，请重新登录", null));
        }
        if (user.status == 0 && !allowDisabled) {
            throw new Reply.Fail(Reply.central(NO_PERMISSION, "账号已被禁用，请联系管理员", null));
        }
        return user;
    }

    private static List<String> rolePermissions(User user) {
        return switch (user.role) {
            case "admin" -> List.of("user:manage", "store:manage");
            case "manager" -> List.of("store:manage");
            default -> List.of();
        };
    }

    private List<Map<String, Object>> storePermissions(User user) {
        return visibleStores(user).stream().map(s -> map("store_id", s.id, "store_name", s.name,
                "role", user.role, "permissions", perms(user, s))).toList();
    }

    // ── stores ─────────────────────────────────────────────────────────────

    private List<Store> visibleStores(User user) {
        return data.stores.stream().filter(s -> sees(user, s)).toList();
    }

    private static boolean sees(User user, Store store) {
        return switch (user.role) {
            case "admin" -> true;
            case "manager" -> store.owner == user.id;
            default -> user.stores.stream().anyMatch(m -> m.id == store.id);
        };
    }

    private static List<String> perms(User user, Store store) {
        return !user.role.equals("user") ? ALL_STORE_PERMS : user.stores.stream()
                .filter(m -> m.id == store.id).findFirst().map(m -> m.perms).orElse(List.of());
    }

    /** The store asked for: 1004 when it does not exist, 1003 when the user may not see it. */
    private Store store(User user, Integer id) {
        Store store = id == null ? null : data.store(id);
        if (store == null) {
            throw new Reply.Fail(Reply.central(NO_STORE, "店铺不存在", null));
        }
        if (!sees(user, store)) {
            throw new Reply.Fail(Reply.central(NO_PERMISSION, "无权限查看该店铺", null));
        }
        return store;
    }

    private static Map<String, Object> userStore(Store s) {
        return map("id", s.id, "owner_id", s.owner, "name", s.name, "address", s.address,
                "location", s.location, "phone", s.phone, "created_at", iso(s.created, s.zone),
                "updated_at", iso(s.created, s.zone), "is_online", s.online, "ticket_mode", s.ticketMode);
    }

    /** GET /stores/{id}/...: the store POS's data; HTTP 502 with 1006 while its service is down. */
    private Reply storeCall(Request r, int id, String what) {
        User user = caller(r, false);
        Store s = store(user, id);
        if (what.equals("datasources")) {
            return Reply.ok(map("names", List.of(s.software), "default", s.software, "timezone", s.timezone));
        }
        if (!s.online) {
            return Reply.json(502, map("code", STORE_DOWN, "msg", "店铺服务暂时不可用", "data", null));
        }
        if (what.equals("statistics")) {
            LocalDate today = LocalDate.now(s.zone);
            List<Order> t = inRange(data.orders, s, today, today, null);
            List<Order> y = inRange(data.orders, s, today.minusDays(1), today.minusDays(1), null);
            return Reply.ok(map("today_order_num", t.size(), "today_turnover", sum(t, Order::total),
                    "yesterday_order_num", y.size(), "yesterday_turnover", sum(y, Order::total)));
        }
        if (what.equals("products")) {
            return product(user, s, trim(r.param("code")));
        }
        if (what.equals("employees")) {
            return Reply.ok(map("list", s.employees.stream()
                    .map(e -> map("empleadoID", e.id, "nombre", e.name)).toList()));
        }
        LocalDate from = date(r, "start_date");
        LocalDate to = date(r, "end_date");
        Integer operator = r.intParam("operator_id");
        switch (what) {
            case "orders/statistics": {
                List<Order> orders = inRange(data.orders, s, from, to, operator);
                Map<String, Double> byMethod = new TreeMap<>();
                orders.forEach(o -> o.payments.forEach((k, v) -> byMethod.merge(k, v, Double::sum)));
                byMethod.replaceAll((k, v) -> money(v));
                return Reply.ok(map("order_num", orders.size(), "turnover", sum(orders, Order::total),
                        "payment_amount", byMethod));
            }
            case "expenses/statistics": {
                Map<String, Double> byName = new TreeMap<>();
                inRange(data.expenses, s, from, to, operator).forEach(e -> byName.merge(e.name, e.amount, Double::sum));
                byName.replaceAll((k, v) -> money(v));
                return Reply.ok(byName);
            }
            case "refunds":
                return Reply.ok(inRange(data.refunds, s, from, to, operator).stream()
                        .collect(Collectors.groupingBy(f -> f.method, TreeMap::new, Collectors.toList()))
                        .entrySet().stream().map(e -> map("FormaDePago", e.getKey(),
                                "Total", sum(e.getValue(), f -> f.total), "count", e.getValue().size())).toList());
            case "refunds/detail": {
                String method = trim(r.param("forma_de_pago"));
                return Reply.ok(inRange(data.refunds, s, from, to, operator).stream()
                        .filter(f -> f.method.equals(method))
                        .map(f -> map("forma_de_pago", f.method, "total", f.total, "ticket_no", f.ticket,
                                "documento_no", f.document, "operador_id", f.operator,
                                "operador_name", s.employees.stream().filter(e -> e.id == f.operator)
                                        .map(e -> e.name).findFirst().orElse(""),
                                "fecha_entrada", f.at.format(STAMP))).toList());
            }
            default:
                return Reply.json(404, map("code", 404, "msg", "not found: " + r.path));
        }
    }

    /** A product of the store's catalogue (with that store's stock) by articulo id or barcode. */
    private Reply product(User user, Store s, String code) {
        if (!perms(user, s).contains("products")) {
            return Reply.central(NO_PERMISSION, "无权限查看该店铺商品", null);
        }
        Articulo a = data.articulos.stream().filter(x -> s.stock.containsKey(x.id))
                .filter(x -> x.id.equalsIgnoreCase(code) || x.barcode.equals(code)).findFirst().orElse(null);
        if (a == null) {
            return Reply.central(200, "商品不存在", null);
        }
        return Reply.ok(map("ArticuloID", a.id, "CodigoBarra", a.barcode, "NombreES", a.es, "NombreCN", a.cn,
                "PrecioDetalle", decimals(a.price), "PrecioCoste", decimals(a.cost),
                "PrecioMayor", decimals(a.wholesale), "Descuento", String.valueOf(a.discount),
                "StockDa", String.valueOf(s.stock.get(a.id)), "UnidadNombre", a.unit,
                "SitioEnAlmacen", a.place, "ClaseID", a.clase, "EmpresaID", a.supplier));
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** Items of the store dated within [from, to] in store time, of one operator when given. */
    private static <T extends StoreDated> List<T> inRange(List<T> items, Store s, LocalDate from, LocalDate to,
                                                           Integer operator) {
        return items.stream()
                .filter(i -> i.store == s.id && !i.at.toLocalDate().isBefore(from) && !i.at.toLocalDate().isAfter(to))
                .filter(i -> operator == null || i.operator == operator)
                .toList();
    }

    private static <T> double sum(List<T> items, ToDoubleFunction<T> amount) {
        return money(items.stream().mapToDouble(amount).sum());
    }

    private static LocalDate date(Request r, String name) {
        try {
            return LocalDate.parse(trim(r.param(name)));
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(Reply.central(400, name + " 须为 yyyy-MM-dd", null));
        }
    }

    private Optional<User> findUser(Predicate<User> test) {
        return data.users.stream().filter(test).findFirst();
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String decimals(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A full timestamp with fraction and offset, as "2026-12-17T11:11:09.000000+01:00". */
    private static String iso(LocalDateTime time, ZoneId zone) {
        return time == null ? null : time.atZone(zone).format(ISO);
    }

    private static int orDefault(Integer value, int fallback) {
        return value == null ? fallback : value;
    }

    private static String lower(String s) {
        return trim(s).toLowerCase(Locale.ROOT);
    }
}
