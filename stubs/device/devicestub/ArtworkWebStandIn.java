/*
 * Answers only from the given folder and its catalogue, read once in the constructor. Artist and
 * album keys match exactly after lowercasing, and any method other than the two handled gets error
 * 3.
 */
package devicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the two web services the art code asks: Google's image search
 * (GET /search?q=...&tbm=isch, answered with an HTML page holding imgurl=/h=/w= links) and
 * Last.fm's API (GET /2.0/?method=artist.getInfo|album.getInfo, answered in Last.fm's XML; 404 for
 * an unknown artist or album). It serves the images of one folder under /images/NAME and reads its
 * small catalogue, catalogue.txt in the same folder, with tab-separated lines:
 *
 *   artist  NAME  IMAGE  SUMMARY  TAG,TAG...
 *   album   ARTIST  ALBUM  IMAGE  RELEASE-DATE  SUMMARY  TRACK=SECONDS|TRACK=SECONDS...
 *
 * The image search finds the folder's images whose file names share the most words with the query.
 * start() points the app at it through the system properties artwork.search.base and
 * artwork.lastfm.base (without them the app uses the real addresses). Called by the start
 * (AppStart, -Dweb.dir=FOLDER) and by tests.
 */
public final class ArtworkWebStandIn
{
	private final File folder;
	private final String base;
	private final Map<String, String[]> artists = new HashMap<>();
	private final Map<String, String[]> albums = new HashMap<>();

	private ArtworkWebStandIn(File folder, String base) throws IOException
	{
		this.folder = folder;
		this.base = base;
		File catalogue = new File(folder, "catalogue.txt");
		if (catalogue.exists())
		{
			for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8))
			{
				String[] f = line.split("\t", -1);
				if (f.length >= 5 && f[0].equals("artist"))
				{
					artists.put(f[1].toLowerCase(Locale.ROOT), f);
				}
				else if (f.length >= 7 && f[0].equals("album"))
				{
					albums.put(f[1].toLowerCase(Locale.ROOT) + "\n" + f[2].toLowerCase(Locale.ROOT), f);
				}
			}
		}
	}

	/** Serves the folder on a free local port and points the app at it; returns the server. */
	public static HttpServer start(File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		ArtworkWebStandIn standIn = new ArtworkWebStandIn(folder, base);
		server.createContext("/search", standIn::search);
		server.createContext("/2.0/", standIn::api);
		server.createContext("/images/", standIn::image);
		server.start();
		System.setProperty("artwork.search.base", base);
		System.setProperty("artwork.lastfm.base", base);
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange)
	{
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private static String xml(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String imageUrl(String name)
	{
		return base + "/images/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private void search(HttpExchange exchange) throws IOException
	{
		String[] words = query(exchange).getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
		List<File> found = new ArrayList<>();
		List<Integer> scores = new ArrayList<>();
		File[] files = folder.listFiles();
		for (File f : files == null ? new File[0] : files)
		{
			String name = f.getName().toLowerCase(Locale.ROOT);
			if (!name.endsWith(".jpg") && !name.endsWith(".png"))
			{
				continue;
			}
			int score = 0;
			for (String w : words)
			{
				// Relevance is only how many query words of two or more characters appear in the
				// file name. For example, "ann first" scores 2 for ann-first.jpg, and ties keep
				// folder listing order.
				if (w.length() > 1 && name.contains(w))
				{
					score++;
				}
			}
			if (score > 0)
			{
				int at = 0;
				while (at < scores.size() && scores.get(at) >= score)
				{
					at++;
				}
				found.add(at, f);
				scores.add(at, score);
			}
		}
		StringBuilder page = new StringBuilder("<html><body>\n");
		for (File f : found)
		{
			// Matched files that ImageIO cannot decode are left off the page.
			BufferedImage image = ImageIO.read(f);
			if (image != null)
			{
				page.append("<a href=\"/imgres?imgurl=").append(URLEncoder.encode(imageUrl(f.getName()), StandardCharsets.UTF_8))
					.append("&amp;h=").append(image.getHeight()).append("&amp;w=").append(image.getWidth()).append("&amp;sz=1\">")
					.append(xml(f.getName())).append("</a>\n");
			}
		}
		page.append("</body></html>\n");
		send(exchange, 200, "text/html; charset=ISO-8859-1", page.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private void api(HttpExchange exchange) throws IOException
	{
		Map<String, String> p = query(exchange);
		String method = p.getOrDefault("method", "");
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<lfm status=\"ok\">\n");
		if (method.equalsIgnoreCase("artist.getInfo"))
		{
			String[] a = artists.get(p.getOrDefault("artist", "").toLowerCase(Locale.ROOT));
			if (a == null)
			{
				send(exchange, 404, "text/xml", "<lfm status=\"failed\"><error code=\"6\">The artist you supplied could not be found</error></lfm>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			x.append("<artist><name>").append(xml(a[1])).append("</name><url>").append(base).append("/music/").append(xml(a[1]))
				.append("</url>\n<image size=\"extralarge\">").append(xml(imageUrl(a[2]))).append("</image>\n<tags>");
			for (String tag : a[4].split(","))
			{
				if (!tag.isEmpty())
				{
					x.append("<tag><name>").append(xml(tag)).append("</name><url>").append(base).append("/tag/").append(xml(tag)).append("</url></tag>");
				}
			}
			x.append("</tags>\n<bio><summary>").append(xml(a[3])).append("</summary><content>").append(xml(a[3])).append("</content></bio></artist>\n");
		}
		else if (method.equalsIgnoreCase("album.getInfo"))
		{
			String[] a = albums.get(p.getOrDefault("artist", "").toLowerCase(Locale.ROOT) + "\n" + p.getOrDefault("album", "").toLowerCase(Locale.ROOT));
			if (a == null)
			{
				send(exchange, 404, "text/xml", "<lfm status=\"failed\"><error code=\"6\">Album not found</error></lfm>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			x.append("<album><name>").append(xml(a[2])).append("</name><artist>").append(xml(a[1])).append("</artist><url>").append(base)
				.append("/music/").append(xml(a[1])).append("</url><releasedate>").append(xml(a[4])).append("</releasedate>\n<image size=\"mega\">")
				.append(xml(imageUrl(a[3]))).append("</image>\n<tracks>");
			int rank = 1;
			for (String track : a[6].split("\\|"))
			{
				int eq = track.lastIndexOf('=');
				if (eq > 0)
				{
					x.append("<track rank=\"").append(rank++).append("\"><name>").append(xml(track.substring(0, eq))).append("</name><duration>")
						.append(track.substring(eq + 1)).append("</duration><url>").append(base).append("/music/").append(rank)
						.append("</url><artist><name>").append(xml(a[1])).append("</name></artist></track>");
				}
			}
			x.append("</tracks>\n<wiki><summary>").append(xml(a[5])).append("</summary><content>").append(xml(a[5])).append("</content></wiki></album>\n");
		}
		else
		{
			send(exchange, 400, "text/xml", "<lfm status=\"failed\"><error code=\"3\">Invalid method</error></lfm>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		x.append("</lfm>\n");
		send(exchange, 200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException
	{
		String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/images/".length()), StandardCharsets.UTF_8);
		File f = new File(folder, name);
		if (name.contains("/") || !f.isFile())
		{
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
	}
}
