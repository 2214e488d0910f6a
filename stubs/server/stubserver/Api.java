// Stands in for the app's backend: the rs/ API (login, profile and wallet, orders, messages, college, uploads).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.*;

final class Api {
	static final List<String> WORKING = List.of("TAKE", "DEPART", "ARRIV", "LEAVE");

	static void register() {
		open("rs/user/loginVcode", r -> sendCode(r.need("mobile")));
		open("rs/user/bindMobileVcode", r -> sendCode(r.need("mobile")));
		open("rs/user/otpLogin", r -> {
			String m = r.need("mobile");
			checkCode(m, r.param("vcode"));
			JsonObject u = user(m);
			if (u == null) {
				u = new JsonObject();
				put(u, "usrid", nextId());
				put(u, "mobile", m);
				put(u, "nickName", m);
				put(u, "usrRole", "ENGR");
				arr("users").add(u);
			}
			copy(r, u, "deviceId", "deviceName", "device");
			return ok("data", login(u, newToken(u)));
		});
		on("rs/user/usrInfo", r -> ok("data", login(r.user, r.param("token"))));
		on("rs/user/refreshToken", r -> {
			TOKENS.remove(r.param("token"));
			return ok("data", login(r.user, newToken(r.user)));
		});
		on("rs/user/bindMobile", r -> {
			String m = r.need("mobile");
			checkCode(m, r.param("vcode"));
			need(user(m) == null || user(m) == r.user, EXIST);
			put(r.user, "mobile", m);
			return ok();
		});
		on("rs/user/usrExt", r -> bare(ext(r.user)));
		on("rs/user/resetFraction", r -> {
			put(r.user, "fraction", 7);
			return ok();
		});
		on("rs/user/updateUsrInfo", r -> {
			need(r.param("nickName") != null || r.param("avatar") != null || r.param("gender") != null, FAIL);
			copy(r, r.user, "nickName", "avatar", "gender");
			return ok();
		});
		on("rs/user/updateWorking", r -> {
			need(r.param("workLife") != null || r.param("workZone") != null, FAIL);
			if (r.param("workLife") != null) put(r.user, "workLife", Integer.parseInt(r.param("workLife")));
			copy(r, r.user, "workZone");
			return ok();
		});
		on("rs/user/getUser", r -> bare(account(r.user)));
		on("rs/user/scanLoginQr", r -> {
			if (!db.has("qr")) db.add("qr", new JsonObject());
			put(db.getAsJsonObject("qr"), r.need("qr"), r.id());
			return ok();
		});

		on("rs/auth/getUsrAuth", r -> bare(auth(r.user)));
		on("rs/auth/saveUsrAuth", r -> {
			boolean real = r.param("realName") != null, ex = r.param("workExpert") != null, sp = r.param("workSpec") != null;
			need(real || ex || sp, FAIL);
			if (real) {
				need(r.param("idCard") != null, FAIL);
				copy(r, r.user, "realName", "idCard", "idFront", "idBack", "idHand", "gender");
				put(r.user, "idreal", 0);
			}
			if (ex) {
				copy(r, r.user, "workExpert");
				put(r.user, "expert", 0);
			}
			if (sp) {
				copy(r, r.user, "workSpec");
				put(r.user, "spec", 0);
			}
			put(r.user, "dateModified", now());
			return ok();
		});
		on("rs/auth/getUsrBank", r -> list(rows(arr(r.user, "banks"), b -> true)));
		on("rs/auth/saveUsrBank", r -> {
			String card = r.need("bankCard");
			need(card.length() >= 4 && r.param("bank") != null, FAIL);
			need(find(arr(r.user, "banks"), "bankCard", card) == null, EXIST);
			JsonObject b = new JsonObject();
			put(b, "id", nextId());
			copy(r, b, "bank", "bankName", "bankCardUsr", "bankCard", "bankCardMobile");
			arr(r.user, "banks").add(b);
			return ok();
		});
		on("rs/auth/delUsrBank", r -> del(r, "banks"));
		on("rs/auth/getWorkJob", r -> list(rows(arr(r.user, "works"), w -> true)));
		on("rs/auth/saveWorkJob", r -> {
			need(r.param("startDate") == null || r.param("endDate") == null || r.param("startDate").compareTo(r.param("endDate")) <= 0, FAIL);
			save(r, "works", "name", "startDate", "endDate", "contents");
			return ok();
		});
		on("rs/auth/delWorkJob", r -> del(r, "works"));
		on("rs/auth/getUsrCert", r -> list(rows(arr(r.user, "certs"), c -> true)));
		on("rs/auth/saveUsrCert", r -> {
			r.need("imgUrl");
			JsonObject c = save(r, "certs", "name", "imgUrl");
			put(c, "authFlag", 0);
			c.remove("authRemark");
			return ok();
		});
		on("rs/auth/delUsrCert", r -> del(r, "certs"));
		on("rs/auth/applyWithdraw", r -> {
			JsonObject b = found(arr(r.user, "banks"), "id", r.need("bankId"));
			double a = money(Double.parseDouble(r.need("amount")));
			need(a > 0 && a <= num(r.user, "balance"), FAIL);
			put(r.user, "balance", money(num(r.user, "balance") - a));
			put(r.user, "freezing", money(num(r.user, "freezing") + a));
			JsonObject c = new JsonObject();
			put(c, "id", nextId());
			put(c, "tradeType", 2);
			put(c, "tradeAmount", a);
			put(c, "dateCreated", now());
			put(c, "_bankId", str(b, "id"));
			arr(r.user, "checkouts").add(c);
			return ok();
		});
		on("rs/auth/findCheckout", r -> page(r, newest(rows(arr(r.user, "checkouts"), c -> true), "dateCreated"), "offset"));

		on("rs/order/findOrder", r -> {
			Set<String> st = r.set("orderState");
			boolean hall = "true".equals(r.param("hall"));
			List<JsonObject> l = rows(arr("orders"), o -> (hall ? bool(o, "_hall") : r.id().equals(str(o, "engr")))
					&& (st == null || st.contains(str(o, "orderState")))
					&& (r.param("orderType") == null || r.param("orderType").equals(str(o, "orderType")))
					&& match(o, r.param("search"), "escOrderId", "title", "content", "usrName", "usrAddr", "city"));
			JsonObject p = page(r, newest(l, "dateCreated"), "offset");
			p.getAsJsonArray("list").forEach(e -> avatar(r, e.getAsJsonObject()));
			return p;
		});
		on("rs/order/findLatelyOrder", r -> {
			List<JsonObject> l = newest(rows(arr("orders"), o -> str(o, "engrName") != null), "dateCreated");
			return list(l.subList(0, Math.min(10, l.size())));
		});
		on("rs/order/getOrder", r -> {
			JsonObject o = order(r);
			need(bool(o, "_hall") || r.id().equals(str(o, "engr")), NOTEXIST);
			return avatar(r, bare(out(o)));
		});
		on("rs/order/engrHall", r -> {
			JsonObject o = order(r);
			need(bool(o, "_hall"), NOTEXIST);
			need("EXTENGR".equals(str(r.user, "usrRole")), FAIL);
			need("HALL".equals(str(o, "orderState")) && !bool(o, "grabed"), ORDERROB);
			put(o, "engr", r.id());
			put(o, "engrName", name(r.user));
			put(o, "engrMobile", str(r.user, "mobile"));
			put(o, "engrAvatar", str(r.user, "avatar"));
			put(o, "grabed", true);
			record(o, "HALL", "抢单成功，等待平台确认", null, null);
			return ok();
		});
		on("rs/order/contact", r -> {
			JsonObject o = mine(r);
			put(o, "contact", true);
			record(o, str(o, "orderState"), "工程师已联系客户", null, null);
			return ok("data", o.get("orderState"));
		});
		on("rs/order/depart", r -> {
			JsonObject o = mine(r);
			String s = str(o, "orderState");
			need("LEAVE".equals(s) || "TAKE".equals(s) && bool(o, "contact"), FAIL);
			return move(r, o, "DEPART", "工程师已出发", null);
		});
		on("rs/order/arriv", r -> move(r, at(r, "DEPART"), "ARRIV", "工程师已到达现场", r.need("photo")));
		on("rs/order/leave", r -> move(r, at(r, "ARRIV"), "LEAVE", "工程师已离开现场", r.need("photo")));
		on("rs/order/applyAccept", r -> move(r, at(r, "LEAVE"), "ACCEPT", "工程师已申请验收", null));
		on("rs/order/refund", r -> move(r, at(r, "CANCEL"), "REFUND", "工程师已同意退单", null));
		on("rs/order/getEngrChangeRecord", r -> {
			List<JsonObject> l = rows(arr(mine(r), "_records"), c -> true);
			Collections.reverse(l);
			return list(l);
		});

		on("rs/msgengine/fetch", r -> {
			List<JsonObject> l = rows(arr(r.user, "msgs"), m -> !bool(m, "_acked"));
			int n = Math.min(l.size(), r.intParam("limit", 100));
			JsonObject res = list(l.subList(0, n));
			res.addProperty("next", n < l.size());
			if (n > 0) {
				String b = "b" + nextId();
				res.addProperty("batch", b);
				l.subList(0, n).forEach(m -> put(m, "_batch", b));
			}
			return res;
		});
		on("rs/msgengine/ackFetch", r -> {
			List<JsonObject> l = rows(arr(r.user, "msgs"), m -> r.need("batch").equals(str(m, "_batch")));
			need(!l.isEmpty(), NOTEXIST);
			l.forEach(m -> put(m, "_acked", true));
			return ok();
		});

		on("rs/comm/upload", r -> {
			String key = store(r, "fstream", "/" + (r.param("business") == null ? "file" : r.param("business").toLowerCase()));
			JsonObject d = new JsonObject();
			put(d, "id", nextId());
			put(d, "url", key);
			put(d, "name", r.names.get("fstream"));
			copy(r, d, "type", "business");
			put(d, "size", r.files.get("fstream").length);
			return ok("data", d);
		});
		on("rs/comm/feedback", Api::feedback);
		on("rs/comm/curApp", r -> bare(out(found(arr("apps"), "appId", r.need("appId")))));

		on("rs/admin/collab/getAdvert", r -> list(rows(arr("adverts"), a -> r.need("flag").equals(str(a, "flag")))));
		on("rs/collab/collegeIndex", r -> {
			List<JsonObject> c = contents(null);
			JsonObject o = ok();
			o.add("advert", json(rows(arr("adverts"), a -> "1".equals(str(a, "flag")))));
			o.add("contents", json(c.subList(0, Math.min(20, c.size()))));
			o.add("standard", json(rows(arr("standard"), s -> true)));
			o.add("profession", json(rows(arr("proServices"), p -> "CLASSIFY".equals(str(p, "serviceType")))));
			return o;
		});
		on("rs/collab/findContents", r -> page(r, contents(r.param("search")), "offset"));
		on("rs/collab/getContents", r -> {
			JsonObject c = found(arr("contents"), "id", r.need("id")), o;
			put(c, "clickNum", (int) num(c, "clickNum") + 1);
			o = bare(out(c));
			if (str(c, "content") != null) put(o, "content", str(c, "content").replace("@OSS", r.base + "/oss"));
			return o;
		});
		on("rs/collab/contentsPay", r -> {
			String id = r.need("id");
			JsonObject c = found(arr("contents"), "id", id);
			need(str(c, "originPrice") != null, FAIL);
			double price = str(c, "disctPrice") != null ? num(c, "disctPrice") : num(c, "originPrice");
			need(price == 0 || PAID.contains(id), FAIL);
			if (find(arr(r.user, "enrolls"), "_cid", id) == null) {
				JsonObject e = new JsonObject();
				put(e, "_cid", id);
				put(e, "_payType", r.param("payType"));
				put(e, "subject", str(c, "subject"));
				put(e, "payAmount", price);
				put(e, "dateCreated", now());
				arr(r.user, "enrolls").add(e);
			}
			return ok();
		});
		on("rs/collab/findContentsEnroll", r -> page(r, newest(rows(arr(r.user, "enrolls"), e -> r.param("id") == null || r.param("id").equals(str(e, "_cid"))), "dateCreated"), "offset"));
		on("rs/collab/getProService", r -> {
			Set<String> t = r.set("serviceType"), p = r.set("parentIds");
			return list(rows(arr("proServices"), s -> (t == null || t.contains(str(s, "serviceType"))) && (p == null || p.contains(str(s, "parentId")))));
		});
		on("rs/collab/getCert", r -> {
			Set<String> p = r.set("parentIds");
			return list(rows(arr("certs"), c -> p == null || p.contains(str(c, "parentId"))));
		});
	}

	static JsonObject feedback(Req r) {
		JsonObject f = new JsonObject();
		put(f, "usrid", r.id());
		put(f, "content", r.need("content"));
		copy(r, f, "contact", "type");
		put(f, "dateCreated", now());
		arr("feedbacks").add(f);
		return ok();
	}

	static JsonObject login(JsonObject u, String token) {
		JsonObject o = pick(u, "usrid", "mobile", "nickName", "avatar", "usrRole");
		put(o, "token", token);
		return o;
	}

	static String name(JsonObject u) { return str(u, "realName") != null ? str(u, "realName") : str(u, "nickName"); }

	static List<JsonObject> mineIn(JsonObject u, List<String> states) {
		return rows(arr("orders"), o -> str(u, "usrid").equals(str(o, "engr")) && states.contains(str(o, "orderState")));
	}

	static double sum(List<JsonObject> l) { return money(l.stream().mapToDouble(o -> num(o, "payAmount")).sum()); }

	static JsonObject account(JsonObject u) {
		JsonObject a = pick(u, "avatar", "workLife", "workZone", "workExpert", "workSpec");
		put(a, "usrName", name(u));
		String month = LocalDate.now().toString().substring(0, 7);
		List<JsonObject> m = mineIn(u, List.of("DONE"));
		m.removeIf(o -> !String.valueOf(str(o, "dateModified")).startsWith(month));
		put(a, "monthOrder", m.size());
		put(a, "monthAmount", sum(m));
		return a;
	}

	static JsonObject ext(JsonObject u) {
		JsonObject e = pick(u, "balance", "freezing", "integral", "fraction", "scores");
		List<JsonObject> d = mineIn(u, List.of("DONE"));
		put(e, "unfinish", mineIn(u, WORKING).size());
		put(e, "totalOrder", d.size());
		put(e, "totalAmount", sum(d));
		return e;
	}

	static JsonObject auth(JsonObject u) {
		JsonObject a = pick(u, "realName", "idCard", "idFront", "idBack", "idHand", "idreal", "dateModified", "workExpert", "workSpec",
				"expert", "spec", "fraction", "scores", "gender");
		a.add("id", u.get("usrid"));
		a.add("account", account(u));
		a.add("certs", json(rows(arr(u, "certs"), c -> true)));
		a.add("works", json(rows(arr(u, "works"), w -> true)));
		int n = (arr(u, "certs").size() > 0 ? 1 : 0) + (arr(u, "works").size() > 0 ? 1 : 0);
		for (String k : new String[] {"avatar", "realName", "workExpert", "workSpec", "workLife", "workZone"}) if (str(u, k) != null) n++;
		put(a, "perfectDegree", n * 100 / 8);
		return a;
	}

	/** Creates a row of the user's list, or updates the one named by id. */
	static JsonObject save(Req r, String list, String... keys) {
		r.need(keys[0]);
		JsonObject o = r.param("id") == null ? null : found(arr(r.user, list), "id", r.param("id"));
		if (o == null) {
			o = new JsonObject();
			put(o, "id", nextId());
			arr(r.user, list).add(o);
		}
		copy(r, o, keys);
		return o;
	}

	static JsonObject del(Req r, String list) {
		need(remove(arr(r.user, list), "id", r.need("id")), NOTEXIST);
		return ok();
	}

	static List<JsonObject> contents(String q) { return newest(rows(arr("contents"), c -> match(c, q, "subject", "classify")), "dateCreated"); }

	static JsonObject order(Req r) { return found(arr("orders"), "escOrderId", r.need("escOrderId")); }

	static JsonObject mine(Req r) {
		JsonObject o = order(r);
		need(r.id().equals(str(o, "engr")), NOTEXIST);
		return o;
	}

	static JsonObject at(Req r, String state) {
		JsonObject o = mine(r);
		need(state.equals(str(o, "orderState")), FAIL);
		return o;
	}

	/** The engineer's avatar goes out as an absolute URL. */
	static JsonObject avatar(Req r, JsonObject o) {
		String a = str(o, "engrAvatar");
		if (a != null && a.startsWith("/")) put(o, "engrAvatar", r.base + "/oss" + a);
		return o;
	}

	static JsonObject move(Req r, JsonObject o, String to, String remark, String photo) {
		put(o, "orderState", to);
		JsonObject c = record(o, to, remark, null, photo);
		put(c, "_geo", r.param("geo"));
		put(c, "_addr", r.param("addr"));
		return ok("data", new JsonPrimitive(to));
	}

	/** Appends a change record, refreshes the progress text and queues a message for the order's engineer. */
	static JsonObject record(JsonObject o, String state, String remark, String ext1, String ext2) {
		JsonObject c = new JsonObject(), m = new JsonObject(), d = new JsonObject();
		put(c, "orderState", state);
		put(c, "remark", remark);
		put(c, "dataCreated", now());
		put(c, "ext1", ext1);
		put(c, "ext2", ext2);
		arr(o, "_records").add(c);
		put(o, "engrStateRemark", remark);
		put(o, "dateModified", now());
		JsonObject u = find(arr("users"), "usrid", str(o, "engr"));
		if (u != null) {
			put(m, "sendSubject", str(o, "title"));
			put(m, "sendContent", remark);
			put(m, "msgChannel", "APP");
			put(m, "msgFrom", "ORDER");
			put(m, "msgClassify", state);
			put(m, "msgId", "m" + nextId());
			put(m, "dateCreated", now());
			put(d, "escOrderId", str(o, "escOrderId"));
			m.add("data", d);
			arr(u, "msgs").add(m);
		}
		return c;
	}
}
