// Stand-in for the app's upload server: keeps each POST /upload body and answers
// {"aid": its id, "url": where GET /files/<id> serves it}. Start: java stubs/UploadServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class UploadServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = Files.createTempDirectory("uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/upload", exchange -> {
            String aid = "" + (dir.toFile().list().length + 1);
            Files.copy(exchange.getRequestBody(), dir.resolve(aid));
            String host = exchange.getRequestHeaders().getFirst("Host");
            answer(exchange, ("{\"aid\":\"" + aid + "\",\"url\":\"http://" + host + "/files/" + aid + "\"}").getBytes());
        });
        server.createContext("/files/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(7));
            answer(exchange, Files.readAllBytes(file));
        });
        server.start();
    }

    static void answer(HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
