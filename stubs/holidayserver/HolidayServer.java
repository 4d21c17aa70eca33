// Stand-in for the Google Calendar API v3 events list of the public holiday calendars
// (GET <base>/<country>@holiday.calendar.google.com/events?timeMin=..&timeMax=..&maxResults=..),
// which HolidayUtil.fetchHolidays asks and which these machines cannot reach. It answers from the
// data files data/<country>.json (the events list JSON: "updated" and "items" with "summary" and
// "start"/"end" dates): the items that overlap [timeMin, timeMax), ordered by start, at most
// maxResults, with "updated" set to the time of the answer. An unknown calendar gets 404.
// Listens on 127.0.0.1 only. Start: java stubs/holidayserver/HolidayServer.java [port] [data dir]
// (README); the app then needs the preference holiday_base_url = <url printed at start>. It is
// compiled with the other stand-ins, so that the tests can start it in-process; the app never uses it.
package holidayserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public final class HolidayServer {
    private static final String SUFFIX = "@holiday.calendar.google.com";
    private final HttpServer server;
    private final Path dataDir;
    private final AtomicInteger requests = new AtomicInteger();

    private HolidayServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/calendar/v3/calendars/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one), answering from the data files in dataDir. */
    public static HolidayServer start(int port, Path dataDir) throws IOException {
        return new HolidayServer(port, dataDir);
    }

    /** The base URL to store in the app's preference holiday_base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/v3/calendars/";
    }

    /** How many events queries were answered. */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/holidayserver/data");
        System.out.println("holiday stand-in: holiday_base_url = " + start(port, dir).baseUrl());
    }

    /**
     * Any HTTP method is answered alike, and no query parameter other than timeMin, timeMax and
     * maxResults is read. The real Calendar API checks the method and the API key, and honours
     * parameters such as singleEvents and pageToken.
     */
    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        String calendar = path.substring("/calendar/v3/calendars/".length());
        int code = 404;
        String body = "{\"error\": {\"code\": 404, \"message\": \"Not Found\"}}";
        if (calendar.endsWith(SUFFIX + "/events")) {
            Path file = dataDir.resolve(calendar.substring(0, calendar.indexOf(SUFFIX)) + ".json");
            if (file.getParent().equals(dataDir) && Files.isRegularFile(file)) {
                body = answer(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), query(exchange));
                code = 200;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The events list of the data file, cut to the query's window. Dates compare as text (yyyy-MM-dd). */
    @SuppressWarnings("unchecked")
    static String answer(String data, Map<String, String> query) {
        Map<String, Object> root = (Map<String, Object>) new Json(data).value();
        // Only the first ten characters of timeMin and timeMax count, so their time of day and
        // offset are dropped. An event starting on the timeMax day is left out even when timeMax
        // is later that day, where the real API compares full timestamps.
        String timeMin = query.getOrDefault("timeMin", "0000-01-01").substring(0, 10);
        String timeMax = query.getOrDefault("timeMax", "9999-12-31").substring(0, 10);
        int max = Integer.parseInt(query.getOrDefault("maxResults", "250"));
        List<Object> items = new ArrayList<>();
        for (Object o : (List<Object>) root.getOrDefault("items", new ArrayList<>())) {
            Map<String, Object> item = (Map<String, Object>) o;
            String start = date(item.get("start"));
            String end = date(item.get("end"));
            if (start.compareTo(timeMax) < 0 && (end.isEmpty() ? start : end).compareTo(timeMin) > 0) {
                items.add(item);
            }
        }
        // Items are always sorted by start date here, while the real API gives that order only
        // when orderBy=startTime is asked and otherwise returns an unspecified order.
        items.sort((a, b) -> date(((Map<String, Object>) a).get("start")).compareTo(date(((Map<String, Object>) b).get("start"))));
        // Items past maxResults are dropped and no nextPageToken is given, where the real API
        // returns the rest on later pages.
        root.put("items", items.subList(0, Math.min(max, items.size())));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        root.put("updated", format.format(new Date()));
        StringBuilder out = new StringBuilder();
        Json.write(root, out);
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static String date(Object startOrEnd) {
        if (!(startOrEnd instanceof Map)) {
            return "";
        }
        Object date = ((Map<String, Object>) startOrEnd).get("date");
        if (date == null) {
            date = ((Map<String, Object>) startOrEnd).get("dateTime");
        }
        return date == null ? "" : date.toString().substring(0, Math.min(10, date.toString().length()));
    }

    /** Just enough JSON (objects, arrays, strings, numbers, true/false/null) for the data files. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return list;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        }
                    }
                    out.append(ch);
                }
                i++;
                return out.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : (Object) Double.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        @SuppressWarnings("unchecked")
        static void write(Object o, StringBuilder out) {
            if (o instanceof Map) {
                out.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    out.append(sep);
                    write(e.getKey(), out);
                    out.append(':');
                    write(e.getValue(), out);
                    sep = ",";
                }
                out.append('}');
            } else if (o instanceof List) {
                out.append('[');
                String sep = "";
                for (Object e : (List<Object>) o) {
                    out.append(sep);
                    write(e, out);
                    sep = ",";
                }
                out.append(']');
            } else if (o instanceof String) {
                out.append('"');
                for (char ch : ((String) o).toCharArray()) {
                    if (ch == '"' || ch == '\\') {
                        out.append('\\').append(ch);
                    } else if (ch < 0x20) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
                }
                out.append('"');
            } else if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
                out.append(((Double) o).longValue());
            } else {
                out.append(o);
            }
        }
    }
}
