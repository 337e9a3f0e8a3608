/*
 * Stores one motif: its number, its display color and a Vector of entries. It also carries a
 * non-overlapping list and an index, which are only set and read here. The one-argument
 * constructor uses black.
 */
import java.awt.Color;
import java.util.Vector;

public class Motif {
	private  Vector motif;
	private  Color couleur ;
	private  int numMotif;
	private Vector listeNonChevauchante ;
	private int indiceFinalF2 ;

	public Motif(int numMotif){
		motif=new Vector();
		couleur = Color.black;
		this.numMotif=numMotif;
		
	}
	public Motif(Color c,int numMotif){
		motif=new Vector();
		couleur = c;
		this.numMotif=numMotif;
	}
	public void setColor(Color c){
		this.couleur=c;
	}
	public Color getColor(){
		return this.couleur;
	}
	/**
	 * Returns the live Vector, so entries that callers add become part of this motif.
	 */
	public Vector getListeInfo(){
		return this.motif;
	}
	public Object get(int i){
		return motif.get(i);
	}
	public int taille(){
		return motif.size();
	}
	public int getNumMotif(){
		return this.numMotif;
	}
	public void setListeNonChevauchante(Vector v){
		this.listeNonChevauchante=v;
	}
	/**
	 * Null until setListeNonChevauchante is called.
	 */
	public Vector getListeNonChevauchante(){
		return this.listeNonChevauchante;
	}
	public int getIndiceFinalF2(){
		return this.indiceFinalF2;
	}
	public void setIndiceFinalF2(int i){
		this.indiceFinalF2=i;
	}
	
}
