package evriVik;

import javax.swing.JOptionPane;

/**
 * Shows a dialog asking for the input file name when it is constructed. A cancelled dialog leaves
 * inputFile null.
 */
public class TextInput {

	// Class to get the input file name from a dialog.

	private String inputFile;
	private String permFile;
	private String comboFile;

	private String[] msgs = new String[3] ;

	private static String PATIENT_FILE_MSG = "Enter name of input (patient) file: ";
	private static String PERM_FILE_MSG    = "Enter name of output file for unique permutations (order maintained) : ";
	private static String COMBO_FILE_MSG   = "Enter name of output file for sets of diseases (combinations) : ";

	public TextInput(){
		inputFile  = JOptionPane.showInputDialog(null, PATIENT_FILE_MSG  ,"File Input",JOptionPane.QUESTION_MESSAGE);
	}

	public String getInputFile(){
		return inputFile;
	}
	/**
	 * permFile and comboFile are never assigned here, so both getters return null.
	 */
	public String getPermutationFile(){
		return permFile;
	}
	public String getCombinationFile(){
		return comboFile;
	}

	// testing
	public static void main(String[] arguments){
		TextInput fr = new TextInput();

		String inFile    =  fr.getInputFile();
		String pFile	 =  fr.getPermutationFile();
		String cFile	 =  fr.getCombinationFile();

		System.out.println(new StringBuffer("Input File is:").append(inFile).toString());
		System.out.println(new StringBuffer("Permutation File is:").append(pFile).toString());
		System.out.println(new StringBuffer("Combination File is:").append(cFile).toString());
	}

}
