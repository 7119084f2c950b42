// Part of the stand-in backend (see BackendServer): sign-in (with a third-party account: ShellRoutes third/*).
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class LoginRoutes {

    static void register() {
        // container/app/login: loginName and password (as the program's password cipher stand-in hands it on);
        // container/app/parWeakCheckLogin: the same check when the app signs in again with the saved account at a start.
        // With type=edc (the login screen's other-login screen) the name is one of the other account service's: only
        // an account whose login answer names that service's login type ("cy") signs in that way.
        BackendServer.route("/container/app/parWeakCheckLogin", LoginRoutes::login);
        BackendServer.route("/container/app/login", LoginRoutes::login);
    }

    private static Object login(BackendServer.Request request) throws BackendServer.Failure {
        String loginName = request.require("loginName");
        Data.Account account = Data.get().account(loginName) != null ? Data.get().account(loginName)
                : ShellRoutes.registeredAccount(loginName); // one registered in the run
        if (account == null || "edc".equals(request.param("type"))
                && !"cy".equals(account.user.has("currentloginType") ? account.user.get("currentloginType").getAsString() : null)) {
            throw new BackendServer.Failure(1001, "用户不存在");
        }
        if (!ShellRoutes.passwordOf(account).equals(password(request))) { // a changed one counts
            throw new BackendServer.Failure(1002, "用户名或密码错误");
        }
        return signedIn(account);
    }

    /** The sign-in answer of the account (also for a sign-in with a third-party account bound to it). */
    static JsonObject signedIn(Data.Account account) {
        JsonObject user = ShellRoutes.userOf(account); // a user with several accounts: the current one
        // The session's token: the app sends it back as "token" (the student's or parent's token field). The session
        // is the current account's (after a switch the app signs in again and goes on with the new token).
        String token = Data.get().signIn(ShellRoutes.sessionOf(account, user));
        user.addProperty("token", token);
        user.addProperty("accessToken", token);
        return user;
    }

    /**
     * The password as typed: the program sends the fields that its "description" names under "encrypt" in the
     * encoding of its password cipher's stand-in (stubs/native-libraries: Base64 of the UTF-8 text).
     */
    static String password(BackendServer.Request request) {
        String sent = request.param("password");
        String description = String.valueOf(request.param("description"));
        if (sent == null || !description.contains("password")) {
            return sent;
        }
        try {
            return new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return sent;
        }
    }

    private LoginRoutes() {
    }
}
