/*
 * Plain record of four strings, amt, ttime, subject and docNo, with a getter and setter each;
 * nothing is parsed or checked, so the amount and time stay as the text they were given.
 */
package com.brasaren.entity;

public class CzAndXfRecordInfo {
	private String amt;
	private String ttime;
	private String subject;
	private String docNo;

	public String getAmt() {
		return amt;
	}

	public String getDocNo() {
		return docNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getTtime() {
		return ttime;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTtime(String ttime) {
		this.ttime = ttime;
	}

}
