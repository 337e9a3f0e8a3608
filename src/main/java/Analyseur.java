/*
 * Splits text on newlines into entries appended to recapMotif, gives indexed access to them, and
 * builds a ListMotif with one colour and one index per entry.
 */
import java.util.Vector;

class Analyseur {

    public String separateurMotif="\n";
	public Vector recapMotif;
	
	public Analyseur() {
		recapMotif=new Vector();
	}
	
	public void analyser(String contenuFichier) {
		// split drops trailing empty entries, and repeated calls append to earlier results rather
		// than replace them.
		String[] tableMotif=contenuFichier.split(separateurMotif);
		for(int i=0;i<tableMotif.length;i++) recapMotif.addElement(tableMotif[i]);
	}
	
	public ListMotif analyseurToListMotif(MesCouleurs couleur){
		ListMotif listMotif=new ListMotif();
		for(int i=0; i<this.getListe().size(); i++){
			listMotif.nouveauMotif(couleur.get(i), i);
		}
		return listMotif;
	}

	public Vector getListe(){
		return recapMotif;
	}
	
	public String getGrammaire(int i){
		return (String)this.getListe().get(i);
	}
	
	public int getNbElement(){
		return this.getListe().size();
	}
}
