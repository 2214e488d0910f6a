/*
 * Pads an int to two digits with a leading zero, so 7 gives "07" and 12 stays "12".
 */
package com.selviro.yzout.utils;

public class SmallTool {

    public static String get2Number(int number) {
        String twoDigits;
        if ((number / 10) == 0) {
            twoDigits = "0" + String.valueOf(number);
        } else {
            twoDigits = String.valueOf(number);
        }

        return twoDigits;
    }

}
