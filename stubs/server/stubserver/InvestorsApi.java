// Replacement of the app's backend for tests and runs: organizations and investors (lists and pages),
// investor certification, and roadshows (list, details, sign-up), from the Store.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.*;

class InvestorsApi {

    static void register(StubServer s) {
        Store st = s.store;

        // ProjectEngine.getOrganizationAll: the first organizations and investors, for the overview screen
        s.on("organizationAll", req -> ok(obj("groups", page(st.list("organizations"), 1, 6),
                "investors", page(investors(st), 1, 5))));
        // ProjectEngine.getGroups / getInvestors: ?page=&size= (pages from 1)
        s.on("getGroups", req -> ok(page(st.list("organizations"), req.page(), req.intParam("size", 10))));
        s.on("getInvestors", req -> ok(page(investors(st), req.page(), req.intParam("size", 10))));

        // UserEngine.createInvestor: {token, type, financing ("1,3": round indexes), photos (URLs joined by ","), tags}
        s.on("createInvestor", req -> {
            JSONObject u = req.user();
            int type = req.intParam("type", -1);
            String financing = req.param("financing"), photos = req.param("photos"), tags = req.param("tags");
            if (type < 0 || type > 2 || empty(financing) || empty(photos) || empty(tags)) {
                return fail("1", "资料不完整");
            }
            for (String f : financing.split(",")) {
                if (!f.trim().matches("\\d+")) return fail("1", "资料不完整");
            }
            st.add("investorChecks", obj("uid", u.optInt("id"), "type", type, "financing", financing,
                    "photos", photos, "tags", tags, "ctime", (int) (System.currentTimeMillis() / 1000)));
            Store.put(u, "investor", true);
            return ok(null);
        });

        // RoadShowEngine.getRoadShowList: ?page=&size=
        s.on("roadShowList", req -> ok(page(st.list("roadshows"), req.page(), req.intParam("size", 10))));
        // RoadShowEngine.getRoadShowDetail: ?id=&token=
        s.on("roadShowListDetail", req -> {
            JSONObject r = st.byId("roadshows", req.param("id"));
            return r == null ? fail("1", "活动不存在") : ok(r);
        });
        // RoadShowEngine.joinRoadShow: {name, mobile, activityId, token}; the sign-up joins the roadshow's "joins"
        s.on("joinRoadShow", req -> {
            JSONObject u = req.user();
            JSONObject r = st.byId("roadshows", req.param("activityId"));
            if (r == null) return fail("1", "活动不存在");
            if (empty(req.param("name")) || empty(req.param("mobile"))) return fail("1", "请填写姓名和手机号");
            if (r.optLong("startTime") < System.currentTimeMillis() / 1000) return fail("1", "活动已结束");
            synchronized (st) {
                JSONArray joins = r.optJSONArray("joins");
                if (joins == null) Store.put(r, "joins", joins = new JSONArray());
                for (int i = 0; i < joins.length(); i++) {
                    if (joins.optJSONObject(i).optInt("id") == u.optInt("id")) return fail("1", "您已报名");
                }
                JSONObject j = userView(u);
                Store.put(j, "name", req.param("name"));
                Store.put(j, "mobile", req.param("mobile"));
                joins.put(j);
            }
            return ok(null);
        });
    }

    /** The users with the investor role, in the store's order. */
    private static JSONArray investors(Store st) {
        JSONArray users = st.list("users"), out = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optBoolean("investor")) out.put(userView(users.optJSONObject(i)));
        }
        return out;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
