package com.elnolin.eatery.print.template;

import java.util.Arrays;

/**
 * One printed row: elements side by side, with widths in characters. clone copies the elements.
 */
public class Line implements Cloneable {

	private Element elements[] = new Element[0];
	/**
	 * Minimum height of the row in points when drawn by a driver printer; 0 means the text height.
	 */
	private int height;

	@Override
	public Object clone() throws CloneNotSupportedException {
		Line result = (Line) super.clone();
		result.elements = new Element[0];
		for (Element element : elements) {
			result.addElement((Element) element.clone());
		}
		return result;
	}

	/**
	 * Copy-on-append like Block.addLine; a null element is ignored.
	 */
	public final void addElement(Element element) {
		if (element != null) {
			Element[] elements_ = new Element[this.elements.length + 1];
			System.arraycopy(this.elements, 0, elements_, 0, this.elements.length);
			elements_[this.elements.length] = element;
			this.elements = elements_;
		}
	}

	public Element[] getElements() {
		return elements;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Gives every element without a width (0) a share of the characters the other elements leave
	 * free on a line of charPerLine characters, at least its minimum width. Example: 32 characters
	 * with elements of width 10, 0 and 8 give the middle one 14. The last auto element takes any
	 * remainder of the division.
	 */
	public final void fitToWidth(int charPerLine) {
		int fixed = 0;
		int autoCount = 0;
		for (Element element : elements) {
			if (element.getWidth() > 0) {
				fixed += element.getWidth();
			} else {
				autoCount++;
			}
		}
		if (autoCount == 0) {
			return;
		}
		int free = Math.max(charPerLine - fixed, 0);
		int share = free / autoCount;
		int seen = 0;
		for (Element element : elements) {
			if (element.getWidth() <= 0) {
				seen++;
				int width = seen == autoCount ? free - share * (autoCount - 1) : share;
				element.setWidth(Math.max(Math.max(width, element.getMinWidth()), 1));
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Line other = (Line) obj;
		return height == other.height && Arrays.equals(elements, other.elements);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(elements);
		result = prime * result + height;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Line [elements=");
		builder.append(Arrays.toString(elements));
		builder.append(", height=");
		builder.append(height);
		builder.append("]");
		return builder.toString();
	}
}
