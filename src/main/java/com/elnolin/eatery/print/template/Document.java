/*
 * Printable document template made of optional header and footer blocks, an ordered array of body
 * blocks, a free-form attribute map, and page and cash-drawer settings. clone makes a deep copy of
 * the blocks, header and footer, while the attribute map is copied but its values stay shared.
 * equals and hashCode take every field into account, including the creation timestamp.
 */
package com.elnolin.eatery.print.template;

import com.elnolin.eatery.print.OpenCashDrawerType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Document implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field as is, so the steps below replace the references that
		// must not be shared with the original.
		Document result = (Document) super.clone();
		if (blocks != null) {
			result.blocks = new Block[0];
			for (Block block : blocks) {
				result.addBlock((Block) block.clone());
			}
		}
		if (footer != null) {
			result.footer = (Block) footer.clone();
		}

		if (header != null) {
			result.header = (Block) header.clone();
		}
		if (attributes != null) {
			// A new map with the same entries: adding or removing keys in the copy leaves the
			// original alone, but mutable values are the same objects in both.
			result.attributes = new HashMap<>(attributes);
		}
		return result;
	}

	/**
	 * Synchronized so that concurrent appends cannot lose a block. Each call builds a new array
	 * one longer, so arrays already handed out by getBlocks are left unchanged. A null block is
	 * ignored.
	 */
	public final synchronized void addBlock(Block block) {
		if (block != null) {
			Block[] blocks = new Block[this.blocks.length + 1];
			System.arraycopy(this.blocks, 0, blocks, 0, this.blocks.length);
			blocks[this.blocks.length] = block;
			this.blocks = blocks;
		}
	}

	private Map<String, Object> attributes = new HashMap<String, Object>();
	private Block blocks[] = new Block[0];
	private Block footer;
	private Block header;
	private String id;
	private int linePerPage;
	private OpenCashDrawerType openCashDrawerType = OpenCashDrawerType.NONE;
	private String title;
	private String version;

	/**
	 * Set to the creation time in milliseconds. Because equals compares it, two documents built
	 * with the same content a millisecond apart are not equal unless the timestamp is copied
	 * across, as clone does.
	 */
	private long timestamp = System.currentTimeMillis();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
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
		Document other = (Document) obj;
		if (attributes == null) {
			if (other.attributes != null) {
				return false;
			}
		} else if (!attributes.equals(other.attributes)) {
			return false;
		}
		if (!Arrays.equals(blocks, other.blocks)) {
			return false;
		}
		if (footer == null) {
			if (other.footer != null) {
				return false;
			}
		} else if (!footer.equals(other.footer)) {
			return false;
		}
		if (header == null) {
			if (other.header != null) {
				return false;
			}
		} else if (!header.equals(other.header)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (linePerPage != other.linePerPage) {
			return false;
		}
		if (openCashDrawerType != other.openCashDrawerType) {
			return false;
		}
		if (timestamp != other.timestamp) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		} else if (!version.equals(other.version)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the live map, so changes made through it bypass the null handling of putAttribute.
	 */
	public Map<String, Object> getAttibutes() {
		return attributes;
	}

	/**
	 * Returns the current internal array; writing into its slots changes this document.
	 */
	public Block[] getBlocks() {
		return blocks;
	}

	public Block getFooter() {
		return footer;
	}

	public Block getHeader() {
		return header;
	}

	public String getId() {
		return id;
	}

	public int getLinePerPage() {
		return linePerPage;
	}

	public OpenCashDrawerType getOpenCashDrawerType() {
		return openCashDrawerType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
		result = prime * result + Arrays.hashCode(blocks);
		result = prime * result + ((footer == null) ? 0 : footer.hashCode());
		result = prime * result + ((header == null) ? 0 : header.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + linePerPage;
		result = prime * result + ((openCashDrawerType == null) ? 0 : openCashDrawerType.hashCode());
		// Folds the 64-bit timestamp into an int by XOR of its high and low halves, the same way
		// Long.hashCode does.
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	/**
	 * A null key is ignored and a null value removes the key, so this method never stores a null
	 * value. For example, putAttribute("k", null) after putAttribute("k", 5) leaves no entry for
	 * k.
	 */
	public final void putAttribute(String key, Object value) {
		if (key == null) {
			return;
		}
		if (value == null) {
			attributes.remove(key);
			return;
		}
		attributes.put(key, value);
	}

	public void setFooter(Block footer) {
		this.footer = footer;
	}

	public void setHeader(Block header) {
		this.header = header;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLinePerPage(int linePerPage) {
		this.linePerPage = linePerPage;
	}

	public void setOpenCashDrawerType(OpenCashDrawerType openCashDrawerType) {
		this.openCashDrawerType = openCashDrawerType;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Document [attributes=");
		builder.append(attributes);
		builder.append(", blocks=");
		builder.append(Arrays.toString(blocks));
		builder.append(", footer=");
		builder.append(footer);
		builder.append(", header=");
		builder.append(header);
		builder.append(", id=");
		builder.append(id);
		builder.append(", linePerPage=");
		builder.append(linePerPage);
		builder.append(", openCashDrawerType=");
		builder.append(openCashDrawerType);
		builder.append(", title=");
		builder.append(title);
		builder.append(", version=");
		builder.append(version);
		builder.append(", timestamp=");
		builder.append(timestamp);
		builder.append("]");
		return builder.toString();
	}

}
