/*
 * Orders parameter entries by key with String.compareTo for sortHttpParams, so sorting is
 * case-sensitive: "Z" comes before "a". A null key throws.
 */
package com.brasaren.utils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class EntryKeyComparator implements Comparator<Map.Entry<String, List<String>>> {
    EntryKeyComparator() {
        super();
    }

    @Override
    public final int compare(Map.Entry<String, List<String>> entry1, Map.Entry<String, List<String>> entry2) {
        return entry1.getKey().toString().compareTo(entry2.getKey());
    }
}
