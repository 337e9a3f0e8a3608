/**
 * Holds one user-entered sequence record: its name, sequence file path, optional annotation path
 * and TE annotation path, set at construction and read through getters; the no-argument form sets
 * all four fields to empty strings.
 */
public class ZonePerso {
	
	private String namePerso=null;
	private String sequencePerso=null;
	private String annotPerso=null;
	private String annotTEperso=null;
		
	public ZonePerso(){
		namePerso="";
 	   	sequencePerso ="";
		annotPerso="";
		annotTEperso="";
		
	}
	
	public ZonePerso(String nom, String sequence, String annot, String annotTE){
		   namePerso=nom;
	 	   sequencePerso = sequence;
		   annotPerso=annot;
		   annotTEperso=annotTE;
		
	}
	
	public String getNomPerso(){	
		return namePerso;
	}
	public String getSeqPerso(){
		return sequencePerso;
	}
	public String getAnnotPerso(){
		return annotPerso;
	}
	public String getAnnotTEPerso(){
		return annotTEperso;
	}
	
	
}
