/*
 * Turns a user pattern into motifs and collects, for each selected chromosome and each motif, the
 * occurrence zones that match it. The constructor does all the work at once: it parses the
 * pattern, builds a coloured motif list, adds it to the info centre and then runs lancerExecution.
 * For the genome "Your Sequence(s)", zones are read from a local tab-separated annotation file.
 * For any other genome they come from a remote query sent through visual.ConnectionGiri. Each zone
 * is stored on the chromosome and in that motif's list, and then the chromosome loads its local
 * file and annotation vectors.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class Execution{
	private InformationCenter centreInfo;
	private String motif_brut;
	private Analyseur analyseur;
	public MesCouleurs listeCouleur;
	public int nbMotifs;
        
        private VisualRepbase visual = null;
	
	public Execution(TreePath[] chrom, String motif, VisualRepbase visual){
               this.visual = visual;
		this.centreInfo=new InformationCenter(chrom);
		this.motif_brut=motif;
		this.analyseur=new Analyseur();
		this.listeCouleur=new MesCouleurs();
		// The pattern must be parsed before analyseurToListMotif, because the motif count and the
		// grammar read by index k in lancerExecution both come from this analysis.
		this.analyseur.analyser(this.getMotifBrut());
		ListMotif l=this.analyseur.analyseurToListMotif(listeCouleur);
		this.nbMotifs=l.taille();
		this.centreInfo.addListmotif(l);
		
		lancerExecution();
		
	}
	
	// accesseurs
	public InformationCenter getInfoCenter(){ return this.centreInfo; }
	public String getMotifBrut(){ return this.motif_brut; }
	public Analyseur getAnalyseur(){ return this.analyseur; }
	
	// methodes
	
	public void lancerExecution(){

         /* pour chaque chromosome */
         for (int i=0;i<(this.getInfoCenter().getInfo()).size();i++){
             Chromosome c = this.centreInfo.get(i);

            /* pour chaque Motifs, n Motifs */
           for (int k=0;k<this.nbMotifs;k++){
              // Collects every zone found for motif k on this chromosome, so at the end indexF2
              // equals its size.
              Vector nonChevauchant= new Vector();
              int indexF2=0;

              String grammaire = this.getAnalyseur().getGrammaire(k);

              // The genome name is compared literally, and only this exact label selects the local
              // annotation file.
              if (c.getGenome().equals("Your Sequence(s)")) {
            	  if (grammaire.length() > 0) {
            		  // If the annotation file is missing, or the grammar is empty, this motif
            		  // gets zero zones and an empty vector.
            		  String annot = MotifEtChoix.getAnnotTE(c.getNomChrom());
            		  File fichier = new File(annot);
            		  
            		  if (fichier.exists()) {
	            		  /* pour le parsage des resultats niveau traitement */
	            		  String carSplit1 = "\t";
	            		  
	            		  try {
	        	              FileInputStream fstream = new FileInputStream(annot);
	        	              BufferedReader in = new BufferedReader(new InputStreamReader(fstream));
	
	        	              String strLine;
	        	              
	        	              // Each line holds begin, end, id, direction and similarity,
	        	              // separated by tabs. The coordinates go through Integer.parseInt, so
	        	              // a value outside the int range throws. The catch then stops
	        	              // reading, but zones already added are kept.
	        	              while ((strLine=in.readLine())!=null){
	        	                  String currentCouple=strLine.trim();
	        	                  
	        	                  StringTokenizer currentInfos = new StringTokenizer(currentCouple, carSplit1);
	        	                  
				                  long b=Integer.parseInt(currentInfos.nextToken());
				                  long f=Integer.parseInt(currentInfos.nextToken());
				                  String id = currentInfos.nextToken();
				                  String dir = currentInfos.nextToken();
				                  String simil = currentInfos.nextToken();
				                  
				                  // The zone key is zero-based while its label is one-based, for
				                  // example k=0 gives key "motif0" and label "motif1".
				                  String motifDuChromosome = "motif" + k;
				                  
				                  // Only lines whose id matches the grammar exactly become zones.
				                  if (id.equals(grammaire)) {
					                  ZoneSimple z = new ZoneSimple(b,f,motifDuChromosome,simil,"motif"+(k+1),dir);
	               		              c.ajouteZone(motifDuChromosome, z);
	               		              nonChevauchant.addElement(z);
	               		              indexF2++;
				                   }
	        	              }
	        	              
	        	              /* fermeture du fichier */
	                          in.close();
	                       } catch (Exception e) {
	                    	  e.printStackTrace();
	                       }
            		  }
            	  }
            	  
              } else {
	              /* recherche des motifs */
	            if (grammaire.length()>0){
	
	               /* On recupere les informations des occurences de l'analyseur */
	               /* requete avec superfamille */
	                 String requete = "select%20distinct%20start,end,dir,similarity%20from%20Transposon%20where%20chrom%20=%20\"" + c.getNomChrom() + "\"%20and%20(family%20=%20\"" + VisualRepbase.litteralSQL(grammaire) + "\"%20or%20superfamily%20=%20\"" + VisualRepbase.litteralSQL(grammaire) + "\")and%20genome%20=%20\"" + c.getGenome() + "\"%20order%20by%20start";
	               
	               
	               /* requete final à envoyer */
	               requete = this.visual.getAdress() + requete + this.visual.getIdentifiant();
	               // The query matches the grammar as either family or superfamily and is ordered
	               // by start, so zones are added in ascending start order. Rows are separated by
	               // newlines, and fields by tabs in the order start, end, dir, similarity.
	               String rawResultat = this.visual.ConnectionGiri(requete);
	
	               /* pour le parsage des resultats niveau traitement */
	               String carSplit="\n";
	               String carSplit1="\t";
	
	               StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);
	
	               while (currentline.hasMoreTokens()){
	                  StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);
	
	                  /* Conversion des coordonnes en long */
	                  long d=Long.parseLong(currentInfos.nextToken());
	
	                  long f=Long.parseLong(currentInfos.nextToken());
	
	                  String motifDuChromosome = "motif" + k;
	                  String dir = currentInfos.nextToken();
	                  String s = currentInfos.nextToken();
	                  ZoneSimple z = new ZoneSimple(d,f,motifDuChromosome,s,"motif"+(k+1),dir);
	               /* On le rajoute aussi chez le chromosome */
	                  c.ajouteZone(motifDuChromosome, z);
	                  nonChevauchant.addElement(z);
	                  indexF2++;
	               }
	            }
              }
                // on modifie chez le chromosome l'indice de F2
               c.getListMotif().get(k).setIndiceFinalF2(indexF2);
               // This is set after both branches for every motif, so a motif with an empty grammar
               // still gets index 0 and an empty list.
               c.getListMotif().get(k).setListeNonChevauchante(nonChevauchant);
           }
           // Runs once per chromosome, after all nbMotifs motifs have added their zones.
           c.LocalFile();
           c.initVectors_annotation(this.visual);
           c.initVectors_Repbase(this.visual);
      }
}
}
