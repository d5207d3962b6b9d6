/*
 * Lists the six list orders: name, size and date, each ascending and descending.
 */
package com.lannera.generalfiles.filelist;

public enum SortOrder {
    Name, Size, Date, NameDesc, SizeDesc, DateDesc;

    /**
     * Maps an exact, case-sensitive name to its position, which equals its ordinal, and any other
     * name to -1. A null argument throws NullPointerException from order.equals.
     */
    public static int indexOf(String order) {

        if (order.equals("Name")) {
            return 0;
        } else if (order.equals("Size")) {
            return 1;
        } else if (order.equals("Date")) {
            return 2;
        } else if (order.equals("NameDesc")) {
            return 3;
        } else if (order.equals("SizeDesc")) {
            return 4;
        } else if (order.equals("DateDesc")) {
            return 5;
        } else {
            return -1;
        }

    }
}
