/*
 * Carries one work order's details on top of MessageDTO: order, product, contact, staff, invoice,
 * scoring and acceptance fields. Every setter stores its argument unchanged, and most getters
 * return the stored value as is. A few getters reshape on read: dateCreated, startTime and endTime
 * are cut or relabelled; title, orderState, taskTag, engrName and city turn null into an empty
 * string; payAmount and price turn null into zero. Because the reshaping happens only in getters,
 * the stored value and what a caller reads can differ, and passing a getter's result back to a
 * setter does not restore the original.
 */
package com.selviro.yzout.newdto;

import com.zenvitor.lib.utils.DateUtils;
import com.zenvitor.lib.utils.StringUtils;
import com.selviro.yzout.dto.AcceptAttList;
import com.selviro.yzout.dto.MessageDTO;

import java.util.List;

/**
 * T is handed straight to MessageDTO<T>; no member declared here uses it.
 */
public class SimpleOrderDTO<T> extends MessageDTO<T> {

	/**
	 * Java serialization rejects a stream written with a different id. Changing this value makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 36032259296586055L;

	private Long orderId;             //订单Id
	private String escOrderId;        //ESC单据ID
	private String dateCreated;       //创建时间
	private String title;             //标题
	private String orderState;        //主状态
	private String stateRemark;       //状态文案
	private Double payAmount;         //工单价格
	/**
	 * Null means unset; getPrice reads it as 0.0. By contrast, num has no default and its getter
	 * can return null.
	 */
	private Double price;
	private Long num;
	private String orderType;         //工单类型
	private String iconUrl;           //图标
	private Long stdId;               //标准渠道Id
	private String stdName;           //标准渠道名称
	private Long stdChnlId;           //公有渠道Id
	private String stdChnlName;       //公有渠道名称
	private Long proClassifyId;       //品类Id
	private String proClassifyName;   //品类名称
	/**
	 * Brand, device and series ids are Strings, while the category id above is a Long. Compare
	 * them with equals, not numerically.
	 */
	private String proManufId;        //品牌Id
	private String proManufName;      //品牌名称
	private String proFacilityId;     //设备Id
	private String proFacilityName;   //设备名称
	private String proSeriesId;       //系列机
	private String proSeriesName;     //系列机
	private String usrAddr;           //用户地址
	private String usrName;           //联系人姓名
	private String usrMobile;         //联系人电话
	private String usrRemark;         //用户备注
	/**
	 * Stored in full, time part included; getStartTime and getEndTime hand back only the text
	 * before the first space.
	 */
	private String startTime;          //预约开始时间
	private String endTime;            //预约结束时间
	private String taskTag;           //工单标签
	private String engrName;          //服务人员
	private String engrMobile;        //工程师电话
	private String engrAvatar;        //头像
	private String surName;           //现客服
	private String surMobile;         //现客服电话
	private String supName;           //支持
	private String supMobile;         //支持电话
	/**
	 * The wrapper type allows null, and getGrabed returns it unchanged, so unboxing it in a
	 * condition throws NullPointerException when unset.
	 */
	private Boolean grabed;			  //是否被抢单
	private String arrivTime;		  //到场状态
	private String content;			  //服务内容
	private String eqptModel;		   //品牌型号
	private String ability;			   //能力等级
	private String cert;				//认证等级
	private String identity;			//身份认证
	/**
	 * Unlike payAmount and price, refund has no null default in its getter.
	 */
	private Double refund;
	private String dateModified;
	private String engrStateRemark;


	private String city;				//下单城市
	private String delivery;		//送货上门

	private String skill;			//技能
	private String skillName;	//技能名称
	private Boolean contact;		//联系平台

	private String invTitle;			//发票抬头
	private String invUser;			//收票人
	private String invMobile;		//收票电话
	private String invAddr;			//收票地址
	private Boolean invFinish;		//是否已开票

	private String spec;				//件数规格
	private String specName;		//部件名称
	private String remark;			//备注

	/**
	 * These are the ids of the service, support and customer-service staff. Their names and phone
	 * numbers live in the separate engr..., sup... and sur... fields above.
	 */
	private String engr;	 //服务ID
	private String sup;		 //支持ID
	private String sur;		 //现客服ID

	/**
	 * The three scores are nullable Integers returned unchanged, so arithmetic on an unset score
	 * throws NullPointerException on unboxing.
	 */
	private Integer techScore;		//业务标准分
	private Integer mannerScore;	//服务态度分
	private Integer normScore;		//服务规范分

	private Integer payType;		//支付方式

	private String numName;			//户数名称

	/**
	 * The getter returns the stored list reference, or null if none was set.
	 */
	private List<AcceptAttList> acceptAttList;//验收

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getDateCreated() {

		// There are three outcomes. If StringUtils.isEmpty reports the value empty, the result is
		// "". If the whole stored string contains the text DateUtils.getDate() returns, the result
		// is the label "今天". Otherwise the result is the part before the first space, with every
		// ':' turned into '-'. For example, "a:b:c 10:20" gives "a-b-c", because the time after
		// the space is dropped before the replace. A value with no space is kept whole apart from
		// the replace. A null value must be caught by isEmpty, since contains would throw on it.
		return StringUtils.isEmpty(dateCreated)?"":(dateCreated.contains(DateUtils.getDate())?"今天":dateCreated.split(" ")[0].replace(":","-"));
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getEscOrderId() {
		return escOrderId;
	}

	public void setEscOrderId(String escOrderId) {
		this.escOrderId = escOrderId;
	}

	public String getTitle() {
		// Never returns null, so callers can display or concatenate the title without a null
		// check.
		return title==null?"":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderState() {
		// A missing state reads as "", so a comparison such as getOrderState().equals(...) cannot
		// throw here.
		return orderState==null?"":orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getStateRemark() {
		return stateRemark;
	}

	public void setStateRemark(String stateRemark) {
		this.stateRemark = stateRemark;
	}

	public Double getPayAmount() {
		// The ternary mixes int 0 with Double, so the result is unboxed to double and boxed again.
		// A null amount reads as 0.0, and callers never receive null.
		return payAmount==null?0:payAmount;
	}

	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	public Double getPrice() {
		// Same null-to-zero rule as getPayAmount: null reads as 0.0.
		return price==null?0:price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getNum() {
		return num;
	}

	public void setNum(Long num) {
		this.num = num;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Long getStdId() {
		return stdId;
	}

	public void setStdId(Long stdId) {
		this.stdId = stdId;
	}

	public String getStdName() {
		return stdName;
	}

	public void setStdName(String stdName) {
		this.stdName = stdName;
	}

	public Long getProClassifyId() {
		return proClassifyId;
	}

	public void setProClassifyId(Long proClassifyId) {
		this.proClassifyId = proClassifyId;
	}

	public String getProClassifyName() {
		return proClassifyName;
	}

	public void setProClassifyName(String proClassifyName) {
		this.proClassifyName = proClassifyName;
	}

	public String getProManufId() {
		return proManufId;
	}

	public void setProManufId(String proManufId) {
		this.proManufId = proManufId;
	}

	public String getProManufName() {
		return proManufName;
	}

	public void setProManufName(String proManufName) {
		this.proManufName = proManufName;
	}

	public String getProFacilityId() {
		return proFacilityId;
	}

	public void setProFacilityId(String proFacilityId) {
		this.proFacilityId = proFacilityId;
	}

	public String getProFacilityName() {
		return proFacilityName;
	}

	public void setProFacilityName(String proFacilityName) {
		this.proFacilityName = proFacilityName;
	}

	public String getProSeriesId() {
		return proSeriesId;
	}

	public void setProSeriesId(String proSeriesId) {
		this.proSeriesId = proSeriesId;
	}

	public String getProSeriesName() {
		return proSeriesName;
	}

	public void setProSeriesName(String proSeriesName) {
		this.proSeriesName = proSeriesName;
	}

	public String getUsrAddr() {
		return usrAddr;
	}

	public void setUsrAddr(String usrAddr) {
		this.usrAddr = usrAddr;
	}

	public String getUsrName() {
		return usrName;
	}

	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	public String getUsrMobile() {
		return usrMobile;
	}

	public void setUsrMobile(String usrMobile) {
		this.usrMobile = usrMobile;
	}

	public String getUsrRemark() {
		return usrRemark;
	}

	public void setUsrRemark(String usrRemark) {
		this.usrRemark = usrRemark;
	}

	public String getStartTime() {
		// A null value stays null. Otherwise the text before the first space is kept. "d t" gives
		// "d", a value without a space is returned whole, and a leading space such as " t" gives
		// "", since split's first element is then empty.
		return startTime!=null?startTime.split(" ")[0]:startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		// Follows the same rule as getStartTime: null stays null, otherwise only the text before
		// the first space is returned.
		return endTime!=null?endTime.split(" ")[0]:endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTaskTag() {
		// Returns "" instead of null, so an unset tag reads as empty text.
		return taskTag==null?"":taskTag;
	}

	public void setTaskTag(String taskTag) {
		this.taskTag = taskTag;
	}

	public String getEngrName() {
		// The name gets a null-to-"" default, while getEngrMobile and getEngrAvatar below return
		// null when unset.
		return engrName==null?"":engrName;
	}

	public void setEngrName(String engrName) {
		this.engrName = engrName;
	}

	public String getEngrMobile() {
		return engrMobile;
	}

	public void setEngrMobile(String engrMobile) {
		this.engrMobile = engrMobile;
	}

	public String getEngrAvatar() {
		return engrAvatar;
	}

	public void setEngrAvatar(String engrAvatar) {
		this.engrAvatar = engrAvatar;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getSurMobile() {
		return surMobile;
	}

	public void setSurMobile(String surMobile) {
		this.surMobile = surMobile;
	}

	public String getSupName() {
		return supName;
	}

	public void setSupName(String supName) {
		this.supName = supName;
	}

	public String getSupMobile() {
		return supMobile;
	}

	public void setSupMobile(String supMobile) {
		this.supMobile = supMobile;
	}

	public String getArrivTime() {
		return arrivTime;
	}

	public void setArrivTime(String arrivTime) {
		this.arrivTime = arrivTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEqptModel() {
		return eqptModel;
	}

	public void setEqptModel(String eqptModel) {
		this.eqptModel = eqptModel;
	}

	public String getAbility() {
		return ability;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public Long getStdChnlId() {
		return stdChnlId;
	}

	public void setStdChnlId(Long  stdChnlId) {
		this.stdChnlId = stdChnlId;
	}

	public String getStdChnlName() {
		return stdChnlName;
	}

	public void setStdChnlName(String stdChnlName) {
		this.stdChnlName = stdChnlName;
	}

	public String getEngr() {
		return engr;
	}

	public void setEngr(String engr) {
		this.engr = engr;
	}

	public String getSur() {
		return sur;
	}

	public void setSur(String sur) {
		this.sur = sur;
	}

	public String getSup() {
		return sup;
	}

	public void setSup(String sup) {
		this.sup = sup;
	}

	public Integer getTechScore() {
		return techScore;
	}

	public void setTechScore(Integer techScore) {
		this.techScore = techScore;
	}

	public Integer getMannerScore() {
		return mannerScore;
	}

	public void setMannerScore(Integer mannerScore) {
		this.mannerScore = mannerScore;
	}

	public Integer getNormScore() {
		return normScore;
	}

	public void setNormScore(Integer normScore) {
		this.normScore = normScore;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public String getNumName() {
		return numName;
	}

	public void setNumName(String numName) {
		this.numName = numName;
	}

	public List<AcceptAttList> getAcceptAttList() {
		return acceptAttList;
	}

	public void setAcceptAttList(List<AcceptAttList> acceptAttList) {
		this.acceptAttList = acceptAttList;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInvTitle() {
		return invTitle;
	}

	public void setInvTitle(String invTitle) {
		this.invTitle = invTitle;
	}

	public String getInvUser() {
		return invUser;
	}

	public void setInvUser(String invUser) {
		this.invUser = invUser;
	}

	public String getInvMobile() {
		return invMobile;
	}

	public void setInvMobile(String invMobile) {
		this.invMobile = invMobile;
	}

	public String getInvAddr() {
		return invAddr;
	}

	public void setInvAddr(String invAddr) {
		this.invAddr = invAddr;
	}

	/**
	 * May return null when the invoice state was never set; treat null separately from false
	 * before unboxing.
	 */
	public Boolean getInvFinish() {
		return invFinish;
	}

	public void setInvFinish(Boolean invFinish) {
		this.invFinish = invFinish;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public Boolean getContact() {
		return contact;
	}

	public void setContact(Boolean contact) {
		this.contact = contact;
	}

	/**
	 * Returned as stored, so this may be null, whereas getPayAmount and getPrice never are.
	 */
	public Double getRefund() {
		return refund;
	}

	public void setRefund(Double refund) {
		this.refund = refund;
	}

	public String getDateModified() {
		return dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public String getEngrStateRemark() {
		return engrStateRemark;
	}

	public void setEngrStateRemark(String engrStateRemark) {
		this.engrStateRemark = engrStateRemark;
	}

	/**
	 * Same nullable Boolean as the other flags: null, true and false are three distinct states
	 * here.
	 */
	public Boolean getGrabed() {
		return grabed;
	}

	public void setGrabed(Boolean grabed) {
		this.grabed = grabed;
	}

	public String getCity() {
		// An unset city reads as "", and the stored field itself stays null.
		return city==null?"":city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
