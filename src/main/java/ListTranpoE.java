/*
 * Builds a three-level tree of genome, superfamily and family from a query result and shows it in
 * its own window. Selecting a leaf appends that family's name to the motif text field of the given
 * MotifEtChoix. The constructor fills the tree completely before initialize shows the frame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ListTranpoE extends JPanel implements TreeSelectionListener{
	private JFrame frame=null;
	private JScrollPane arbrePane=null;
	private JPanel jContentPane=null;
	private JTree arborescence=null;
	private Vector arbreG=new Vector(); 
	private Vector arbreS=new Vector();
	private VisualRepbase v = null;
	private MotifEtChoix m =null;
	
	public ListTranpoE(VisualRepbase v , MotifEtChoix m) {
		
		super();
		this.v=v;
		this.m = m;
		DefaultMutableTreeNode noeud =new DefaultMutableTreeNode("Tree of genome, superfamily, family");
		getBuiltArborescence(noeud);
		this.arborescence = new JTree(noeud);
		// Single selection means each event concerns exactly one node.
		this.arborescence.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.arborescence.addTreeSelectionListener( this);
		initialize();
	}
	/**
	 * Relies on the query's ordering. noeudG and noeudS always hold the most recently created
	 * genome and superfamily nodes, and later rows are attached to them, which is correct only
	 * while the rows for the same genome and the same superfamily come one after another.
	 */
	public void getBuiltArborescence(DefaultMutableTreeNode arbre){
		
		String s1 = null,x1,x2,response,s2, s3="";
		DefaultMutableTreeNode noeudG = null,noeudS= null;
		DefaultMutableTreeNode noeudF = null;
		StringTokenizer st1, st2;
		int i, k, l ;
		
		// The response is split into lines, and each line into tab-separated fields. s1 holds the
		// whole line at first and then only the genome.
		String query = v.getAdress()+"select%20*%20from%20ARBRE%20order%20by%20genome,superfamily,family"+v.getIdentifiant();
		response = v.ConnectionGiri(query);
		st2=new StringTokenizer(response,"\n");
		
		x1="\t";
		while(st2.hasMoreTokens()){
			s1=st2.nextToken();
			st1 = new StringTokenizer(s1,x1);
			s1=st1.nextToken();
			// A line with only two fields has no superfamily. For example, "g1\tFamA" gives
			// superfamily UNKNOWN and family FamA.
			s2 = "UNKNOWN";
			s3 = "UNKNOWN";
			x2=st1.nextToken();
			if(st1.hasMoreTokens()){
				s3=st1.nextToken();
				s2=x2;
			}
			else
				s3 = x2;
			//genome
			k=-1;
			// k and l are found by a linear search over every genome and pair seen so far. They
			// are not updated by the branches below, so exactly one branch runs per line: a pair
			// is only recorded together with its genome, which means l can't be found while k is
			// missing.
			l=-1;
			for(i=0;i<arbreG.size();i++){
				if(s1.equals(arbreG.get(i)))
					k=i;
				}
			//superfamille
			for(i=0;i<arbreS.size();i++){
				// The superfamily key is genome and superfamily joined by a tab, which no field holds.
				if((s1+"\t"+s2).equals(arbreS.get(i)))
					l=i;
				}
			//pas encore vu le genome
			if(k==-1){
				// For a new genome, all three nodes are created, and the genome-superfamily pair
				// is recorded too, so later rows find both.
				arbreG.add(s1);
				arbreS.add(s1+"\t"+s2);
				noeudG = new DefaultMutableTreeNode(s1);
				noeudS = new DefaultMutableTreeNode(s2);
				noeudF = new DefaultMutableTreeNode(s3);
				arbre.add(noeudG);
				noeudG.add(noeudS);
				noeudS.add(noeudF);
			}
			//pas encore vu la superfamille
			if(l==-1&&k!=-1){
				// The genome is known, so the new superfamily goes under the last genome node.
				arbreS.add(s1+"\t"+s2);
				noeudS = new DefaultMutableTreeNode(s2);
				noeudF = new DefaultMutableTreeNode(s3);
				noeudS.add(noeudF);
				noeudG.add(noeudS);
				}
			// famille
			if(l!=-1&&k!=-1){
				// Both genome and superfamily are known, so only a family leaf is added under the
				// last superfamily node.
				noeudF = new DefaultMutableTreeNode(s3);
				noeudS.add(noeudF);
				}
		}
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {

        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        frame = new JFrame("List of Transposable Elements in Repbase");
        frame.setSize(360, (int)screenSize.getHeight()/2);
        frame.setContentPane(getContentPanel());
        frame.setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
        frame.setVisible(true);
		
	}
	    private JPanel getContentPanel() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
            jContentPane.setLayout( new BorderLayout());
            jContentPane.add(getArbrePane(), java.awt.BorderLayout.CENTER);
        }
        return jContentPane;
    }
    private JScrollPane getArbrePane(){
    	if(this.arbrePane==null){
    		this.arbrePane=new JScrollPane();
    		arbrePane.setViewportView(arborescence);
    	}
    	return this.arbrePane;
    }
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode noeudSelect =  (DefaultMutableTreeNode) arborescence.getLastSelectedPathComponent ( ) ;
		String textemotif = null;
		if(noeudSelect != null){
			// Only leaves are copied. Non-empty text gets a newline before the name, so "A" then
			// "B" gives "A\nB".
			if(noeudSelect.isLeaf()){
				if(m.getSaisieMotif().getText().length()>0)
					textemotif = this.m.getSaisieMotif().getText()+"\n"+ noeudSelect.toString();
				else
					textemotif = noeudSelect.toString();
				this.m.getSaisieMotif().setText(textemotif);
			}
			
		}
	}

}
