/*
 * A table entry holding a byte and a SortKey. Ordering goes entirely through SortKey.compareKey,
 * so byteValue never affects it, and toKeyRange wraps the key in a KeyRange with the fixed
 * argument 29.
 */
package app.cleaner;

public final class ByteKey extends KeyTable.Group.Entry {

	public byte byteValue;
	public SortKey sortKey;

	@Override
	public int compareTo(Object arg0) {
		return compareSortKey((ByteKey) arg0);
	}

	public ByteKey(int index, byte val, SortKey sortKey) {
		super(index);
		this.byteValue = val;
		this.sortKey = sortKey;
	}

	public KeyRange toKeyRange() {
		KeyRange r = new KeyRange(sortKey, 29);

		return r;
	}

	public int compareSortKey(ByteKey key2) {
		return sortKey.compareKey(key2.sortKey);
	}
}
