package devicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for an internet radio or audio host, which can't be reached here: a local HTTP server
 * on 127.0.0.1 that serves one audio file (GET /NAME, with its audio type). It is the stream that
 * the stream opener (StreamStarter, a VIEW intent for an http audio address) is tried with.
 * Robolectric's MediaPlayer reads no network, so whoever starts it also tells the MediaPlayer the
 * stream's MediaInfo for the returned address, as a real stream's host would by answering.
 */
public final class StreamServerStandIn
{
	private StreamServerStandIn()
	{
	}

	/** Serves the file on a free local port; returns the server, whose address is url(server, file). */
	public static HttpServer start(final File file) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/" + file.getName(), exchange -> send(exchange, file));
		server.start();
		return server;
	}

	/** The http address under which the server serves the file. */
	public static String url(HttpServer server, File file)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName();
	}

	private static void send(HttpExchange exchange, File file) throws IOException
	{
		byte[] body = Files.readAllBytes(file.toPath());
		String name = file.getName().toLowerCase();
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".ogg") ? "application/ogg" : "audio/mpeg");
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head)
		{
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		exchange.close();
	}
}
