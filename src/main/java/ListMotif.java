/*
 * Holds an ordered list of Motif objects and adds zones either to a chosen motif's info list or to
 * the last motif's. copie builds new Motif objects with the same color and number but with empty
 * zone lists.
 */
import java.awt.Color;
import java.util.Vector;

public class ListMotif {
	
	
	public Vector listeMotif =new Vector();

	public ListMotif(){

	}
	public int taille(){
		return listeMotif.size();
	}
	public Motif getLast(){
		return (Motif)listeMotif.lastElement();
	}
	
	public Motif get(int i){
		return (Motif)(listeMotif.get(i));
		
	}
	public static ListMotif copie(ListMotif lm){
		ListMotif res = new ListMotif();
		for(int i=0;i<lm.taille();i++){
			res.ajoutMotif(new Motif(lm.get(i).getColor(),lm.get(i).getNumMotif()));
		}
		return res;
	}
	public void ajoutMotif(Motif m){
		listeMotif.addElement(m);
	}
	
	public void nouveauMotif(Color c,int numMotif){
		
		this.ajoutMotif((new Motif(c,numMotif)));
	}
	
	/**
	 * numMotif is used as a list position, not matched against getNumMotif.
	 */
	public void ajoutZone(ZoneSimple zs,int numMotif){
		this.get(numMotif).getListeInfo().addElement(zs);
	}
	public void ajoutZone(ZoneSimple zs){
		((Motif)listeMotif.lastElement()).getListeInfo().addElement(zs);
	}
}
