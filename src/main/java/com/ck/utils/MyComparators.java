/*
 * Orders values as Strings by String.compareTo, treating null as "#", which sorts before digits
 * and letters; a non-String value throws ClassCastException.
 */
package com.ck.utils;

import java.util.Comparator;

public class MyComparators implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        if (rhs == null) {
            rhs = "#";
        }
        if (lhs == null) {
            lhs = "#";
        }
        String o2 = (String) rhs;
        String o1 = (String) lhs;
        return o1.compareTo(o2);
    }

}
