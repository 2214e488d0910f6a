// Stands in for the app's backend: the legacy svc/ API (password and code endpoints, tasks, attendance, work logs, project chat, pushes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.*;

final class Legacy {
	static final String[] LISTS = {"toBeDone", "waitForCheck", "closed", "overdue"};
	static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register() {
		open("svc/user/login", r -> {
			JsonObject u = found(arr("users"), "mobile", r.need("userName"));
			need(r.need("password").equals(str(u, "password")), PSWDERROR);
			JsonObject o = bare(person(u));
			put(o, "token", newToken(u));
			return o;
		});
		open("svc/user/pwdCode", r -> sendCode(str(found(arr("users"), "mobile", r.need("phone")), "mobile")));
		open("svc/user/uppwd", r -> {
			JsonObject u = found(arr("users"), "mobile", r.need("phone"));
			checkCode(r.param("phone"), r.param("vcode"));
			put(u, "password", r.need("password"));
			return ok();
		});
		on("svc/user/phoneCode", r -> {
			need(user(r.need("phone")) == null, EXIST);
			return sendCode(r.param("phone"));
		});
		on("svc/user/phone", r -> {
			String m = r.need("phone");
			checkCode(m, r.param("vcode"));
			need(user(m) == null, EXIST);
			put(r.user, "mobile", m);
			return ok();
		});
		on("svc/user/email", r -> {
			need(r.need("email").contains("@"), FAIL);
			copy(r, r.user, "email");
			return ok();
		});
		open("svc/common/address", r -> list(rows(arr("areas"), a -> r.need("level").equals(str(a, "level"))
				&& (r.param("parentCode") == null || r.param("parentCode").equals(str(a, "_p"))))));
		on("svc/user/address", r -> {
			need(r.param("province") != null, FAIL);
			copy(r, r.user, "province", "city", "counties");
			return ok();
		});
		on("svc/user/upavatar", r -> {
			put(r.user, "avatar", store(r, "avatar", "/avatar"));
			return ok();
		});
		on("svc/user/avatar", r -> {
			put(r.user, "nickName", r.need("userName"));
			return ok();
		});
		on("svc/common/feedback", Api::feedback);
		on("svc/user/updatePwd", r -> {
			need(r.need("password").equals(str(r.user, "password")), PSWDERROR);
			put(r.user, "password", r.need("newPassword"));
			return ok();
		});
		on("svc/user/listPushMessage", r -> page(r, newest(rows(arr(r.user, "pushes"), p -> true), "createTime"), "start"));
		on("svc/user/delPushMessage", r -> {
			int n = 0;
			for (String id : r.need("pushIds").split(",")) if (remove(arr(r.user, "pushes"), "id", id)) n++;
			need(n > 0, NOTEXIST);
			return ok();
		});
		open("svc/common/apks", r -> {
			List<JsonObject> l = rows(arr("apps"), a -> r.param("apkName") == null || r.param("apkName").equals(str(a, "name")));
			need(!l.isEmpty(), NOTEXIST);
			JsonObject o = list(l);
			o.add("data", out(l.get(0)));
			return o;
		});

		for (String st : LISTS) on("svc/task/" + st, r -> {
			String me = r.id(), exc = r.param("myExc");
			return page(r, newest(rows(arr("tasks"), t -> st.equals(str(t, "_status"))
					&& (exc == null ? me.equals(str(t, "_exc")) || me.equals(str(t, "_disp")) : me.equals(str(t, "true".equals(exc) ? "_exc" : "_disp")))
					&& match(t, r.param("search"), "taskName", "customer", "address", "jobContent", "serviceNum")), "createDate"), "start");
		});
		on("svc/task/taskInfo", r -> bare(out(task(r, null))));
		on("svc/task/taskDone", r -> step(r, "_exc", "waitForCheck", "toBeDone", "overdue"));
		on("svc/task/taskApprove", r -> step(r, "_disp", "closed", "waitForCheck"));
		on("svc/task/taskBack", r -> step(r, "_disp", "toBeDone", "waitForCheck"));
		on("svc/task/pushTaskUrgeCheck", r -> urge(r, "_disp", "请尽快审核任务："));
		on("svc/task/pushTaskUrgeDone", r -> urge(r, "_exc", "请尽快完成任务："));
		on("svc/task/indexTaskCount", r -> {
			JsonObject o = ok();
			for (String st : LISTS) {
				put(o, st, count(r, st, "_disp"));
				put(o, "myExc" + Character.toUpperCase(st.charAt(0)) + st.substring(1), count(r, st, "_exc"));
			}
			return o;
		});
		on("svc/task/kaoqinInfo", r -> bare(pick(kaoqin(r), "startTime", "endTime")));
		on("svc/task/kaoqinSaveStart", r -> {
			JsonObject k = kaoqin(r);
			need(str(k, "startTime") == null, EXIST);
			put(k, "startTime", now());
			put(k, "startAddr", r.param("address"));
			arr(r.user, "kaoqin").add(k);
			return ok();
		});
		on("svc/task/kaoqinSaveEnd", r -> {
			JsonObject k = kaoqin(r);
			need(str(k, "startTime") != null, FAIL);
			put(k, "endTime", now());
			put(k, "endAddr", r.param("address"));
			return ok();
		});
		on("svc/task/workRecord", r -> {
			JsonObject t = task(r, null), w = new JsonObject();
			LocalDateTime a = LocalDateTime.parse(r.need("startTime"), F), b = LocalDateTime.parse(r.need("endTime"), F);
			need(!b.isBefore(a), FAIL);
			put(w, "id", nextId());
			w.add("fwpgdID", t.get("id"));
			put(w, "taskCode", str(t, "serviceNum"));
			put(w, "workHour", money(Duration.between(a, b).toMinutes() / 60.0));
			put(w, "doStartTime", r.param("startTime"));
			put(w, "doEndTime", r.param("endTime"));
			put(w, "workContext", r.need("workContext"));
			put(w, "state", 0);
			put(w, "creater", Api.name(r.user));
			put(w, "createTime", now());
			arr("workRecords").add(w);
			return ok();
		});
		on("svc/task/workRecordList", r -> {
			String id = str(task(r, null), "id");
			return list(rows(arr("workRecords"), w -> id.equals(str(w, "fwpgdID"))));
		});
		on("svc/task/projectList", r -> list(rows(arr("projects"), p -> has(arr(p, "_usrs"), r.id()))));
		on("svc/task/projectMembers", r -> list(rows(arr("members"), m -> has(arr(m, "_projects"), r.need("projectId")))));
		on("svc/task/listYhfk", r -> page(r, chats(r), "start"));
		on("svc/task/latestYhfk", r -> {
			List<JsonObject> l = chats(r);
			l.removeIf(c -> str(c, "date").compareTo(r.need("time")) <= 0);
			return list(l);
		});
		on("svc/task/sendYhfkContent", r -> chat(r, r.need("content"), null));
		on("svc/task/sendYhfkImg", r -> chat(r, "", store(r, "img", "/chat")));
	}

	static JsonObject person(JsonObject u) {
		JsonObject o = pick(u, "duty", "email", "province", "city", "counties");
		put(o, "chineseName", Api.name(u));
		put(o, "phone", str(u, "mobile"));
		return o;
	}

	static boolean has(JsonArray a, String v) {
		for (int i = 0; i < a.size(); i++) if (a.get(i).getAsString().equals(v)) return true;
		return false;
	}

	/** The task named by taskId, if the user executes it (role _exc), dispatched it (_disp) or either (null). */
	static JsonObject task(Req r, String role) {
		JsonObject t = found(arr("tasks"), "id", r.need("taskId"));
		need(role == null ? r.id().equals(str(t, "_exc")) || r.id().equals(str(t, "_disp")) : r.id().equals(str(t, role)), NOTEXIST);
		return t;
	}

	static JsonObject step(Req r, String role, String to, String... from) {
		JsonObject t = task(r, role);
		need(Arrays.asList(from).contains(str(t, "_status")), FAIL);
		put(t, "_status", to);
		put(t, "_remark", r.param("remark"));
		return ok();
	}

	static int count(Req r, String status, String role) {
		return rows(arr("tasks"), t -> status.equals(str(t, "_status")) && r.id().equals(str(t, role))).size();
	}

	/** A reminder pushed to the task's executor or dispatcher. */
	static JsonObject urge(Req r, String to, String text) {
		JsonObject t = task(r, null), u = found(arr("users"), "usrid", str(t, to)), p = new JsonObject();
		put(p, "id", nextId());
		put(p, "content", text + str(t, "taskName"));
		put(p, "createTime", now());
		put(p, "sound", "urge");
		put(p, "relId", str(t, "id"));
		arr(u, "pushes").add(p);
		return ok();
	}

	/** Today's attendance of the user for the task's service number (a new, unsaved one if none). */
	static JsonObject kaoqin(Req r) {
		String n = r.need("taskNum"), day = LocalDate.now().toString();
		found(arr("tasks"), "serviceNum", n);
		List<JsonObject> l = rows(arr(r.user, "kaoqin"), k -> n.equals(str(k, "taskNum")) && day.equals(str(k, "day")));
		JsonObject k = l.isEmpty() ? new JsonObject() : l.get(0);
		put(k, "taskNum", n);
		put(k, "day", day);
		return k;
	}

	static List<JsonObject> chats(Req r) {
		JsonObject p = found(arr("projects"), "projectKey", r.need("projectCode"));
		need(has(arr(p, "_usrs"), r.id()), NOTEXIST);
		return newest(rows(arr("chats"), c -> r.param("projectCode").equals(str(c, "_project"))), "date");
	}

	static JsonObject chat(Req r, String text, String img) {
		chats(r);
		JsonObject c = new JsonObject();
		put(c, "cnName", Api.name(r.user));
		put(c, "date", now());
		put(c, "context", text);
		put(c, "imageUrl", img);
		put(c, "_project", r.param("projectCode"));
		arr("chats").add(c);
		return ok();
	}
}
