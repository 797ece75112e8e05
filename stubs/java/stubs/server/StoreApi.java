/*
 * Part of the stand-in for the shop's servers: a store's local API (articulos, classes,
 * suppliers, add/update) and its advanced API (stock, shortage, images, summaries, supplier-sheet
 * import), plus the sample supplier sheet. Envelope {code: "200", msg, message, data}.
 */
package stubs.server;

import static stubs.server.Reply.map;
import static stubs.server.Request.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

import stubs.server.ShopData.Articulo;
import stubs.server.ShopData.Clase;
import stubs.server.ShopData.Movement;

final class StoreApi {
    static final String SHEET_PATH = "/sheets/sample.csv";
    private static final String IMAGE_PATH = "/articulo/image/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ShopData data;
    private final Object lock;

    StoreApi(ShopData data, Object lock) {
        this.data = data;
        this.lock = lock;
        for (Articulo a : data.articulos) {
            a.image = a.noImage ? null : Base64.getEncoder().encodeToString(png(a.id));
        }
    }

    static boolean owns(String path) {
        return path.equals("/get_articulo") || path.startsWith("/articulo/") || path.startsWith("/stock/")
                || path.startsWith("/sheets/");
    }

    Reply handle(Request r) {
        String route = r.method + " " + r.path;
        // The sheet's URL may be on this very server, so the fetch must not hold the lock.
        if (route.equals("POST /articulo/import/byUrl")) {
            return importByUrl(r);
        }
        synchronized (lock) {
            return handleLocked(r, route);
        }
    }

    private Reply handleLocked(Request r, String route) {
        switch (route) {
            case "GET /get_articulo":
                return getArticulo(r.param("code"));
            case "POST /articulo/getClass":
                return Reply.store("200", "success", data.classes.stream().map(c -> map(
                        "claseid", String.valueOf(c.id), "nombreES", c.es, "nombreCN", c.cn)).toList());
            case "POST /articulo/proveedor":
                return Reply.store("200", "success", data.suppliers.stream().map(s -> map(
                        "empresaID", String.valueOf(s.id), "nombreES", s.name)).toList());
            case "POST /articulo/add":
                return add(r);
            case "POST /articulo/update":
                return update(r);
            case "POST /articulo/import/upload":
                return upload(r.json);
            case "GET /stock/getArticuloStockDetail": {
                Articulo a = find(trim(r.param("articuloId")));
                return a == null ? Reply.store("404", "商品不存在", null) : Reply.store("200", "success", shortageItem(a));
            }
            case "POST /stock/getSupplierShortageStock":
                return shortage(r);
            case "POST /articulo/inboundSummary":
                return summary(r, data.inbound, "InStock", "finalStorageTime");
            case "POST /articulo/sellsSummary":
                return summary(r, data.sales, "Sells", "finalSellsTime");
            case "GET " + SHEET_PATH:
                return new Reply(200, "text/csv; charset=utf-8",
                        (String.join("\n", data.sheet) + "\n").getBytes(StandardCharsets.UTF_8));
            default:
                if (route.startsWith("GET " + IMAGE_PATH)) {
                    return image(r.path.substring(IMAGE_PATH.length()));
                }
                return Reply.json(404, map("code", "404", "msg", "not found: " + r.path,
                        "message", "not found: " + r.path));
        }
    }

    // ── local API ──────────────────────────────────────────────────────────

    private Reply getArticulo(String code) {
        Articulo a = find(trim(code));
        return Reply.json(200, a != null
                ? map("success", true, "code", "200", "msg", "success", "data", articuloData(a), "error", null)
                : map("success", false, "code", "404", "msg", "未找到商品数据", "data", null,
                        "error", "未找到商品: " + trim(code)));
    }

    private Reply add(Request r) {
        String id = trim(r.field("articuloid"));
        if (id.isEmpty() || trim(r.field("nombrees")).isEmpty()) {
            return Reply.store("400", "articuloid 和 nombrees 不能为空", null);
        }
        if (byId(id) != null) {
            return Reply.store("500", "Duplicate entry '" + id + "' for key 'PRIMARY'", null);
        }
        Articulo a = new Articulo();
        a.id = id;
        a.clase = data.classes.get(0).id;
        a.supplier = data.suppliers.get(0).id;
        apply(a, r);
        data.articulos.add(a);
        return Reply.store("200", "success", articuloData(a));
    }

    private Reply update(Request r) {
        Articulo a = byId(trim(r.field("articuloid")));
        if (a == null) {
            return Reply.store("404", "商品不存在: " + trim(r.field("articuloid")), null);
        }
        apply(a, r);
        return Reply.store("200", "success", articuloData(a));
    }

    /** Copies the fields of an add/update body onto a; absent fields keep their value. */
    private void apply(Articulo a, Request r) {
        String barcode = r.field("codigobarra");
        String es = r.field("nombrees");
        String cn = r.field("nombrecn");
        Double cost = number(r.field("preciocoste"));
        Double price = number(r.field("preciodetalle"));
        Double wholesale = number(r.field("preciomayor"));
        Double stock = number(r.field("stockda"));
        Double discount = number(r.field("descuento"));
        Integer clase = intOf(r.field("claseid", "classid"));
        Integer supplier = intOf(r.field("empresaid", "proveedordd", "proveedorid"));
        if (clase != null && data.clase(clase) == null) {
            throw new Reply.Fail(Reply.store("400", "类别不存在: " + clase, null));
        }
        if (supplier != null && data.supplier(supplier) == null) {
            throw new Reply.Fail(Reply.store("400", "供应商不存在: " + supplier, null));
        }
        a.barcode = barcode != null ? barcode.trim() : a.barcode;
        a.es = es != null ? es.trim() : a.es;
        a.cn = cn != null ? cn.trim() : a.cn;
        a.cost = cost != null ? cost : a.cost;
        a.price = price != null ? price : a.price;
        a.wholesale = wholesale != null ? wholesale : a.wholesale;
        a.stock = stock != null ? (int) Math.round(stock) : a.stock;
        a.discount = discount != null ? (int) Math.round(discount) : a.discount;
        a.clase = clase != null ? clase : a.clase;
        a.supplier = supplier != null ? supplier : a.supplier;
        String tax = trim(r.field("tax", "Tax"));
        if (!tax.isEmpty()) {
            a.tax = tax.endsWith("%") ? tax : tax + "%";
        }
        String image = r.field("dibujo", "foto");
        if (image != null && !image.isBlank()) {
            a.image = image.replaceAll("\\s", "");
        }
    }

    // ── advanced API ───────────────────────────────────────────────────────

    private Reply shortage(Request r) {
        String supplier = trim(r.field("empresaID"));
        int min = orDefault(intOf(r.field("min")), 0);
        int page = Math.max(1, orDefault(intOf(r.field("page")), 1));
        int size = Math.min(100, Math.max(1, orDefault(intOf(r.field("pageSize")), 10)));
        List<Articulo> low = data.articulos.stream()
                .filter(a -> String.valueOf(a.supplier).equals(supplier) && a.stock <= min)
                .sorted(Comparator.comparing(a -> a.id)).toList();
        List<Map<String, Object>> list = low.stream().skip((long) (page - 1) * size).limit(size)
                .map(this::shortageItem).toList();
        return Reply.store("200", "success", map("list", list, "total", low.size()));
    }

    /** Quantities moved per articulo matching val (id or barcode): today, this week/month/quarter, last, all. */
    private Reply summary(Request r, List<Movement> moves, String kind, String lastTimeKey) {
        String val = trim(r.param("val"));
        List<Articulo> matches = data.articulos.stream()
                .filter(a -> a.id.equalsIgnoreCase(val) || (!val.isEmpty() && a.barcode.equals(val))).toList();
        LocalDate today = LocalDate.now();
        LocalDate week = today.with(DayOfWeek.MONDAY);
        LocalDate month = today.withDayOfMonth(1);
        LocalDate quarter = month.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Articulo a : matches) {
            List<Movement> mine = moves.stream().filter(m -> m.articulo.equals(a.id))
                    .sorted(Comparator.comparing(m -> m.at)).toList();
            Movement last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
            list.add(map("articuloID", a.id,
                    "dailyQuantity" + kind, since(mine, today),
                    "weeklyQuantity" + kind, since(mine, week),
                    "monthlyQuantity" + kind, since(mine, month),
                    "quarterlyQuantity" + kind, since(mine, quarter),
                    "finalQuantity" + kind, last == null ? 0.0 : last.qty,
                    lastTimeKey, last == null ? "" : last.at.format(STAMP),
                    "totalQuantity" + kind, since(mine, LocalDate.MIN)));
        }
        return matches.isEmpty() ? Reply.store("404", "商品不存在", list) : Reply.store("200", "success", list);
    }

    private static double since(List<Movement> moves, LocalDate from) {
        return moves.stream().filter(m -> !m.at.toLocalDate().isBefore(from)).mapToDouble(m -> m.qty).sum();
    }

    private Reply image(String id) {
        Articulo a = find(id);
        if (a == null) {
            return Reply.store("404", "商品不存在", null);
        }
        if (a.image == null) {
            return Reply.store("404", "该商品没有图片", null);
        }
        return Reply.store("200", "success", map("articulo_id", a.id, "image_base64", a.image));
    }

    // ── supplier-sheet import ──────────────────────────────────────────────

    private Reply importByUrl(Request r) {
        String url = trim(r.param("url"));
        String text;
        try {
            text = new String(fetch(url), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return Reply.store("500", "无法读取表格: " + e.getMessage(), null);
        }
        return Reply.store("200", "success", parseSheet(text));
    }

    /**
     * Rows of a supplier sheet: a header line naming the columns codigo, barras, nombre, nombre_cn,
     * nombre_es, cantidad, precio and pvp_sugerido (in any order), separated by ';'.
     */
    private static List<Map<String, Object>> parseSheet(String text) {
        List<String> lines = text.lines().map(String::strip).filter(l -> !l.isEmpty()).toList();
        List<String> header = lines.isEmpty() ? List.of() : Arrays.stream(lines.get(0).split(";", -1))
                .map(h -> h.trim().toLowerCase(Locale.ROOT)).toList();
        if (!header.containsAll(List.of("codigo", "barras", "cantidad", "precio"))) {
            throw new Reply.Fail(Reply.store("400", "不是供应商表格: 缺少 codigo、barras、cantidad 或 precio 列", null));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(";", -1);
            Map<String, String> cell = new HashMap<>();
            for (int i = 0; i < header.size(); i++) {
                cell.put(header.get(i), i < cells.length ? cells[i].trim() : "");
            }
            Double unitPrice = number(cell.get("precio"));
            Double quantity = number(cell.get("cantidad"));
            Double suggested = number(cell.get("pvp_sugerido"));
            rows.add(map("id", cell.get("codigo"),
                    "barCode", cell.get("barras"),
                    "name", cell.getOrDefault("nombre", ""),
                    "nombreCN", cell.getOrDefault("nombre_cn", ""),
                    "nombreES", cell.getOrDefault("nombre_es", ""),
                    "quantity", quantity == null ? "0" : cell.get("cantidad").replace(',', '.'),
                    "price", unitPrice == null ? "0" : cell.get("precio").replace(',', '.'),
                    "icon", "",
                    "suggestedSalePrice", suggested == null ? BigDecimal.ONE.negate() : BigDecimal.valueOf(suggested)));
        }
        return rows;
    }

    private Reply upload(JsonObject body) {
        JsonArray items = body.has("items") && body.get("items").isJsonArray()
                ? body.getAsJsonArray("items") : new JsonArray();
        int proType = orDefault(intOf(Request.text(body, "proType")), 2);
        boolean onlyPrice = bool(body, "isOnlyUpdatePrice", "onlyUpdatePrice");
        boolean syncAll = bool(body, "syncAllProductInfo", "isSyncAllProductInfo");
        Integer supplierId = intOf(Request.text(body, "empresaID", "empresaId"));
        if (supplierId == null || data.supplier(supplierId) == null) {
            return Reply.store("400", "供应商不存在: " + supplierId, null);
        }
        if (items.isEmpty()) {
            return Reply.store("400", "没有要导入的商品", null);
        }
        for (JsonElement e : items) {
            Integer clase = intOf(Request.text(e.getAsJsonObject(), "claseid", "claseId"));
            if ((clase == null && !onlyPrice) || (clase != null && data.clase(clase) == null)) {
                return Reply.store("400", "类别不存在: " + clase, null);
            }
        }
        int inserted = 0;
        int updated = 0;
        int skipped = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String code = trim(Request.text(it, "userCode", "id"));
            String barcode = trim(Request.text(it, "barcode", "barCode"));
            String name = trim(Request.text(it, "name"));
            String es = trim(Request.text(it, "nombreES"));
            String cn = trim(Request.text(it, "nombreCN"));
            Integer clase = intOf(Request.text(it, "claseid", "claseId"));
            Double cost = number(Request.text(it, "unitPrice", "price"));
            Double sale = number(Request.text(it, "salePrice"));
            Double suggested = number(Request.text(it, "suggestedSalePrice"));
            if ((sale == null || sale < 0) && suggested != null && suggested >= 0) {
                sale = suggested;
            }
            Double quantity = number(Request.text(it, "quantity"));
            Articulo byCode = code.isEmpty() ? null : byId(code);
            Articulo byBarcode = barcode.isEmpty() ? null : data.articulos.stream()
                    .filter(a -> a.barcode.equals(barcode)).findFirst().orElse(null);
            Articulo a = switch (proType) {
                case 0 -> byCode;
                case 1 -> byBarcode;
                default -> byCode != null ? byCode : byBarcode;
            };
            if (a == null) {
                String id = proType != 1 && !code.isEmpty() ? code : barcode;
                if (onlyPrice || id.isEmpty() || byId(id) != null) {
                    skipped++;
                    continue;
                }
                a = new Articulo();
                a.id = id;
                a.barcode = barcode;
                a.es = es.isEmpty() ? name : es;
                a.cn = cn.isEmpty() ? name : cn;
                a.clase = clase;
                a.supplier = supplierId;
                data.articulos.add(a);
                inserted++;
            } else {
                updated++;
                if (syncAll) {
                    a.barcode = barcode.isEmpty() ? a.barcode : barcode;
                    a.es = es.isEmpty() ? a.es : es;
                    a.cn = cn.isEmpty() ? a.cn : cn;
                    a.clase = clase == null ? a.clase : clase;
                    a.supplier = supplierId;
                }
            }
            a.cost = cost != null ? cost : a.cost;
            a.price = sale != null && sale >= 0 ? sale : a.price;
            if (!onlyPrice && quantity != null && quantity != 0) {
                a.stock += (int) Math.round(quantity);
                Movement m = new Movement();
                m.articulo = a.id;
                m.qty = quantity;
                m.at = LocalDateTime.now().withNano(0);
                data.inbound.add(m);
            }
        }
        String what = onlyPrice ? "更新" : "入库";
        return Reply.store("200", String.format("%s完成: 新增 %d, 更新 %d, 跳过 %d", what, inserted, updated, skipped),
                map("inserted", inserted, "updated", updated, "skipped", skipped));
    }

    /** GETs a sheet or picture; only from this machine, as the stand-in has no business elsewhere. */
    private static byte[] fetch(String url) throws IOException {
        URI uri = URI.create(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            throw new IOException("不是 http(s) 地址: " + url);
        }
        if (uri.getHost() == null || !InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
            throw new IOException("只能读取本机上的地址: " + url);
        }
        HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
        c.setConnectTimeout(5_000);
        c.setReadTimeout(10_000);
        try {
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            c.disconnect();
        }
    }

    // ── helpers ────────────────────────────────────────────────────────────

    private Articulo byId(String id) {
        return data.articulos.stream().filter(a -> a.id.equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    /** By articulo id, else by barcode. */
    private Articulo find(String code) {
        Articulo a = byId(code);
        return a != null || code.isEmpty() ? a
                : data.articulos.stream().filter(x -> x.barcode.equals(code)).findFirst().orElse(null);
    }

    private Map<String, Object> articuloData(Articulo a) {
        return map("ArticuloID", a.id, "CodigoBarra", a.barcode, "NombreES", a.es, "NombreCN", a.cn,
                "PrecioDetalle", CentralApi.decimals(a.price), "PrecioMayor", CentralApi.decimals(a.wholesale),
                "PrecioCoste", CentralApi.decimals(a.cost), "ClaseID", a.clase,
                "EmpresaID", String.valueOf(a.supplier), "Descuento", a.discount,
                "StockDa", String.valueOf(a.stock), "tax", a.tax);
    }

    private Map<String, Object> shortageItem(Articulo a) {
        Clase c = data.clase(a.clase);
        return map("articuloID", a.id, "empresaID", a.supplier, "codigoBarra", a.barcode,
                "nombreES", a.es, "nombreCN", a.cn, "precioDetalle", a.price, "precioCoste", a.cost,
                "descuento", (double) a.discount, "sitioEnAlmacen", a.place, "stock", a.stock,
                "claseNomberES", c == null ? "" : c.es, "claseNomberCN", c == null ? "" : c.cn,
                "dibujo", a.image == null ? "" : a.image);
    }

    /** A small picture made here (a disc on a plain ground, coloured from seed), as PNG bytes. */
    static byte[] png(String seed) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        int h = seed.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.3f, 0.95f));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.getHSBColor(((h >>> 8) & 0xff) / 255f, 0.7f, 0.7f));
        g.fillOval(12, 12, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A number written with '.' or ',' (and maybe '%'); null when blank; 400 when not a number. */
    private static Double number(String text) {
        String t = trim(text).replace(',', '.').replace("%", "");
        if (t.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            throw new Reply.Fail(Reply.store("400", "不是数字: " + text, null));
        }
    }

    private static Integer intOf(String text) {
        Double d = number(text);
        return d == null ? null : (int) Math.round(d);
    }

    private static boolean bool(JsonObject o, String... keys) {
        return Boolean.parseBoolean(Request.text(o, keys));
    }

    private static int orDefault(Integer value, int fallback) {
        return value == null ? fallback : value;
    }
}
