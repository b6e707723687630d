/*
 * Plain holder for a request's method name, order status, sales type, terminal and transaction
 * IDs, and a Params payload, read and written through getters and setters.
 */
package com.mirilix.androidmenu.entity;

public class JsonContent {
	
	private String method ;
	private String orderstatus;
	private String salesType;
	/**
	 * Terminal and transaction IDs read "0" until a setter replaces them.
	 */
	private String terminalID = "0";
	private String transid = "0";
	private Params params ;	

	/**
	 * Method() returns the same field as getMethod(), and TerminalID() is the only reader for
	 * terminalID.
	 */
	public String Method()
    {
        return method;
    }

	public String TerminalID() {return terminalID;}

	public String getMethod() {
		return method;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public Params getParams() {
		return params;
	}

	public String getSalesType() {
		return salesType;
	}

	public String getTransid() {
		return transid;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public void setTransid(String transid) {
		this.transid = transid;
	}
}
