/*
 * Checks that Main turns a tab-separated file of people's records into a JSON array of people,
 * each with dated movements. The happy path runs Main in-process. A bad record makes Main exit, so
 * that case runs Main in a separate JVM. The before and after hooks swap System.out and System.err
 * for in-memory buffers and then put the originals back. The dates helper lists each person's
 * movement dates in array order.
 */
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

	private final PrintStream originalOut = System.out;
	private final PrintStream originalErr = System.err;
	/**
	 * JUnit 4 builds a new test instance per test, so both buffers start empty each time.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void capture() {
		// Autoflush pushes each println into the buffer before the test reads it.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restore() {
		System.setOut(originalOut);
		System.setErr(originalErr);
	}

	@Test
	public void convertsTheExampleIntoPeopleWithMovementsInDateOrder() {
		Main.main(new String[] {"example.tsv"});

		// Any text on standard error means some record failed.
		assertEquals("", err.toString());
		Map<String, JsonObject> people = new HashMap<String, JsonObject>();
		// The whole output must parse as one JSON array; people are keyed by name, so a name
		// printed twice would count once.
		for (JsonElement person : JsonParser.parseString(out.toString()).getAsJsonArray()) {
			people.put(person.getAsJsonObject().get("name").getAsString(), person.getAsJsonObject());
		}
		assertEquals(2, people.size());

		// the last row of Ada Ferrin says "sculptor": the first row's attributes are kept
		JsonObject ada = people.get("Ada Ferrin");
		assertEquals("painter", ada.get("work").getAsString());
		// two movements on the same date are both kept
		assertEquals(List.of(18120304, 18400000, 18400000, 18711231), dates(ada));
		JsonObject death = ada.getAsJsonArray("movements").get(3).getAsJsonObject();
		assertEquals("Rome", death.get("place").getAsString());
		// A delta of 0 demands the exact parsed double.
		assertEquals(43.722, death.get("latitude").getAsDouble(), 0);
		assertEquals(10.401719, death.get("longitude").getAsDouble(), 0);

		// a death dated to the month goes to its end, after the other event of that month
		JsonObject tomas = people.get("Tomas Velde");
		assertEquals(List.of(17690914, 18590500, 18590531), dates(tomas));
		assertEquals("died_in", tomas.getAsJsonArray("movements").get(2).getAsJsonObject().get("predicate").getAsString());
	}

	@Test
	public void aBadRecordGivesItsNumberItsCauseNoJsonAndAFailingExit() throws Exception {
		File input = File.createTempFile("bad", ".tsv");
		input.deleteOnExit();
		List<String> lines = Files.readAllLines(new File("example.tsv").toPath(), StandardCharsets.UTF_8);
		Files.write(input.toPath(), List.of(lines.get(0), lines.get(1).replace("1840/1841", "around 1840")), StandardCharsets.UTF_8);

		// Main ends with System.exit, so it runs in a JVM of its own
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "Main", input.getPath()).start();

		// Exit status 1 and an empty standard output show that no partial JSON is written before
		// failing.
		assertEquals(1, run.waitFor());
		assertEquals("", new String(run.getInputStream().readAllBytes()));
		assertEquals("Error at line: 2: java.lang.NumberFormatException: For input string: \"around01840\"", new String(run.getErrorStream().readAllBytes()).trim());
	}

	/**
	 * Reads each movement's "date" as an int, keeping array order so tests can check sorting.
	 */
	private static List<Integer> dates(JsonObject person) {
		List<Integer> dates = new ArrayList<Integer>();
		for (JsonElement movement : person.getAsJsonArray("movements")) {
			dates.add(movement.getAsJsonObject().get("date").getAsInt());
		}
		return dates;
	}
}
