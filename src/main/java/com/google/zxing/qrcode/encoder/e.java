/*
 * Scores a QR module matrix in which 1 is dark and 0 is light, and tells whether each of eight
 * data mask patterns applies at a given position. The penalty methods work independently of each
 * other: one sums rule-one runs over rows and columns, and the others score 2x2 blocks,
 * finder-like patterns and the balance of dark modules. None of them keeps state or changes the
 * matrix.
 */
package com.google.zxing.qrcode.encoder;

final class e {
    // Penalty for runs of five or more same-coloured modules along rows or columns
    private static int a(ByteMatrix byteMatrix, boolean isRow) {
        // With isRow, i runs over rows (height) and j moves along a row (width); otherwise i picks
        // a column and j moves down it.
        int inner = isRow ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int outer = isRow ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] array = byteMatrix.getArray();
        int score = 0;
        for (int i = 0; i < inner; i++) {
            int runLength = 0;
            // Starting at -1 matches no 0 or 1 module, so the first module always opens a new run.
            byte previous = -1;
            for (int j = 0; j < outer; j++) {
                byte bit = isRow ? array[i][j] : array[j][i];
                if (bit == previous) {
                    runLength++;
                } else {
                    int i2;
                    if (runLength >= 5) {
                        // A run of 5 adds 3 and each extra module adds 1, so a run of 7 adds 5.
                        i2 = (runLength - 5) + 3;
                    } else {
                        i2 = 0;
                    }
                    score += i2;
                    runLength = 1;
                    previous = bit;
                }
            }
            // The last run of each line is never closed inside the loop, so it is scored here.
            if (runLength >= 5) {
                score += (runLength - 5) + 3;
            }
        }
        return score;
    }

    static int a(ByteMatrix byteMatrix) {
        // Rule-one total: horizontal runs plus vertical runs.
        return a(byteMatrix, true) + a(byteMatrix, false);
    }

    // Whether the given data mask pattern flips the module at this position
    static boolean a(int maskPattern, int j, int i) {
        int temp;
        int temp2;
        // Returns true when the pattern's expression is 0. Example: pattern 5 at j=3, i=2 gives
        // product 6, and 6&1 plus 6%3 is 0, so true; pattern 0 at the same place gives 5&1 = 1, so
        // false.
        switch (maskPattern) {
            case 0:
                temp = i + j;
                temp2 = temp & 1;
                break;
            case 1:
                temp2 = i & 1;
                break;
            case 2:
                temp2 = j % 3;
                break;
            case 3:
                temp = i + j;
                temp2 = temp % 3;
                break;
            case 4:
                // i>>>1 halves i; at i=3, j=4 this gives 1 + 1 = 2, which is even, so the module
                // is masked.
                temp = (i >>> 1) + (j / 3);
                temp2 = temp & 1;
                break;
            case 5:
                temp = i * j;
                temp2 = (temp & 1) + (temp % 3);
                break;
            case 6:
                temp = i * j;
                temp2 = ((temp & 1) + (temp % 3)) & 1;
                break;
            case 7:
                temp = i * j;
                temp2 = (((i + j) & 1) + (temp % 3)) & 1;
                break;
            default:
                // Any pattern outside 0 to 7 throws.
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        if (temp2 == 0) {
            return true;
        }
        return false;
    }

    // Penalty for 2x2 blocks of the same colour
    static int b(ByteMatrix byteMatrix) {
        int penalty = 0;
        byte[][] array = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        // Stopping one short of each edge keeps i+1 and j+1 in range; a matrix one row or one
        // column thick scores 0.
        for (int i = 0; i < height - 1; i++) {
            for (int j = 0; j < width - 1; j++) {
                byte value = array[i][j];
                if (value == array[i][j + 1] && value == array[i + 1][j] && value == array[i + 1][j + 1]) {
                    penalty++;
                }
            }
        }
        // Overlapping blocks count separately: a uniform 3x3 area holds four blocks, which gives
        // 12.
        return penalty * 3;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four light modules on either side
    static int c(ByteMatrix byteMatrix) {
        int adjustment = 0;
        byte[][] array = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (col + 6 < width) {
                    if (array[row][col] == 1 && array[row][col + 1] == 0 && array[row][col + 2] == 1 && array[row][col + 3] == 1 && array[row][col + 4] == 1 && array[row][col + 5] == 0 && array[row][col + 6] == 1) {
                        // Four light modules are needed on at least one side; each bounds test
                        // comes before the reads it guards, so short-circuiting avoids indexing
                        // out of range. A match with light modules on both sides still adds 40
                        // only once.
                        if ((col + 10 < width && array[row][col + 7] == 0 && array[row][col + 8] == 0 && array[row][col + 9] == 0 && array[row][col + 10] == 0) || (col - 4 >= 0 && array[row][col - 1] == 0 && array[row][col - 2] == 0 && array[row][col - 3] == 0 && array[row][col - 4] == 0)) {
                            adjustment += 40;
                        }
                    }
                }
                // Checked independently of the horizontal test, so one module can start both a row
                // match and a column match.
                if (row + 6 < height) {
                    if (array[row][col] == 1 && array[row + 1][col] == 0 && array[row + 2][col] == 1 && array[row + 3][col] == 1 && array[row + 4][col] == 1 && array[row + 5][col] == 0 && array[row + 6][col] == 1) {
                        if ((row + 10 < height && array[row + 7][col] == 0 && array[row + 8][col] == 0 && array[row + 9][col] == 0 && array[row + 10][col] == 0) || (row - 4 >= 0 && array[row - 1][col] == 0 && array[row - 2][col] == 0 && array[row - 3][col] == 0 && array[row - 4][col] == 0)) {
                            adjustment += 40;
                        }
                    }
                }
            }
        }
        return adjustment;
    }

    // Penalty for the share of dark modules deviating from half
    static int d(ByteMatrix byteMatrix) {
        int blackCount = 0;
        byte[][] array = byteMatrix.getArray();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        for (int row = 0; row < height; row++) {
            byte[] arrayRow = array[row];
            for (int col = 0; col < width; col++) {
                if (arrayRow[col] == 1) {
                    blackCount++;
                }
            }
        }
        // Each full 5% that the dark share departs from 50% adds 10, with the fraction dropped:
        // 150 dark of 441 is about 34%, a deviation of about 0.16, times 20 is about 3.2, cast to
        // 3, so the penalty is 30. An empty matrix gives 0/0 = NaN, which casts to 0.
        return ((int) (Math.abs(((double) blackCount) / ((double) (byteMatrix.getHeight() * byteMatrix.getWidth())) - 0.5d) * 20.0d)) * 10;
    }
}
