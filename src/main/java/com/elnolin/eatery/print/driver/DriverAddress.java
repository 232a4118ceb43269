/*
 * A SocketAddress that names a printer by its system print-service name rather than a host and
 * port. DriverPrinter accepts only this type and compares the name with each service's PrinterName
 * value.
 */
package com.elnolin.eatery.print.driver;

import java.net.SocketAddress;

public class DriverAddress extends SocketAddress {

	private static final long serialVersionUID = -493142461050804450L;
	private String name;

	public DriverAddress(String name) {
		this.name = name;
	}

	/**
	 * Equality and hash depend only on the name, and two null names are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DriverAddress other = (DriverAddress) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "DriverAddress [name=" + name + "]";
	}
}
