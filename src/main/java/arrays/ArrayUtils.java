package arrays;

import java.util.Arrays;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Copies bytes [fromIndex, toIndex) of the array. */
    public static byte[] copyRange(byte[] array, int fromIndex, int toIndex) {
        // A toIndex past the end pads with zeros; a fromIndex above toIndex throws.
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }
}
