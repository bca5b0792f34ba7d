package evriVik;

import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Reads one patient per line and counts each ordered sequence of diagnoses (permutation) and each
 * unordered set of them (combination), with the time gaps and patient ids for each.
 */
public class MultimorbidityPatterns {

	private static int MAX_COMBO                = 40000;
	private static int MAX_DISEASES             =    30;
	private static char PERIOD                  =   '.';
	private static int MAX_DISEASE_NAME_LENGTH  =    10;

	private static String COMBO_PREFIX  = "mmcombs";
	private static String PERMS_PREFIX  = "mmperms";
	private static String DETAILS_PREFIX= "Details";
	private static String EXTENSION     = ".txt";
	private static String DEFAULT_FILE_NAME     = "input.txt" ;

	//   *************  ARRAYS  **************************
	private String[]      perms         = new String[MAX_COMBO];
	private TimeData[]    permsTime     = new TimeData[MAX_COMBO];
	private PatientData[] permsPatients = new PatientData[MAX_COMBO];

	private String[]      combos        = new String[MAX_COMBO];
	private TimeData[]    combosTime    = new TimeData[MAX_COMBO];
	private PatientData[] combosPatients= new PatientData[MAX_COMBO];

	private int nPatients   = 0 ;
	private int nPerms      = 0 ;
	private int nCombos     = 0 ;

	private String fileIn      ;
	private String filePerms   ;
	private String fileCombos  ;

	private String filePermsD  ;
	private String fileCombosD ;

	private char comma         = ',';
	private String separator   = "+";
	private static int MAX_IDS_PER_LINE = 10;
	private static String SPACER        = "   "; //acts as an indentation in details file when listing patients

	private TextInput inFrame      ;
	private TextOutput outFrame    ;

	private static String INFO_TITLE = "Multimorbidity Analysis";
	private static String ERROR_TITLE = "Error/Warning Message";

	public MultimorbidityPatterns(String fileChosen) {

		try{
			outFrame = new TextOutput();
			fileIn = fileChosen;
			// The stamp has one-second resolution. Two runs started in the same second get the
			// same output names, and FileWriter then overwrites the earlier files.
			DateFormat         dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HHmmss");
			Date               rundate    = new Date();
			String             stag       = dateFormat.format(rundate);  //time stamp on unique output txt files
			fileCombos  = new StringBuffer(COMBO_PREFIX).append(stag).append(EXTENSION).toString();
			filePerms   = new StringBuffer(PERMS_PREFIX).append(stag).append(EXTENSION).toString();
			fileCombosD = new StringBuffer(COMBO_PREFIX).append(DETAILS_PREFIX).append(stag).append(EXTENSION).toString();
			filePermsD  = new StringBuffer(PERMS_PREFIX).append(DETAILS_PREFIX).append(stag).append(EXTENSION).toString();

		}catch (Exception ioe){
			outFrame.displayError(ERROR_TITLE,"IO error trying to read file names.");
			System.exit(1);
		}
		try{
			nPatients = 0;
			read_combos(fileIn);
		}catch (Exception e){
			outFrame.displayError(ERROR_TITLE, new StringBuffer("Processing failed on input during reading of patients file ").append(fileIn).toString());
			System.exit(1);
		}
	}
	private static void log(TextOutput frameOut, String aMessage, boolean info){
		if(info){
			frameOut.displayMessage(INFO_TITLE,aMessage);
		}else{
			frameOut.displayError(ERROR_TITLE,aMessage);
		}
	} 

	public TextOutput getOutputFrame(){
		return outFrame;
	}

	public TextInput getInputFrame(){
		return inFrame;
	}

	/**
	 * Expected line format: pid,diag1,time1,diag2,time2,diag3,... Each time is read as the gap
	 * that comes before the next diagnosis. A line with no diagnosis after the pid ends the
	 * program.
	 */
	public void read_combos(String fileName) throws IOException{
		log(outFrame,new StringBuffer("*** Reading from file ").append(fileName).append(".").toString(), true);
		String line = "";

		try{
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			line = br.readLine();

			String[] disSet = new String[MAX_DISEASES];
			int nDisSet = 0;
			int[] timeSet = new int[MAX_DISEASES];
			int nTs = 0;
			nPerms = 0 ;
			nCombos = 0 ;

			while(line != null){
				nDisSet = 0;
				nTs     = 0;
				// With no comma on the line, indexOf gives -1, substring throws, and the catch
				// below reports a bad format.
				int pos = line.indexOf(comma);  //first position of triple

				nPatients +=1;   // update number of patients
				// get the Patient id (char string), increment the line to process the rest.
				String pid = line.substring(0,pos);
				line = line.substring(pos + 1);

				// get the first diagnosis
				String a = "", b = "";  
				int cTime = 0;
				// A single diagnosis may end the line with no comma after it.
				if (line.length() > 0 && line.indexOf(comma) < 0) { line = new StringBuffer(line).append(comma).toString(); }
				pos = line.indexOf(comma);
				// pos is 0 when the first diagnosis is empty, so an empty first field is treated
				// the same as a missing one.
				if (pos > 0) {
					a = line.substring(0,pos);
					line = line.substring(pos+1);
					String s = a.substring(0,Math.min(a.length(), MAX_DISEASE_NAME_LENGTH));
					nDisSet = 1;    //needed for combinations
					disSet[0] = s;  //needed for combinations
					// get rest of diagnoses for the patient
					pos = line.indexOf(comma);
					while ( pos >= 0) {
						// A non-numeric time throws NumberFormatException and ends the run through
						// the catch below.
						int t = Integer.parseInt(line.substring(0,pos));
						timeSet[nTs] = t;
						nTs++;
						line = line.substring(pos+1);

						pos = line.indexOf(comma);
						if (pos >= 0) {
							b = line.substring(0, pos);
							b = b.substring(0,Math.min(b.length(), MAX_DISEASE_NAME_LENGTH));
							line = line.substring(pos+1);
						}
						else {
							b = line.substring(0); 
							b = b.substring(0,Math.min(b.length(), MAX_DISEASE_NAME_LENGTH));
						}
						s = new StringBuffer(s).append(separator).append(b).toString(); 
						// cTime is the sum of all gaps. For example, "p1,A,3,B,4,C" gives s =
						// "A+B+C", cTime = 7 and timeSet = {3,4}.
						cTime +=t;
						disSet[nDisSet] = b;  // needed for combinations
						nDisSet += 1;        // needed for combinations 

						if (line != null){
							pos = line.indexOf(comma);
						}
					}    // end while on pos
 
					// The permutation keeps the input order. Both per-gap times are passed, so the
					// mean for each diagnosis pair can be reported later.
					nPerms = Insert(outFrame,nPerms,perms, permsTime, permsPatients,s,cTime,pid,timeSet,nTs);
                    // makeSet sorts disSet in place, so it has to run after s is built. Its output
                    // gives every ordering of the same diagnoses one key.
                    String aSet = makeSet(nDisSet,disSet,separator); 
					// nts is 0 here, so combinations keep only the total time and no per-pair
					// gaps.
					nCombos = Insert(outFrame,nCombos,combos,combosTime,combosPatients,aSet,cTime,pid,timeSet,0);
				}else{
					log(outFrame,new StringBuffer("*** Error in input combination: ").append(line).toString(),false);
					System.exit(1);
				}
				line = br.readLine();
			}   // end while line != null

			br.close();
			log(outFrame,new StringBuffer("*** File ").append(fileName).append(" read: ").append(nPatients).append(" patient records processed.").toString(),true);
			log(outFrame,new StringBuffer("*** Found ").append(nPerms).append(" permutations.").toString(),true);
			log(outFrame,new StringBuffer("*** Found ").append(nCombos).append(" combinations.").toString(),true);
		}catch(Exception e){
			log(outFrame,new StringBuffer("*** File ").append(fileName).append(" does not exist or has incorrect line formats.").toString(),false);
			System.exit(1);
		}
	}  //end read_combos

    /**
     * Joins the first n entries in ascending isLessThan order. It sorts list in place and needs n
     * >= 1.
     */
    public static String makeSet(int n, String[] list, String separator) {
        sort(n, list);    // sort from smallest to largest
        String ans = list[0];
        for (int i = 1;i < n; i++){
			ans = new StringBuffer(ans).append(separator).append(list[i]).toString();
		}
	return ans;
	}

	/**
	 * Bubble sort on the first n entries using isLessThan. n of 0 or 1 leaves the list unchanged.
	 */
	public static void sort(int n, String[] list)  {
        int outer, inner;
        for (outer = n - 1; outer > 0; outer--) { // Make this many passes.
            for (inner = 0; inner < outer; inner++) { // Do one pass.
                if (isLessThan(list[inner+1], list[inner])) { // Is the next one smaller
                    String temp = list[inner]; // If so, exchange them.
                    list[inner] = list[inner+1];
                    list[inner+1] = temp;
                }
            }
        }
    } // end sort (String)


	/**
	 * Keeps com[0..n-1] ordered by isLessThan. A key that already exists gets this patient's time
	 * and id added to it; otherwise a new entry is inserted at the first larger key, or appended.
	 * Returns the new count.
	 */
	public static int Insert(TextOutput frameOut,int n, String[] com, TimeData[] time, PatientData[] pd, String s, int t, String pid, int[] tset, int nts) {
		if(n==0) {
			n = 1 ;
			com[0] = s   ;
			
			time[0] =  new TimeData(nts);
			time[0].addTimePoint(t,tset,nts);
		    pd[0] = new PatientData();
			pd[0].addPatient(pid); 
			return n;    //return 1
		}

		//dataset exists but have not determined whether or not it is already in the array
		//or where it should go in array
		boolean found = false ;
		boolean done  = false ;
		int pos       = 0 ;

		for (int i = 0; i < n && !found && !done   ; i++) {
			// The scan stops at the first equal key or the first larger one, so the ordering
			// matters for where a new key goes.
			if(s.equals(com[i]) && !found) {   //array is alphabetized. 'Equal' means DataSet is already in array
			    time[i].addTimePoint(t,tset,nts);
				pd[i].addPatient(pid);
				found = true;
				done = true;
			}else if ( isLessThan(s,com[i]) ) {
				pos = i;
				done = true;
			}
		}

		if(!found && done) {

			if (n < MAX_COMBO -1) {    // if not at end of datastructure, create array entry
				// Shifts from the top down so that no entry is overwritten before it has been
				// moved. All three parallel arrays move together.
				for (int i=n-1 ;i >= pos; i--){
					com[i+1] = com[i]   ;
					time[i+1] = time[i] ;
					pd[i+1] = pd[i];
				}
				com[pos] = s        ;
				time[pos] = new TimeData(nts);
				time[pos].addTimePoint(t,tset,nts);
			    pd[pos] = new PatientData();
				pd[pos].addPatient(pid); 
			}else{
				log(frameOut,new StringBuffer("*** Data structure capacity reached; permutation was: ").append(s).toString(),false);
				return n;
			}
			return n + 1;
		}
		if (!found && !done) {
			if (n < MAX_COMBO-1) {    // if not at end of datastructure, create array entry
				com[n] = s ;
				time[n] = new TimeData(nts);
				time[n].addTimePoint(t,tset,nts);
				pd[n] = new PatientData();
				pd[n].addPatient(pid);
			}else{
				log(frameOut,new StringBuffer("*** Data structure capacity reached; permutation was: ").append(s).toString(),false);
				return n;
			}
		return n + 1  ;
		}
		return n ;
	}

	/**
	 * Character-by-character comparison where a prefix sorts first. If s2 starts with s1,
	 * including when the strings are equal, the result is true.
	 */
	public static boolean isLessThan(String s1, String s2){
		boolean done = false;
		int i = 0;
		int  ln1 = s1.length(),ln2= s2.length();
		if(s2.startsWith(s1)){
			return true;
		}else{
			if(s1.startsWith(s2)) {
				return false;
			}else{

				while (i < ln1 && i < ln2 && !done) {
					if (s1.charAt(i) < s2.charAt(i)) {
						done = true;
						return true;
					}else{
						if(s1.charAt(i) > s2.charAt(i)){
							done = true;
							return false;
						}
					}
					i++;
				}
			}
		}
		return true;
	}

	/**
	 * Counts occurrences of aChar. With '+' as the separator this is the number of diagnoses minus
	 * one.
	 */
	public static int nSeparators(String s, char aChar){
		int n = 0;
		for(int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == aChar){ n++;}
		}
		return n;
	}

	/**
	 * Cuts the decimal part to at most four digits without rounding. For example, 2.345678 gives
	 * "2.3456" and 3.5 gives "3.5".
	 */
	private static String formatDouble(double dd){
		String s = Double.toString(dd);
		int pos = s.indexOf(PERIOD);
		String w = s.substring(0,pos+1);
		s = s.substring(pos+1);
		if(s.length()>4){
			w = new StringBuffer(w).append(s.substring(0,4)).toString();
		}else{
			w = new StringBuffer(w).append(s).toString();
		}
		return w;
	}

    /**
     * Returns the diagnoses at positions ipair and ipair+1 (1-based), joined by " >> ". For
     * "A+B+C", ipair 2 gives "B >> C". ipair must be at least 1 and less than the number of
     * diagnoses.
     */
    public static String getDiseasePair(String s, int ipair, char separator) {
		String astr = s;
		String str1 = "";
		String str2 = "";
		boolean foundFirst = false;
		int pos;
		int i = 0;
		while(!foundFirst) {
			pos = astr.indexOf(separator);
			str1 = astr.substring(0,pos);
			astr = astr.substring(pos+1);
			i += 1;
			if (i == ipair) {foundFirst = true;}
		}
		pos = astr.indexOf(separator);
		if(pos<0){
			str2 = astr;
		}else{
			str2 = astr.substring(0,pos);
		}
		return new StringBuffer(str1).append(" >> ").append(str2).toString();
	}    //end getDiseasePair

	public void writeCounts()throws IOException{
		log(outFrame,new StringBuffer("*** Writing ").append(nPerms).append(" permutations to files:\n    ").append(filePerms).append("\n    ").append(filePermsD).toString(),true);
		try{
			BufferedWriter bw = new BufferedWriter(new FileWriter(filePerms));
			BufferedWriter bwd = new BufferedWriter(new FileWriter(filePermsD));
			// Reorders the parallel arrays for output only. Insert's ordering does not hold after
			// this point.
			sort(nPerms,perms,permsTime,permsPatients);

			/* for each permutation, get the times and the list of patients
			/   for output in both files.
			/   Write the summary line to bw, and the summary line plus details to bwd.
			/   move entries from list of patients into one string
			 */
			for(int i = 0;i<nPerms;i++){
				String ans = perms[i].replace("+",">>");

				double mn = permsTime[i].getMean();
				String strMN = formatDouble(mn);
				String strSD = formatDouble(permsTime[i].getSD(mn));

				ans = new StringBuffer(ans).append(": ").append(permsTime[i].getNumTimes()).append(", ").append(permsTime[i].getTotalTime()).append(", ").append(strMN).append(", ").append(strSD).toString();
				bw.write(ans);
				bw.newLine();
				bwd.write(ans);
				bwd.newLine();
				
				//write one line of details for each diagnosis pair of "this" dataset (in dataArray at position i)
				TimeData td = permsTime[i];
				String strPerm = perms[i];
				// One detail line per consecutive pair of diagnoses. Pair ii+1 in getDiseasePair
				// matches gap ii.
				for (int ii=0; ii<td.getSizeTimeSet(); ii++){
					mn = td.getSetMean(ii); //mean time for the ii-th diagnosis pair
					double sd = td.getSetSD(ii,mn);
					strMN = formatDouble(mn);
					strSD = formatDouble(sd);
					String astr = getDiseasePair(strPerm,ii+1,'+');
					ans =  new StringBuffer(SPACER).append("For diagnoses ").append(astr).append(":  Mean time = ").append(strMN).append("  and Stndev = ").append(strSD).toString(); 					
					bwd.write(ans); 
					bwd.newLine();
				}	
				//Write patients in this dataset, 10 patient ids per line 
				ans = new StringBuffer(SPACER).append("Patients:").toString(); //write heading for patients
				bwd.write(ans);
				bwd.newLine();
				String plist = SPACER;
				// Uses the count rather than pids.length, because the backing array has unused
				// null slots at the end.
				int np = permsPatients[i].getNumPatients();
				String[] pids = permsPatients[i].getPatients();

				for(int j = 0; j<np; j++){  
					// Writes ten ids per line, each followed by a comma except the last id
					// overall. For example, 12 ids produce a line of 10 and a line of 2.
					if( (j+1) % MAX_IDS_PER_LINE == 0 ){  //if it is the 10th patient id
					  if (j==np-1) {
						plist = new StringBuffer(plist).append(pids[j]).toString();
					bwd.write(plist);
					bwd.newLine();
					plist = SPACER;    //reset the plist to blank
				  }else {
						plist = new StringBuffer(plist).append(pids[j]).append(",").toString();
						bwd.write(plist);
						bwd.newLine();
						plist = SPACER;    //reset the plist to blank
					} 
					} else if (j == np-1){
				       plist = new StringBuffer(plist).append(pids[j]).toString();
				       bwd.write(plist);
				       bwd.newLine();
					}	else {	
				    plist = new StringBuffer(plist).append(pids[j]).append(",").toString();
					}
				} //now have written each patientID
				bwd.newLine();
			}
			bw.close();
			bwd.close();
		} catch (Exception e) {
			log(outFrame,new StringBuffer("*** Failed writing permutations. File: ").append(filePerms).toString(),false);
			System.exit(1);
		}
		log(outFrame,"*** Completed writing permutations",true);

		log(outFrame,new StringBuffer("*** Writing ").append(nCombos).append(" combinations to files:\n    ").append(fileCombos).append("\n    ").append(fileCombosD).toString(),true);
		try{
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileCombos));
			BufferedWriter bwd = new BufferedWriter(new FileWriter(fileCombosD));
			sort(nCombos,combos,combosTime,combosPatients);

			/* for each combination, get the times and the list of patients
			/   for output in both files.
			/   Write the summary line to bw, and the summary line plus patients to bwd.
			/   move entries from list of patients into one string
			 */
			for(int i = 0; i<nCombos; i++){
				String ans = combos[i].replace('+','&');
				double mn = combosTime[i].getMean();
				String strMN = formatDouble(mn);
				String strSD = formatDouble(combosTime[i].getSD(mn));
				ans = new StringBuffer(ans).append(", ").append(combosTime[i].getNumTimes()).append(", ").append(combosTime[i].getTotalTime()).append(", ").append(strMN).append(", ").append(strSD).toString();
				bw.write(ans);
				bw.newLine();
				bwd.write(ans);
				bwd.newLine();
				
				String plist = SPACER;
				int np = combosPatients[i].getNumPatients();
				String[] pids = combosPatients[i].getPatients();

				for(int j = 0; j<np; j++){
					if( (j+1) % MAX_IDS_PER_LINE == 0 ){
					  if (j==np-1) {
						plist = new StringBuffer(plist).append(pids[j]).toString();
					    bwd.write(plist); 
					    bwd.newLine();
					    plist = SPACER;    //reset the plist to blank
				      }else {
						plist = new StringBuffer(plist).append(pids[j]).append(",").toString();
						bwd.write(plist);
						bwd.newLine();
						plist = SPACER;    //reset the plist to blank
					} 
					} else if (j == np-1){
				       plist = new StringBuffer(plist).append(pids[j]).toString();
				       bwd.write(plist);
				       bwd.newLine();
					}	else {	
				    plist = new StringBuffer(plist).append(pids[j]).append(",").toString();
					}
				} //now have written each patientID
				bwd.newLine();
			}
			bw.close();
			bwd.close();
		} catch (Exception e) {
			log(outFrame,new StringBuffer("*** Failed writing combinations. File: ").append(fileCombos).toString(),false);
			System.exit(1);
		}
		log(outFrame,"*** Completed writing combinations",true);
	} // end writeCounts

    /**
     * Bubble sort that swaps all three parallel arrays together. Sets with fewer diagnoses come
     * first, and entries of the same size are ordered by descending patient count.
     */
    public static void sort(int n, String[] list, TimeData[] time, PatientData[] pd)  {
        int outer, inner;
        for (outer = n - 1; outer > 0; outer--) { // Make this many passes.
            for (inner = 0; inner < outer; inner++) { // Do one pass.

				// if less number of diagnoses in combination, move the set.
				// (smallest diagnosis sets will appear first in the file)

				if (nSeparators(list[inner+1],'+') < nSeparators(list[inner],'+')) {
                    String sTemp = list[inner]; // If so, exchange them.
                    list[inner] = list[inner+1];
					list[inner+1] = sTemp;
					TimeData temp = time[inner];
                    time[inner] = time[inner + 1];
					time[inner+1] = temp;
					PatientData ptmp = pd[inner];
					pd[inner] = pd[inner+1];
					pd[inner+1] = ptmp;
				}	
				// if same number of separators, then place in descending order by number of times
				else if (	nSeparators(list[inner+1],'+') == nSeparators(list[inner],'+') ){
					if ( time[inner+1].getNumTimes() > time[inner].getNumTimes() ) {
					   String sTemp = list[inner]; // If so, exchange them.
                       list[inner] = list[inner+1];
					   list[inner+1] = sTemp;
					   TimeData temp = time[inner];
                       time[inner] = time[inner+1];
					   time[inner+1] = temp;
					   PatientData ptmp = pd[inner];
					   pd[inner] = pd[inner+1];
					   pd[inner+1] = ptmp;
				   } 
               }
			}
		}
	} // end sort (String,TimeData array)

    public static void main(String[] args){
        String fileChosen = DEFAULT_FILE_NAME;
        
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
        // Create a JFrame.
        // The title is simply a String.
        // It usually appears in the top left of the
        // window and in the title bar of the window.
	    JFrame frame = new JFrame("Enter Input (Patient) File");
		frame.setLayout(new FlowLayout()); 
		// Specify what happens when the frame closes. 
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create a file chooser 
		final JFileChooser fileChooser = new JFileChooser(); 
		// Set the default directory
		fileChooser.setCurrentDirectory(new File(".")); 
		// Show it.
		int result = fileChooser.showOpenDialog(frame);

		// Process the results. 
		if (result == JFileChooser.APPROVE_OPTION) { 
			File selectedFile = fileChooser.getSelectedFile(); 
			fileChosen = selectedFile.getPath(); 
		}     // else file is the default

		// The constructor reads the whole input file, and writeCounts depends on that having
		// happened.
		MultimorbidityPatterns aCombo = new MultimorbidityPatterns(fileChosen);
		TextOutput outputFrame = aCombo.getOutputFrame();

		try{

			aCombo.writeCounts();
			log(outputFrame,"***  PROCESSING COMPLETED  ***",true);
			System.exit(0);
		}catch (Exception e){
			log(outputFrame,"*** Failed during output phase.",false);
			System.exit(1);
		}
	}    // end main method
} // end class
