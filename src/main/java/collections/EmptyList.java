/*
 * A list whose size is always zero.
 */
package collections;

import java.util.AbstractList;

/**
 * The shared empty read-only list.
 */
public final class EmptyList extends AbstractList {
    /**
     * The private constructor makes this the only instance.
     */
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }

    @Override
    public final Object get(int index) {
        // Every index is out of range, including 0.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public final int size() {
        return 0;
    }
}
