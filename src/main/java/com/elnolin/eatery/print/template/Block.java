/*
 * Template block holding an optional command and an ordered array of lines. clone copies the
 * command and every line, so the copy can be changed without touching the original.
 */
package com.elnolin.eatery.print.template;

import java.util.Arrays;

public class Block implements Cloneable {

	@Override
	protected Object clone() throws CloneNotSupportedException {
		Block result = (Block) super.clone();
		if (command != null) {
			result.command = (Command) command.clone();
		}
		if (lines != null) {
			// The copy starts empty and is refilled through addLine with cloned lines; without
			// this reset it would still share the original's array.
			result.lines = new Line[0];
			for (Line line : lines) {
				result.addLine((Line) line.clone());
			}
		}
		return result;
	}

	private Command command;
	private Line lines[] = new Line[0];

	/**
	 * Null lines are ignored. Each call allocates a new array one longer and swaps it in, so an
	 * array returned earlier by getLines never changes afterwards.
	 */
	public final void addLine(Line line) {
		if (line != null) {
			Line[] lines_ = new Line[this.lines.length + 1];
			System.arraycopy(this.lines, 0, lines_, 0, this.lines.length);
			lines_[this.lines.length] = line;
			this.lines = lines_;
		}
	}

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
		Block other = (Block) obj;
		if (command == null) {
			if (other.command != null) {
				return false;
			}
		} else if (!command.equals(other.command)) {
			return false;
		}
		if (!Arrays.equals(lines, other.lines)) {
			return false;
		}
		return true;
	}

	public Command getCommand() {
		return command;
	}

	/**
	 * Returns the internal array itself, so writing into its slots changes this block.
	 */
	public Line[] getLines() {
		return lines;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((command == null) ? 0 : command.hashCode());
		result = prime * result + Arrays.hashCode(lines);
		return result;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Block [lines=");
		builder.append(Arrays.toString(lines));
		builder.append(", command=");
		builder.append(command);
		builder.append("]");
		return builder.toString();
	}

}
