package evriVik;

import javax.swing.JOptionPane;

/**
 * Shows dialogs asking for the input and the two output file names when it is constructed. A
 * cancelled dialog leaves its file name null.
 */
public class TextInput {

	// Class to get the file names from dialogs.

	private String inputFile;
	private String permFile;
	private String comboFile;

	private String[] msgs = new String[3] ;

	private static String PATIENT_FILE_MSG = "Enter name of input (patient) file: ";
	private static String PERM_FILE_MSG    = "Enter name of output file for unique permutations (order maintained) : ";
	private static String COMBO_FILE_MSG   = "Enter name of output file for sets of diseases (combinations) : ";

	public TextInput(){
		inputFile  = JOptionPane.showInputDialog(null, PATIENT_FILE_MSG  ,"File Input",JOptionPane.QUESTION_MESSAGE);
		permFile   = JOptionPane.showInputDialog(null, PERM_FILE_MSG     ,"File Input",JOptionPane.QUESTION_MESSAGE);
		comboFile  = JOptionPane.showInputDialog(null, COMBO_FILE_MSG    ,"File Input",JOptionPane.QUESTION_MESSAGE);
	}

	public String getInputFile(){
		return inputFile;
	}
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
