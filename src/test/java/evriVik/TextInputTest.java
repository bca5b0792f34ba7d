/*
 * Constructing TextInput is expected to ask three question dialogs in turn, and each getter must
 * return the answer given to its own prompt.
 */
package evriVik;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Test;

public class TextInputTest {

	@Test
	public void eachAnsweredDialogGivesItsGetterTheAnswer() {
		// Answers are used in queue order, one for each input dialog, so their order must follow
		// the prompts.
		DialogAnswerer answerer = new DialogAnswerer("patients.txt", "perms.txt", "combos.txt");
		TextInput input = new TextInput();
		String q = "File Input|" + JOptionPane.QUESTION_MESSAGE + "|";
		assertEquals(Arrays.asList(q + "Enter name of input (patient) file: ",
				q + "Enter name of output file for unique permutations (order maintained) : ",
				q + "Enter name of output file for sets of diseases (combinations) : "), answerer.stop());
		assertEquals("patients.txt", input.getInputFile());
		assertEquals("perms.txt", input.getPermutationFile());
		assertEquals("combos.txt", input.getCombinationFile());
	}
}
