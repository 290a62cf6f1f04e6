/*
 * The stand-in server's memory: accounts, their tokens and one-time codes, orders and the game
 * centre's uploads. Part of the server stand-in (see StandInServer).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    /** One user of the SDK. */
    public static class Account {
        public int id;
        public String uid;
        public String account;
        public String password;
        public boolean guest;
        public String phone = "";
        public String idcard = "";
        public String realName = "";
        public String nickname = "";
        public String avatar = "";
        public String payPassword = "";
        public String payCode = "";
        /** Set when the old pay password or the forgot-password code was verified. */
        public boolean payUnlocked;
        public String safeQuestion = "";
        public String safeAnswer = "";
        public int money;
        public String roleInfo = "";
        /** The device a guest account belongs to, and the last phone-binding code sent (AccountRoutes). */
        public String device = "";
        public String bindCode = "";
        public String bindPhoneTo = "";
    }

    /** One order that pay created. */
    public static class Order {
        public int id;
        public String uid;
        public String orderNo;
        public String productName;
        public String productId;
        public String appOrderId;
        public String payMode;
        public int amount;
        public int status;
        public long time;
        public long finishTime;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> uploads = new ArrayList<>();
    /** Registered games (client id -> secret) and the package config they all get (AccountRoutes). */
    public final Map<String, String> apps = new LinkedHashMap<>();
    public int forceRealname;
    public int timeLimitMinor;
    public int phoneConfig;
    public String noticeImg = "";
    public String noticeUrl = "";

    public Account userOfToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    public Account accountNamed(String name) {
        for (Account account : accounts.values()) {
            if (name.equals(account.account)) {
                return account;
            }
        }
        return null;
    }

    public Account newAccount(String name, String password, boolean guest) {
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.uid = String.valueOf(10000000 + account.id);
        account.account = name;
        account.password = password;
        account.guest = guest;
        account.nickname = name;
        accounts.put(account.uid, account);
        return account;
    }

    /** A one-time login code for the user, traded for a token at /Oauth/Game/login. */
    public String newCode(Account account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, account.uid);
        return code;
    }

    public String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.uid);
        return token;
    }
}
