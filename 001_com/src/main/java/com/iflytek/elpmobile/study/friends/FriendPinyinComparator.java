/*
 * Sorts Friend objects by their stored pinyin with case-sensitive String.compareTo, so "Tom" sorts
 * before "an".
 */
package com.iflytek.elpmobile.study.friends;

import java.util.Comparator;

public class FriendPinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPinyin((Friend) o1, (Friend) o2);
    }

    public int compareByPinyin(Friend f1, Friend f2) {
        return f1.getmNamePinyin().compareTo(f2.getmNamePinyin());
    }

}
