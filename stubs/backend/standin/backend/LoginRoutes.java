// Part of the stand-in backend (see BackendServer): sign-in.
package standin.backend;

import com.google.gson.JsonObject;

final class LoginRoutes {

    static void register() {
        // container/app/login: loginName and password (as the program's password cipher stand-in hands it on).
        BackendServer.route("/container/app/login", request -> {
            String loginName = request.require("loginName");
            Data.Account account = Data.get().account(loginName);
            if (account == null) {
                throw new BackendServer.Failure(1001, "用户不存在");
            }
            if (!account.password.equals(request.param("password"))) {
                throw new BackendServer.Failure(1002, "用户名或密码错误");
            }
            JsonObject user = account.user.deepCopy();
            user.addProperty("accessToken", Data.get().signIn(account));
            user.getAsJsonObject().addProperty("curServerTime", System.currentTimeMillis());
            return user;
        });
    }

    private LoginRoutes() {
    }
}
