/*
 * Tests a command-line program that counts how often each combination of 0/1 values occurs across
 * the files of a directory, reading one value per line with -txt or eight bits per byte with -bin.
 * Each test writes files into a temporary folder, runs Freq.main through table, and compares the
 * parsed rows in printed order, most frequent first. Error cases go through assertThrows, which
 * checks only the exception message.
 */
package freq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FreqTest {

    /**
     * Gives each test fresh folders that are removed after it runs.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void txtCountsJointValuesMostFrequentFirstUpToShortestFile() throws Exception {
        final File dir = temp.newFolder();
        // Six values against seven, so b's seventh value is dropped, leaving pairs 11, 11, 00, 10,
        // 00, 11: 11 three times, 00 twice and 10 once.
        write(dir, "a", "1\n1\n0\n1\n0\n1\n".getBytes());
        write(dir, "b", "1\n1\n0\n0\n0\n1\n1\n".getBytes());
        assertEquals(
                Arrays.asList("{a=1, b=1, freq=3}", "{a=0, b=0, freq=2}", "{a=1, b=0, freq=1}"),
                table(dir.getPath(), "-txt"));
    }

    @Test
    public void binCountsEightInstancesPerByte() throws Exception {
        final File dir = temp.newFolder();
        // The first bytes give four pairs of a 0 with a 1 and four pairs of a 1 with a 1, and the
        // second bytes give eight 0,0 pairs, sixteen instances in all.
        write(dir, "a", new byte[]{0x0F, 0x00});
        write(dir, "b", new byte[]{(byte) 0xFF, 0x00});
        assertEquals(
                Arrays.asList("{a=0, b=0, freq=8}", "{a=0, b=1, freq=4}", "{a=1, b=1, freq=4}"),
                table(dir.getPath(), "-bin"));
    }

    @Test
    public void noArgumentsReadsDefaultDataSet() throws Exception {
        // With no folder passed, main reads its own default data with columns x, y and z, whose
        // counts sum to eight.
        assertEquals(
                Arrays.asList("{freq=4, x=1, y=0, z=1}", "{freq=2, x=0, y=1, z=1}",
                        "{freq=1, x=0, y=0, z=0}", "{freq=1, x=1, y=1, z=0}"),
                table());
    }

    @Test
    public void rejectsBadArgumentsAndValues() throws Exception {
        final String usage = "usage: java -jar READ.jar '<dir-path>' <param>\n<param>: -bin or -txt";
        final File dir = temp.newFolder();
        write(dir, "a", "0\n2\n".getBytes());
        // A folder with no parameter and one with an unknown parameter both give the usage text;
        // only -txt reaches the value 2.
        assertThrows(usage, dir.getPath());
        assertThrows(usage, dir.getPath(), "-csv");
        assertThrows("each file variable must contain only 0's or 1's splited by lines", dir.getPath(), "-txt");
    }

    private static void write(final File dir, final String name, final byte[] data) throws Exception {
        Files.write(new File(dir, name).toPath(), data);
    }

    private static void assertThrows(final String message, final String... args) {
        try {
            table(args);
            // fail throws an AssertionError, which is not an Exception, so it escapes the catch
            // below and fails the test.
            fail("no exception for " + Arrays.toString(args));
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    // runs Freq.main and returns its rows, each cell keyed by its column's header
    private static List<String> table(final String... args) throws Exception {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Freq.main(args);
        } finally {
            // Restoring in finally keeps System.out pointing at the console even when main throws.
            System.setOut(out);
        }
        final String[] lines = buffer.toString().trim().split("\\R");
        final String[] header = lines[0].trim().split("\\s+");
        final List<String> rows = new ArrayList<>();
        for (int r = 1; r < lines.length; ++r) {
            final String[] cells = lines[r].trim().split("\\s+");
            // TreeMap sorts cells by header name, so expected strings list a before freq before x
            // whatever the printed column order.
            final TreeMap<String, String> row = new TreeMap<>();
            for (int i = 0; i < header.length; ++i) {
                row.put(header[i], cells[i]);
            }
            rows.add(row.toString());
        }
        return rows;
    }

}
