/*
 * Builds the search panel: a text area for the (super)family to search for, a tree of genomes and
 * chromosomes to choose from, and a SEARCH button, all placed by hand in paint.
 * construitArborescence fills the tree from tab-separated genome and chromosome lines that
 * VisualRepbase supplies. Selecting the "Your Sequence(s)" node opens a dialog where the user
 * names a sequence and picks its sequence file, its TE annotation file and an optional annotation
 * file. Saving adds a node to the tree, registers the sequence length with InfoChromosome and
 * stores the file paths in a static list. Static lookups then return those paths by sequence name.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Choix des génomes
public class MotifEtChoix extends JPanel implements TreeSelectionListener, ActionListener, DocumentListener {

	/**
	 * Stays 0 until the first custom sequence is saved. That save first adds an "All" child under
	 * the selected node, then sets this to 1, so "All" is added only once per panel.
	 */
	public int premierAjout=0;
	/**
	 * Static list of ZonePerso records read by the static lookups. Each constructor call replaces
	 * it with an empty list, so the lookups see only sequences entered through the latest panel,
	 * and they meet a null list if no panel was built.
	 */
	private static Vector Personnal=null;
	private JFrame frame = null;
	private JPanel jContentPane = null;
	private JButton openButton = null;
	private JFileChooser fc=null;
	private JButton saveButton = null;
	private JButton exitButton = null;
	private JButton AnnotButton =null;
	private JButton AnnotTEButton = null;
	/**
	 * Files picked in the dialog. The sequence (S) and TE annotation (T) files are both required
	 * before saving, and the other annotations (A) are optional. All three go back to null after
	 * each save.
	 */
	private File fichierA=null;
	private File fichierS=null;
	private File fichierT=null;
	private JTextField name = null;
	private JCheckBox nameButton=null;
	private JCheckBox seqButton =null;
	private JCheckBox TEButton = null;
	private JCheckBox annoteButton = null;
	private JScrollPane saisieMotifPane = null;
	private JTextArea saisieMotif = null;
	private JScrollPane arbrePane = null;
	private JTree arborescence = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JButton launcher = null;
	private Vector arbre= new Vector();
	/**
	 * Progress bar that the search thread creates, adds and removes. It is null between searches,
	 * which is why paint guards its use.
	 */
	public JProgressBar evolution=null;
	/**
	 * Root and model are created lazily in getArborescence, and addObject needs both, so the tree
	 * must exist before any node is added.
	 */
	DefaultMutableTreeNode racine = null;
	DefaultTreeModel treeModel = null;
	private VisualRepbase v = null;
	
	/** 
	 * @param visu
	 */
	public MotifEtChoix(VisualRepbase visu) {
		super();
		v=visu;
		Personnal= new Vector();
		initialize();
		
	}

	private void initialize() {
		jLabel1 = new JLabel();
		jLabel = new JLabel();
		// With a null layout nothing is placed automatically; every child's bounds are set in
		// paint.
		this.setLayout(null);
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jLabel.setText("Enter (super)family to search for:");
		jLabel1.setText("Choose chromosome(s):");
		this.add(getSaisieMotifPane(), null);
		this.add(getArbrePane(), null);
		this.add(getLauncher(), null);
	    this.add(jLabel, null);
	    this.add(jLabel1, null);
	}

	/**  
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getArbrePane() {
		if (arbrePane == null) {
			arbrePane = new JScrollPane();
			arbrePane.setViewportView(getArborescence());
		}
		return arbrePane;
	}

	public JTree getArborescence() {
		
		if (arborescence == null) {
			racine = new DefaultMutableTreeNode("Choose genome(s) / Enter sequence(s)");
			treeModel = new DefaultTreeModel(racine);
			arborescence = new JTree(treeModel);
			arborescence.setEditable(true);
			arborescence.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			arborescence.setShowsRootHandles(true);
			arborescence.addTreeSelectionListener(this);
		}
		return arborescence;
	}
	
	/**
	 * Expects getFirstString to return lines of the form "genome<TAB>chrom". A line with fewer
	 * than two tab-separated fields makes nextToken throw. A null string leaves the tree with only
	 * its root.
	 */
	public void construitArborescence(){
		
		String organisme=v.getFirstString();
				
		if(organisme!=null){
			
			String genomePrecedent="";
			String genome="";
			String chrom="";
			DefaultMutableTreeNode nodeGenome=null;

			// This entry node goes in first, so it is always the root's first child when the data
			// is non-null.
			addObject(null,"Your Sequence(s)");
			StringTokenizer lignes = new StringTokenizer(organisme,"\n");
			while(lignes.hasMoreTokens()){
				
				StringTokenizer champs= new StringTokenizer(lignes.nextToken(),"\t");
				
				genome=champs.nextToken();
				chrom=champs.nextToken();
				
				// Only consecutive lines are grouped. For example, "G1\t1\nG1\t2\nG2\t1" gives G1
				// with children All, 1, 2 and G2 with All, 1. A genome that comes back after
				// another genome gets a second node.
				if(genomePrecedent.equals(genome)){
					addObject(nodeGenome,chrom);
				}
				else{
					nodeGenome=addObject(null,genome);
					addObject(nodeGenome,"All");
					addObject(nodeGenome,chrom);
					genomePrecedent=genome;
				}
			}
		}
		this.getArborescence();
	}
	
	

	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
		return addObject(parent, child, false);
	}

	/**
	 * A null parent means the root. The child is appended as the last child through the model, so
	 * the JTree refreshes itself, and the returned node can serve as a parent in later calls.
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
		
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
		if (parent == null) {
			parent = racine;
		}
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		if (shouldBeVisible) {
			arborescence.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) arborescence.getLastSelectedPathComponent();
		if (node == null){
			return; 
		}
		else{				
			// The node is matched by its label text, so any node labelled exactly "Your
			// Sequence(s)" opens the dialog.
			if (node.toString().equals("Your Sequence(s)")) {
				if (frame != null) {
					frame.dispose();
				}
				// Each selection disposes the previous frame and opens a new one. The content
				// panel is built only once, though, so typed text and ticked boxes carry over from
				// one opening to the next.
				frame = new JFrame("Enter your sequence(s)");
				frame.setSize(440,240);
				frame.setContentPane(getContentPanel());
				frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
				frame.setVisible(true);
			}
		}
		
	}
	
	/**
	 * Built once. The centre grid pairs labels with inputs in 5 rows, and the right column holds 5
	 * status tick boxes, one per row, so the boxes line up with the rows.
	 */
	private JPanel getContentPanel(){
		
		if (jContentPane == null) {
			
			fc= new JFileChooser();
						
			jContentPane = new JPanel();
			jContentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
			jContentPane.setLayout(new BorderLayout());
			JPanel centre = new JPanel();
			centre.setLayout(new GridLayout(0,2,10,10));
			JPanel droite = new JPanel();
			droite.setLayout(new GridLayout(0,1,10,10));
			
			JLabel labelName = new JLabel("Name of sequence : ");
			name = new JTextField(10);
			name.getDocument().addDocumentListener(this);
			nameButton = new JCheckBox("");
			nameButton.setSelected(false);  
						
			JLabel labelSeq = new JLabel("Choose your sequence : ");
			openButton = new JButton("Sequence");
			openButton.addActionListener(this);
			seqButton =new JCheckBox("");
			seqButton.setSelected(false);  
			
			JLabel labelTE = new JLabel("Enter your TE annotations : ");
			AnnotTEButton = new JButton("TE Annotations");
			AnnotTEButton.addActionListener(this);
			TEButton =new JCheckBox("");
			TEButton.setSelected(false);  
			
			
			JLabel labelAnnot = new JLabel("Option: Other annotations : ");
			AnnotButton = new JButton("Annotations");
			AnnotButton.addActionListener(this);
			annoteButton =new JCheckBox("");
			annoteButton.setVisible(false);
			annoteButton.setSelected(false);
						
			saveButton = new JButton("Save and Continue");
			saveButton.addActionListener(this);
			saveButton.setEnabled(false);
			
			exitButton=new JButton("Save and Exit");
			exitButton.addActionListener(this);
			exitButton.setEnabled(false);
			
			// The hidden box fills the fifth right-hand cell so the right column keeps the same 5
			// rows as the centre grid.
			JCheckBox vide = new JCheckBox("");
			vide.setVisible(false);
			
			centre.add(labelName);
			centre.add(name);
			centre.add(labelSeq);
			centre.add(openButton);
			centre.add(labelTE);
			centre.add(AnnotTEButton);
			centre.add(labelAnnot);
			centre.add(AnnotButton);
			centre.add(saveButton);
			centre.add(exitButton);
			
			droite.add(nameButton);
			droite.add(seqButton);
			droite.add(TEButton);
			droite.add(annoteButton);
			droite.add(vide);
			
			jContentPane.add(centre,BorderLayout.CENTER);
			jContentPane.add(droite,BorderLayout.EAST);
														
		}
					
		return jContentPane;
	}

	/**
	 * Ticks the name box when the field is non-empty. The Save buttons are enabled once the name
	 * is non-empty and both the sequence and TE files are chosen. This method only ever enables
	 * them.
	 */
	public void insertUpdate(DocumentEvent e) {
		
		if(name.getText().equals("")){
			nameButton.setSelected(false);
		}	
		else{
			nameButton.setSelected(true);
			if((fichierS!=null)&&(fichierT!=null)){
				saveButton.setEnabled(true);
				exitButton.setEnabled(true);
			}
		}
	
	}
	
	/**
	 * Applies the same rule as insertUpdate when characters are deleted.
	 */
	public void removeUpdate(DocumentEvent e) {
		
		if(name.getText().equals("")){
			nameButton.setSelected(false);
		}	
		else{
			nameButton.setSelected(true);
			if((fichierS!=null)&&(fichierT!=null)){
				saveButton.setEnabled(true);
				exitButton.setEnabled(true);
			}
		}
		
	}
	
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * If a file chooser is cancelled, the method returns at once, skipping the enable check, the
	 * save handling and the repaint below.
	 */
	public void actionPerformed(ActionEvent e) {
		
		int returnValue;
		
		if (e.getSource() == openButton) {
			
			// One chooser is shared by all three buttons, so each opens in the directory last
			// used. Its approve button reads "Save".
			returnValue = fc.showDialog(null,"Save");
										
			if (returnValue != JFileChooser.APPROVE_OPTION) {
			    return;
			}
			fichierS = fc.getSelectedFile();	
			seqButton.setSelected(true);

		
			}
		
		if (e.getSource() == AnnotTEButton) {
			
			returnValue = fc.showDialog(null,"Save");
			
			if (returnValue != JFileChooser.APPROVE_OPTION) {
			    return;
			}
			fichierT = fc.getSelectedFile();
			
			
			TEButton.setSelected(true);
			}
		
		if (e.getSource() == AnnotButton) {
			
			returnValue = fc.showDialog(null,"Save");
			
			if (returnValue != JFileChooser.APPROVE_OPTION) {
			    return;
			}
			fichierA = fc.getSelectedFile();
			
		}
		
		// Checked after every action, so choosing the last missing file enables both Save buttons.
		if((!name.getText().equals(""))&&(fichierS!=null)&&(fichierT!=null)){
			saveButton.setEnabled(true);
			exitButton.setEnabled(true);
		}
		
		if (e.getSource() == saveButton||e.getSource()==exitButton) {
			
			// Nothing is recorded unless the name is non-empty and some tree node is selected. The
			// new node goes under whichever node is selected at that moment.
			if(!name.getText().equals("")){

				TreePath selectPath=arborescence.getSelectionPath();
				if(selectPath!=null){
					// Ajout du noeud correspondant à la séquence entrée
					if(premierAjout==0){
						addObject((DefaultMutableTreeNode)selectPath.getLastPathComponent(),"All");
						premierAjout=1;
					}
					addObject((DefaultMutableTreeNode)selectPath.getLastPathComponent(),name.getText());
					// The length is the residue count from MesureTailleFichier, registered under
					// the "Your Sequence(s)" genome.
					long taillePerso=MesureTailleFichier(fichierS);
					InfoChromosome.addChromToListe("Your Sequence(s)",name.getText(), taillePerso);
					// When no optional annotation file was chosen, the literal "VIDE" is stored in
					// the annotation slot.
					if(fichierA==null){
						ZonePerso zone = new ZonePerso(name.getText(),fichierS.getAbsolutePath(),"VIDE",fichierT.getAbsolutePath());
						Personnal.addElement(zone);
					}
					else{
						ZonePerso zone = new ZonePerso(name.getText(),fichierS.getAbsolutePath(),fichierA.getAbsolutePath(),fichierT.getAbsolutePath());
						Personnal.addElement(zone);
					}
				}
			}
									
			// The reset runs even when nothing was recorded, so the dialog always starts blank
			// after either Save button.
			fichierS=null;
			fichierA=null;
			fichierT=null;
			name.setText("");
			seqButton.setSelected(false);
			TEButton.setSelected(false);
			nameButton.setSelected(false);
			saveButton.setEnabled(false);
			exitButton.setEnabled(false);
		
		}
				
		// "Save and Exit" does the same save as "Save and Continue", then also closes the dialog.
		if(e.getSource()==exitButton){	
			frame.dispose();
		}
		
		this.repaint();
		this.revalidate();
		
	}
	
	
	/**
	 * Does a linear search of Personnal and stops at the first record with this name. It returns
	 * that record's annotation path (or "VIDE"), or "" if no name matches.
	 */
	public static String getAnnot (String nom){
		String annot="";
		
		for(int i=0;i<Personnal.size();i++){
			ZonePerso zone = (ZonePerso)Personnal.elementAt(i);
			if(zone.getNomPerso().equals(nom)){
				annot=zone.getAnnotPerso();
				i=Personnal.size();
			}
		}
		
		return annot;
		
	}
	
	/**
	 * Works the same way, returning the TE annotation file path.
	 */
	public static String getAnnotTE (String nom){
		String annot="";
		
		for(int i=0;i<Personnal.size();i++){
			ZonePerso zone = (ZonePerso)Personnal.elementAt(i);
			if(zone.getNomPerso().equals(nom)){
				annot=zone.getAnnotTEPerso();
				i=Personnal.size();
			}
		}
		
		return annot;
		
	}
	
	/**
	 * Returns the absolute path of the sequence file, not its contents, or "" when the name is
	 * unknown.
	 */
	public static String getSequence (String nom){
		
		String sequence="";
		for(int i=0;i<Personnal.size();i++){
			ZonePerso zone = (ZonePerso)Personnal.elementAt(i);
			if(zone.getNomPerso().equals(nom)){
				sequence=zone.getSeqPerso();
				i=Personnal.size();
			}
		}
		
		return sequence;	
	}

	/**
	 * Counts residues in a FASTA-style file: the summed trimmed lengths of lines without ">". For
	 * example, ">s1", "ACGT " and "GG" give 4+2 = 6. A missing file gives 0.
	 */
	public long MesureTailleFichier(File f){
	    long taille = 0;
	    String ligne;
	    String symbDebut=">";
		if (f.exists()){
	
		try{	
					 	 
			FileInputStream  input = new FileInputStream(f.getAbsolutePath());
			        
			BufferedReader in  = new BufferedReader(new InputStreamReader(input));
				
			
			while( (ligne = in.readLine()) != null) {  	   
			       		
				    ligne=ligne.trim();
			       	// Any line containing ">" anywhere is skipped, not only lines that start with
			       	// it.
			       	if(ligne.indexOf(symbDebut)==-1){
			       		taille=taille+ligne.length();
			       	}
			     }
			    in.close();
			    
			    }
		 catch(Exception e) {
			 // On a read error the count reached so far is returned.
			 e.printStackTrace();
		 }
	
		
	}
		return taille;
		
	}
	
	/**
	 * This method initializes saisieMotifPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSaisieMotifPane() {
		if (saisieMotifPane == null) {
			saisieMotifPane = new JScrollPane();
			saisieMotifPane.setViewportView(getSaisieMotif());
		}
		return saisieMotifPane;
	}

	/**
	 * This method initializes saisieMotif	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	public JTextArea getSaisieMotif() {
		if (saisieMotif == null) {
			saisieMotif = new JTextArea();
					
		}
		return saisieMotif;
	}

	/**
	 * This method initializes launcher
	 * 	
	 * @return javax.swing.JButton
	 */
	public JButton getLauncher() {
		if (launcher == null) {
			launcher = new JButton();
			launcher.setText("SEARCH");
		}
		return launcher;
	}

	/**
	 * Lays out the children by hand on each paint. For example, at 455x300, the usable width is
	 * 455-10-40-5 = 400, so the motif column gets 160 and the tree 240. Both panes start at y=27
	 * with height 300-5-20-2-25-2 = 246. The 440-wide button sits at y=275.
	 */
	public void paint(Graphics g) {
		
		paintComponent(g);
									
		int hauteur = getSize().height;
		int largeur = getSize().width;
		   	    
		// Position
		int bordureDeGauche = 10;
		int espaceMilieu=40;
		int bordureDeDroite = 5;
		int largeurTotale=largeur-bordureDeGauche-espaceMilieu-bordureDeDroite;
		
		int bordureHaut=5;
		int pourcentageMotif=40;

		int labelWidth = (int) (largeurTotale*(pourcentageMotif/100.0));
		int labelHeight = 20;
		int MotifX0=bordureDeGauche;
		int MotifX1=bordureHaut+labelHeight+2;
		int LibelleListeX0=MotifX0+labelWidth+espaceMilieu;
		
		
		int MotifWidth = labelWidth;
		
		int listeWidth = (int) (largeurTotale*((100-pourcentageMotif)/100.0));
		int listeHeight = 20;
		
				
		int btnX0 = bordureDeGauche;
		
		int heightBoitePreference=hauteur-bordureHaut-labelHeight-2-25-2;

		int MotifHeight = heightBoitePreference;
		
		int listX0 = LibelleListeX0;
		int listX1 = MotifX1;
		
		int listWidth = listeWidth;
		int listHeight = heightBoitePreference;
		
		int buttonWidth = MotifWidth+listWidth+espaceMilieu;
		int buttonHeight = 25;
	
		int launchX0 = btnX0;
		int launchX1 = listX1+listHeight+2;
																		        
		jLabel.setBounds(bordureDeGauche, bordureHaut, labelWidth, labelHeight);
		jLabel1.setBounds(LibelleListeX0, bordureHaut, listeWidth, listeHeight);
		saisieMotifPane.setBounds(MotifX0,MotifX1,MotifWidth,MotifHeight);
		launcher.setBounds(launchX0,launchX1, buttonWidth, buttonHeight);
		arbrePane.setBounds(listX0,listX1,listWidth,listHeight);
				
		try{
		// The progress bar takes the SEARCH button's bounds, and the search thread hides that
		// button while it runs. Outside a search the bar is null and the exception is swallowed.
		evolution.setBounds(launchX0,launchX1, buttonWidth, buttonHeight);
		}
		catch(Exception e){
		
		}
		
		this.revalidate();
        paintChildren(g);
        
	}
	
			
}
