/*
 * Stand-in for the attribution server's post endpoint (not the real server), on 127.0.0.1. It takes
 * the form that MATHelper posts and keeps it, answering {"result":n} with n the number of forms
 * taken so far; a form without site_event_name or user_id gets status 400.
 */
package attribution;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AttributionServer {
	public static final String PATH = "/mat_ctrl/post_gameinfo";

	private final HttpServer mServer;
	private final List<Map<String, String>> mForms = new CopyOnWriteArrayList<Map<String, String>>();

	public AttributionServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = parseForm(exchange.getRequestBody());
				String answer;
				int status;
				if (form.containsKey("site_event_name") && form.containsKey("user_id")) {
					mForms.add(form);
					status = 200;
					answer = "{\"result\":" + mForms.size() + "}";
				} else {
					status = 400;
					answer = "{\"error\":\"site_event_name and user_id are required\"}";
				}
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** The address to set as the mat.server.url system property. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}

	public List<Map<String, String>> forms() {
		return mForms;
	}

	public void stop() {
		mServer.stop(0);
	}
}
