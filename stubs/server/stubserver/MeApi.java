// Replacement of the app's backend for tests and runs: the user's profile (setInfo) and résumé
// (investment cases, entrepreneurship, jobs), each stored with the user of the token.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.*;

class MeApi {

    static void register(StubServer s) {
        Store st = s.store;

        // UserEngine.setInfo: {token, name, mobile, sex, cityId, school}; getUserInfo then answers them
        s.on("setInfo", req -> {
            JSONObject u = req.user();
            String area = cityName(st, req.intParam("cityId", -1));
            if (area == null) return fail("1", "请选择所在地");
            Store.put(u, "name", req.param("name"));
            Store.put(u, "mobile", req.param("mobile"));
            Store.put(u, "sex", req.param("sex"));
            Store.put(u, "cityId", req.intParam("cityId", -1));
            Store.put(u, "area", area);
            Store.put(u, "school", req.param("school"));
            return ok(null);
        });

        // UserEngine.addInvest / getInvests (CaseModel: financing is the round's index)
        s.on("addInvest", req -> add(st, "invests", req, "name", "investTime", "introduction", "amount", "financing"));
        s.on("getInvests", req -> ok(mine(st, "invests", req.user())));
        // UserEngine.addEntrepreneurship / getCreateList (EntrepreneurshipModel)
        s.on("addCreate", req -> add(st, "creates", req, "name", "title", "startTime", "endTime", "introduction"));
        s.on("getCreates", req -> ok(mine(st, "creates", req.user())));
        // UserEngine.addJob / getjobs (JobsModel)
        s.on("addJob", req -> add(st, "jobs", req, "name", "title", "startDate", "endDate"));
        s.on("getJobs", req -> ok(mine(st, "jobs", req.user())));
    }

    /** Stores the given keys of the request with the user's id in the list. */
    private static Response add(Store st, String list, Request req, String... keys) {
        JSONObject o = obj("uid", req.user().optInt("id"));
        for (String k : keys) Store.put(o, k, k.equals("financing") ? (Object) req.intParam(k, 0) : req.param(k));
        st.add(list, o);
        return ok(null);
    }

    /** The user's entries of the list, oldest first. */
    private static JSONArray mine(Store st, String list, JSONObject u) {
        JSONArray all = st.list(list), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("uid") == u.optInt("id")) out.put(all.optJSONObject(i));
        }
        return out;
    }

    /** The name of the city with this id in the city tree, or null. */
    private static String cityName(Store st, int id) {
        JSONArray provinces = st.list("cities");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray cities = provinces.optJSONObject(i).optJSONArray("cities");
            for (int j = 0; cities != null && j < cities.length(); j++) {
                if (cities.optJSONObject(j).optInt("id") == id) return cities.optJSONObject(j).optString("name");
            }
        }
        return null;
    }
}
