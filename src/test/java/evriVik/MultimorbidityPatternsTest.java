/*
 * Writes a temporary patient file, runs the analysis once with a DialogAnswerer closing every
 * dialog, and keeps the recorded dialog strings in static fields that all the tests share. The
 * tests check that dialog sequence, then read the output files whose names dialogs 4 and 6 report,
 * so they rely on the @BeforeClass run having finished first. A separate test calls Insert
 * directly at capacity.
 */
package evriVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultimorbidityPatternsTest {

	private static String INFO = "Multimorbidity Analysis|" + JOptionPane.INFORMATION_MESSAGE + "|";
	private static String input;
	private static List<String> shown;

	/** Runs the analysis once, as main does, on six patients, a lone diagnosis and eleven more. */
	@BeforeClass
	public static void analyse() throws Exception {
		// Each line is a patient id, then diagnoses with the time gap between neighbours; p1 has
		// gaps 3 and 4, total 7, and p3 has 5 and 1, total 6. Seven lines plus eleven from the
		// loop give the 18 records the second dialog reports.
		StringBuffer lines = new StringBuffer("p1,Hypertension,3,Diabetes,4,Asthma\n")
				.append("p2,Diabetes,2,Hypertension\n")
				.append("p3,Hypertension,5,Diabetes,1,Asthma\n")
				.append("p5,Hypertension,3,Diabetes\n")
				.append("p6,Hypertension,7,Diabetes\n")
				.append("p7,Depression,2\n")
				.append("p8,Depression\n");
		// Patient qi has gap i, so the eleven gaps sum to 66 with mean 6, and the squared
		// deviations sum to 110, giving sqrt(110 / 10) = 3.3166.
		for (int i = 1; i <= 11; i++) {
			lines.append("q").append(i).append(",Asthma,").append(i).append(",Diabetes\n");
		}
		// A fresh temporary directory gives each run its own path, which is why the dialog checks
		// build their text from input.
		File file = new File(Files.createTempDirectory("patients").toFile(), "patients.txt");
		Files.write(file.toPath(), lines.toString().getBytes());
		input = file.getPath();

		// No answers are queued, because the run is expected to show only information dialogs,
		// each closed with OK.
		DialogAnswerer answerer = new DialogAnswerer();
		new MultimorbidityPatterns(input).writeCounts();
		shown = answerer.stop();
	}

	/** The two file names that the dialog at index i names, as they stand in the working directory. */
	private static String[] filesOf(int i) {
		// parts[0] holds the heading; each file name follows a newline and four spaces.
		String[] parts = shown.get(i).split("\n    ");
		return new String[] {parts[1], parts[2]};
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(name).toPath()));
	}

	@Test
	public void dialogsReportCountsAndFiles() {
		assertEquals(8, shown.size());
		assertEquals(INFO + "*** Reading from file " + input + ".", shown.get(0));
		assertEquals(INFO + "*** File " + input + " read: 18 patient records processed.", shown.get(1));
		assertEquals(INFO + "*** Found 5 permutations.", shown.get(2));
		assertEquals(INFO + "*** Found 4 combinations.", shown.get(3));
		assertTrue(shown.get(4).startsWith(INFO + "*** Writing 5 permutations to files:"));
		// The name is expected to carry a date and a six-digit time stamp, and the checks that
		// follow require all four files to share it.
		assertTrue(filesOf(4)[0].matches("mmperms\\d{4}-\\d\\d-\\d\\dT\\d{6}\\.txt"));
		assertEquals(filesOf(4)[0].replace("mmperms", "mmpermsDetails"), filesOf(4)[1]);
		assertEquals(INFO + "*** Completed writing permutations", shown.get(5));
		assertTrue(shown.get(6).startsWith(INFO + "*** Writing 4 combinations to files:"));
		assertEquals(filesOf(4)[0].replace("mmperms", "mmcombs"), filesOf(6)[0]);
		assertEquals(filesOf(4)[0].replace("mmperms", "mmcombsDetails"), filesOf(6)[1]);
		assertEquals(INFO + "*** Completed writing combinations", shown.get(7));
	}

	@Test
	public void permutationsAreOrderedWithPerPairTimesAndPatients() throws Exception {
		// Names are expected to be cut to ten characters. Depression has a total of 0 even though
		// p7 records a gap of 2, since no diagnosis follows it. Hypertensi>>Diabetes takes p5's 3
		// and p6's 7: mean 5, sample SD sqrt(8 / 1) = 2.8284.
		String summary = "Depression: 2, 0, 0.0, 0.0\n"
				+ "Asthma>>Diabetes: 11, 66, 6.0, 3.3166\n"
				+ "Hypertensi>>Diabetes: 2, 10, 5.0, 2.8284\n"
				+ "Diabetes>>Hypertensi: 1, 2, 2.0, 0.0\n"
				+ "Hypertensi>>Diabetes>>Asthma: 2, 13, 6.5, 0.7071\n";
		assertEquals(summary, read(filesOf(4)[0]));
		String[] entries = summary.split("\n");
		// The detail lines for p1 and p3 give each pair separately: gaps 3 and 5 have mean 4, and
		// gaps 4 and 1 have mean 2.5. The patient list breaks after the tenth id.
		assertEquals(entries[0] + "\n   Patients:\n   p7,p8\n\n"
				+ entries[1] + "\n   For diagnoses Asthma >> Diabetes:  Mean time = 6.0  and Stndev = 3.3166\n"
				+ "   Patients:\n   q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,\n   q11\n\n"
				+ entries[2] + "\n   For diagnoses Hypertensi >> Diabetes:  Mean time = 5.0  and Stndev = 2.8284\n"
				+ "   Patients:\n   p5,p6\n\n"
				+ entries[3] + "\n   For diagnoses Diabetes >> Hypertensi:  Mean time = 2.0  and Stndev = 0.0\n"
				+ "   Patients:\n   p2\n\n"
				+ entries[4] + "\n   For diagnoses Hypertensi >> Diabetes:  Mean time = 4.0  and Stndev = 1.4142\n"
				+ "   For diagnoses Diabetes >> Asthma:  Mean time = 2.5  and Stndev = 2.1213\n"
				+ "   Patients:\n   p1,p3\n\n", read(filesOf(4)[1]));
	}

	@Test
	public void everyOrderingOfTheSameDiagnosesIsOneCombination() throws Exception {
		// p2's reversed order joins p5 and p6 here: gaps 2, 3 and 7 give total 12, mean 4 and SD
		// sqrt(14 / 2) = 2.6457.
		String summary = "Depression, 2, 0, 0.0, 0.0\n"
				+ "Asthma&Diabetes, 11, 66, 6.0, 3.3166\n"
				+ "Diabetes&Hypertensi, 3, 12, 4.0, 2.6457\n"
				+ "Asthma&Diabetes&Hypertensi, 2, 13, 6.5, 0.7071\n";
		assertEquals(summary, read(filesOf(6)[0]));
		String[] entries = summary.split("\n");
		assertEquals(entries[0] + "\n   p7,p8\n\n"
				+ entries[1] + "\n   q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,\n   q11\n\n"
				+ entries[2] + "\n   p2,p5,p6\n\n"
				+ entries[3] + "\n   p1,p3\n\n", read(filesOf(6)[1]));
	}

	/** At capacity a new key, whether it goes first or last, is reported and not counted. */
	@Test
	public void insertAtCapacityKeepsTheCount() {
		String[] com = new String[40000];
		for (int i = 0; i < 39999; i++) {
			com[i] = String.format("D%05d", i);
		}
		TimeData[] time = new TimeData[40000];
		PatientData[] pd = new PatientData[40000];
		TextOutput frameOut = new TextOutput();
		DialogAnswerer answerer = new DialogAnswerer();
		// "C" sorts before every "D" key and "E" after all of them, so the two calls test both
		// ends.
		int n = MultimorbidityPatterns.Insert(frameOut, 39999, com, time, pd, "C", 0, "x", new int[0], 0);
		n = MultimorbidityPatterns.Insert(frameOut, n, com, time, pd, "E", 0, "x", new int[0], 0);
		List<String> errors = answerer.stop();
		assertEquals(39999, n);
		// Index 1 is the second error dialog, the one for "E".
		assertEquals("Error/Warning Message|" + JOptionPane.ERROR_MESSAGE + "|*** Data structure capacity reached; permutation was: E", errors.get(1));
	}
}
