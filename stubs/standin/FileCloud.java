// Stand-in for the cloud file store behind fileCloud/get_temp_upload_url_privres,
// get_temp_download_url_privres and get_temp_upload_url (public files), and the form upload of a
// photo (filecloud/upload_resource_by_business_form): the upload URL it hands out
// (a private one with its expiry in the query) takes the file (PUT) and keeps it, and the same URL
// serves it back (GET). The host in those URLs is a name only: the "sr.server" setting brings every
// request here.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.resultField;

final class FileCloud {
    static final String BASE = "https://files.sr.example/standin/files/";
    /** The stored files, by name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int count;

    private FileCloud() {
    }

    static FileCloud register(StandInServer s) {
        FileCloud c = new FileCloud();
        // A temporary URL carries its expiry in its query, as signed URLs do (the app keeps the part before '?').
        s.route("fileCloud/get_temp_upload_url_privres", r -> resultField(OK, "\"url\":"
                + quote(BASE + c.next() + "." + r.params.getOrDefault("type", "bin") + "?expires=" + c.expiry())));
        // The public store (a published story's audio): the same upload URL, also the file's address.
        s.route("fileCloud/get_temp_upload_url", r -> resultField(OK, "\"url\":"
                + quote(BASE + c.next() + "." + r.params.getOrDefault("type", "bin"))));
        s.route("fileCloud/get_temp_download_url_privres", r -> {
            String url = r.params.get("url");
            return url == null ? resultField(PARAM_INVALID, null) : resultField(OK, "\"url\":" + quote(url));
        });
        // A file sent in a form (a photo of the app's, filecloud/upload_resource_by_business_form?type=N):
        // kept and served from its lasting address.
        s.route("filecloud/upload_resource_by_business_form", r -> {
            byte[] file = filePart(r.body);
            return file == null ? resultField(PARAM_INVALID, null) : resultField(OK, "\"upload_result\":[{\"isUploadSuc\":true,"
                    + "\"permanent_url\":" + quote(c.store(file, "upload." + r.params.getOrDefault("type", "0"))) + "}]");
        });
        s.route("standin/files/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (r.method.equals("PUT")) {
                c.files.put(name, r.body);
                System.out.println("[stand-in] file stored: " + name + " (" + r.body.length + " bytes)");
                return "";
            }
            return c.files.get(name);
        });
        return c;
    }

    /** Keeps a file the stand-in itself was sent (an icon) and answers the URL that serves it. */
    String store(byte[] data, String name) {
        String stored = next() + "_" + name;
        files.put(stored, data);
        return BASE + stored;
    }

    /** The file of a multipart form's first part: what follows the part's headers up to the next boundary. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (!text.startsWith("--") || lineEnd < 0 || start < 0) {
            return null;
        }
        int end = text.indexOf("\r\n" + text.substring(0, lineEnd), start + 4);
        return end < 0 ? null : java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    /** An hour from now, in seconds. */
    private long expiry() {
        return System.currentTimeMillis() / 1000 + 3600;
    }

    private synchronized int next() {
        return ++count;
    }
}
