/*
 * Tests for UploadFileUtils and NetPingManager against real local endpoints. Before each test an
 * HttpServer on a free loopback port records each request by path and answers according to the
 * path. /status500 fails with HTTP 500, /code500 puts code 500 in its JSON, /badjson sends JSON
 * that cannot be parsed, and any other path succeeds with a path and a key. The server is stopped
 * after each test. Upload results come back as script events tagged with the handler id that
 * uploadFile returned.
 */
package org.cocos2dx.javascript;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Net jobs: upload, unzip and ping, the way script calls them. */
public class NetJobsTest extends AppTestBase {
    static final String EVENT = "CONST_EVENTNAME_NATIVE_UPLOAD_FILE";
    HttpServer server;
    String base;
    /** Request line and body of each request, by path. */
    final Map<String, String> requests = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            // Each entry holds three lines: method and query, then the Content-Type header, then
            // the body as UTF-8.
            requests.put(path, ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + "\n"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString(UTF_8));
            String answer = path.equals("/badjson") ? "{path:" :
                    "{\"code\":" + (path.equals("/code500") ? 500 : 200) + ",\"path\":\"img/a.png\",\"key\":\"k9\"}";
            byte[] out = answer.getBytes(UTF_8);
            // The HTTP status is 500 only for /status500. /code500 still answers 200 with the
            // failure inside its JSON.
            ex.sendResponseHeaders(path.equals("/status500") ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    File file(String name, byte[] content) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    @Test
    public void uploadFilePostsMultipartAndAnswersPathAndKey() throws Exception {
        File f = file("up.txt", "file-bytes-42".getBytes(UTF_8));
        // Handler ids start at 1 or more and go up by one per call, so the second upload gets
        // first + 1.
        int first = UploadFileUtils.uploadFile(base + "/ok", f.getPath(), "uid=7&name=a");
        int second = UploadFileUtils.uploadFile(base + "/ok", f.getPath(), "uid=7&name=a");
        assertTrue(first >= 1);
        assertEquals(first + 1, second);

        // The trailing comma stops handler 1 from matching handler 10 or 11.
        String script = awaitScript(EVENT, "\"handler\":" + first + ",");
        assertTrue(script, script.contains("\"result\":1"));
        // The reply's path becomes fileUrl, with its slash escaped in the script JSON, and its key
        // becomes fileKey.
        assertTrue(script, script.contains("\"fileUrl\":\"img\\/a.png\""));
        assertTrue(script, script.contains("\"fileKey\":\"k9\""));
        String req = requests.get("/ok");
        assertTrue(req, req.startsWith("POST "));
        // The uid=7 check can be met by the query line or by the body. The name="…" checks show
        // that each pair is also sent as a multipart form field.
        assertTrue(req, req.contains("uid=7") && req.contains("name=a"));
        assertTrue(req, req.contains("multipart/form-data"));
        assertTrue(req, req.contains("file-bytes-42"));
        assertTrue(req, req.contains("name=\"uid\"") && req.contains("name=\"name\""));
    }

    @Test
    public void uploadFileFailuresGiveResultZeroOrMinusOne() throws Exception {
        File f = file("up2.txt", "x".getBytes(UTF_8));
        // All three failures, HTTP 500, code 500 in the JSON and unparseable JSON, give result 0
        // with empty fileUrl and fileKey.
        for (String path : new String[] {"/status500", "/code500", "/badjson"}) {
            int id = UploadFileUtils.uploadFile(base + path, f.getPath(), "");
            String script = awaitScript(EVENT, "\"handler\":" + id + ",");
            assertTrue(path + script, script.contains("\"result\":0"));
            assertTrue(path + script, script.contains("\"fileUrl\":\"\"") && script.contains("\"fileKey\":\"\""));
        }
        // An empty URL, an empty path or a missing file makes uploadFile return -1 straight away.
        assertEquals(-1, UploadFileUtils.uploadFile("", f.getPath(), ""));
        assertEquals(-1, UploadFileUtils.uploadFile(base + "/ok", "", ""));
        assertEquals(-1, UploadFileUtils.uploadFile(base + "/ok", f.getPath() + ".missing", ""));
    }

    @Test
    public void unpackZipExtractsAZipAndRefusesOtherFiles() throws Exception {
        File zip = new File(activity.getCacheDir(), "pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("dir/a.txt"));
            zos.write("hello".getBytes(UTF_8));
            zos.closeEntry();
        }
        File dest = new File(activity.getCacheDir(), "out");
        assertTrue(UploadFileUtils.unpackZip(zip.getPath(), dest.getPath()));
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "dir/a.txt").toPath()), UTF_8));

        File notZip = file("plain.zip", "not a zip at all".getBytes(UTF_8));
        // A file with a .zip name but no zip content is refused with false.
        assertFalse(UploadFileUtils.unpackZip(notZip.getPath(), dest.getPath()));
    }

    @Test
    public void pingLocalHostGivesWholeMillisecondDelay() {
        NetPingManager.ping("127.0.0.1");
        idleBackground();
        String script = awaitScript("CONST_EVENTNAME_NATIVE_PING_TEST", "\"PING_RESULT\":1");
        // PING_DELAY must be a bare whole number, neither quoted nor fractional.
        assertTrue(script, script.matches(".*\"PING_DELAY\":\\d+[,}].*"));
        assertTrue(script, script.contains("\"PING_ADDRESS\":\"127.0.0.1\""));
    }

    @Test
    public void pingWithoutAnswerGivesZeroAndNullGivesNothing() {
        // A null host sends no event at all. Only one PING_TEST script may exist, the one for the
        // name that cannot resolve.
        NetPingManager.ping(null);
        // A name that cannot resolve: ping stops without sending, so no statistics line.
        NetPingManager.ping("no such host");
        idleBackground();
        String script = awaitScript("CONST_EVENTNAME_NATIVE_PING_TEST", "\"PING_RESULT\":0");
        // With no answer the delay is sent as the empty string.
        assertTrue(script, script.contains("\"PING_DELAY\":\"\""));
        List<String> all = scripts();
        assertEquals(1, all.stream().filter(s -> s.contains("PING_TEST")).count());
    }
}
