package evriVik;

/**
 * Growable list of patient ids for one diagnosis entry.
 */
public class PatientData {      // keeps a list of the PatientIDs for an entry in the dataset of
                               // of diagnoses, since not every entry will have all patients

	private static int BASE = 5; //BASE is minimum number of patient ids 
	private static double GROWTH_FACTOR = 1.5;
	private static int MAX_IDS_PER_LINE = 12;

    private int nPatients = 0;
	private String[] pids = new String[BASE];

	public int getNumPatients() { return nPatients; } 
	/**
	 * Returns the backing array itself, including trailing nulls. Only the first getNumPatients()
	 * entries are set.
	 */
	public String[] getPatients() { return pids; } 

	public String toString() {
		String s;
		if (nPatients != 0) { 
			s = "";
			for (int i = 0; i<nPatients; i++) {
				if( (i+1) % MAX_IDS_PER_LINE == 0 ){
					if (i == nPatients-1) {
						s=new StringBuffer(s).append(pids[i]).append("\n").toString();
					}else {
						s=new StringBuffer(s).append(pids[i]).append(",").append("\n").toString();
					} 
				} else if (i == nPatients-1){
					s = new StringBuffer(s).append(pids[i]).toString();
				}	else {	
					s = new StringBuffer(s).append(pids[i]).append(",").toString();
				}
			}
		}else{  s = "no patients"; }
	return s;
	}

	private static void log(String aMessage){
		System.out.println(aMessage);
	}   // replace this method if you build this into a GUI

	public void addPatient(String ptnt) {
		// Grows when one free slot is left, to nPatients times 1.5. For example, with BASE 5 it
		// grows at 4 patients to length 6.
		if (nPatients == (pids.length-1)){
			int newL = (int) ( nPatients * GROWTH_FACTOR ) ; 
			String[] newA = new String[newL] ;
			for (int i=0; i<nPatients; i++) { 
				newA[i] = pids[i];
			}   // end for
			pids = newA;
		}  // end if for copying array to newA
		pids[nPatients] = ptnt ;
		nPatients += 1;
	}
	

	public static void main(String[] args) {
		PatientData pd=new PatientData();
		pd.addPatient("A");
		pd.addPatient("B");
		pd.addPatient("C");
		pd.addPatient("D");
		pd.addPatient("E");
		pd.addPatient("F");
		pd.addPatient("G");
		pd.addPatient("H");
		System.out.println(pd);
	}
}
