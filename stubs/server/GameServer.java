/*
 * A plain stand-in for the game's own HTTP server, the one MRConstants.LIVE_HOST points at. It is
 * not a rebuild of that server: it serves only the calls the app makes (MRServerManager and
 * the update loaders), keeps its state in memory and listens on 127.0.0.1:8099.
 * Run it alone with `java stubs/server/GameServer.java`; tests call start(port) and stop().
 */

package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers each HTTP request from its query string alone: handle parses the query into fields,
 * answer dispatches on the field t against the static users, requests and feeds maps, and every
 * reply is JSON with res and res_msg, plus a data array on success, built with ok, append and q. A
 * null answer, or any runtime exception while answering, becomes a 404 whose body has res -1; a t
 * with no case and no published feed also gives null. start must run before handle or publish,
 * since it builds the maps, and a second start discards all users and requests.
 */
public class GameServer {
	public static final int PORT = 8099;
	static final String EMPTY = "{\"res\":\"0\",\"res_msg\":\"Operation result empty:\",\"data\":[]}";
	static final String[] UPDATE_TYPES = {"fung_date", "fungequip_date", "param_date", "loc_date", "item_date",
			"equip_date", "fore_date", "pack_date", "title_date", "act_date"};
	static final String UPDATE_DATE = "2013-01-01 00:00:00";
	static final String PROMO_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	static final Random random = new SecureRandom();

	static class User {
		final String promo;
		String name, sex;
		int mrNum, weekStartNum;
		LocalDate week = LocalDate.now().with(DayOfWeek.MONDAY);
		final Set<String> friends = new LinkedHashSet<String>();

		User(String promo) {
			this.promo = promo;
		}

		// The weekly count is the total less the total at the start of the week.
		void rollWeek() {
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
			if (!monday.equals(week)) {
				week = monday;
				weekStartNum = mrNum;
			}
		}
	}

	static class Request {
		final String from, to;

		Request(String from, String to) {
			this.from = from;
			this.to = to;
		}
	}

	private static HttpServer server;
	static Map<String, User> users;
	static Map<String, Request> requests;
	static int lastRequestId;
	// The date of each update type, and the data of each table feed (t=fungi, t=equips, ...).
	public static Map<String, String> dates;
	static Map<String, String> feeds;

	public static void main(String[] args) throws IOException {
		start(PORT);
		System.out.println("GameServer stand-in listening on 127.0.0.1:" + PORT);
	}

	/** Starts the server with empty state. */
	public static HttpServer start(int port) throws IOException {
		users = new LinkedHashMap<String, User>();
		requests = new LinkedHashMap<String, Request>();
		lastRequestId = 0;
		dates = new LinkedHashMap<String, String>();
		for (String type : UPDATE_TYPES)
			dates.put(type, UPDATE_DATE);
		feeds = new HashMap<String, String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::handle);
		server.start();
		return server;
	}

	/** Publishes new data of a table: its feed serves them, and its update type is dated now. */
	public static void publish(String type, String feed, String data) {
		dates.put(type, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		feeds.put(feed, data);
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().close();
		String body;
		try {
			body = answer(parseQuery(exchange.getRequestURI().getRawQuery()));
		} catch (RuntimeException e) {
			body = null;
		}
		int code = body == null ? 404 : 200;
		if (body == null)
			body = result("-1", "bad request");
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// The query is split into fields first, then each value is decoded.
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Returns the body of a 200 answer, or null for a failure that the client sees as non-200. */
	static String answer(Map<String, String> params) {
		String t = String.valueOf(params.get("t"));
		String userId = params.get("user_id");
		User user = users.get(userId);
		StringBuilder data = new StringBuilder();
		switch (t) {
		case "add_user":
			if (user != null || isBlank(userId))
				return result("-1", "user exists");
			users.put(userId, new User(newPromo()));
			return result("1", "user created");
		case "user_info":
			if (user == null)
				return result("-1", "no such user");
			return ok("{\"user_id\":" + q(userId) + ",\"promo\":" + q(user.promo) + "}");
		case "update_user":
			// Before registration the id is empty or "null": nothing is stored then.
			if (!isBlank(userId)) {
				if (user == null)
					users.put(userId, user = new User(newPromo()));
				user.rollWeek();
				user.mrNum = Integer.parseInt(params.get("mr_num"));
				user.name = params.get("name");
				user.sex = params.get("sex");
			}
			return result("1", "OK");
		case "top_xp":
			for (Map.Entry<String, User> entry : users.entrySet()) {
				if (entry.getKey().equals(userId))
					continue;
				User other = entry.getValue();
				other.rollWeek();
				append(data, "{\"uid\":" + q(entry.getKey()) + ",\"exp\":" + q(other.mrNum) + ",\"name\":"
						+ q(other.name) + ",\"sex\":" + q(other.sex) + ",\"fungi_week\":"
						+ q(other.mrNum - other.weekStartNum) + ",\"fungi_total\":" + q(other.mrNum) + "}");
			}
			return ok(data);
		case "updates":
			for (Map.Entry<String, String> date : dates.entrySet())
				append(data, q(date.getKey()) + ":" + q(date.getValue()));
			return ok("{" + data + "}");
		case "send_promo":
			String owner = promoOwner(params.get("promo"));
			if (user == null || owner == null || owner.equals(userId))
				return result("-1", "unknown code");
			requests.put(String.valueOf(++lastRequestId), new Request(userId, owner));
			return result("1", "OK");
		case "friend_requests":
			for (Map.Entry<String, Request> entry : requests.entrySet()) {
				if (!entry.getValue().to.equals(userId))
					continue;
				User from = users.get(entry.getValue().from);
				append(data, "{\"ur_id\":" + q(entry.getKey()) + ",\"name\":" + q(from.name) + ",\"sex\":"
						+ q(from.sex) + ",\"status\":\"0\"}");
			}
			return data.length() == 0 ? EMPTY : ok(data);
		case "friend_accept":
			Request accepted = requests.remove(params.get("ur_id"));
			if (accepted == null)
				return null;
			users.get(accepted.from).friends.add(accepted.to);
			users.get(accepted.to).friends.add(accepted.from);
			return result("1", "OK");
		case "friend_decline":
			if (requests.remove(params.get("ur_id")) == null)
				return result("-1", "no such request");
			return result("1", "OK");
		case "friend_list":
			if (user != null)
				for (String friendId : user.friends) {
					User friend = users.get(friendId);
					append(data, "{\"friend_uid\":" + q(friendId) + ",\"name\":" + q(friend.name) + ",\"sex\":"
							+ q(friend.sex) + "}");
				}
			return data.length() == 0 ? EMPTY : ok(data);
		default:
			return feeds.containsKey(t) ? ok(feeds.get(t)) : null;
		}
	}

	static boolean isBlank(String userId) {
		return userId == null || userId.isEmpty() || userId.equals("null");
	}

	static String promoOwner(String promo) {
		for (Map.Entry<String, User> entry : users.entrySet())
			if (entry.getValue().promo.equals(promo))
				return entry.getKey();
		return null;
	}

	static String newPromo() {
		String promo;
		do {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 6; i++)
				code.append(PROMO_CHARS.charAt(random.nextInt(PROMO_CHARS.length())));
			promo = code.toString();
		} while (promoOwner(promo) != null);
		return promo;
	}

	static String ok(Object data) {
		return "{\"res\":\"1\",\"res_msg\":\"OK\",\"data\":[" + data + "]}";
	}

	static String result(String res, String message) {
		return "{\"res\":" + q(res) + ",\"res_msg\":" + q(message) + "}";
	}

	static void append(StringBuilder list, String item) {
		if (list.length() > 0)
			list.append(',');
		list.append(item);
	}

	/** A JSON string; every scalar is sent as one, and a missing value as "null". */
	static String q(Object value) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : String.valueOf(value).toCharArray()) {
			if (c == '"' || c == '\\')
				json.append('\\').append(c);
			else if (c < ' ')
				json.append(String.format("\\u%04x", (int) c));
			else
				json.append(c);
		}
		return json.append('"').toString();
	}
}
