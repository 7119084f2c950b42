// Part of the stand-in backend (see BackendServer): the calls of the program's start (splash settings) and of the
// main screen's frame (its bottom tabs), answered from stubs/backend/data/start.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class StartRoutes {

    static void register() {
        // container/app/getUpdateType: which update checker the app's channel uses ("" when the channel has none).
        BackendServer.route("/container/app/getUpdateType", request -> {
            String channel = request.require("channelNo");
            JsonObject types = config().getAsJsonObject("updateTypes");
            return types.has(channel) ? types.get(channel).getAsString() : "";
        });

        // container/app/getAppConfigByCode: one setting by its code, as {code, result} (result null when there is none).
        BackendServer.route("/container/app/getAppConfigByCode", request -> {
            JsonObject configs = config().getAsJsonObject("configs");
            String code = request.require("code");
            JsonObject setting = new JsonObject();
            setting.addProperty("code", code);
            setting.add("result", configs.get(code));
            return setting;
        });

        // container/app/common/getMenuList: the menus of one tag (the main screen's bottom tabs), in data order.
        BackendServer.route("/container/app/common/getMenuList", request -> menus(Arrays.asList(request.require("tag"))));

        // container/app/common/getNewMenuList: the menus of the comma-separated tags.
        BackendServer.route("/container/app/common/getNewMenuList",
                request -> menus(Arrays.asList(request.require("tags").split(","))));

        // container/app/common/getMyHasNewMessages: the message kinds and whether one is new (the message centre's red point).
        BackendServer.route("/container/app/common/getMyHasNewMessages",
                request -> BackendServer.readData("start/messages.json").getAsJsonObject().getAsJsonArray("messages"));
    }

    /** The home page's configured sections of one tag (STU_HOME_SECTION, PAR_HOME_SECTION), in data order. */
    static JsonArray homeSections(String tag) {
        JsonObject sections = BackendServer.readData("start/home_sections.json").getAsJsonObject();
        return sections.has(tag) ? sections.getAsJsonArray(tag) : new JsonArray();
    }

    private static JsonArray menus(List<String> tags) {
        JsonArray result = new JsonArray();
        for (JsonElement e : BackendServer.readData("start/menus.json").getAsJsonObject().getAsJsonArray("menus")) {
            JsonObject menu = e.getAsJsonObject();
            if (tags.contains(menu.get("tag").getAsString())) {
                result.add(menu);
            }
        }
        return result;
    }

    private static JsonObject config() {
        return BackendServer.readData("start/config.json").getAsJsonObject();
    }

    private StartRoutes() {
    }
}
