/*
 * Maps one message to the xUtils table UmsgInfoEntity: each annotated field becomes a column, and
 * data is linked to an InfoEntity through the _relateId column. The seven-argument constructor
 * fills the message text fields, while usrid comes from its field initializer, which asks ObjectIO
 * for the user id of the app instance, so every new object carries that id unless a setUsrid
 * overload replaces it.
 */
package com.selviro.yzout.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.utils.ObjectIO;

@Table(name = "UmsgInfoEntity")
public class UmsgInfoEntity extends IEntity {

	private static final long serialVersionUID = -1780692275799450710L;

	public UmsgInfoEntity() {
	}

	/**
	 * this() runs first, and the field initializers, including the usrid lookup, run before the
	 * seven assignments, so none of the arguments affects usrid.
	 */
	public UmsgInfoEntity(String content, String subject, String channel,
			String from, String classify, String msgId, String datecreate) {
		this();
		sendContent = content;
		sendSubject = subject;
		msgChannel = channel;
		msgFrom = from;
		msgClassify = classify;
		this.msgId = msgId;
		this.dateCreated = datecreate;
	}
	
	/**
	 * Being a primitive int, _relateId is 0 until set, which still meets the NOT NULL rule when no
	 * InfoEntity is linked.
	 */
	@Column(column = "_relateId")
	@NotNull
	private int _relateId;

	/**
	 * Declares the foreign link: this row's _relateId column refers to the _id column of
	 * InfoEntity.
	 */
	@Foreign(foreign = "_id", column = "_relateId")
	private InfoEntity data;

	/**
	 * Evaluated on every construction, so creating any instance calls ObjectIO.getUserID with
	 * MyApp.getInstance().
	 */
	@Column(column = "_usrId")
	private long usrid = ObjectIO.getUserID(MyApp.getInstance());
	@Column(column = "_sendContent")
	private String sendContent;
	@Column(column = "_sendSubject")
	private String sendSubject;
	@Column(column = "_msgChannel")
	private String msgChannel;
	@Column(column = "_msgFrom")
	private String msgFrom;
	@Column(column = "_msgClassify")
	private String msgClassify;
	@Column(column = "_msgId")
	private String msgId;
	@Column(column = "_dateCreated")
	private String dateCreated;

	public String getSendSubject() {
		return sendSubject;
	}

	public void setSendSubject(String subject) {
		sendSubject = subject;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	public long getUsrid() {
		return usrid;
	}

	/**
	 * Unboxes the argument, so a null Long throws NullPointerException; a primitive long argument
	 * resolves to the overload further down.
	 */
	public void setUsrid(Long usrid) {
		this.usrid = usrid;
	}

	public String getMsgChannel() {
		return msgChannel;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgClassify() {
		return msgClassify;
	}

	public void setMsgClassify(String msgClassify) {
		this.msgClassify = msgClassify;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Override
	public int compareTo(IEntity another) {
		// Reports every pair as equal, so a stable sort leaves these entities in their input
		// order.
		return 0;
	}

	public void setUsrid(long userid) {
		this.usrid = userid;
	}

	public InfoEntity getData() {
		return data;
	}

	public void setData(InfoEntity data) {
		this.data = data;
	}

	public int get_relateId() {
		return _relateId;
	}

	public void set_relateId(int _relateId) {
		this._relateId = _relateId;
	}
}
