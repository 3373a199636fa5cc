/*
 * Serves the app's HTTP calls from a local HttpServer. start() creates one instance bound to the
 * address the name api.example resolves to, loads the JSON data file into DataFile, and copies its
 * users into an in-memory list. Every request goes through one handler: dispatch records the
 * decoded query per path for lastQuery, then picks a reply by exact path, turning a
 * RuntimeException into a 500 and closing the exchange after each reply. Resource lists are
 * filtered by module, category and name, then cut by item offset and page size, and list replies
 * are wrapped as status, desc and an inner data object. Downloads return bytes computed from the
 * resource id and size, honouring one Range header with 206 or 416, and icons are solid-colour
 * PNGs whose colour comes from hashing the icon id. Registration, login and nickname changes touch
 * only the in-memory list, which stop() discards along with the server.
 */
package almero.bigsun.dbj.com.childrenmusic.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small replacement for the API and file server the app talks to (api.example and
 * www.musicserver.example; the JVM hosts file stubs/hosts points both at 127.0.0.1). It serves
 * every path of ResourceService and UserService from its own data file, stubs/data.json (or the
 * file named by the system property "stubs.data"), plus resource files and icons.
 *
 * Users registered or changed while it runs are kept in memory only, until stop().
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 80;

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int ICON_SIZE = 64;
    private static final int[] ICON_COLORS = {
            0xF4A261, 0x2A9D8F, 0xE76F51, 0x8AB17D, 0x6D9DC5, 0xE9C46A, 0xB388EB, 0xF28482
    };

    private static ApiServer sRunning;
    private static final Map<String, Map<String, String>> sLastQueries = new ConcurrentHashMap<>();

    private final int mPort;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final DataFile mData;
    private final List<User> mUsers = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    /**
     * Starts a server on port 80, or returns the one already running.
     */
    public static ApiServer start() {
        return start(DEFAULT_PORT);
    }

    /**
     * Starts a server on the given port of 127.0.0.1, or returns the one already running (on
     * whatever port it was started).
     */
    public static synchronized ApiServer start(int port) {
        if (sRunning == null) {
            ApiServer server = new ApiServer(port);
            server.open();
            sRunning = server;
        }
        return sRunning;
    }

    /**
     * Stops the running server, if any; its in-memory users go with it.
     */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning.mExecutor.shutdownNow();
            sRunning = null;
        }
    }

    private ApiServer(int port) {
        mPort = port;
        mData = loadData();
        if (mData.users != null) {
            mUsers.addAll(mData.users);
        }
    }

    public int getPort() {
        return mPort;
    }

    /**
     * For tests: the decoded query of the last request to path, or null if none came yet.
     */
    public static Map<String, String> lastQuery(String path) {
        return sLastQueries.get(path);
    }

    private void open() {
        try {
            // Listens where the hosts file points the API host (127.0.0.1 in stubs/hosts).
            InetAddress loopback = InetAddress.getByName("api.example");
            mServer = HttpServer.create(new InetSocketAddress(loopback, mPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on api.example:" + mPort, e);
        }
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "api-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain; charset=utf-8",
                            String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    private DataFile loadData() {
        String path = System.getProperty("stubs.data", "stubs/data.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return mGson.fromJson(reader, DataFile.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the server's data file " + path, e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        sLastQueries.put(exchange.getRequestURI().getPath(), query);
        switch (exchange.getRequestURI().getPath()) {
            case "/rest/android/micro/accessModule":
                sendJson(exchange, wrapped(mData.modules));
                break;
            case "/rest/android/micro/accessingResourceByModule":
                sendJson(exchange, wrapped(page(findResources(query.get("moduleId"),
                        query.get("optionalCategory"), ""), query)));
                break;
            case "/rest/android/micro/searchResource":
                sendJson(exchange, wrapped(page(findResources("", "", query.get("search")), query)));
                break;
            case "/rest/android/micro/accessToActivities":
                sendJson(exchange, wrapped(mData.hotActivities));
                break;
            case "/rest/android/micro/accessNewActivities":
                sendJson(exchange, wrapped(mData.banners));
                break;
            case "/rest/android/micro/recommendAppliaction":
                sendJson(exchange, wrapped(mData.recommendApps));
                break;
            case "/rest/android/course/getOffLineGoods":
                sendJson(exchange, response(0, "成功", mData.offlineGoods));
                break;
            case "/rest/android/user/sendRegistMessage":
                sendJson(exchange, sendRegistMessage(query));
                break;
            case "/rest/android/user/userRegist":
                sendJson(exchange, register(query));
                break;
            case "/rest/android/user/login":
                sendJson(exchange, login(query));
                break;
            case "/rest/android/user/updateUserNickName":
                sendJson(exchange, updateNickName(query));
                break;
            case "/rest/android/course/downloadResource":
                sendResourceFile(exchange, query);
                break;
            case "/rest/android/course/getCourseIcon":
                send(exchange, 200, "image/png", solidPng(iconColor(query.get("iconID"))));
                break;
            default:
                sendNotFound(exchange);
                break;
        }
    }

    // ---- resources ----

    /**
     * moduleId empty or -1: every module. optionalCategory: a comma list of categories, empty
     * for all. search: a part of the resource name, empty for all.
     */
    private List<Resource> findResources(String moduleId, String optionalCategory, String search) {
        int module = isEmpty(moduleId) ? -1 : parseInt(moduleId, -1);
        Set<String> categories = new HashSet<>();
        if (!isEmpty(optionalCategory)) {
            for (String category : optionalCategory.split(",")) {
                if (!category.trim().isEmpty()) {
                    categories.add(category.trim());
                }
            }
        }
        String word = search == null ? "" : search.trim();
        List<Resource> found = new ArrayList<>();
        for (Resource resource : mData.resources) {
            if (module != -1 && resource.moduleId != module) {
                continue;
            }
            if (!categories.isEmpty() && !categories.contains(String.valueOf(resource.category))) {
                continue;
            }
            if (!resource.resourceName.contains(word)) {
                continue;
            }
            found.add(resource);
        }
        return found;
    }

    /**
     * pageIndex is an item offset, pageSize the most items returned.
     */
    private List<Resource> page(List<Resource> resources, Map<String, String> query) {
        int offset = Math.max(0, parseInt(query.get("pageIndex"), 0));
        int size = parseInt(query.get("pageSize"), DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        if (offset >= resources.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(resources.subList(offset, Math.min(resources.size(), offset + size)));
    }

    private Resource findResource(String resourceId) {
        int id = parseInt(resourceId, -1);
        for (Resource resource : mData.resources) {
            if (resource.resourceID == id) {
                return resource;
            }
        }
        return null;
    }

    /**
     * The file's bytes are made up from its id and size. A "Range: bytes=from-[to]" header gets
     * that part (206), as a resuming downloader asks for.
     */
    private void sendResourceFile(HttpExchange exchange, Map<String, String> query) throws IOException {
        Resource resource = findResource(query.get("resourceID"));
        if (resource == null) {
            sendNotFound(exchange);
            return;
        }
        int size = (int) resource.resourceSize;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) ((resource.resourceID * 31 + i * 7) & 0xff);
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.contains("-")) {
            String[] ends = range.substring("bytes=".length()).split("-", 2);
            int from = parseInt(ends[0].trim(), 0);
            int to = ends[1].trim().isEmpty() ? size - 1 : Math.min(size - 1, parseInt(ends[1].trim(), size - 1));
            if (from >= size || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(exchange, 416, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            send(exchange, 206, "video/mp4", Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        send(exchange, 200, "video/mp4", bytes);
    }

    // ---- users ----

    private Map<String, Object> sendRegistMessage(Map<String, String> query) {
        String mobile = query.get("mobile");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("validateStatus", mobile != null && mobile.matches("\\d{11}") ? "SUCCESS" : "FAIL");
        return body;
    }

    private Map<String, Object> register(Map<String, String> query) {
        String userName = query.get("userName");
        String password = query.get("password");
        String status;
        synchronized (mUsers) {
            if (isEmpty(userName) || isEmpty(password)) {
                status = "FAIL";
            } else if (findUserByName(userName) != null) {
                status = "USER_EXIST";
            } else {
                int lastId = 0;
                for (User user : mUsers) {
                    lastId = Math.max(lastId, parseInt(user.userID, 0));
                }
                User user = new User();
                user.userID = String.valueOf(lastId + 1);
                user.userName = userName;
                user.password = password;
                user.nickName = query.get("nickName");
                user.headImgPath = "";
                String birthday = query.get("birthday");
                user.birthday = isEmpty(birthday) ? null : parseLong(birthday);
                mUsers.add(user);
                status = "SUCCESS";
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("registerStatus", status);
        return body;
    }

    private Map<String, Object> login(Map<String, String> query) {
        String userName = query.get("userName");
        String password = query.get("password");
        synchronized (mUsers) {
            User user = findUserByName(userName);
            if (user != null && user.password != null && user.password.equals(password)) {
                List<Map<String, Object>> data = new ArrayList<>();
                data.add(userInfo(user));
                return response(0, "登录成功", data);
            }
        }
        return response(1, "手机号或密码错误", new ArrayList<Object>());
    }

    private Map<String, Object> updateNickName(Map<String, String> query) {
        String userId = query.get("userID");
        synchronized (mUsers) {
            for (User user : mUsers) {
                if (user.userID.equals(userId)) {
                    user.nickName = query.get("nickName");
                    return response(0, "修改成功", new ArrayList<Object>());
                }
            }
        }
        return response(1, "用户不存在", new ArrayList<Object>());
    }

    private User findUserByName(String userName) {
        for (User user : mUsers) {
            if (user.userName != null && user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /**
     * What the app gets of a user: no user name or password.
     */
    private Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userID", user.userID);
        info.put("nickName", user.nickName);
        info.put("headImgPath", user.headImgPath);
        info.put("birthday", user.birthday);
        return info;
    }

    // ---- responses ----

    /**
     * {"status":0,"desc":...,"data":[...]}
     */
    private Map<String, Object> response(int status, String desc, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("desc", desc);
        body.put("data", data);
        return body;
    }

    /**
     * {"status":0,"desc":"成功","data":{"data":[...]}}
     */
    private Map<String, Object> wrapped(List<?> list) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("data", list);
        return response(0, "成功", inner);
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, JSON_TYPE, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendNotFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // 0 would mean "chunked" to HttpServer; -1 is an empty body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    // ---- icons ----

    private int iconColor(String iconId) {
        int hash = iconId == null ? 0 : iconId.hashCode();
        return ICON_COLORS[Math.abs(hash % ICON_COLORS.length)];
    }

    /**
     * A square PNG of one RGB colour, written by hand (signature, IHDR, IDAT, IEND).
     */
    static byte[] solidPng(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < ICON_SIZE; y++) {
                    deflater.write(0); // filter: none
                    for (int x = 0; x < ICON_SIZE; x++) {
                        deflater.write((rgb >> 16) & 0xff);
                        deflater.write((rgb >> 8) & 0xff);
                        deflater.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, ICON_SIZE);
            writeInt(header, ICON_SIZE);
            header.write(8);  // bit depth
            header.write(2);  // colour type: RGB
            header.write(0);  // compression
            header.write(0);  // filter
            header.write(0);  // interlace

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            writeChunk(png, "IHDR", header.toByteArray());
            writeChunk(png, "IDAT", pixels.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    // ---- helpers ----

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the data file ----

    private static class DataFile {
        List<Module> modules = new ArrayList<>();
        List<Resource> resources = new ArrayList<>();
        List<HotActivity> hotActivities = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<RecommendApp> recommendApps = new ArrayList<>();
        List<Goods> offlineGoods = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    private static class Module {
        int id;
        String moduleName;
    }

    private static class Resource {
        int resourceID;
        String resourceName;
        String playAddress;
        String resourceDesc;
        int downLoadCount;
        long resourceSize;
        String resourceIcon;
        int moduleId;
        int category;
    }

    private static class HotActivity {
        String phoneSrc;
        String activityLink;
        String startTime;
        String endTime;
    }

    private static class Banner {
        String activityLink;
        String imgUrl;
    }

    private static class RecommendApp {
        String iconPath;
        String name;
        String downloadUrl;
    }

    private static class Goods {
        String name;
    }

    private static class User {
        String userID;
        String userName;
        String password;
        String nickName;
        String headImgPath;
        Long birthday;
    }
}
