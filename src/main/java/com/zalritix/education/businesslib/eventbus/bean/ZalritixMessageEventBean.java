/*
 * Carries one event: an int type code that every constructor sets, plus an optional message and an
 * untyped payload that stay null unless passed in or set later.
 */
package com.zalritix.education.businesslib.eventbus.bean;

public class ZalritixMessageEventBean {
	//事件类型
	private int type;
	//事件消息
	private String message;
	
	/**
	 * Held as Object, so whoever reads it must cast it back to the type that was stored.
	 */
	private Object content;

	public ZalritixMessageEventBean(int type){
		this.type = type;
	}
	
	public ZalritixMessageEventBean(int type, String message){
		this.type = type;
		this.message = message;
	}
	
	public ZalritixMessageEventBean(int type,String message,Object content){
		this.type = type;
		this.message = message;
		this.content = content;
	}

	public Object getContent() {
		return content;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ZalritixMessageEventBean{" +
				"type=" + type +
				", message='" + message + '\'' +
				", content=" + content +
				'}';
	}
}
