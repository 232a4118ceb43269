/*
 * Template command made of a method name and its argument strings, compared and hashed by value.
 */
package com.elnolin.eatery.print.template;

import java.util.Arrays;

public class Command implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares the same aguments array, so writing into an element of it
		// shows in both objects.
		return (Command) super.clone();
	}

	private String method;
	private String aguments[];

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Command other = (Command) obj;
		// Arrays.equals compares argument contents, so two commands with equal method names and
		// equal argument strings are equal even when their arrays are distinct; two null arrays
		// also compare equal.
		if (!Arrays.equals(aguments, other.aguments)) {
			return false;
		}
		if (method == null) {
			if (other.method != null) {
				return false;
			}
		} else if (!method.equals(other.method)) {
			return false;
		}
		return true;
	}

	public String[] getAguments() {
		return aguments;
	}

	public String getMethod() {
		return method;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(aguments);
		result = prime * result + ((method == null) ? 0 : method.hashCode());
		return result;
	}

	public void setAguments(String[] aguments) {
		this.aguments = aguments;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Command [method=");
		builder.append(method);
		builder.append(", aguments=");
		builder.append(Arrays.toString(aguments));
		builder.append("]");
		return builder.toString();
	}

}
