/*
 * Defines server endpoint addresses as public string constants, each made by joining a root from
 * Config with a relative path. The documented fields use Config.URL_ROOT with user/, common/ and
 * task/ paths. The later block uses Config.URL_NEW_ROOT with order/, comm/, user/, collab/, auth/,
 * msgengine/ and admin/collab/ paths. Joining adds no separator, so each root must end with a
 * slash: a root ending in "/" plus "user/login" gives ".../user/login", while a root without one
 * would fuse its last segment with "user". The class ends with three region level codes that are
 * not URLs.
 */
package com.selviro.yzout.net;

import com.selviro.yzout.Config;

public class URLContent {
	/**
	 * 登录接口
	 */
	public static final String URL_LOGIN = Config.URL_ROOT + "user/login";
	/**
	 * 获取修改密码手机验证码
	 */
	public static final String URL_PWDCODE = Config.URL_ROOT + "user/pwdCode";
	/**
	 * 修改密码接口
	 */
	public static final String URL_UPPWD = Config.URL_ROOT + "user/uppwd";
	/**
	 * 获取修改手机号验证码
	 */
	public static final String URL_PHONECODE = Config.URL_ROOT + "user/phoneCode";
	/**
	 * 修改手机号接口
	 */
	public static final String URL_PHONE = Config.URL_ROOT + "user/phone";
	/**
	 * 修改邮箱接口
	 */
	public static final String URL_EMAIL = Config.URL_ROOT + "user/email";
	/**
	 * 获取省市区接口
	 */
	public static final String URL_ADDRESS = Config.URL_ROOT + "common/address";
	/**
	 * 修改地址接口
	 */
	public static final String URL_USER_ADDRESS = Config.URL_ROOT + "user/address";
	/**
	 * 读取用户头像列表
	 */
	public final static String URL_UPAVATAR = Config.URL_ROOT + "user/upavatar";
	/**
	 * 修改头像接口
	 */
	public static final String URL_AVATAR = Config.URL_ROOT + "user/avatar";
	/**
	 * 意见反馈接口
	 */
	public static final String URL_FEEDBACK = Config.URL_ROOT + "common/feedback";
	/**
	 * 待完成订单列表
	 */
	public static final String URL_TOBEDONE = Config.URL_ROOT + "task/toBeDone";
	/**
	 * 待检验订单列表
	 */
	public static final String URL_WAITFORCHECK = Config.URL_ROOT + "task/waitForCheck";
	/**
	 * 已关闭订单列表
	 */
	public static final String URL_CLOSED = Config.URL_ROOT + "task/closed";
	/**
	 * 过期未完成订单列表
	 */
	public static final String URL_OVERDUE = Config.URL_ROOT + "task/overdue";
	/**
	 * 上传客户签字图片
	 */
	public static final String URL_TASKDONE = Config.URL_ROOT + "task/taskDone";
	/**
	 * 支付审批图片
	 */
	public static final String URL_TASKAPPROVE = Config.URL_ROOT + "task/taskApprove";
	/**
	 * 工程师退单接口
	 */
	public static final String URL_TASKBACK = Config.URL_ROOT + "task/taskBack";
	/**
	 * 考勤相关信息
	 */
	public static final String URL_KAOQININFO = Config.URL_ROOT + "task/kaoqinInfo";
	/**
	 * 考勤开始
	 */
	public static final String URL_KAOQINSAVESTART = Config.URL_ROOT + "task/kaoqinSaveStart";
	/**
	 * 考勤结束
	 */
	public static final String URL_KAOQINSAVEEND = Config.URL_ROOT + "task/kaoqinSaveEnd";
	/**
	 * 工作量上报
	 */
	public static final String URL_WORKRECORD = Config.URL_ROOT + "task/workRecord";
	/**
	 * 工作量上报列表
	 */
	public static final String URL_WORKRECORDLIST = Config.URL_ROOT + "task/workRecordList";
	/**
	 * 报修系统项目查询
	 */
	public static final String URL_PROJECTLIST = Config.URL_ROOT + "task/projectList";
	/**
	 * 报修系统服务人员查询
	 */
	public static final String URL_PROJECTMEMBERS = Config.URL_ROOT + "task/projectMembers";
	/**
	 * 报修系统故障登记接口
	 */
	public static final String URL_TASKINFO = Config.URL_ROOT + "task/taskInfo";
	/**
	 * 用户反馈列表
	 */
	public static final String URL_LISTYHFK = Config.URL_ROOT + "task/listYhfk";
	/**
	 * 最新用户反馈记录
	 */
	public static final String URL_LATESTYHFK = Config.URL_ROOT + "task/latestYhfk";
	/**
	 * 图片上传接口
	 */
	public static final String URL_SENDYHFKIMG = Config.URL_ROOT + "task/sendYhfkImg";
	/**
	 * 发送用户反馈接口
	 */
	public static final String URL_SENDYHFKCONTENT = Config.URL_ROOT + "task/sendYhfkContent";
	/**
	 * 短信催促待审核任务
	 */
	public static final String URL_PUSHTASKURGECHECK = Config.URL_ROOT + "task/pushTaskUrgeCheck";
	/**
	 * 短信催促待完成任务
	 */
	public static final String URL_PUSHTASKURGEDONE = Config.URL_ROOT + "task/pushTaskUrgeDone";
	/**
	 * 获取首页订单信息接口
	 */
	public static final String URL_INDEXTASKCOUNT = Config.URL_ROOT + "task/indexTaskCount";
	/**
	 * 修改密码
	 */
	public static final String URL_UPDATEPWD = Config.URL_ROOT + "user/updatePwd";
	/**
	 * 获取推送消息接口
	 */
	public static final String URL_LISTPUSHMESSAGE = Config.URL_ROOT + "user/listPushMessage";
	/**
	 * 删除推送消息接口
	 */
	public static final String URL_DELPUSHMESSAGE = Config.URL_ROOT + "user/delPushMessage";

	/**
	 * Last endpoint on the older root. It shares the common/ prefix with URL_ADDRESS and
	 * URL_FEEDBACK.
	 */
	public static final String URL_APKS = Config.URL_ROOT + "common/apks";

	/**
	 * From here on every constant is built on URL_NEW_ROOT instead of URL_ROOT. Moving an endpoint
	 * between the two groups changes its full address even when the relative path stays the same.
	 */
	public static final String URL_FINDORDER = Config.URL_NEW_ROOT + "order/findOrder";
	public static final String URL_DEPART = Config.URL_NEW_ROOT + "order/depart";
	public static final String URL_REFUND = Config.URL_NEW_ROOT + "order/refund";
	public static final String URL_UPLOAD = Config.URL_NEW_ROOT + "comm/upload";
	public static final String URL_ARRIV = Config.URL_NEW_ROOT + "order/arriv";
	public static final String URL_LEAVE = Config.URL_NEW_ROOT + "order/leave";
	public static final String URL_CONTACT = Config.URL_NEW_ROOT + "order/contact";
	public static final String URL_GETENGRCHANGERECORD = Config.URL_NEW_ROOT + "order/getEngrChangeRecord";
	public static final String URL_GETORDER = Config.URL_NEW_ROOT + "order/getOrder";
	public static final String URL_APPLY_ACCEPT = Config.URL_NEW_ROOT + "order/applyAccept";
	/**
	 * This is comm/feedback on the new root, a separate address from URL_FEEDBACK, which is
	 * common/feedback on the old root. Picking the wrong constant sends the request to the other
	 * endpoint.
	 */
	public static final String URL_COMM_FEEDBACK = Config.URL_NEW_ROOT + "comm/feedback";
	public static final String URL_SCAN_LOGIN_QR = Config.URL_NEW_ROOT + "user/scanLoginQr";
	/**
	 * These two are the only endpoints under the msgengine/ prefix: fetch and ackFetch.
	 */
	public static final String URL_FETCH_MSG = Config.URL_NEW_ROOT + "msgengine/fetch";
	public static final String URL_ACKFETCH_MSG = Config.URL_NEW_ROOT + "msgengine/ackFetch";
	public static final String URL_GET_USREXT = Config.URL_NEW_ROOT + "user/usrExt";

	public static final String URL_COLLEGE_INDEX = Config.URL_NEW_ROOT + "collab/collegeIndex";
	/**
	 * Only this path puts an admin/ segment before collab/; the other collab/ endpoints on this
	 * root start directly with collab/.
	 */
	public static final String URL_GET_ADVERT = Config.URL_NEW_ROOT + "admin/collab/getAdvert";
	public static final String URL_FIND_CONTENTS_ENROLL = Config.URL_NEW_ROOT + "collab/findContentsEnroll";
	public static final String URL_FIND_CONTENTS = Config.URL_NEW_ROOT + "collab/findContents";
	public static final String URL_GET_CONTENTS = Config.URL_NEW_ROOT + "collab/getContents";
	public static final String URL_RESET_FRACTION = Config.URL_NEW_ROOT + "user/resetFraction";
	public static final String URL_CURAPP = Config.URL_NEW_ROOT + "comm/curApp";

	public static final String URL_LOGIN_VCODE = Config.URL_NEW_ROOT + "user/loginVcode";
	public static final String URL_BIND_VCODE = Config.URL_NEW_ROOT + "user/bindMobileVcode";
	public static final String URL_USRINFO = Config.URL_NEW_ROOT + "user/usrInfo";
	public static final String URL_OTP_LOGIN = Config.URL_NEW_ROOT + "user/otpLogin";
	public static final String URL_GET_USRAUTH = Config.URL_NEW_ROOT + "auth/getUsrAuth";
	public static final String URL_GET_USRBANK = Config.URL_NEW_ROOT + "auth/getUsrBank";
	public static final String URL_DEL_USRBANK = Config.URL_NEW_ROOT + "auth/delUsrBank";
	/**
	 * Constants spelled SAVA point at save... paths (saveUsrBank, saveUsrAuth, saveWorkJob). The
	 * path string, not the constant name, is what the server sees.
	 */
	public static final String URL_SAVA_USRBANK = Config.URL_NEW_ROOT + "auth/saveUsrBank";
	public static final String URL_SAVA_USRAUTH = Config.URL_NEW_ROOT + "auth/saveUsrAuth";
	public static final String URL_BIND_MOBILE = Config.URL_NEW_ROOT + "user/bindMobile";
	public static final String URL_GET_WORKJOB = Config.URL_NEW_ROOT + "auth/getWorkJob";
	public static final String URL_DEL_WORKJOB = Config.URL_NEW_ROOT + "auth/delWorkJob";
	public static final String URL_SAVA_WORKJOB = Config.URL_NEW_ROOT + "auth/saveWorkJob";
	public static final String URL_UPDATE_USRINFO = Config.URL_NEW_ROOT + "user/updateUsrInfo";
	public static final String URL_UPDATE_WORKING = Config.URL_NEW_ROOT + "user/updateWorking";
	public static final String URL_GET_USER = Config.URL_NEW_ROOT + "user/getUser";
	public static final String URL_APPLY_WITHDRAW = Config.URL_NEW_ROOT + "auth/applyWithdraw";
    public static final String URL_FIND_CHECKOUT = Config.URL_NEW_ROOT + "auth/findCheckout";
	public static final String URL_ENGRHALL = Config.URL_NEW_ROOT + "order/engrHall";

	public static final String URL_GET_PROSERVICE = Config.URL_NEW_ROOT + "collab/getProService";
	/**
	 * The constant name says CONTENT_PAY, but the path is collab/contentsPay.
	 */
	public static final String URL_CONTENT_PAY = Config.URL_NEW_ROOT + "collab/contentsPay";

	public static final String URL_SAVE_USRCERT = Config.URL_NEW_ROOT + "auth/saveUsrCert";
	public static final String URL_DEL_USRCERT = Config.URL_NEW_ROOT + "auth/delUsrCert";
	public static final String URL_GET_USRCERT = Config.URL_NEW_ROOT + "auth/getUsrCert";
	public static final String URL_GET_CERT = Config.URL_NEW_ROOT + "collab/getCert";
	public static final String URL_REFRESH_TOKEN = Config.URL_NEW_ROOT + "user/refreshToken";
	/**
	 * The constant name is spelled differently from its path, order/findLatelyOrder; only the path
	 * string reaches the server.
	 */
	public static final String URL_FINDLAYELY_ORDER = Config.URL_NEW_ROOT + "order/findLatelyOrder";

	/**
	 * Region level codes, not URLs, ranked province "1", city "2", area "3". They are Strings, so
	 * compare them with equals: == only matches when both sides are the same String object, which
	 * a value built at run time may not be.
	 */
	public final static String LEVEL_PROVINCE = "1";
	public final static String LEVEL_CITY = "2";
	public final static String LEVEL_AREA = "3";
}
