/*
 * Stateless shared comparator that orders Integer values by int value, smaller first: compare(5,
 * 3) returns 1 and compare(3, 3) returns 0.
 */
package com.velbeno.gifshow.activity.record;

import java.util.Comparator;

final class DescendingIntegerComparator implements Comparator {
    static final Comparator instance = new DescendingIntegerComparator();

    private DescendingIntegerComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Integer num = (Integer) o1;
        Integer num2 = (Integer) o2;
        return num2.intValue() < num.intValue() ? 1 : num2.intValue() > num.intValue() ? -1 : 0;
    }
}
