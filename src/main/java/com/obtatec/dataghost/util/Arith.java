/*
 * Does decimal arithmetic by turning each double into BigDecimal through its shortest string form.
 * Because of that, add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package com.obtatec.dataghost.util;

import java.math.BigDecimal;

/**
 * 精确的十进制运算（BigDecimal），除法默认保留 10 位小数，四舍五入。
 */
public class Arith {
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor makes BigDecimal throw ArithmeticException. Example: div(1, 3) gives
        // 0.3333333333.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        // Example: round(2.345, 2) gives 2.35, because the string form keeps exactly 2.345 before
        // rounding half up.
        return div(v, 1, scale);
    }
}
