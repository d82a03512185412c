// Part of the stand-in server (see StubServer): the system endpoints and the BI log upload.
package stubserver;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CoreEndpoints {

    /** The text of every .log file in every zip the BI upload brought, by file name. */
    public static final List<Map<String, String>> biLogs = new ArrayList<>();
    /** Set by a test to have the BI upload refused (503); refused counts the uploads refused. */
    public static volatile boolean refuseUploads;
    public static volatile int refused;

    static void register(StubServer server) {
        synchronized (biLogs) {
            biLogs.clear();
        }
        refuseUploads = false;
        refused = 0;
        server.route("/billing/cyou/sys/ip.json", call -> new JSONObject().put("ip", call.remote));
        server.route("/AppServer/UploadFileServlet", call -> {
            if (refuseUploads) {
                refused++;
                throw new StubServer.Reply(503, "{\"success\":false}");
            }
            String type = call.headers.getFirst("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                throw new StubServer.Reply(400, "{\"success\":false}");
            }
            Map<String, byte[]> parts = parts(call.bytes, type.substring(type.indexOf("boundary=") + 9));
            byte[] project = parts.remove("project");
            if (project == null || !"MBI001".equals(new String(project, StandardCharsets.UTF_8))) {
                return new JSONObject().put("success", false);
            }
            // Each zip part is unpacked in memory and its entries kept in biLogs rather than
            // stored anywhere.
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                Map<String, String> logs = new LinkedHashMap<>();
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part.getValue()))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        logs.put(entry.getName(), new String(StubServer.readAll(zip), StandardCharsets.UTF_8));
                    }
                }
                StubServer.log("BI upload " + part.getKey() + ": " + logs.keySet());
                synchronized (biLogs) {
                    biLogs.add(logs);
                }
            }
            return new JSONObject().put("success", true);
        });
    }

    /** The parts of a multipart/form-data body, by field name. */
    static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
