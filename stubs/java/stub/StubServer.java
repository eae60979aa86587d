/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's POST endpoints (login.php, notification_list.php, ...) from stubs/seed.json
 * and from what the requests change. Tests start it in-process and point the app at it with the
 * system property server.url.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private final HttpServer server;
    private final JSONObject data;

    public StubServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.startsWith("/photos/")) {
            body = Files.readAllBytes(Paths.get("stubs", path));
        } else {
            Map<String, String> form = new HashMap<>();
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : request.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String answer;
            try {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), form, exchange.getRequestHeaders().getFirst("Host"));
            } catch (JSONException | RuntimeException e) {
                answer = "Błąd serwera: " + e;
            }
            if (answer == null) {
                status = 404;
                answer = "Nie ma takiej strony";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String php, Map<String, String> form, String host) throws JSONException {
        int userId = number(form, "id_user");
        int permission = number(form, "uprawnienia");
        JSONArray out = new JSONArray();
        switch (php) {
            case "login.php": {
                JSONObject user = find("users", "login", form.get("login"));
                if (user == null || !user.getString("haslo").equals(form.get("haslo"))) {
                    return "Błędny login lub hasło";
                }
                JSONObject answer = new JSONObject();
                for (String key : new String[]{"id_user", "uprawnienia", "aktywny", "przedszkole", "grupa", "platnosci"}) {
                    answer.put(key, user.get(key));
                }
                return answer.toString();
            }
            case "get_last_version.php":
                return new JSONObject().put("version", data.getInt("version")).toString();
            case "send_notification.php": {
                JSONArray notices = data.getJSONArray("notices");
                JSONObject author = find("users", "id_user", form.get("autor"));
                notices.put(new JSONObject()
                        .put("id", notices.getJSONObject(notices.length() - 1).getInt("id") + 1)
                        .put("przedszkole", number(form, "przedszkole"))
                        .put("grupa", number(form, "grupa"))
                        .put("temat", form.get("temat"))
                        .put("content", form.get("content"))
                        .put("date_add", LocalDate.now().toString())
                        .put("autor", author == null ? "" : author.getString("imie")));
                return "Dodano powiadomienie";
            }
            case "notification_list.php":
            case "calendar_list.php": {
                JSONArray rows = data.getJSONArray(php.startsWith("notification") ? "notices" : "events");
                for (int i = rows.length() - 1; i >= 0; i--) {
                    if (forUser(rows.getJSONObject(i), form)) {
                        out.put(rows.getJSONObject(i));
                    }
                }
                return out.toString();
            }
            case "gallery_list.php": {
                JSONArray photos = data.getJSONArray("photos");
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    if (forUser(photo, form)) {
                        out.put(new JSONObject().put("url", "http://" + host + "/photos/" + photo.getString("plik"))
                                .put("opis", photo.getString("opis")));
                    }
                }
                return out.toString();
            }
            case "payment_list.php": {
                JSONArray payments = data.getJSONArray("payments");
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject payment = payments.getJSONObject(i);
                    if (permission == 0 && payment.getInt("przedszkole") == number(form, "przedszkole")
                            || permission == 2 && payment.getInt("id_user") == userId) {
                        out.put(payment);
                    }
                }
                return out.toString();
            }
            case "absence_list.php": {
                JSONArray absences = data.getJSONArray("absences");
                for (int i = 0; i < absences.length(); i++) {
                    JSONObject absence = absences.getJSONObject(i);
                    boolean seen = absence.getInt("przedszkole") == number(form, "przedszkole") && (
                            permission == 0 || permission == 3
                            || permission == 1 && absence.getInt("grupa") == number(form, "grupa")
                            || permission == 2 && absence.getInt("id_user") == userId);
                    if (seen) {
                        JSONObject group = find("groups", "id", String.valueOf(absence.getInt("grupa")));
                        out.put(new JSONObject(absence.toString()).put("grupa", group.getString("nazwa")));
                    }
                }
                return out.toString();
            }
            case "accept_absence.php": {
                JSONObject user = find("users", "id_user", form.get("id_user"));
                JSONObject absence = find("absences", "id_absence", form.get("id_absence"));
                if (user == null || user.getInt("uprawnienia") == 2) {
                    return "Brak uprawnień";
                }
                if (absence == null || absence.getInt("potwierdzone") != 0) {
                    return "Nie ma takiej niepotwierdzonej nieobecności";
                }
                absence.put("potwierdzone", 1).put("data_akc", LocalDate.now().toString());
                return "Zaakceptowano";
            }
            default:
                return null;
        }
    }

    //wpis dla przedszkola użytkownika i jego grupy (grupa 0: całe przedszkole; dyrektor widzi wszystkie)
    private static boolean forUser(JSONObject row, Map<String, String> form) throws JSONException {
        return row.getInt("przedszkole") == number(form, "przedszkole")
                && (row.getInt("grupa") == 0 || row.getInt("grupa") == number(form, "grupa") || number(form, "uprawnienia") == 0);
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static int number(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? -1 : Integer.parseInt(value);
    }
}
