/*
 * Stores a matrix of bytes with height rows and width columns, indexed as (column, row) by the
 * accessors, and prints cells holding 0 or 1 as text.
 */
package grid;

import java.lang.reflect.Array;

public final class Grid {
    public final byte[][] cells;
    public final int height;
    public final int width;

    public Grid(int width, int height) {
        // With two dimensions this creates height rows of width bytes each, all zero.
        this.cells = (byte[][]) Array.newInstance(byte.class, height, width);
        this.width = width;
        this.height = height;
    }

    public final String toString() {
        int width = this.width;
        // The capacity is only an estimate, because each row also adds one newline.
        StringBuilder sb = new StringBuilder((width * 2 * this.height) + 2);
        for (int i = 0; i < this.height; i++) {
            byte[] bArr = this.cells[i];
            for (int i2 = 0; i2 < width; i2++) {
                byte b = bArr[i2];
                if (b == 0) {
                    sb.append(" 0");
                } else if (b != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public final void set(int i, int i2, boolean z) {
        // The first argument is the column and the second is the row, so they are swapped when
        // indexing the row-major array.
        this.cells[i2][i] = (byte) (z ? 1 : 0);
    }

    public final void set(int i, int i2, int i3) {
        // The cast keeps only the low 8 bits, so 300 is stored as 44.
        this.cells[i2][i] = (byte) i3;
    }

    public final byte get(int i, int i2) {
        return this.cells[i2][i];
    }
}
