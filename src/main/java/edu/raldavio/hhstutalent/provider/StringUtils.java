/*
 * Formats a double as text, rounded half-up to a fixed number of decimals.
 */
package edu.raldavio.hhstutalent.provider;

import java.math.BigDecimal;

/**
 * 数值转文字
 */
public class StringUtils {

    /**
     * 保留 scale 位小数（四舍五入），如 double2String(12.5, 0) 为 "13"
     */
    public static String double2String(double value, int scale) {
        // Going through String.valueOf keeps the decimal as printed, so 2.675 rounds to "2.68"
        // rather than "2.67".
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
