// Replacement of the app's backend for tests and runs: a project's details, favourites, comment
// tags, comments, investments and investors, my projects and investments, the projects' chat
// groups (addToGroup, groupAvatars) and the plain HTML pages that WebViewActivity opens.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.*;

class ProjectsApi {

    static void register(StubServer s) {
        Store st = s.store;

        // ProjectEngine.getDetail: GET ?id=&token= (token may be empty) -> the project, favorStatus of that user
        s.on("projectDetail", req -> {
            JSONObject p = st.byId("projects", req.param("id"));
            return p == null ? fail("1", "项目不存在") : ok(view(st, p, req.userOrNull()));
        });

        // collectionProject: {id, token}; the favourite is kept with the user and counted on the project
        s.on("favorPorject", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("id"));
            if (p == null) return fail("1", "项目不存在");
            if (favorIndex(st, u, p) >= 0) return fail("1", "您已收藏该项目");
            st.add("favorites", obj("uid", u.optInt("id"), "projectId", p.optInt("id")));
            Store.put(p, "collectNum", p.optInt("collectNum") + 1);
            return ok(null);
        });

        // removeFavor: {id, token}
        s.on("removeFavor", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("id"));
            if (p == null) return fail("1", "项目不存在");
            int i = favorIndex(st, u, p);
            if (i < 0) return fail("1", "您还未收藏该项目");
            st.list("favorites").remove(i);
            Store.put(p, "collectNum", Math.max(0, p.optInt("collectNum") - 1));
            return ok(null);
        });

        // getCollectionList: GET ?token= -> the user's favourite projects
        s.on("favorProjectList", req -> {
            JSONObject u = req.user();
            JSONArray out = new JSONArray(), favs = st.list("favorites");
            for (int i = 0; i < favs.length(); i++) {
                JSONObject f = favs.optJSONObject(i);
                JSONObject p = st.byId("projects", f.optInt("projectId"));
                if (f.optInt("uid") == u.optInt("id") && p != null) out.put(view(st, p, u));
            }
            return ok(out);
        });

        // sendCommentTag: {token, projectId, tag}; one vote per user and tag; answers the tag in "data"
        s.on("commentTag", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("projectId"));
            if (p == null) return fail("1", "项目不存在");
            String tag = req.param("tag");
            JSONObject t = null;
            JSONArray tags = p.optJSONArray("commentTags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tags.optJSONObject(i).optString("tag").equals(tag)) t = tags.optJSONObject(i);
            }
            if (t == null) return fail("1", "没有这个标签");
            JSONArray votes = st.list("commentTagVotes");
            boolean voted = false;
            for (int i = 0; i < votes.length(); i++) {
                JSONObject v = votes.optJSONObject(i);
                voted |= v.optInt("uid") == u.optInt("id") && v.optInt("projectId") == p.optInt("id")
                        && v.optString("tag").equals(tag);
            }
            if (!voted) {
                st.add("commentTagVotes", obj("uid", u.optInt("id"), "projectId", p.optInt("id"), "tag", tag));
                Store.put(t, "count", t.optInt("count") + 1);
            }
            return json(obj("code", "0", "msg", "", "data", new JSONObject(t.toString())));
        });

        // comment: {token, projectId, score, content}; the comment joins the project's comments
        s.on("comment", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("projectId"));
            if (p == null) return fail("1", "项目不存在");
            String content = req.param("content") == null ? "" : req.param("content").trim();
            int score = req.intParam("score", 0);
            if (content.length() < 10 || content.length() > 500) return fail("1", "评价需在10-500字之间");
            if (score < 1 || score > 5) return fail("1", "请给项目评分");
            p.optJSONArray("comments").put(obj("projectId", p.optInt("id"), "score", score, "content", content,
                    "name", u.optString("name"), "ctime", now(), "creator", u.optBoolean("creator"),
                    "investor", u.optBoolean("investor"), "inquirer", u.optBoolean("inquirer")));
            return ok(null);
        });

        // projectInvest: {id, token, amount}; amount between leastMoney and money (万元) in yuan;
        // answers the chat id of the project's creator (the user id as text)
        s.on("projectInvest", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("id"));
            if (p == null) return fail("1", "项目不存在");
            int amount = req.intParam("amount", 0), least = p.optInt("leastMoney"), most = p.optInt("money") * 10000;
            if (amount < least || amount > most) return fail("1", "报价金额需在" + least + "元-" + most + "元之间");
            if (!investedIn(st, u, p)) {
                Store.put(p, "buyNum", p.optInt("buyNum") + 1); // a new investor of this project
            }
            st.add("investments", obj("uid", u.optInt("id"), "projectId", p.optInt("id"), "amount", amount, "ctime", now()));
            int buy = p.optInt("buyMoney") + amount;
            Store.put(p, "buyMoney", buy);
            Store.put(p, "progress", (int) Math.min(100, buy * 100L / Math.max(1, most)));
            return ok(String.valueOf(p.optInt("uid")));
        });

        // getprojectInvestors: GET ?token=&id= -> the users who invested, each once
        s.on("getprojectInvestors", req -> {
            req.user();
            JSONObject p = st.byId("projects", req.param("id"));
            return p == null ? fail("1", "项目不存在") : ok(investors(st, p));
        });

        // getMyProjectList: GET ?token= -> the projects the user created
        s.on("mineProjectList", req -> {
            JSONObject u = req.user();
            JSONArray out = new JSONArray(), all = st.list("projects");
            for (int i = 0; i < all.length(); i++) {
                if (all.optJSONObject(i).optInt("uid") == u.optInt("id")) out.put(view(st, all.optJSONObject(i), u));
            }
            return ok(out);
        });

        // getMyInvest: GET ?token= -> the user's investments, newest first
        s.on("myInvest", req -> {
            JSONObject u = req.user();
            JSONArray out = new JSONArray(), all = st.list("investments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject v = all.optJSONObject(i);
                JSONObject p = st.byId("projects", v.optInt("projectId"));
                if (v.optInt("uid") != u.optInt("id") || p == null) continue;
                out.put(obj("projectId", p.optInt("id"), "projectName", p.optString("name"),
                        "projectImage", p.optString("image"), "amount", v.optInt("amount"), "ctime", v.optInt("ctime")));
            }
            return ok(out);
        });

        // addToGroup: {token, projectId} -> the project's chat group id; the user becomes a member
        s.on("addToGroup", req -> {
            JSONObject u = req.user(), p = st.byId("projects", req.param("projectId"));
            if (p == null) return fail("1", "项目不存在");
            if (p.optString("imGroupId").isEmpty()) Store.put(p, "imGroupId", "group-" + p.optInt("id"));
            JSONObject g = group(st, p.optString("imGroupId"));
            addMember(g, u.optInt("id"));
            return ok(p.optString("imGroupId"));
        });

        // groupAvatars: GET ?token=&imGroup= -> the members {id (user id as text), name, avatar}
        s.on("groupAvatars", req -> {
            req.user();
            JSONObject g = group(st, req.param("imGroup"));
            if (g == null) return fail("1", "群组不存在");
            JSONArray out = new JSONArray(), members = g.optJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = st.byId("users", members.optInt(i));
                if (m != null) out.put(obj("id", String.valueOf(m.optInt("id")), "name", m.optString("name"),
                        "avatar", m.optString("avatar")));
            }
            return ok(out);
        });

        // WebViewActivity's pages: projectDetailUrl?id= (a project), invertor?id= (a user), group?id= (an organization)
        s.on("projectDetailUrl", req -> {
            JSONObject p = st.byId("projects", req.param("id"));
            if (p == null) return notFound();
            StringBuilder b = new StringBuilder("<p>" + esc(p.optString("title")) + "</p><p>"
                    + esc(p.optString("description")) + "</p><p>融资" + p.optInt("money") + "万元，出让"
                    + p.optInt("ratio") + "%</p><h3>团队</h3>");
            JSONArray m = p.optJSONArray("members");
            for (int i = 0; m != null && i < m.length(); i++) {
                b.append("<p>").append(esc(m.optJSONObject(i).optString("name"))).append(" ")
                        .append(esc(m.optJSONObject(i).optString("title"))).append("</p>");
            }
            return page(p.optString("name"), b.toString());
        });
        s.on("invertor", req -> {
            JSONObject u = st.byId("users", req.param("id"));
            if (u == null) return notFound();
            return page(u.optString("name"), "<img src=\"" + esc(u.optString("avatar")) + "\" width=\"80\"><p>"
                    + esc(u.optString("title")) + "</p><p>" + esc(u.optString("area")) + " " + esc(u.optString("school")) + "</p>");
        });
        s.on("group", req -> {
            JSONObject o = st.byId("organizations", req.param("id"));
            if (o == null) return notFound();
            JSONObject lead = st.byId("users", o.optInt("uid"));
            return page(o.optString("name"), "<img src=\"" + esc(o.optString("logo")) + "\" width=\"80\">"
                    + (lead == null ? "" : "<p>负责人：" + esc(lead.optString("name")) + " " + esc(lead.optString("title")) + "</p>"));
        });
    }

    /** A copy of the project for this user (favorStatus 1 when it is one of the user's favourites). */
    private static JSONObject view(Store st, JSONObject p, JSONObject u) throws Exception {
        JSONObject v = new JSONObject(p.toString());
        Store.put(v, "favorStatus", u != null && favorIndex(st, u, p) >= 0 ? 1 : 0);
        Store.put(v, "remainDay", Math.max(0, (p.optLong("endTime") - System.currentTimeMillis() / 1000) / 86400));
        return v;
    }

    private static int favorIndex(Store st, JSONObject u, JSONObject p) {
        JSONArray favs = st.list("favorites");
        for (int i = 0; i < favs.length(); i++) {
            JSONObject f = favs.optJSONObject(i);
            if (f.optInt("uid") == u.optInt("id") && f.optInt("projectId") == p.optInt("id")) return i;
        }
        return -1;
    }

    private static boolean investedIn(Store st, JSONObject u, JSONObject p) {
        JSONArray all = st.list("investments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.optJSONObject(i);
            if (v.optInt("uid") == u.optInt("id") && v.optInt("projectId") == p.optInt("id")) return true;
        }
        return false;
    }

    /** The users who invested in the project, in the order of their first investment. */
    private static JSONArray investors(Store st, JSONObject p) {
        JSONArray out = new JSONArray(), all = st.list("investments");
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.optJSONObject(i);
            JSONObject u = st.byId("users", v.optInt("uid"));
            if (v.optInt("projectId") == p.optInt("id") && u != null && seen.add(u.optInt("id"))) out.put(userView(u));
        }
        return out;
    }

    /** The chat group of a project's imGroupId, made on first use with the project's creator in it; null if no project has it. */
    private static JSONObject group(Store st, String imGroup) {
        JSONObject g = st.find("imGroups", "imGroup", imGroup);
        if (g != null) return g;
        JSONObject p = st.find("projects", "imGroupId", imGroup);
        if (p == null || imGroup == null || imGroup.isEmpty()) return null;
        g = st.add("imGroups", obj("imGroup", imGroup, "projectId", p.optInt("id"), "members", new JSONArray()));
        addMember(g, p.optInt("uid"));
        return g;
    }

    private static void addMember(JSONObject g, int uid) {
        JSONArray m = g.optJSONArray("members");
        for (int i = 0; i < m.length(); i++) if (m.optInt(i) == uid) return;
        m.put(uid);
    }

    private static Response page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
        return bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
