/*
 * Opens a help window as soon as an instance is built. initialize makes a frame 1000 pixels wide
 * and as tall as the screen, and fills it with a panel that has a 20-pixel empty border and holds
 * a scrollable, read-only editor pane. The pane loads an HTML manual from a fixed web address.
 * Both getters create their component on the first call only and return that same instance
 * afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Help extends JPanel {

  	private JFrame frame = null;
  	
  	private JPanel jContentPane = null;
  	private JScrollPane graphique = null;
  	private JPanel graphe1 = null;
  	private JEditorPane editorPane = null;

	public Help() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private  void initialize() {

      	Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        frame = new JFrame("Help of VisualRepbase");
        frame.setSize(1000, (int)screenSize.getHeight());
        frame.setContentPane(getContentPanel());
        // Closing the window only hides it, so the frame and its loaded page stay in memory.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        frame.setVisible(true);
		
	}
		
    private JPanel getContentPanel() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
            jContentPane.setLayout( new BorderLayout());
            jContentPane.add(getGraphique(), java.awt.BorderLayout.CENTER);
        }
        return jContentPane;
    }
    	public  JScrollPane getGraphique()
	{
		
		if(graphique==null) {

		  	String url = "http://docs.example/manuals/visual_repbase/Help.html";
			
			try {
				editorPane = new JEditorPane(url);
			} catch (IOException e) {
				// If the page can't be fetched, the stack trace is printed and a plain-text
				// message naming the address is shown in the same pane.
				e.printStackTrace();
				editorPane = new JEditorPane("text/plain", "The manual can't be loaded from " + url);
			}
			editorPane.setEditable(false);
			graphique = new JScrollPane(editorPane);
		
		}

		return graphique;
	}
    

}
