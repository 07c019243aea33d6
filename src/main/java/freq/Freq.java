/*
 * Counts how often each distinct combination of 0/1 values occurs across the files of one
 * directory, where each file holds one variable and row r of every file together forms one
 * instance. main reads the files in lockstep, either one text line per file or one byte per file
 * split into eight bit rows. Equal instances are merged in a TreeSet ordered by
 * Instance.compareTo, and the count of the one already stored is raised. It then prints a table
 * with one column per file plus a freq column, with rows sorted by decreasing count.
 */
package freq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Scanner;
import java.util.TreeSet;

public class Freq {

    public static void main(final String[] args) throws Exception {
        String[] new_args;
        // With no arguments, a fixed directory and text mode are used; otherwise exactly two
        // arguments are required and the second must be -bin or -txt.
        if (args == null || args.length == 0) {
            new_args = new String[]{"../Data/Trap/", "-txt"};
        } else {
            new_args = args;
        }
        if (new_args.length != 2 || (!new_args[1].equals("-bin") && !new_args[1].equals("-txt"))) {
            throw new Exception("usage: java -jar READ.jar '<dir-path>' <param>\n<param>: -bin or -txt");
        }
        final boolean mode_binary = new_args[1].equals("-bin");
        File dir = new File(new_args[0]);
        // Column order in both input and output follows this array, so the i-th value of each
        // Instance belongs to files[i].
        File[] files = dir.listFiles();
        final TreeSet<Instance> tree = new TreeSet<>();
        if (mode_binary) {
            final FileInputStream[] streams = openBin(files);
            // each byte read from every file holds 8 instances, one per bit
            for (int[] masks = masks(streams); masks != null; masks = masks(streams)) {
                // x[m] gathers bit m of the current byte of every file; e.g. bytes 0b101 and 0b001
                // give x[0]={1,1}, x[1]={0,0} and x[2]={1,0}.
                byte[][] x = new byte[8][masks.length];
                for (int m = 7; m >= 0; --m) {
                    for (int i = 0; i < masks.length; ++i) {
                        byte value = (byte) ((masks[i] >> m) % 2);
                        if (value != 0 && value != 1) {
                            throw new Exception("each file variable must contain only 0's or 1's splited by lines");
                        }
                        x[m][i] = value;
                    }
                }
                for (int m = 0; m < 8; ++m) {
                    Instance next = new Instance(x[m]);
                    // ceiling returns the smallest stored instance not below next, which equals
                    // next exactly when the same combination was seen before; its count can change
                    // in place because frequency takes no part in compareTo, so the set order
                    // stays valid.
                    Instance find = tree.ceiling(next);
                    if (find != null && find.equals(next)) {
                        find.increase();
                    } else {
                        tree.add(next);
                    }
                }

            }
            close(streams);
        } else {
            final Scanner[] sc = openTxt(files);
            // Rows are read only while every file still has a line, so the shortest file decides
            // how many rows are counted and extra lines in longer files are ignored.
            while (hasNextLineAll(sc)) {
                Instance next = new Instance(sc);
                Instance find = tree.ceiling(next);
                if (find != null && find.equals(next)) {
                    find.increase();
                } else {
                    tree.add(next);
                }
            }
            close(sc);
        }
        for (int i = 0; i < files.length; ++i) {
            int max_size = Math.max(4, files[i].getName().length());
            System.out.printf("%" + max_size + "s ", files[i].getName());
        }
        // The freq column width comes from the number of distinct instances, with a floor of 4;
        // e.g. 100 instances give log10 of 2, plus 1.5, truncated to 3, so 4 is used, and an empty
        // set gives negative infinity, which also ends at 4.
        final int freq_size = Math.max(4, (int) (Math.log10(tree.size()) + 1.50D));
        System.out.printf("%" + freq_size + "s ", "freq");
        System.out.println();
        for (Instance inst : sortByDecreasingFreq(tree)) {
            for (int i = 0; i < files.length; ++i) {
                int max_size = Math.max(4, files[i].getName().length());
                System.out.printf("%" + max_size + "d ", inst.value(i));
            }
            System.out.printf("%" + freq_size + "s ", inst.freq());
            System.out.println();
        }
    }

    /**
     * Orders a copy of the set by decreasing frequency and breaks ties with Instance.compareTo, so
     * rows with equal counts keep the lexicographic order they had in the tree.
     */
    private static Instance[] sortByDecreasingFreq(final TreeSet<Instance> tree) {
        final Instance[] insts = tree.toArray(new Instance[tree.size()]);
        Arrays.sort(
                insts,
                new Comparator<Instance>() {
                    @Override
                    public int compare(Instance o1, Instance o2) {
                        return o2.freq() > o1.freq()
                                ? 1
                                : o2.freq() < o1.freq()
                                ? -1
                                : o1.compareTo(o2)
                                ;
                    }
                });
        return insts;
    }

    /**
     * Reads one byte from each stream in file order, or returns null as soon as any stream is at
     * its end, which stops the binary loop; bytes already read from earlier streams in that call
     * are dropped.
     */
    private static int[] masks(final FileInputStream[] streams) throws Exception {
        int[] masks = new int[streams.length];
        for (int i = 0; i < streams.length; ++i) {
            int mask = streams[i].read();
            if (mask == -1) {
                return null;
            }
            if (mask > 255 || mask < 0) {
                throw new Exception("mask error = " + mask);
            }
            masks[i] = mask;
        }
        return masks;
    }

    private static FileInputStream[] openBin(File[] files) throws FileNotFoundException {
        FileInputStream[] streams = new FileInputStream[files.length];
        for (int i = 0; i < files.length; ++i) {
            streams[i] = new FileInputStream(files[i]);
        }

        return streams;
    }

    private static void close(final FileInputStream[] streams) throws IOException {
        for (int i = 0; i < streams.length; ++i) {
            streams[i].close();
        }
    }

    private static Scanner[] openTxt(File[] files) throws FileNotFoundException {
        Scanner[] sc = new Scanner[files.length];
        for (int i = 0; i < files.length; ++i) {
            sc[i] = new Scanner(files[i]);
        }
        return sc;
    }

    private static void close(Scanner[] sc) {
        for (int i = 0; i < sc.length; ++i) {
            sc[i].close();
        }
    }

    private static boolean hasNextLineAll(final Scanner[] sc) {
        for (int i = 0; i < sc.length; ++i) {
            if (!sc[i].hasNextLine()) {
                return false;
            }
        }
        return true;
    }

}
