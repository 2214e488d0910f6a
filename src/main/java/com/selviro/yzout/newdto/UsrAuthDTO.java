/*
 * Carries a user's identity-verification data along with profile extras. These are the ID number
 * and ID photo paths, the review status, expertise flags, points, a completion percentage, and
 * nested account, certificate and work-history objects. It adds these fields to UserMessageDTO and
 * has no logic beyond plain getters and setters, so every value is whatever a caller last set, and
 * it is null when never set. The account and the two lists are stored and returned as the very
 * references passed in, so changing a returned list changes this object's contents.
 */
package com.selviro.yzout.newdto;

import java.util.List;

public class UsrAuthDTO extends UserMessageDTO {

	/**
	 * Keeping this value fixed lets Java serialization read instances written earlier. Changing it
	 * makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3299609112706923848L;

	private Long id;

	private String realName;//真实姓名

	private String idCard;//身份证号

	private String idFront;//身份证正面照路径

	private String idBack;//身份证反面照路径

	private String idHand;//手持身份证路径

	/**
	 * The status is an Integer, so an unset value is null, which is distinct from 0 (not
	 * submitted). Nothing here restricts it to the four listed codes.
	 */
	private Integer idreal;//认证状态：0、未提交认证	1、等待审核	2、认证通过	3、认证失败

	/**
	 * Kept as a String with no parsing or format check, so its format depends entirely on whoever
	 * sets it.
	 */
	private String dateModified;//最后更新时间

	private String workExpert;//擅长

	private String workSpec;//规格

	/**
	 * Both expert and spec are Integer flags with no enforced values. Check for null before
	 * comparing them.
	 */
	private Integer expert;//是否专家

	private Integer spec;//是否规格专家

	private Integer fraction;//积分

	private Integer scores;//欢聚币

	/**
	 * The setter does not enforce the stated 0 to 100 range.
	 */
	private Integer perfectDegree;//该用户的完成度		0/100

	private UsrAccountDTO account;// 用户账户信息

	private List<UsrCertDTO> certs;// 资质证书

	private List<WorkJobDTO> works;// 工作经历

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdFront() {
		return idFront;
	}

	public void setIdFront(String idFront) {
		this.idFront = idFront;
	}

	public String getIdBack() {
		return idBack;
	}

	public void setIdBack(String idBack) {
		this.idBack = idBack;
	}

	public String getIdHand() {
		return idHand;
	}

	public void setIdHand(String idHand) {
		this.idHand = idHand;
	}

	public Integer getIdreal() {
		return idreal;
	}

	public void setIdreal(Integer idreal) {
		this.idreal = idreal;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public String getDateModified() {
		return dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public String getWorkExpert() {
		return workExpert;
	}

	public void setWorkExpert(String workExpert) {
		this.workExpert = workExpert;
	}

	public String getWorkSpec() {
		return workSpec;
	}

	public void setWorkSpec(String workSpec) {
		this.workSpec = workSpec;
	}

	public Integer getExpert() {
		return expert;
	}

	public void setExpert(Integer expert) {
		this.expert = expert;
	}

	public Integer getSpec() {
		return spec;
	}

	public void setSpec(Integer spec) {
		this.spec = spec;
	}

	public Integer getFraction() {
		return fraction;
	}

	public void setFraction(Integer fraction) {
		this.fraction = fraction;
	}

	public Integer getScores() {
		return scores;
	}

	public void setScores(Integer scores) {
		this.scores = scores;
	}

	public UsrAccountDTO getAccount() {
		return account;
	}

	public void setAccount(UsrAccountDTO account) {
		this.account = account;
	}

	public List<UsrCertDTO> getCerts() {
		return certs;
	}

	public void setCerts(List<UsrCertDTO> certs) {
		this.certs = certs;
	}

	public List<WorkJobDTO> getWorks() {
		return works;
	}

	public void setWorks(List<WorkJobDTO> works) {
		this.works = works;
	}

	public Integer getPerfectDegree() {
		return perfectDegree;
	}

	public void setPerfectDegree(Integer perfectDegree) {
		this.perfectDegree = perfectDegree;
	}

	
}
