/*
 * Adds left and right margins and paper width and height to the printer configuration;
 * DriverPrinter reads all four as millimetres and converts them to points. equals, hashCode and
 * toString add only the two margins to the parent's values.
 */
package com.elnolin.eatery.print.driver;

import com.elnolin.eatery.print.PrinterConfig;

public class DriverPrinterConfig extends PrinterConfig {

	private static final long serialVersionUID = -3979479728451601769L;

	/**
	 * Margins are applied as given, even at zero, and reduce the printable width by their sum.
	 */
	private int marginLeft;
	private int marginRight;
    /**
     * A width or height of zero or less leaves the printer's default page size in place.
     */
    private int paperWidth;
    private int paperHeight;
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DriverPrinterConfig other = (DriverPrinterConfig) obj;
		if (marginLeft != other.marginLeft)
			return false;
		if (marginRight != other.marginRight)
			return false;
		return true;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public int getMarginRight() {
		return marginRight;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + marginLeft;
		result = prime * result + marginRight;
		return result;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	@Override
	public String toString() {
		return super.toString() + " DriverPrinterConfig [ left=" + marginLeft
				+ ", right=" + marginRight + "]";
	}

    public int getPaperHeight() {
        return paperHeight;
    }

    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }
}
