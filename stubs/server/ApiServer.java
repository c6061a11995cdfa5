/*
 * Stand-in for the Kerala Glimpses app's web API, for running the app on this machine (the real
 * API cannot be had). It answers every call of ApiInterface (ui/webservice/ApiInterface.kt): a
 * form-urlencoded POST to /<path> carrying auth_key, answered with JSON shaped like the app's
 * response classes, status "success" or "error" plus a message. Anything else is a 404.
 *
 *   java stubs/server/ApiServer.java [port]        (port 8080 by default, bound to 127.0.0.1)
 *
 * Needs only JDK 17. Content (categories, items, facilities, FAQ, pages, demo account) comes
 * from data.txt beside this file; the placeholder pictures in images/ are served at
 * GET /images/<name>.png, with URLs built from the Host the request came in on. Users,
 * favourites, click counts and enquiries live in memory and are gone when it stops.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class ApiServer {

    /** ApiClient.AUTH_KEY in the app. */
    static final String AUTH_KEY = "kg-app-2019";

    /** Every path of ApiInterface, with the kind of its data field: object, list, or none. */
    static final Map<String, Character> ENDPOINTS = new HashMap<>();
    static {
        for (String p : "login register item_detail add_favorite remove_favorite add_click add_tour_click get_profile terms privacy about kerala_glimpses".split(" ")) ENDPOINTS.put(p, 'O');
        for (String p : "category_list item_list favorite_list facility_list search faq".split(" ")) ENDPOINTS.put(p, 'L');
        for (String p : "forgot_password change_password enquiry edit_profile".split(" ")) ENDPOINTS.put(p, '-');
    }
    /** facility_type codes of facility_list, and the type_saved code a favourite of each uses. */
    static final Map<String, String> FACILITY_NAMES = Map.of("1", "hotels", "2", "tour operators", "3", "recipes", "4", "places");

    record Category(String id, String name, String icon, String color, String type) {}
    record Item(String id, String catId, String title, String city, String lat, String lon,
                List<String> images, String desc, List<String[]> dirs) {}
    record Facility(String id, String itemId, String type, String title, String location,
                    String image, String desc, List<String[]> banners) {}
    static final class User {
        String id, username, fullname, email, password, token, type;   // password null: social only
        final Set<String> socialIds = new HashSet<>();                  // "<login_method>:<social_id>"
    }
    record Reply(boolean ok, String message, Object data) {}

    // Content, read once from data.txt.
    static final Map<String, Category> categories = new LinkedHashMap<>();
    static final Map<String, Item> items = new LinkedHashMap<>();
    static final Map<String, Facility> facilities = new LinkedHashMap<>();
    static final List<String[]> faqs = new ArrayList<>();
    static final Map<String, String[]> pages = new HashMap<>();   // terms, privacy, about -> title, content
    static String keralaText = "";
    static final List<String> keralaCities = new ArrayList<>(), keralaImages = new ArrayList<>();

    // State kept while it runs.
    static final Map<String, User> users = new LinkedHashMap<>();              // by user_id
    static int nextUserId = 1;
    static final Map<String, Set<String>> favourites = new HashMap<>();         // user_id -> "type_saved:id"
    static final Map<String, Integer> clicks = new HashMap<>();                 // hotel or tour operator id -> count
    static final Map<String, List<Map<String, Object>>> enquiries = new HashMap<>(); // facility id -> enquiries

    static Path dir;
    static int port;
    static String imageBase;   // "http://<Host>/images/" of the request being answered

    public static void main(String[] args) throws IOException {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        dir = findDir();
        load(dir.resolve("data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", json(obj("status", "error", "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("Kerala Glimpses API stand-in on http://127.0.0.1:" + port + "/ (data from " + dir + ": "
                + categories.size() + " categories, " + items.size() + " items, " + facilities.size() + " facilities)");
    }

    /** The folder of this source file (from the java command line), else stubs/server or the current folder. */
    static Path findDir() {
        String[] cmd = ProcessHandle.current().info().arguments().orElse(new String[0]);
        List<Path> candidates = new ArrayList<>();
        for (String a : cmd) if (a.endsWith("ApiServer.java")) candidates.add(Path.of(a).toAbsolutePath().getParent());
        candidates.add(Path.of("stubs", "server").toAbsolutePath());
        candidates.add(Path.of("").toAbsolutePath());
        for (Path p : candidates) if (Files.isRegularFile(p.resolve("data.txt"))) return p;
        throw new IllegalStateException("data.txt not found beside ApiServer.java");
    }

    /** Reads data.txt: one record per line, KIND|field|..., "#" comments; see the file's header. */
    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.replace("\\n", "\n").split("\\|", -1);
            switch (f[0]) {
                case "category" -> categories.put(f[1], new Category(f[1], f[2], f[3], f[4], f[5]));
                case "item" -> items.put(f[1], new Item(f[1], f[2], f[3], f[4], f[5], f[6], List.of(f[7].split(",")), f[8], new ArrayList<>()));
                case "dir" -> items.get(f[1]).dirs().add(new String[]{f[2], f[3], f[4]});
                case "facility" -> facilities.put(f[1], new Facility(f[1], f[2], f[3], f[4], f[5], f[6], f[7], new ArrayList<>()));
                case "banner" -> facilities.get(f[1]).banners().add(new String[]{f[2], f[3]});
                case "faq" -> faqs.add(new String[]{f[1], f[2]});
                case "page" -> pages.put(f[1], new String[]{f[2], f[3]});
                case "kerala" -> {
                    if (f[1].equals("description")) keralaText = f[2];
                    else if (f[1].equals("city")) keralaCities.add(f[2]);
                    else keralaImages.add(f[2]);
                }
                case "user" -> newUser(f[1], f[2], f[3], f[4], "normal");
                default -> throw new IllegalArgumentException("Unknown record in data.txt: " + line);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    static synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        imageBase = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host) + "/images/";
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if (path.startsWith("/images/") && method.equals("GET")) {
            String name = path.substring("/images/".length());
            Path file = dir.resolve("images").resolve(name);
            if (name.matches("[A-Za-z0-9_-]+\\.png") && Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
                return;
            }
        }
        String name = path.replaceAll("^/+|/+$", "");
        Character kind = ENDPOINTS.get(name);
        if (kind == null || !method.equals("POST")) {
            int code = kind == null ? 404 : 405;
            String msg = kind == null ? "Not found: " + path : "Use POST for " + path;
            send(ex, code, "application/json; charset=utf-8", json(obj("status", "error", "message", msg)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Reply r = AUTH_KEY.equals(form.get("auth_key")) ? answer(name, form) : err("Invalid auth key");
        Map<String, Object> out = obj("status", r.ok() ? "success" : "error", "message", r.message());
        if (kind != '-') out.put("data", r.data() != null ? r.data() : kind == 'L' ? List.of() : obj());
        System.out.println("POST /" + name + " -> " + out.get("status") + ": " + r.message());
        send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- JSON output

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Boolean || o instanceof Number) return o.toString();
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(quote(k.toString()) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object x : c) j.add(json(x));
            return j.toString();
        }
        return quote(o.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return b.append('"').toString();
    }

    // ---------------------------------------------------------------- the API

    static Reply ok(String msg, Object data) { return new Reply(true, msg, data); }
    static Reply err(String msg) { return new Reply(false, msg, null); }
    static Reply err(String msg, Object data) { return new Reply(false, msg, data); }
    static String v(Map<String, String> f, String k) { return f.getOrDefault(k, "").trim(); }
    static String img(String file) { return imageBase + file; }
    static String count(int n, String plural) { return n + " " + (n == 1 ? plural.substring(0, plural.length() - 1) : plural); }

    static Reply answer(String name, Map<String, String> f) {
        return switch (name) {
            case "login" -> login(f);
            case "register" -> register(f);
            case "forgot_password" -> forgotPassword(f);
            case "change_password" -> changePassword(f);
            case "get_profile" -> getProfile(f);
            case "edit_profile" -> editProfile(f);
            case "category_list" -> ok("Categories", categories.values().stream().map(c ->
                    obj("id", c.id(), "cat_name", c.name(), "icon_image", img(c.icon()), "color_code", c.color(), "catg_type", c.type())).toList());
            case "item_list" -> itemList(f);
            case "item_detail" -> itemDetail(f);
            case "add_favorite" -> addFavourite(f);
            case "remove_favorite" -> removeFavourite(f);
            case "favorite_list" -> favouriteList(f);
            case "facility_list" -> facilityList(f);
            case "add_click" -> addClick(v(f, "hotel_id"), "1", "hotel");
            case "add_tour_click" -> addClick(v(f, "tour_id"), "2", "tour operator");
            case "enquiry" -> enquiry(f);
            case "search" -> search(f);
            case "terms", "privacy", "about" -> pages.containsKey(name)
                    ? ok("Content", obj("title", pages.get(name)[0], "content", pages.get(name)[1])) : err("No content");
            case "faq" -> ok("FAQ", faqs.stream().map(q -> obj("question", q[0], "answer", q[1])).toList());
            case "kerala_glimpses" -> ok("Kerala Glimpses", obj("decription", keralaText, "major_cities", keralaCities,
                    "image_array", keralaImages.stream().map(ApiServer::img).toList()));
            default -> err("Unknown endpoint");
        };
    }

    // ---- users

    static User newUser(String username, String fullname, String email, String password, String type) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.username = username;
        u.fullname = fullname;
        u.email = email;
        u.password = password;
        u.type = type;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        return u;
    }

    static User byEmail(String email) {
        return users.values().stream().filter(u -> !email.isEmpty() && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    static User byUsername(String name) {
        return users.values().stream().filter(u -> !name.isEmpty() && u.username.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    static Reply register(Map<String, String> f) {
        String username = v(f, "username"), email = v(f, "email"), password = f.getOrDefault("password", "");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) return err("Username, email and password are required");
        if (byUsername(username) != null) return err("Username " + username + " is already taken");
        if (byEmail(email) != null) return err("Email " + email + " is already registered");
        User u = newUser(username, v(f, "fullname"), email, password, "normal");
        return ok("Registration successful", obj("fullname", u.fullname, "email", u.email, "user_token", u.token,
                "username", u.username, "user_id", u.id, "type", u.type));
    }

    /** login_method "0": the username field holds the email (a username is accepted too). "1"/"2": social. */
    static Reply login(Map<String, String> f) {
        String method = v(f, "login_method");
        if (method.equals("1") || method.equals("2")) return socialLogin(f, method);
        if (!method.equals("0")) return err("Unknown login method");
        String who = v(f, "username");
        User u = byEmail(who) != null ? byEmail(who) : byUsername(who);
        if (u == null) return err("No account found for " + who);
        if (u.password == null) return err("This account signs in with " + (u.type.equals("facebook") ? "Facebook" : "Google"));
        if (!u.password.equals(f.getOrDefault("password", ""))) return err("Wrong password");
        String first = u.fullname.isBlank() ? u.username : u.fullname.trim().split("\\s+")[0];
        return ok("Login successful", obj("user_token", u.token, "firstname", first, "user_name", u.username,
                "email", u.email, "user_id", u.id, "status", "1"));
    }

    /** Finds the user by social id (per provider), else by email (and links the id), else creates one. */
    static Reply socialLogin(Map<String, String> f, String method) {
        String socialId = v(f, "social_id"), email = v(f, "email"), fullname = v(f, "fullname");
        if (socialId.isEmpty() && email.isEmpty()) return err("A social id or email is required");
        String key = method + ":" + socialId;
        User u = socialId.isEmpty() ? null : users.values().stream().filter(x -> x.socialIds.contains(key)).findFirst().orElse(null);
        boolean created = false;
        if (u == null) u = byEmail(email);
        if (u == null) {
            String base = !email.isEmpty() ? email.split("@")[0] : fullname.isEmpty() ? "traveller" : fullname.replaceAll("\\s+", "").toLowerCase();
            String username = base;
            for (int n = 2; byUsername(username) != null; n++) username = base + n;
            u = newUser(username, fullname, email, null, method.equals("1") ? "facebook" : "google");
            created = true;
        }
        if (!socialId.isEmpty()) u.socialIds.add(key);
        if (u.fullname.isBlank() && !fullname.isEmpty()) u.fullname = fullname;
        String provider = method.equals("1") ? "Facebook" : "Google";
        return ok((created ? "Account created with " : "Logged in with ") + provider,
                obj("user_id", u.id, "user_name", u.username, "email", u.email, "fullname", u.fullname));
    }

    static Reply forgotPassword(Map<String, String> f) {
        String email = v(f, "email");
        if (email.isEmpty()) return err("Email is required");
        if (byEmail(email) == null) return err("No account found for " + email);
        return ok("A password reset mail has been sent to " + email, null);
    }

    static Reply changePassword(Map<String, String> f) {
        User u = users.get(v(f, "id"));
        if (u == null) return err("Unknown user");
        String pw = f.getOrDefault("new_password", "");
        if (pw.isEmpty()) return err("New password is required");
        u.password = pw;
        return ok("Password changed successfully", null);
    }

    static Reply getProfile(Map<String, String> f) {
        User u = users.get(v(f, "id"));
        if (u == null) return err("Unknown user");
        return ok("Profile", obj("id", u.id, "fullname", u.fullname, "user_name", u.username, "email", u.email));
    }

    /** Blank fields keep their old value; a username or email held by another user is an error. */
    static Reply editProfile(Map<String, String> f) {
        User u = users.get(v(f, "id"));
        if (u == null) return err("Unknown user");
        String fullname = v(f, "fullname"), username = v(f, "user_name"), email = v(f, "email");
        User other = byUsername(username);
        if (other != null && other != u) return err("Username " + username + " is already taken");
        other = byEmail(email);
        if (other != null && other != u) return err("Email " + email + " is already registered");
        if (!fullname.isEmpty()) u.fullname = fullname;
        if (!username.isEmpty()) u.username = username;
        if (!email.isEmpty()) u.email = email;
        return ok("Profile updated", null);
    }

    // ---- content

    static String catType(Item i) { return categories.get(i.catId()).type(); }

    static Reply itemList(Map<String, String> f) {
        Category c = categories.get(v(f, "cat_id"));
        if (c == null) return err("Unknown category");
        List<Object> list = items.values().stream().filter(i -> i.catId().equals(c.id())).map(i -> (Object) obj("id", i.id(),
                "title", i.title(), "user_name", "Kerala Glimpses", "item_image", img(i.images().get(0)),
                "city", i.city(), "description", i.desc())).toList();
        return list.isEmpty() ? err("No items in " + c.name()) : ok(c.name(), list);
    }

    static Reply itemDetail(Map<String, String> f) {
        Item i = items.get(v(f, "id"));
        if (i == null) return err("Unknown item");
        List<Object> dirs = i.dirs().stream().map(d -> (Object) obj("min", d[0], "km", d[1], "route", d[2])).toList();
        return ok(i.title(), obj("item_detail_images", i.images().stream().map(ApiServer::img).toList(),
                "item_title", i.title(), "item_description", i.desc(), "item_directions", dirs.isEmpty() ? null : dirs,
                "latitude", i.lat(), "longitude", i.lon(), "is_favourite", isFavourite(v(f, "user_id"), "1", i.id())));
    }

    static Reply search(Map<String, String> f) {   // list_type is accepted but does not narrow the search
        String kw = v(f, "keyword").toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) return err("Enter a keyword to search");
        List<Object> list = items.values().stream()
                .filter(i -> i.title().toLowerCase(Locale.ROOT).contains(kw) || i.desc().toLowerCase(Locale.ROOT).contains(kw))
                .map(i -> (Object) obj("id", i.id(), "title", i.title(), "catg_type", catType(i),
                        "item_image", img(i.images().get(0)), "city", i.city(), "description", i.desc())).toList();
        return list.isEmpty() ? err("No results for \"" + v(f, "keyword") + "\"") : ok(count(list.size(), "results"), list);
    }

    /** facility_type "1" hotels, "2" tour operators, "3" recipes (with banner_images), "4" places, of item_id. */
    static Reply facilityList(Map<String, String> f) {
        String type = v(f, "facility_type"), user = v(f, "user_id");
        if (!FACILITY_NAMES.containsKey(type)) return err("Unknown facility type");
        Item item = items.get(v(f, "item_id"));
        if (item == null) return err("Unknown item");
        String savedType = String.valueOf(Integer.parseInt(type) + 1);
        List<Object> list = facilities.values().stream().filter(x -> x.itemId().equals(item.id()) && x.type().equals(type))
                .map(x -> (Object) obj("facility_id", x.id(), "facility_title", x.title(), "facility_image", img(x.image()),
                        "facility_description", x.desc(), "facility_thumb_image", img(x.image()), "facility_location", x.location(),
                        "is_favourite", isFavourite(user, savedType, x.id()),
                        "banner_images", type.equals("3") ? x.banners().stream().map(b -> obj("image", img(b[0]), "link", b[1])).toList() : null))
                .toList();
        return list.isEmpty() ? err("No " + FACILITY_NAMES.get(type) + " listed for " + item.title())
                : ok(count(list.size(), FACILITY_NAMES.get(type)), list);
    }

    // ---- favourites: type_saved "1" item, "2" hotel, "3" tour operator, "4" recipe, "5" place

    static boolean isFavourite(String user, String typeSaved, String id) {
        return favourites.getOrDefault(user, Set.of()).contains(typeSaved + ":" + id);
    }

    static boolean savable(String typeSaved, String id) {
        if (typeSaved.equals("1")) return items.containsKey(id);
        Facility x = facilities.get(id);
        return x != null && typeSaved.matches("[2-5]") && x.type().equals(String.valueOf(Integer.parseInt(typeSaved) - 1));
    }

    static Reply addFavourite(Map<String, String> f) {
        String user = v(f, "user_id"), type = v(f, "type_saved"), id = v(f, "saved_id");
        if (!users.containsKey(user)) return err("Unknown user", obj("favorite_status", "0"));
        if (!savable(type, id)) return err("Nothing with id " + id + " for type_saved " + type, obj("favorite_status", "0"));
        boolean added = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(type + ":" + id);
        return ok(added ? "Added to favourites" : "Already in favourites", obj("favorite_status", "1"));
    }

    /** Removing something that is not saved is an error (favorite_status "0"). */
    static Reply removeFavourite(Map<String, String> f) {
        String user = v(f, "user_id"), type = v(f, "type_saved"), id = v(f, "saved_id");
        if (!users.containsKey(user)) return err("Unknown user", obj("favorite_status", "0"));
        if (!favourites.getOrDefault(user, new HashSet<>()).remove(type + ":" + id)) return err("Not in favourites", obj("favorite_status", "0"));
        return ok("Removed from favourites", obj("favorite_status", "0"));
    }

    /** The user's favourite items (type_saved "1"), oldest first; an empty list is still a success. */
    static Reply favouriteList(Map<String, String> f) {
        String user = v(f, "user_id");
        if (!users.containsKey(user)) return err("Unknown user");
        List<Object> list = favourites.getOrDefault(user, Set.of()).stream().filter(k -> k.startsWith("1:"))
                .map(k -> items.get(k.substring(2))).filter(Objects::nonNull)
                .map(i -> (Object) obj("id", i.id(), "title", i.title(), "name", i.title(), "image", img(i.images().get(0)),
                        "description", i.desc(), "city", i.city(), "catg_type", catType(i))).toList();
        return ok(list.isEmpty() ? "No favourites yet" : count(list.size(), "favourites"), list);
    }

    // ---- clicks and enquiries

    static Reply addClick(String id, String facilityType, String what) {
        Facility x = facilities.get(id);
        if (x == null || !x.type().equals(facilityType)) return err("Unknown " + what, obj("click_count", "0"));
        int n = clicks.merge(id, 1, Integer::sum);
        return ok("Click recorded for " + x.title(), obj("click_count", String.valueOf(n)));
    }

    static Reply enquiry(Map<String, String> f) {
        if (v(f, "name").isEmpty()) return err("Name is required");
        if (v(f, "phone").isEmpty()) return err("Phone number is required");
        Facility x = facilities.get(v(f, "facility_id"));
        if (x == null) return err("Unknown facility");
        List<Map<String, Object>> list = enquiries.computeIfAbsent(x.id(), k -> new ArrayList<>());
        list.add(obj("user_id", v(f, "user_id"), "name", v(f, "name"), "email", v(f, "email"), "phone", v(f, "phone"), "comment", v(f, "comment")));
        return ok("Enquiry sent to " + x.title() + " (enquiry " + list.size() + ")", null);
    }
}
