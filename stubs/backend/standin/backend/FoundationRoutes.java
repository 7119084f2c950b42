// Part of the stand-in backend (see BackendServer): the framework's own calls - the action-log batches that
// framework.analytics.LogManager uploads, the update check of framework.ui.update.UpdateManager and the download of
// the release it offers (framework.ui.update.DownloaderService) - and the
// picture host: the pictures that the data names, kept in data/pictures, and those that the program PUTs (a cloud
// store's uploads, see StudyRoutes' token), kept by address until reset.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FoundationRoutes {

    private static final Map<String, byte[]> STORED_PICTURES = new ConcurrentHashMap<>();

    /**
     * A PUT keeps its picture under its address; a GET answers the picture kept there, else the one of data/pictures
     * that the address names by its file name (any host, any folder).
     */
    static byte[] picture(BackendServer.Request request) throws BackendServer.Failure {
        if ("PUT".equals(request.method)) {
            keepPicture(request.path, request.body);
            return null;
        }
        byte[] kept = STORED_PICTURES.get(request.path);
        if (kept != null) {
            return kept;
        }
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        File file = new File(System.getProperty("backend.data", "stubs/backend/data"), "pictures/" + name);
        if (!file.isFile()) {
            throw new BackendServer.Failure(404, "no such picture: " + name);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a picture at this path, which a GET of it then answers (until forgotten). */
    static void keepPicture(String path, byte[] picture) {
        STORED_PICTURES.put(path, picture);
    }

    /** Forgets the pictures that were PUT. */
    static void forgetStoredPictures() {
        STORED_PICTURES.clear();
    }

    static void register() {
        // A picture by its file name (any host, any folder), as data/pictures holds it; others are not there.
        for (String type : new String[] {".png", ".jpg", ".jpeg", ".gif"}) {
            BackendServer.route(type, FoundationRoutes::picture);
        }
        // log/userActionLog/batchCreate1: "data" is one batch (LogInfo JSON with its "logs"), answered with the
        // count of its logs. A token that the stand-in doesn't know is refused as expired (3001); a batch without a
        // token is taken as anonymous.
        BackendServer.route("/log/userActionLog/batchCreate1", request -> {
            String token = request.param("token");
            if (token != null && !token.isEmpty()) {
                request.account();
            }
            JsonObject batch = JsonParser.parseString(request.require("data")).getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("count", batch.has("logs") ? batch.getAsJsonArray("logs").size() : 0);
            return result;
        });

        // container/app/checkUpdateByInfo: the newest release of the product (data file foundation/releases.json)
        // when it is newer than versionName; null when the app is up to date.
        BackendServer.route("/container/app/checkUpdateByInfo", request -> {
            String product = request.require("productCode");
            String version = request.require("versionName");
            for (JsonElement e : BackendServer.readData("foundation/releases.json").getAsJsonArray()) {
                JsonObject release = e.getAsJsonObject();
                if (product.equals(release.get("productCode").getAsString())
                        && compareVersions(release.get("versionNo").getAsString(), version) > 0) {
                    JsonObject updateInfo = new JsonObject();
                    updateInfo.addProperty("updateType", release.get("updateType").getAsInt());
                    JsonObject info = new JsonObject();
                    info.add("versionUpdateInfo", updateInfo);
                    for (String key : new String[] {"versionNo", "versionUpdateDesc", "versionDownUrl", "secretKey"}) {
                        info.add(key, release.get(key));
                    }
                    JsonObject result = new JsonObject();
                    result.add("appVersionInfo", info);
                    return result;
                }
            }
            return null;
        });
        // The releases' packages, at the addresses that checkUpdateByInfo answers (versionDownUrl): the file of
        // data/foundation named as the address's last part (a few stand-in bytes whose MD5 is the release's
        // secretKey, which the download checks).
        for (JsonElement e : BackendServer.readData("foundation/releases.json").getAsJsonArray()) {
            String path = java.net.URI.create(e.getAsJsonObject().get("versionDownUrl").getAsString()).getPath();
            BackendServer.route(path, request -> {
                File file = new File(System.getProperty("backend.data", "stubs/backend/data"),
                        "foundation/" + path.substring(path.lastIndexOf('/') + 1));
                try {
                    return Files.readAllBytes(file.toPath());
                } catch (IOException missing) {
                    throw new BackendServer.Failure(404, "no such package: " + path);
                }
            });
        }
    }

    /** Dotted version numbers compared part by part ("9.10" is newer than "9.9"; missing parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private FoundationRoutes() {
    }
}
