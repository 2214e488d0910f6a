/*
 * Wraps the xUtils HttpUtils client to call the app's backend: each endpoint method builds a
 * RequestParams form, adds the fields for that call and posts it through post(url, params,
 * callback). The URL constants come unqualified through the URLContent superclass. Most methods
 * also attach the session token, which getToken reads through ObjectIO each time. Each method
 * pairs its request with a MyRequestCallBack built from the stored Context, the caller's
 * RequestListener and a Gson TypeToken type that describes the expected response. The post and get
 * helpers store the handle of the latest request in one shared field, so canCel can stop only that
 * request. updateFile is the only method that bypasses post: it downloads a file through a
 * separate HttpUtils and a FileRequestCallBack.
 */
package com.selviro.yzout.net;

import android.content.Context;

import com.zenvitor.lib.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.Config;
import com.selviro.yzout.dto.AddressDTO;
import com.selviro.yzout.dto.ChatDto;
import com.selviro.yzout.dto.CountDTO;
import com.selviro.yzout.dto.InfoDTO;
import com.selviro.yzout.dto.KaoqingDto;
import com.selviro.yzout.dto.LoginDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.ProProjectDTO;
import com.selviro.yzout.dto.ProWorkRecordDTO;
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.entity.UmsgInfoEntity;
import com.selviro.yzout.newdto.AdvertDTO;
import com.selviro.yzout.newdto.CertDTO;
import com.selviro.yzout.newdto.ChangeRecordDTO;
import com.selviro.yzout.newdto.CheckoutDTO;
import com.selviro.yzout.newdto.ContentsDTO;
import com.selviro.yzout.newdto.IndexDTO;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.ProServiceDTO;
import com.selviro.yzout.newdto.ResourceDTO;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newdto.UpdatedVersionDTO;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newdto.UsrBankDTO;
import com.selviro.yzout.newdto.UsrCertDTO;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.newdto.WorkJobDTO;
import com.selviro.yzout.utils.ObjectIO;

import java.io.File;
import java.lang.reflect.Type;

/**
 * The URL_* constants used below are not declared in this class and are not statically imported,
 * so they resolve through URLContent; endpoint addresses change there, not here.
 */
public class MyHttpCilent extends URLContent {
	/**
	 * Only the handle of the most recently sent request is kept; each post or get call overwrites
	 * it, so earlier requests still in flight can no longer be reached through canCel.
	 */
	private HttpHandler<?> handler = null;
	/**
	 * One HttpUtils instance serves every post and get call from this client, so the timeout set
	 * in the constructor applies to all of them.
	 */
	private HttpUtils mHttpUtils = new HttpUtils();
	private Context mContext;

	/**
	 * The timeout is 10 * 1000 = 10000 ms. The Context is kept for two purposes: token lookups in
	 * getToken, and passing into each MyRequestCallBack.
	 */
	public MyHttpCilent(Context mContext) {
		mHttpUtils.configTimeout(10 * 1000);
		this.mContext = mContext;
	}

	/**
	 * This overload takes the library's plain RequestCallBack<T> rather than MyRequestCallBack, so
	 * no response type is attached and the caller's callback handles the raw result itself; no
	 * form body is sent.
	 */
	public <T> HttpHandler<?> post(String url, RequestCallBack<T> requestCallBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, requestCallBack);
		return handler;
	}

	/**
	 * @param url
	 * @param params
	 * @param requestCallBack
	 * @return 返回请求的句柄，用来取消请求
	 */
	public <T> HttpHandler<?> post(String url, RequestParams params, MyRequestCallBack requestCallBack) {
		// The target URL is logged at error level on every parameterised POST, which puts it in
		// the log output of each endpoint call below.
		LogUtils.e( "url:" + url);
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
		return handler;
	}

	/**
	 * This is the GET counterpart of post; it records its handle in the same shared field, so a
	 * GET also replaces any earlier POST as the request that canCel targets.
	 */
	public <T> HttpHandler<?> get(String url, RequestParams params, MyRequestCallBack requestCallBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
		return handler;
	}

	/**
	 * This GET takes no parameters, so any values must already be part of the url string.
	 */
	public <T> HttpHandler<?> get(String url, MyRequestCallBack requestCallBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, requestCallBack);
		return handler;
	}

	/**
	 * Before the first request the handle is still null and the call does nothing; afterwards only
	 * the latest request is cancelled, and requests sent earlier keep running.
	 */
	public void canCel() {
		if (handler != null) {
			handler.cancel();
		}
	}

	/**
	 * 
	 * @param userName
	 * @param password
	 * @param listener
	 */
	public <T> void login(String userName, String password, RequestListener<T> listener) {
		// No token is added here, because this call is what obtains a session; the password is
		// sent as a plain form field alongside the user name.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("password", password);
		
		// An anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
		// Class literal cannot do; MyRequestCallBack receives this Type together with the listener
		// for the response.
		Type type = new TypeToken<LoginDTO>(){}.getType();
		post(URL_LOGIN, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 
	 * @param phone
	 *            手机号
	 */
	public <T> void pwdCode(String phone, RequestListener<T> listener) {
		// This request sends only the phone number and no token, so it can be used before the user
		// has logged in.
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_PWDCODE, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 
	 * @param phone
	 * @param vcode
	 *            手机验证码
	 * @param password
	 *            新密码
	 * @param listener
	 */
	public <T> void uppwd(String phone, String vcode, String password, RequestListener<T> listener) {
		// The phone number, the new password and the SMS code go out together in one form; there
		// is no token, so the SMS code identifies the request.
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		params.addBodyParameter("vcode", vcode);
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_UPPWD, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 登陆后,发送手机验证码
	 * 
	 * @param phone
	 * @param listener
	 */
	public <T> void phoneCode(String phone, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		// getToken is called at send time rather than cached, so a token saved after this client
		// was created is still picked up here.
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_PHONECODE, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 当用户修改手机号时：再次发送验证码到新手机
	 * 
	 * @param vcode
	 * @param phone
	 * @param listener
	 */
	public <T> void phone(String vcode, String phone, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("vcode", vcode);
		params.addBodyParameter("phone", phone);
		// The code sent here is paired with the new phone number, and the token ties the change to
		// the current session.
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_PHONE, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 修改个人邮件
	 * 
	 * @param email
	 * @param listener
	 */
	public <T> void email(String email, RequestListener<T> listener) {

		RequestParams params = new RequestParams();
		// The new address is sent as a single field together with the token; the response is
		// decoded as a raw MessageDTO.
		params.addBodyParameter("email", email);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_EMAIL, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 根据层级返回地址列表
	 * 
	 * @param level
	 * @param parentCode 可空
	 * @param listener
	 */
	public <T> void commonAddress(String level, String parentCode, RequestListener<T> listener) {

		// 地址列表
		RequestParams params = new RequestParams();
		params.addBodyParameter("level", level);
		// parentCode is sent only when StringUtils.isEmpty rejects it; for example, level "2" with
		// parentCode null or "" sends only level. No token is attached to address lookups.
		if (!StringUtils.isEmpty(parentCode)) {
			params.addBodyParameter("parentCode", parentCode);
		}
		Type type = new TypeToken<MessageDTO<AddressDTO>>(){}.getType();
		post(URL_ADDRESS, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * This overload passes null for parentCode, so the request carries only the level field.
	 */
	public <T> void commonAddress(String level, RequestListener<T> listener) {
		commonAddress(level, null, listener);
	}

	public <T> void address(String province, String city, String counties, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// All three address parts are added even when null, unlike commonAddress, which leaves out
		// an empty parentCode.
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("counties", counties);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_USER_ADDRESS, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 修改头像
	 * 
	 * @param avatar
	 * @param listener
	 */
	public <T> void upavatar(String avatar, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// avatar is a local file path; wrapping it in File makes xUtils send it as a file part of
		// the form rather than as text.
		params.addBodyParameter("avatar", new File(avatar));
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_UPAVATAR, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 修改姓名
	 * 
	 * @param userName
	 * @param listener
	 */
	public <T> void avatar(String userName, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// Despite the method name, this sends a userName field to URL_AVATAR; the image upload
		// itself is done by upavatar against URL_UPAVATAR.
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_AVATAR, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 * @param types
	 * @param listener
	 */
	public <T> void feedback(String content, String types, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		// The server field is named "type" while the parameter is called types, because the local
		// Type variable below already uses the name type.
		params.addBodyParameter("type", types);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_FEEDBACK, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * This overload passes null for search, so the search field is left out of the request.
	 */
	public <T> void getTask(boolean myExc, String url, long start, long limit, RequestListener<T> listener) {
		getTask(myExc, url, start, limit, null, listener);
	}

	/**
	 * The caller supplies the endpoint URL, so one method serves several task lists. Booleans and
	 * longs are turned into text with + "": myExc true becomes "true", and start 20 with limit 10
	 * become "20" and "10".
	 */
	public <T> void getTask(boolean myExc, String url, long start, long limit, String search, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("myExc", myExc + "");
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("token", getToken());
		if (search != null) {
			params.addBodyParameter("search", search);
		}
		
		Type type = new TypeToken<MessageDTO<TaskDTO>>(){}.getType();
		post(url, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * In this family the leading boolean means isToken, not myExc, and myExc is never sent. This
	 * overload always attaches the token. Overload resolution tells the two families apart by
	 * their first parameter type, boolean or String.
	 */
	public <T> void getTask(String url, String search, long start, long limit, RequestListener<T> listener) {
		getTask(true, url, search, start, limit, listener);
	}

	/**
	 * When isToken is false, the list is requested without any session token.
	 */
	public <T> void getTask(boolean isToken, String url, String search, long start, long limit, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("limit", limit + "");
		if (search != null) {
			params.addBodyParameter("search", search);
		}
		// The token is added after the paging and search fields; the order of the fields does not
		// change their meaning, because each is identified by its key.
		if (isToken) {
			params.addBodyParameter("token", getToken());
		}
		
		Type type = new TypeToken<MessageDTO<TaskDTO>>(){}.getType();
		post(url, params, new MyRequestCallBack(mContext, listener, type));
	}

	public <T> void taskDone(String taskId, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		
		// The success reply of a task action is decoded as a LoginDTO, the same type used by
		// taskApprove, taskBack and workRecord.
		Type type = new TypeToken<LoginDTO>(){}.getType();
		post(URL_TASKDONE, params, new MyRequestCallBack(mContext, listener, type));
	}

	public <T> void taskApprove(String taskId, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<LoginDTO>(){}.getType();
		post(URL_TASKAPPROVE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	public <T> void taskBack(String taskId, String remark, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		// taskBack differs from taskDone and taskApprove only by the extra remark field.
		params.addBodyParameter("remark", remark);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<LoginDTO>(){}.getType();
		post(URL_TASKBACK, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取考勤信息
	 * @param taskNum
	 * @param listener
	 */
	public <T> void kaoqinInfo(String taskNum, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskNum", taskNum);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<KaoqingDto>(){}.getType();
		post(URL_KAOQININFO, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 获取考勤信息
	 * @param taskNum
	 * @param day 未发送
	 * @param listener
	 */
	public <T> void kaoqinInfo(String taskNum, String day, RequestListener<T> listener){
		// This overload builds exactly the same request as the one-argument version above, with
		// the same fields, endpoint and response type.
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskNum", taskNum);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<KaoqingDto>(){}.getType();
		post(URL_KAOQININFO, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 考勤
	 * @param taskNum
	 * @param address
	 * @param URL
	 * @param listener
	 */
	public <T> void kaoqingSave(String taskNum, String address, String URL, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskNum", taskNum);
		params.addBodyParameter("address", address);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<LoginDTO>(){}.getType();
		// Unlike most methods, the endpoint comes from the caller's URL argument, so the same
		// attendance form can be posted to whichever address the caller chooses.
		post(URL, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 保存工作日志
	 * @param taskId
	 * @param startTime
	 * @param endTime
	 * @param workContext
	 * @param listener
	 */
	public <T> void workRecord(String taskId, String startTime, String endTime, String workContext, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		// The start and end times are forwarded as strings exactly as the caller formatted them;
		// nothing here parses or checks them.
		params.addBodyParameter("startTime", startTime);
		params.addBodyParameter("endTime", endTime);
		params.addBodyParameter("workContext", workContext);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<LoginDTO>(){}.getType();
		post(URL_WORKRECORD, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 查看工作日志
	 * @param myExc 未使用,始终发送false
	 * @param taskId
	 * @param listener
	 */
	public <T> void workRecordList(String myExc, String taskId, RequestListener<T> listener){
		LogUtils.e("taskId:" + taskId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		params.addBodyParameter("myExc", "false");
		
		// Work records come back as a MessageDTO parameterised with ProWorkRecordDTO.
		Type type = new TypeToken<MessageDTO<ProWorkRecordDTO>>(){}.getType();
		post(URL_WORKRECORDLIST, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 行家所有项目列表
	 * 
	 * @param listener
	 */
	public <T> void projectList(RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// The only field sent is the token, so the server has to pick the projects from the
		// session.
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ProProjectDTO>>(){}.getType();
		post(URL_PROJECTLIST, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 返回某项目下所有的成员
	 * 
	 * @param projectId
	 * @param listener
	 */
	public <T> void projectMembers(String projectId, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectId", projectId);
		params.addBodyParameter("token", getToken());
		
		// Project members are decoded with LoginDTO as the element type of the MessageDTO.
		Type type = new TypeToken<MessageDTO<LoginDTO>>(){}.getType();
		post(URL_PROJECTMEMBERS, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * Each call reads the token through ObjectIO with the stored Context, so the value sent is
	 * whatever is saved at the moment of the request.
	 */
	private String getToken() {
		return ObjectIO.getToken(mContext);
	}

	/**
	 * 查看任务下的所有信息
	 * @param taskId
	 * @param listener
	 */
	public <T> void taskInfo(String taskId, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		
		// Task details are decoded straight into a TaskDTO rather than into a MessageDTO wrapper.
		Type type = new TypeToken<TaskDTO>(){}.getType();
		post(URL_TASKINFO, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 任务沟通页面
	 * 
	 * @param projectCode
	 * @param start
	 * @param limit
	 * @param listener
	 */
	public <T> void listYhfk(String projectCode, String start, String limit, RequestListener<T> listener) {
		LogUtils.e("projectCode:" + projectCode + ", start:" + start + ", limit:" + limit);
		LogUtils.e("url:" + URL_LISTYHFK);
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectCode", projectCode);
		// start and limit are already strings here and are passed through as given, unlike
		// getTask, which converts long values.
		params.addBodyParameter("start", start);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ChatDto>>(){}.getType();
		post(URL_LISTYHFK, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 任务沟通页面
	 * 查询time以后的任务沟通列表；
	 * 
	 * @param projectCode
	 * @param time
	 * @param listener
	 */
	public <T> void latestYhfk(String projectCode, String time, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectCode", projectCode);
		// time is sent as text, and the reply is decoded as a raw MessageDTO rather than the
		// MessageDTO<ChatDto> used by listYhfk.
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_LATESTYHFK, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 任务沟通发送图片
	 * 
	 * @param projectCode
	 * @param img
	 * @param listener
	 */
	public <T> void sendYhfkImg(String projectCode, String img, RequestListener<T> listener) {
		LogUtils.e("projectCode:" + projectCode);
		// Logging a File prints its path through File.toString; nothing is read from disk at this
		// point.
		LogUtils.e("img:" + new File(img));
		LogUtils.e("url:" + URL_SENDYHFKIMG);
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectCode", projectCode);
		// The image path becomes a File, so the picture is uploaded as a file part, in the same
		// way as upavatar.
		params.addBodyParameter("img", new File(img));
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SENDYHFKIMG, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 发送文字
	 * @param projectCode
	 * @param content
	 * @param listener
	 */
	public <T> void sendYhfkContent(String projectCode, String content, RequestListener<T> listener){
		LogUtils.e("url:" + URL_SENDYHFKCONTENT);
		LogUtils.e("projectCode:" + projectCode + ", content:" + content);
		RequestParams params = new RequestParams();
		params.addBodyParameter("projectCode", projectCode);
		// Text messages share the projectCode key with image messages and are told apart only by
		// their endpoint and by using a content field in place of img.
		params.addBodyParameter("content", content);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SENDYHFKCONTENT, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 查看催办接口
	 * @param taskId
	 * @param listener
	 */
	public <T> void pushTaskUrgeCheck(String taskId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		
		// The check call decodes a raw MessageDTO, while the confirm call below expects
		// MessageDTO<LoginDTO>; both send the same taskId and token.
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_PUSHTASKURGECHECK, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 催办确认接口
	 * @param taskId
	 * @param listener
	 */
	public <T> void pushTaskUrgeDone(String taskId, RequestListener<T> listener){
		LogUtils.e("taskId:"+taskId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId", taskId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<LoginDTO>>(){}.getType();
		post(URL_PUSHTASKURGEDONE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取首页任务数
	 * @param listener
	 */
	public <T> void indexTaskCount(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// The home-page counts are decoded into a CountDTO.
		Type type = new TypeToken<CountDTO>(){}.getType();
		post(URL_INDEXTASKCOUNT, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 修改密码
	 * @param newPassword
	 * @param password
	 * @param listener
	 */
	public <T> void updatePwd(String newPassword,String password, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The current password is sent alongside the new one, together with the token.
		params.addBodyParameter("newPassword", newPassword);
		params.addBodyParameter("password", password);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_UPDATEPWD, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	public <T> void listPushMessage(String start, String limit, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Paging values are strings passed through unchanged, and messages come back as
		// MessageDTO<InfoDTO>.
		params.addBodyParameter("start", start);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<InfoDTO>>(){}.getType();
		post(URL_LISTPUSHMESSAGE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 删除消息
	 * @param pushIds
	 * @param listener
	 */
	public <T> void delPushMessage(String pushIds,RequestListener listener){
		RequestParams params = new RequestParams();
		// pushIds is one string; any separator between several ids has to be applied by the caller
		// before calling.
		params.addBodyParameter("pushIds", pushIds);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO<MessageDTO>>(){}.getType();
		post(URL_DELPUSHMESSAGE, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 获得远程指定档apk
	 * @param apkName
	 * @param listener
	 */
	public <T> void remoteFile(String apkName,RequestListener listener){
		RequestParams params = new RequestParams();
		// No form fields and no token are added. A non-null apkName is appended as a path segment:
		// "demo.apk" gives URL_APKS + "/demo.apk". When apkName is null, the bare URL_APKS is
		// posted.
		String url = URL_APKS;
		if(apkName != null){
			url += "/" + apkName;
		}
		Type type = new TypeToken<MessageDTO<MessageDTO>>(){}.getType();
		post(url, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 文件上传
	 * @param business
	 * @param types
	 * @param fstream
	 * @param listener
	 */
	public <T> void upload(String business,String types, String fstream,RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("business", business);
		params.addBodyParameter("type", types);
		// fstream is a local path that is uploaded as a file part; the response lists the stored
		// items as MessageDTO<ResourceDTO>.
		params.addBodyParameter("fstream", new File(fstream));
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ResourceDTO>>(){}.getType();
		post(URL_UPLOAD, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	public <T> void findOrder(String search, String orderState,String orderType, Boolean hall, String offset, String limit, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Each filter is added only when it is not null. hall is a boxed Boolean so that null,
		// meaning no filter, is different from false, which is sent as "false". offset, limit and
		// the token are always added.
		if(search != null){
			params.addBodyParameter("search", search);
		}
		if(orderState != null){
			params.addBodyParameter("orderState", orderState);
		}
		if(orderType != null){
			params.addBodyParameter("orderType", orderType);
		}
		if(hall != null){
			params.addBodyParameter("hall", hall + "");
		}
		params.addBodyParameter("offset", offset);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		Type type = new TypeToken<MessageDTO<SimpleOrderDTO>>(){}.getType();
		post(URL_FINDORDER, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	
	/**
	 * 更新文件,下载更新文件
	 * @param urlPath
	 * @param filePath
	 * @param listener
	 */
	public void updateFile(String urlPath, String filePath, RequestListener listener){
		// A new HttpUtils is used instead of mHttpUtils, so the 10-second timeout from the
		// constructor does not apply. The handle is not stored, so canCel cannot stop this
		// download. Config.IMAGE_NEW_URL and urlPath are joined with no separator, so urlPath must
		// already fit the base.
		HttpUtils http = new HttpUtils();
		http.download(Config.IMAGE_NEW_URL+urlPath, filePath, new FileRequestCallBack(mContext, listener));
	}
	
	/**
	 * 退单
	 * @param escOrderId
	 * @param listener
	 */
	public <T> void refund(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		// The order actions refund, depart, arriv, leave, contact and applyAccept all decode their
		// reply as MessageDTO<String>.
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_REFUND, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 出发
	 * @param escOrderId
	 * @param geo
	 * @param addr
	 * @param listener
	 */
	public <T> void depart(String escOrderId, String geo, String addr, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		// geo and addr are forwarded exactly as the caller formatted them; nothing here checks
		// their content.
		params.addBodyParameter("geo", geo);
		params.addBodyParameter("addr", addr);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_DEPART, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 已到达
	 * @param escOrderId
	 * @param geo
	 * @param addr
	 * @param photo
	 * @param listener
	 */
	public <T> void arriv(String escOrderId, String geo, String addr, String photo, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("geo", geo);
		params.addBodyParameter("addr", addr);
		// Here photo is added as a text field, not as a File part, unlike the path-based uploads
		// elsewhere in this class.
		params.addBodyParameter("photo", photo);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_ARRIV, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 开始服务
	 * @param escOrderId
	 * @param geo
	 * @param addr
	 * @param photo
	 * @param listener
	 */
	public <T> void leave(String escOrderId, String geo, String addr, String photo, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("geo", geo);
		params.addBodyParameter("addr", addr);
		// leave sends the same five fields as arriv; only the endpoint is different.
		params.addBodyParameter("photo", photo);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_LEAVE, params, new MyRequestCallBack(mContext, listener, type));
	}
	/**
	 * 联系客服
	 * @param escOrderId
	 * @param listener
	 */
	public <T> void contact(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_CONTACT, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 更换记录
	 * @param escOrderId
	 * @param listener
	 */
	public <T> void getEngrChangeRecord(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The change history is decoded as MessageDTO<ChangeRecordDTO>.
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ChangeRecordDTO>>(){}.getType();
		post(URL_GETENGRCHANGERECORD, params, new MyRequestCallBack(mContext, listener, type));
	}

	/**
	 * 订单详情
	 * @param escOrderId
	 * @param listener
	 */
	public <T> void getOrder(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		// The order detail is decoded directly as SimpleOrderDTO<String> rather than wrapped in a
		// MessageDTO.
		Type type = new TypeToken<SimpleOrderDTO<String>>(){}.getType();
		post(URL_GETORDER, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 申请接单
	 * @param escOrderId
	 * @param listener
	 */
	public <T> void applyAccept(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<String>>(){}.getType();
		post(URL_APPLY_ACCEPT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 用户反馈
	 * @param content
	 * @param contact
	 * @param listener
	 */
	public <T> void commFeedback( String content, String contact,RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		// contact is optional: when it is null the field is left out, while content and the token
		// are always sent.
		if(contact != null){
			params.addBodyParameter("contact", contact);
		}
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_COMM_FEEDBACK, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 二维码登录
	 * @param qr
	 * @param listener
	 */
	public <T> void scanLoginQr( String qr,RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The scanned QR value is sent together with the token of the user who is already logged
		// in on this device.
		params.addBodyParameter("qr", qr);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SCAN_LOGIN_QR, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 获取消息队列信息
	 * 
	 * @param listener
	 */
	public <T> void fetchMessage(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The batch size is fixed at "100". Confirming the fetched messages is a separate call,
		// ackFetch, which takes a batch string from the caller.
		params.addBodyParameter("limit", "100");
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<UmsgInfoEntity>>(){}.getType();
		post(URL_FETCH_MSG, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 确认消息队列信息
	 * 
	 * @param batch
	 * @param listener
	 */
	public <T> void ackFetch(String batch, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("batch", batch);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_ACKFETCH_MSG, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 获取用户扩展信息
	 * 
	 * @param listener
	 */
	public <T> void getUsrExt(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// The extended user data is decoded straight into a UsrExtDTO.
		Type type = new TypeToken<UsrExtDTO>(){}.getType();
		post(URL_GET_USREXT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 获取大学首页显示内容(获取顶级目录)
	 */
	public <T> void collegeIndex(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// The college home content is decoded straight into an IndexDTO.
		Type type = new TypeToken<IndexDTO>(){}.getType();
		post(URL_COLLEGE_INDEX, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 获取广告
	 * @param flag 未使用,始终发送"3"
	 * @param listener
	 */
	public <T> void getAdvert(int flag, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "3");
		params.addBodyParameter("token", getToken());
		
		// Adverts come back as MessageDTO<AdvertDTO>.
		Type type = new TypeToken<MessageDTO<AdvertDTO>>(){}.getType();
		post(URL_GET_ADVERT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 获取内容报名列表
	 * @param id
	 * @param offset
	 * @param limit
	 * @param listener
	 */
	public <T> void findContentsEnroll( String id, String offset, String limit, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// id is optional, but offset and limit are always added, even when null.
		if(id != null){
			params.addBodyParameter("id", id);
		}
		params.addBodyParameter("offset", offset);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		
		// ContentsEnrollDTO is written with its full package name because it is not among the
		// imports.
		Type type = new TypeToken<MessageDTO<com.selviro.yzout.newdto.ContentsEnrollDTO>>(){}.getType();
		post(URL_FIND_CONTENTS_ENROLL, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	/**
	 * 获取内容列表
	 * @param search
	 * @param offset
	 * @param limit
	 * @param listener
	 */
	public <T> void findContents( String search, String offset, String limit, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The search term is sent only when it is not null; paging and the token are always sent.
		if(search != null){
			params.addBodyParameter("search", search);
		}
		params.addBodyParameter("offset", offset);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ContentsDTO>>(){}.getType();
		post(URL_FIND_CONTENTS, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	/**
	 * 清零可提现分数
	 * @param listener
	 */
	public <T> void resetFraction(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Only the token is sent, so the server resets the value for the user tied to this
		// session.
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_RESET_FRACTION, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	//app更新
	public <T> void curApp(RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// The appId value is a fixed literal, so the version check always asks about the same
		// application; the result is decoded into an UpdatedVersionDTO.
		params.addBodyParameter("appId", "yzfwout");
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<UpdatedVersionDTO>(){}.getType();
		post(URL_CURAPP, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取验证码(发送验证码)
	 * @param mobile
	 * @param listener
	 */
	public <T> void loginVcode(String mobile, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		// This call sends no token, since it comes before login, and uses the key "mobile" rather
		// than the "phone" key used by pwdCode.
		params.addBodyParameter("mobile", mobile);
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_LOGIN_VCODE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 二次绑定手机验证码
	 * @param mobile
	 * @param listener
	 */
	public <T> void bindMobileVcode(String mobile, RequestListener<T> listener) {
		// Like loginVcode, this sends only the mobile number and no token.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_BIND_VCODE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 验证码登录
	 * @param deviceId
	 * @param deviceName
	 * @param mobile
	 * @param vcode
	 * @param listener
	 */
	public <T> void otpLogin(String deviceId, String deviceName, String mobile, String vcode, RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("deviceId", deviceId);
		params.addBodyParameter("deviceName", deviceName);
		// device is always sent as "APP". No token is attached because this call creates the
		// session; the result is MessageDTO<LoginUsrInfo>.
		params.addBodyParameter("device", "APP");
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("vcode", vcode);
		
		Type type = new TypeToken<MessageDTO<LoginUsrInfo>>(){}.getType();
		post(URL_OTP_LOGIN, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取用户信息
	 * @param listener
	 */
	public <T> void usrInfo(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// usrInfo shares its response type with otpLogin and refreshToken, so the same handling of
		// LoginUsrInfo can serve all three.
		Type type = new TypeToken<MessageDTO<LoginUsrInfo>>(){}.getType();
		post(URL_USRINFO, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 获取用户的身份验证，行家认证信息
	 * @param listener
	 */
	public <T> void getUsrAuth(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// The verification data is decoded straight into a UsrAuthDTO.
		Type type = new TypeToken<UsrAuthDTO>(){}.getType();
		post(URL_GET_USRAUTH, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 获取提现账号
	 * @param listener
	 */
	public <T> void getUsrBank(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// Withdrawal accounts come back as a list element type UsrBankDTO inside MessageDTO.
		Type type = new TypeToken<MessageDTO<UsrBankDTO>>(){}.getType();
		post(URL_GET_USRBANK, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 删除提现信息
	 * @param id
	 * @param listener
	 */
	public <T> void delUsrBank(int id, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The int id is turned into text by concatenation: 7 becomes "7".
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_DEL_USRBANK, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 保存提现账号
	 * @param bank
	 * @param bankName
	 * @param bankCardUsr
	 * @param bankCard
	 * @param bankCardMobile
	 * @param listener
	 */
	public <T> void saveUsrBank(String bank, String bankName, String bankCardUsr, String bankCard,
			String bankCardMobile, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The fields are added in a different order from the parameters; the server reads them by
		// key, so order does not matter, but swapping bankCard and bankCardUsr at the call site
		// would.
		params.addBodyParameter("bank", bank);
		params.addBodyParameter("bankName", bankName);
		params.addBodyParameter("bankCard", bankCard);
		params.addBodyParameter("bankCardUsr", bankCardUsr);
		params.addBodyParameter("bankCardMobile", bankCardMobile);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SAVA_USRBANK, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 保存用户认证信息
	 * @param realName 可空
	 * @param idCard
	 * @param idFront
	 * @param idBack
	 * @param idHand 未发送
	 * @param gender
	 * @param workExpert 可空
	 * @param workSpec 可空
	 * @param listener
	 */
	public <T> void saveUsrAuth(String realName, String idCard, String idFront, String idBack, String idHand, 
			String gender, String workExpert, String workSpec, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// A non-null realName switches on the whole identity group: idCard, idFront, idBack,
		// gender and the fixed idreal "0". For example, realName null and workSpec "x" send only
		// workSpec, spec "0" and the token.
		if(realName != null){
			params.addBodyParameter("realName", realName);
			params.addBodyParameter("idCard", idCard);
			params.addBodyParameter("idFront", idFront);
			params.addBodyParameter("idBack", idBack);
			params.addBodyParameter("gender", gender);
			params.addBodyParameter("idreal", "0");
		}
		
		// Each expertise block brings its own fixed "0" flag; expert goes with workExpert.
		if(workExpert != null){
			params.addBodyParameter("workExpert", workExpert);
			params.addBodyParameter("expert", "0");
		}
		// spec "0" is sent only together with workSpec.
		if(workSpec != null){
			params.addBodyParameter("workSpec", workSpec);
			params.addBodyParameter("spec", "0");
		}
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SAVA_USRAUTH, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 绑定手机
	 * @param mobile
	 * @param vcode
	 * @param listener
	 */
	public <T> void bindMobile(String mobile, String vcode, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("vcode", vcode);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_BIND_MOBILE, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取我的专长
	 * @param listener
	 */
	public <T> void getWorkJob(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<WorkJobDTO>>(){}.getType();
		post(URL_GET_WORKJOB, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 删除我的专长
	 * @param id
	 * @param listener
	 */
	public <T> void delMyExpersiton(long id, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_DEL_WORKJOB, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 保存我的专长
	 * @param jobDto 可空,非空时为修改
	 * @param name
	 * @param startDate
	 * @param endDate
	 * @param contents
	 * @param listener
	 */
	public <T> void saveWorkJob(WorkJobDTO jobDto, String name, String startDate, String endDate, String contents, 
			RequestListener<T> listener){
		RequestParams params = new RequestParams();
		if(jobDto != null){
			// Only the id is taken from jobDto; name, dates and contents always come from the
			// separate arguments.
			params.addBodyParameter("id", "" + jobDto.getId());
		}
		params.addBodyParameter("name", name);
		params.addBodyParameter("startDate", startDate);
		params.addBodyParameter("endDate", endDate);
		params.addBodyParameter("contents", contents);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SAVA_WORKJOB, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 更改用户信息
	 * @param nickName
	 * @param avatar
	 * @param gender
	 * @param listener
	 */
	public <T> void updateUsrInfo( String nickName, String avatar, String gender, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Each null field is left out, so only the values the caller supplies are sent for update.
		if(nickName != null){
			params.addBodyParameter("nickName", nickName);
		}
		if(avatar != null){
			params.addBodyParameter("avatar", avatar);
		}
		if(gender != null){
			params.addBodyParameter("gender", gender);
		}
		
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_UPDATE_USRINFO, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 更改用户工作信息
	 * @param workLife
	 * @param workZone
	 * @param listener
	 */
	public <T> void updateWorking( String workLife, String workZone, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// workLife and workZone are each sent only when not null; the token is always added.
		if(workLife != null){
			params.addBodyParameter("workLife", workLife);
		}
		if(workZone != null){
			params.addBodyParameter("workZone", workZone);
		}
		
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_UPDATE_WORKING, params, new MyRequestCallBack(mContext, listener, type));

	}
	
	/**
	 * 获取用户信息
	 * @param listener
	 */
	public <T> void getUser(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// The account data is decoded straight into a UsrAccountDTO.
		Type type = new TypeToken<UsrAccountDTO>(){}.getType();
		post(URL_GET_USER, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	
	/**
	 * 申请提现
	 * @param bankId
	 * @param amount
	 * @param listener
	 */
	public <T> void applyWithdraw( String bankId, String amount, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// amount is a string passed through unchanged; any formatting or range check is up to the
		// caller.
		params.addBodyParameter("bankId", bankId);
		params.addBodyParameter("amount", amount);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_APPLY_WITHDRAW, params, new MyRequestCallBack(mContext, listener, type));
	}
	
	/**
	 * 获取结算列表
	 * @param offset
	 * @param limit
	 * @param listener
	 */
	public <T> void findCheckout( String offset, String limit, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("offset", offset);
		params.addBodyParameter("limit", limit);
		params.addBodyParameter("token", getToken());
		
		// Settlement entries come back as MessageDTO<CheckoutDTO>.
		Type type = new TypeToken<MessageDTO<CheckoutDTO>>(){}.getType();
		post(URL_FIND_CHECKOUT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 进入大厅
	 */
	public <T> void engrHall(String escOrderId, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Entering the hall sends only the order id and the token.
		params.addBodyParameter("escOrderId", escOrderId);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_ENGRHALL, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 根据根据编码类型和父类值,来查询服务列表
	 * @param serviceType 类型
	 * @param parentIds 父类ids
	 * @param listener
	 */
	public <T> void getProService(String serviceType, String parentIds, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// Both filters are optional; with both null the request carries only the token.
		if(serviceType != null){
			params.addBodyParameter("serviceType", serviceType);
		}
		if(parentIds != null){
			params.addBodyParameter("parentIds", parentIds);
		}
		
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<ProServiceDTO>>(){}.getType();
		post(URL_GET_PROSERVICE, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 获取发布内容
	 * @param id
	 * @param listener
	 */
	public <T> void getContents(String id, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The id is optional; the reply is decoded straight into a ContentsDTO, not a MessageDTO.
		if(id != null){
			params.addBodyParameter("id", id);
		}
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<ContentsDTO>(){}.getType();
		post(URL_GET_CONTENTS, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 合约支付
	 * @param id 合约id
	 * @param payType 支付方式
	 */
	public <T> void contentPay(long id, String payType, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The long contract id becomes text through concatenation, for example 42 gives "42".
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("payType", payType);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_CONTENT_PAY, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	
	
	/**
	 * 保存用户资格证书
	 * @param id 可空
	 * @param name 证书名称
	 * @param imgUrl 证书
	 */
	public <T> void saveUsrCert( Long id, String name, String imgUrl, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// id is a boxed Long: null leaves the id out of the request, and any value is sent as its
		// decimal text.
		if(id != null){
			params.addBodyParameter("id", "" + id);
		}
		params.addBodyParameter("name", name);
		params.addBodyParameter("imgUrl", imgUrl);
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_SAVE_USRCERT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 删除用户资格证书
	 * @param id
	 * @param listener
	 */
	public <T> void delUsrCert( Long id, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// When id is null, the delete request carries only the token.
		if(id != null){
			params.addBodyParameter("id", "" + id);
		}
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO>(){}.getType();
		post(URL_DEL_USRCERT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	
	/**
	 * 获取用户资格证书
	 * @param listener
	 */
	public <T> void getUsrCert(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		// Certificates come back as MessageDTO<UsrCertDTO>.
		Type type = new TypeToken<MessageDTO<UsrCertDTO>>(){}.getType();
		post(URL_GET_USRCERT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * 获取证书信息
	 * @param parentIds 父结点id
	 */
	public <T> void getCert( String parentIds, RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// parentIds is optional; when it is null, only the token is sent.
		if(parentIds != null){
			params.addBodyParameter("parentIds", parentIds);
		}
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<CertDTO>>(){}.getType();
		post(URL_GET_CERT, params, new MyRequestCallBack(mContext, listener, type));
		
	}
	
	/**
	 * token刷新
	 * @param listener
	 */
	public <T> void refreshToken(RequestListener<T> listener){
		RequestParams params = new RequestParams();
		// The refresh sends the token currently saved and expects MessageDTO<LoginUsrInfo> in
		// return.
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<LoginUsrInfo>>(){}.getType();
		post(URL_REFRESH_TOKEN, params, new MyRequestCallBack(mContext, listener, type));
		
	}

	/**
	 * Only the token is sent; the reply uses the same MessageDTO<SimpleOrderDTO> type as
	 * findOrder.
	 */
	public <T> void findLatelyOrder( RequestListener<T> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", getToken());
		
		Type type = new TypeToken<MessageDTO<SimpleOrderDTO>>(){}.getType();
		post(URL_FINDLAYELY_ORDER, params, new MyRequestCallBack(mContext, listener, type));
	}
	

}
