/*
 * Adds 25 ids to a PatientData and expects them kept in order, with toString joining them by
 * commas, breaking the line after every twelfth id and adding no comma after the last.
 */
package evriVik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatientDataTest {

	@Test
	public void keepsEveryIdAndBreaksTheLineAfterEveryTwelfth() {
		PatientData pd = new PatientData();
		assertEquals("no patients", pd.toString());
		StringBuffer expected = new StringBuffer();
		for (int i = 1; i <= 25; i++) {
			pd.addPatient("p" + i);
			expected.append("p").append(i).append(i == 25 ? "" : ",").append(i % 12 == 0 ? "\n" : "");
		}
		assertEquals(25, pd.getNumPatients());
		for (int i = 0; i < 25; i++) {
			assertEquals("p" + (i + 1), pd.getPatients()[i]);
		}
		assertEquals(expected.toString(), pd.toString());
	}
}
