// Replacement of the app's backend for tests and runs: accounts. Registration and the forgotten
// password go through a 6-digit SMS code that the server makes and writes to its log (System.out and
// the store's list "sms": {mobile, code, kind}) instead of sending it; the password change.
// (login and getUserInfo are in CoreApi.)
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.StubServer.*;

class AccountsApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store st = s.store;

        // UserEngine.registerSms: {mobile}; refused when the number is registered already
        s.on("registerSm", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || mobile.isEmpty()) return fail("1", "请输入手机号");
            if (st.find("users", "bindMobile", mobile) != null) return fail("1", "该手机号已注册");
            sendCode(st, mobile, "register");
            return ok(null);
        });

        // UserEngine.registerWithCode: {mobile, code, password} -> result {avatar, name, token, id, imPwd}
        s.on("register", req -> {
            String mobile = req.param("mobile");
            if (st.find("users", "bindMobile", mobile) != null) return fail("1", "该手机号已注册");
            if (!takeCode(st, mobile, "register", req.param("code"))) return fail("1", "验证码错误");
            String pwd = req.param("password");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return fail("1", "密码长度应为6-16位");
            JSONObject u = st.add("users", obj("bindMobile", mobile, "password", pwd,
                    "token", UUID.randomUUID().toString(), "imPwd", UUID.randomUUID().toString().substring(0, 8),
                    "name", "用户" + mobile.substring(mobile.length() - 4), "avatar", "", "mobile", mobile,
                    "creator", false, "investor", false, "inquirer", false));
            return ok(obj("avatar", u.optString("avatar"), "name", u.optString("name"), "token", u.optString("token"),
                    "id", u.optInt("id"), "imPwd", u.optString("imPwd")));
        });

        // UserEngine.findPwdSms: {mobile}; refused when no user has that number
        s.on("findPwdSms", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || st.find("users", "bindMobile", mobile) == null) return fail("1", "该手机号未注册");
            sendCode(st, mobile, "findPwd");
            return ok(null);
        });

        // UserEngine.findPwd: {mobile, password, code}
        s.on("findPwd", req -> {
            JSONObject u = st.find("users", "bindMobile", req.param("mobile"));
            if (u == null) return fail("1", "该手机号未注册");
            if (!takeCode(st, req.param("mobile"), "findPwd", req.param("code"))) return fail("1", "验证码错误");
            String pwd = req.param("password");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return fail("1", "密码长度应为6-16位");
            Store.put(u, "password", pwd);
            return ok(null);
        });

        // UserEngine.changePwd: {token, old, new}
        s.on("changepwd", req -> {
            JSONObject u = req.user();
            if (!u.optString("password").equals(req.param("old"))) return fail("1", "原密码错误");
            String pwd = req.param("new");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return fail("1", "密码长度应为6-16位");
            Store.put(u, "password", pwd);
            return ok(null);
        });
    }

    /** Makes a 6-digit code for the number and writes it to the log; a new code replaces the older ones. */
    private static void sendCode(Store st, String mobile, String kind) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (st) {
            JSONArray log = st.list("sms");
            for (int i = 0; i < log.length(); i++) {
                JSONObject o = log.optJSONObject(i);
                if (mobile.equals(o.optString("mobile")) && kind.equals(o.optString("kind"))) Store.put(o, "used", true);
            }
            st.add("sms", obj("mobile", mobile, "code", code, "kind", kind, "used", false));
        }
        System.out.println("[stubserver] SMS to " + mobile + " (" + kind + "): " + code);
    }

    /** True when the code is the number's unused code of that kind; it is used up then. */
    private static boolean takeCode(Store st, String mobile, String kind, String code) {
        synchronized (st) {
            JSONArray log = st.list("sms");
            for (int i = 0; i < log.length(); i++) {
                JSONObject o = log.optJSONObject(i);
                if (String.valueOf(mobile).equals(o.optString("mobile")) && kind.equals(o.optString("kind"))
                        && !o.optBoolean("used") && o.optString("code").equals(code)) {
                    Store.put(o, "used", true);
                    return true;
                }
            }
            return false;
        }
    }
}
