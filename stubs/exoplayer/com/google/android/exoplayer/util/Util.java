// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// array helpers.
package com.google.android.exoplayer.util;

public final class Util {

    private Util() {
    }

    /**
     * Index of the first element of the sorted array that is greater than the value (inclusive: or equal);
     * array.length when there is none (stayInBounds: the last index instead).
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (!inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, low) : low;
    }
}
