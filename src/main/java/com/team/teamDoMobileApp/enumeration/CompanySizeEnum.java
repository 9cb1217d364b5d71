/*
 * Company size bands, each with an int code from 1 to 5 read through getValue, plus getSize, which
 * turns a code into a headcount.
 */
package com.team.teamDoMobileApp.enumeration;

public enum CompanySizeEnum {

    ONLY_ME(1),
    EMPLOYEES_2_20(2),
    EMPLOYEES_21_100(3),
    EMPLOYEES_101_300(4),
    EMPLOYEES_300_PLUS(5);

    private final int value;

    CompanySizeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Uses only its argument, not this constant: 3 gives 21, 5 gives 300, and 1 or any unknown
     * code falls to the default 1.
     */
    public int getSize(int value) {
        int size;
        switch (value) {
            case 2:
                size = 2;
                break;
            case 3:
                size = 21;
                break;
            case 4:
                size = 101;
                break;
            case 5:
                size = 300;
                break;
            default:
                size = 1;
                break;
        }
        return size;
    }
}
