/*
 * A table entry keyed by an int array. Entries are ordered first by length and then by the first
 * differing element, compared signed, so {5} sorts before {1, 2} because the shorter array comes
 * first.
 */
package app.cleaner;

public class IntArrayKey extends KeyTable.Group.Entry {

	public int values[];

	@Override
	public int compareTo(Object arg0) {
		return compareValues((IntArrayKey) arg0);
	}

	public IntArrayKey(int index, int vs[]) {
		super(index);
		this.values = vs;
	}

	public int compareValues(IntArrayKey key2) {
		int n1 = values.length, n2 = key2.values.length;
		if (n1 != n2)
			return CompareUtils.compareSigned(n1, n2);
		for (int i = 0; i < n1; i++) {
			if (values[i] != key2.values[i])
				return CompareUtils.compareSigned(values[i], key2.values[i]);
		}
		return 0;
	}
}
