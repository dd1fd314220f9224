/*
 * A table entry holding an int array, ordered the same way as the key form: by array length first,
 * then by the first unequal element as a signed int. For example {3, -1} sorts before {3, 0}.
 */
package app.cleaner;

public class IntArrayValue extends KeyTable.Group.Entry {

	public int values[];

	@Override
	public int compareTo(Object arg0) {
		return compareValues((IntArrayValue) arg0);
	}

	public IntArrayValue(int index, int vs[]) {
		super(index);
		this.values = vs;
	}

	public int compareValues(IntArrayValue key2) {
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
