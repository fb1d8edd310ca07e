/*
 * Checks that each hex-valued int field in the app's R.java source has the same value in the
 * compiled R class. The source is scanned in one pass, and each field is looked up by reflection
 * in the nested class whose header came most recently before it.
 */
package edu.raldavio.hhstutalent;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt's R keeps every value that the app's own R.java gives. */
public class ResourceIdsTest {

    @Test
    public void everyValueOfRJavaIsKept() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get("src/main/java/edu/raldavio/hhstutalent/R.java")), StandardCharsets.UTF_8);
        // Group 1 matches a nested class header and groups 2 and 3 match an int field with a hex
        // literal. Decimal ints and int[] arrays such as styleable do not match, so they are never
        // counted.
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)\\s*=\\s*0x([0-9a-fA-F]+)").matcher(src);
        // Holds the most recent class header, so this relies on R.java listing each field after
        // its own nested class.
        String type = null;
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
                continue;
            }
            // Parsing through Long accepts any eight-digit hex, and the cast keeps the low 32
            // bits, so a value with the high bit set becomes the same negative int the Java
            // literal has.
            int expected = (int) Long.parseLong(m.group(3), 16);
            // Reads the static field of the nested class R$type, so getInt takes null for the
            // instance.
            int actual = Class.forName("edu.raldavio.hhstutalent.R$" + type).getField(m.group(2)).getInt(null);
            if (actual != expected) {
                wrong.add(type + "." + m.group(2));
            }
            checked++;
        }
        // Pins how many fields the scan should find, so a regex that silently matches fewer lines
        // fails here.
        assertEquals(1514, checked);
        // Comparing the list's text lets a failure print the names of every mismatched field.
        assertEquals("[]", wrong.toString());
        assertEquals(0x7f0900ad, R.id.add_course_time_tv_lesson_index);
    }
}
