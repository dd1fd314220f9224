/*
 * A table entry ordered by a rank and three arrays of rows. compareMatrices checks rank (signed),
 * then the row counts of A, B and C, then the rows of A, B and C in turn. The first difference
 * decides the result.
 */
package app.cleaner;

public class IntMatrixKey extends KeyTable.Group.Entry {

	public int rank;
	public int[][] matrixA, matrixB, matrixC;

	@Override
	public int compareTo(Object arg0) {
		return compareMatrices((IntMatrixKey) arg0);
	}

	public IntMatrixKey(int index, int r, int[][] a, int[][] b, int[][] c) {
		super(index);
		this.rank = r;
		this.matrixA = a;
		this.matrixB = b;
		this.matrixC = c;
	}

	public int compareMatrices(IntMatrixKey key2) {
		if (rank != key2.rank)
			return CompareUtils.compareSigned(rank, key2.rank);
		
		int la = matrixA.length, lb = matrixB.length, lc = matrixC.length;
		int l2a = key2.matrixA.length, l2b = key2.matrixB.length, l2c = key2.matrixC.length;
		
		// Row counts compare unsigned, but array lengths are never negative, so this gives plain
		// numeric order.
		if (la != l2a)
			return CompareUtils.compareUnsigned(la, l2a);
		if (lb != l2b)
			return CompareUtils.compareUnsigned(lb, l2b);
		if (lc != l2c)
			return CompareUtils.compareUnsigned(lc, l2c);
		
		// Only columns 0 and 1 of each row are read, so every row needs at least two columns.
		// Column 0 compares signed and column 1 unsigned, so -1 in column 1 sorts after 5.
		for (int i = 0; i < la; i++) {
			int a0 = matrixA[i][0];
			int a1 = matrixA[i][1];
			int b0 = key2.matrixA[i][0];
			int b1 = key2.matrixA[i][1];
			if (a0 != b0)
				return CompareUtils.compareSigned(a0, b0);
			if (a1 != b1)
				return CompareUtils.compareUnsigned(a1, b1);
		}
		for (int i = 0; i < lb; i++) {
			int a0 = matrixB[i][0];
			int a1 = matrixB[i][1];
			int b0 = key2.matrixB[i][0];
			int b1 = key2.matrixB[i][1];
			if (a0 != b0)
				return CompareUtils.compareSigned(a0, b0);
			if (a1 != b1)
				return CompareUtils.compareUnsigned(a1, b1);
		}
		for (int i = 0; i < lc; i++) {
			int a0 = matrixC[i][0];
			int a1 = matrixC[i][1];
			int b0 = key2.matrixC[i][0];
			int b1 = key2.matrixC[i][1];
			if (a0 != b0)
				return CompareUtils.compareSigned(a0, b0);
			if (a1 != b1)
				return CompareUtils.compareUnsigned(a1, b1);
		}
		
		return 0;
	}
}
