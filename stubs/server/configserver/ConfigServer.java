// Stand-in for the app's remote config server, which can't be had here: serves the files of a folder
// on 127.0.0.1, so GET /apps/app_133 answers FOLDER/apps/app_133, and 404 for what isn't there.
// Start: java stubs/server/configserver/ConfigServer.java PORT FOLDER
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static HttpServer start(int port, final Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (found ? " 200" : " 404"));
            if (found) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type",
                        file.toString().endsWith(".png") ? "image/png" : "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Config server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
