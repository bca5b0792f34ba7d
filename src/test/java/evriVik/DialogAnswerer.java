package evriVik;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the program's modal JOptionPane dialogs from the event thread. Each showing dialog is
 * recorded as "title|message type|message", an input dialog gets the next answer, and every
 * dialog is closed with OK.
 */
public class DialogAnswerer implements ActionListener {

	private List<String> shown = Collections.synchronizedList(new ArrayList<String>());
	private Iterator<String> answers;
	private Timer timer = new Timer(50, this);

	public DialogAnswerer(String... inputs) {
		answers = Arrays.asList(inputs).iterator();
		timer.start();
	}

	public void actionPerformed(ActionEvent e) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JDialog dialog = (JDialog) w;
				JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
				shown.add(new StringBuffer(dialog.getTitle()).append("|").append(pane.getMessageType()).append("|").append(pane.getMessage()).toString());
				if (pane.getWantsInput()) {
					pane.setInputValue(answers.next());
				}
				pane.setValue(JOptionPane.OK_OPTION);
			}
		}
	}

	/** Stops answering and returns what was shown, in order. */
	public List<String> stop() {
		timer.stop();
		return shown;
	}
}
