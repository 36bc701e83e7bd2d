/*
 * Refers to a byte array plus an offset and a length, keeping the given array rather than a copy.
 * The two-argument constructor sets length to -1. equals and hashCode use the offset and the whole
 * array's contents, not the length.
 */
package keyagreement;

import org.spongycastle.util.Arrays;

/**
 * A reference to a byte array
 */
public class HashedBytes {
	public byte[] bytes;

	public int offset;
	public int length;

	public HashedBytes(byte[] bytes, int offset) {
		this(bytes, offset, -1);
	}

	public int getOffset() {
		return offset;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getLength() {
		return length;
	}

	public boolean equals(Object other) {
		if (!(other instanceof HashedBytes)) {
			return false;
		}

		HashedBytes o = (HashedBytes) other;

		if (o.offset != offset) {
			return false;
		}

		return Arrays.areEqual(bytes, o.bytes);
	}

	public int hashCode() {
		return offset ^ Arrays.hashCode(bytes);
	}

	public HashedBytes(byte[] bytes, int offset, int length) {
		this.bytes = bytes;
		this.offset = offset;
		this.length = length;
	}
}
