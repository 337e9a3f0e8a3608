/*
 * Keeps one class-wide list of Chromosome objects, fills it from tab-separated text, and then
 * searches it by chromosome name and genome. Each constructor call replaces the static list with a
 * new empty one before parsing, so chromosomes built earlier are dropped.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class InfoChromosome {
	
	
	/**
	 * The field stays null until a constructor runs, so the static methods need an instance to
	 * exist first.
	 */
	public static Vector listeChromosome;

	
	public InfoChromosome(VisualRepbase v){
		listeChromosome=new Vector();
		construitListeChromosome(v);
		
	}
	
	/** 
	 * construit la liste des chromosomes : une ligne par chromosome (genome, nom du chromosome, taille).
	 * @param v : fournit les lignes a lire.
	 */
	public void construitListeChromosome(VisualRepbase v){
		StringTokenizer st1,st2;
		String s1,s2,s3,x1;

		st2=new StringTokenizer(v.getFirstString(),"\n");
		x1="\t";
		
		while(st2.hasMoreTokens()){
			// Each line needs at least three tab-separated fields: genome, chromosome name and
			// length. For example, "g1\tchr2\t5000" gives Chromosome("chr2","g1",5000). Extra
			// fields are ignored, fewer fields throw NoSuchElementException, and a non-numeric
			// length throws NumberFormatException.
			st1=new StringTokenizer(st2.nextToken(),x1);
			s1=st1.nextToken();
			s2=st1.nextToken();
			s3=st1.nextToken();
			Chromosome t = new Chromosome(s2,s1,Long.parseLong(s3));
			listeChromosome.addElement(t);
		}

	}
	 public static void addChromToListe(String genome,String nomChrom,long taille)
	    {
		
		Chromosome c=new Chromosome(nomChrom,genome,taille);
		listeChromosome.addElement(c);
	    }
	 /**
	  * Returns the first entry that matches both name and genome, or null if none does.
	  */
	 public static Chromosome getChromosome(String nomChrom,String genome){

		 Chromosome res=null;
		 Chromosome c;
		 for(int i=0;i<listeChromosome.size();i++){
			 c=(Chromosome)listeChromosome.get(i);
			 if(c.getNomChrom().equals(nomChrom)&&c.getGenome().equals(genome))
				 return c;
		 }
		 return res;
	 }
	 public static  Vector getChromosomes(String genome){
		 Vector res=new Vector();
		 Chromosome c;
		 for(int i=0;i<listeChromosome.size();i++){
			 c=(Chromosome)listeChromosome.get(i);
			 if(genome.equals(c.getGenome()))
				 res.addElement(c);
		 }
		 
		 return res;
	 }
	public static void affiche(){
		Chromosome c;
		for(int i=0;i<listeChromosome.size();i++){
			 c=(Chromosome)listeChromosome.get(i);
			 System.out.println(c.getNomChrom()+"\t"+c.getGenome());
		 }
	}
}
