/*
 * One static formatter that scales a byte count down in steps of 1024.
 */
package com.talrolor.free.vpn;

import java.util.Locale;

/** Byte counts for display. */
public class Utils {
    /** A byte count as {value, unit}, for example 1536 gives {"1.50", "KB"}. */
    public static String[] byteWithUnit(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Scaling stops at TB, so 2 PB reads as 2048.00 TB; counts under 1024, negatives included,
        // print as whole bytes with unit B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{unit == 0 ? String.valueOf(bytes) : String.format(Locale.ENGLISH, "%.2f", value), units[unit]};
    }
}
