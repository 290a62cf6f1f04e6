/*
 * Captures System.out in a buffer around each test and checks the lines ClassUtil prints about a
 * sample object's class: its methods, fields and constructors. The expected signatures list each
 * parameter type followed by a comma, as in greet(java.lang.String,int,).
 */
package com.belvinia.game.beltevik;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class ClassUtilTest {

    /**
     * Has two fields and two constructors of differing access, so the printed lists can be counted
     * exactly.
     */
    public static class Sample {
        private int count;
        protected String name;

        public Sample() {
        }

        Sample(int count, String name) {
            this.count = count;
            this.name = name;
        }

        public String greet(String who, int times) {
            return name + who + times + count;
        }
    }

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void capture() throws Exception {
        original = System.out;
        // Encoding in UTF-8 matches how lines() decodes, so the non-ASCII label survives;
        // autoflush writes each println at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void restore() {
        System.setOut(original);
    }

    private List<String> lines() {
        // Splits on any line break; String.split drops trailing empty strings, so the size counts
        // only printed lines.
        return Arrays.asList(new String(out.toByteArray(), StandardCharsets.UTF_8).split("\\R"));
    }

    private void assertLine(String line) {
        assertTrue(line + " in " + lines(), lines().contains(line));
    }

    @Test
    public void printsClassMethodsFieldsAndConstructors() {
        Sample sample = new Sample(2, "x");
        String name = Sample.class.getName();

        ClassUtil.printClassMethodMessage(sample);
        assertLine("类的名称是：" + name);
        assertLine("java.lang.String greet(java.lang.String,int,)");
        assertLine("int hashCode()");
        assertLine("boolean equals(java.lang.Object,)");
        assertLine("int count");
        // The fields come from the sample's class, not from Class itself.
        assertTrue(lines().toString(), !lines().contains("int classRedefinedCount"));

        out.reset();
        ClassUtil.printFieldMessage(sample);
        assertLine("int count");
        assertLine("java.lang.String name");
        // Both declared fields are listed, the private one and the protected one, and nothing
        // else.
        assertTrue(lines().toString(), lines().size() == 2);

        out.reset();
        ClassUtil.printConMessage(sample);
        assertLine(name + "()");
        // The package-private constructor is listed too.
        assertLine(name + "(int,java.lang.String,)");
        assertTrue(lines().toString(), lines().size() == 2);
    }
}
