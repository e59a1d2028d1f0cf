// Replacement of the app's backend for tests and runs: its in-memory data, seeded from
// stubs/server/seed.json (read afresh by each StubServer.start()). Lists of JSON objects by name
// ("users", "projects", ...), single objects ("version"), and the files uploaded or seeded.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Store {

    public final JSONObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    Store(JSONObject data) {
        this.data = data;
    }

    static Store load() throws Exception {
        File f = new File("stubs/server/seed.json");
        if (!f.exists()) { // run from elsewhere: look beside the compiled classes' project (target/test-classes)
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            while (dir != null && !new File(dir, "stubs/server/seed.json").exists()) dir = dir.getParentFile();
            f = new File(dir, "stubs/server/seed.json");
        }
        Store s = new Store(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        JSONObject seeded = s.data.optJSONObject("files");
        if (seeded != null) {
            for (Iterator<String> it = seeded.keys(); it.hasNext(); ) {
                String name = it.next(), v = seeded.getString(name); // "base64:..." or plain text
                s.putFile(name, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html;charset=utf-8"
                        : "application/octet-stream", v.startsWith("base64:") ? java.util.Base64.getDecoder().decode(v.substring(7))
                        : v.getBytes(StandardCharsets.UTF_8));
            }
        }
        return s;
    }

    /** The named list, created empty when the seed has none. */
    public synchronized JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            put(data, name, a);
        }
        return a;
    }

    /** A single object of the seed, e.g. "version". */
    public synchronized JSONObject get(String name) {
        return data.optJSONObject(name);
    }

    /** The first object of the list whose key reads (as text) as the value; null if none. */
    public synchronized JSONObject find(String list, String key, Object value) {
        JSONArray a = list(list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.has(key) && o.optString(key).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public JSONObject byId(String list, Object id) {
        return find(list, "id", id);
    }

    /** Adds the object to the list, giving it the next free "id" when it has none; returns it. */
    public synchronized JSONObject add(String list, JSONObject o) {
        JSONArray a = list(list);
        if (!o.has("id")) {
            int max = 0;
            for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i).optInt("id"));
            put(o, "id", max + 1);
        }
        a.put(o);
        return o;
    }

    /** Keeps the bytes under the name; returns the URL this server serves them back at. */
    public synchronized String putFile(String name, String type, byte[] bytes) {
        files.put(name, bytes);
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return StubServer.FILES_URL + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized String fileType(String name) {
        return fileTypes.get(name);
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
