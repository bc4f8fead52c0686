/*
 * Checks that unnamed.Test.main prints "false" then "111", by capturing System.out into a UTF-8
 * buffer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestTest {

    @Test
    public void mainReadsTheLenientJsonAndPrintsFalseThen111() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            unnamed.Test.main(new String[0]);
        } finally {
            // Restores the real stream even if main throws, so later tests still print normally.
            System.setOut(out);
        }
        // CRLF is turned into LF, so the check passes on either line separator.
        assertEquals("false\n111\n", printed.toString("UTF-8").replace("\r\n", "\n"));
    }
}
