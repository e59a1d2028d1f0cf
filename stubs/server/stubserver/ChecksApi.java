// Replacement of the app's backend for tests and runs: background checks. The projects open for a
// check, the checks that inquirers take, give up and report on ("inquiries"), and the inquirer
// certification ("inquirers"; the user's "inquirer" field, which getUserInfo answers, follows it).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.*;

class ChecksApi {

    static void register(StubServer s) {
        Store st = s.store;

        // ProjectEngine.getUninquiryProject: GET ?page=&size= -> published projects that nobody checks yet
        s.on("getUninquiry", req -> {
            JSONArray open = new JSONArray();
            JSONArray all = st.list("projects");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.optInt("publish") == 1 && check(st, null, p.optInt("id")) == null) open.put(p);
            }
            return ok(page(open, req.page(), req.intParam("size", 10)));
        });

        // ProjectEngine.inquiry: {token, projectId}; an inquirer takes the project's check
        s.on("inquiry", req -> {
            JSONObject u = req.user();
            if (!u.optBoolean("inquirer")) return fail("1", "您还不是背调人，请先进行背调人认证");
            JSONObject p = st.byId("projects", req.param("projectId"));
            if (p == null) return fail("1", "项目不存在");
            if (check(st, null, p.optInt("id")) != null) return fail("1", "该项目已有人在背调");
            st.add("inquiries", obj("uid", u.optInt("id"), "projectId", p.optInt("id"), "ctime", now()));
            JSONObject cert = st.find("inquirers", "uid", u.optInt("id"));
            Store.put(p, "inquireStatus", 1);
            Store.put(p, "research", cert == null ? JSONObject.NULL : cert);
            return ok(null);
        });

        // ProjectEngine.uninquiry: {token, projectId}; the user gives the check up, the project is open again
        s.on("uninquiry", req -> {
            JSONObject u = req.user();
            JSONObject c = check(st, u.optInt("id"), req.intParam("projectId", -1));
            if (c == null) return fail("1", "您没有申请该项目的背调");
            remove(st.list("inquiries"), c);
            JSONObject p = st.byId("projects", c.optInt("projectId"));
            Store.put(p, "inquireStatus", 0);
            Store.put(p, "research", JSONObject.NULL);
            return ok(null);
        });

        // ProjectEngine.getMyinquire: GET ?page=&size=&token= -> the projects the user checks; their
        // ctime is when the check was taken (MyInquireAdapter counts the 48 hours left from it)
        s.on("myInquiry", req -> {
            JSONObject u = req.user();
            JSONArray mine = new JSONArray();
            JSONArray all = st.list("inquiries");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optInt("uid") != u.optInt("id")) continue;
                JSONObject p = new JSONObject(st.byId("projects", c.optInt("projectId")).toString());
                Store.put(p, "ctime", c.optInt("ctime"));
                mine.put(p);
            }
            return ok(page(mine, req.page(), req.intParam("size", 10)));
        });

        // ProjectEngine.submitInquiry: {token, projectId, inquiryTime, address, content}; the report of the user's check
        s.on("submitInquiry", req -> {
            JSONObject u = req.user();
            JSONObject c = check(st, u.optInt("id"), req.intParam("projectId", -1));
            if (c == null) return fail("1", "您没有申请该项目的背调");
            if (empty(req.param("address")) || empty(req.param("content"))) return fail("1", "请填写调查地址和背调概要");
            Store.put(c, "report", obj("inquiryTime", req.intParam("inquiryTime", 0), "address", req.param("address"),
                    "content", req.param("content"), "ctime", now()));
            return ok(null);
        });

        // UserEngine.createInquirer: {token, name, mobile, areaId, mail, address, company, title, jobAreaId,
        // idPhotos, jobPhotos}; the user is an inquirer from then on
        s.on("createInquirer", req -> {
            JSONObject u = req.user();
            if (empty(req.param("name")) || empty(req.param("mobile")) || empty(req.param("address"))
                    || empty(req.param("company")) || empty(req.param("idPhotos"))) {
                return fail("1", "资料不完整");
            }
            JSONObject cert = obj("uid", u.optInt("id"), "areaId", req.intParam("areaId", 0),
                    "jobAreaId", req.intParam("jobAreaId", 0), "jobMobile", "", "startDate", "", "endDate", "");
            for (String k : new String[] {"name", "mobile", "mail", "address", "company", "title", "idPhotos", "jobPhotos"}) {
                Store.put(cert, k, empty(req.param(k)) ? "" : req.param(k));
            }
            JSONObject old = st.find("inquirers", "uid", u.optInt("id"));
            if (old != null) remove(st.list("inquirers"), old);
            st.add("inquirers", cert);
            Store.put(u, "inquirer", true);
            return ok(null);
        });
    }

    /** The check of the project (by the user, or by anyone when uid is null); null if none. */
    private static JSONObject check(Store st, Integer uid, int projectId) {
        JSONArray all = st.list("inquiries");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optInt("projectId") == projectId && (uid == null || c.optInt("uid") == uid)) return c;
        }
        return null;
    }

    private static void remove(JSONArray a, JSONObject o) {
        synchronized (a) {
            for (int i = 0; i < a.length(); i++) {
                if (a.opt(i) == o) {
                    a.remove(i);
                    return;
                }
            }
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null");
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
