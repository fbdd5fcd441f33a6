/*
 * Stand-in for the enrollment backend and its S3 bucket, neither of which can be had here: a small
 * HTTP server on this machine's loopback address (the JDK's HttpServer with Jackson). It answers
 * from companies.json beside it and from what the app sends. The streaming server is not rebuilt:
 * polling a dialog that waits for the stream answers that step and moves it on to the face step.
 *
 *   GET  companies/{company}/initialization?token=   the company's setup, with apiUrl and a fresh apiAuthToken
 *   POST api/dialogs                                  {"token"}: a new dialog, "data" or "startRecording"
 *   POST api/dialogs/{id}/data                        the registration form
 *   GET  api/dialogs/{id}                             the dialog's step
 *   POST api/dialogs/{id}/face                        a JPEG of the face
 *   POST api/dialogs/{id}/documents/{level}           a JPEG of the expected document
 *   GET  api/logo/{file}, terms/{company}             the company's logo and terms page
 *   POST bucket/                                      multipart key + file, kept under its key
 *
 * Errors are {"error": {"code", "message", "http_code"}}.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendStandIn {

    private static final int UNKNOWN_DIALOG = 20124;
    private static final int WRONG_STEP = 20125;
    private static final int UNREADABLE_DOCUMENT = 20146;
    private static final int UNKNOWN_COMPANY = 20101;
    private static final int UNKNOWN_TOKEN = 20102;
    private static final int NOT_AUTHORIZED = 20103;
    private static final int INVALID_DATA = 20110;
    private static final int UNREADABLE_FACE = 20147;
    private static final int WRONG_DOCUMENT = 20148;

    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode companies;
    private final HttpServer server;
    private final String baseUrl;
    private final String host;
    /** apiAuthToken -> company */
    private final Map<String, String> sessions = new HashMap<>();
    /** company/token -> the documents the person registered */
    private final Map<String, List<Map<String, String>>> registrations = new HashMap<>();
    private final Map<String, Dialog> dialogs = new HashMap<>();
    private final Map<String, byte[]> bucket = new ConcurrentHashMap<>();

    private static final class Dialog {
        final String id = UUID.randomUUID().toString();
        final String company;
        final String token;
        String step;
        List<Map<String, String>> documents = Collections.emptyList();
        int nextDocument;

        Dialog(String company, String token) {
            this.company = company;
            this.token = token;
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private BackendStandIn(int port) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("companies.json")) {
            companies = json.readTree(in);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        host = loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts on the given port of the loopback address; 0 takes a free one. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(port);
        backend.server.start();
        return backend;
    }

    /** The base URL of the initialization server, for the app's idauthme.initializationUrl. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** What the bucket holds, by key. */
    public Map<String, byte[]> getBucket() {
        return bucket;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json";
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.length == 3 && path[0].equals("companies") && path[2].equals("initialization")) {
                reply = json.writeValueAsBytes(initialize(path[1], query(exchange.getRequestURI().getRawQuery(), "token")));
            } else if (method.equals("GET") && path.length == 3 && path[0].equals("api") && path[1].equals("logo")) {
                reply = resource(path[2]);
                type = "image/png";
            } else if (method.equals("GET") && path.length == 2 && path[0].equals("terms")) {
                reply = company(path[1]).path("terms").asText().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (method.equals("POST") && path.length == 1 && path[0].equals("bucket")) {
                Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                if (!parts.containsKey("key") || !parts.containsKey("file")) {
                    throw new Failure(400, INVALID_DATA, "An upload needs a key and a file");
                }
                bucket.put(new String(parts.get("key"), StandardCharsets.UTF_8), parts.get("file"));
                reply = new byte[0];
                status = 204;
            } else if (path[0].equals("api") && path.length >= 2 && path[1].equals("dialogs")) {
                String company = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
                if (company == null) {
                    throw new Failure(401, NOT_AUTHORIZED, "Not authorized");
                }
                reply = json.writeValueAsBytes(dialogCall(company, method, path, body));
            } else {
                throw new Failure(404, INVALID_DATA, "No such call: " + method + " " + exchange.getRequestURI());
            }
        } catch (Failure failure) {
            status = failure.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", failure.code);
            error.put("message", failure.getMessage());
            error.put("http_code", failure.status);
            reply = json.writeValueAsBytes(Collections.singletonMap("error", error));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private JsonNode company(String name) {
        JsonNode company = companies.get(name);
        if (company == null) {
            throw new Failure(404, UNKNOWN_COMPANY, "Unknown company: " + name);
        }
        return company;
    }

    private Map<String, Object> initialize(String name, String token) {
        JsonNode company = company(name);
        if (!isKnownToken(name, token)) {
            throw new Failure(404, UNKNOWN_TOKEN, "Unknown or expired token");
        }
        String authToken = UUID.randomUUID().toString();
        sessions.put(authToken, name);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rtmp", "rtmp://" + host + ":1935/live");
        answer.put("apiUrl", baseUrl + "api/");
        answer.put("apiAuthToken", authToken);
        answer.put("companyLogo", "logo/" + company.path("logo").asText());
        answer.put("termsAndConditionsUrl", baseUrl + "terms/" + name);
        answer.put("extraImagesPerDocument", company.path("extraImagesPerDocument").asText());
        answer.put("thankYouPageContent", company.path("thankYouPageContent").asText());
        answer.put("startScreenText", company.path("startScreenText").asText());
        answer.put("documents", company.path("documents"));
        answer.put("s3", Collections.singletonMap("bucketUrl", baseUrl + "bucket/"));
        return answer;
    }

    private Map<String, Object> dialogCall(String company, String method, String[] path, byte[] body) throws IOException {
        if (path.length == 2 && method.equals("POST")) {
            String token = json.readTree(body).path("token").asText();
            if (!isKnownToken(company, token)) {
                throw new Failure(404, UNKNOWN_TOKEN, "Unknown or expired token");
            }
            Dialog dialog = new Dialog(company, token);
            List<Map<String, String>> registered = registrations.get(company + "/" + token);
            dialog.step = registered == null ? "data" : "startRecording";
            if (registered != null) {
                dialog.documents = registered;
            }
            dialogs.put(dialog.id, dialog);
            return state(dialog);
        }
        Dialog dialog = dialogs.get(path[2]);
        if (dialog == null || !dialog.company.equals(company)) {
            throw new Failure(404, UNKNOWN_DIALOG, "This enrollment session has ended");
        }
        String call = path.length == 3 ? "" : path[3];
        if (method.equals("GET") && call.isEmpty()) {
            // The stream has started once the app polls: the next poll finds the face step.
            Map<String, Object> state = state(dialog);
            if (dialog.step.equals("startRecording")) {
                dialog.step = "face";
            }
            return state;
        } else if (method.equals("POST") && call.equals("data")) {
            expectStep(dialog, "data");
            dialog.documents = register(company, json.readTree(body));
            registrations.put(company + "/" + dialog.token, dialog.documents);
            dialog.step = "startRecording";
        } else if (method.equals("POST") && call.equals("face")) {
            expectStep(dialog, "face");
            if (!isImage(body)) {
                throw new Failure(400, UNREADABLE_FACE, "The face image cannot be read");
            }
            dialog.step = "document";
        } else if (method.equals("POST") && call.equals("documents") && path.length == 5) {
            expectStep(dialog, "document");
            String expected = dialog.documents.get(dialog.nextDocument).get("level");
            if (!expected.equals(path[4])) {
                throw new Failure(400, WRONG_DOCUMENT, "Expected the document of level " + expected);
            }
            if (!isImage(body)) {
                throw new Failure(400, UNREADABLE_DOCUMENT, "The document cannot be read");
            }
            dialog.nextDocument++;
            dialog.step = dialog.nextDocument < dialog.documents.size() ? "document" : "stopRecording";
        } else {
            throw new Failure(404, INVALID_DATA, "No such call");
        }
        return state(dialog);
    }

    private boolean isKnownToken(String company, String token) {
        for (JsonNode t : company(company).path("tokens")) {
            if (t.asText().equals(token)) {
                return true;
            }
        }
        return false;
    }

    private static void expectStep(Dialog dialog, String step) {
        if (!dialog.step.equals(step)) {
            throw new Failure(409, WRONG_STEP, "The enrollment is not at this step; please start again");
        }
    }

    /** Checks the form and gives the documents to capture, one for each chosen level. */
    private List<Map<String, String>> register(String company, JsonNode form) {
        for (String field : new String[]{"firstName", "lastName"}) {
            if (form.path(field).asText().trim().isEmpty()) {
                throw new Failure(400, INVALID_DATA, "Missing " + field);
            }
        }
        if (!form.path("email").asText().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(400, INVALID_DATA, "Invalid email");
        }
        try {
            String date = form.path("dateOfBirth").asText();
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new DateTimeParseException("not yyyy-MM-dd", date, 0);
            }
            LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new Failure(400, INVALID_DATA, "Invalid date of birth");
        }
        JsonNode types = form.path("documentType");
        JsonNode numbers = form.path("document");
        if (types.size() == 0 || types.size() != numbers.size()) {
            throw new Failure(400, INVALID_DATA, "Each chosen document needs one number");
        }
        Map<String, Map<String, String>> byLevel = new TreeMap<>();
        for (Iterator<String> levels = types.fieldNames(); levels.hasNext(); ) {
            String level = levels.next();
            JsonNode document = find(company(company).path("documents"), types.path(level).asText(), level);
            String number = numbers.path(level).asText().trim();
            if (document == null || number.isEmpty()) {
                throw new Failure(400, INVALID_DATA, "Invalid document for level " + level);
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("no", number);
            entry.put("level", level);
            entry.put("type", document.path("label").asText());
            byLevel.put(level, entry);
        }
        return new ArrayList<>(byLevel.values());
    }

    private static JsonNode find(JsonNode documents, String id, String level) {
        for (JsonNode document : documents) {
            if (document.path("ID").asText().equals(id) && document.path("level").asText().equals(level)) {
                return document;
            }
            JsonNode child = find(document.path("children"), id, level);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private Map<String, Object> state(Dialog dialog) throws IOException {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("id", dialog.id);
        state.put("token", dialog.token);
        state.put("nextStep", dialog.step);
        state.put("documentsNumbers", json.writeValueAsString(dialog.documents));
        state.put("maxRecordingDuration", company(dialog.company).path("maxRecordingDuration").asText());
        return state;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream(name)) {
            if (in == null || name.contains("..")) {
                throw new Failure(404, INVALID_DATA, "No such file");
            }
            return in.readAllBytes();
        }
    }

    private static String query(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("\r\n--" + contentType.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(boundary, 2, boundary.length), 0) + boundary.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, boundary, headersEnd + 4);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(nameAt, headers.indexOf('"', nameAt)), Arrays.copyOfRange(body, headersEnd + 4, end));
            pos = end + boundary.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
