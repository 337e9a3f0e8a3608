/*
 * Supplies colors for drawing. Seven static colors are shared by every user for named feature
 * kinds. Each instance also has its own palette of nineteen colors, read by position through get.
 */
import java.awt.Color;
import java.util.Vector;

public class MesCouleurs {
	/**
	 * The palette order sets which color each index gives: indexes 0 to 6 are the first group, and
	 * 7 to 10, 11 to 14 and 15 to 18 are the next three groups.
	 */
	public Vector listeCouleur ;
	
	
	//couleurs repbase
	public static Color couleurGene = new Color(255,80,80);//gene
	/**
	 * These static fields are public and not final, so assigning one changes the color for every
	 * class that reads it.
	 */
	public static Color couleurExon = new Color(255,0,0);// exon
	public static Color couleurIntron = new Color(255,230,230);//intron
	public static Color couleurNoncoding = new Color(255,0,200);// noncoding
	public static Color couleurCRM = new Color(120,0,0);//cluster of repbase family
	public static Color couleurRepbase = new Color(255,153,0);//repbase family
	public static Color couleurSF = new Color(255,204,150);//repbase SF

	public MesCouleurs(){
		this.listeCouleur = new Vector();
		
		listeCouleur.add(new Color(0,0,255));   // bleu
		listeCouleur.add(new Color(0,255,0));   // vert
		listeCouleur.add(new Color(0,255,255)); //cyan		
		listeCouleur.add(new Color(0,0,128));   // bleu fonce
		listeCouleur.add(new Color(0,128,0));   // vert fonce
		listeCouleur.add(new Color(128,0,128)); //pouprois
		listeCouleur.add(new Color(0,128,128)); //cyan fonce
		//couleur 2
		listeCouleur.add(new Color(191,191,255));  
		listeCouleur.add(new Color(191,255,191));
		listeCouleur.add(new Color(255,191,255));		
		listeCouleur.add(new Color(191,255,255)); 
		//couleur 3
		listeCouleur.add(new Color(64,64,255));  
		listeCouleur.add(new Color(64,255,191));
		listeCouleur.add(new Color(255,64,255));		
		listeCouleur.add(new Color(64,255,255)); 
		//couleur 4
		listeCouleur.add(new Color(64,0,255));  
		listeCouleur.add(new Color(191,0,255));
		listeCouleur.add(new Color(64,64,128));		
		listeCouleur.add(new Color(64,191,128)); 
		
			
	}
	/**
	 * Valid indexes are 0 to 18; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public Color get(int i){
	    	return (Color)listeCouleur.get(i);
	}
}
