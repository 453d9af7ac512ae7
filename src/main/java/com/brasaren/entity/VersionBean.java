/*
 * Holds update details from a version check: a message, a url, a version string and two int flags
 * that getters report as booleans.
 */
package com.brasaren.entity;

public class VersionBean {
	public String getUpdatemsg() {
		return updatemsg;
	}

	/**
	 * Returns true only when the stored int is exactly 1; other values such as 0 or 2 give false.
	 */
	public boolean getUpdateflag() {
		return updateflag == 1;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public String getVno() {
		return vno;
	}

	public boolean getUpdatetype() {
		return updatetype == 1;
	}

	public void setUpdatemsg(String updatemsg) {
		this.updatemsg = updatemsg;
	}

	public void setUpdateflag(int updateflag) {
		this.updateflag = updateflag;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	public void setVno(String vno) {
		this.vno = vno;
	}

	public void setUpdatetype(int updatetype) {

		this.updatetype = updatetype;
	}

	private String updatemsg;
	/**
	 * Both flags start at 1, so a new instance reports true from getUpdateflag and getUpdatetype
	 * until set otherwise.
	 */
	private int updateflag = 1;
	private String updateurl;// 更新地址
	private String vno;

	private int updatetype = 1;

}
