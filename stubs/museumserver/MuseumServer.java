// Stand-in for the museum's server: the /apiMuseum/ calls and the image host's /uploads/images/.
package museumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Answers from the price list, open days and earlier tickets in the data file named by the system
 * property "museum.data" (default stubs/museum-data.properties). Tickets bought are kept in memory
 * for the server's life. Requests are handled one at a time. The call named by the system property
 * "museum.fail", read at each request, fails with HTTP 503, as when the server is down.
 */
public class MuseumServer {

    /** System property holding host:port of the running server; set once per JVM. */
    public static final String ADDRESS = "museum.server";

    private final Properties mData = new Properties();
    private final List<JSONObject> mTickets = new ArrayList<>();
    private int mLastTmIdx;

    /**
     * Starts the server on 127.0.0.1 and sends every http and https request of this JVM to it.
     * Does nothing when ADDRESS is already set (class loaders may load this class more than once).
     */
    public static void startOnce() throws IOException, JSONException {
        if (System.getProperty(ADDRESS) != null) {
            return;
        }
        MuseumServer museum = new MuseumServer(System.getProperty("museum.data", "stubs/museum-data.properties"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apiMuseum/", museum::api);
        server.createContext("/uploads/images/", MuseumServer::image);
        server.start();
        String address = "127.0.0.1:" + server.getAddress().getPort();
        // made before the factory is set, so it keeps the JDK's own http handler
        final URL base = new URL("http://" + address + "/");
        URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        // a URL made with a context keeps the context's handler
                        return new URL(base, url.getFile()).openConnection();
                    }
                });
        System.setProperty(ADDRESS, address);
    }

    private MuseumServer(String dataPath) throws IOException, JSONException {
        try (InputStream in = new FileInputStream(dataPath)) {
            mData.load(in);
        }
        for (String key : keys("ticket.")) {
            String[] f = mData.getProperty(key).split(",");
            int tmIdx = Integer.parseInt(key.substring(7));
            mLastTmIdx = Math.max(mLastTmIdx, tmIdx);
            String[] type1 = f[5].split(":"), type2 = f[6].split(":");
            mTickets.add(ticket(tmIdx, f[0], f[1], f[2], f[3], "P", "P", f[4],
                    new String[]{type1[0], type2[0]}, new String[]{type1[1], type2[1]}));
        }
        mTickets.sort(Comparator.comparingInt(ticket -> ticket.optInt("tm_idx")));
    }

    private void api(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/apiMuseum/".length());
        Map<String, String> p = params(exchange);
        if (call.equals(System.getProperty("museum.fail"))) {
            send(exchange, 503, "down: " + call);
            return;
        }
        Object answer;
        try {
            if (p.containsKey("fcid") && !p.get("fcid").equals(mData.getProperty("fcid"))) {
                send(exchange, 404, "no facility " + p.get("fcid"));
                return;
            }
            if (call.equals("priceInfo")) {
                answer = priceInfo();
            } else if (call.equals("eventDate")) {
                answer = eventDate();
            } else if (call.equals("eventDateChk")) {
                LocalDate day = LocalDate.parse(need(p, "sDate"));
                String[] day1 = openHours(day), day2 = openHours(day.plusDays(1));
                answer = new JSONArray().put(new JSONObject()
                        .put("chk1", day1 == null ? "F" : "T").put("STT1", day1 == null ? "" : day1[0])
                        .put("ETT1", day1 == null ? "" : day1[1])
                        .put("chk2", day2 == null ? "F" : "T").put("STT2", day2 == null ? "" : day2[0])
                        .put("ETT2", day2 == null ? "" : day2[1]));
            } else if (call.equals("insPayinfo")) {
                answer = insPayinfo(p);
            } else if (call.equals("viewPayinfo")) {
                answer = viewPayinfo(need(p, "uid"), need(p, "pStatus"),
                        Integer.parseInt(need(p, "pageno")), Integer.parseInt(need(p, "pagecnt")));
            } else if (call.equals("cntTotalTicket")) {
                answer = new JSONArray().put(new JSONObject().put("cntTot", userTickets(need(p, "uid"), "P").size()));
            } else if (call.equals("modPayinfo")) {
                answer = modPayinfo(p);
            } else {
                send(exchange, 404, "no call " + call);
                return;
            }
        } catch (IllegalArgumentException | JSONException | java.time.DateTimeException e) {
            send(exchange, 400, e.getMessage());
            return;
        }
        if (answer == null) {
            send(exchange, 404, "no such ticket");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, answer.toString());
        }
    }

    private JSONArray priceInfo() throws JSONException {
        JSONArray prices = new JSONArray();
        for (String key : keys("price.")) {
            String[] f = mData.getProperty(key).split(",", 5);
            prices.put(new JSONObject().put("ap_idx", Integer.parseInt(key.substring(6)))
                    .put("price_name", f[4]).put("price_type", f[2]).put("ap_price", Integer.parseInt(f[3]))
                    .put("currency_ISO_code", mData.getProperty("currency"))
                    .put("ae_order", Integer.parseInt(f[0])).put("ap_order", Integer.parseInt(f[1])));
        }
        return prices;
    }

    /** The weekly days first, then the dated ones; am_idx 1 is the museum's one hall. */
    private JSONArray eventDate() throws JSONException {
        JSONArray days = new JSONArray();
        for (String key : keys("week.")) {
            days.put(new JSONObject().put("am_idx", 1).put("time_type", "W").put("e_date", key.substring(5))
                    .put("open_type", mData.getProperty(key).substring(0, 1)));
        }
        for (String key : keys("day.")) {
            days.put(new JSONObject().put("am_idx", 1).put("time_type", "D").put("e_date", key.substring(4))
                    .put("open_type", mData.getProperty(key).substring(0, 1)));
        }
        return days;
    }

    /** {opens, closes} on that day, or null when closed. */
    private String[] openHours(LocalDate day) {
        String entry = mData.getProperty("day." + day,
                mData.getProperty("week." + day.getDayOfWeek().getValue() % 7, "C"));
        String[] f = entry.split(",");
        return f[0].equals("O") ? new String[]{f[1], f[2]} : null;
    }

    /** One ticket per event whose counts are not all 0. */
    private JSONArray insPayinfo(Map<String, String> p) throws JSONException {
        String[] events = need(p, "eid").split(";_;");
        String[] names = need(p, "goodName").split(";_;");
        String[] counts = need(p, "cntTicket").split(";_;");
        String eDate = LocalDate.parse(need(p, "eDate")).toString();
        JSONArray stored = new JSONArray();
        for (int i = 0; i < events.length; i++) {
            String[] eventCounts = counts[i].split(";\\.;");
            int total = 0;
            for (String count : eventCounts) {
                total += Integer.parseInt(count);
            }
            if (total == 0) {
                continue;
            }
            JSONObject ticket = ticket(++mLastTmIdx, need(p, "uid"), events[i], need(p, "bid"), eDate,
                    need(p, "pymntmthd"), need(p, "pStatus"), "F", names[i].split(";\\.;"), eventCounts);
            ticket.put("currency_ISO_code", need(p, "cCode"));
            mTickets.add(ticket);
            stored.put(new JSONObject().put("e_date", eDate).put("tm_idx", ticket.getInt("tm_idx"))
                    .put("cnt_tot", total).put("str_barcode", ticket.getString("str_barcode")));
        }
        return stored;
    }

    /** [[tickets of the page, newest first], status record] */
    private JSONArray viewPayinfo(String uid, String status, int pageNo, int pageCount) throws JSONException {
        List<JSONObject> tickets = userTickets(uid, status);
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageCount; i >= 0 && i < Math.min(pageNo * pageCount, tickets.size()); i++) {
            page.put(tickets.get(tickets.size() - 1 - i));
        }
        return new JSONArray().put(page).put(new JSONObject().put("fieldCount", 0));
    }

    /** Sets pStatus (C cancels) on the user's paid tickets of that payment, events and day; answers how many. */
    private JSONArray modPayinfo(Map<String, String> p) throws JSONException {
        List<String> events = Arrays.asList(need(p, "eid").split(";_;"));
        int changed = 0;
        for (JSONObject ticket : userTickets(need(p, "uid"), "P")) {
            if (ticket.getString("b_idx").equals(need(p, "bid")) && events.contains(ticket.getString("ae_idx"))
                    && ticket.getString("e_date").equals(need(p, "eDate"))) {
                ticket.put("pay_status", need(p, "pStatus"));
                changed++;
            }
        }
        return new JSONArray().put(new JSONObject().put("affectedRows", changed));
    }

    private List<JSONObject> userTickets(String uid, String status) {
        List<JSONObject> tickets = new ArrayList<>();
        for (JSONObject ticket : mTickets) {
            if (ticket.optString("user_id").equals(uid) && ticket.optString("pay_status").equals(status)) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** A ticket as viewPayinfo lists it; names and counts of its two types are joined by ";_". */
    private static JSONObject ticket(int tmIdx, String uid, String event, String bid, String eDate, String method,
                                     String status, String used, String[] names, String[] counts) throws JSONException {
        int total = Integer.parseInt(counts[0]) + Integer.parseInt(counts[1]);
        String barcode = eDate.substring(2).replace("-", "") + String.format("%06d%02d", tmIdx, total);
        return new JSONObject().put("tm_idx", tmIdx).put("ae_idx", Integer.parseInt(event)).put("user_id", uid).put("b_idx", bid)
                .put("e_date", eDate).put("pymnt_mthd", method).put("pay_status", status).put("used_flag", used)
                .put("str_barcode", barcode).put("good_name", names[0] + ";_" + names[1])
                .put("cnt_ticket", counts[0] + ";_" + counts[1]);
    }

    /** A small PNG in one colour, picked by the image's path. */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode() | 0x808080;
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, colour);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private TreeSet<String> keys(String prefix) {
        TreeSet<String> keys = new TreeSet<>();
        for (String key : mData.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
