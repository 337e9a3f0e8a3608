import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JViewport;

/**
 * Acts as ActionListener for its own four buttons and as AdjustmentListener for both scroll bars
 * of the graph pane; the layout manager is null, so paint(Graphics) places every child by hand on
 * each repaint.
 */
public class ResultatsGraphiques extends JPanel implements ActionListener, AdjustmentListener{

	private JScrollPane ascenceur = null ;
	private JPanel graphe = null;
	private JPanel jPanel = null;
	private JButton zoomAvant = null;
	private JButton zoomArriere = null;
	private JButton vueTotale = null;
	private JButton distribTE = null;
	/**
	 * 0 draws the track view made of zones, 1 draws density curves; the distribution button
	 * toggles it, and mouse clicks on the graph are handled only while it is 0.
	 */
	private int visibleOccurrence = 0;
	private JTable tableauResultat = null;
	private JScrollPane paneTableau = null;
	private JTextPane sequence = null;
	private JScrollPane paneSequence = null;
	private JLabel lGraphique ,LTableau, LSequence;

	/**
	 * Vector of Chromosome objects, set by initialize(Vector, String); painting, sizing and click
	 * handling all dereference it, so they must not run before that call.
	 */
	private Vector listeChromosomes;				/*données de résultats*/
    private String[] columnNames = {"Family of TE","Color","Chromosome","Genome","Occurrences/chromosome", "All chromosomes"};
    

	/**
	 * Total length in bases that the horizontal scale covers; miseAJour and the global view derive
	 * the graph width from this value rather than from each chromosome's own length.
	 */
	public long maxX = 20000000;

	/**
	 * Vertical space in pixels given to one chromosome; the graph's paint sets it to 120, 160 or
	 * 200 for zero, one or two extra tracks (repeats, annotations) below the motif row.
	 */
	public int hauteur ;
	/**
	 * Preferred width of the graph in pixels: the left margin debutPaint, the scaled length, and
	 * 120 pixels on the right for end labels and right-hand scales.
	 */
	public int longueur;	

	//résolution en points par pouces ==> graduations
	private static final int UNIT_X = Toolkit.getDefaultToolkit().getScreenResolution() / 5;
	
	/**
	 * Zoom limits for ptIncrementXCour in bases per tick; actionPerformed disables a zoom button
	 * once its next step would reach either limit.
	 */
	private static int ptIncrementXMin;
	private static int ptIncrementXMax;
	/**
	 * Bases covered by one tick of UNIT_X pixels; a base position p is drawn at debutPaint + p *
	 * UNIT_X / ptIncrementXCour, and the click handler inverts this formula.
	 */
	private int ptIncrementXCour;
	/**
	 * Bases between labelled major ticks; every change in this class keeps it at ten times
	 * ptIncrementXCour, so every tenth tick is major.
	 */
	private int gdIncrementXCour;
	
	private Font fonteGd ;
	private Font fontePt;
	
	/**
	 * Track selection flags read by painting, sizing and click handling; the two No* flags decide
	 * how many extra rows each chromosome gets, the others pick which zones are drawn and which
	 * Query method answers a click.
	 */
	private boolean AllAnnotSelected ;
	private boolean NoAnnotSelected ;
	private boolean GeneSelected ;
	private boolean ExonSelected ;
	private boolean PseudoSelected ;
	private boolean tRNASelected ;
	private boolean miscSelected ;
	private boolean NoRepbaseSelected ;
	private boolean AllRepbaseSelected ;
	private boolean SuperfamilySelected ;
	private boolean CRMSelected ;
	private boolean motifSelected;
	/**
	 * Rows of the occurrence table, one per motif per chromosome, filled by initialize(Vector,
	 * String) and returned by getData.
	 */
	private Object[][] data;
	/**
	 * Left margin in pixels where base 0 is drawn; the track view resets it to 200, and
	 * calculDistance widens it in the curve view so the scale labels fit to its left.
	 */
	private int debutPaint = 200;

	private VisualRepbase visual = null;
	private Analyseur analyseur;

	/**
	 * Minimum similarity for a motif occurrence to be drawn or counted; each zone carries its
	 * similarity as an integer string in getNomGene.
	 */
	public int similarite = 0 ;
	/**
	 * Set to 1 by the global view or when zooming in reaches its lower limit, and back to 0 by the
	 * other zoom steps.
	 */
	public int vueDensemble =0 ;
	/**
	 * Visible window widened by one viewport on each side, in bases horizontally and in pixels
	 * vertically; InformationDessin computes it on each scroll-bar adjustment and every zone
	 * painter checks it before drawing.
	 */
	public long PositionMaxLargeur = 0 ;
	public long PositionMinLargeur = 0 ;
	public long PositionMaxHauteur = 0 ;
	public long PositionMinHauteur = 0 ;
	/**
	 * Y of the last axis drawn by dessineGraduations; paintLegendsOcc places the legend from this
	 * value, so the axes must be painted first.
	 */
	private int finDesChrom = 0;
	/**
	 * Selected superfamily names, terminated by an entry equal to "FINI"; every scan of this array
	 * stops at that entry, so it must be present within the 20 slots.
	 */
	public String[] SuperfamilyName  = new String[20];
	
	/**
	 * Keeps visual for cursor changes and remote queries, then builds the empty layout; chromosome
	 * data only arrives through initialize(Vector, String).
	 */
	public ResultatsGraphiques(VisualRepbase visual){
		this.visual = visual;
		initialize();
	}
	
	/**
	 * Starts at one million bases per tick over twenty million bases; on a 96-dpi screen UNIT_X is
	 * 96 / 5 = 19, so longueur = 200 + 20 * 19 + 120 = 700 pixels.
	 */
	private void initialize(){
		
		// Absolute positioning: the bounds of every child are set in paint(Graphics), not by a
		// layout manager.
		setLayout(null);
		ptIncrementXMin 		= 100;
		ptIncrementXMax 		= 1600000;
		ptIncrementXCour 	= 1000000;
		gdIncrementXCour 	= 10 * ptIncrementXCour;
		maxX = 20000000;
		hauteur			= 285;
		longueur 		= debutPaint + (int)(maxX / ptIncrementXCour * UNIT_X) + 120 ;
		
		// getAscenceur, getPaneTableau and getPaneSequence also add their title labels to this
		// panel the first time they run.
		add(getAscenceur(), null);
		add(getZoomAvant(), null);
		add(getZoomArriere(), null);
		add(getVueTotale(), null);
		add(getDistribution(), null);
		add(getPaneTableau(), null);
		add(getPaneSequence(), null);
		
		// Only the two No* flags start true, so a fresh panel shows no extra track and row height
		// resolves to 120.
		motifSelected = false;
		CRMSelected = false;
		PseudoSelected = false;
		ExonSelected = false ;
		GeneSelected = false ;
		AllAnnotSelected = false ;
		SuperfamilySelected =false ;	
		AllRepbaseSelected = false ;	
		miscSelected = false;
		tRNASelected = false;
		NoRepbaseSelected = true;
		NoAnnotSelected = true ;
		
		fonteGd = new Font("SanSerif", Font.BOLD, 15);
		fontePt = new Font("SanSerif", Font.BOLD, 13);
	}
	
	/**
	 * Row count is the first chromosome's motif count times the number of chromosomes, so every
	 * chromosome must hold the same number of motifs; a longer list in any chromosome would index
	 * past the end of data.
	 */
	public void initialize(Vector listeChromosomes, String speciesFile){
		this.listeChromosomes = listeChromosomes;
		Chromosome chromosome;
		Motif motif;
		int i, n;
		int ligneMotif;
		int nombreMotif  = ((Chromosome)listeChromosomes.get(0)).getListMotif().taille()*listeChromosomes.size();
		ListMotif listMotif;

		// Parses the species file so the family label in column 0 can be looked up by the motif's
		// position n in the chromosome's list, not by its motif number.
		analyseur = new Analyseur();
		analyseur.analyser(speciesFile);
		data = new Object[nombreMotif][6];
		ligneMotif = 0;
		for ( i = 0; i < listeChromosomes.size(); i++){
			chromosome = ((Chromosome)listeChromosomes.get(i));
			listMotif = chromosome.getListMotif();
			for ( n = 0; n < listMotif.taille(); n++){
				motif = listMotif.get(n);

				data[ligneMotif][0] = analyseur.getGrammaire(n);
				data[ligneMotif][1] = motif.getColor();
				data[ligneMotif][2] = chromosome.getNomChrom();
				data[ligneMotif][3] = chromosome.getGenome();
				// Column 4 counts this chromosome's non-overlapping occurrences; column 5 sums the
				// same motif number over all chromosomes through getTotalOccurence, so with 3 and
				// 5 hits on two chromosomes both rows show 8.
				data[ligneMotif][4] = new Integer(motif.getListeNonChevauchante().size());
				data[ligneMotif][5] = new Integer(getTotalOccurence(motif.getNumMotif()));
				ligneMotif++;
			}
		}
		// The old table pane is removed and a new JTable built, since the rows are handed to the
		// JTable constructor; the new pane is created directly rather than through getPaneTableau,
		// so the title label is not added a second time.
		remove(getPaneTableau());	
		paneTableau = null;
		tableauResultat = null;
		System.gc();
		
		tableauResultat = new JTable(data,columnNames);
		// Column 1 holds the Color objects from motif.getColor, which ColorRenderer shows as
		// colours.
		tableauResultat.getColumnModel().getColumn(1).setCellRenderer(new ColorRenderer(true));
		paneTableau = new JScrollPane(tableauResultat);
		add(paneTableau);		
		// Re-enables the button that actionPerformed disables at the coarsest scale, so a fresh
		// data set can always be zoomed.
		zoomAvant.setEnabled(true);
		validate();		
	}
	
	/**
	 * Until initialize(Vector, String) runs, a placeholder table of three blank rows fills the
	 * pane.
	 */
	public JTable getTableauResultat(){
		if(tableauResultat ==null){
			Object[][] data1 = { {"",  "", "", "","", ""},
                    { "", "", "", "","", ""},
                    { "",  "", "","","", ""}};
			tableauResultat = new JTable(data1,columnNames);
		}
		return tableauResultat;
	}

	public Object[][] getData() {
		return data;
	}
	
	public String[] getColumnNames(){
		return columnNames;
	}
	
	/**
	 * On first call also adds the table's title label; paint(Graphics) positions both of them
	 * later.
	 */
	public JScrollPane getPaneTableau(){
		if(paneTableau ==null){
			LTableau = new JLabel("Table of occurrences:");
			add(LTableau);
			paneTableau = new JScrollPane(getTableauResultat());
			getTableauResultat().setPreferredScrollableViewportSize(new Dimension(800,20));
			paneTableau.setEnabled(true);
		}
		return paneTableau;
	}

	/**
	 * Scans every motif of every chromosome and adds the non-overlapping counts of those with the
	 * requested number; initialize calls it once per table row.
	 */
	private int getTotalOccurence(int numMotif){

		int i, m, total = 0;
		ListMotif listMotif;
		Motif motif;

		for ( i = 0; i < listeChromosomes.size(); i++){
			listMotif = ((Chromosome)listeChromosomes.get(i)).getListMotif();

			for ( m = 0; m < listMotif.taille(); m++){
				motif = listMotif.get(m);
				if (motif.getNumMotif() == numMotif)
					total += motif.getListeNonChevauchante().size();
			}
		}

		return total;
	}

	/**
	 * Registers this panel on both scroll bars, so every scroll recomputes the visible window
	 * before the graph repaints.
	 */
	public JScrollPane getAscenceur(){
		if(ascenceur == null){
			lGraphique =  new JLabel("Graphical result:");
			add(lGraphique);
			ascenceur = new JScrollPane(getGraphe());			
			ascenceur.setBackground(Color.white);
			ascenceur.getHorizontalScrollBar().addAdjustmentListener(this);
			ascenceur.getVerticalScrollBar().addAdjustmentListener(this);
			
		}
		return ascenceur;
	}
	
	/**
	 * Handled in actionPerformed, where it doubles ptIncrementXCour and so shows more bases per
	 * pixel.
	 */
	public JButton getZoomAvant(){
		if(zoomAvant == null){
			zoomAvant = new JButton();
			zoomAvant.setText("Zoom out");
			zoomAvant.addActionListener(this);
		}
		return zoomAvant;
	}
	
	/**
	 * Handled in actionPerformed, where it halves ptIncrementXCour, rounding odd results up.
	 */
	public JButton getZoomArriere(){
		if(zoomArriere == null){
			zoomArriere = new JButton();
			zoomArriere.setText("Zoom in");		
			zoomArriere.addActionListener(this);
		}
		return zoomArriere;
	}
	
	/**
	 * Handled in actionPerformed, where it fits maxX into the current panel width.
	 */
	public JButton getVueTotale(){
		if (vueTotale == null){
			vueTotale = new JButton();
			vueTotale.setText("Global view");
			vueTotale.addActionListener (this);
		}
		return vueTotale;
	}

	public JScrollPane getPaneSequence(){
		if (paneSequence == null){
			LSequence = new JLabel("DNA sequence of the selected region:");
			add(LSequence);
			paneSequence = new JScrollPane(getSequence());
		}
		return paneSequence;
	}

	/**
	 * Courier is a fixed-width font, so the bases returned by the Query methods line up in
	 * columns.
	 */
	public JTextPane getSequence(){
		if (sequence == null){
			sequence = new JTextPane();
			sequence.setFont(new Font("courier", Font.BOLD, 14));
		}
		return sequence;
	}

	/**
	 * Returns a header plus sequence for each TE annotation containing pos on the given
	 * chromosome, or "" when nothing matches or the local file is absent. Header layout is
	 * ">Genome_Chrom_name_start-end_dir__superfamily__similarity", followed by the bases from
	 * QuerySequence.
	 */
	public String  QueryMotif(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat=""; 
		
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null, sim=null, superfamille=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			// Local lines are tab-separated: start, end, name, direction, similarity, superfamily;
			// a line with fewer fields or a non-integer start or end throws, the read stops there
			// and the text built so far is returned.
			String FileAnnotation = MotifEtChoix.getAnnotTE(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
							strLigne=strLigne.trim();
					    	StringTokenizer st = new StringTokenizer(strLigne, separator);
					    	startZone=Integer.parseInt(st.nextToken());
					    	finZone=Integer.parseInt(st.nextToken());
					    	NomZone=st.nextToken();
					    	sens=st.nextToken();
					    	sim=st.nextToken();
					    	superfamille = st.nextToken();
					    	
					    	// The local test is inclusive at both ends, while the remote query
					    	// uses strict comparisons; each local match replaces result, so the
					    	// returned text reflects the last containing line of the file.
					    	if ((startZone <= pos) && (finZone >= pos))
					        {
					    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+sens+"__"
					    							+superfamille+"__"+sim+"\n";
								result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
					        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		
		//chargement directement depuis le net: truc de ouf
		else{
			// Spaces are written as %20 because the query text is appended straight to the service
			// address; the columns start, end, family, dir, superfamily, similarity come back
			// tab-separated, one row per line.
			Requette = "select%20distinct%20start,end,family,dir,superfamily,similarity%20from%20Transposon%20where%20(start%20<%20"+pos+")%20and%20(end%20>%20"+pos+")%20and%20chrom%20=%20\""+
		    		Chrom+"\"%20and%20genome%20=%20\"" +Genome+ "\"";
			// visual owns the connection: getAdress gives the base address and getIdentifiant is
			// appended after the query text.
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());

			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf =  st2.nextToken();
			    sfin= st2.nextToken();
			    
			    NomZone= st2.nextToken();
				sens = st2.nextToken();
				// Remote rows give superfamily before similarity, the reverse of the local file;
				// the header places both in the same order in either branch.
				superfamille = st2.nextToken();
				sim = st2.nextToken();

				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"__"
									+superfamille+"__"+sim+"\n";
				
				// Each remote row is appended, so several overlapping elements produce several
				// header-plus-sequence blocks.
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}
	
	/**
	 * Local branch works like QueryMotif. The remote branch sends one query per entry of
	 * SuperfamilyName, in order, until "FINI", so rows come grouped by superfamily and each header
	 * names the superfamily from the list rather than from the row.
	 */
	public String QuerySuperFamily(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat=""; 
		
		long debut=0, fin=0, finZone=0, startZone=0; 
		String NomZone=null, sens=null,superfamille = null, sim=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			
			String FileAnnotation = MotifEtChoix.getAnnotTE(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
					{
						strLigne=strLigne.trim();
						StringTokenizer st = new StringTokenizer(strLigne, separator);
						startZone=Integer.parseInt(st.nextToken());
						finZone=Integer.parseInt(st.nextToken());
						NomZone=st.nextToken();
						sens=st.nextToken();
						sim=st.nextToken();
						superfamille = st.nextToken();
						
						if ((startZone <= pos) && (finZone >= pos))
						{
							result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+sens+"__"
												+superfamille+"__"+sim+"\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
						}
					}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else
		{
			String sfGiri= "";

			int k=0;
			// k walks SuperfamilyName from slot 0; the "FINI" entry must be stored before this
			// runs, or the walk reaches a null slot or the end of the array.
			sfGiri = getSuperfamily(k);

			while(!sfGiri.equals("FINI"))
			{
				// Same filter as QueryMotif plus the superfamily; each row then has five columns,
				// so similarity is the fifth token.
				Requette = "select%20distinct%20start,end,family,dir,similarity%20from%20Transposon%20where%20(start%20<%20"+pos+")%20and%20(end%20>%20"+pos+")%20and%20chrom%20=%20\""+
			    		Chrom+"\"%20and%20genome%20=%20\"" +Genome+ "\"and%20superfamily%20=%20\""+sfGiri+"\"";
				resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
				String separator1="\n";
				String separator2="\t";
				StringTokenizer st1 = new StringTokenizer(resultat, separator1);
				String sf ="";
				String sfin ="";
				
				while (st1.hasMoreTokens()) {

				    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
				    sf =  st2.nextToken();
				    sfin= st2.nextToken();
				    
				    NomZone= st2.nextToken();
					sens = st2.nextToken();
					sim = st2.nextToken();
					
					debut= Long.parseLong(sf);
					fin=Long.parseLong(sfin);

					result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"__"
										+sfGiri+"__"+sim+"\n";
					result =result+ QuerySequence(Genome, Chrom, debut, fin);
				}
				k=k+1;
				sfGiri = getSuperfamily(k);
			}
		}
		return result;
	
	}

	/**
	 * Produces the same text as QueryMotif for the same arguments, with identical local parsing
	 * and remote query; the click handler calls it when all repeat families are shown.
	 */
	public String QueryRepbase(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="",superfamille=""; 
		
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null, sim=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnotTE(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
							strLigne=strLigne.trim();
					    	StringTokenizer st = new StringTokenizer(strLigne, separator);
					    	startZone=Integer.parseInt(st.nextToken());
					    	finZone=Integer.parseInt(st.nextToken());
					    	NomZone=st.nextToken();
					    	sens=st.nextToken();
					    	sim=st.nextToken();
					    	superfamille = st.nextToken();
					    	
					    	if ((startZone <= pos) && (finZone >= pos))
					        {
					    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+sens+"__"
												+superfamille+"__"+sim+"\n";
								result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
					        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20start,end,family,dir,superfamily,similarity%20from%20Transposon%20where%20(start%20<%20"+pos+")%20and%20(end%20>%20"+pos+")%20and%20chrom%20=%20\""+
		    		Chrom+"\"%20and%20genome%20=%20\"" +Genome+ "\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    NomZone= st2.nextToken();
				sens = st2.nextToken();
				superfamille= st2.nextToken();
				sim = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"__"
									+superfamille+"__"+sim+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}
	
	/**
	 * Reads the annotation file from getAnnot, whose lines hold start, end, direction, name, a
	 * fifth field and a note; no type filter is applied, so every annotation containing pos is
	 * reported. Local headers end with the note, remote ones with direction, note and GeneID.
	 */
	public String QueryAnnotation(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="",note=""; 
		
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,GeneID=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{

			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	GeneID=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20start,end,dir,name,note,GeneID%20from%20GENE%20where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				note = st2.nextToken();
				// The remote row gives note before GeneID, matching the column order of the
				// select.
				GeneID = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"_"+note+"_"+GeneID+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}

	/**
	 * Like QueryAnnotation but keeps only annotations of type "GENE": locally by comparing the
	 * fifth field, remotely with type="GENE" in the query.
	 */
	public String QueryGENEs(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="", note =""; 
		
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,type=null, GeneID=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	type=st.nextToken();
				    	note=st.nextToken();
						
				    	// The fifth field is compared with "GENE" exactly, so case or spacing
				    	// differences in the file exclude the line.
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("GENE"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20start,end,dir,name,note,GeneID%20from%20GENE%20where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"and%20type%20=\"GENE\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				note = st2.nextToken();
				GeneID = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"_"+note+"_"+GeneID+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}

	/**
	 * Locally keeps fifth fields equal to "exon". Remotely joins EXONS and GENE rows that both
	 * contain pos on the same chromosome and genome; coordinates come from the exon and direction
	 * and name from the gene, and the header carries no note.
	 */
	public String QueryEXONs(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="", note =""; 
			
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,type=null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	type=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("exon"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20e.start,e.end,g.dir,g.name%20from%20EXONS%20e,%20GENE%20g%20where%20(e.start<"+pos+")%20and%20(e.end>"+pos+")%20and%20(g.start<"+pos+")" +
				   "%20and%20(g.end>"+pos+")%20and%20e.chrom=\""+Chrom+"\"%20and%20e.genome=\"" +Genome+ "\"%20and%20g.chrom=\""+
		    		Chrom+"\"%20and%20g.genome=\"" +Genome+ "\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf =  st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}
	
	/**
	 * Locally keeps fifth fields equal to "tRNA"; remotely reads the NonCoding table and ends the
	 * header with direction and product.
	 */
	public String QuerytRNA(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="", note =""; 
			
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,type=null, product = "";

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	type=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("tRNA"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		else{
			Requette = "select%20distinct%20start,end,dir,locus,product%20from%20NonCoding%20where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"and%20type%20=\"tRNA\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				product = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"_"+product+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}

	/**
	 * Same as QuerytRNA with the type "misc_RNA".
	 */
	public String QueryMiscRNA(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="", note =""; 
			 
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,type=null, product ="";

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	type=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("misc_RNA"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20start,end,dir,locus,product%20from%20NonCoding%20where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"and%20type%20=\"misc_RNA\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				product = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"_"+product+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}

	/**
	 * Locally keeps fifth fields equal to "PSEUDO". Remotely unions NonCoding and GENE rows of
	 * that type; both selects return five columns, so each row parses the same way, the fifth
	 * being product or note.
	 */
	public String QueryPseudos(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat="", note =""; 
			
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null,type=null, product = "";

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	sens=st.nextToken();
				    	NomZone=st.nextToken();
				    	type=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("PSEUDO"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20start,end,dir,locus,product%20from%20NonCoding%20where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"and%20type%20=\"PSEUDO\""+
		    		"%20UNION%20"+"select%20distinct%20start,end,dir,name,note%20from%20GENE%20"+
		    		"where%20(start<"+pos+")%20and%20(end>"+pos+")%20and%20chrom=\""+Chrom+"\"%20and%20genome=\"" +
		    		Genome+ "\"and%20type%20=\"PSEUDO\"";

			resultat = visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    sens = st2.nextToken();
			    NomZone= st2.nextToken();
				product = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"_"+product+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}

	/**
	 * Uses the same getAnnot file but expects its columns as start, end, type, name, direction,
	 * note, and keeps type "modules". Remotely reads the CRM table, where p11 and p12 bound the
	 * range, n1 holds the chromosome and n2 the name.
	 */
	public String QueryModules(long pos, String Chrom, String Genome){

		String result=""; String Requette=""; String resultat=""; 
			
		long debut=0, fin=0;
		int startZone=0, finZone=0; 
		String NomZone=null, sens=null, note=null, type =null;

		// Décodage du fichier d'annotation local si <Genome name> = "Your Sequence(s)"
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileAnnotation = MotifEtChoix.getAnnot(Chrom);
			
			if (new File(FileAnnotation).exists())
			{
				String separator="\t";
				try{
					FileInputStream fis = new FileInputStream(FileAnnotation);
					BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
					String strLigne;
					while ((strLigne = br.readLine()) != null)  
						{
						strLigne=strLigne.trim();
				    	StringTokenizer st = new StringTokenizer(strLigne, separator);
				    	startZone=Integer.parseInt(st.nextToken());
				    	finZone=Integer.parseInt(st.nextToken());
				    	type = st.nextToken();
				    	NomZone=st.nextToken();
				    	sens=st.nextToken();
				    	note=st.nextToken();
						
				    	if ((startZone <= pos) && (finZone >= pos) && type.equals("modules"))
				        {
				    		result = ">"+Genome+"_"+Chrom+"_"+NomZone+"_"+startZone+"-"+finZone+"_"+note+ "\n";
							result =result+ QuerySequence(Genome, Chrom, startZone, finZone);
				        }
						}
					br.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		//chargement directement depuis le net: truc de ouf
		else{
			Requette = "select%20distinct%20p11,p12,n2,dir%20from%20CRM%20where%20(p11<"+pos+")%20and%20(p12>"+pos+")%20and%20n1=\""+
		    		Chrom+"\"%20and%20genome=\"" +Genome+ "\"";
			resultat=visual.ConnectionGiri(visual.getAdress() + Requette + visual.getIdentifiant());
			
			String separator1="\n";
			String separator2="\t";
			StringTokenizer st1 = new StringTokenizer(resultat, separator1);
			String sf ="";
			String sfin ="";
			
			while (st1.hasMoreTokens()) {

			    StringTokenizer st2 = new StringTokenizer(st1.nextToken(), separator2);
			    sf = st2.nextToken();
			    sfin= st2.nextToken();
			    
			    NomZone= st2.nextToken();
				sens = st2.nextToken();
				
				debut= Long.parseLong(sf);
				fin=Long.parseLong(sfin);

				result = result +	">"+Genome+"_"+Chrom+"_"+NomZone+"_"+sf+"-"+sfin+"_"+sens+"\n";
				
				result =result+ QuerySequence(Genome, Chrom, debut, fin);
			    
			}
		}
		return result;
	}
	
		
	/**
	 * Returns bases startZone..finZone, 1-based and inclusive, in uppercase, or "" when the local
	 * file is absent. Locally, any line containing '>' is skipped, so headers are dropped and all
	 * records in the file are read as one sequence.
	 */
	public String QuerySequence(String Genome, String Chrom, long startZone, long finZone){

		String resultat="";

		//séquence de l'utilisateur lue depuis le fichier local
		if (Genome.equals("Your Sequence(s)"))
		{
			String FileSequence = MotifEtChoix.getSequence(Chrom);
			if (new File(FileSequence).exists())
			{
				try{
			    	FileInputStream fis = new FileInputStream(FileSequence);
			    	BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
			    	String strLigne;
			    	// pos counts bases read through the current line; active goes from 0 to 1 at
			    	// the line reaching startZone and from 1 to 2 after the line passing finZone,
			    	// after which nothing is appended.
			    	long pos=0;
			    	String chaine = "";
			    	int active = 0;
			    	int sizeStart = 0;
			    	while ((strLigne = br.readLine()) != null)  
			    	{
			    		strLigne=strLigne.trim();
			    		if (strLigne.indexOf(">") != -1){
			    			continue;
			    		}
			    		pos = pos +  strLigne.length() ;

			    		// These two tests come before the start test, so the line that sets active
			    		// to 1 is not appended twice in the same pass.
			    		if ((pos <= finZone) && (active == 1)){
			    			chaine = chaine + strLigne;
			    		}
			    		if ((pos > finZone) && (active == 1)){
			    			chaine = chaine + strLigne;
			    			active =2;  
			    		}
			    		if ((pos >= startZone) && (active == 0)){
			    			chaine = strLigne;
			    			// Offset of startZone within the first collected line. With 60-base
			    			// lines, startZone 100 and finZone 130: the second line ends at pos
			    			// 120, so chaine starts there and sizeStart = 100 - 1 - 60 = 39, the
			    			// index of base 100; the third line passes 130 and is appended, and
			    			// the loop copies 31 characters.
			    			sizeStart = (int) (startZone - 1 - (pos - strLigne.length()));
			    			active =1;
			    		}
			    	}
			    	br.close();
			    	// If the file ends before finZone, charAt throws, the catch prints the trace
			    	// and the bases copied so far are returned.
			    	for(int i=sizeStart; i < sizeStart+1+finZone - startZone; i++){
						resultat=resultat+chaine.charAt(i);
						resultat = resultat.toUpperCase();
					}	
			    }
			    catch (Exception e){
			    	e.printStackTrace();
			    }
			}
		}

		//chargement directement depuis le net: truc de ouf
		else{
			
			String adresseGiri=null;
		
			//condition pour faire des ptites modifications
			// A.thaliana: les numéros de chromosomes sont remplacés par leurs accessions NC_
			if(Genome.equals("A.thaliana")){
				// Only the names "1" to "5" are rewritten; any other name for this genome is
				// passed unchanged and, unlike other genomes, without the "chr" prefix.
				if (Chrom.equals("1") ){
					Chrom = "NC_003070.5";
				}if (Chrom.equals("2")){
					Chrom = "NC_003071.3";
				}if (Chrom.equals("3")){
					Chrom = "NC_003074.4";
				}if (Chrom.equals("4")){
					Chrom = "NC_003075.3";
				}if (Chrom.equals("5")){
					Chrom = "NC_003076.4";
				}
			adresseGiri =Genome+"&locus="+Chrom+"&start="+startZone+"&end="+finZone;		
			}
			else
				adresseGiri =Genome+"&locus=chr"+Chrom+"&start="+startZone+"&end="+finZone;

			// Sequence requests go to getAdressSeq, a different base address from the annotation
			// queries.
			String reponse=visual.ConnectionGiri(visual.getAdressSeq() + adresseGiri + visual.getIdentifiant());
			String separator1="\n";
			int i=0;
			StringTokenizer st1 = new StringTokenizer(reponse, separator1);
    	
			// la première ligne de la réponse est ignorée
			while (st1.hasMoreTokens()) {
				if(i >0){
					String ligne= st1.nextToken();
					// Each kept line gets its own line break, so the text keeps the line wrapping
					// of the service's answer.
					resultat = resultat + ligne + "\n";	
					resultat = resultat.toUpperCase();
				}
				else{st1.nextToken();}
					i = i+1;
			}
		}
		return resultat;
	}


	/**
	 * Starts disabled, and nothing in this panel enables it; whoever holds the returned button
	 * must do so.
	 */
	public JButton getDistribution(){
		if (distribTE == null){
			distribTE = new JButton();
			distribTE.setText("Occurrences / Distribution");
			distribTE.addActionListener(this);
			distribTE.setEnabled(false);
		}
		return distribTE;
	}

	/**
	 * Axes for the curve view: each chromosome gets a band hauteur + 20 high with its baseline at
	 * 50 + (hauteur + 20) * (i + 1), a label 20 pixels above, and a graduated line from debutPaint
	 * to its own scaled end. paintCourbes uses the same baselines.
	 */
	public void paintAxeHoriz2(Graphics g){
		
		int x2, y, y2, pGraduation, debut;
		int i;
		Chromosome chromosome;
		long maxX;
		String nomChrom, gNom, ligne[];
		
		y2 = 50 + (hauteur + 20) * listeChromosomes.size() + 200;
		//afficage des chromosomes
		g.setColor(Color.white);
		pGraduation 	= 10;
		debut 			= debutPaint;

		g.setFont(fonteGd);
		
		// The white fill covers the larger of the content height and the scroll pane height, so no
		// earlier drawing shows below the last chromosome.
		if ((y2) > getAscenceur().getSize().height )
			g.fillRect(0, 0, longueur, 50 + (hauteur + 20) * listeChromosomes.size() + 200);
		else
		g.fillRect(0, 0, longueur, getAscenceur().getSize().height);
		g.setColor(Color.black);
		y = 50;

		for (i = 0; i < listeChromosomes.size(); i++){
			//récupérer le chromosome
			y = y + hauteur + 20;
			chromosome = (Chromosome)listeChromosomes.get(i);
			maxX	=  chromosome.getMaxX() * UNIT_X;
			x2 	= debutPaint + (int)(maxX / ptIncrementXCour);

			nomChrom=chromosome.getNomChrom();
			gNom = chromosome.getGenome();
			// Only the part of the genome name after its last '/' is shown, followed by the
			// chromosome name in uppercase.
			ligne = gNom.split("/");
			
			int k=ligne.length-1;
			g.drawString(ligne[k]+"/"+nomChrom.toUpperCase(), 5, y - 20);						
			g.drawLine(debut, y, x2, y);
			dessineGraduations(g, debut, x2, y, pGraduation);
		}

		g.drawString("GENOME/CHROMOSOME", 5, 30);
		
	}

	/**
	 * Draws, for each chromosome, up to three histograms as polylines over its baseline: motif
	 * occurrences, repeat zones and annotation zones. Each zone is counted in the bin of its
	 * midpoint, one bin per tick of ptIncrementXCour bases, and each curve is scaled so its
	 * tallest bin reaches 100 pixels.
	 */
	public void paintCourbes (Graphics g){
		int i, n, k, j=0;
		int x, yBase;
		Chromosome chromosome;
		Vector listeNonChevauchante, repbase, gene, CRModule;
		ZoneSimple zs;
		ListMotif listMotif;
		Motif motif;
		double hauteurMax, k1;
		int[] nbPoints, posX, posY;
		int similarite1;
		long startZone, finZone;
		String refGene;
		int z, PositionNomPointsMax;
		
		yBase = 50;
		
		for (i = 0; i < listeChromosomes.size(); i++){
			yBase = yBase + hauteur + 20;
			/*<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< courbes motifs >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
			chromosome = ((Chromosome)listeChromosomes.get(i));
			listMotif = chromosome.getListMotif();
			// Offset of the motif scale labels left of debutPaint; it grows with each motif of the
			// chromosome so successive scales sit side by side, and calculDistance repeats this
			// sum to size the margin.
			PositionNomPointsMax = 30;

			for ( n = 0; n < listMotif.taille(); n++){
				motif = listMotif.get(n);
				
				g.setColor(motif.getColor());
				
				listeNonChevauchante = motif.getListeNonChevauchante();

				// One bin per tick plus one: a chromosome of 25,000 bases at 10,000 bases per tick
				// gets 3 bins, and each array gets one slot more.
				x = (int)(chromosome.getMaxX() / ptIncrementXCour) + 1; // x = nombre de unités d'affichage
				posX = new int[x+1];
				nbPoints = new int[x+1];
				posY = new int[x+1];

				for (j = 0; j < x; j++){
					nbPoints[j] = 0;
				}
				// The loop bound is motif.taille(), so the non-overlapping list must hold at least
				// that many zones.
				for(k = 0; k < motif.taille() ; k++ ){
					zs=(ZoneSimple)listeNonChevauchante.elementAt(k);
					// Similarity is stored as an integer string; a non-numeric value throws
					// NumberFormatException and ends this paint.
					similarite1 = Integer.parseInt(zs.getNomGene()); 
					if(similarite1 >= similarite){
						//chaque unité contient le nombre de points sur son intervalle
						startZone = zs.getDebZone();
						finZone = zs.getFinZone();
						// The bin is the zone midpoint divided by bases per tick: a zone
						// 15,000..25,000 at 10,000 per tick has midpoint 20,000 and goes to bin 2.
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;
					}
				}
				
				// Starts at 1 so k1 never divides by zero, and an empty histogram lies flat on the
				// baseline.
				hauteurMax = 1;		
				for(j = 0; j < x; j++){
					if(hauteurMax < nbPoints[j])
						hauteurMax =nbPoints[j];
				}
				// The label offset widens with the digit count of the top label: 14 pixels under
				// 10, then 21, 28 and 35, and 42 from 10,000 up.
				if (hauteurMax < 10)
					PositionNomPointsMax= PositionNomPointsMax + 14;
				if ((hauteurMax >= 10) && (hauteurMax < 100))
					PositionNomPointsMax= PositionNomPointsMax + 21;
				if ((hauteurMax >= 100) && (hauteurMax < 1000))
					PositionNomPointsMax= PositionNomPointsMax + 28;
				if ((hauteurMax >= 1000) && (hauteurMax < 10000))
					PositionNomPointsMax= PositionNomPointsMax + 35;
				if (hauteurMax >= 10000)
					PositionNomPointsMax= PositionNomPointsMax + 42;
				
				// Pixels per hit: with a maximum of 4, each hit raises the curve 25 pixels.
				k1 = 100/hauteurMax;
				for(j = 0; j < x; j++){
					// Each point sits in the middle of its tick interval, UNIT_X / 2 pixels after
					// the tick.
					posX[j] = debutPaint + (j * UNIT_X + UNIT_X / 2);
					posY[j] = (int)(yBase - (nbPoints[j]*k1));
				}
				//dessiner les courbes
				g.drawPolyline(posX, posY, x);
				
				g.setColor(Color.black);
				g.setFont(fontePt);
				//bord vertical
				g.drawLine(debutPaint , yBase, debutPaint, (int)(yBase -( k1 * hauteurMax)));
			
				//les graduations
				for(j = 0; j <= 5; j++){
						//dessiner l'axe vertical + les graduations
						g.setColor(Color.black);
						// Six ticks at fifths of the maximum; labels are truncated to int, so a
						// maximum of 4 gives 0, 0, 1, 2, 3, 4.
						g.drawLine(debutPaint , (int)(yBase -( hauteurMax  / 5 * j * k1)), debutPaint - 5, (int)(yBase -(( hauteurMax  / 5 )* j * k1)));
						
						g.setColor(motif.getColor());		
						g.drawString(String.valueOf((int)( hauteurMax  / 5  *  j )), debutPaint -PositionNomPointsMax, (int)(yBase -( hauteurMax  / 5  * j *k1)) + 5);
				}
				
			}

			/*<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< courbes familles >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/


		// /les familles de répétition
			if (isAllRepbaseSelected() || isSuperfamilySelected()){
				// All repeat zones are counted, or in superfamily mode only those whose getRefGene
				// matches a name in SuperfamilyName.
				repbase = chromosome.getRepbase();
	
				x = (int)(chromosome.getMaxX() / ptIncrementXCour) + 1; // x = nombre de unités d'affichage
				posX = new int[x+1];
				nbPoints = new int[x+1];
				posY = new int[x+1];
	
				for (j = 0; j < x; j++){
					nbPoints[j] = 0;
				}
				for(k = 0; k <repbase.size() ; k++ ){
					zs=(ZoneSimple)repbase.elementAt(k);
					j=0;
					z = 0;
					
					//uniquement les superfamilies pour lesquelles l'utilisateur a cliqué dessus
					if(isSuperfamilySelected()){
						// Linear search that stops at the "FINI" entry or at the first match.
						for(j = 0; !SuperfamilyName[j].equals("FINI") && z == 0 ; j++){
							if(zs.getRefGene().equals(SuperfamilyName[j]))
								z = 1;
						}
					}
					else z = 1;
					
					if(z == 1){
						//chaque unité contient le nombre de points sur son intervalle
						startZone = zs.getDebZone();
						finZone = zs.getFinZone();
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;
					}
				}
				
				hauteurMax = 1;		
				for(j = 0; j < x; j++){
					if(hauteurMax < nbPoints[j])
						hauteurMax =nbPoints[j];
				}

				k1 = 100/hauteurMax;
				for(j = 0; j < x; j++){
					posX[j] = debutPaint + (j * UNIT_X + UNIT_X / 2);
					posY[j] = (int)(yBase - (nbPoints[j]*k1));
				}
				//dessiner les courbes
				if(isAllRepbaseSelected()){
					g.setColor(MesCouleurs.couleurRepbase);
				}else
					g.setColor(MesCouleurs.couleurSF);
				g.drawPolyline(posX, posY, x);
				
				//les graduations
				g.setColor(Color.black);
				g.setFont(fontePt);
				
				//vertical border 
				x = (int)(chromosome.getMaxX() * UNIT_X / ptIncrementXCour) + debutPaint + 10;
				g.drawLine(x , yBase, x, (int)(yBase -( hauteurMax  * k1)));
				
				for(j = 0; j <= 5; j++){

					//dessiner l'axe vertical + les graduations
					g.setColor(Color.black);
					g.drawLine(x , (int)(yBase -( hauteurMax  / 5 * j * k1)), x + 5, (int)(yBase -(( hauteurMax  / 5 )* j * k1)));
					
					if(isAllRepbaseSelected()){
						g.setColor(MesCouleurs.couleurRepbase);
					}else
						g.setColor(MesCouleurs.couleurSF);
					g.drawString(String.valueOf((int)( hauteurMax  / 5  *  j )), x + 10, (int)(yBase -( hauteurMax  / 5  * j *k1)) + 5);
				}	
			}
		
			
			
			/*<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< courbes Annotations >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
			if (isAllAnnotSelected() || isGeneSelected() || isExonSelected() || 
				isPseudoSelected() || istRNASelected() || ismiscSelected() || isCRMSelected()){
				gene= chromosome.getGene();

				x = (int)(chromosome.getMaxX() / ptIncrementXCour) + 1; // x = nombre de unités d'affichage
				posX = new int[x+1];
				nbPoints = new int[x+1];
				posY = new int[x+1];

				for (j = 0; j < x; j++){
					nbPoints[j] = 0;
				}
				for(k = 0; k < gene.size() ; k++ ){
					zs=(ZoneSimple)gene.elementAt(k);					
					startZone = zs.getDebZone();
					finZone = zs.getFinZone();
					refGene = zs.getRefGene();
					z = 0;
					j = 0;
		
					// All annotations count every zone; each specific flag counts only zones with
					// its own getRefGene value, and the exon flag counts zones marked "GENE".
					if(isAllAnnotSelected()){
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;			
					}
					if ((isGeneSelected() || isExonSelected()) && refGene.equals("GENE")){
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;			
					}
					if (isPseudoSelected() && refGene.equals("PSEUDO")){
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;			
					}
					if (istRNASelected() && refGene.equals("tRNA")){
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;			
					}
					if (ismiscSelected() && refGene.equals("misc_RNA")){
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;			
					}
				}

				// Module zones come from a separate vector but land in the same bins, so they add
				// to the annotation curve.
				if (isCRMSelected()){
					CRModule= chromosome.getCRModule();
					for(k = 0; k < CRModule.size() ; k++ ){
						zs=(ZoneSimple)CRModule.elementAt(k);
						//chaque unité contient le nombre de points sur son intervalle
						startZone = zs.getDebZone();
						finZone = zs.getFinZone();
						j = (int) ((startZone + finZone) /2);
						nbPoints[j/ ptIncrementXCour]++;						
					}
				}
				
				hauteurMax = 1;		
				for(j = 0; j < x; j++){
					if(hauteurMax < nbPoints[j])
						hauteurMax =nbPoints[j];
				}

				k1 = 100/hauteurMax;
				for(j = 0; j < x; j++){
					posX[j] = debutPaint + (j * UNIT_X + UNIT_X / 2);
					posY[j] = (int)(yBase - (nbPoints[j]*k1));
				}
				//dessiner les courbes
				if (isAllAnnotSelected() || isGeneSelected() || isExonSelected())
					g.setColor(MesCouleurs.couleurExon);
				if (istRNASelected() || ismiscSelected() || isPseudoSelected())
					g.setColor(MesCouleurs.couleurNoncoding);
				if (isCRMSelected())
					g.setColor(MesCouleurs.couleurCRM);
				
				g.drawPolyline(posX, posY, x);

				
				//les graduations
				g.setColor(Color.black);
				g.setFont(fontePt);
				
				//vertical border 
				x = (int)(chromosome.getMaxX() * UNIT_X / ptIncrementXCour) + debutPaint + 10;
				g.drawLine(x , yBase, x, (int)(yBase -( hauteurMax  * k1)));
				
				for(j = 0; j <= 5; j++){

					//dessiner l'axe vertical + les graduations
					g.setColor(Color.black);
					g.drawLine(x , (int)(yBase -( hauteurMax  / 5 * j * k1)), x + 5, (int)(yBase -(( hauteurMax  / 5 )* j * k1)));
					
					if (isAllAnnotSelected() || isGeneSelected() || isExonSelected())
						g.setColor(MesCouleurs.couleurExon);
					if (istRNASelected() || ismiscSelected() || isPseudoSelected())
						g.setColor(MesCouleurs.couleurNoncoding);
						
					String stringM = String.valueOf((int)( hauteurMax  / 5  *  j ));
					// When the repeat scale is also drawn at x + 10, annotation labels move to x +
					// 60; with only modules selected these labels stay black.
					if(isAllRepbaseSelected() || isSuperfamilySelected())
						g.drawString(stringM, x + 60, (int)(yBase -( hauteurMax  / 5  * j *k1)) + 5);
					else
						g.drawString(stringM, x + 10, (int)(yBase -( hauteurMax  / 5  * j *k1)) + 5);
				}	
			}
		}
	}
	
	/**
	 * Recomputes debutPaint for the curve view by repeating paintCourbes' label-offset sum per
	 * chromosome and keeping the margin at least that sum plus 150. Motifs peaking at 5, 50 and
	 * 500 give 30 + 14 + 21 + 28 = 93, so debutPaint becomes 243; a lone motif peaking at 5 gives
	 * 44 and the margin stays 200.
	 */
	public void calculDistance(){
		
		Vector listeNonChevauchante;
		Chromosome chromosome;
		ListMotif listMotif;
		Motif motif;

		double hauteurMax;
		int n, k;
		int similarite1;
		long startZone, finZone;
		int x, j, decalagePoints;
		int[] nbPoints;

		// Starts from 200 on every call, so the margin can shrink again when counts drop, for
		// example after a higher similarity threshold.
		debutPaint = 200;
		
		for (int i = 0; i < listeChromosomes.size(); i++){
			chromosome = ((Chromosome)listeChromosomes.get(i));
			listMotif = chromosome.getListMotif();
			decalagePoints = 30;
			
			for ( n = 0; n < listMotif.taille(); n++){
				motif = listMotif.get(n);
				listeNonChevauchante = motif.getListeNonChevauchante();

				x = (int)(chromosome.getMaxX() / ptIncrementXCour) + 1; // x = nombre de unités d'affichage
				
				nbPoints = new int[x+1];
			
				for (j = 0; j < x; j++){
					nbPoints[j] = 0;
				}
				for(k = 0; k < motif.taille() ; k++ ){
					ZoneSimple zs=(ZoneSimple)listeNonChevauchante.elementAt(k);
					
					similarite1 = Integer.parseInt(zs.getNomGene()); 
					if(similarite1 >= similarite){
						//chaque unité contient le nombre de points sur son intervalle
						startZone = zs.getDebZone();
						finZone = zs.getFinZone();
						nbPoints[(int)((finZone + startZone) / 2)/ ptIncrementXCour]++;
					}
				}
				
				hauteurMax = 1;		
				for(j = 0; j < x; j++){
					if(hauteurMax < nbPoints[j])
						hauteurMax =nbPoints[j];
				}
				if (hauteurMax < 10)
					decalagePoints= decalagePoints + 14;
				if ((hauteurMax >= 10) && (hauteurMax < 100))
					decalagePoints= decalagePoints + 21;
				if ((hauteurMax >= 100) && (hauteurMax < 1000))
					decalagePoints= decalagePoints + 28;
				if ((hauteurMax >= 1000) && (hauteurMax < 10000))
					decalagePoints= decalagePoints + 35;
				if (hauteurMax >= 10000)
					decalagePoints= decalagePoints + 42;
			}
			if (debutPaint < decalagePoints + 150)
				debutPaint = decalagePoints + 150;
		}
	}
	
	public JPanel getGraphe(){
		if(graphe == null){ 
			graphe = new JPanel(){
				// Sets hauteur from the number of extra tracks before anything is drawn: 120 with
				// none, 160 with one, 200 with both repeats and annotations.
				public void paint(Graphics g){
					
					if(isNoAnnotSelected() && isNoRepbaseSelected()){
						hauteur = 120;
					}
					if((!isNoAnnotSelected() && isNoRepbaseSelected()) || (isNoAnnotSelected() && !isNoRepbaseSelected())){
							hauteur = 160;
					}
					if(!isNoAnnotSelected() && !isNoRepbaseSelected()){
							hauteur = 200;
					}
										
					g.setColor(Color.black);	
					
					//ne pas afficher la courbe
					if (visibleOccurrence == 0){					
						debutPaint = 200;
						// paintAxeHoriz must run before paintLegendsOcc, which reads finDesChrom
						// set by the graduations; paintADN stores each chromosome's yRef, which
						// the click handler reads.
						paintAxeHoriz(g);
						if (isMotifSelected())
							paintADN(g);
						if (isAllAnnotSelected() || isExonSelected())
							paintZoneExons(g);
						// && binds tighter than ||, so introns show with all annotations, or when
						// both exons and genes are selected.
						if (isAllAnnotSelected() || isExonSelected() && isGeneSelected())
							paintZoneIntrons(g);
						if (isAllAnnotSelected() || isGeneSelected()
								|| isPseudoSelected() || istRNASelected() || ismiscSelected()){
							paintZoneGenes(g);
						}
						if (isAllAnnotSelected() || isCRMSelected()){
							paintZoneCRM(g);
						}
						if(isAllRepbaseSelected() || isSuperfamilySelected()){
							paintZoneRepbases(g);
						}
						if(isMotifSelected()){
							paintZoneMotifs(g);
						}
						paintLegendsOcc(g);
					}
					//afficher la courbe
					else{ 
						// calculDistance runs first so debutPaint is final before any axis or
						// curve uses it.
						calculDistance();
						paintAxeHoriz2(g);
						paintCourbes(g);
					}
				}
			};

			
			graphe.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					int y, x, y1, y2, y3;
					int i;
					Chromosome chromosome;
					String result="";
					long pos;
					long xFin ;

			    	if (visibleOccurrence == 0){
						try {

							y = e.getY();
							x = e.getX();
							Cursor cursor=null;		
							for(i = 0; i < listeChromosomes.size(); i++)
							{			
								chromosome = ((Chromosome)listeChromosomes.get(i));
								// Right end of the chromosome in pixels plus 120; the tests below
								// compare with xFin - 120, so clicks past the scaled end are
								// ignored.
								xFin = chromosome.getMaxX() * UNIT_X;
								xFin		= debutPaint + (int)(xFin / ptIncrementXCour) + 120;

								// Bands follow paintADN: motif line at yRef - 80, second line at
								// yRef - 40, third at yRef, each band spanning the 20 pixels from
								// 10 above its line. With hauteur 120, the first chromosome's yRef
								// is 130 and its motif band covers y 40..60.
								y1	=	chromosome.getYRef()-100+10;
								y2 = 0;
								if(!isNoRepbaseSelected())
									y2	=	chromosome.getYRef()-40-10;
								y3=0;
								// The annotation band is the second row when repeats are hidden,
								// otherwise the third.
								if(!isNoAnnotSelected()){
									y3	=	chromosome.getYRef()-40-10;
									
									if(!isNoRepbaseSelected())
										y3	=	chromosome.getYRef()-10;
								}
								
								if((y >= y1) && (y <= y1 + 20)	&& (x >= debutPaint) && (x <= xFin - 120)){
									result="";
									cursor = new Cursor(Cursor.WAIT_CURSOR);
									visual.setCursor(cursor);
									if (isMotifSelected()){
										// Inverse of the drawing formula: with debutPaint 200,
										// UNIT_X 19 and 10,000 bases per tick, a click at x 257
										// gives 57 * 10,000 / 19 = 30,000.
										pos =  (x  - debutPaint) * ptIncrementXCour / UNIT_X;
										result=QueryMotif(pos, chromosome.getNomChrom(),chromosome.getGenome());
									}
									getSequence().setText(result);
									getSequence().setCaretPosition(0);
									// Ends the chromosome loop after a hit; the remaining band
									// tests for this same chromosome still run in this pass.
									i = listeChromosomes.size();
									cursor = new Cursor(Cursor.DEFAULT_CURSOR);
									visual.setCursor(cursor);
								}
								
								if((y >= y2) && (y <= y2 + 20)
										&& (x >= debutPaint) && (x <= xFin - 120)){
									cursor = new Cursor(Cursor.WAIT_CURSOR);
									visual.setCursor(cursor);
									result="";
									pos =  (x  - debutPaint) * ptIncrementXCour / UNIT_X;
									result=QueryMotif(pos, chromosome.getNomChrom(),chromosome.getGenome());
									// A motif covering pos takes precedence; the repeat query runs
									// only when QueryMotif returns "".
									if(result.equals("")){
											if(isAllRepbaseSelected())
												result=QueryRepbase(pos, chromosome.getNomChrom(),chromosome.getGenome());
											if(isSuperfamilySelected())
												result=QuerySuperFamily(pos, chromosome.getNomChrom(),chromosome.getGenome());
									}
									getSequence().setText(result);
									getSequence().setCaretPosition(0);
									i = listeChromosomes.size();
									cursor = new Cursor(Cursor.DEFAULT_CURSOR);
									visual.setCursor(cursor);
								}


								
								if((y >= y3) && (y <= y3 + 20)
										&& (x >= debutPaint) && (x <= xFin - 120)){
									cursor = new Cursor(Cursor.WAIT_CURSOR);
									visual.setCursor(cursor);
									result="";
									pos =  (x  - debutPaint) * ptIncrementXCour / UNIT_X;
									result=QueryMotif(pos, chromosome.getNomChrom(),chromosome.getGenome());
									// Each later matching flag overwrites result, so with several
									// flags set the last one in this list decides what is shown.
									if(result.equals("")){
										if(isAllAnnotSelected())
											result=QueryAnnotation(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(isCRMSelected())
											result=QueryModules(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(isGeneSelected())
											result=QueryGENEs(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(isExonSelected())
											result=QueryEXONs(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(isPseudoSelected())
											result=QueryPseudos(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(istRNASelected())
											result=QuerytRNA(pos, chromosome.getNomChrom(),chromosome.getGenome());
										if(ismiscSelected())
											result=QueryMiscRNA(pos, chromosome.getNomChrom(),chromosome.getGenome());
									}
									getSequence().setText(result);
									getSequence().setCaretPosition(0);
									i = listeChromosomes.size();
									cursor = new Cursor(Cursor.DEFAULT_CURSOR);
									visual.setCursor(cursor);
								}

							}	
						}catch (Exception ex){
							// The cursor is reset here because an exception skips the reset at the
							// end of each branch.
							ex.printStackTrace();
							visual.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
			    	}	
				}
			});		
		
		// The first size covers a single row; setMaxX and miseAJour resize once chromosomes and
		// tracks are known.
		graphe.setPreferredSize(new Dimension(longueur, 50 + hauteur + 200));
		graphe.revalidate();
		
		}
		return graphe;
	}
	
	/**
	 * Sets the total length and resets the scale to 10,000 bases per tick, then recomputes width
	 * and preferred height, giving the curve view 200 more pixels. With maxX 30,000,000 and UNIT_X
	 * 19, longueur = 200 + 57,000 + 120 = 57,320.
	 */
	public void setMaxX(long maxX){
		this.maxX = maxX;
		ptIncrementXCour 		= 10000;
		gdIncrementXCour 	= 10 * ptIncrementXCour;
		long l = maxX * UNIT_X;
		longueur = debutPaint + (int)(l / ptIncrementXCour) + 120;

		if (visibleOccurrence == 0 ){
			getGraphe().setPreferredSize(new Dimension(longueur, 50 + hauteur * listeChromosomes.size() + 200));
		}
		else{
			getGraphe().setPreferredSize(new Dimension(longueur, 50 + hauteur * listeChromosomes.size() + 400));
		}
		getGraphe().revalidate();
		repaint();
	}

	/**
	 * Recomputes the graph width from the current scale and its height from the track count. i
	 * starts at 50, moves by -30, +10 or +50, then gains hauteur per chromosome: one extra track
	 * over three chromosomes gives 60 + 3 * 160 = 540 and a preferred height of 740 in the track
	 * view.
	 */
	public void miseAJour(){
		long l = maxX * UNIT_X;
		int i;
		longueur = debutPaint + (int)(l / ptIncrementXCour) + 120;
		
		if(isMotifSelected()){ 
			i = 50;
			if(isNoAnnotSelected() && isNoRepbaseSelected()){
				hauteur = 120;
				i = i - 30;
			}
			if((isNoAnnotSelected() && !isNoRepbaseSelected()) || (!isNoAnnotSelected() && isNoRepbaseSelected())){
					hauteur = 160;
					i = i + 10;
			}
			if(!isNoAnnotSelected() && !isNoRepbaseSelected()){
					hauteur = 200;
					i = i + 50;
			}
			
			for(int c=0; c<listeChromosomes.size();c++){
				i = i + hauteur;			
			}
			if (visibleOccurrence == 0 )
				getGraphe().setPreferredSize(new Dimension(longueur, i+200));
			else
				getGraphe().setPreferredSize(new Dimension(longueur, i+100+20*listeChromosomes.size()));
			
		}
		else getGraphe().setPreferredSize(new Dimension(longueur, 50 + hauteur  + 200));
		
		// Revalidating both the scroll pane and the graph makes the scroll bars follow the new
		// preferred size.
		getAscenceur().revalidate();
		getAscenceur().repaint();
		getGraphe().revalidate();
		getGraphe().repaint();
	}

	public void adjustmentValueChanged(AdjustmentEvent evt) {
		// The visible window is recomputed before repainting, because the zone painters skip
		// anything outside it.
		InformationDessin();
		getGraphe().revalidate();
		getGraphe().repaint();
		getAscenceur().revalidate();
		getAscenceur().repaint();
	}
	
	/**
	 * Converts the viewport position into a window one viewport wide before and two after it, in
	 * bases horizontally and pixels vertically. With view x 1,000, debutPaint 200, viewport width
	 * 800, UNIT_X 19 and 10,000 bases per tick: min = 0, max = 2,400 * 10,000 / 19 = 1,263,157.
	 */
	public void InformationDessin() {
		Point point = null;
		JViewport viewp= new JViewport();
		viewp= getAscenceur().getViewport();
		point =viewp.getViewPosition();

		PositionMinLargeur=(long)((point.getX()- debutPaint -getAscenceur().getSize().width )*ptIncrementXCour/UNIT_X);
		if(PositionMinLargeur < 0) 
			PositionMinLargeur = 0;
		PositionMaxLargeur=(long)((point.getX() - debutPaint +2* getAscenceur().getSize().width )*ptIncrementXCour/UNIT_X);
		PositionMinHauteur=(long)(point.getY()-getAscenceur().getSize().height );
		if(PositionMinHauteur < 0)
			PositionMinHauteur = 0;
		PositionMaxHauteur=(long)(point.getY()+2* getAscenceur().getSize().height );
	}


	public void actionPerformed(ActionEvent ev) {
		
		//zoom en avant
		if (ev.getSource() == zoomAvant){
			// Doubling from 10,000 runs 20,000, 40,000 up to 1,280,000, where the next doubling
			// would give 2,560,000 >= 1,600,000 and the button is disabled.
			ptIncrementXCour 		= ptIncrementXCour * 2;
			gdIncrementXCour 	= gdIncrementXCour * 2;
			if ((ptIncrementXCour * 2) >= ptIncrementXMax){
				zoomAvant.setEnabled(false);
			}
			if ((ptIncrementXCour / 2) >= ptIncrementXMin){
				zoomArriere.setEnabled(true);
			}
			miseAJour();
			vueDensemble =0;
		}
		//zoom en arrière
		if (ev.getSource() == zoomArriere){
			vueDensemble =0;
			ptIncrementXCour 		= ptIncrementXCour / 2;
			gdIncrementXCour 	= gdIncrementXCour / 2;
			// Rounds an odd half up, keeping gd at ten times the tick: 250 becomes 125 then 126,
			// with gd going from 2,500 to 1,250 to 1,260.
			if((ptIncrementXCour % 2) != 0) { 
				ptIncrementXCour = ptIncrementXCour + 1;
				gdIncrementXCour = gdIncrementXCour + 10;
			}
			// Disabled once another halving would reach 100 bases per tick or fewer.
			if ((ptIncrementXCour / 2) <= ptIncrementXMin){
				zoomArriere.setEnabled(false);
				vueDensemble =1;
			}
			
			if ((ptIncrementXCour * 2) <= ptIncrementXMax){
				zoomAvant.setEnabled(true);
			}
			miseAJour();
		}
		//vue générale
		if (ev.getSource() == vueTotale){			
			// Fits maxX into the panel width minus the margin, the 120-pixel right space and 25
			// pixels, so the panel must be wider than debutPaint + 145. With maxX 30,000,000,
			// UNIT_X 19, width 1,045 and debutPaint 200: 570,000,000 / 700 = 814,285, rounded to
			// 814,286.
			ptIncrementXCour 		=(int)(maxX * UNIT_X / (getSize().width-debutPaint-120-25));
			if((ptIncrementXCour % 2) != 0) 
				ptIncrementXCour = ptIncrementXCour + 1;
			gdIncrementXCour 	= ptIncrementXCour * 10;
			miseAJour();
			zoomArriere.setEnabled(true);
			if ((ptIncrementXCour * 2) >= ptIncrementXMax){
				zoomAvant.setEnabled(false);
			}
			vueDensemble =1;
		}

		if (ev.getSource() == distribTE){
			if(visibleOccurrence == 0)
				visibleOccurrence = 1;
			else
				visibleOccurrence = 0;
			// miseAJour recomputes the preferred height for the newly chosen view.
			miseAJour();
		}
			
		getAscenceur().revalidate();
		getAscenceur().repaint();
	}
	
	/**
	 * Axes for the track view. Without motifs it draws a strand line and a graduated line placed
	 * from the scroll pane's height; with motifs each chromosome gets a graduated axis 40 pixels
	 * below its lowest row: with hauteur 120 the motif line is at 50 and the axis at 90, with 200
	 * the third row is at 210 and the axis at 250.
	 */
	public void paintAxeHoriz(Graphics g){
			
		int x, y;
		int y2;
		int i;
		int x2;
		int debut;
		int fin;

		//afficage des chromosomes
		g.setColor(Color.white);
		int pGraduation 	= 10;
		debut 			= debutPaint;
		fin 			= longueur - 120;

		g.setFont(fonteGd);
		
		if(isMotifSelected() == false){ 
			g.fillRect(0, 0, longueur, 50 + hauteur);
			g.setColor(Color.black);
			// y comes from the scroll pane's height, so this axis pair stays 160 pixels above the
			// pane's bottom edge.
			y = getAscenceur().getSize().height - 160;
			y2 = y;
			//les axes avec 5' 3'
			x2 = 40;
			i = 80;
			debut 			= debutPaint;
			fin 			= longueur - 120;
			
			g.drawLine(debut, y2, fin, y2);
			g.drawString("5'", debut -20, y2+5);
			g.drawString("3'", fin+15, y2+5);
			
			g.drawLine(debut, y + x2, fin, y + x2);
			dessineGraduations(g, debut, fin, y + x2, pGraduation);
			g.drawString("GENOME/CHROMOSOME", 5, 30);
		}
		else{ 
			
			g.fillRect(0, 0, longueur, 50 + hauteur * listeChromosomes.size() + 200);
			g.setColor(Color.black);
			x2 = 40;
			y = 50;

			for (i = 0; i < listeChromosomes.size(); i++){

				y = y + hauteur;
				long l = ((Chromosome)listeChromosomes.get(i)).getMaxX() ;
				x = debutPaint + (int)(l * UNIT_X / ptIncrementXCour);
				if ((isNoAnnotSelected() && isNoRepbaseSelected())){
					g.drawLine(debut, y - x2 - x2, x, y - x2 - x2);						
					dessineGraduations(g, debut, x, y - x2 - x2, pGraduation);
				}
				if( (isNoAnnotSelected() && !isNoRepbaseSelected())|| (!isNoAnnotSelected() && isNoRepbaseSelected())) 
				{
					g.drawLine(debut, y - x2, x, y - x2);						
					dessineGraduations(g, debut, x, y - x2, pGraduation);							
				}
				if(!isNoAnnotSelected() && !isNoRepbaseSelected()){
					g.drawLine(debut, y, x, y);						
					dessineGraduations(g, debut, x, y, pGraduation);
				}
			}

			g.drawString("GENOME/CHROMOSOME", 5, 30);
		}
	}
	
	/**
	 * Draws a fixed legend framed in a 224 by 175 box at the right edge of the graph, reaching 25
	 * pixels below finDesChrom + 200; each swatch, arrow or triangle sits on the row of its text.
	 * The caller's colour is restored at the end.
	 */
	public void paintLegendsOcc(Graphics g){
		int x, y;
		Color c_sauv = g.getColor();
		int[] posX= new int[6];
		int[] posY= new int[6];
		y = finDesChrom + 200;
		x = getGraphe().getSize().width -5;

		//couleurs superfamille et introns
		g.setColor(new Color(0, 0, 255));									
		g.fillRect(x-220, y - 140, 4, 20);
		g.setColor(new Color(0, 255, 0));									
		g.fillRect(x-214, y - 140, 4, 20);
		g.setColor(new Color(0, 255, 255));									
		g.fillRect(x-208, y - 140, 4, 20);
		g.setColor(new Color(255, 0, 0));									
		g.fillRect(x-220, y - 115, 16, 20);

		g.setColor(new Color(255, 230, 230));									
		g.fillRect(x-130, y -115, 16, 20);		
		g.setColor(new Color(255, 80, 80));									
		g.drawRect(x-220, y -90, 16, 20);
		g.setColor(new Color(255, 0, 200));									
		g.fillRect(x-130, y -90, 16, 20);

		//les fleches directions des gènes
		g.setColor(Color.black);		
		// Two open arrows in the shape paintDirection draws for each direction, pointing left then
		// right.
		posX[0]= x-210;
		posX[1]= x-210;
		posX[2]= x-210-10;
		posX[3]= x-210-5;
		posX[4]= x-210-5;
		posX[5]= x-210-10;
		posY[0]=y-80+20;
		posY[1]=y-80+30;
		posY[2]=y-80+30;
		posY[3]=y-80+35;
		posY[4]=y-80+25;
		posY[5]=y-80+30;
		
		g.drawPolyline(posX, posY, 6);		


		g.setColor(Color.black);		
		posX[0]= x-200;
		posX[1]= x-200;
		posX[2]= x-200+10;
		posX[3]= x-200+5;
		posX[4]= x-200+5;
		posX[5]= x-200+10;
		posY[0]=y-80+20;
		posY[1]=y-80+30;
		posY[2]=y-80+30;
		posY[3]=y-80+35;
		posY[4]=y-80+25;
		posY[5]=y-80+30;
		
		g.drawPolyline(posX, posY, 6);		
		
		//les fleches directions des transposons
		g.setColor(Color.black);		
		// Two triangle outlines in the shape paintDirectionTE draws, pointing left then right.
		posX[0]= x-210;
		posX[1]= x-210-10;
		posX[2]= x-210;
		posX[3]= x-210;
		posY[0]=y-40;
		posY[1]=y-40+10;
		posY[2]=y-40+20;
		posY[3]=y-40;
		
		g.drawPolyline(posX, posY, 4);		
		
		g.setColor(Color.black);		
		posX[0]= x-200;
		posX[1]= x-200+10;
		posX[2]= x-200;
		posX[3]= x-200;
		posY[0]=y-40;
		posY[1]=y-40+10;
		posY[2]=y-40+20;
		posY[3]=y-40;
		
		g.drawPolyline(posX, posY, 4);		
		
		// Two filled triangles, downward then upward, as paintZoneCRM draws for the two values of
		// getSensZone.
		g.setColor(MesCouleurs.couleurCRM);		
		posX[0]= x-218;
		posX[1]= x-213;
		posX[2]= x-208;
		posY[0]=y;
		posY[1]=y+10;
		posY[2]=y;
		g.fillPolygon(posX, posY, 3);	
		posX[0]= x-205;
		posX[1]= x-200;
		posX[2]= x-195;
		posY[0]=y;
		posY[1]=y-10;
		posY[2]=y;
		g.fillPolygon(posX, posY, 3);	

		g.setColor(Color.black);
		g.drawLine(x-220, y , x-193, y);		
		
		
		g.setColor(Color.black);
		g.setFont(fontePt);
		g.drawString(" ...   Selected transposons", x-203, y - 125);
		g.drawString("   Exons", x-203, y - 100);
		g.drawString("   Introns", x-113, y - 100);
		g.drawString("   Genes", x-203, y - 75);
		g.drawString("   Misc RNA", x-113, y - 75);
		g.drawString("   Direction of genes", x-193, y - 45);
		g.drawString("   Direction of transposons", x-193, y - 20);
		g.drawString("   Cis Regulatory Modules", x-193, y + 5);
		
		g.setColor(Color.black);
		g.drawRect(x - 230, y - 150, 224, 175);

		g.setColor(c_sauv);
	}


	/**
	 * Draws the strand lines of each chromosome and stores yRef = 10 + hauteur * (c + 1) for the
	 * click handler: the motif line at yRef - 80, a second line at yRef - 40 when one extra track
	 * is shown, and lines at both yRef - 40 and yRef when two are. Each line gets 5' at its start
	 * and 3' after its end.
	 */
	public void paintADN(Graphics g){
	
		int pGraduation, pSensMontage;
		int x, c, y;
		int debut;
		
		Chromosome chromosome;

		debut 				= debutPaint;
		pSensMontage 		= 40;
		y 					= 10 + hauteur;
		pGraduation 		= 80;
		
		for (c = 0; c < listeChromosomes.size(); c++){
			chromosome = (Chromosome)listeChromosomes.get(c);
			String nomChrom=chromosome.getNomChrom();
			String genome=chromosome.getGenome();
			String line[]=genome.split("/");
			long l = chromosome.getMaxX();		
			x = debutPaint + (int)(l * UNIT_X / ptIncrementXCour);
			chromosome.setYRef(y+hauteur*c);
			g.drawString(line[line.length-1]+"/"+nomChrom.toUpperCase(), 5, y-pSensMontage+hauteur*c-30);						
			g.drawLine(debut, y-pGraduation+hauteur*c, x, y-pGraduation+hauteur*c);
			g.drawString("5'", debut -20, y-pGraduation+5+hauteur*c);
			g.drawString("3'", x+15, y-pGraduation+5+hauteur*c);
			
			if((isNoAnnotSelected() && !isNoRepbaseSelected())|| (!isNoAnnotSelected() && isNoRepbaseSelected())) 
			{
				g.drawLine(debut, y-pSensMontage+hauteur*c, x, y-pSensMontage+hauteur*c);
				g.drawString("5'", debut -20, y-pSensMontage+5+hauteur*c);
				g.drawString("3'", x+15, y-pSensMontage+5+hauteur*c);
			}

			if(!isNoAnnotSelected() && !isNoRepbaseSelected()){
				g.drawLine(debut, y-pSensMontage+hauteur*c, x, y-pSensMontage+hauteur*c);
				g.drawString("5'", debut -20, y-pSensMontage+5+hauteur*c);
				g.drawString("3'", x+15, y-pSensMontage+5+hauteur*c);

				g.drawLine(debut, y+hauteur*c, x, y+hauteur*c);
				g.drawString("5'", debut -20, y+5+hauteur*c);
				g.drawString("3'", x+15, y+5+hauteur*c);
			}
			
		}

	}

	/**
	 * Draws a tick every UNIT_X pixels from debut to fin while i counts bases. Multiples of
	 * gdIncrementXCour get 20-pixel ticks labelled with the base count (not at 0); other ticks are
	 * 10 pixels, and only the first of them is labelled, in the small font. At 10,000 bases per
	 * tick the labels read 10000, then 100000, 200000 on every tenth tick. Also records y in
	 * finDesChrom.
	 */
	public void dessineGraduations(Graphics g, int debut,
								int fin, int y, int pGraduation){

		int x;
		int i;
		int hTrait;
		// dessiner les graduations
		finDesChrom =	y;
		i = 0;
		for(x = debut; x <= fin; x = x + UNIT_X){
			if (i % gdIncrementXCour == 0){
				hTrait = 10;
				g.drawLine(x, y - hTrait, x, y + hTrait);
				if (i != 0)
					g.drawString(Integer.toString(i), x - 4, y + 2*hTrait + 4);
			}
			else{
				hTrait = 5;
				g.drawLine(x, y - hTrait, x, y + hTrait);
				if (i == ptIncrementXCour){
					g.setFont(fontePt);
					g.drawString(Integer.toString(i), x - 4, y + 2*hTrait + 8);
					g.setFont(fonteGd);
				}
			}
			i = i + ptIncrementXCour;
		}
	}


	/**
	 * Module zones sit on the second row (centre hauteur - 30, that is yRef - 40) when no repeat
	 * family is shown, else on the third (hauteur + 10, that is yRef); they are painted from last
	 * to first.
	 */
	public void paintZoneCRM(Graphics g){
		int hZone;
		int i, y, c;
		Vector CRModule;
		
		hZone 				= 20;
		
		if (!isAllRepbaseSelected() && !isSuperfamilySelected()){
			y 					= hauteur - 30;
		}
		else
			y 					= hauteur + 10;
		for (c = 0; c < listeChromosomes.size(); c++){
			CRModule = ((Chromosome)listeChromosomes.get(c)).getCRModule();
			for (i = CRModule.size() - 1; i >= 0;i--){
				paintZoneCRM((ZoneSimple)CRModule.elementAt(i), g, y-hZone / 2 + hauteur*c);
			}
		}
	}

	/**
	 * Fills intron zones in the intron colour on the annotation row, the third row when repeats
	 * are shown and the second otherwise, then restores the caller's colour.
	 */
	public void paintZoneIntrons(Graphics g){

		int hZone;
		int i, y, c;
		Vector intron;
		Color color = g.getColor();
		g.setColor(MesCouleurs.couleurIntron);
		
		hZone 				= 20;
		
		if (!isNoRepbaseSelected()){
			y 					= hauteur + 10;
		}
		else
			y 					= hauteur - 30;
		for (c = 0; c < listeChromosomes.size(); c++){
			intron = ((Chromosome)listeChromosomes.get(c)).getIntron();
			for (i = intron.size() - 1; i >= 0;i--){
				paintZoneSimple((ZoneSimple)intron.elementAt(i), g, y-hZone / 2 + hauteur*c);
			}
		}
		g.setColor(color);
	}

	/**
	 * Fills exon zones in the exon colour on the same annotation row as the introns, then restores
	 * the caller's colour.
	 */
	public void paintZoneExons(Graphics g){
		int hZone;
		int i, y, c;
		Vector exon;
		Color color = g.getColor();
		g.setColor(MesCouleurs.couleurExon);
		
		
		hZone 				= 20;
		
		if (!isNoRepbaseSelected()){
			y 					= hauteur + 10;
		}
		else
			y 					= hauteur - 30;
		for (c = 0; c < listeChromosomes.size(); c++){
			exon = ((Chromosome)listeChromosomes.get(c)).getExon();
			for (i = exon.size() - 1; i >= 0;i--){
				paintZoneSimple((ZoneSimple)exon.elementAt(i), g, y-hZone / 2 + hauteur*c);
			}
		}
		g.setColor(color);
	}

	/**
	 * Fills each occurrence at or above the similarity threshold in its motif's colour on the
	 * motif row, and copies it onto each extra row shown, so motifs overlay the repeat and
	 * annotation tracks; the direction mark is drawn on the motif row only.
	 */
	public void paintZoneMotifs(Graphics g){

		int hZone;
		int y;
		int c, last, n, z;
		int j,k;
		Vector listeNonChevauchante;
		ZoneSimple zs;
		ListMotif listMotif;
		Motif motif;
		Color color = g.getColor();

		hZone 			= 20;
		y = 10 + hauteur;

		for (c = 0; c < listeChromosomes.size(); c++){
			listMotif = ((Chromosome)listeChromosomes.get(c)).getListMotif();
			for (n = 0; n < listMotif.taille(); n++){
				motif = listMotif.get(n);
				g.setColor(motif.getColor());
				listeNonChevauchante = motif.getListeNonChevauchante();
				last = motif.taille() - 1;
								
				for (k = 0; k <= last; k++){
					zs = (ZoneSimple)listeNonChevauchante.elementAt(k);
					int similarite1 = Integer.parseInt(zs.getNomGene()); 
					if(similarite1 >= similarite){
						// y is yRef - 10 for chromosome c, so the box at y - 80 is centred on the
						// motif line.
						y = 10 + hauteur - hZone / 2 + hauteur*c;
						//dessin en fonction d'affichage des pieces
						if(   (isNoAnnotSelected() && !isNoRepbaseSelected())|| (!isNoAnnotSelected() && isNoRepbaseSelected())) 
						{
							paintZoneSimple(zs, g, y - 40);
						}
				
						if(!isNoAnnotSelected() && !isNoRepbaseSelected()){
							paintZoneSimple(zs, g, y - 40);
							paintZoneSimple(zs, g, y);
						}
						
						/*les motifs*/
						paintZoneSimple(zs, g, y - 80);
						
						/*indiquer le Sens*/
						z = -1;
						j = -1;
						if (k > 0){
							z = k;
						}
						if (k < last){
							j = k;
						}
						paintDirectionTE(zs, g, y - 80);
						
					}
				}
				g.setColor(color);
			}
		}
	}
		
	/**
	 * Repeat zones sit on the second row, whose box top is yRef - 50. With all families shown
	 * every zone is drawn, those named in SuperfamilyName in the superfamily colour; in
	 * superfamily mode only the named ones are drawn.
	 */
	public void paintZoneRepbases(Graphics g){
		int hZone;
		int y;
		int c, i, last, z, j;
		Vector repbase;
		ZoneSimple zs;
		Color color = g.getColor();

		hZone 			= 20;
		y = hauteur - 30;

		for (c = 0; c < listeChromosomes.size(); c++){
			repbase = ((Chromosome)listeChromosomes.get(c)).getRepbase();
			last = repbase.size() - 1;
			for (i = 0; i <= last;i++){
				zs = (ZoneSimple)repbase.elementAt(i);
				
				//si toutes les superfamilles
				if(isAllRepbaseSelected()){
					z = 0;
					for(j=0; !SuperfamilyName[j].equals("FINI") && z == 0;j++){
						if(zs.getRefGene().equals(SuperfamilyName[j])){
							z = 1;	
						}
					}
					if(z==1){
						g.setColor(MesCouleurs.couleurSF);
					}
					else
						g.setColor(MesCouleurs.couleurRepbase);
					y = hauteur - 30 - hZone / 2 + hauteur*c;
					paintZoneSimple(zs, g, y);
					
					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirectionTE(zs, g, y);
				}
				
				//si l'utilisateur a cliqué sur une superfamille pré-définie
				if(isSuperfamilySelected()){
					g.setColor(MesCouleurs.couleurSF);
					z = 0;
					for(j=0; !SuperfamilyName[j].equals("FINI") && z == 0;j++){
						if(zs.getRefGene().equals(SuperfamilyName[j])){
							z = 1;	
						}
					}
					
					if(z==1){
						y = hauteur - 30 - hZone / 2 + hauteur*c;
						paintZoneSimple(zs, g, y);
						
						/*indiquer le Sens*/
						z = -1;
						j = -1;
						if (i > 0){
							z = i;
						}
						if (i < last){
							j = i;
						}
						paintDirectionTE(zs, g, y);
					}
				}
			}
		}
		g.setColor(color);
	}

	/**
	 * Outlines annotation zones on the annotation row and adds a direction arrow below each;
	 * coding zones use the gene colour, while "tRNA", "misc_RNA" and "PSEUDO" use the non-coding
	 * colour.
	 */
	public void paintZoneGenes(Graphics g){

		int hZone;
		int y, yBase;
		int c, i, last, z;
		int j;
		Vector gene;
		ZoneSimple zs;

		
		hZone = 20;
		
		// Annotations take the third row when repeats are shown, otherwise the second.
		if(!isNoRepbaseSelected()){
			yBase = hauteur + 10;
		}
		else
			yBase = hauteur - 30 ;
		for (c = 0; c < listeChromosomes.size(); c++){
			gene = ((Chromosome)listeChromosomes.get(c)).getGene();
			last = gene.size() - 1;
			for (i = 0; i <= last;i++){
				zs = (ZoneSimple)gene.elementAt(i);
				String refgene=zs.getRefGene();

				if (!refgene.equals("tRNA") && !refgene.equals("misc_RNA") && !refgene.equals("PSEUDO"))
					g.setColor(MesCouleurs.couleurGene);
				else
					g.setColor(MesCouleurs.couleurNoncoding);
				/*si AllAnnot est sélectionné*/
				if(isAllAnnotSelected()){
					y = yBase - hZone / 2 +hauteur*c;
					paintContourSimple(zs, g, y);

					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirection(zs, g, y);						
				}
				
				/*si Gene est sélectionné*/
				if(isGeneSelected() && zs.getRefGene().equals("GENE")){
					y = yBase - hZone / 2 +hauteur*c;

					paintContourSimple(zs, g, y);
					
					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirection(zs, g, y);						
				}
				
				/*si Pseudo est sélectionné*/
				if(isPseudoSelected() && zs.getRefGene().equals("PSEUDO")){
					y = yBase - hZone / 2 +hauteur*c;

					paintContourSimple(zs, g, y);
					
					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirection(zs, g, y);						
				}
				
				/*si tRNA est sélectionné*/
				if(istRNASelected() && zs.getRefGene().equals("tRNA")){
					y = yBase - hZone / 2 +hauteur*c;
					paintContourSimple(zs, g, y);
					
					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirection(zs, g, y);						
				}
				
				/*si miscRNA est sélectionné*/
				if(ismiscSelected() && zs.getRefGene().equals("misc_RNA")){
					y = yBase - hZone / 2 +hauteur*c;
					paintContourSimple(zs, g, y);
					
					/*indiquer le Sens*/
					z = -1;
					j = -1;
					if (i > 0){
						z = i;
					}
					if (i < last){
						j = i;
					}
					paintDirection(zs, g, y);						
				}

			}
		}
	}
	
	/**
	 * Converts the zone to pixels and fills a 20-pixel box only if it overlaps the visible window:
	 * horizontally when the zone lies inside it or either window edge falls inside the zone,
	 * vertically by the same rule. Width is at least one pixel: a 500-base zone at 10,000 bases
	 * per tick and UNIT_X 19 spans under a pixel and is drawn one wide.
	 */
	public void paintZoneSimple(ZoneSimple z, Graphics g, int y){
		long debZone, finZone;

		int hZone, x11, x22;
		long l11, l22;
		hZone = 20;
		debZone = z.getDebZone();
		finZone = z.getFinZone();
		l11 = debZone * UNIT_X;
		l22 = finZone * UNIT_X;
		x11 = debutPaint + (int)(l11 / ptIncrementXCour);
		x22 = debutPaint + (int)(l22 / ptIncrementXCour);
		
		if(((PositionMinLargeur <=  debZone && PositionMaxLargeur >= finZone) 
			|| (PositionMinLargeur > debZone && PositionMinLargeur <= finZone)
			|| (PositionMaxLargeur >= debZone && PositionMaxLargeur < finZone)
			) 
			&& 
			((PositionMinHauteur <= y + hZone && PositionMaxHauteur >=  y) 
		  	 || (PositionMinHauteur > y + hZone && PositionMinHauteur <= y)
			 || (PositionMaxHauteur >= y && PositionMaxHauteur <  y + hZone)
			))	
		{
				if (x22 - x11 <=1){
					x22 = x11 + 1;
				}
				g.fillRect(x11, y, x22 - x11, hZone);
		}
	}

	/**
	 * Fills a triangle across the zone's width whose base lies at y - 10, with its apex 10 pixels
	 * higher when getSensZone is "d" and 10 pixels lower otherwise; the caller's colour is
	 * restored afterwards.
	 */
	public void paintZoneCRM(ZoneSimple z, Graphics g, int y){
		long debZone, finZone;

		int x11, x22;
		long l11, l22;
		Color color = g.getColor();
		debZone = z.getDebZone();
		finZone = z.getFinZone();
		l11 = debZone * UNIT_X;
		l22 = finZone * UNIT_X;
		x11 = debutPaint + (int)(l11 / ptIncrementXCour);
		x22 = debutPaint + (int)(l22 / ptIncrementXCour);
		
		if(((PositionMinLargeur <=  debZone && PositionMaxLargeur >= finZone) 
				|| (PositionMinLargeur > debZone && PositionMinLargeur <= finZone)
				|| (PositionMaxLargeur >= debZone && PositionMaxLargeur < finZone)
				) 
				&& 
				((PositionMinHauteur <= y + 20 && PositionMaxHauteur >=  y) 
			  	 || (PositionMinHauteur > y + 20 && PositionMinHauteur <= y)
				 || (PositionMaxHauteur >= y && PositionMaxHauteur <  y + 20)
					))
		{
				int[] posX= new int[3];
				int[] posY= new int[3];
				posX[0]= x11;
				posX[1]= (x22 + x11) /2;
				posX[2]= x22;
				if(z.getSensZone().equals("d")){
					posY[0]= y-10;
					posY[1]= y-10-10;
					posY[2]= y-10;
				}else{
					posY[0]= y-10;
					posY[1]= y-10+10;
					posY[2]= y-10;
				}
				
				g.setColor(MesCouleurs.couleurCRM);
				g.fillPolygon(posX, posY, 3);
				g.setColor(color);
		}
	}

	/**
	 * Draws coding zones as outlines in the gene colour, and fills "tRNA", "misc_RNA" and "PSEUDO"
	 * zones in the non-coding colour before outlining them; the one-pixel minimum width is applied
	 * before the visibility test.
	 */
	public void paintContourSimple(ZoneSimple z, Graphics g, int y){

		long debZone, finZone;
		int hZone;
		int x11, x22;
		long l11, l22;
		String refgene;
		
		hZone = 20;
		debZone = z.getDebZone();
		finZone = z.getFinZone();
		refgene=z.getRefGene();
		l11 = debZone * UNIT_X;
		l22 = finZone * UNIT_X;
		x11 = debutPaint + (int)(l11 / ptIncrementXCour);
		x22 = debutPaint + (int)(l22 / ptIncrementXCour);
			
		if (x22 - x11 <=1){
			x22 = x11 + 1;
		}
		
		if(((PositionMinLargeur <=  debZone && PositionMaxLargeur >= finZone) 
			|| (PositionMinLargeur > debZone && PositionMinLargeur <= finZone)
			|| (PositionMaxLargeur >= debZone && PositionMaxLargeur < finZone)
			) 
			&& 
			((PositionMinHauteur <= y + hZone && PositionMaxHauteur >=  y) 
		  	 || (PositionMinHauteur > y + hZone && PositionMinHauteur <= y)
			 || (PositionMaxHauteur >= y && PositionMaxHauteur <  y + hZone)
			))	
		{
			if (!refgene.equals("tRNA") && !refgene.equals("misc_RNA")  && !refgene.equals("PSEUDO")){
				g.setColor(MesCouleurs.couleurGene);
			}
			else{
				g.setColor(MesCouleurs.couleurNoncoding);
				g.fillRect(x11, y, x22 - x11, hZone);			
			}
			g.drawRect(x11, y, x22 - x11, hZone);
		}
	}
		
	/**
	 * Draws a triangle outline inside the zone box pointing right from its start when getSensZone
	 * is "d", else left from its end; its width is capped at 21 pixels and it is skipped when the
	 * zone is 4 pixels or narrower. Zones named "repbase" get a black outline, others white so it
	 * shows on coloured motif boxes.
	 */
	public void paintDirectionTE(ZoneSimple z, Graphics g,int y)
	{
		long debZone, finZone;
		int hZone, x1, x2, hlongueur;
		long  x4, x5;
		
		hZone = 20;
		debZone = z.getDebZone();
		finZone = z.getFinZone();
		x4 = debZone * UNIT_X / ptIncrementXCour;
		x5 = finZone * UNIT_X / ptIncrementXCour;
		x1 = (int)(debutPaint + x4);
		x2 = (int)(debutPaint + x5);
		hlongueur = x2 - x1;
		
		if(((PositionMinLargeur <=  debZone && PositionMaxLargeur >= finZone) 
			        || (PositionMinLargeur > debZone && PositionMinLargeur <= finZone)
			        || (PositionMaxLargeur >= debZone && PositionMaxLargeur < finZone)
			     ) 
			&& 
			      ((PositionMinHauteur <= y + hZone && PositionMaxHauteur >=  y) 
			  	 || (PositionMinHauteur > y + hZone && PositionMinHauteur <= y)
				 || (PositionMaxHauteur >= y && PositionMaxHauteur <  y + hZone) ))		
		{
			
			if (hlongueur >=21){
				hlongueur = 21;
			}
			if(hlongueur > 4){
				int[] posX= new int[3];
				int[] posY= new int[3];
				if(z.getSensZone().equals("d")){
					posX[0]= x1+1;
					posX[1]= x1+hlongueur-1;
					posX[2]= x1+1;
					posY[0]=y+1;
					posY[1]=y+10;
					posY[2]=y+19;
				}
				else{
					posX[0]= x2-1;
					posX[1]= x2-hlongueur+1;
					posX[2]= x2-1;
					posY[0]=y+1;
					posY[1]=y+10;
					posY[2]=y+19;
				}
	
				Color c_sauv = g.getColor();
				if(z.getNomZone().equals("repbase"))
					g.setColor(new Color(0, 0, 0));
				else{
					g.setColor(new Color(255, 255, 255));
				}
				//dessiner la flèche
				g.drawPolygon(posX, posY, 3);
				g.setColor(c_sauv);
			}
		}
	}
		
	
	/**
	 * Draws a black arrow 20 to 35 pixels below the top of the zone box, pointing right from the
	 * start for "d" and left from the end otherwise; its length is capped at 20 pixels and it is
	 * skipped for zones 10 pixels or narrower.
	 */
	public void paintDirection(ZoneSimple zs, Graphics g, int y)
	{
		Color c_sauv;
		long startZone, finZone;
		long  x4, x5;
		int[] posX, posY;
		int hZone, x1, x2, hlongueur;

		hZone = 20;
		startZone = zs.getDebZone();
		finZone = zs.getFinZone();
		x4 = startZone * UNIT_X / ptIncrementXCour;
		x5 = finZone * UNIT_X / ptIncrementXCour;
		x1 = (int)(debutPaint + x4);
		x2 = (int)(debutPaint + x5);
		hlongueur = x2 - x1;

		if(((PositionMinLargeur <=  startZone && PositionMaxLargeur >= finZone) 
		        || (PositionMinLargeur > startZone && PositionMinLargeur <= finZone)
		        || (PositionMaxLargeur >= startZone && PositionMaxLargeur < finZone)
		     ) 
			&& 
		      ((PositionMinHauteur <= y + hZone && PositionMaxHauteur >=  y) 
		  	 || (PositionMinHauteur > y + hZone && PositionMinHauteur <= y)
			 || (PositionMaxHauteur >= y && PositionMaxHauteur <  y + hZone) ))	
		{
			
			if (hlongueur >=20){
				hlongueur = 20;
			}
			if(hlongueur > 10){
				posX= new int[6];
				posY= new int[6];
				if(zs.getSensZone().equals("d")){
					posX[0]= x1;
					posX[1]= x1;
					posX[2]= x1+hlongueur;
					posX[3]= x1+(hlongueur-5);
					posX[4]= x1+(hlongueur-5);
					posX[5]= x1+hlongueur;
					posY[0]=y+20;
					posY[1]=y+30;
					posY[2]=y+30;
					posY[3]=y+35;
					posY[4]=y+25;
					posY[5]=y+30;
				}
				else{
					posX[0]= x2;
					posX[1]= x2;
					posX[2]= x2-hlongueur;
					posX[3]= x2-(hlongueur-5);
					posX[4]= x2-(hlongueur-5);
					posX[5]= x2-hlongueur;
					posY[0]=y+20;
					posY[1]=y+30;
					posY[2]=y+30;
					posY[3]=y+35;
					posY[4]=y+25;
					posY[5]=y+30;
				}
	
				c_sauv = g.getColor();
				g.setColor(new Color(0, 0, 0));
				g.drawPolyline(posX, posY, 6);
				g.setColor(c_sauv);
			}
		}
	}

	public boolean isAllAnnotSelected() {
		return AllAnnotSelected;
	}

	public boolean isNoAnnotSelected() {
		return NoAnnotSelected;
	}

	public boolean isGeneSelected() {
		return GeneSelected;
	}

	public boolean isExonSelected() {
		return ExonSelected;
	}

	public boolean isPseudoSelected() {
		return PseudoSelected;
	}

	public boolean istRNASelected() {
		return tRNASelected;
	}
	
	public boolean ismiscSelected() {
		return miscSelected;
	}

	public boolean isCRMSelected() {
		return CRMSelected;
	}
	
	public boolean isAllRepbaseSelected() {
		return AllRepbaseSelected;
	}

	public boolean isNoRepbaseSelected() {
		return NoRepbaseSelected;
	}

	public boolean isSuperfamilySelected() {
		return SuperfamilySelected;
	}

	public void setAllAnnotSelected(boolean annotSelected) {
		AllAnnotSelected = annotSelected;
	}

	public void setNoAnnotSelected(boolean annotSelected) {
		NoAnnotSelected = annotSelected;
	}

	public void setGeneSelected(boolean geneSelected) {
		GeneSelected = geneSelected;
	}

	public void setExonSelected(boolean exonSelected) {
		ExonSelected = exonSelected;
	}

	public void setPseudoSelected(boolean pseudoSelected) {
		PseudoSelected = pseudoSelected;
	}
	
	public void settRNASelected(boolean tRNASelected) {
		this.tRNASelected = tRNASelected;
	}
	
	public void setmiscSelected(boolean miscSelected) {
		this.miscSelected = miscSelected;
	}

	public void setCRMSelected(boolean cRMSelected) {
		CRMSelected = cRMSelected;
	}

	public void setAllRepbaseSelected(boolean allRepbaseSelected) {
		AllRepbaseSelected = allRepbaseSelected;
	}

	public void setNoRepbaseSelected(boolean noRepbaseSelected) {
		NoRepbaseSelected = noRepbaseSelected;
	}

	public void setSuperfamilySelected(boolean superfamilySelected) {
		SuperfamilySelected = superfamilySelected;
	}

	/**
	 * No bounds check: i must be below 20, and the caller must store "FINI" after the last name
	 * for the scans to stop.
	 */
	public void setSuperfamily(String m, int i){
	
		SuperfamilyName[i]= m;
	}
	
	/**
	 * Returns null for a slot that was never set.
	 */
	public String getSuperfamily(int j){
		String rep = SuperfamilyName[j];
		return rep; 
	}

	public boolean isMotifSelected() {
		return motifSelected;
	}

	public void setMotifSelected(boolean motifSelected) {
		this.motifSelected = motifSelected;
	}
	
	public Vector getListeChromosomes(){
		return listeChromosomes;
	}
	
	/**
	 * Lays out every child by hand, then paints them. paintComponent of the superclass clears the
	 * background, and paintChildren is called at the end so the children draw at their new bounds.
	 */
	public void paint(Graphics g){
		
			super.paintComponent(g);
			int h = this.getSize().height;
			int w = this.getSize().width;
			int bordureDroite = 5;
			int hauteurMontage;

			int xLabelGraph = 10;
			int yLabelGraph = 2;
			int wLabelGraph = w-xLabelGraph-bordureDroite;
			int hLabelGraph = 20;

			int xGraph = 10;
			int yGraph = yLabelGraph + hLabelGraph + 2; 
			// Graph height is 9/16 of h - 122, computed as a half plus a sixteenth with
			// truncation.
			int hauteurGraphique=((h-122)/2)+((h-122)/16);
			int wGraph= w-xGraph-bordureDroite;

			int xZoomArriere= 10;
			int wZoomArriere =120;
			int hZoomArriere =20;
			int yZoomArriere = yGraph + hauteurGraphique + 2; 

			
			// The three left buttons are spaced by (w - 600 - 15) / 4: at width 1,000 the gap is
			// 96, so the second button starts at 226 and the third at 442, while the distribution
			// button is right-aligned at 780.
			int xZoomAvant = xZoomArriere+wZoomArriere+(w-(5*wZoomArriere)-15)/4;
			int wZoomAvant = 120;
			int hZoomAvant = 20;
			int yZoomAvant = yZoomArriere;
			
			int xVueTotale = xZoomAvant+wZoomAvant+(w-(5*wZoomAvant)-15)/4;
			int wVueTotale = 120;
			int hVueTotale = 20;
			int yVueTotale = yZoomArriere;

			int wDistrib = 210;
			int hDistrib = 20;
			int yDistrib = yZoomArriere;
			int xDistrib = w - wDistrib - 10;
			

			int xLabel = xLabelGraph;
			int yLabel = yZoomArriere + hZoomArriere + 5;
			int wLabel = wLabelGraph;
			int hlabel = 20;

			int xTable = xGraph;
			int yTable =yLabel + hlabel + 2;
			int wTable=wGraph;

			// The fixed parts add up to 122 pixels, the amount the graph height also subtracts, so
			// graph, table and sequence share h - 122 as 9/16, 3/16 and 4/16: at h 922 that is
			// 450, 150 and 200 pixels.
			hauteurMontage=2+hLabelGraph+2+2+hZoomArriere+5+hlabel+2+bordureDroite+hlabel+2+2+hlabel;
			int hTable=((h-hauteurMontage)/8)+((h-hauteurMontage)/16);


			
			int xLabelS = xLabelGraph;
			int yLabelS = yTable + hTable + 5; 
			int wLabelS =wLabelGraph;
			int hLabelS = 20;

			int xS = xGraph;
			int yS = yLabelS + hLabelS +2; 
			int wS =wGraph;
			int hS = (h-hauteurMontage)/4;

			ascenceur.setBounds(xGraph,yGraph,wGraph,hauteurGraphique);
			lGraphique.setBounds(xLabelGraph,yLabelGraph,wLabelGraph,hLabelGraph);
			zoomArriere.setBounds(xZoomArriere,yZoomArriere,wZoomArriere,hZoomArriere);
			zoomAvant.setBounds(xZoomAvant,yZoomAvant,wZoomAvant,hZoomAvant);
			distribTE.setBounds(xDistrib,yDistrib,wDistrib,hDistrib);
			vueTotale.setBounds(xVueTotale,yVueTotale,wVueTotale,hVueTotale);
			
			LTableau.setBounds(xLabel,yLabel,wLabel,hlabel);

			// paneTableau is briefly null while initialize(Vector, String) rebuilds it, so a
			// repaint in between skips its bounds.
			try{
				paneTableau.setBounds(xTable,yTable,wTable,hTable);
			}catch(NullPointerException ex)
			{}
			
			LSequence.setBounds(xLabelS,yLabelS,wLabelS,hLabelS);
			paneSequence.setBounds(xS,yS,wS,hS);
			// The layout is revalidated on every paint so size changes reach the scroll pane and
			// table.
			this.revalidate() ;
			this.paintChildren(g);
	}
}
