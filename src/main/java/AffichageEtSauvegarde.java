/*
 * Builds a Swing panel of four titled sub-panels: the region menus, two help buttons, a
 * save-choice combo box and a similarity slider. Each control is created lazily by a getter that
 * returns the same instance on later calls. The constructor adds the sub-panels under a null
 * layout, and paint then recomputes their bounds from the current size on every repaint. The
 * result is a narrow left column (regions over help) and a wider right column (slider over save).
 * Public getters and fields expose the controls, and no listeners are attached here.
 */
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

public class AffichageEtSauvegarde extends JPanel {

	private JButton help = null;
	private JButton ListTranpoE = null;
	private JButton afficher = null;

	private JComboBox enregistrer = null;

	public JMenuBar menuBarAnnot = null;
	public JMenu menuAnnot = null;
	private JRadioButtonMenuItem noAnnot = null;
	private JRadioButtonMenuItem Allannot = null;
	private JRadioButtonMenuItem someAnnot = null;
	public JCheckBoxMenuItem MenuGenes = null;
	public JCheckBoxMenuItem MenuExons = null;
	public JCheckBoxMenuItem MenuPseudos = null;
	public JCheckBoxMenuItem MenutRNAs = null;
	public JCheckBoxMenuItem MenumiscRNAs = null;
	public JCheckBoxMenuItem MenuCRM = null;

	public JMenuBar menuBarRepbase = null;
	public JMenu menuRepbase = null;
	private JRadioButtonMenuItem noRepeat = null;
	private JRadioButtonMenuItem AllRepeat = null;
	private JRadioButtonMenuItem someRepeat = null;

	private JPanel choixAffichage = null;
	private JPanel helpPanel = null;
	private JLabel jLabel1 = null;
	private JPanel sauvegardePanel = null;
	private JPanel task = null;
	private JSlider similaire = null;
	/**
	 * Slider range and start value, 50 to 100 starting at 50. They are read only when getSimilaire
	 * first builds the slider, so changing them afterwards has no effect.
	 */
	private int SIM_MIN = 50;
	private int SIM_MAX = 100;
	private int SIM_INIT = 50;

	public AffichageEtSauvegarde(){
		super();
		initialize();
	}
	private void initialize() {
		// With a null layout the sub-panels start at zero size and only get real bounds when paint
		// runs.
		this.setLayout(null);
	
		// Building choixAffichage also builds both menu bars and, through them, every radio and
		// check-box menu item.
		this.add(getChoixAffichage(), null);
		this.add(getHelpPanel(), null);
		this.add(getSauvegardePanel(), null);
		this.add(getTask(), null);

	}


	/**
	 * This method initializes helpPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getHelpPanel() {
		if (helpPanel == null) {
			helpPanel = new JPanel();
			helpPanel.setLayout(null);
			helpPanel.setBorder(BorderFactory.createTitledBorder(null, "Help:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			// helpPanel has a null layout, so the buttons keep their fixed bounds inside it while
			// paint resizes only the panel itself.
			helpPanel.add(getHelp(), null);
			helpPanel.add(getListTranpoE(), null);
		}
		return helpPanel;
	}
	/**
	 * This method initializes help	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getHelp() {
		if (help == null) {
			help = new JButton();
			help.setText("Manual");
			help.setBounds(20, 35, 110, 25);
		}
		return help;
	}
	/**
	 * This method initializes ListTranpoE	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getListTranpoE() {
		if (ListTranpoE == null) {
			ListTranpoE = new JButton();
			ListTranpoE.setText("List of TE");
			ListTranpoE.setBounds(155, 35, 110, 25);
		}
		return ListTranpoE;
	}
	/**
	 * This method initializes choixAffichage	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getChoixAffichage() {
		if (choixAffichage == null) {
			choixAffichage = new JPanel();
			choixAffichage.setLayout(null);
			// Both menu-bar builders are guarded by null checks, so they attach the same two bars
			// and never rebuild the menus.
			choixAffichage.add(createMenuBarAnnot(), null);
			choixAffichage.add(createMenuBarRepbase(), null);
			choixAffichage.setBorder(BorderFactory.createTitledBorder(null, "Regions to draw:", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null, null));
		}
		return choixAffichage;
	}
	/**
	 * This method initializes noAnnot	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getnoAnnot() {
		if (noAnnot == null) {
			noAnnot = new JRadioButtonMenuItem("No Annotations");
			// Starts selected; because it shares a ButtonGroup with the other two items, picking
			// either of them deselects it.
			noAnnot.setSelected(true);
		}
		return noAnnot;
	}
	/**
	 * This method initializes Allannot	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getAllannot() {
		if (Allannot == null) {
			Allannot = new JRadioButtonMenuItem("All Annotations");
		}
		return Allannot;
	}
	/**
	 * This method initializes someAnnot	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getsomeAnnot() {
		if (someAnnot == null) {
			someAnnot = new JRadioButtonMenuItem("Some");
			// Created hidden but still placed in the ButtonGroup, so it can be selected through
			// its getter without being offered in the menu.
			someAnnot.setVisible( false );
		}
		return someAnnot;
	}
	public JCheckBoxMenuItem getGenes() {
		if (MenuGenes == null) {
			MenuGenes = new JCheckBoxMenuItem("Genes");
		}
		return MenuGenes;
	}
	public JCheckBoxMenuItem getExons() {
		if (MenuExons == null) {
			MenuExons = new JCheckBoxMenuItem("Exons");
		}
		return MenuExons;
	}
	public JCheckBoxMenuItem getPseudos() {
		if (MenuPseudos == null) {
			MenuPseudos = new JCheckBoxMenuItem("Pseudogenes");
		}
		return MenuPseudos;
	}
	public JCheckBoxMenuItem gettRNAs() {
		if (MenutRNAs == null) {
			MenutRNAs = new JCheckBoxMenuItem("tRNAs");
		}
		return MenutRNAs;
	}
	public JCheckBoxMenuItem getmiscRNAs() {
		if (MenumiscRNAs == null) {
			MenumiscRNAs = new JCheckBoxMenuItem("miscRNAs");
		}
		return MenumiscRNAs;
	}
	public JCheckBoxMenuItem getCRMs() {
		if (MenuCRM == null) {
			MenuCRM = new JCheckBoxMenuItem("Cis Regulatory Modules");
		}
		return MenuCRM;
	}
	public JMenuBar createMenuBarAnnot(){
		if(menuBarAnnot==null){
			menuBarAnnot = new JMenuBar();
			// updateUI applies the current look and feel before the bar is sized and filled.
			menuBarAnnot.updateUI();
			menuBarAnnot.setBounds(20, 30, 110, 25);

			//Build the menu.
			menuAnnot = new JMenu("Annotations");
			menuBarAnnot.add(menuAnnot);

            // The group makes the three radio items mutually exclusive. The check boxes after the
            // separator stay outside it, so any mix of them can be ticked whatever radio item is
            // chosen.
            ButtonGroup group = new ButtonGroup();
            // Each getter is called twice, and lazy creation makes both calls return the same
            // item, so the grouped item is the one shown in the menu.
            group.add(this.getnoAnnot());
            menuAnnot.add(this.getnoAnnot());
            group.add(this.getAllannot());
            menuAnnot.add(this.getAllannot());
            group.add(this.getsomeAnnot());
            menuAnnot.add(this.getsomeAnnot());

            menuAnnot.addSeparator();

            menuAnnot.add(this.getGenes());
            menuAnnot.add(this.getExons());
            menuAnnot.add(this.getPseudos());
            menuAnnot.add(this.gettRNAs());
            menuAnnot.add(this.getmiscRNAs());
			menuAnnot.add(this.getCRMs());
		}

		return menuBarAnnot;
	}
	/**
	 * This method initializes noRepeat	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getnoRepeat() {
		if (noRepeat == null) {
			noRepeat = new JRadioButtonMenuItem("No Repbase");
			noRepeat.setSelected(true);
		}
		return noRepeat;
	}
	/**
	 * This method initializes AllRepeat	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getAllRepeat() {
		if (AllRepeat == null) {
			AllRepeat = new JRadioButtonMenuItem("All Repbase");
		}
		return AllRepeat;
	}
	/**
	 * This method initializes someRepeat	
	 * 	
	 * @return javax.swing.JRadioButtonMenuItem	
	 */
	public JRadioButtonMenuItem getsomeRepeat() {
		if (someRepeat == null) {
			someRepeat = new JRadioButtonMenuItem("Superfamily of selected TEs");
		}
		return someRepeat;
	}
	public JMenuBar createMenuBarRepbase(){
		if(menuBarRepbase==null){
			menuBarRepbase = new JMenuBar();
			menuBarRepbase.updateUI();
			// Placed 135 pixels right of the annotation bar, with the same width and height.
			menuBarRepbase.setBounds(155, 30, 110, 25);

			//Build the menu.
			menuRepbase = new JMenu("Repbase");
			menuBarRepbase.add(menuRepbase);

            // The Repbase menu holds only three exclusive radio items, and "No Repbase" starts
            // selected.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getnoRepeat());
            menuRepbase.add(this.getnoRepeat());
            group.add(this.getAllRepeat());
            menuRepbase.add(this.getAllRepeat());
            group.add(this.getsomeRepeat());
            menuRepbase.add(this.getsomeRepeat());

		}

		return menuBarRepbase;
	}
	/**
	 * This method initializes sauvegardePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSauvegardePanel() {
		if (sauvegardePanel == null) {
			sauvegardePanel = new JPanel();
			sauvegardePanel.setLayout(null);
			sauvegardePanel.setBorder(BorderFactory.createTitledBorder(null, "Save results:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			sauvegardePanel.add(getEnregistrer(), null);
		}
		return sauvegardePanel;
	}
	
	/**
	 * This method initializes enregistrer	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getEnregistrer() {
		if (enregistrer == null) {
			// Index 0 is a prompt row rather than an action, so the save choices sit at indexes 1
			// to 6; for example, "Save Graphic Window (PNG)" is index 2.
			enregistrer = new JComboBox<String>();
			enregistrer.setBounds(45, 35, 320, 25);
			enregistrer.addItem("Results to save:");
			enregistrer.addItem("Save Graphic of selected chromosomes (PNG)");
			enregistrer.addItem("Save Graphic Window (PNG)");
			enregistrer.addItem("Save Tables of Occurrences (Tab-text)");
			enregistrer.addItem("Save Occurrences (Fasta)");
			enregistrer.addItem("Save Annotations environment (TXT)");
			enregistrer.addItem("Save Annotations for future runs");
		}
		return enregistrer;
	}

	/**
	 * This method initializes task	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getTask() {
		if (task == null) {
			task = new JPanel();
			task.setLayout(null);
			task.setBorder(BorderFactory.createTitledBorder(null, "Occurrences drawn by similarity with consensus:", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null, null));
			task.add(getSimilaire(), null);
		}
		return task;
	}


	/**
	 * This method initializes similaire	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	public JSlider getSimilaire() {
		if (similaire == null) {
			// Major ticks every 10 put labels at 50, 60 and so on up to 100, with a minor tick at
			// each integer between them.
			similaire = new JSlider(JSlider.HORIZONTAL, SIM_MIN, SIM_MAX, SIM_INIT);
			similaire.setBounds(35, 35, 340, 40);
			similaire.setMajorTickSpacing(10);
			similaire.setMinorTickSpacing(1);
			similaire.setPaintTicks(true);
			similaire.setPaintLabels(true);
		}
		return similaire;
	}
	
	/**
	 * Sub-panel bounds are recomputed on every paint, so a resize takes effect on the next
	 * repaint. The background is painted first, then the new bounds are applied, then the children
	 * are drawn.
	 */
	public void paint(Graphics graphics) {
		super.paintComponent(graphics);
		int h=getSize().height;
		int w=getSize().width;

	      // Layout constants: m_x is the left margin and m_y the top margin, c_ecart the gap
	      // between columns, l_ecart the gap between rows, and c_min_w and c_min_h the space left
	      // free at the right and bottom.
	      int m_x=10;
	      int m_y=1;
	      int c_min_h=2;
	      int l_ecart=5;
	      int c_ecart=40;
	      int c_min_w=5;

		// The left column takes 40% of the usable width. For w=800 the usable width is
		// 800-10-40-5=745, giving 298 here and 447 (60%) for the right column. For h=200 each row
		// is (200-1-2-5)/2=96 high.
		int choixAffichage_w=(int)((w-m_x-c_ecart-c_min_w)*0.4);
		int choixAffichage_h=((h-m_y-c_min_h-l_ecart)/2);

		int choixAffichage_x=m_x;
		int choixAffichage_y=m_y;

		int helpPanel_w=choixAffichage_w;
		int helpPanel_h=choixAffichage_h;

		int helpPanel_x=m_x;				  
		// The help panel sits one row height plus the row gap below the top row. In the h=200
		// example that puts it at y=1+96+5=102.
		int helpPanel_y=choixAffichage_y+(choixAffichage_h)+l_ecart;

		int task_w=(int)((w-m_x-c_ecart-c_min_w)*0.6);
		int task_h=((h-m_y-c_min_h-l_ecart)/2);

		// The right column starts after the left column and the column gap. In the example that is
		// x=10+298+40=348, and its right edge 348+447=795 leaves the 5-pixel c_min_w free.
		int task_x=choixAffichage_x+choixAffichage_w+c_ecart;
		int task_y=m_y;

		int sauvegardePanel_w=(int)((w-m_x-c_ecart-c_min_w)*0.6);
		int sauvegardePanel_h=((h-m_y-c_min_h-l_ecart)/2);

		int sauvegardePanel_x=choixAffichage_x+choixAffichage_w+c_ecart;
		// This matches helpPanel_y, so the save panel lines up with the help panel in the bottom
		// row (y=102 in the example).
		int sauvegardePanel_y=m_y+(h-m_y-c_min_h-l_ecart)/2+l_ecart;


		// The four panel fields are set by initialize in the constructor, so they are already
		// non-null when paint runs.
		task.setBounds(task_x, task_y, task_w, task_h);
		choixAffichage.setBounds(choixAffichage_x, choixAffichage_y, choixAffichage_w, choixAffichage_h);
		helpPanel.setBounds(helpPanel_x, helpPanel_y, helpPanel_w, helpPanel_h);
		sauvegardePanel.setBounds(sauvegardePanel_x, sauvegardePanel_y, sauvegardePanel_w, sauvegardePanel_h);

		// revalidate queues a new validation of this panel after its children's bounds have
		// changed.
		this.revalidate();
		super.paintChildren(graphics) ;
	}
}
