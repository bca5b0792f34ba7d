/*
 * Shows modal Swing message dialogs, where the first argument is the title and the second is the
 * body text.
 */
package evriVik;

import javax.swing.JOptionPane;

public class TextOutput {
    private static String INFO_TITLE = "Multimorbidity Analysis";
    private static String ERROR_TITLE = "Error/Warning Message";

	// Class to show information and error messages in dialogs.

	String inputFile;
	String permFile;
	String comboFile;

	String[] msgs = new String[3] ;

	public TextOutput(){
	}

	/**
	 * Blocks until the user closes the dialog; the msg parameter becomes the window title, not the
	 * body.
	 */
	public void displayMessage(String msg, Object obj){
		JOptionPane.showMessageDialog(null,obj,
				msg,JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Works like displayMessage but shows the error icon.
	 */
	public void displayError(String msg,Object obj){
		JOptionPane.showMessageDialog(null,obj,
				msg,JOptionPane.ERROR_MESSAGE);
	}

	public static void main(String[] arguments){
		// testing
		TextOutput fr = new TextOutput()  ;
		fr.displayMessage(INFO_TITLE,"Got the files");
		fr.displayError(ERROR_TITLE,"Invalid Data");
	}


}
