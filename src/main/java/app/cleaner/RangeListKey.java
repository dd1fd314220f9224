/*
 * A table entry holding two IntPair arrays and two IntTriple arrays, ordered across them in
 * sequence: pairsA, then pairsB, then triplesA, then triplesB. Each array is compared through
 * CompareUtils.compareArrays, and the first nonzero result decides.
 */
package app.cleaner;

public final class RangeListKey extends KeyTable.Group.Entry {

	public IntPair pairsA[], pairsB[];
	public IntTriple triplesA[], triplesB[];

	/**
	 * Ordered by first as signed, then by second as unsigned, so (1, -1) sorts after (1, 7).
	 */
	public static class IntPair implements Comparable {
		public int first, second;

		@Override
		public int compareTo(Object arg0) {
			return comparePair((IntPair) arg0);
		}

		public IntPair(int a, int b) {
			this.first = a;
			this.second = b;
		}

		public int comparePair(IntPair p2) {
			int r0 = CompareUtils.compareSigned(first, p2.first);
			if (r0 != 0)
				return r0;
			return (CompareUtils.compareUnsigned(second, p2.second));
		}
	}

	/**
	 * Same scheme as IntPair extended to three ints: first compares signed, second and third
	 * unsigned.
	 */
	public static class IntTriple implements Comparable {

		public int first, second, third;

		@Override
		public int compareTo(Object arg0) {
			return compareTriple((IntTriple) arg0);
		}

		public IntTriple(int first, int second, int third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}

		public int compareTriple(IntTriple p2) {
			int r0 = CompareUtils.compareSigned(first, p2.first);
			if (r0 != 0)
				return r0;
			r0 = CompareUtils.compareUnsigned(second, p2.second);
			if (r0 != 0)
				return r0;
			return (CompareUtils.compareUnsigned(third, p2.third));
		}
	}

	@Override
	public int compareTo(Object arg0) {
		return compareRanges((RangeListKey) arg0);
	}

	public RangeListKey(int index, IntPair[] pairsA, IntPair[] pairsB,
			IntTriple[] triplesA, IntTriple[] triplesB) {
		super(index);
		this.pairsA = pairsA;
		this.pairsB = pairsB;
		this.triplesA = triplesA;
		this.triplesB = triplesB;
	}

	/**
	 * Each later array is consulted only when every earlier one compared equal, and all four equal
	 * yields 0.
	 */
	public int compareRanges(RangeListKey key2) {
		int r = 0;

		r = CompareUtils.compareArrays(pairsA, key2.pairsA);
		if (r != 0)
			return r;
		r = CompareUtils.compareArrays(pairsB, key2.pairsB);
		if (r != 0)
			return r;
		r = CompareUtils.compareArrays(triplesA, key2.triplesA);
		if (r != 0)
			return r;
		r = CompareUtils.compareArrays(triplesB, key2.triplesB);
		if (r != 0)
			return r;

		return r;
	}
}
