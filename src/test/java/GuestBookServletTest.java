/*
 * Runs GuestBookServlet in an embedded Jetty server on a free port, with its dir init parameter
 * pointing at a temporary directory that holds an empty database subdirectory and a copy of
 * gb.html. The tests drive the servlet over HTTP: fetching the form, posting entries, listing
 * them, restarting the server, and reading the data files it writes under database.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GuestBookServletTest
{
    @TempDir
    File dir;
    private Server server;
    private final HttpClient client = HttpClient.newHttpClient();

    @BeforeEach
    public void start() throws Exception
    {
        // The database subdirectory is created before the server starts, and later assertions read
        // gb.inst and entryN.prop from it.
        new File(dir, "database").mkdir();
        // The source path is relative, so it resolves against the working directory and needs the
        // tests run from the project root.
        Files.copy(Paths.get("guestbook/gb.html"), dir.toPath().resolve("gb.html"));
        restart();
    }

    @AfterEach
    public void stop() throws Exception
    {
        server.stop();
    }

    private void restart() throws Exception
    {
        // Stopping the old server and building a new one creates a fresh servlet, which must
        // recover existing entries from the files in dir.
        if (server != null)
            server.stop();
        // Port 0 lets the operating system choose a free port, and uri() reads the actual port
        // back from the first connector.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(GuestBookServlet.class, "/guestbook").setInitParameter("dir", dir.getPath());
        server.setHandler(context);
        server.start();
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception
    {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private URI uri(String query)
    {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return URI.create("http://localhost:" + port + "/guestbook" + query);
    }

    private String list() throws Exception
    {
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri("?getgb")));
        assertEquals(200, response.statusCode());
        return response.body();
    }

    private void post(String form) throws Exception
    {
        // The response is ignored, so effects are checked only through list() and the files on
        // disk.
        send(HttpRequest.newBuilder(uri("")).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    @Test
    public void formIsAnswered() throws Exception
    {
        String form = send(HttpRequest.newBuilder(uri("?getgbform"))).body();
        for (String field : new String[] {"name", "email", "hp", "mesg"})
            assertTrue(form.contains("name=\"" + field + "\""), field);
    }

    @Test
    public void postsAreListedEscapedAndIncompletePostsChangeNothing() throws Exception
    {
        post("name=ann&email=a%40x&hp=h1&mesg=%3Cb%3Ehi");
        post("name=bob&email=b%40x&hp=h2&mesg=yo");
        // The third post lacks name and the fourth lacks email, so neither is stored, and the
        // total stays 2 with no Record 3 shown.
        post("email=c%40x&hp=h3&mesg=no+name");
        post("name=dan&hp=h4&mesg=no+email");

        String page = list();
        assertTrue(page.contains("Total Number of guests2"), page);
        assertTrue(page.contains("&lt;b&gt;hi") && page.contains("bob"), page);
        assertFalse(page.contains("<b>hi") || page.contains("<b>Record</b>3"), page);
        assertTrue(Files.readString(dir.toPath().resolve("database/gb.inst")).contains("entries=2"));
        // A GET without a query string gets an empty body.
        assertEquals("", send(HttpRequest.newBuilder(uri(""))).body());

        // After entry1.prop is deleted, listing still works and still shows the entries whose
        // files remain.
        Files.delete(dir.toPath().resolve("database/entry1.prop"));
        assertTrue(list().contains("bob"));
    }

    @Test
    public void restartKeepsEntriesAndNumbersTheNextAfterThem() throws Exception
    {
        post("name=ann&email=a&hp=h&mesg=m");
        post("name=bob&email=b&hp=h&mesg=m");
        restart();
        assertTrue(list().contains("Total Number of guests2"));
        post("name=cy&email=c&hp=h&mesg=m");
        String page = list();
        // The post after the restart becomes record 3, so numbering continues from the restored
        // count instead of restarting at 1.
        assertTrue(page.contains("ann") && page.contains("<b>Record</b>3"), page);
        assertTrue(Files.readString(dir.toPath().resolve("database/entry3.prop")).contains("name=cy"));
    }
}
