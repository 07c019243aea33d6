/*
 * Holds one row of 0/1 values, one per input file, together with how many times that row has been
 * seen, starting at 1. Rows compare lexicographically by value, which the TreeSet lookups in Freq
 * rely on.
 */
package freq;

import java.util.Scanner;

public class Instance
        implements Comparable<Instance> {

    private final byte[] x;
    private int frequency;

    /**
     * Consumes exactly one line from every scanner; a line that is not an integer makes
     * Byte.parseByte throw, and any value other than 0 or 1 is rejected.
     */
    public Instance(final Scanner[] sc) throws Exception {
        this.frequency = 1;
        this.x = new byte[sc.length];
        for (int i = 0; i < sc.length; ++i) {
            byte value = Byte.parseByte(sc[i].nextLine());
            if (value != 0 && value != 1) {
                throw new Exception("each file variable must contain only 0's or 1's splited by lines");
            }
            this.x[i] = value;
        }
    }

    /**
     * Every value is checked before anything is stored, and the array is copied, so the caller may
     * reuse its own array.
     */
    public Instance(final byte[] values) throws Exception {
        for (int i = 0; i < values.length; ++i) {
            if (values[i] < 0 || values[i] > 1) {
                throw new Exception("each file variable must contain only 0's or 1's splited by lines");
            }
        }
        this.frequency = 1;
        this.x = new byte[values.length];
        System.arraycopy(values, 0, this.x, 0, values.length);
    }

    @Override
    public boolean equals(Object obj) {
        final Instance o = (Instance) obj;
        // Only this instance's length is walked, so both instances must hold the same number of
        // values, as all rows built from one set of files do.
        for (int i = 0; i < this.x.length; ++i) {
            if (this.x[i] != o.x[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(final Instance o) {
        for (int i = 0; i < this.x.length; ++i) {
            if (this.x[i] < o.x[i]) {
                return -1;
            }
            if (this.x[i] > o.x[i]) {
                return 1;
            }
        }
        return 0;
    }

    public void increase() {
        ++this.frequency;
    }

    public byte value(int i) {
        return this.x[i];
    }

    public int freq() {
        return this.frequency;
    }

}
