package com.landeto.app.utils;

import java.util.ArrayList;
import java.util.List;

public class ListSplitUtils {

    /**
     * Splits the list into groups of n in order; the last group holds the rest. Null for an empty
     * list.
     */
    public static <T> List<List<T>> fixedGrouping(List<T> source, int n) {
        // Returns null, not an empty list, for null or empty input. n must be positive.
        if (source == null || source.isEmpty()) {
            return null;
        }
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i += n) {
            // Each group is a copy, not a view of source. Seven items with n 3 give groups of 3, 3
            // and 1.
            result.add(new ArrayList<>(source.subList(i, Math.min(i + n, source.size()))));
        }
        return result;
    }
}
