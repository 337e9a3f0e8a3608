/*
 * Runs a two-stage Swing window: a small login form, then a main window with three panels stacked
 * by paint(), a search/choice panel, a display/save panel and a graphical results panel. Login and
 * every later lookup send percent-encoded SQL text plus the user's encoded credentials (kept in
 * identifiant) to a remote query service through ConnectionGiri, which returns the raw reply text.
 * The display/save controls are wired once in getAffichageEtSauvegarde1 so that each change sets
 * flags on the results panel and calls its miseAJour. The launcher click runs a background thread
 * that resolves each typed term or '*' pattern into families and superfamilies, collects them in
 * MotifSansEtoile, and hands them to Execution before the results panel is initialized. The
 * constructor must show the login window first; initialize2 builds the main window only after a
 * successful login.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * Acts as ActionListener for the launcher, Help and ListTranpoE buttons; actionPerformed tells
 * them apart by event source.
 */
public class VisualRepbase extends JFrame implements ActionListener{

	/**
	 * This is the main class : All the other components are called by this class
	 * this class is in charge of the communication between these components
	 */
	private JPanel jContentPane = null;
	/**
	 * Created on first call to getMotifEtChoix, which also registers this frame on its launcher
	 * button; the other panel fields below are likewise null until their getter runs.
	 */
	private MotifEtChoix motifEtChoix = null;
	private AffichageEtSauvegarde affichageEtSauvegarde1 = null;
	private ResultatsGraphiques resultatsGraphiques = null;
	/**
	 * Set back to null right after each Help click, so every click builds a new Help window.
	 */
	private Help helpframe = null;
	/**
	 * Cleared after each request in actionPerformed, so each click builds a new list window.
	 */
	private ListTranpoE ListTranpoEframe = null;
	/**
	 * Replaced at each search with one built from the tree paths selected at launch.
	 */
	private InformationCenter centreInfo = null;
	private InfoChromosome inf = null;
	/**
	 * One chooser instance is reused for every save dialog.
	 */
	private JFileChooser fc = new JFileChooser();
	/**
	 * Target of the last approved save dialog; the save threads and the SequenceFasta and
	 * Environnement constructors read it.
	 */
	public File file = null;
	/**
	 * Query-string suffix of the form "&u=<name>&p=<password>", both URL-encoded; it is appended
	 * to every query URL and stays null until Connection is pressed.
	 */
	public String identifiant = null;
	/**
	 * Prefix for sequence downloads; this class only exposes it through getAdressSeq.
	 */
	public String adressSeq = "http://seqdb.example/cisrep2/extract.py?genome=";
	/**
	 * Prefix to which an already percent-encoded SQL statement and then identifiant are appended
	 * to form each query URL.
	 */
	public String adress = "http://seqdb.example/cisrep2/query.py?query=";
	/**
	 * Raw reply to the chromosome listing query, stored only when login succeeds.
	 */
	public String FirstString = null;
	/**
	 * Newline-separated list of the families found by the last search; it is reset to "" at each
	 * launch and again when 20 or more slots are used, then passed to Execution, the results panel
	 * and the Fasta and environment savers.
	 */
	public String MotifSansEtoile = null;
	/**
	 * Both fields are created in getContientNET and read when Connection is pressed.
	 */
	TextField name = null;
	TextField pword = null;
	private JButton connectNET = null;
	private JPanel jContentPaneNET = null;
	private JPanel contientNET = null;
	private JPanel buttonPaneNET = null;
	
	/**
	 * Sizes the login window to 300x150 and centres it; on a 1920x1080 screen the location is
	 * (1920/2-150, 1080/2-75) = (810, 465).
	 */
	public void initializeNET() {
		/*
		 * initialization of the initial windows asking for user identification
		 */
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();      
	    this.setSize(300,150);      
	    this.setContentPane(getContentPanelNET());          
	    this.setTitle("Visual Repbase v1.0");   
	    this.setLocation((int) (dim.getWidth() / 2 - 300/2),(int) (dim.getHeight() / 2 - 150/2)); 
	    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
	}

	
	/**
	 * Builds the login content once: a 20-pixel empty border, the form in the centre and the
	 * button at the bottom. The same instance is returned later, so hiding it after login hides
	 * this panel.
	 */
	private JPanel getContentPanelNET() {
		/*
		 * add components on this window
		 */
		if (jContentPaneNET == null) {
			jContentPaneNET = new JPanel();
		    	jContentPaneNET.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
			jContentPaneNET.setLayout(new BorderLayout());
			jContentPaneNET.add(getContientNET(),BorderLayout.CENTER);
			jContentPaneNET.add(getButtonPanelNET(),BorderLayout.SOUTH);
		}
		return jContentPaneNET;
	}
	
	/**
	 * GridLayout(0,2) gives any number of rows and two columns, so each label sits next to its
	 * field in the order they are added.
	 */
	private JPanel getContientNET() {
		/*
		 * add components on this window
		 */
		if (contientNET == null) {
			contientNET = new JPanel();
		
			JLabel label1 = new JLabel(" User Name :");
			JLabel label2 = new JLabel(" Password :");
			name = new TextField(10);
			pword = new TextField(10);
			// Typed characters of the password are shown as '*'.
			pword.setEchoCharacter('*');
			GridLayout gl = new GridLayout(0,2);
			contientNET.setLayout(gl);
			contientNET.add(label1);
			contientNET.add(name);
			contientNET.add(label2);
			contientNET.add(pword);
		}		
		return contientNET;
	}
	
	private JPanel getButtonPanelNET() {
		/*
		 * add components on this window
		 */
		if (buttonPaneNET == null) {
		    buttonPaneNET = new JPanel();
		    buttonPaneNET.add(getConnectNET(), null);
		}
		return buttonPaneNET;
	}
	
	/**
	 * Built once; its listener does the whole login sequence.
	 */
	private JButton getConnectNET() {
		/*
		 * creation of the button that connect to the web site
		 */
		if (connectNET == null) {
			connectNET = new JButton();
		    connectNET.setText("Connection");
			connectNET.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (e.getSource() == connectNET){
						// The network reads run on a new thread, so the event thread keeps drawing
						// while the server answers.
						new Thread(){
							public void run(){
								Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
								setCursor(attente);
								String CutIt = null;
								// Both values pass through encodeURL, so a name such as "a b&c"
								// becomes "a%20b%26c" and cannot add extra parameters to the query
								// string.
								identifiant = "&u=" + encodeURL(name.getText()) + "&p=" + encodeURL(pword.getText()) ;
								String query ="select%20distinct%20*%20from%20Chromosome%20order%20by%20genome,chrom";
								String url = adress + query +  identifiant;
								// An empty reply means no answer, because ConnectionGiri returns
								// "" on any network failure.
								CutIt = ConnectionGiri(url);
								String test = "";
								// Copies the characters at indices 2 to 6 of the reply, fewer if
								// the reply is shorter; a reply "  ERROR: x" gives test "ERROR".
								for (int i=2 ; i<7 && i<CutIt.length() ; i++){
									test = test + CutIt.charAt(i);
								}
								// Checked first so an empty reply is reported as no answer rather
								// than as a login failure.
								if (CutIt.length()==0){
									JOptionPane.showMessageDialog(null,"No answer from the server !","ERROR",JOptionPane.ERROR_MESSAGE);
								}
								else if (CutIt.equals("ERROR: Authentication failed") || test.equals("ERROR")){
									JOptionPane.showMessageDialog(null,"Wrong login information !","ERROR",JOptionPane.ERROR_MESSAGE);
								}
								else {
									// Any other reply counts as a successful login and is kept as
									// the chromosome listing.
									FirstString = CutIt;
									getContentPanelNET().setVisible(false);
									// A second query follows; its reply is shown in a dialog only
									// when longer than three characters, otherwise it is ignored.
									query ="select%20*%20from%20MiseAJour" ;
									url = adress + query +  identifiant;
									CutIt = ConnectionGiri(url);
									if (CutIt.length()>3){
										JOptionPane.showMessageDialog(null, CutIt, CutIt, JOptionPane.INFORMATION_MESSAGE);
									}
									// The main window is built from this worker thread, after the
									// login panel is hidden.
									initialize2();
								}
								// Reached by all three branches, so the wait cursor is always
								// cleared.
								Cursor normal = Cursor.getDefaultCursor(); 
								setCursor(normal);
							}
						}.start();
					}
				}
			});
		}
		return connectNET;
	}
	
	/**
	 * Reads the whole reply one byte at a time, each byte becoming one char with a value from 0 to
	 * 255. The parameter shadows the adress field and holds the full URL. If reading fails
	 * part-way, the partial text is dropped and "" is returned, because CutIt is assigned only
	 * after the loop ends.
	 */
	public String ConnectionGiri(String adress){
		/*
		 * query processing,
		 * method called for each SQL statement asking for information about genomes in the remote data base;
		 * without an answer (server unreachable, network error) it returns an empty text
		 */
		String CutIt = "";
		try {
			URL url = new URL(adress);
		    URLConnection yc = url.openConnection();
		    InputStream a = yc.getInputStream();
		    int character = a.read();
		    StringBuilder texte2 = new StringBuilder();
		    while (character != -1){
		    	texte2.append((char) character);
		    	character = a.read();
		    }
		    CutIt = texte2.toString();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return CutIt ;
	}
	
	/**
	 * URLEncoder writes a space as '+', and the replace turns it into %20; "x y" becomes "x%20y".
	 */
	public static String encodeURL(String texte){
		/*
		 * text encoded as a value of the URL of a query (a space becomes %20, as in the SQL statements)
		 */
		return URLEncoder.encode(texte, StandardCharsets.UTF_8).replace("+", "%20");
	}
	
	/**
	 * The escaping comes before URL encoding: ab"c becomes ab\"c and then ab%5C%22c, so the quote
	 * cannot end the SQL string.
	 */
	public static String litteralSQL(String texte){
		/*
		 * text put between the quotes of a SQL string of a query: its backslashes and quotes escaped,
		 * then encoded for the URL
		 */
		return encodeURL(texte.replace("\\", "\\\\").replace("\"", "\\\""));
	}
	
	/**
	 * Null until the Connection button has been pressed.
	 */
	public String getIdentifiant(){
		/*
		 * getter to have access to the variable identifiant which has information about user identification
		 * (user-name and password).
		 */
		return identifiant;
	}
	
	public String getAdress(){
		/*
		 * getter to have access to the variable adress to process every SQL statement
		 */
		return adress;
	}
	
	public String getAdressSeq(){
		/*
		 * getter to have access to the variable adressSeq to download full sequence
		 */
		return adressSeq;
	}
	
	public String getFirstString(){
		/*
		 * getter to have access to the variable firstString which is the string that appears just after authentication
		 * this string contains the names and genomic information
		 */
		return FirstString;
	}
	
	/**
	 * Registers this frame on the launcher only when the panel is first created, which is why
	 * actionPerformed can compare event sources with the motifEtChoix field.
	 */
	public MotifEtChoix getMotifEtChoix() {
		/**
		 * This method initializes motifEtChoix	
		 * 	
		 * @return MotifEtChoix	
		 */
		if (motifEtChoix == null) {
			getSize();
			motifEtChoix = new MotifEtChoix(getMe());
			motifEtChoix.getLauncher().addActionListener(this);
		}
		return motifEtChoix;
	}

	/**
	 * The results panel receives this frame at construction.
	 */
	public ResultatsGraphiques getResultatsGraphiques() {
		/**
		 * This method initializes resultatsGraphiques	
		 * 	
		 * @return ResultatsGraphiques	
		 */
		if (resultatsGraphiques == null) {
			resultatsGraphiques = new ResultatsGraphiques(getMe());
		}
		return resultatsGraphiques;
	}

	/**
	 * Help takes no arguments; actionPerformed calls this and then clears the field.
	 */
	public Help getHelpFrame() {
		/**
		 * This method initializes the frame help	
		 * 	
		 * @return Help	
		 */
		if (helpframe == null) {
			helpframe = new Help();
		}
		return helpframe;
	}

	public ListTranpoE getListTranpoEFrame(){
		/**
		 * This method initializes the frame listTranpoE	
		 * 	
		 * @return ListTranspoE
		 */
		if (ListTranpoEframe == null){
			// getMotifEtChoix is called here, so the motif panel exists before the list frame that
			// needs it.
			ListTranpoEframe = new ListTranpoE(getMe(), getMotifEtChoix());
		}
		return ListTranpoEframe;
	}
	
	/**
	 * Builds the display/save panel once and attaches all its listeners. Each annotation or repeat
	 * listener updates the matching flags on the results panel, then calls miseAJour and repaint
	 * so the drawing follows the controls.
	 */
	public AffichageEtSauvegarde getAffichageEtSauvegarde1(){
		/**
		 * This method initializes affichageEtSauvegarde1	
		 * 	
		 * @return AffichageEtSauvegarde
		 */
		if (affichageEtSauvegarde1 == null){
			affichageEtSauvegarde1 = new AffichageEtSauvegarde();
			
			// Selecting "no annotation" clears every specific annotation flag and checkbox;
			// deselecting it only clears the all-annotations flag.
			affichageEtSauvegarde1.getnoAnnot().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (affichageEtSauvegarde1.getnoAnnot().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(true);
						getResultatsGraphiques().setGeneSelected(false);
						getResultatsGraphiques().setExonSelected(false);
						getResultatsGraphiques().setPseudoSelected(false);
						getResultatsGraphiques().settRNASelected(false);
						getResultatsGraphiques().setmiscSelected(false);
						getResultatsGraphiques().setCRMSelected(false);
						affichageEtSauvegarde1.getGenes().setSelected(false);
						affichageEtSauvegarde1.getExons().setSelected(false);
						affichageEtSauvegarde1.getPseudos().setSelected(false);
						affichageEtSauvegarde1.gettRNAs().setSelected(false);
						affichageEtSauvegarde1.getmiscRNAs().setSelected(false);
						affichageEtSauvegarde1.getCRMs().setSelected(false);
					}
					else{
						getResultatsGraphiques().setAllAnnotSelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			// Mirror of the listener above: selecting "all annotations" clears the no-annotation
			// flag and every specific annotation flag and checkbox.
			affichageEtSauvegarde1.getAllannot().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (affichageEtSauvegarde1.getAllannot().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(true);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setGeneSelected(false);
						getResultatsGraphiques().setExonSelected(false);
						getResultatsGraphiques().setPseudoSelected(false);
						getResultatsGraphiques().settRNASelected(false);
						getResultatsGraphiques().setmiscSelected(false);
						getResultatsGraphiques().setCRMSelected(false);
						affichageEtSauvegarde1.getGenes().setSelected(false);
						affichageEtSauvegarde1.getExons().setSelected(false);
						affichageEtSauvegarde1.getPseudos().setSelected(false);
						affichageEtSauvegarde1.gettRNAs().setSelected(false);
						affichageEtSauvegarde1.getmiscRNAs().setSelected(false);
						affichageEtSauvegarde1.getCRMs().setSelected(false);
					}
					else{
						getResultatsGraphiques().setNoAnnotSelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();		
				}
			});
			
			// Each specific type sets only its own flag, so checking genes and then exons leaves
			// both flags true. The all and none flags are cleared and the someAnnot control is
			// selected.
			affichageEtSauvegarde1.getGenes().addItemListener(new java.awt.event.ItemListener(){
				public void itemStateChanged(java.awt.event.ItemEvent e){
					if (affichageEtSauvegarde1.getGenes().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setGeneSelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);
					}
					else{
						getResultatsGraphiques().setGeneSelected(false);
					}			
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.getExons().addItemListener(new java.awt.event.ItemListener(){
				public void itemStateChanged(java.awt.event.ItemEvent e){
					if (affichageEtSauvegarde1.getExons().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setExonSelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);						
					}
					else{
						getResultatsGraphiques().setExonSelected(false);
					}				
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.getPseudos().addItemListener(new java.awt.event.ItemListener(){
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (affichageEtSauvegarde1.getPseudos().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setPseudoSelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);
					}
					else{
						getResultatsGraphiques().setPseudoSelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.gettRNAs().addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (affichageEtSauvegarde1.gettRNAs().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().settRNASelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);
					}
					else{
						getResultatsGraphiques().settRNASelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.getmiscRNAs().addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (affichageEtSauvegarde1.getmiscRNAs().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setmiscSelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);
					}
					else{
						getResultatsGraphiques().setmiscSelected(false);
					}			
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.getCRMs().addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (affichageEtSauvegarde1.getCRMs().isSelected()){
						getResultatsGraphiques().setAllAnnotSelected(false);
						getResultatsGraphiques().setNoAnnotSelected(false);
						getResultatsGraphiques().setCRMSelected(true);
						getAffichageEtSauvegarde1().getsomeAnnot().setSelected(true);
					}
					else{
						getResultatsGraphiques().setCRMSelected(false);
					}			
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			// The three repeat options set their flags so that at most one of no-repeat,
			// all-repeat and superfamily is true after a selection.
			affichageEtSauvegarde1.getnoRepeat().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (affichageEtSauvegarde1.getnoRepeat().isSelected()){
						getResultatsGraphiques().setNoRepbaseSelected(true);
						getResultatsGraphiques().setAllRepbaseSelected(false);
						getResultatsGraphiques().setSuperfamilySelected(false);
					}
					else{
						getResultatsGraphiques().setNoRepbaseSelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			
			affichageEtSauvegarde1.getAllRepeat().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (affichageEtSauvegarde1.getAllRepeat().isSelected()){
						getResultatsGraphiques().setNoRepbaseSelected(false);
						getResultatsGraphiques().setAllRepbaseSelected(true);
						getResultatsGraphiques().setSuperfamilySelected(false);
					}
					else{
						getResultatsGraphiques().setAllRepbaseSelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			affichageEtSauvegarde1.getsomeRepeat().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (affichageEtSauvegarde1.getsomeRepeat().isSelected()){
						getResultatsGraphiques().setNoRepbaseSelected(false);
						getResultatsGraphiques().setAllRepbaseSelected(false);
						getResultatsGraphiques().setSuperfamilySelected(true);
					}
					else{
						getResultatsGraphiques().setSuperfamilySelected(false);
					}
					getResultatsGraphiques().miseAJour();
					repaint();
				}
			});
			
			// The first combo entry "Results to save:" is a prompt and does nothing. The index is
			// reset to 0 at the end of the listener, so choosing the same entry again fires again;
			// that reset fires this listener with the prompt, which returns at once.
			affichageEtSauvegarde1.getEnregistrer().addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String saveThis = affichageEtSauvegarde1.getEnregistrer().getSelectedItem().toString();
					if (saveThis.equals("Results to save:")){
						return;
					}
					else {
						// Every option except the annotation files needs a target file; cancelling
						// the dialog stops the listener.
						if (!saveThis.equals("Save Annotations for future runs")){
							int returnVal = fc.showDialog(null, "Save");
							if (returnVal !=JFileChooser.APPROVE_OPTION){
								return;
							}
							file = fc.getSelectedFile();
						}
						if (saveThis.equals("Save Graphic of selected chromosomes (PNG)")){
							// the thread is named after the target path
							new Thread(file.getAbsolutePath()){
								public void run(){
									Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
									setCursor(attente);					
									affichageEtSauvegarde1.getEnregistrer().setEnabled(false);
									// While saving, the launcher is hidden and an indeterminate
									// progress bar is shown in its place on the motif panel; the
									// same steps are undone in reverse at the end of the thread.
									getMotifEtChoix().getLauncher().setVisible(false);
									getMotifEtChoix().evolution = new JProgressBar();
									getMotifEtChoix().evolution.setIndeterminate(true);
									getMotifEtChoix().evolution.setStringPainted(true);
									getMotifEtChoix().evolution.setString("Saving image...");
									getMotifEtChoix().add(getMotifEtChoix().evolution);
									validate();
									// The limit caps the image at 19200x4800 = 92,160,000 pixels,
									// which is 368,640,000 bytes at four bytes per TYPE_INT_RGB
									// pixel.
									Dimension tailleImg = getResultatsGraphiques().getGraphe().getSize();
									if (tailleImg.width <= 19200 && tailleImg.height <= 4800){
										BufferedImage imageG = new BufferedImage(tailleImg.width, tailleImg.height, BufferedImage.TYPE_INT_RGB);
										Graphics2D g1 = imageG.createGraphics();
										// Painting the graph component into the image's Graphics2D
										// renders it off-screen at its full size, not just the
										// part visible on screen.
										getResultatsGraphiques().getGraphe().paint(g1);
										try {
											// Inside this anonymous Thread, getName() is the
											// thread's name, which is the chosen file path.
											ImageIO.write(imageG,"png",new File(getName()));
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									else{
										JOptionPane.showMessageDialog(null, "Image size is too big", "ERROR", JOptionPane.ERROR_MESSAGE);
									}		
									// The graph is revalidated and repainted after being painted
									// into the image.
									getResultatsGraphiques().getGraphe().revalidate();
									getResultatsGraphiques().getGraphe().repaint();
									affichageEtSauvegarde1.getEnregistrer().setEnabled(true);
									getMotifEtChoix().getLauncher().setVisible(true);
									getMotifEtChoix().evolution.setVisible(false);
									getMotifEtChoix().remove(getMotifEtChoix().evolution);
									validate();
									getMotifEtChoix().evolution = null;
									Cursor normal = Cursor.getDefaultCursor(); 
									setCursor(normal);	
								}
							}.start();
						}
						
						if (saveThis.equals("Save Graphic Window (PNG)")){
							new Thread(file.getAbsolutePath()){
								public void run(){
									Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
									setCursor(attente);	
									affichageEtSauvegarde1.getEnregistrer().setEnabled(false);
									getMotifEtChoix().getLauncher().setVisible(false);
									getMotifEtChoix().evolution = new JProgressBar();
									getMotifEtChoix().evolution.setIndeterminate(true);
									getMotifEtChoix().evolution.setStringPainted(true);
									getMotifEtChoix().evolution.setString("Saving image...");
									getMotifEtChoix().add(getMotifEtChoix().evolution);
									validate();
									// Uses the size of the scrolling container instead, so only
									// the visible window is saved, and there is no size limit in
									// this branch.
									Dimension tailleImg = getResultatsGraphiques().getAscenceur().getSize();
									BufferedImage imageG = new BufferedImage(tailleImg.width, tailleImg.height, BufferedImage.TYPE_INT_RGB);
									Graphics2D g1 = imageG.createGraphics();
									getResultatsGraphiques().getAscenceur().paint(g1);
									try {
										ImageIO.write(imageG,"png",new File(getName()));
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									affichageEtSauvegarde1.getEnregistrer().setEnabled(true);
									getMotifEtChoix().getLauncher().setVisible(true);
									getMotifEtChoix().evolution.setVisible(false);
									getMotifEtChoix().remove(getMotifEtChoix().evolution);
									validate();
									getMotifEtChoix().evolution = null;
									Cursor normal = Cursor.getDefaultCursor(); 
									setCursor(normal);
								}
							}.start();
						}
						
						if (saveThis.equals("Save Tables of Occurrences (Tab-text)")){
							new Thread(file.getAbsolutePath()){
								public void run(){
									Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
									setCursor(attente);						
									affichageEtSauvegarde1.getEnregistrer().setEnabled(false);
									getMotifEtChoix().getLauncher().setVisible(false);
									getMotifEtChoix().evolution = new JProgressBar();
									getMotifEtChoix().evolution.setIndeterminate(true);
									getMotifEtChoix().evolution.setStringPainted(true);
									getMotifEtChoix().evolution.setString("Saving table...");
									getMotifEtChoix().add(getMotifEtChoix().evolution);
									validate();
									// Rows come from the results panel's table; each row and the
									// column-name array must hold at least six entries, since
									// indices 0 to 5 are read.
									Object[][] data = getResultatsGraphiques().getData();
									try {
										FileWriter f = new FileWriter(file);
										BufferedWriter b = new BufferedWriter(f);
										PrintWriter p = new PrintWriter(b);
										String[] nomColonne = getResultatsGraphiques().getColumnNames();
										// column 1 is left out of the saved table
										for (int i = 0; i<6 ; i++){
											if (i!=1){
												p.print(nomColonne[i] + "\t");
											}
										}
										p.print("\n");
										// Each row gives five values, each followed by a tab, so
										// every line ends with a tab before the newline.
										for (int i = 0 ; i<data.length ; i++){
											for (int j = 0 ; j<6 ; j++){
												if (j!=1){
													p.print(data[i][j] + "\t");
												}
											}
											p.print("\n");
										}
										// Closing the PrintWriter flushes the buffered text to the
										// file; if a write throws, the exception is printed and
										// the UI is restored anyway.
										p.close();									
									} catch (IOException e) {
										e.printStackTrace();
									}	
									affichageEtSauvegarde1.getEnregistrer().setEnabled(true);
									getMotifEtChoix().getLauncher().setVisible(true);
									getMotifEtChoix().evolution.setVisible(false);
									getMotifEtChoix().remove(getMotifEtChoix().evolution);
									validate();
									getMotifEtChoix().evolution = null;
									Cursor normal = Cursor.getDefaultCursor(); 
									setCursor(normal);
								}
							}.start();
						}
						
						// The chosen file, this frame and the current family list go to these
						// constructors; no cursor or progress bar is handled here.
						if (saveThis.equals("Save Occurrences (Fasta)")){
							new SequenceFasta(file, getMe(),MotifSansEtoile);
						}
						
						if (saveThis.equals("Save Annotations environment (TXT)")){
							new Environnement(file, getMe(),MotifSansEtoile);
						}
						
						// Writes no chooser file: one file per displayed chromosome goes to the
						// working directory, named after its genome and chromosome; genome G1,
						// chromosome c2 gives Annot_G1_c2.vrb.
						if (saveThis.equals("Save Annotations for future runs")){
							new Thread(){
								public void run(){
									Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
									setCursor(attente);	
									affichageEtSauvegarde1.getEnregistrer().setEnabled(false);
									getMotifEtChoix().getLauncher().setVisible(false);
									getMotifEtChoix().evolution = new JProgressBar();
									getMotifEtChoix().evolution.setIndeterminate(true);
									getMotifEtChoix().evolution.setStringPainted(true);
									getMotifEtChoix().evolution.setString("Saving annotations...");
									getMotifEtChoix().add(getMotifEtChoix().evolution);
									validate();
									
									Vector listeChrom = getResultatsGraphiques().getListeChromosomes();
									for (int i = 0 ; i<listeChrom.size() ; i++){
										Chromosome manip = (Chromosome)listeChrom.get(i);
										String speciesName = manip.getGenome();
										String chrName = manip.getNomChrom();
										String fichName = "Annot_" + speciesName + "_" + chrName + ".vrb";
										File annotFile = new File(fichName);
										try {
											FileWriter f = new FileWriter(annotFile);
											BufferedWriter b = new BufferedWriter(f);
											PrintWriter p = new PrintWriter(b);
											
											// The gene, exon, intron and CRModule lists are
											// written in that order into the same file. Each
											// ZoneSimple becomes one line of six tab-separated
											// values: start, end, zone name, gene name, reference,
											// and the getSensZone value.
											Vector listeZones = manip.getGene();
											int tailleAnnot = listeZones.size();
											for (int j=0 ; j<tailleAnnot ; j++){
												ZoneSimple ligne = (ZoneSimple) listeZones.elementAt(j);
												long debut = ligne.getDebZone();
												long fin = ligne.getFinZone();
												String nomZone = ligne.getNomZone();
												String nomGene = ligne.getNomGene();
												String refGene = ligne.getRefGene();
												String sens = ligne.getSensZone();
												p.print(debut+"\t"+fin+"\t"+nomZone+"\t"+nomGene+"\t"+refGene+"\t"+sens+"\n");
											}
											
											listeZones = manip.getExon();
											tailleAnnot = listeZones.size();
											for (int j=0 ; j<tailleAnnot ; j++){
												ZoneSimple ligne = (ZoneSimple) listeZones.elementAt(j);
												long debut = ligne.getDebZone();
												long fin = ligne.getFinZone();
												String nomZone = ligne.getNomZone();
												String nomGene = ligne.getNomGene();
												String refGene = ligne.getRefGene();
												String sens = ligne.getSensZone();
												p.print(debut+"\t"+fin+"\t"+nomZone+"\t"+nomGene+"\t"+refGene+"\t"+sens+"\n");
											}
											
											listeZones = manip.getIntron();
											tailleAnnot = listeZones.size();
											for (int j=0 ; j<tailleAnnot ; j++){
												ZoneSimple ligne = (ZoneSimple) listeZones.elementAt(j);
												long debut = ligne.getDebZone();
												long fin = ligne.getFinZone();
												String nomZone = ligne.getNomZone();
												String nomGene = ligne.getNomGene();
												String refGene = ligne.getRefGene();
												String sens = ligne.getSensZone();
												p.print(debut+"\t"+fin+"\t"+nomZone+"\t"+nomGene+"\t"+refGene+"\t"+sens+"\n");
											}
											
											listeZones = manip.getCRModule();
											tailleAnnot = listeZones.size();
											for (int j=0 ; j<tailleAnnot ; j++){
												ZoneSimple ligne = (ZoneSimple) listeZones.elementAt(j);
												long debut = ligne.getDebZone();
												long fin = ligne.getFinZone();
												String nomZone = ligne.getNomZone();
												String nomGene = ligne.getNomGene();
												String refGene = ligne.getRefGene();
												String sens = ligne.getSensZone();
												p.print(debut+"\t"+fin+"\t"+nomZone+"\t"+nomGene+"\t"+refGene+"\t"+sens+"\n");
											}
											
											p.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									
									affichageEtSauvegarde1.getEnregistrer().setEnabled(true);
									getMotifEtChoix().getLauncher().setVisible(true);
									getMotifEtChoix().evolution.setVisible(false);
									getMotifEtChoix().remove(getMotifEtChoix().evolution);
									validate();
									getMotifEtChoix().evolution = null;
									Cursor normal = Cursor.getDefaultCursor(); 
									setCursor(normal);	
								}
							}.start();
						}
					}
					affichageEtSauvegarde1.getEnregistrer().setSelectedIndex(0);
				}
			});
			
			// Only the final value of a drag is applied (getValueIsAdjusting false), so the
			// results are recomputed once per drag rather than at every step.
			affichageEtSauvegarde1.getSimilaire().addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					JSlider util = (JSlider)e.getSource();
					if(!util.getValueIsAdjusting()){
						getResultatsGraphiques().similarite = util.getValue();
						getResultatsGraphiques().miseAJour();
						getResultatsGraphiques().repaint();
						getResultatsGraphiques().revalidate();
					}
				}
			});
			
			// Help and ListTranpoE clicks are handled by this frame's actionPerformed.
			affichageEtSauvegarde1.getHelp().addActionListener(this);
			affichageEtSauvegarde1.getListTranpoE().addActionListener(this);
			
			
		}

		return affichageEtSauvegarde1;
	}

	/**
	 * Creating the frame shows only the login window; the main window appears after a successful
	 * login.
	 */
	public static void main(String[] args) {
		/**
		 * Main.
		 */
		new VisualRepbase().show();
	}
	
	public VisualRepbase() {
		/**
		 * constructor
		 */
		super();
		// Only the login window is built here; initialize2 runs later from the Connection thread.
		initializeNET();
	}

	/**
	 * Gives the main window a width of 800 and the full screen height, centred horizontally at the
	 * top; a 1920-wide screen gives x = 560. The content pane is set before construitArborescence
	 * is called on the motif panel, then the frame is validated.
	 */
	public void initialize2() {
		/**
		 * This method initializes the whole components.	
		 */		
		inf = new InfoChromosome(getMe());
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();      
	    this.setSize(800, (int) dim.getHeight());        
	    this.setContentPane(getJContentPane());          
	    this.setTitle("Visual Repbase v1.0");   
	    this.setLocation((int) (dim.getWidth() / 2 - 800/2), 0); 
	    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
	    getMotifEtChoix().construitArborescence();
	    validate();
	}

	/**
	 * With a null layout, the three panels have no position until paint() calls setBounds on them.
	 */
	public JPanel getJContentPane() {
		/**		
		 * @return javax.swing.JPanel	
		 */
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getMotifEtChoix());
			jContentPane.add(getAffichageEtSauvegarde1());
			// Saving stays disabled until a search completes, because the end of the search thread
			// enables it again.
			affichageEtSauvegarde1.getEnregistrer().setEnabled(false);
			jContentPane.add(getResultatsGraphiques());
			// Starting state: no annotation and no repeat shown.
			getResultatsGraphiques().setNoAnnotSelected(true);
			getResultatsGraphiques().setNoRepbaseSelected(true);
		}
		return jContentPane;
	}

	/**
	 * Anonymous classes in this file use this to reach the frame, since this inside them means the
	 * inner instance.
	 */
	private VisualRepbase getMe(){
		/** 
		 * return itself
		 */
		return this;
	}
	
	/**
	 * The three checks are independent ifs, each matching one possible event source.
	 */
	public void actionPerformed(ActionEvent e) {
		/**
		 * The method actionPerformed() is called when the launcher button is pushed
		 * or when we ask some information. This method change the interface and start a new thread
		 * That's contains the actual research
		 */
		if(e.getSource() == motifEtChoix.getLauncher()){
			// A null selection means nothing is chosen in the tree, so no search starts.
			if (motifEtChoix.getArborescence().getSelectionPaths() == null){
				JOptionPane.showMessageDialog(null,"You have not made a selection...","ERROR",JOptionPane.ERROR_MESSAGE);
			}
			else{
				new Thread(){
					public void run(){
						// The family list is rebuilt from nothing at each launch.
						MotifSansEtoile = "";
						Cursor attente = new Cursor(Cursor.WAIT_CURSOR); 
						setCursor(attente); 
						getMotifEtChoix().evolution = new JProgressBar();
						getMotifEtChoix().evolution.setIndeterminate(true);
						getMotifEtChoix().evolution.setStringPainted(true);
						getMotifEtChoix().evolution.setString("We search your (super)family in Repbase");
						getMotifEtChoix().add(getMotifEtChoix().evolution);
						// Saving, scrolling and zooming are disabled during the search and enabled
						// again once the results are loaded.
						getAffichageEtSauvegarde1().getEnregistrer().setEnabled(false);
						getResultatsGraphiques().getAscenceur().setEnabled(false);
						getResultatsGraphiques().getZoomAvant().setEnabled(false);
						getResultatsGraphiques().getZoomArriere().setEnabled(false);
						getResultatsGraphiques().getVueTotale().setEnabled(false);
						getMotifEtChoix().getLauncher().setVisible(false);
						validate();
						repaint();
						
						// Index of the next superfamily slot on the results panel; each resolved
						// family, and each local term, uses one slot.
						int placeSuperFamily = 0;
						TreePath[] listepath = motifEtChoix.getArborescence().getSelectionPaths();
						centreInfo = new InformationCenter(listepath);
						// one entry per genome: consecutive chromosomes of the same genome are skipped
						int cptChrom = 0;
						// Both arrays are sized to the number of chromosomes, an upper bound; only
						// the first cptChrom entries are filled. Chromosomes A:c1, A:c2, B:c1 give
						// genomes [A, B], names [c1, c1] and cptChrom 2.
						String[] listeGenome = new String[centreInfo.getInfo().size()];
						String[] listeNomChrom = new String[centreInfo.getInfo().size()];
						for (int j = 0 ; j<centreInfo.getInfo().size() ; j++){
							Chromosome temp = centreInfo.get(j);
							if (cptChrom>0){
								if(listeGenome[cptChrom-1].equals(temp.getGenome())){
								}
								else{
									listeNomChrom[cptChrom] = temp.getNomChrom();
									listeGenome[cptChrom]   = temp.getGenome();
									cptChrom++;
								}
							}
							else{
								listeNomChrom[cptChrom] = temp.getNomChrom();
								listeGenome[cptChrom]   = temp.getGenome();
								cptChrom++;
							}
						}
						String temp;
						// Each line of the motif text is one search term; StringTokenizer skips
						// empty lines, so every term has at least one character.
						StringTokenizer saisieChaine = new StringTokenizer(getMotifEtChoix().getSaisieMotif().getText(),"\n");
						while (saisieChaine.hasMoreTokens()){
							String sansEnter = saisieChaine.nextToken();
							boolean etoile = false;
							int taille = sansEnter.length();
							// etoile is true if the term contains at least one '*' anywhere.
							for (int u=0 ; u<taille ; u++){
								if ('*'==sansEnter.charAt(u)){
									etoile = true;
								}
							}
							if (etoile == false){
								for (int h=0 ; h<cptChrom ; h++){
									// For user sequences, the superfamily comes from a local
									// tab-separated file named by MotifEtChoix.getAnnotTE; the
									// term itself is added to the family list once for each such
									// genome entry.
									if (listeGenome[h].equals("Your Sequence(s)")){
										if (sansEnter.length()>0){
											if (MotifSansEtoile.length()>0){
												MotifSansEtoile = MotifSansEtoile + "\n" + sansEnter;
											}
											else{
												MotifSansEtoile = sansEnter;
											}
										}
										String superfamille = "Repeat";
										String annotTE = MotifEtChoix.getAnnotTE(listeNomChrom[h]);
										File testExist = new File(annotTE);
										if (testExist.exists()){
											String delims = "\t";
											try {
												FileInputStream fis = new FileInputStream(annotTE);
												BufferedReader br = new BufferedReader(new InputStreamReader(fis));
												String inputLine;
												boolean trouve = false;
												// Each line needs at least five tab-separated
												// fields: the third is the repeat name, and the last
												// field after the fifth, if any, is the superfamily.
												// "a\tb\tR1\td\te\tS1" gives R1 and S1. A line with
												// fewer than five fields throws, which is caught
												// below and stops reading the file.
												while ((inputLine = br.readLine()) != null){
													String ligne = inputLine.trim();
													StringTokenizer tokenizer = new StringTokenizer(ligne, delims);
													
													tokenizer.nextToken();
													tokenizer.nextToken();
													String nomRepeat = tokenizer.nextToken();
													tokenizer.nextToken();
													tokenizer.nextToken();
													while(tokenizer.hasMoreTokens()){
														superfamille = tokenizer.nextToken();
													}
													// Only the first line whose name equals the term
													// sets the superfamily.
													if (trouve==false){
														if (nomRepeat.equals(sansEnter)){
															getResultatsGraphiques().setSuperfamily(superfamille, placeSuperFamily);
															trouve=true;
														}
													}
												}
												br.close();
											} catch (Exception e1) {
												e1.printStackTrace();
											}
										}
										// The slot is advanced even when there is no file or no
										// match, so that slot is left without a superfamily.
										placeSuperFamily ++;
									}
									else{
										// Finds families or superfamilies LIKE the term within one
										// genome; litteralSQL escapes and encodes the term so it
										// stays inside the quotes.
										String query = "select%20distinct%20family,superfamily%20from%20Transposon%20where%20(family%20like%20\"" + litteralSQL(sansEnter) + "\"%20or%20superfamily%20like%20\"" + litteralSQL(sansEnter) + "\")and%20genome%20=%20\"" + listeGenome[h] + "\"";
										String adress2 = getAdress() + query + getIdentifiant();
										temp = ConnectionGiri(adress2);
										String delims = "\n";
										String delims2 = "\t";
										// Each reply line is one family/superfamily pair. split
										// with -1 keeps empty fields, so "F\t" gives ["F", ""]; a
										// line with no tab has no second column and throws.
										StringTokenizer chromCreation = new StringTokenizer(temp, delims);
										while (chromCreation.hasMoreTokens()){
											String ligne = chromCreation.nextToken();
											String[] colonnes = ligne.split(delims2, -1);
											String nomFamily = colonnes[0];
											String nomSuperFamily = colonnes[1];
											getResultatsGraphiques().setSuperfamily(nomSuperFamily, placeSuperFamily);
											// An empty family name is replaced by the typed term,
											// and each reply line uses its own slot.
											if (MotifSansEtoile.length()>0){
												if (nomFamily.length()>0){
													MotifSansEtoile = MotifSansEtoile + "\n" + nomFamily ;
												}
												else{
													MotifSansEtoile = MotifSansEtoile + "\n" + sansEnter;
												}
											}
											else{
												if (nomFamily.length()>0){
													MotifSansEtoile = nomFamily;
												}
												else{
													MotifSansEtoile = sansEnter;
												}
											}
											placeSuperFamily ++;
										}
									}
								}
							}
							else{
								// each '*' becomes a SQL wildcard (%%, encoded for the URL)
								String precise = "";
								// Tokens are the pieces between stars, and adjacent stars produce
								// no empty token. "L*1*" gives tokens L and 1, so precise becomes
								// "L%25%251" and, after the trailing star, "L%25%251%25%25", which
								// the server receives as L%%1%%.
								StringTokenizer plusieursMotif = new StringTokenizer(sansEnter, "*");
								int compteurToken = 0;
								while (plusieursMotif.hasMoreTokens()){
									if (compteurToken == 0){
										precise = litteralSQL(plusieursMotif.nextToken());
										compteurToken = compteurToken + 1;
									}
									else{
										precise = precise + "%25%25" + litteralSQL(plusieursMotif.nextToken());
										compteurToken = compteurToken + 1;
									}
								}
								// charAt(0) is valid because tokenized lines are never empty. A
								// lone "*" has no tokens, so precise becomes "%25%25" and then
								// "%25%25%25%25".
								if (sansEnter.charAt(0) == '*'){
									precise = "%25%25" + precise;
								}
								if (sansEnter.charAt(taille-1) == '*'){
									precise = precise + "%25%25";
								}
								// Unlike exact terms, a pattern goes to the remote query for every
								// genome entry, including "Your Sequence(s)".
								for (int h=0 ; h<cptChrom ; h++){
									String query = "select%20distinct%20family,superfamily%20from%20Transposon%20where%20(family%20like%20\"" + precise + "\"%20or%20superfamily%20like%20\"" + precise + "\")and%20genome%20=%20\"" + listeGenome[h] + "\"";
									String adress2 = getAdress() + query + getIdentifiant();
									temp = ConnectionGiri(adress2);
									String delims = "\n";
									String delims2 = "\t";
									StringTokenizer chromCreation = new StringTokenizer(temp, delims);
									while (chromCreation.hasMoreTokens()){
										String ligne = chromCreation.nextToken();
										String[] colonnes = ligne.split(delims2, -1);
										String nomFamily = colonnes[0];
										String nomSuperFamily = colonnes[1];
										getResultatsGraphiques().setSuperfamily(nomSuperFamily, placeSuperFamily);
										if (MotifSansEtoile.length()>0){
											if (nomFamily.length()>0){
												MotifSansEtoile = MotifSansEtoile + "\n" + nomFamily ;
											}
											else{
												MotifSansEtoile = MotifSansEtoile + "\n" + sansEnter;
											}
										}
										else{
											if (nomFamily.length()>0){
												MotifSansEtoile = nomFamily;
											}
											else{
												MotifSansEtoile = sansEnter;
											}
										}
										placeSuperFamily ++;
									}			
								}
							}
						}
						// "FINI" is placed in the slot after the last one used.
						getResultatsGraphiques().setSuperfamily("FINI", placeSuperFamily);
						// With 20 or more slots, a message is shown and the family list is
						// emptied, but Execution still runs with "".
						if (placeSuperFamily>=20){
							JOptionPane.showMessageDialog(null, "There are too family in this research...", "ERROR", JOptionPane.ERROR_MESSAGE);
							MotifSansEtoile = "";
						}
						// Execution takes the selected paths, the family list and this frame; its
						// info center supplies the chromosome data and maximum X used below.
						Execution execution = new Execution(listepath,MotifSansEtoile,getMe());
						// The current control states are copied into the results flags before
						// initialize, so the first drawing matches the checkboxes.
						getResultatsGraphiques().setAllAnnotSelected(getAffichageEtSauvegarde1().getAllannot().isSelected());
						getResultatsGraphiques().setNoAnnotSelected(getAffichageEtSauvegarde1().getnoAnnot().isSelected());
						getResultatsGraphiques().setGeneSelected(getAffichageEtSauvegarde1().getGenes().isSelected());
						getResultatsGraphiques().setExonSelected(getAffichageEtSauvegarde1().getExons().isSelected());
						getResultatsGraphiques().setPseudoSelected(getAffichageEtSauvegarde1().getPseudos().isSelected());
						getResultatsGraphiques().settRNASelected(getAffichageEtSauvegarde1().gettRNAs().isSelected());
						getResultatsGraphiques().setmiscSelected(getAffichageEtSauvegarde1().getmiscRNAs().isSelected());
						getResultatsGraphiques().setCRMSelected(getAffichageEtSauvegarde1().getCRMs().isSelected());
						getResultatsGraphiques().setNoRepbaseSelected(getAffichageEtSauvegarde1().getnoRepeat().isSelected());
						getResultatsGraphiques().setAllRepbaseSelected(getAffichageEtSauvegarde1().getAllRepeat().isSelected());
						getResultatsGraphiques().setSuperfamilySelected(getAffichageEtSauvegarde1().getsomeRepeat().isSelected());
						getResultatsGraphiques().initialize(execution.getInfoCenter().getInfo(),MotifSansEtoile);
						getResultatsGraphiques().setMaxX(execution.getInfoCenter().getMaxMaxX());
						getResultatsGraphiques().setMotifSelected(true);
						getMotifEtChoix().getLauncher().setVisible(true);
						getResultatsGraphiques().getAscenceur().setEnabled(true);
						getResultatsGraphiques().getZoomAvant().setEnabled(true);
						getResultatsGraphiques().getZoomArriere().setEnabled(true);
						getResultatsGraphiques().getVueTotale().setEnabled(true);
						getAffichageEtSauvegarde1().getEnregistrer().setEnabled(true);
						// The progress bar is hidden and removed before validate, and the field is
						// cleared once the layout is updated.
						getMotifEtChoix().evolution.setVisible(false);
						getMotifEtChoix().remove(getMotifEtChoix().evolution);
						getResultatsGraphiques().getDistribution().setEnabled(true);
						validate();
						repaint();
						getMotifEtChoix().evolution = null;
						Cursor normal = Cursor.getDefaultCursor(); 
						setCursor(normal);
					}
				}.start();
			}
		}
		// getHelpFrame builds a new Help, and the field is cleared so the next click builds
		// another.
		if(e.getSource() == getAffichageEtSauvegarde1().getHelp()){
			getHelpFrame();
			helpframe = null;
		}

		if(e.getSource() == getAffichageEtSauvegarde1().getListTranpoE()){
			getListTranpoEFrame();
			ListTranpoEframe = null;
		}
	}

	/**
	 * Lays out the three panels in a vertical stack on every repaint, each 20 pixels narrower than
	 * the frame, with heights of 20%, 20% and 60% of (height - 50). An 800x1000 frame gives width
	 * 780 and heights 190, 190 and 570 at y = 5, 200 and 395.
	 */
	public void paint(Graphics g){

		int hAll = this.getSize().height;
		int largeurMain = this.getSize().width - 20;
		
		int largeurG =largeurMain;
		int largeurD =largeurMain;
		int largeurM =largeurMain;
		int hM		= (int) ((hAll - 20-20-10)*0.2);
		int hD		= (int) ((hAll - 20-20-10)*0.2);
		int hG		= (int) ((hAll - 20-20-10)*0.6);
		int xD		= 10;
		int xG		= 10;
		int xM		= 10;
		int yM		= 5;
		int yD		= yM+hM+5;
		int yG		= yD+hD+5;
				
		getMotifEtChoix().setBounds(xM,yM,largeurM,hM);
		getAffichageEtSauvegarde1().setBounds(xD,yD,largeurD,hD);
		getResultatsGraphiques().setBounds(xG, yG, largeurG, hG);
	
		// Draws the child components after their bounds have been set.
		this.paintComponents(g);
	}
   

}
