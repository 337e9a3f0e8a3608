/*
 * Runs a search on its own thread and writes the hits as FASTA to a chosen file. The motif text is
 * split by Analyseur into family names. For each chromosome in the current result list and each
 * family, a remote count query is issued first to size a progress bar. A second pass fetches
 * start, end and strand rows, downloads each region's sequence and appends it,
 * reverse-complemented when the strand is not "d". Queries go out as URL-encoded SQL through
 * VisualRepbase.ConnectionGiri. The panel's save and SEARCH controls are disabled while it runs
 * and restored at the end.
 */
import java.awt.Cursor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

class SequenceFasta extends Thread{
	
	private File file=null;
	private VisualRepbase visual=null;
	private String Motif=null;
	private Analyseur analyseur;

	
	public SequenceFasta(File entry, VisualRepbase visu, String motif){
		
		
		file=entry;
		visual=visu;
		Motif=motif;
		
		// The thread starts inside the constructor, so the search begins as soon as the object is
		// created.
		start();
	}
	
	public void run(){
		
		 PrintWriter out=null;
				
		
		 // A busy cursor is shown, and save and SEARCH stay unavailable until run ends. The
		 // write-failure path below restores them before returning.
		 Cursor cr = new Cursor(Cursor.WAIT_CURSOR);
		 visual.setCursor(cr);

			
			visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(false);
			visual.getMotifEtChoix().getLauncher().setVisible(false);
			visual.validate();
			visual.repaint();
			
			try {
				out= new PrintWriter(new BufferedWriter(new FileWriter(file)));
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "Can't write the file " + file.getName() + " !", "ERROR", JOptionPane.ERROR_MESSAGE);
				visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(true);
				visual.getMotifEtChoix().getLauncher().setVisible(true);
				visual.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		
						
			analyseur = new Analyseur();
				
			analyseur.analyser(Motif);
			
			
			
			// The first pass only counts, so the progress bar's maximum can be known before any
			// sequence is fetched.
			Vector listChrom =  visual.getResultatsGraphiques().getListeChromosomes();
			
			int nombreTotal=0;
			
			for(int i=0; i<listChrom.size();i++){
				
				Chromosome chrom= (Chromosome)listChrom.get(i);
				
				for(int j=0; j<analyseur.getNbElement();j++){
					nombreTotal=nombreTotal+CompteOccurrence(chrom.getNomChrom(),chrom.getGenome(),analyseur.getGrammaire(j));	
				}
					
			}
			
			// The bar's maximum is the total hit count across all chromosome and family pairs.
			visual.getMotifEtChoix().evolution= new JProgressBar(0,nombreTotal);
			
			visual.getMotifEtChoix().evolution.setStringPainted(true);
			visual.getMotifEtChoix().evolution.setValue(0);
			visual.getMotifEtChoix().add(visual.getMotifEtChoix().evolution);
			visual.validate();
			visual.repaint();
			
			int evolutionEnCours=0;
			for(int i=0; i<listChrom.size();i++){
				
				Chromosome chrom= (Chromosome)listChrom.get(i);
						
				for(int j=0; j<analyseur.getNbElement();j++){
					
															
					out.print(QueryRepbase(chrom.getNomChrom(),chrom.getGenome(),analyseur.getGrammaire(j), evolutionEnCours));	
					// The offset moves on by each pair's count, so the bar continues from where
					// the previous pair stopped. This issues a second count query for every pair.
					evolutionEnCours=evolutionEnCours + CompteOccurrence(chrom.getNomChrom(),chrom.getGenome(),analyseur.getGrammaire(j));
					
				}
									
			}
									
			try{
				out.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(true);
		    visual.getMotifEtChoix().getLauncher().setVisible(true);
			visual.getMotifEtChoix().evolution.setVisible(false);
			visual.getMotifEtChoix().remove(visual.getMotifEtChoix().evolution);
			
			visual.validate();
			visual.repaint();
			visual.getMotifEtChoix().evolution=null;
			
		    
		   Cursor curseurDefault = new Cursor(Cursor.DEFAULT_CURSOR);
		   visual.setCursor(curseurDefault);
					
	}
	
/**
 * Sends a count(*) query for one chromosome, genome and family and parses the reply. The last
 * non-blank line is read as the integer, and 0 is returned if every line is blank.
 */
public int CompteOccurrence( String nomChrom, String genome,String Motif){
		
		String adress0="select%20count(*)%20from%20Transposon%20where%20chrom%20=\"";
		String adress1="\"%20and%20genome%20=%20\"";
		String adress2="\"%20and%20family=\"";
		String adress3="\"";
		String adressQuery=adress0+nomChrom+adress1+genome+adress2+Motif+adress3;
		
		String adress = visual.getAdress()+adressQuery+visual.getIdentifiant();
			
		//Lancement Giri	
		String resultat= visual.ConnectionGiri(adress);
		
		int nombreOccurrence=0;
		
		StringTokenizer lignes = new StringTokenizer(resultat,"\n");
		
		while(lignes.hasMoreTokens()){
			String  tmpString=lignes.nextToken().trim();
			    
			if(tmpString.length()>0){	
				nombreOccurrence=Integer.parseInt(tmpString);
			}
	}
	
	return nombreOccurrence;
		
}

	/**
	 * Fetches every distinct start, end and strand row for one chromosome, genome and family. For
	 * each row it writes a header of the form ">genome_chrom_family-n_start-end_strand" followed
	 * by the sequence. The counter n starts at 1.
	 */
	public String QueryRepbase( String nomChrom, String genome,String Motif, int evolution){
		
		
		String adress0="select%20distinct%20start,end,dir%20from%20Transposon%20where%20chrom%20=\"";
		String adress1="\"%20and%20genome%20=%20\"";
		String adress2="\"%20and%20family=\"";
		String adress3="\"";
		String adressQuery=adress0+nomChrom+adress1+genome+adress2+Motif+adress3;
		
	
			String adress = visual.getAdress()+adressQuery+visual.getIdentifiant();
			
			
		//Lancement Giri

			String resultat=visual.ConnectionGiri(adress);
					
		//Affichage resultat
			String resultatSequence="";
			int compteurOccurrence=1;
			
			String retour ="\n";
			String Tabulation = "\t";

			StringTokenizer lignes = new StringTokenizer(resultat,retour);

			while(lignes.hasMoreTokens()){
				StringTokenizer champs = new StringTokenizer(lignes.nextToken(),Tabulation);
				String resultatstart=champs.nextToken();
				String resultatend=champs.nextToken();
				long start=Long.parseLong(resultatstart);
				long end=Long.parseLong(resultatend);
				
				
				String strand=champs.nextToken();
				
				if(strand.equals("d")){
				
					resultatSequence=resultatSequence+">"+genome+"_"+nomChrom+"_"+Motif+"-"+compteurOccurrence+"_"+resultatstart+"-"+resultatend+"_"+strand+"\n";
				
					String Sequence=QuerySequence(genome, nomChrom,start,end);
	
					int nbCar=0;
					
					// Inserts a newline after every 60 characters. A sequence whose length is a
					// multiple of 60 therefore ends with two newlines once the closing one is
					// added.
					for(int k=0; k<Sequence.length();k++){
						resultatSequence=resultatSequence+Sequence.charAt(k);
						nbCar++;
						if(nbCar==60){
							nbCar=0;
							resultatSequence=resultatSequence+"\n";
							
						}
					}
					
					resultatSequence=resultatSequence+"\n";
				
				}
				
				else{
					
					// On a strand other than "d", the header puts end before start.
					resultatSequence=resultatSequence+">"+genome+"_"+nomChrom+"_"+Motif+"-"+compteurOccurrence+"_"+resultatend+"-"+resultatstart+"_"+strand+"\n";
					
					
					String Sequence=QuerySequence(genome, nomChrom,start,end);
					// Traitement de la chaine AJOUT du REVERS COMPLEMENT
					
					String complement="";
					//Creer le complementaire
					complement=Sequence.replace('T','z');
					complement=complement.replace('A','T');
					complement=complement.replace('z','A');
					
					complement=complement.replace('C','z');
					complement=complement.replace('G','C');
					complement=complement.replace('z','G');
					
					complement=complement.replace('R','z');
					complement=complement.replace('Y','R');
					complement=complement.replace('z','Y');
					
					complement=complement.replace('K','z');
					complement=complement.replace('M','K');		
					complement=complement.replace('z','M');
					 
					String revCom="";
					
					int nbCar=0;
					for(int k=complement.length()-1; k>=0;k--){
						revCom=revCom+complement.charAt(k);
						nbCar++;
						if(nbCar==60){
							nbCar=0;
							revCom=revCom+"\n";													
						}
					}
					
					resultatSequence=resultatSequence+revCom+"\n";
				}
										
				resultatSequence=resultatSequence+"\n";
				
																			
				// The progress value is the pair's starting offset plus the hits written so far.
				visual.getMotifEtChoix().evolution.setValue(compteurOccurrence+evolution);
				
																	
				compteurOccurrence++;
				
			}
						
		return resultatSequence;
		
	}
	
	/**
	 * Builds the sequence download query. For A.thaliana, chromosome numbers 1 to 5 are replaced
	 * by fixed locus identifiers. For other genomes the locus is "chr" plus the chromosome name.
	 */
	public String QuerySequence(String Organisme, String Chrom, long start, long end){

		String adressQuerySeq="";
		
		if(Organisme.equals("A.thaliana")){
			if(Chrom.equals("1")){
				Chrom="NC_003070.5";
			}
			if(Chrom.equals("2")){
				Chrom="NC_003071.3";
			}
			if(Chrom.equals("3")){
				Chrom="NC_003074.4";
			}
			if(Chrom.equals("4")){
				Chrom="NC_003075.3";
			}
			if(Chrom.equals("5")){
				Chrom="NC_003076.4";
			}
			adressQuerySeq= Organisme+"&locus="+Chrom+"&start="+start+"&end="+end;
		}
		else{
			adressQuerySeq= Organisme+"&locus=chr"+Chrom+"&start="+start+"&end="+end;
		}
			
		
		String adressSeq = visual.getAdressSeq()+adressQuerySeq+visual.getIdentifiant();
		 		
		//Lancement de Giri
			
		String result= visual.ConnectionGiri(adressSeq);
		
		String LaSequence="";
			
		String retour ="\n";
		
		StringTokenizer lignes = new StringTokenizer(result,retour);
		
		int compteurLigne=0; 

		// La première ligne (en-tête) est ignorée
		while(lignes.hasMoreTokens()){
			
			// The first reply line is a header and is dropped. The remaining lines are joined
			// without separators and upper-cased, which the complement step depends on.
			if(compteurLigne>0){
				LaSequence=LaSequence+lignes.nextToken();
				LaSequence=LaSequence.toUpperCase();
				
			}
			else{
				lignes.nextToken();
				compteurLigne++;
				}
		}
				
		return LaSequence;
	
	}
		
}
