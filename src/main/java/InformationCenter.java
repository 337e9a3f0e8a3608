import java.util.Vector;

import javax.swing.tree.TreePath;

public class InformationCenter {
	
	
	private  Vector info_chrom;

	

	/**
	 * arbres sélectionnes par l'utilisateur, recupere les infos necessaires
	 *
	 */
	public InformationCenter(TreePath[] path){
		info_chrom= new Vector();
		// Each path must have at least two components, since component 1 is read as the genome.
		for(int i=0;i<path.length;i++){
			Chromosome m;
			String nomChrom = path[i].getLastPathComponent().toString();
			String genome = path[i].getPathComponent(1).toString();
			
			//un chromosome precis est selectionne
			if(!nomChrom.equals("All")){
				m = InfoChromosome.getChromosome(nomChrom,genome);
				info_chrom.addElement(m);
			}
			else{
				/**les chromosomes reliés au génome si le chromosome n'est pas précisé */
				Vector v=InfoChromosome.getChromosomes(genome);
				info_chrom.addAll(v);
				
			}
		}
		
	}

	public Vector getInfo(){
		return info_chrom;
	}
	

	public Chromosome get(int i){
		return (Chromosome)info_chrom.get(i);
	}
	
	/**une copie par chromosome*/
	public void addListmotif(ListMotif lm){
		for(int i=0;i<this.getInfo().size();i++){
			// Each chromosome gets its own copy, so later changes to one motif list do not affect
			// the others.
			this.get(i).setListMotif(ListMotif.copie(lm));
		}
	}
	
	public void ajouteZone(String nomChrom,String genome,String nomZone,ZoneSimple zs){
		Chromosome c=InfoChromosome.getChromosome(nomChrom,genome);
		c.ajouteZone(nomZone,zs);
	}
	
	public long getMaxMaxX(){
		// Starts at 0, so an empty selection returns 0.
		long max=0;
		for(int i=0;i<info_chrom.size();i++){
			Chromosome c=(Chromosome)info_chrom.get(i);
			if(c.getMaxX()>max)
				max=c.getMaxX();
		}
		return max;
	}
}
