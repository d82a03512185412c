// Part of the stand-in server (see StubServer): the account endpoints. Accounts live in memory: a
// guest account per device, third-party and email accounts, their binds, sessions and takeover
// codes. Replies are {"code":0,"msg":..,"data":..}; another code tells what was refused.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountEndpoints {

    /** The server's own settings: login buttons per orientation and the game servers. */
    static final String[] HORIZONTAL_LOGIN_TYPES = {"guest", "jianguo"};
    static final String[] VERTICAL_LOGIN_TYPES = {"facebook", "google", "twitter"};
    /**
     * Both game servers point at the local host.
     */
    static final String[][] GAME_SERVERS = {{"1", "Server 1", "127.0.0.1"}, {"2", "Server 2", "127.0.0.1"}};

    static class Account {
        final String cyid;
        final List<String> sessions = new ArrayList<>();
        /** platform (facebook, googleplus, twitter, email) -> {oid, name} */
        final Map<String, String[]> binds = new LinkedHashMap<>();
        String password;
        String takeOverCode;
        String takeOverPassword;

        Account(String cyid) {
            this.cyid = cyid;
        }
    }

    /**
     * All account state lives in these static maps and is replaced on each register, so nothing
     * outlasts a server start.
     */
    static Map<String, Account> accounts;
    static Map<String, Account> byDevice;
    /** "platform:oid" -> account */
    static Map<String, Account> byOid;
    /** "email:sendtype" -> the code sent */
    static Map<String, String> mailedCodes;
    static int lastCyid;
    static Random random;

    static void register(StubServer server) {
        accounts = new LinkedHashMap<>();
        byDevice = new LinkedHashMap<>();
        byOid = new LinkedHashMap<>();
        mailedCodes = new LinkedHashMap<>();
        lastCyid = 100000;
        // -Dstubserver.seed=N makes the mailed codes repeatable, as the README's example needs.
        random = Long.getLong("stubserver.seed") == null ? new Random() : new Random(Long.getLong("stubserver.seed"));

        server.route("/foreign/account/guest/login", call -> {
            String device = need(call, "device_id");
            Account account = byDevice.get(device);
            if (account == null) {
                account = create();
                byDevice.put(device, account);
                StubServer.log("guest account " + account.cyid + " for device " + device);
            }
            return ok(session(account));
        });
        server.route("/foreign/account/third/login", call -> {
            String platform = platformOfType(need(call, "type"));
            Account account = byOid.get(platform + ":" + need(call, "openid"));
            if (account == null) {
                account = create();
                bind(account, platform, call.param("openid"), call.param("loginname"));
                StubServer.log(platform + " account " + account.cyid + " for " + call.param("openid"));
            }
            return ok(session(account));
        });
        server.route("/foreign/account/third/change", call -> {
            Account account = byOid.get(platformOfType(need(call, "type")) + ":" + need(call, "openid"));
            if (account == null) {
                return fail(108, "No account is bound to it.");
            }
            return ok(session(account));
        });
        server.route("/foreign/account/third/bind", call -> {
            Account account = signedIn(call, "cyid");
            String platform = platformOfType(need(call, "type"));
            return bind(account, platform, need(call, "openid"), call.param("loginname"));
        });
        server.route("/foreign/account/third/unbind", call -> {
            Account account = signedIn(call, "user_id");
            String platform = need(call, "platform");
            String[] bound = account.binds.get(platform);
            if (bound == null || !bound[0].equals(call.param("open_oid"))) {
                return fail(108, "It is not bound to this account.");
            }
            account.binds.remove(platform);
            byOid.remove(platform + ":" + bound[0]);
            return ok("Unbound.");
        });
        server.route("/foreign/account/bind/info", call -> {
            Account account = signedIn(call, "cyid");
            JSONArray binds = new JSONArray();
            for (Map.Entry<String, String[]> e : account.binds.entrySet()) {
                binds.put(new JSONObject().put("platform", e.getKey()).put("oid", e.getValue()[0]).put("name", e.getValue()[1]));
            }
            return ok(new JSONObject().put("cyid", account.cyid).put("binds", binds));
        });

        server.route("/foreign/account/email/code", call -> {
            String email = need(call, "email");
            String sendType = call.param("sendtype");
            boolean registered = byOid.containsKey("email:" + email);
            if ("3".equals(sendType) && registered) {
                return fail(201, "This email is already registered, please log in.");
            }
            if ("4".equals(sendType) && !registered) {
                return fail(101, "This email is not registered.");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            mailedCodes.put(email + ":" + sendType, code);
            // The code is only written to the server log, not mailed.
            StubServer.log("mail to " + email + ": your verification code is " + code);
            return ok("The verification code was sent to " + email + ".");
        });
        server.route("/foreign/account/email/register", call -> {
            String email = need(call, "email");
            if (byOid.containsKey("email:" + email)) {
                return fail(201, "This email is already registered, please log in.");
            }
            if (!need(call, "verifycode").equals(mailedCodes.get(email + ":3"))) {
                return fail(103, "The verification code is wrong.");
            }
            String password = need(call, "password");
            if (!call.param("cyid").isEmpty()) {
                Account account = signedIn(call, "cyid");
                JSONObject bound = bind(account, "email", email, email);
                if (bound.getInt("code") == 0) {
                    account.password = password;
                    mailedCodes.remove(email + ":3");
                }
                return bound;
            }
            Account account = create();
            bind(account, "email", email, email);
            account.password = password;
            mailedCodes.remove(email + ":3");
            StubServer.log("email account " + account.cyid + " for " + email);
            return ok(session(account).put("email", email));
        });
        server.route("/foreign/account/email/login", call -> {
            String email = need(call, "email");
            Account account = byOid.get("email:" + email);
            if (account == null) {
                return fail(101, "This email is not registered.");
            }
            if (!need(call, "password").equals(account.password)) {
                return fail(102, "The email or the password is wrong.");
            }
            return ok(session(account).put("email", email));
        });
        server.route("/foreign/account/email/bind", call -> {
            Account account = signedIn(call, "cyid");
            String email = need(call, "email");
            Account owner = byOid.get("email:" + email);
            if (owner == null) {
                return fail(101, "This email is not registered.");
            }
            if (!need(call, "password").equals(owner.password)) {
                return fail(102, "The email or the password is wrong.");
            }
            if (owner != account) {
                return fail(105, "This email is bound to another account.");
            }
            return ok(new JSONObject().put("oid", email).put("name", email).put("platform", "email"));
        });
        server.route("/foreign/account/email/password", call -> {
            String email = need(call, "email");
            Account account = byOid.get("email:" + email);
            if (account == null) {
                return fail(101, "This email is not registered.");
            }
            if (!need(call, "verifycode").equals(mailedCodes.get(email + ":4"))) {
                return fail(103, "The verification code is wrong.");
            }
            account.password = need(call, "password");
            mailedCodes.remove(email + ":4");
            return ok("The password was changed.");
        });
        server.route("/foreign/account/email/switch", call -> {
            String email = need(call, "email");
            Account account = byOid.get("email:" + email);
            if (account == null || !account.cyid.equals(call.param("cyid")) || !account.sessions.contains(call.param("cysid"))) {
                return fail(104, "Please log in with the password again.");
            }
            return ok(session(account).put("email", email));
        });

        server.route("/foreign/account/login/types", call -> ok(new JSONObject()
                .put("horizontal", new JSONArray(HORIZONTAL_LOGIN_TYPES))
                .put("vertical", new JSONArray(VERTICAL_LOGIN_TYPES))));
        server.route("/foreign/account/agreement", call -> {
            // Agreement texts come from local files named by the type; a type with no file fails
            // with code 100.
            Path file = Paths.get("stubs/stubserver/agreement_" + need(call, "type") + ".txt");
            if (!Files.exists(file)) {
                return fail(100, "No such agreement.");
            }
            return ok(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
        });
        server.route("/billing/server/list", call -> {
            JSONArray servers = new JSONArray();
            for (String[] s : GAME_SERVERS) {
                servers.put(new JSONObject().put("id", s[0]).put("name", s[1]).put("host", s[2]));
            }
            return new JSONObject().put("servers", servers).put("app_version", call.param("app_version"));
        });

        server.route("/foreign/account/takeover/get", call -> {
            Account account = signedIn(call, "cyid");
            if (account.takeOverCode == null) {
                String code;
                do {
                    code = String.format("%07d", random.nextInt(10000000));
                } while (ownerOfCode(code) != null);
                account.takeOverCode = code;
            }
            account.takeOverPassword = need(call, "password");
            StubServer.log("takeover code " + account.takeOverCode + " for " + account.cyid);
            return ok(account.takeOverCode);
        });
        server.route("/foreign/account/takeover/search", call -> {
            Account account = signedIn(call, "cyid");
            if (account.takeOverCode == null) {
                return fail(107, "This account has no takeover code yet.");
            }
            return ok(account.takeOverCode);
        });
        server.route("/foreign/account/takeover/password", call -> {
            Account account = signedIn(call, "cyid");
            if (account.takeOverCode == null) {
                return fail(107, "This account has no takeover code yet.");
            }
            account.takeOverPassword = need(call, "password");
            return ok("The takeover password was changed.");
        });
        server.route("/foreign/account/takeover/login", call -> {
            Account account = ownerOfCode(need(call, "code"));
            if (account == null || !call.param("password").equals(account.takeOverPassword)) {
                return fail(106, "The takeover code or its password is wrong.");
            }
            return ok(session(account));
        });
    }

    /** The cyid bound to this openid of a platform's type ("5", "6", "11"), or null. */
    static String cyidOf(String type, String openid) {
        Account account = byOid.get(platformOfType(type) + ":" + openid);
        return account == null ? null : account.cyid;
    }

    static String platformOfType(String type) {
        switch (type) {
            case "5":
                return "facebook";
            case "6":
                return "googleplus";
            case "11":
                return "twitter";
            default:
                throw new StubServer.Reply(200, fail(100, "Unknown type " + type).toString());
        }
    }

    static Account create() {
        Account account = new Account(String.valueOf(++lastCyid));
        accounts.put(account.cyid, account);
        return account;
    }

    static JSONObject session(Account account) throws Exception {
        String cysid = UUID.randomUUID().toString().replace("-", "");
        account.sessions.add(cysid);
        return new JSONObject().put("cyid", account.cyid).put("cysid", cysid);
    }

    /** The account whose cyid is in the given field, if the call's cysid is one of its sessions. */
    static Account signedIn(StubServer.Call call, String cyidField) throws Exception {
        Account account = accounts.get(call.param(cyidField));
        if (account == null || !account.sessions.contains(call.param("cysid"))) {
            throw new StubServer.Reply(200, fail(104, "Please log in again.").toString());
        }
        return account;
    }

    static JSONObject bind(Account account, String platform, String oid, String name) throws Exception {
        Account owner = byOid.get(platform + ":" + oid);
        if (owner != null && owner != account) {
            return fail(105, "It is bound to another account.");
        }
        String[] bound = account.binds.get(platform);
        if (bound != null && !bound[0].equals(oid)) {
            return fail(105, "This account is already bound to another " + platform + " account.");
        }
        account.binds.put(platform, new String[]{oid, name});
        byOid.put(platform + ":" + oid, account);
        return ok(new JSONObject().put("oid", oid).put("name", name).put("platform", platform));
    }

    static Account ownerOfCode(String code) {
        for (Account account : accounts.values()) {
            if (code.equals(account.takeOverCode)) {
                return account;
            }
        }
        return null;
    }

    static String need(StubServer.Call call, String name) throws Exception {
        String value = call.param(name);
        if (value.isEmpty()) {
            throw new StubServer.Reply(200, fail(100, "Missing " + name + ".").toString());
        }
        return value;
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
