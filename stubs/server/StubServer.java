// Stand-in for the servers the app talks to, on 127.0.0.1 (port 8765, or the first argument):
// the order service (orders from stubs/orders.tsv), the template image host (plain one-colour
// pictures) and a Baidu-style image API whose answers are computed from the posted image.
// Run from the project root: java stubs/server/StubServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.IntUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
    private static final int[] TEMPLATE_COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/order/bought", StubServer::orders);
        server.createContext("/templates/", StubServer::template);
        server.createContext("/rest/2.0/", StubServer::imageApi);
        server.start();
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** POST {"userId": id}: that user's rows of orders.tsv (userId, orderId, title, price, createTime). */
    private static void orders(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("\"userId\"\\s*:\\s*\"?([^\",}\\s]+)").matcher(body(exchange));
        if (!m.find() || m.group(1).equals("null")) {
            json(exchange, 400, "{\"code\":400,\"message\":\"userId is required\",\"data\":null}");
            return;
        }
        StringJoiner rows = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(Path.of("stubs/orders.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals(m.group(1))) {
                rows.add(String.format("{\"orderId\":\"%s\",\"title\":\"%s\",\"price\":\"%s\",\"createTime\":\"%s\"}",
                        f[1], f[2], f[3], f[4]));
            }
        }
        json(exchange, 200, "{\"code\":200,\"message\":\"ok\",\"data\":" + rows + "}");
    }

    /** GET /templates/thumb/N.png or /templates/full/N.png: template N in its own colour. */
    private static void template(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/templates/(thumb|full)/(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (n < 1 || n > TEMPLATE_COLOURS.length) {
            send(exchange, 404, "text/plain", "no such template".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int scale = m.group(1).equals("full") ? 3 : 1;
        BufferedImage image = new BufferedImage(120 * scale, 160 * scale, BufferedImage.TYPE_INT_RGB);
        map(image, image, p -> TEMPLATE_COLOURS[n - 1]);
        send(exchange, 200, "image/png", png(image));
    }

    /**
     * The query string is never read, where the Baidu API takes its access_token, so requests with
     * any token or none are answered.
     */
    private static void imageApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        BufferedImage in;
        try {
            in = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.getOrDefault("image", ""))));
        } catch (IllegalArgumentException e) {
            in = null;
        }
        if (in == null) {
            json(exchange, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        String op = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(),
                op.equals("body_seg") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        switch (op) {
            case "color_enhance" -> map(in, out, p -> rgb(p, c -> c + (c - grey(p)) * 6 / 10));
            case "sketch" -> map(in, out, p -> rgb(p, c -> grey(p)));
            case "image_definition_enhance" -> blur(in, out);
            case "body_seg" -> {
                int corner = in.getRGB(0, 0);
                map(in, out, p -> distance(p, corner) < 60 ? 0 : 0xFF000000 | p);
            }
            case "style_trans" -> {
                IntUnaryOperator filter = switch (form.getOrDefault("option", "")) {
                    case "0" -> p -> rgb(p, c -> 255 - c);
                    case "1" -> p -> clamp((p >> 16 & 255) + 40) << 16 | (p & 0xFF00) | clamp((p & 255) - 40);
                    case "2" -> p -> clamp((p >> 16 & 255) - 40) << 16 | (p & 0xFF00) | clamp((p & 255) + 40);
                    default -> null;
                };
                if (filter == null) {
                    json(exchange, 200, "{\"error_code\":282004,\"error_msg\":\"unsupported option\"}");
                    return;
                }
                map(in, out, filter);
            }
            default -> {
                json(exchange, 404, "{\"error_code\":3,\"error_msg\":\"unsupported operation\"}");
                return;
            }
        }
        String key = op.equals("body_seg") ? "foreground" : "image";
        json(exchange, 200, "{\"" + key + "\":\"" + Base64.getEncoder().encodeToString(png(out)) + "\"}");
    }

    private static void map(BufferedImage in, BufferedImage out, IntUnaryOperator pixel) {
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                out.setRGB(x, y, pixel.applyAsInt(in.getRGB(x, y) & 0xFFFFFF));
            }
        }
    }

    /** Denoise: each pixel becomes the mean of its 3x3 neighbourhood. */
    private static void blur(BufferedImage in, BufferedImage out) {
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int[] sum = new int[3];
                int count = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        if (x + dx < 0 || y + dy < 0 || x + dx >= in.getWidth() || y + dy >= in.getHeight()) continue;
                        int p = in.getRGB(x + dx, y + dy);
                        for (int i = 0; i < 3; i++) sum[i] += p >> (16 - 8 * i) & 255;
                        count++;
                    }
                }
                out.setRGB(x, y, sum[0] / count << 16 | sum[1] / count << 8 | sum[2] / count);
            }
        }
    }

    private static int grey(int p) {
        return ((p >> 16 & 255) * 299 + (p >> 8 & 255) * 587 + (p & 255) * 114) / 1000;
    }

    private static int rgb(int p, IntUnaryOperator channel) {
        return clamp(channel.applyAsInt(p >> 16 & 255)) << 16 | clamp(channel.applyAsInt(p >> 8 & 255)) << 8
                | clamp(channel.applyAsInt(p & 255));
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255))
                + Math.abs((a & 255) - (b & 255));
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
