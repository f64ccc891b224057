/*
 * Stand-in for the rp5.ru weather feed's server, which these machines cannot reach. It serves
 * GET http://rp5.ru/rss/<ID>/ru, as an HTTP proxy receives it (the absolute URL in the request
 * line), with an RSS feed built from stubs/stations.tsv (ID, feed title, current temperature);
 * an ID not in the file gets 404. The app reaches it through the JVM's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * Start: java stubs/FeedStub.java <port>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedStub {

    private static final Pattern FEED = Pattern.compile("http://rp5\\.ru/rss/(\\w+)/ru");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int code = 404;
            Matcher m = FEED.matcher(exchange.getRequestURI().toString());
            if (exchange.getRequestMethod().equals("GET") && m.matches()) {
                for (String line : Files.readAllLines(Paths.get("stubs", "stations.tsv"), StandardCharsets.UTF_8)) {
                    String[] station = line.split("\t");
                    if (station[0].equals(m.group(1))) {
                        body = feed(station[1], station[2]).getBytes(StandardCharsets.UTF_8);
                        code = 200;
                    }
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    // the first <title> names the station, the item's title holds the temperature
    static String feed(String title, String temperature) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n"
                + "<title>" + title + "</title>\n"
                + "<item><title>Сейчас " + temperature + " °C, облачно</title></item>\n"
                + "</channel></rss>\n";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("feed stand-in on 127.0.0.1:" + args[0]);
    }
}
