/*
 * Carries two parallel groups of four int counters, one plain (toBeDone, overdue, waitForCheck,
 * closed) and one with the myExc prefix, set and read only through plain accessors with no checks.
 * The rest of its state and behaviour comes from MessageDTO.
 */
package com.selviro.yzout.dto;

public class CountDTO extends MessageDTO {
	/**
	 * The counters are primitives, so each stays 0 until set, and a reader cannot tell a real zero
	 * count from a counter that was never filled.
	 */
	private int toBeDone;
	private int overdue;
	private int waitForCheck;
	private int closed;
	private int myExcToBeDone;
	private int myExcOverdue;
	private int myExcWaitForCheck;
	private int myExcClosed;
	
	public int getMyExcClosed() {
		return myExcClosed;
	}
	public void setMyExcClosed(int myExcClosed) {
		this.myExcClosed = myExcClosed;
	}
	public int getMyExcOverdue() {
		return myExcOverdue;
	}
	public void setMyExcOverdue(int myExcOverdue) {
		this.myExcOverdue = myExcOverdue;
	}
	public int getMyExcToBeDone() {
		return myExcToBeDone;
	}
	public void setMyExcToBeDone(int myExcToBeDone) {
		this.myExcToBeDone = myExcToBeDone;
	}
	public int getMyExcWaitForCheck() {
		return myExcWaitForCheck;
	}
	public void setMyExcWaitForCheck(int myExcWaitForCheck) {
		this.myExcWaitForCheck = myExcWaitForCheck;
	}
	public int getClosed() {
		return closed;
	}
	public void setClosed(int closed) {
		this.closed = closed;
	}
	public int getOverdue() {
		return overdue;
	}
	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}
	public int getToBeDone() {
		return toBeDone;
	}
	public void setToBeDone(int toBeDone) {
		this.toBeDone = toBeDone;
	}
	public int getWaitForCheck() {
		return waitForCheck;
	}
	public void setWaitForCheck(int waitForCheck) {
		this.waitForCheck = waitForCheck;
	}
	
}
