// Replacement of the app's backend for tests and runs: the start and the home screen (version check,
// city tree, home page, project list by status). The update's APK is a stored file ("files").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

class HomeApi {

    static void register(StubServer s) {
        Store st = s.store;

        // CkHomeEngine.checkClintVersion: ?version=&platform=1 (Android) -> code -1 when the app has the
        // latest version, else result {url, force: 1 when the app's version is below the minimum}
        s.on("checkVersion", req -> {
            String version = req.param("version");
            if (!"1".equals(req.param("platform"))) return fail("1", "不支持的平台");
            if (version == null || version.isEmpty()) return fail("1", "缺少版本号");
            JSONObject v = st.get("version");
            if (compare(version, v.optString("latest")) >= 0) return fail("-1", "已是最新版本");
            return ok(obj("url", v.optString("url"), "force", compare(version, v.optString("minimum")) < 0 ? 1 : 0));
        });

        // CkHomeEngine.getArea: the provinces with their cities
        s.on("cityTree", req -> ok(st.list("cities")));

        // CkHomeEngine.getHomeAll: hot = published projects in financing (status 2), most browsed first;
        // new = published projects warming up (status 1), newest first; the roadshows by start time,
        // the recommended ads and the group (or null)
        s.on("homeAll", req -> {
            List<JSONObject> hot = published(st, 2), fresh = published(st, 1);
            hot.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("browseNum")));
            fresh.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("ctime")));
            List<JSONObject> shows = objects(st.list("roadshows"));
            shows.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("startTime")));
            JSONObject group = st.get("group");
            return ok(obj("hot", array(hot, 5), "new", array(fresh, 5), "activity", array(shows, 5),
                    "recommend", st.list("ads"), "group", group == null ? JSONObject.NULL : group));
        });

        // ProjectEngine.getProjectList: {page, size, status}: published projects of that status (-1: all),
        // newest first, pages from 1 (0 reads as 1)
        s.on("projectbyStatus", req -> {
            List<JSONObject> list = published(st, req.intParam("status", -1));
            list.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("ctime")));
            return ok(page(array(list, list.size()), req.page(), req.intParam("size", 10)));
        });
    }

    /** Compares dotted version numbers ("1.10" > "1.9"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** The published projects with this status (-1: any). */
    private static List<JSONObject> published(Store st, int status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : objects(st.list("projects"))) {
            if (p.optInt("publish") == 1 && (status == -1 || p.optInt("status") == status)) out.add(p);
        }
        return out;
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static JSONArray array(List<JSONObject> list, int max) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < list.size() && i < max; i++) a.put(list.get(i));
        return a;
    }
}
