package com.elnolin.eatery.print;

import java.net.SocketAddress;
import java.util.Date;
import java.util.EventObject;

/**
 * Describes one print event. Every field starts null and is filled through its setter.
 */
public class PrintEvent extends EventObject {
	private static final long serialVersionUID = 9124204908544726429L;
	private PrinterConfig context;
	private SocketAddress address;
	private EventType type;
	private Object target;
	private Throwable throwable;

	/**
	 * EventObject rejects a null source, so a fresh Object is passed here. The printed object is
	 * kept in target, not in the source.
	 */
	public PrintEvent() {
		super(new Object());
	}

	/**
	 * @return the address
	 */
	public SocketAddress getAddress() {
		return this.address;
	}

	/**
	 * @return the context
	 */
	public PrinterConfig getContext() {
		return this.context;
	}

	/**
	 * @return the target
	 */
	public Object getTarget() {
		return this.target;
	}

	/**
	 * @return the throwable
	 */
	public Throwable getThrowable() {
		return this.throwable;
	}

	public Date getTime() {
		return null;
	}

	/**
	 * @return the type
	 */
	public EventType getType() {
		return this.type;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(SocketAddress address) {
		this.address = address;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(PrinterConfig context) {
		this.context = context;
	}

	/**
	 * @param source the target to set
	 */
	public void setTarget(Object source) {
		this.target = source;
	}

	/**
	 * @param throwable the throwable to set
	 */
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(EventType type) {
		this.type = type;
	}

}
