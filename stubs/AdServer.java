/*
 * Stand-in for the ad service, an outside server that can't be had here. It is no ad server: a
 * small HTTP server on 127.0.0.1 that the game reaches through the JVM's HTTP proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every request of the game comes here
 * with its whole address. A request for the banner gets a blank PNG made here; any other request
 * gets a page with two single-quoted links under the prefix that PokerCanvas.fetchAd looks for:
 * the click link, then the banner.
 *
 * Run: java stubs/AdServer.java PORT
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

public final class AdServer implements Runnable {
    static final String PREFIX = "http://www.aditute.com/openx-server/www/";
    static final String BANNER = PREFIX + "banner.png";

    private final ServerSocket server;
    private final byte[] banner;

    public AdServer(int port) throws Exception {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        BufferedImage image = new BufferedImage(300, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2060c0));
        g.fillRect(0, 0, 300, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        banner = png.toByteArray();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                String[] request = String.valueOf(in.readLine()).split(" ");
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                String target = request.length > 1 ? request[1] : "";
                boolean isBanner = target.startsWith(BANNER);
                byte[] body = isBanner ? banner
                        : ("<a href='" + PREFIX + "click?ad=1'><img src='" + BANNER + "'></a>").getBytes("ISO-8859-1");
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (isBanner ? "image/png" : "text/html") + "\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                out.write(body);
                out.flush();
            } catch (Exception e) {
                // a broken request ends only its own connection
            }
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        System.out.println("ad service stand-in on 127.0.0.1:" + server.port());
        server.run();
    }
}
