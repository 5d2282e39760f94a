/*
 * Stand-in for the app's backend, which can't be had: both the current version's Retrofit API
 * (Constants.baseUrl) and the older RemoteServices form POSTs. A small JDK HttpServer with Gson that
 * keeps accounts, balances, history, stores and purchase codes in memory, starting from
 * stubserver/data.json. Endpoints answer under /api/<name> and /api/<name>/; images under /images/.
 * Point the app at it with -Dgostore.api.url=http://localhost:PORT/api/
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    static class Currency { String name, sign; }

    static class Category { int id; String name; List<Category> industries; }

    static class Store {
        int id; String name, email, tel, fax, website, address1, address2, city, postcode, country;
        double lat, lng; float discount;
        String description, opening_hours, approach, industry1, industry2, industry3, status;
        List<String> colors = new ArrayList<>();
    }

    static class Entry {
        long amount, credit; String percentage = "";
        String currency_name, currency_code, currency_sign, store_name, transaction_desc, transaction_type;
        long time;
    }

    static class Account {
        int user_id; String email, pin, auth_code;
        String firstname = "", lastname = "", title = "", tel = "", address1 = "", city = "", state = "",
                postcode = "", country_code = "", birthday = "", gender = "", status = "active";
        String card_number, qr_code, invite_code, currency = "HUF", gcm_token;
        long balance, remaining_credit; boolean employee;
        int ad_interval = 168; List<String> industries = new ArrayList<>();
        List<Entry> history = new ArrayList<>();
        transient Set<String> tokens = new HashSet<>();
        transient byte[] image;

        String name() { return (lastname + " " + firstname).trim(); }
    }

    static class PurchaseCode { String code, action, currency; int store_id; long amount; }

    static class Data {
        int app_version;
        long min_transfer; Map<String, Currency> currencies; List<String> cities; List<Category> industries;
        List<Store> stores; List<Account> accounts; List<PurchaseCode> purchase_codes;
    }

    private static final Set<String> PUBLIC = Set.of("customerregister", "customerlogin", "customerforgottenpassword");
    /** POSTs check auth_code + user_id; the GETs of getcitieslist and getindustrieslist are open. */
    private static final Set<String> AUTHENTICATED = Set.of("getcitieslist", "getindustrieslist", "getstorelist",
            "getcustomerdetails", "editcustomerdetails", "saveCustomerImage", "editcustomerpin", "getcustomercardnumber",
            "getcustomerbalance", "getcustomerbalancehistory", "customerisemployee", "customertransfermoney",
            "customeraccepttransfermoney", "acceptcustomertransaction", "getcustomerindustries",
            "setcustomerindustries", "gcmregister");
    private static final String[] DETAIL_KEYS = {"email", "firstname", "lastname", "title", "tel", "address1",
            "city", "state", "postcode", "country_code", "birthday", "gender"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Data data;
    private String lastForgottenPassword;

    private StubServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8), Data.class);
        for (Account a : data.accounts) {
            if (a.auth_code != null) a.tokens.add(a.auth_code);
            for (Entry e : a.history) setCurrency(a, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private static StubServer shared;

    /** One server per JVM on a free port, with gostore.api.url pointed at it (for tests and the app host). */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("gostore.api.url", shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend running: -Dgostore.api.url=" + s.url());
    }

    public int port() { return server.getAddress().getPort(); }

    /** Base address for -Dgostore.api.url, e.g. http://localhost:8080/api/ */
    public String url() { return "http://localhost:" + port() + "/api/"; }

    public void stop() { server.stop(0); }

    /** While set, every /api/ call fails with 503, as in a network outage. */
    public volatile boolean down;

    public synchronized long balance(String email) { return account(email).balance; }

    public synchronized String pin(String email) { return account(email).pin; }

    public synchronized String gcmToken(String email) { return account(email).gcm_token; }

    public synchronized byte[] profileImage(String email) { return account(email).image; }

    /** Email of the account named by the last accepted customerforgottenpassword call. */
    public synchronized String lastForgottenPassword() { return lastForgottenPassword; }

    private Account account(String email) {
        Account a = byEmail(email);
        if (a == null) throw new IllegalArgumentException("no account " + email);
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host != null ? host : "localhost:" + port()) + "/";
            if (path.startsWith("/images/")) {
                byte[] image;
                synchronized (this) { image = image(path.substring(8)); }
                send(ex, image == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
                return;
            }
            if (down && path.startsWith("/api/")) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("/api/app.android")) {
                send(ex, 200, "text/plain", String.valueOf(data.app_version).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.startsWith("/api/") ? path.substring(5) : "";
            if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> f = new HashMap<>();
            if (post) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    f.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
            Object reply;
            synchronized (this) { reply = call(name, post, f, root); }
            if (reply instanceof Integer) send(ex, (Integer) reply, "text/plain", null);
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            if (ex.getResponseCode() < 0) send(ex, 500, "text/plain", null);
        } finally {
            ex.close();
        }
    }

    private Object call(String name, boolean post, Map<String, String> f, String root) {
        boolean open = PUBLIC.contains(name);
        if (!open && !AUTHENTICATED.contains(name)) return 404;
        if (!post && !name.equals("getcitieslist") && !name.equals("getindustrieslist")) return 405;
        if (name.equals("customerregister")) return register(f);
        if (name.equals("customerlogin")) return login(f);
        if (open) return forgottenPassword(f);
        Account a = null;
        if (post) {
            a = byId(f.get("user_id"));
            if (a == null || !a.tokens.contains(f.get("auth_code"))) return error("login_required");
        }
        switch (name) {
            case "getcitieslist": return ok("cities", data.cities);
            case "getindustrieslist": return ok("industries", data.industries);
            case "getstorelist": return stores(f, root);
            case "getcustomerdetails": return details(a, root);
            case "editcustomerdetails": return editDetails(a, f);
            case "saveCustomerImage": return saveImage(a, f);
            case "editcustomerpin": return editPin(a, f);
            case "getcustomercardnumber": return ok("card_number", a.card_number, "qr_code", a.qr_code);
            case "getcustomerbalance":
                Currency c = data.currencies.get(a.currency);
                return ok("balance", a.balance, "remaining_credit", a.remaining_credit, "currency_name", c.name,
                        "currency_code", a.currency, "currency_sign", c.sign);
            case "getcustomerbalancehistory":
                return a.history.isEmpty() ? error("no_entry") : ok("balance_history", a.history);
            case "customerisemployee": return a.employee ? ok() : error("no_results");
            case "customertransfermoney": return transfer(a, f, false);
            case "customeraccepttransfermoney": return transfer(a, f, true);
            case "acceptcustomertransaction": return purchase(a, f);
            case "getcustomerindustries": return ok("ad_interval", a.ad_interval, "industries", a.industries);
            case "setcustomerindustries": return setIndustries(a, f);
            default:
                if (blank(f.get("token"))) return error("missing_data");
                a.gcm_token = f.get("token");
                return ok();
        }
    }

    private Object register(Map<String, String> f) {
        String email = f.get("email"), pin = f.get("pin"), invite = f.get("invit_code");
        if (blank(email) || blank(pin)) return error("missing_data");
        email = email.trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("wrong_email");
        if (byEmail(email) != null) return error("used_email");
        if (!pin.matches("\\d{4,8}")) return error("incorrect_length");
        if (!blank(invite) && data.accounts.stream().noneMatch(x -> invite.trim().equals(x.invite_code)))
            return error("wrong_invit_code");
        Account a = new Account();
        a.user_id = data.accounts.stream().mapToInt(x -> x.user_id).max().orElse(1000) + 1;
        a.email = email;
        a.pin = pin;
        if (f.get("firstname") != null) a.firstname = f.get("firstname");
        if (f.get("lastname") != null) a.lastname = f.get("lastname");
        a.card_number = String.format("6001%012d", a.user_id);
        a.qr_code = a.card_number;
        do a.invite_code = String.valueOf(100000 + random.nextInt(900000));
        while (data.accounts.stream().anyMatch(x -> x.invite_code.equals(a.invite_code)));
        data.accounts.add(a);
        return session(a);
    }

    private Object login(Map<String, String> f) {
        if (blank(f.get("email")) || blank(f.get("pin"))) return error("missing_data");
        Account a = byEmail(f.get("email"));
        if (a == null) return error("wrong_email");
        if (!a.pin.equals(f.get("pin"))) return error("wrong_pin");
        return session(a);
    }

    private Object session(Account a) {
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        a.tokens.add(token);
        return ok("user_id", a.user_id, "auth_code", token, "name", a.name());
    }

    private Object forgottenPassword(Map<String, String> f) {
        Account a;
        if (!blank(f.get("email"))) {
            a = byEmail(f.get("email"));
            if (a == null) return error("wrong_email");
        } else if (!blank(f.get("card_number"))) {
            a = byCard(f.get("card_number"));
            if (a == null) return error("wrong_data");
        } else return error("missing_data");
        lastForgottenPassword = a.email;
        return ok();
    }

    private Object details(Account a, String root) {
        JsonObject o = gson.toJsonTree(ok()).getAsJsonObject();
        for (String k : DETAIL_KEYS) o.addProperty(k, field(a, k));
        o.addProperty("profile_image", a.image == null ? "" : root + "images/profile/" + a.user_id + ".jpg");
        o.addProperty("status", a.status);
        return o;
    }

    private Object editDetails(Account a, Map<String, String> f) {
        if (blank(f.get("pin")) || f.containsKey("email") && blank(f.get("email"))) return error("missing_data");
        if (!a.pin.equals(f.get("pin"))) return error("wrong_pin");
        String email = f.get("email");
        if (email != null) {
            email = email.trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("wrong_email");
            Account other = byEmail(email);
            if (other != null && other != a) return error("used_email");
            f.put("email", email);
        }
        try {
            for (String k : DETAIL_KEYS)
                if (f.containsKey(k)) Account.class.getDeclaredField(k).set(a, f.get(k));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return ok();
    }

    private Object saveImage(Account a, Map<String, String> f) {
        String img = f.get("img");
        if (blank(img)) return error("missing_data");
        int i = img.indexOf(";base64,");
        if (!img.startsWith("data:image/") || i < 0) return error("wrong_data");
        try {
            a.image = Base64.getMimeDecoder().decode(img.substring(i + 8));
        } catch (IllegalArgumentException e) {
            return error("wrong_data");
        }
        return ok();
    }

    private Object editPin(Account a, Map<String, String> f) {
        String pin = f.get("pin"), newPin = f.get("new_pin");
        if (blank(pin) || blank(newPin)) return error("missing_data");
        if (!a.pin.equals(pin)) return error("wrong_pin");
        if (!newPin.matches("\\d{4,8}")) return error("incorrect_length");
        a.pin = newPin;
        return ok();
    }

    private Object transfer(Account a, Map<String, String> f, boolean execute) {
        String amountText = f.get("amount"), destination = f.get("destination_account"), pin = f.get("pin");
        if (blank(amountText) || blank(destination) || execute && blank(pin)) return error("missing_data");
        if (execute && !a.pin.equals(pin)) return error("wrong_pin");
        long amount;
        try {
            amount = Long.parseLong(amountText.trim());
        } catch (NumberFormatException e) {
            return error("wrong_data");
        }
        Account to = byCard(destination);
        if (to == a) return error("own_destination_account");
        if (to == null) return error("wrong_destination_account");
        if (!to.currency.equals(a.currency)) return error("different_currency");
        if (amount < data.min_transfer) return error("amount_under_allowed");
        if (amount > a.balance) return error("amount_above_balance");
        if (execute) {
            a.balance -= amount;
            to.balance += amount;
            addEntry(a, amount, amount, "", to.name(), "Átutalás", "decrease");
            addEntry(to, amount, amount, "", a.name(), "Átutalás", "increase");
        }
        return ok("amount", amount, "name", to.name(), "acc_type", to.employee ? "employee" : "customer",
                "destination_account", to.card_number);
    }

    private Object purchase(Account a, Map<String, String> f) {
        String code = f.get("verification_code"), action = f.get("action");
        if (blank(code) || blank(action)) return error("missing_data");
        if (!action.equals("spend") && !action.equals("collect")) return error("wrong_data");
        PurchaseCode p = data.purchase_codes.stream()
                .filter(x -> x.code.equals(code.trim()) && x.action.equals(action)).findFirst().orElse(null);
        if (p == null) return error("wrong_transaction_code");
        if (!p.currency.equals(a.currency)) return error("wrong_currency");
        Store s = data.stores.stream().filter(x -> x.id == p.store_id).findFirst().get();
        if (action.equals("spend")) {
            if (p.amount > a.balance) return error("dont_have_enough_credit");
            a.balance -= p.amount;
            addEntry(a, p.amount, p.amount, "", s.name, "Vásárlás", "decrease");
        } else {
            long credit = Math.round(p.amount * s.discount / 100);
            a.balance += credit;
            addEntry(a, p.amount, credit, String.valueOf(s.discount).replaceAll("\\.0$", ""), s.name, "Jóváírás", "increase");
        }
        data.purchase_codes.remove(p);
        return ok();
    }

    private Object setIndustries(Account a, Map<String, String> f) {
        String industries = f.get("industries");
        if (blank(f.get("ad_interval")) || industries == null) return error("missing_data");
        int interval;
        try {
            interval = Integer.parseInt(f.get("ad_interval").trim());
        } catch (NumberFormatException e) {
            return error("wrong_data");
        }
        if (interval <= 0) return error("wrong_data");
        List<String> ids = new ArrayList<>();
        for (String id : industries.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (industryNames(id.trim()).isEmpty()) return error("wrong_data");
            ids.add(id.trim());
        }
        a.ad_interval = interval;
        a.industries = ids;
        return ok();
    }

    private Object stores(Map<String, String> f, String root) {
        Set<String> cities = new HashSet<>(), industries = new HashSet<>();
        for (String c : (f.getOrDefault("city", "")).split(","))
            if (!c.trim().isEmpty()) cities.add(c.trim().toLowerCase());
        boolean byIndustry = false;
        for (String id : (f.getOrDefault("industry", "")).split(","))
            if (!id.trim().isEmpty()) {
                byIndustry = true;
                industries.addAll(industryNames(id.trim()));
            }
        List<JsonObject> list = new ArrayList<>();
        for (Store s : data.stores) {
            if (!cities.isEmpty() && !cities.contains(s.city.toLowerCase())) continue;
            if (byIndustry && !industries.contains(s.industry1) && !industries.contains(s.industry2)
                    && !industries.contains(s.industry3)) continue;
            JsonObject o = gson.toJsonTree(s).getAsJsonObject();
            o.remove("colors");
            List<String> images = new ArrayList<>();
            for (int i = 0; i < s.colors.size(); i++) images.add(root + "images/store/" + s.id + "/" + i + ".png");
            o.add("images", gson.toJsonTree(images));
            list.add(o);
        }
        return list.isEmpty() ? error("no_entry") : ok("stores", list);
    }

    /** Names a store's industry1..3 may carry for a main or sub-industry id. */
    private Set<String> industryNames(String id) {
        Set<String> names = new HashSet<>();
        for (Category c : data.industries) {
            if (String.valueOf(c.id).equals(id)) {
                names.add(c.name);
                if (c.industries != null) for (Category sub : c.industries) names.add(sub.name);
            } else if (c.industries != null) {
                for (Category sub : c.industries) if (String.valueOf(sub.id).equals(id)) names.add(sub.name);
            }
        }
        return names;
    }

    private byte[] image(String path) {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("profile")) {
            Account a = byId(p[1].replace(".jpg", ""));
            return a == null ? null : a.image;
        }
        if (p.length == 3 && p[0].equals("store") && p[2].endsWith(".png")) {
            for (Store s : data.stores) {
                if (!String.valueOf(s.id).equals(p[1])) continue;
                int i = Integer.parseInt(p[2].replace(".png", ""));
                return i < s.colors.size() ? png(Integer.parseInt(s.colors.get(i).substring(1), 16)) : null;
            }
        }
        return null;
    }

    /** A 160x100 PNG filled with one colour. */
    private static byte[] png(int rgb) {
        int w = 160, h = 100;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(int32(body.length));
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private void addEntry(Account a, long amount, long credit, String percentage, String storeName, String desc,
                          String type) {
        Entry e = new Entry();
        e.amount = amount;
        e.credit = credit;
        e.percentage = percentage;
        e.store_name = storeName;
        e.transaction_desc = desc;
        e.transaction_type = type;
        e.time = System.currentTimeMillis() / 1000;
        setCurrency(a, e);
        a.history.add(0, e);
    }

    private void setCurrency(Account a, Entry e) {
        Currency c = data.currencies.get(a.currency);
        e.currency_code = a.currency;
        e.currency_name = c.name;
        e.currency_sign = c.sign;
    }

    private Account byEmail(String email) {
        return data.accounts.stream().filter(a -> a.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private Account byId(String id) {
        return data.accounts.stream().filter(a -> String.valueOf(a.user_id).equals(id)).findFirst().orElse(null);
    }

    private Account byCard(String card) {
        String digits = card.replaceAll("[\\s-]", "");
        return data.accounts.stream().filter(a -> a.card_number.equals(digits)).findFirst().orElse(null);
    }

    private static String field(Account a, String key) {
        try {
            return (String) Account.class.getDeclaredField(key).get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return", true);
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> error(String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return", false);
        m.put("errors", Arrays.asList(code));
        return m;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
