/*
 * Runs two command-line programs: com.valvalio.privm.Test in this JVM with standard output
 * captured, and LoadPriv as a child java process on the same class path, reading its merged
 * output.
 */
package com.valvalio.privm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ProgramsTest extends PrivTestSupport {

	@Test
	public void testProgramPrintsTheLoadedKeysAndTheMenus() throws Exception {
		seedStaff("LN084001");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			com.valvalio.privm.Test.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString("UTF-8").split("\n");
		// indexOf gives -1 when the marker is absent; a mark above 0 also ensures there is a line
		// before it.
		int mark = java.util.Arrays.asList(lines).indexOf("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXxx");
		assertTrue(mark > 0);
		for (String line : new String[] { lines[mark - 1], lines[mark + 1] }) {
			// Each line is a Set's toString, "[a, b]", so the brackets are cut off and the rest is
			// split on ", ".
			assertEquals(set("M2", "M3", "M5", "M6"), set(line.substring(1, line.length() - 1).split(", ")));
		}
	}

	@Test
	public void loadPrivFillsSuperusrAndTimesEachPass() throws Exception {
		jedis.del("SUPERUSR");
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "java", "-Dfile.encoding=UTF-8", "-Dsun.stdout.encoding=UTF-8", "-cp",
				System.getProperty("java.class.path"), "com.valvalio.privm.LoadPriv").redirectErrorStream(true).start();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// Reads until the first timing line or the end of output; a null line means the
			// process ended without printing one.
			while (null != (line = reader.readLine()) && !line.matches("耗时:\\d+毫秒")) {
			}
			assertTrue(null != line);
		} finally {
			// The process is killed here rather than awaited.
			process.destroyForcibly();
		}
		assertEquals(200001L, jedis.hlen("SUPERUSR"));
		assertTrue(jedis.hexists("SUPERUSR", "80199999"));
		assertTrue(jedis.hexists("SUPERUSR", "90000000"));
	}
}
