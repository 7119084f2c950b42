// Part of the stand-in backend (see BackendServer): the accounts and records it keeps in stubs/backend/data.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Data {

    /** A user of accounts.json: login name, password and the user record that login answers with. */
    public static final class Account {
        public final String loginName;
        public final String password;
        public final JsonObject user;

        Account(JsonObject o) {
            loginName = o.get("loginName").getAsString();
            password = o.get("password").getAsString();
            user = o.getAsJsonObject("user");
        }

        /** The ids of this account's children: those that accounts.json binds to it ("childrens": a parent's; none
         *  else), then those bound to it during the run (Data.bind). */
        public List<String> childIds() {
            List<String> ids = new ArrayList<>();
            if (user.has("childrens")) {
                for (JsonElement child : user.getAsJsonArray("childrens")) {
                    ids.add(child.getAsJsonObject().get("id").getAsString());
                }
            }
            for (String id : get().bound.getOrDefault(loginName, java.util.Set.of())) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            return ids;
        }
    }

    private static Data instance;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** Students that parents bound during the run (parent login name -> student ids), beside the data's children. */
    private final Map<String, java.util.Set<String>> bound = new ConcurrentHashMap<>();

    public static synchronized Data get() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }

    private Data() {
        for (JsonElement e : BackendServer.readData("accounts.json").getAsJsonArray()) {
            accounts.add(new Account(e.getAsJsonObject()));
        }
    }

    public Account account(String loginName) {
        for (Account a : accounts) {
            if (a.loginName.equalsIgnoreCase(loginName)) {
                return a;
            }
        }
        return null;
    }

    /** The accounts whose children (childIds: the data's and those bound during the run) hold this child's id. */
    public List<Account> parentsOf(String childId) {
        List<Account> parents = new ArrayList<>();
        for (Account a : accounts) {
            if (a.childIds().contains(childId)) {
                parents.add(a);
            }
        }
        return parents;
    }

    /** Opens a session for the account and returns its token. */
    public String signIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** Binds the student to the parent; false when the parent has the student already. */
    public boolean bind(Account parent, String childId) {
        return !parent.childIds().contains(childId)
                && bound.computeIfAbsent(parent.loginName, name -> ConcurrentHashMap.newKeySet()).add(childId);
    }

    /** Forgets the students bound during the run. */
    public void clearBound() {
        bound.clear();
    }

    public Account accountByToken(String token) {
        return sessions.get(token);
    }
}
