/*
 * Stand-in for the catalogue web service that the app calls at catalog.example and
 * catalog-service.example (app_catalogue/WS/index.php/...). It serves both hosts on the loopback
 * address, reached through the JVM settings http.proxyHost/http.proxyPort, and answers every
 * endpoint that the app uses from the data file catalog.json beside it, in the language that
 * langId names where the data has it. Reviews posted with productRating and users saved with
 * save_users are kept in memory for the life of the server. It also serves the images that the
 * data lists, under /images/.
 */
package catalogstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every read or change of data, requests or users runs under this object's lock, either in
 * requests or inside the synchronized block in handle, so a test thread calling requests sees
 * whole updates.
 */
public class CatalogServer {

    /**
     * Prefix cut from request paths to give the endpoint name; a path without it keeps its leading
     * slash, so it matches no endpoint and gets 404.
     */
    private static final String API = "/app_catalogue/WS/index.php/";
    /**
     * Places per page in places: pageNo 2 gives matches 20 to 29.
     */
    private static final int PAGE_SIZE = 10;
    private static final byte[] NOT_FOUND = "Not found".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final JsonObject data;
    /**
     * Parsed bodies by endpoint name, kept for every non-image request whose body parses,
     * including unknown endpoints and requests whose answer throws.
     */
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    /**
     * Device token to device type; saving the same token again replaces its type.
     */
    private final Map<String, String> users = new HashMap<>();

    /**
     * A missing catalog.json makes the reader constructor throw NullPointerException, so no server
     * is created.
     */
    private CatalogServer() throws IOException {
        try (InputStream in = CatalogServer.class.getResourceAsStream("catalog.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Port 0 lets the system pick a free port, which start reads back; backlog 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context for every path, so image and API requests both go through handle.
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server and points the JVM's HTTP proxy settings at it.
     */
    public static CatalogServer start() throws IOException {
        CatalogServer catalog = new CatalogServer();
        catalog.server.start();
        // Plain http requests from this JVM then reach the server as proxy requests carrying the
        // full URL; handle uses only the path, which is why both catalogue host names reach the
        // same data.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(catalog.server.getAddress().getPort()));
        return catalog;
    }

    public void stop() {
        // Ends at once without waiting for exchanges in progress; the proxy properties set by
        // start stay in place and still point at the stopped port.
        server.stop(0);
    }

    /**
     * The bodies posted so far to the given endpoint, oldest first.
     */
    public synchronized List<JsonObject> requests(String endpoint) {
        // A copy taken under the lock, so later posts don't change it; an endpoint never called
        // gives an empty list. Keys are names after the API prefix, such as getProducts.
        return new ArrayList<>(requests.getOrDefault(endpoint, Collections.emptyList()));
    }

    /**
     * Images come straight from resources; any other path is parsed, recorded and answered as
     * JSON, and a RuntimeException on the way becomes a 500 whose body is the exception text.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                // Dropping the leading slash makes the name relative to this class's package, so
                // /images/a.png is read from catalogstub/images/a.png.
                try (InputStream in = CatalogServer.class.getResourceAsStream(path.substring(1))) {
                    if (in == null) {
                        send(exchange, 404, "text/plain", NOT_FOUND);
                    } else {
                        // Every image is sent as PNG whatever the file holds.
                        send(exchange, 200, "image/png", in.readAllBytes());
                    }
                }
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // An empty body gives no fields, one starting with a brace is JSON, anything else is
            // form data; query strings are never read, so a GET with parameters in its URL is
            // answered as if it had none.
            JsonObject request = body.isBlank() ? new JsonObject() : body.startsWith("{")
                    ? JsonParser.parseString(body).getAsJsonObject() : form(body);
            // For example /app_catalogue/WS/index.php/getBanner gives getBanner.
            String endpoint = path.startsWith(API) ? path.substring(API.length()) : path;
            JsonObject answer;
            // Recording and answering share the lock because rate and save_users change data and
            // users while requests may read from another thread.
            synchronized (this) {
                // Recorded before answering, so the body is kept even when the endpoint is unknown
                // or answer throws.
                requests.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(request);
                answer = answer(endpoint, request);
            }
            // Only unknown endpoints give null; a failure such as a missing product still goes out
            // as 200 with Success false.
            if (answer == null) {
                send(exchange, 404, "text/plain", NOT_FOUND);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The fields of a form-encoded body, as a string request posts them.
     */
    private static JsonObject form(String body) {
        // For example langId=1&keyword=smart+tv gives langId 1 and keyword smart tv; a name
        // without = gets an empty value, only the first = splits so later ones stay in the value,
        // and a repeated name keeps its last value.
        JsonObject fields = new JsonObject();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.addProperty(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length must equal the bytes written; a length of 0 puts HttpServer in chunked mode,
        // which still ends correctly when the stream closes.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, JsonObject request) {
        // A missing langId gives an empty string, so localized falls back to French or to the
        // first text.
        String lang = text(request, "langId");
        switch (endpoint) {
            case "getBanner":
                JsonObject banners = new JsonObject();
                // Copied so the response never shares nodes with data.
                banners.add("allBanners", data.get("banners").deepCopy());
                return success("", banners);
            case "getAllCategory":
                JsonArray categories = new JsonArray();
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("catId", text(category.getAsJsonObject(), "catId"));
                    out.addProperty("catName", localized(category.getAsJsonObject().get("catName"), lang));
                    out.add("subCategory", subCategories(category.getAsJsonObject(), lang));
                    categories.add(out);
                }
                return success("", categories);
            case "getProducts":
                return success("", products(request, lang));
            case "getProductsDetails":
                // A missing prodId reads as empty and matches only a product whose id is empty.
                JsonObject product = product(text(request, "prodId"));
                if (product == null) {
                    return failure("Product not found");
                }
                // The single product is still sent inside an array.
                JsonArray details = new JsonArray();
                details.add(detail(product, lang));
                return success("", details);
            case "productRating":
                return rate(request);
            case "getAllShowroom":
                return places("showrooms", "allShowrooms", request, lang);
            case "getAllServiceCenter":
                return places("serviceCenters", "allServiceCenter", request, lang);
            case "save_users":
                String token = text(request, "deviceToken");
                // A missing or empty token is refused and nothing is stored.
                if (token.isEmpty()) {
                    return failure("deviceToken is required");
                }
                users.put(token, text(request, "deviceType"));
                return success("User saved", new JsonObject());
            default:
                // Null makes handle answer 404.
                return null;
        }
    }

    /**
     * Builds one level and recurses; a top-level category without subCategory gets an empty array
     * from here, unlike deeper leaves.
     */
    private JsonArray subCategories(JsonObject parent, String lang) {
        JsonArray out = new JsonArray();
        if (parent.has("subCategory")) {
            for (JsonElement element : parent.getAsJsonArray("subCategory")) {
                JsonObject sub = element.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("id", text(sub, "id"));
                bean.addProperty("name", localized(sub.get("name"), lang));
                bean.addProperty("image", text(sub, "image"));
                // A leaf's child list is null.
                bean.add("subCategory", sub.has("subCategory") ? subCategories(sub, lang) : JsonNull.INSTANCE);
                out.add(bean);
            }
        }
        return out;
    }

    /**
     * The products of the subcategory (all when subCatId is empty), narrowed by keyword, by
     * category_id and by filter_type: 1 new products, 2 best rated first, 3 with category ids
     * only those categories.
     */
    private JsonArray products(JsonObject request, String lang) {
        // An empty keyword matches every product, since every string contains the empty one.
        String keyword = text(request, "keyword").toLowerCase(Locale.ROOT);
        String filter = text(request, "filter_type");
        List<Set<String>> within = new ArrayList<>();
        // Each given id adds the set of subCatIds in its subtree; a product must lie in every set,
        // so subCatId and category_id together narrow to their overlap, and an unknown id leaves
        // nothing.
        for (String key : new String[]{"subCatId", "category_id"}) {
            if (!text(request, key).isEmpty()) {
                within.add(subtree(text(request, key)));
            }
        }
        // With no filter_type the split gives one empty part and no filter applies; for 3,12,15
        // the allowed set is the union of the subtrees of 12 and 15, while a bare 3 adds nothing.
        String[] filterParts = filter.split(",");
        if (filterParts[0].equals("3") && filterParts.length > 1) {
            Set<String> chosen = new HashSet<>();
            for (int i = 1; i < filterParts.length; i++) {
                chosen.addAll(subtree(filterParts[i].trim()));
            }
            within.add(chosen);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            // Filter 1 keeps only products whose isNew is 1.
            boolean matches = filterParts[0].equals("1") ? text(product, "isNew").equals("1") : true;
            for (Set<String> ids : within) {
                matches &= ids.contains(text(product, "subCatId"));
            }
            // The keyword is searched in the localized marketing name and the product name
            // together, ignoring case.
            String names = (localized(product.get("marketingName"), lang) + " " + text(product, "prodName"));
            matches &= names.toLowerCase(Locale.ROOT).contains(keyword);
            if (matches) {
                found.add(product);
            }
        }
        if (filterParts[0].equals("2")) {
            // List.sort is stable, so equal averages keep data order and products without reviews
            // count as 0 and go last; a stored rating that is not a number makes parseDouble throw
            // and the request end in 500.
            found.sort(Comparator.comparingDouble(this::averageRating).reversed());
        }
        // All matches go out at once; unlike places there is no paging.
        JsonArray out = new JsonArray();
        for (JsonObject product : found) {
            JsonObject bean = new JsonObject();
            bean.addProperty("marketingName", localized(product.get("marketingName"), lang));
            bean.addProperty("prodId", text(product, "prodId"));
            bean.addProperty("prodName", text(product, "prodName"));
            bean.addProperty("prodDes", localized(product.get("prodDes"), lang));
            // The same category image URL for every product.
            bean.addProperty("prodImageCat", "http://catalog.example/images/category.png");
            bean.addProperty("prodImage", firstImage(product));
            bean.addProperty("rating", rating(product));
            bean.addProperty("isNew", text(product, "isNew"));
            out.add(bean);
        }
        return out;
    }

    /**
     * Expects images, reviews and characteristics arrays on the product; a missing one throws and
     * handle answers 500.
     */
    private JsonObject detail(JsonObject product, String lang) {
        JsonObject bean = new JsonObject();
        bean.addProperty("options", text(product, "options"));
        bean.addProperty("marketingName", localized(product.get("marketingName"), lang));
        bean.addProperty("prodId", text(product, "prodId"));
        bean.addProperty("prodName", text(product, "prodName"));
        bean.addProperty("famille", text(product, "famille"));
        bean.addProperty("prodImage", firstImage(product));
        bean.addProperty("prodDes", localized(product.get("prodDes"), lang));
        bean.addProperty("rating", rating(product));
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("images")) {
            JsonObject item = new JsonObject();
            // Each image URL is wrapped as an object with one image field.
            item.add("image", image);
            images.add(item);
        }
        bean.add("allImages", images);
        JsonArray comments = new JsonArray();
        for (JsonElement review : product.getAsJsonArray("reviews")) {
            JsonObject comment = new JsonObject();
            // Only these three fields are copied, so a review's rating is not shown here; a field
            // absent from the review appears as JSON null.
            for (String key : new String[]{"username", "comment", "datetime"}) {
                comment.add(key, review.getAsJsonObject().get(key));
            }
            comments.add(comment);
        }
        bean.add("allComments", comments);
        JsonArray characteristics = new JsonArray();
        for (JsonElement pair : product.getAsJsonArray("characteristics")) {
            JsonObject item = new JsonObject();
            // Each characteristic is a two-element array of name then value; fewer elements throw.
            item.add("designation_caracteristique", pair.getAsJsonArray().get(0));
            item.add("valeur_caracteristique", pair.getAsJsonArray().get(1));
            characteristics.add(item);
        }
        bean.add("catactersitque_technique", characteristics);
        return bean;
    }

    /**
     * Keeps the review with the current time in seconds.
     */
    private JsonObject rate(JsonObject request) {
        JsonObject product = product(text(request, "prodId"));
        if (product == null) {
            return failure("Product not found");
        }
        JsonObject review = new JsonObject();
        review.addProperty("username", text(request, "username"));
        review.addProperty("comment", text(request, "comment"));
        // Kept as sent; averageRating later parses it as a number.
        review.addProperty("rating", text(request, "rating"));
        // Seconds since the epoch, stored as a string.
        review.addProperty("datetime", String.valueOf(System.currentTimeMillis() / 1000));
        // Appended to the product held in data, so later detail and list answers include it in
        // comments and average rating until the server stops.
        product.getAsJsonArray("reviews").add(review);
        return success("Thank you, your review has been saved.", new JsonObject());
    }

    /**
     * Showrooms or service centres matching the keyword (name, address or city), nearest first for
     * show_all 2 with coordinates, a page at a time from pageNo 0.
     */
    private JsonObject places(String list, String key, JsonObject request, String lang) {
        String keyword = text(request, "keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject place = element.getAsJsonObject();
            String words = text(place, "name") + " " + text(place, "address") + " " + text(place, "city");
            // An empty keyword keeps every place.
            if (words.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(place);
            }
        }
        Double latitude = number(text(request, "map_latitude"));
        Double longitude = number(text(request, "map_longitude"));
        // Both coordinates must parse as numbers; otherwise, or for any other show_all, places
        // stay in data order.
        if (text(request, "show_all").equals("2") && latitude != null && longitude != null) {
            found.sort(Comparator.comparingDouble(place -> distance(place, latitude, longitude)));
        }
        Double page = number(text(request, "pageNo"));
        // A missing or unparsable pageNo means page 0 and a fraction is truncated, so 1.7 starts
        // at match 10; a page past the end gives an empty list, and a negative page makes get
        // throw so handle answers 500.
        int first = (page == null ? 0 : page.intValue()) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + PAGE_SIZE); i++) {
            // Copied so removing city leaves data intact.
            JsonObject bean = found.get(i).deepCopy();
            bean.remove("city");
            // Echoes the requested langId, empty when none was sent.
            bean.addProperty("language", lang);
            out.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add(key, out);
        return success("", result);
    }

    /**
     * Flat approximation in degrees: the longitude gap is scaled by the cosine of the request's
     * latitude, so at latitude 60 a one-degree gap counts as half a degree; only the resulting
     * order is used.
     */
    private static double distance(JsonObject place, double latitude, double longitude) {
        Double lat = number(text(place, "map_latitude"));
        Double lon = number(text(place, "map_longitude"));
        if (lat == null || lon == null) {
            // Places without usable coordinates sort after all others.
            return Double.MAX_VALUE;
        }
        return Math.hypot(lat - latitude, (lon - longitude) * Math.cos(Math.toRadians(latitude)));
    }

    /**
     * Linear search returning the first match; the object is the one held in data, which rate
     * relies on to store reviews.
     */
    private JsonObject product(String prodId) {
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (text(element.getAsJsonObject(), "prodId").equals(prodId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The ids of the category or subcategory with this id and of everything below it.
     */
    private Set<String> subtree(String id) {
        Set<String> ids = new HashSet<>();
        // Searches all top-level categories; an id found in several places collects every matching
        // subtree, and an unknown id gives an empty set.
        collect(data.getAsJsonArray("categories"), id, false, ids);
        return ids;
    }

    private static void collect(JsonArray nodes, String id, boolean inside, Set<String> ids) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            // Top-level nodes carry catId and deeper ones id, so one search matches both levels.
            String nodeId = node.has("catId") ? text(node, "catId") : text(node, "id");
            // Once a node matches, inside stays true for everything under it, so all descendants
            // are added.
            boolean in = inside || nodeId.equals(id);
            if (in) {
                ids.add(nodeId);
            }
            if (node.has("subCategory")) {
                collect(node.getAsJsonArray("subCategory"), id, in, ids);
            }
        }
    }

    private double averageRating(JsonObject product) {
        JsonArray reviews = product.getAsJsonArray("reviews");
        double sum = 0;
        for (JsonElement review : reviews) {
            sum += Double.parseDouble(text(review.getAsJsonObject(), "rating"));
        }
        // Ratings 4 and 5 give 4.5; no reviews give 0 rather than the NaN of 0/0.
        return reviews.size() == 0 ? 0 : sum / reviews.size();
    }

    /**
     * The average of the product's reviews, empty when it has none.
     */
    private String rating(JsonObject product) {
        // String.valueOf gives forms such as 4.5 or 4.0.
        return product.getAsJsonArray("reviews").size() == 0 ? "" : String.valueOf(averageRating(product));
    }

    private static String firstImage(JsonObject product) {
        JsonArray images = product.getAsJsonArray("images");
        // The first listed image, or empty when there are none.
        return images.size() == 0 ? "" : images.get(0).getAsString();
    }

    /**
     * The text for the language, else the French (the app's default language), else any.
     */
    private static String localized(JsonElement value, String lang) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (!value.isJsonObject()) {
            // A plain string is used whatever the language.
            return value.getAsString();
        }
        JsonObject texts = value.getAsJsonObject();
        // The requested language first, then 2; an empty langId matches only a key that is itself
        // empty.
        for (String key : new String[]{lang, "2"}) {
            if (texts.has(key)) {
                return texts.get(key).getAsString();
            }
        }
        // An object with no texts makes next throw, and handle answers 500.
        return texts.entrySet().iterator().next().getValue().getAsString();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // Absent and JSON null both read as empty, so callers test isEmpty rather than null.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Double number(String text) {
        try {
            // Trims surrounding spaces and accepts forms such as 1e3; empty or other text gives
            // null, which callers treat as missing.
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The envelope every answer uses: Success, Message and Result.
     */
    private static JsonObject success(String message, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", true);
        answer.addProperty("Message", message);
        answer.add("Result", result);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", false);
        // Failures carry no Result member.
        answer.addProperty("Message", message);
        return answer;
    }
}
