import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.BindException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Aides des tests : le serveur substitut, la base d'exemple, les fenetres du programme sous Xvfb.
 */
public class Outils {

	public static final String UTILISATEUR = "chercheur";
	public static final String MOT_DE_PASSE = "repbase";
	/** unite d'affichage de ResultatsGraphiques, en points pour ptIncrementXCour bases */
	public static final int UNIT_X = Toolkit.getDefaultToolkit().getScreenResolution() / 5;

	private static boolean serveurLance = false;

	/** lance le serveur substitut sur le port du proxy de la JVM (un seul pour tous les tests) */
	public static synchronized void serveur() throws Exception {
		if (!serveurLance) {
			try {
				new ServeurSubstitut(Integer.getInteger("http.proxyPort", ServeurSubstitut.PORT),
						ServeurSubstitut.baseParDefaut(), new File("stubs/Help.html")).start();
			} catch (BindException dejaLance) {
				// stubs/start.sh le fait deja tourner
			}
			serveurLance = true;
		}
	}

	/** ouvre le programme comme main, puis se connecte ; rend la fenetre principale */
	public static VisualRepbase connecte() throws Exception {
		VisualRepbase v = ouvre();
		Set<Thread> avant = taches();
		clique(v, UTILISATEUR, MOT_DE_PASSE);
		fermeDialogue();
		attendsTaches(avant);
		return v;
	}

	public static VisualRepbase ouvre() throws Exception {
		serveur();
		VisualRepbase[] v = new VisualRepbase[1];
		SwingUtilities.invokeAndWait(() -> {
			v[0] = new VisualRepbase();
			v[0].setVisible(true);
		});
		return v[0];
	}

	public static void clique(VisualRepbase v, String utilisateur, String motDePasse) {
		v.name.setText(utilisateur);
		v.pword.setText(motDePasse);
		AbstractButton connexion = bouton(v, "Connection");
		SwingUtilities.invokeLater(() -> connexion.doClick());
	}

	public static void ferme(JFrame f) throws Exception {
		SwingUtilities.invokeAndWait(() -> f.dispose());
	}

	/** lance SEARCH sur les (super)familles et les noeuds de l'arbre donnes, et attend la fin de la recherche */
	public static void cherche(VisualRepbase v, String familles, TreePath... chemins) throws Exception {
		Set<Thread> avant = taches();
		SwingUtilities.invokeAndWait(() -> {
			v.getMotifEtChoix().getSaisieMotif().setText(familles);
			v.getMotifEtChoix().getArborescence().setSelectionPaths(chemins);
			v.getMotifEtChoix().getLauncher().doClick();
		});
		attendsTaches(avant);
	}

	/** chemin d'un noeud de l'arbre des chromosomes : genome puis chromosome (ou "All") */
	public static TreePath chemin(VisualRepbase v, String... noms) {
		DefaultMutableTreeNode noeud = (DefaultMutableTreeNode) v.getMotifEtChoix().getArborescence().getModel().getRoot();
		for (String nom : noms) {
			DefaultMutableTreeNode suivant = null;
			for (int i = 0; i < noeud.getChildCount(); i++) {
				if (noeud.getChildAt(i).toString().equals(nom)) {
					suivant = (DefaultMutableTreeNode) noeud.getChildAt(i);
				}
			}
			if (suivant == null) {
				throw new AssertionError("no node " + nom + " under " + noeud);
			}
			noeud = suivant;
		}
		return new TreePath(noeud.getPath());
	}

	/** les taches du programme (threads) en cours */
	public static Set<Thread> taches() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/** attend la fin des threads que le programme a lances depuis avant */
	public static void attendsTaches(Set<Thread> avant) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!avant.contains(t) && (t.getClass().getName().startsWith("VisualRepbase$")
					|| t instanceof SequenceFasta || t instanceof Environnement)) {
				t.join(120000);
			}
		}
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public static <T> T attends(Supplier<T> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			T t = condition.get();
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("waited 30 s in vain");
	}

	/** attend un message (JOptionPane), le ferme et rend son texte */
	public static String fermeDialogue() throws Exception {
		JOptionPane message = attends(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane o = cherche(w, JOptionPane.class);
					if (o != null) {
						return o;
					}
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
		return message.getMessage().toString();
	}

	/** repond au selecteur de fichier que le programme a ouvert */
	public static void choisit(File f) throws Exception {
		JFileChooser choix = attends(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && cherche(w, JFileChooser.class) != null) {
					return cherche(w, JFileChooser.class);
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			choix.setSelectedFile(f);
			choix.approveSelection();
		});
	}

	public static JFrame fenetre(String titre) throws Exception {
		return attends(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JFrame && w.isShowing() && titre.equals(((JFrame) w).getTitle())) {
					return (JFrame) w;
				}
			}
			return null;
		});
	}

	/** premier composant du type donne dans c */
	public static <T> T cherche(Component c, Class<T> type) {
		return cherche(c, type, t -> true);
	}

	public static AbstractButton bouton(Component c, String texte) {
		return cherche(c, AbstractButton.class, b -> texte.equals(b.getText()));
	}

	private static <T> T cherche(Component c, Class<T> type, Predicate<T> condition) {
		if (type.isInstance(c) && condition.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component enfant : ((Container) c).getComponents()) {
				T t = cherche(enfant, type, condition);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** clic sur la ligne des motifs d'un chromosome, a la position donnee (echelle de depart) ; rend l'ADN affiche */
	public static String clicSurLesMotifs(VisualRepbase v, Chromosome c, long position) throws Exception {
		dessin(v);
		JPanel graphe = v.getResultatsGraphiques().getGraphe();
		int x = 200 + (int) (position * UNIT_X / 10000);
		int y = c.getYRef() - 80;
		SwingUtilities.invokeAndWait(() -> graphe.dispatchEvent(
				new MouseEvent(graphe, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
		return v.getResultatsGraphiques().getSequence().getText();
	}

	/** dessine le graphe comme "Save Graphic of selected chromosomes" */
	public static BufferedImage dessin(VisualRepbase v) throws Exception {
		JPanel graphe = v.getResultatsGraphiques().getGraphe();
		BufferedImage image = new BufferedImage(graphe.getWidth(), graphe.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> graphe.paint(image.createGraphics()));
		return image;
	}

	/** nombre de points de la couleur donnee entre les ordonnees haut et bas (exclue), a gauche de xMax */
	public static int points(BufferedImage image, Color couleur, int haut, int bas, int xMax) {
		int n = 0;
		for (int y = Math.max(0, haut); y < Math.min(bas, image.getHeight()); y++) {
			for (int x = 0; x < Math.min(xMax, image.getWidth()); x++) {
				if (image.getRGB(x, y) == couleur.getRGB()) {
					n++;
				}
			}
		}
		return n;
	}

	/** premiere colonne de la premiere ligne d'une requete sur la base d'exemple */
	public static String valeur(String sql, Object... parametres) throws Exception {
		try (Connection c = DriverManager.getConnection(ServeurSubstitut.baseParDefaut(), UTILISATEUR, MOT_DE_PASSE)) {
			PreparedStatement st = c.prepareStatement(sql);
			for (int i = 0; i < parametres.length; i++) {
				st.setObject(i + 1, parametres[i]);
			}
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	public static int compte(String sql, Object... parametres) throws Exception {
		return Integer.parseInt(valeur(sql, parametres));
	}

	/** bases debut..fin (1 a n) d'un locus de la base d'exemple */
	public static String bases(String genome, String locus, long debut, long fin) throws Exception {
		return valeur("select substring(bases, ?, ?) from Sequence where genome = ? and locus = ?", debut, fin - debut + 1, genome, locus);
	}

	/** la sequence d'une reponse FASTA, sans en-tete ni fins de ligne */
	public static String sequence(String fasta) {
		return fasta.substring(fasta.indexOf('\n') + 1).replace("\n", "");
	}
}
