/*
 * Member profile data: number, nickname, avatar, name, mobile, token, id, two amounts kept as
 * strings, and two int message counters. It has one getter and setter per field, and the fields
 * are declared below the methods.
 */
package com.brasaren.entity;

public class UserInfoBean {

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getAmt() {
		return amt;
	}

	public String getCmavatar() {
		return cmavatar;
	}

	public String getGameAmt() {
		return gameAmt;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberNick() {
		return memberNick;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCmavatar(String cmavatar) {
		this.cmavatar = cmavatar;
	}

	public void setGameAmt(String gameAmt) {
		this.gameAmt = gameAmt;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public int getMsgFlag() {
		return msgFlag;
	}

	public int getMsgNum() {
		return msgNum;
	}

	@Override
	public String toString() {
		// Lists the nine string fields but leaves out msgFlag and msgNum, and it prints the token
		// in full.
		return "UserInfoBean{" +
				"amt='" + amt + '\'' +
				", cmavatar='" + cmavatar + '\'' +
				", gameAmt='" + gameAmt + '\'' +
				", memberId='" + memberId + '\'' +
				", memberMobile='" + memberMobile + '\'' +
				", memberName='" + memberName + '\'' +
				", memberNo='" + memberNo + '\'' +
				", memberNick='" + memberNick + '\'' +
				", token='" + token + '\'' +
				'}';
	}

	private String memberNo;
	private String memberNick;
	private String cmavatar;// 头像
	private String memberName;// 姓名
	private String memberMobile;// 手机号
	private String token;// 票据
	/**
	 * Both amounts are held as text, so callers must parse them before any arithmetic.
	 */
	private String amt;// 金额
	private String gameAmt;// 游戏币
	private String memberId;

	/**
	 * Both ints are 0 until set, so a fresh object reports no flag and a count of zero.
	 */
	private int msgFlag; // 是否存在消息
	private int msgNum; // 消息数量

}
