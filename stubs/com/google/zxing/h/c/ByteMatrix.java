/*
 * Stand-in for the module matrix of the obfuscated zxing copy whose mask rules are in
 * src/main/java/com/google/zxing/h/c/e.java; it hands on to the served zxing core's
 * com.google.zxing.qrcode.encoder.ByteMatrix.
 */
package com.google.zxing.h.c;

final class ByteMatrix {
    private final com.google.zxing.qrcode.encoder.ByteMatrix matrix;

    ByteMatrix(int width, int height) {
        matrix = new com.google.zxing.qrcode.encoder.ByteMatrix(width, height);
    }

    int a() {
        return matrix.getHeight();
    }

    int b() {
        return matrix.getWidth();
    }

    byte[][] c() {
        return matrix.getArray();
    }
}
