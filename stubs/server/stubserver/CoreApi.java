// Replacement of the app's backend for tests and runs: login, the user of a token, feedback,
// file upload and the stored files served back.
package stubserver;

import org.json.JSONObject;

import java.util.UUID;

import static stubserver.StubServer.*;

class CoreApi {

    static void register(StubServer s) {
        Store st = s.store;

        // UserEngine.login: {mobile, password} -> result {avatar, name, token, id, imPwd}
        s.on("login", req -> {
            JSONObject u = st.find("users", "bindMobile", req.param("mobile")); // the login phone
            if (u == null) return fail("1", "该手机号未注册");
            if (!u.optString("password").equals(req.param("password"))) return fail("1", "密码错误");
            if (u.optString("token").isEmpty()) Store.put(u, "token", UUID.randomUUID().toString());
            return ok(obj("avatar", u.optString("avatar"), "name", u.optString("name"), "token", u.optString("token"),
                    "id", u.optInt("id"), "imPwd", u.optString("imPwd")));
        });

        // UserEngine.getUserInfo: GET ?token= -> the user in UserModel's keys, always with its three roles
        // (创客 creator, 投资人 investor, 背调员 inquirer; set when the user's application is accepted)
        s.on("getUserInfo", req -> {
            JSONObject v = userView(req.user());
            for (String role : new String[] {"creator", "investor", "inquirer"}) Store.put(v, role, v.optBoolean(role));
            return ok(v);
        });

        // CkHomeEngine.feedback: {token, content}
        s.on("feedback", req -> {
            JSONObject u = req.user();
            st.add("feedbacks", obj("uid", u.optInt("id"), "content", req.param("content"),
                    "ctime", (int) (System.currentTimeMillis() / 1000)));
            return ok(null);
        });

        // UploadImageEngine: multipart field "file" -> {success, msg = URL of the stored file}
        s.on("uploadFile", req -> {
            Part p = req.files.get("file");
            if (p == null || p.bytes.length == 0) return json(obj("success", false, "msg", "没有文件"));
            String name = UUID.randomUUID().toString().substring(0, 8) + "_"
                    + (p.filename == null ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
            return json(obj("success", true, "msg", st.putFile(name, p.contentType, p.bytes)));
        });

        // GET files/<name>: a stored file
        s.on("files", req -> {
            byte[] b = st.file(req.rest);
            return b == null ? notFound() : bytes(st.fileType(req.rest), b);
        });
    }
}
