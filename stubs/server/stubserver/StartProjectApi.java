// Replacement of the app's backend for tests and runs: starting a project. The user's avatar
// (changeAvatar), the creator certification (createCK) and new projects (createProject), kept
// with the user of the token.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.*;

class StartProjectApi {

    static void register(StubServer s) {
        Store st = s.store;

        // UploadImageEngine.changeAvatar: {file = URL from uploadFile, token}
        s.on("changeAvatar", req -> {
            JSONObject u = req.user();
            String url = req.param("file");
            if (url == null || url.isEmpty()) return fail("1", "请选择头像");
            Store.put(u, "avatar", url);
            return ok(null);
        });

        // UserEngine.createCK: {token, name, idcard, mobile, mail, idPhotos}; the user is a creator from then on
        s.on("createCK", req -> {
            JSONObject u = req.user();
            if (empty(req.param("name")) || empty(req.param("idcard"))) return fail("1", "请填写姓名和身份证号");
            JSONObject c = obj("uid", u.optInt("id"), "ctime", now());
            for (String k : new String[] {"name", "idcard", "mobile", "mail", "idPhotos"}) {
                Store.put(c, k, req.param(k) == null ? "" : req.param(k));
            }
            st.add("certifications", c);
            Store.put(u, "creator", true);
            return ok(null);
        });

        // ProjectEngine.createProject: {token, company, title, description, phase, financing, leader,
        // tags "a,b"}; a new project of the user (under review, unpublished) in the seed's project shape
        s.on("createProject", req -> {
            JSONObject u = req.user();
            if (!u.optBoolean("creator")) return fail("1", "您还未进行创客认证");
            String title = req.param("title"), leader = req.param("leader");
            if (empty(title)) return fail("1", "请填写项目名称");
            JSONArray tags = new JSONArray();
            for (String t : String.valueOf(req.param("tags")).split(",")) {
                if (!t.trim().isEmpty() && !t.equals("null")) tags.put(obj("tag", t.trim()));
            }
            int now = now();
            JSONObject p = obj("uid", u.optInt("id"), "ctime", now, "utime", now, "endTime", 0,
                    "avatar", u.optString("avatar"), "name", title, "title", title, "image", "",
                    "company", req.param("company") == null ? "" : req.param("company"),
                    "description", req.param("description"), "resume", "", "video", "", "advantage", "",
                    "appraisement", "", "phase", req.intParam("phase", 0), "financing", req.intParam("financing", 0),
                    "money", 0, "ratio", 0, "leastMoney", 0, "limitPeople", 0, "buyMoney", 0, "buyNum", 0,
                    "collectNum", 0, "browseNum", 0, "likeNum", 0, "status", 0, "categoryId", 0, "progress", 0,
                    "charge", 0, "publish", 0, "inquireStatus", 0, "companyId", 0, "favorStatus", 0,
                    "minUnitPrice", 0, "maxUnitPrice", 0, "remainDay", 0, "imGroupId", "",
                    "leaderName", leader == null ? "" : leader,
                    "leader", empty(leader) ? JSONObject.NULL : obj("id", 0, "uid", 0, "name", leader, "logo", ""),
                    "research", JSONObject.NULL, "members", new JSONArray(), "financings", new JSONArray(),
                    "recommends", new JSONArray(), "tags", tags, "comments", new JSONArray(),
                    "commentTags", new JSONArray());
            st.add("projects", p);
            return ok(p.optInt("id"));
        });
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
