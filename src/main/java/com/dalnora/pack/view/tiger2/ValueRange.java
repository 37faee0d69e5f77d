package com.dalnora.pack.view.tiger2;

/**
 * Represents some array of values
 */
public class ValueRange {
    private int first;
    private int count;

    public ValueRange() {
        this(0, 0);
    }

    /**
     * Constructor
     *
     * @param first the first value
     * @param count the count of values
     */
    public ValueRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * The last value is inclusive, so first 2 and count 3 give 4. With count 0 it is first - 1,
     * and contains is then false for every value.
     */
    public int getLast() {
        return getFirst() + getCount() - 1;
    }

    public int getCount() {
        return count;
    }

    public int getFirst() {
        return first;
    }

    /**
     * Checks if the range contains the value
     *
     * @param value the value to check
     * @return true if value in range
     */
    public boolean contains(int value) {
        return value >= getFirst() && value <= getLast();
    }
}
