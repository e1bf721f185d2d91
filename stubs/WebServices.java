package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's web services (Constant's https://api.catalogue.example/), which can't be
 * had here: a small working replacement on the JDK's HTTP server, listening on 127.0.0.1. It
 * answers every web_services/ path that the app calls, form fields in and a JSON object out, with
 * its state in memory, and serves the catalogue's pictures (stubs/style.png for each pic_path of
 * stubs/catalogue.tsv). Its SMS gateway is a stand-in too: it prints each message and keeps the
 * last one per number.
 *
 * Run alone: java stubs/WebServices.java [port], from the project's root (port 8080 by default).
 */
public class WebServices {

    private static final String OK = "success";

    private final HttpServer server;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private final List<Map<String, String>> catalogue = new ArrayList<>();
    private final List<Map<String, String>> salesmen = new ArrayList<>();
    private final List<Map<String, String>> distributors = new ArrayList<>();
    private final List<Map<String, String>> dsrs = new ArrayList<>();
    /** retailer orders, taken by salesmen and sent to a distributor */
    private final List<Map<String, String>> retailerOrders = new ArrayList<>();
    private final List<Map<String, String>> retailerLines = new ArrayList<>();
    /** distributors' purchase orders */
    private final List<Map<String, String>> purchaseOrders = new ArrayList<>();
    private final List<Map<String, String>> purchaseLines = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>();

    public static void main(String[] args) throws IOException {
        WebServices ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web services on http://127.0.0.1:" + ws.port()
                + "/ (run the app with -Dcatalogue.api=http://127.0.0.1:" + ws.port() + "/)");
    }

    /** Starts on 127.0.0.1 at the given port, 0 for any free one. */
    public static WebServices start(int port) throws IOException {
        return new WebServices(port, Paths.get("stubs"));
    }

    private WebServices(int port, Path dir) throws IOException {
        this.dir = dir;
        List<String> rows = Files.readAllLines(dir.resolve("catalogue.tsv"), StandardCharsets.UTF_8);
        String[] keys = rows.get(0).split("\t");
        for (String row : rows.subList(1, rows.size())) {
            String[] values = row.split("\t");
            Map<String, String> style = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) style.put(keys[i], values[i]);
            catalogue.add(style);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS sent to a contact number, or null. */
    public synchronized String lastSms(String contact) {
        return sms.get(contact);
    }

    /** What the company's admin does: blocks an account (status "2"). */
    public synchronized void block(boolean distributor, String id) {
        find(distributor ? distributors : salesmen, "id", id).put("status", "2");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json";
            int code = 200;
            if (path.startsWith("/web_services/")) {
                Map<String, String> form = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), form);
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
                body = json(answer(path.substring("/web_services/".length()), form)).getBytes(StandardCharsets.UTF_8);
            } else if (picture(path.substring(1))) {
                body = Files.readAllBytes(dir.resolve("style.png"));
                type = "image/png";
            } else {
                body = "{}".getBytes(StandardCharsets.UTF_8);
                code = 404;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized boolean picture(String path) {
        return find(catalogue, "pic_path", path) != null;
    }

    private synchronized Map<String, Object> answer(String service, Map<String, String> f) {
        switch (service) {
            case "reg.php":
                return register(salesmen, f, "f_name", "l_name", "contact", "email_id", "bday", "designation", "area", "reporting", "device");
            case "d_reg.php":
                return register(distributors, f, "f_name", "contact", "email_id", "bday", "firm", "area", "authorise", "executive");
            case "login.php": {
                Map<String, String> s = login(salesmen, f);
                return s == null ? fail("wrong user name or password")
                        : ok("id", s.get("id"), "fname", s.get("f_name"), "mob", s.get("contact"), "dist_name", s.get("reporting"));
            }
            case "dlogin.php": {
                Map<String, String> d = login(distributors, f);
                return d == null ? fail("wrong user name or password")
                        : ok("fname", d.get("f_name"), "contact", d.get("contact"), "d_id", d.get("id"));
            }
            case "Salesman/logout.php":
                return logout(find(salesmen, "id", f.get("salesman_id")));
            case "Distributor/d_logout.php":
                return logout(find(distributors, "id", f.get("distributor_id")));
            case "Salesman/check_login.php":
                return check(find(salesmen, "id", f.get("salesman_id")));
            case "Distributor/check_dlogin.php":
                return check(find(distributors, "id", f.get("distributor_id")));
            case "cat.php":
                return ok("result", catalogue);
            case "distributor_list.php": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> d : distributors) rows.add(row("name", d.get("f_name"), "dist_id", d.get("id")));
                return ok("result", rows);
            }
            case "dsr.php": {
                if (find(salesmen, "id", f.get("id")) == null) return fail("unknown salesman");
                if (missing(f, "party", "person", "date", "area", "contact")) return fail("missing fields");
                dsrs.add(row("salesman_id", f.get("id"), "party_name", f.get("party"), "person_name", f.get("person"), "date", f.get("date"),
                        "area_name", f.get("area"), "contact_no", f.get("contact"), "order", value(f, "order"), "remark", value(f, "remark")));
                return ok();
            }
            case "dsr_details.php": {
                if (find(salesmen, "id", f.get("device")) == null) return fail("unknown salesman");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> d : dsrs) {
                    if (d.get("salesman_id").equals(f.get("device"))) {
                        Map<String, String> r = new LinkedHashMap<>(d);
                        r.remove("salesman_id");
                        rows.add(r);
                    }
                }
                return ok("result", rows);
            }
            case "Salesman/order_salesman.php": {
                if (find(salesmen, "id", f.get("salesman_id")) == null) return fail("unknown salesman");
                if (find(distributors, "id", f.get("distributor")) == null) return fail("unknown distributor");
                if (missing(f, "r_date", "r_name", "r_contact", "r_area", "r_cpname")) return fail("missing fields");
                String id = id();
                retailerOrders.add(row("id", id, "order_no", "SO-" + id, "salesman_id", f.get("salesman_id"), "distributor", f.get("distributor"),
                        "r_date", f.get("r_date"), "r_name", f.get("r_name"), "r_contact", f.get("r_contact"), "r_area", f.get("r_area"),
                        "r_cpname", f.get("r_cpname"), "gst", value(f, "gst"), "status", "0", "discount", "0"));
                return ok("id", id);
            }
            case "Salesman/order_salesman2.php": {
                Map<String, String> order = salesmanOrder(f);
                if (order == null || !order.get("status").equals("0")) return fail("no open order");
                Map<String, Object> refused = checkLine(f);
                if (refused != null) return refused;
                addLine(retailerLines, "r_id", order.get("id"), f);
                return ok();
            }
            case "Salesman/order_update_salesman.php": {
                Map<String, String> order = salesmanOrder(f);
                if (order == null || !order.get("status").equals("0")) return fail("no open order");
                Map<String, String> line = line(retailerLines, "r_id", order.get("id"), f.get("style_id"), f.get("size"));
                return setQuantity(line, "no_prod", f.get("no_of_product"), 1, Integer.MAX_VALUE);
            }
            case "Salesman/order_priview_salesman.php":
            case "Salesman/order_single_detail_salesman.php": {
                if (find(retailerOrders, "id", f.get("retailer_id")) == null) return fail("unknown order");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> l : lines(retailerLines, "r_id", f.get("retailer_id"))) {
                    rows.add(row("id", l.get("id"), "r_id", l.get("r_id"), "style_id", l.get("style_id"), "style_name", l.get("style_name"),
                            "size", l.get("size"), "no_prod", l.get("no_prod"), "price", l.get("price"), "mrp", l.get("price"),
                            "no_prod_d", l.get("no_prod_d"), "total_price", String.valueOf(total(l))));
                }
                return ok("result", rows);
            }
            case "Salesman/updatestate_salesman_order.php": {
                Map<String, String> order = find(retailerOrders, "id", f.get("retailer_id"));
                return move(order, "0", f.get("status"), "3");
            }
            case "Salesman/view_order.php": {
                if (find(salesmen, "id", f.get("salesman_id")) == null) return fail("unknown salesman");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : retailerOrders) {
                    if (o.get("salesman_id").equals(f.get("salesman_id"))) {
                        rows.add(row("order_no", o.get("order_no"), "company_name", o.get("r_cpname"), "person_name", o.get("r_name"),
                                "status", o.get("status"), "r_id", o.get("id")));
                    }
                }
                return ok("result", rows);
            }
            case "Salesman/remove_order_salesman.php": {
                Map<String, String> order = salesmanOrder(f);
                if (order == null || !order.get("status").equals("0")) return fail("no open order");
                return remove(retailerOrders, order, retailerLines, "r_id");
            }
            case "Distributor/order_distributor.php": {
                if (find(distributors, "id", f.get("distributor_id")) == null) return fail("unknown distributor");
                Map<String, String> order = f.containsKey("order_id") ? purchaseOrder(f.get("order_id"), f) : null;
                if (f.containsKey("order_id") && order == null) return fail("no open order");
                Map<String, Object> refused = checkLine(f);
                if (refused != null) return refused;
                if (order == null) {
                    String id = id();
                    order = row("id", id, "order_no", "PO-" + id, "distributor_id", f.get("distributor_id"), "status", "0",
                            "date", LocalDate.now().toString());
                    purchaseOrders.add(order);
                }
                addLine(purchaseLines, "or_id", order.get("id"), f);
                return ok("id", order.get("id"));
            }
            case "Distributor/order_update_distributor.php": {
                Map<String, String> order = purchaseOrder(f.get("or_id"), f);
                if (order == null) return fail("no open order");
                Map<String, String> line = find(lines(purchaseLines, "or_id", order.get("id")), "id", f.get("order_id"));
                return setQuantity(line, "no_prod", f.get("no_of_product"), 1, Integer.MAX_VALUE);
            }
            case "Distributor/order_priview_distributor.php": {
                if (find(purchaseOrders, "id", f.get("order_id")) == null) return fail("unknown order");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> l : lines(purchaseLines, "or_id", f.get("order_id"))) {
                    rows.add(row("id", l.get("id"), "or_id", l.get("or_id"), "style_id", l.get("style_id"), "style_name", l.get("style_name"),
                            "size", l.get("size"), "no_prod", l.get("no_prod"), "price", l.get("price"), "total_price", String.valueOf(total(l))));
                }
                return ok("result", rows);
            }
            case "Distributor/update_state.php":
                return move(find(purchaseOrders, "id", f.get("order_id")), "0", f.get("status"), "3");
            case "Distributor/remove_order_distributor.php": {
                Map<String, String> order = find(purchaseOrders, "id", f.get("order_id"));
                if (order == null || !order.get("status").equals("0")) return fail("no open order");
                return remove(purchaseOrders, order, purchaseLines, "or_id");
            }
            case "Distributor/distributor_purchase_order.php": {
                if (find(distributors, "id", f.get("distributor_id")) == null) return fail("unknown distributor");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : purchaseOrders) {
                    if (o.get("distributor_id").equals(f.get("distributor_id"))) {
                        rows.add(row("id", o.get("id"), "order_no", o.get("order_no"), "status", o.get("status"), "date", o.get("date")));
                    }
                }
                return ok("result", rows);
            }
            case "Distributor/distributor_salesman_order.php": {
                if (find(distributors, "id", f.get("distributor_id")) == null) return fail("unknown distributor");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : retailerOrders) {
                    if (o.get("distributor").equals(f.get("distributor_id")) && !o.get("status").equals("0")) {
                        rows.add(row("id", o.get("id"), "order_no", o.get("order_no"), "salesman_id", o.get("salesman_id"),
                                "total", String.valueOf(orderTotal(o) - Integer.parseInt(o.get("discount"))), "r_cpname", o.get("r_cpname"),
                                "status", o.get("status"), "date", o.get("r_date")));
                    }
                }
                return ok("result", rows);
            }
            case "Distributor/accept_salesman_order.php": {
                Map<String, String> order = salesmanOrder(f);
                if (order == null || !order.get("status").equals("3")) return fail("no pending order");
                Map<String, String> line = line(retailerLines, "r_id", order.get("id"), f.get("style_id"), f.get("size"));
                if (line == null) return fail("no such line");
                Map<String, Object> answer = setQuantity(line, "no_prod_d", f.get("no_prod_d"), 0, Integer.parseInt(line.get("no_prod")));
                if (answer.get("success").equals(OK)) line.put("accepted", "1");
                return answer;
            }
            case "Distributor/decline_salesman_order.php":
                return move(find(retailerOrders, "id", f.get("order_id")), "3", f.get("status"), "2");
            case "Distributor/update_salesman_state.php":
                return move(salesmanOrder(f), "3", f.get("status"), "1");
            case "Distributor/discount_salesman_order.php": {
                Map<String, String> order = find(retailerOrders, "id", f.get("retailer_id"));
                if (order == null || !order.get("status").equals("1")) return fail("no accepted order");
                return setQuantity(order, "discount", f.get("discount"), 0, orderTotal(order));
            }
            default:
                return fail("unknown service " + service);
        }
    }

    // ---- accounts

    private Map<String, Object> register(List<Map<String, String>> table, Map<String, String> f, String... fields) {
        if (missing(f, "f_name", "contact")) return fail("missing fields");
        if (find(table, "contact", f.get("contact")) != null) return fail("contact No. already registered");
        Map<String, String> account = row("id", id(), "status", "1", "l_status", "0");
        for (String field : fields) account.put(field, value(f, field));
        String password = String.format("%06d", random.nextInt(1000000));
        account.put("password", password);
        table.add(account);
        String message = "Your password is " + password;
        sms.put(f.get("contact"), message);
        System.out.println("SMS to " + f.get("contact") + ": " + message);
        return ok();
    }

    private Map<String, String> login(List<Map<String, String>> table, Map<String, String> f) {
        Map<String, String> account = find(table, "contact", f.get("user_name"));
        if (account == null || !account.get("password").equals(f.get("password")) || account.get("status").equals("2")) return null;
        account.put("l_status", "1");
        return account;
    }

    private Map<String, Object> logout(Map<String, String> account) {
        if (account == null) return fail("unknown account");
        account.put("l_status", "0");
        return ok();
    }

    private Map<String, Object> check(Map<String, String> account) {
        if (account == null) return fail("unknown account");
        return ok("id", account.get("id"), "status", account.get("status"), "l_status", account.get("l_status"));
    }

    // ---- orders

    /** The retailer order of retailer_id, when it belongs to salesman_id. */
    private Map<String, String> salesmanOrder(Map<String, String> f) {
        Map<String, String> order = find(retailerOrders, "id", f.get("retailer_id"));
        return order != null && order.get("salesman_id").equals(f.get("salesman_id")) ? order : null;
    }

    /** The open purchase order of that id, when it belongs to distributor_id. */
    private Map<String, String> purchaseOrder(String id, Map<String, String> f) {
        Map<String, String> order = find(purchaseOrders, "id", id);
        boolean mine = order != null && order.get("distributor_id").equals(f.get("distributor_id"));
        return mine && order.get("status").equals("0") ? order : null;
    }

    /** Refuses a style, size or quantity that the catalogue does not hold; null when all are right. */
    private Map<String, Object> checkLine(Map<String, String> f) {
        Map<String, String> style = find(catalogue, "cat_id", f.get("style_id"));
        if (style == null || !Arrays.asList(style.get("size").split(",")).contains(f.get("size"))) return fail("no such style or size");
        return quantity(f.get("no_of_product"), 1, Integer.MAX_VALUE) == null ? fail("quantity must be a whole number above 0") : null;
    }

    /** Adds the quantity to the order's line of that style and size, or opens the line; checkLine passed. */
    private void addLine(List<Map<String, String>> lines, String orderKey, String orderId, Map<String, String> f) {
        int quantity = Integer.parseInt(f.get("no_of_product"));
        Map<String, String> line = line(lines, orderKey, orderId, f.get("style_id"), f.get("size"));
        if (line == null) {
            Map<String, String> style = find(catalogue, "cat_id", f.get("style_id"));
            lines.add(row("id", id(), orderKey, orderId, "style_id", f.get("style_id"), "style_name", style.get("style_name"),
                    "size", f.get("size"), "no_prod", String.valueOf(quantity), "no_prod_d", "0", "price", style.get("mrp")));
        } else {
            line.put("no_prod", String.valueOf(Integer.parseInt(line.get("no_prod")) + quantity));
        }
    }

    private Map<String, Object> setQuantity(Map<String, String> row, String key, String value, int min, int max) {
        if (row == null) return fail("no such line");
        Integer quantity = quantity(value, min, max);
        if (quantity == null) return fail(key + " must be a whole number from " + min + " to " + max);
        row.put(key, String.valueOf(quantity));
        return ok();
    }

    /** Moves an order from one status to the next; any other move is refused. */
    private Map<String, Object> move(Map<String, String> order, String from, String status, String to) {
        if (order == null || !order.get("status").equals(from) || !to.equals(status)) return fail("the order can't take that status");
        order.put("status", to);
        return ok();
    }

    private Map<String, Object> remove(List<Map<String, String>> orders, Map<String, String> order,
                                       List<Map<String, String>> lines, String orderKey) {
        orders.remove(order);
        lines.removeAll(lines(lines, orderKey, order.get("id")));
        return ok();
    }

    /** Price times the quantity: the accepted one once the distributor has accepted the line. */
    private static int total(Map<String, String> line) {
        String quantity = "1".equals(line.get("accepted")) ? line.get("no_prod_d") : line.get("no_prod");
        return Integer.parseInt(line.get("price")) * Integer.parseInt(quantity);
    }

    private int orderTotal(Map<String, String> order) {
        int sum = 0;
        for (Map<String, String> l : lines(retailerLines, "r_id", order.get("id"))) sum += total(l);
        return sum;
    }

    private static Map<String, String> line(List<Map<String, String>> lines, String orderKey, String orderId, String styleId, String size) {
        for (Map<String, String> l : lines(lines, orderKey, orderId)) {
            if (l.get("style_id").equals(styleId) && l.get("size").equals(size)) return l;
        }
        return null;
    }

    private static List<Map<String, String>> lines(List<Map<String, String>> lines, String orderKey, String orderId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> l : lines) if (l.get(orderKey).equals(orderId)) found.add(l);
        return found;
    }

    // ---- helpers

    private static Integer quantity(String value, int min, int max) {
        if (value == null || !value.matches("\\d{1,9}")) return null;
        int n = Integer.parseInt(value);
        return n < min || n > max ? null : n;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        for (Map<String, String> row : table) if (row.get(key).equals(value)) return row;
        return null;
    }

    private static boolean missing(Map<String, String> f, String... keys) {
        for (String key : keys) if (value(f, key).trim().isEmpty()) return true;
        return false;
    }

    private static String value(Map<String, String> f, String key) {
        return f.containsKey(key) ? f.get(key) : "";
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        return row;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", OK);
        for (int i = 0; i < kv.length; i += 2) answer.put((String) kv[i], kv[i + 1]);
        return answer;
    }

    private static Map<String, Object> fail(String reason) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "error: " + reason);
        return answer;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String json(Object value) {
        StringBuilder s = new StringBuilder();
        if (value instanceof Map) {
            s.append('{');
            for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> e = it.next();
                s.append(json(e.getKey())).append(':').append(json(e.getValue())).append(it.hasNext() ? "," : "");
            }
            return s.append('}').toString();
        }
        if (value instanceof List) {
            s.append('[');
            for (Iterator<?> it = ((List<?>) value).iterator(); it.hasNext(); ) s.append(json(it.next())).append(it.hasNext() ? "," : "");
            return s.append(']').toString();
        }
        s.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') s.append('\\').append(c);
            else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
            else s.append(c);
        }
        return s.append('"').toString();
    }
}
