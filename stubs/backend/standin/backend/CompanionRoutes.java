// Part of the stand-in backend (see BackendServer): the companion program's calls (ApiUrls of
// com.iflytek.elpmobile.zhijiaofu, base .../zjf/): sign-in, the book shelf, book files, lesson videos and orders.
// Accounts are the shared ones (accounts.json: the student app hands its account to the companion); books are in
// data/companion/books.json, their files in data/companion/files. An order is never paid here (no payment
// provider answers).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CompanionRoutes {

    /** The companion's code for a token that is not (or no longer) valid: it then asks the user to sign in. */
    static final int TOKEN_EXPIRED = 1000;

    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();

    static void register() {
        // reg/zxSignUpOrIn: loginName and password -> the token and the user's details (userExpand).
        BackendServer.route("/zjf/reg/zxSignUpOrIn", request -> {
            String loginName = request.require("loginName");
            String password = request.require("password");
            Data.Account account = Data.get().account(loginName);
            if (account == null) {
                throw new BackendServer.Failure(1001, "用户不存在");
            }
            if (!account.password.equals(password)) {
                throw new BackendServer.Failure(1002, "用户名或密码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("token", Data.get().signIn(account));
            user.add("userExpand", userExpand(account));
            return user;
        });

        // book/shelf: the signed-in user's books, with the links of their files and lesson videos.
        BackendServer.route("/zjf/book/shelf", request -> {
            account(request);
            JsonArray books = new JsonArray();
            for (JsonElement e : BackendServer.readData("companion/books.json").getAsJsonArray()) {
                JsonObject book = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                String id = book.get("id").getAsString();
                item.addProperty("id", id);
                item.addProperty("name", book.get("name").getAsString());
                item.addProperty("url", link(request, "book/file?bookId=" + id));
                if (book.has("price")) {
                    item.addProperty("price", book.get("price").getAsString());
                }
                if (book.has("video")) {
                    item.addProperty("videoUrl", link(request, "video/file?bookId=" + id));
                }
                books.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("books", books);
            return result;
        });

        // book/file: the book's file (the download manager asks with a Range header; the whole file is sent).
        BackendServer.route("/zjf/book/file", request -> file(book(request.require("bookId")), "file"));

        // video/file: the book's lesson video, when the data folder holds it.
        BackendServer.route("/zjf/video/file", request -> file(book(request.require("bookId")), "video"));

        // order/create: an order for a book, with what the payment app needs (WeChat prepay fields, Base64).
        BackendServer.route("/zjf/order/create", request -> {
            Data.Account account = account(request);
            JsonObject book = book(request.require("bookId"));
            String orderId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("appid", "");
            payInfo.addProperty("partnerid", "");
            payInfo.addProperty("prepayid", "prepay" + orderId);
            payInfo.addProperty("package", "Sign=WXPay");
            payInfo.addProperty("noncestr", orderId);
            payInfo.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payInfo.addProperty("sign", "");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("loginName", account.loginName);
            order.addProperty("bookId", book.get("id").getAsString());
            order.addProperty("price", book.has("price") ? book.get("price").getAsString() : "0");
            order.addProperty("status", "unpaid");
            ORDERS.put(orderId, order);
            JsonObject result = order.deepCopy();
            result.remove("loginName");
            result.addProperty("payInfo", Base64.getEncoder().encodeToString(
                    payInfo.toString().getBytes(StandardCharsets.UTF_8)));
            return result;
        });

        // order/query: the order's state (unpaid: no payment can be made here).
        BackendServer.route("/zjf/order/query", request -> {
            Data.Account account = account(request);
            JsonObject order = ORDERS.get(request.require("orderId"));
            if (order == null || !account.loginName.equals(order.get("loginName").getAsString())) {
                throw new BackendServer.Failure(4004, "订单不存在");
            }
            JsonObject result = order.deepCopy();
            result.remove("loginName");
            return result;
        });
    }

    private static JsonObject userExpand(Data.Account account) {
        JsonObject expand = new JsonObject();
        JsonObject user = account.user;
        expand.addProperty("userId", user.has("id") ? user.get("id").getAsString() : account.loginName);
        expand.addProperty("userName", user.has("name") ? user.get("name").getAsString() : account.loginName);
        expand.addProperty("role", user.has("role") ? user.get("role").getAsString() : "student");
        return expand;
    }

    private static Data.Account account(BackendServer.Request request) throws BackendServer.Failure {
        return request.account(TOKEN_EXPIRED, "登录已过期，请重新登录");
    }

    private static JsonObject book(String bookId) throws BackendServer.Failure {
        for (JsonElement e : BackendServer.readData("companion/books.json").getAsJsonArray()) {
            if (bookId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(4004, "书籍不存在");
    }

    private static byte[] file(JsonObject book, String field) throws BackendServer.Failure {
        if (!book.has(field)) {
            throw new BackendServer.Failure(4004, "文件不存在");
        }
        File file = new File(new File(System.getProperty("backend.data", "stubs/backend/data"), "companion/files"),
                book.get(field).getAsString());
        if (!file.isFile()) {
            throw new BackendServer.Failure(4004, "文件不存在: " + file.getName());
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A link to another companion endpoint on the host the request came to. */
    private static String link(BackendServer.Request request, String pathAndQuery) {
        String host = request.host == null ? "ssl.service.example" : request.host;
        return "https://" + host + "/zjf/" + pathAndQuery;
    }

    private CompanionRoutes() {
    }
}
