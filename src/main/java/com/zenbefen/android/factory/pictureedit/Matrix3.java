/*
 * Holds a 3x3 matrix in row-major order and inverts it as adjugate divided by determinant. Values
 * are copied in and out, so the caller's array is never shared.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * 3x3 矩阵（按 android.graphics.Matrix.getValues 的行优先顺序），用于求逆
 */
public class Matrix3 {

    private float[] data;

    public Matrix3(float[] values) {
        this.data = values.clone();
    }

    public float[] getValues() {
        return data.clone();
    }

    /**
     * 逆矩阵；不可逆时返回单位矩阵
     */
    public Matrix3 inverseMatrix() {
        float a = data[0], b = data[1], c = data[2];
        float d = data[3], e = data[4], f = data[5];
        float g = data[6], h = data[7], i = data[8];
        // Cofactor expansion along the first row. Example: diag(2, 4, 1) gives det 8 and the
        // inverse diag(0.5, 0.25, 1).
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        if (det == 0) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        float inv = 1 / det;
        return new Matrix3(new float[]{
                (e * i - f * h) * inv, (c * h - b * i) * inv, (b * f - c * e) * inv,
                (f * g - d * i) * inv, (a * i - c * g) * inv, (c * d - a * f) * inv,
                (d * h - e * g) * inv, (b * g - a * h) * inv, (a * e - b * d) * inv});
    }
}
