/*
 * Drives login and the help window through the stub service. Each test opens its own window, notes
 * the running threads, clicks Connection, reads and closes the dialog, and then joins the threads
 * started since, so the state it checks afterwards is settled. It checks the update message from
 * MiseAJour, the chromosome list and tree, a refused password, a password with URL characters, an
 * unreachable service and the manual page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.net.ServerSocket;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreeNode;

import org.junit.Test;

/** Connexion (job 1) et manuel (job 9), a travers le substitut du service. */
public class ConnexionTest {

	@Test
	public void connexionMontreLaMiseAJourEtLArbre() throws Exception {
		VisualRepbase v = Outils.ouvre();
		// Taken before the click, so that attendsTaches joins only the threads this login starts.
		Set<Thread> avant = Outils.taches();
		Outils.clique(v, Outils.UTILISATEUR, Outils.MOT_DE_PASSE);
		assertEquals(Outils.valeur("select message from MiseAJour") + "\n", Outils.fermeDialogue());
		Outils.attendsTaches(avant);

		// One line per chromosome, tab-separated: genome, chromosome, length.
		assertEquals("A.thaliana\t1\t300000\nA.thaliana\t2\t200000\nD.melanogaster\t2L\t250000\n"
				+ "D.melanogaster\tX\t180000\nO.sativa\t1\t120000\nO.sativa\t2\t8000000\n", v.getFirstString());
		assertEquals(v.getJContentPane(), v.getContentPane());
		TreeNode racine = (TreeNode) v.getMotifEtChoix().getArborescence().getModel().getRoot();
		// "Your Sequence(s)" comes first, so the genomes are children 1 to 3, and each genome
		// lists "All" before its chromosomes.
		assertEquals("[Your Sequence(s), A.thaliana, D.melanogaster, O.sativa]", enfants(racine));
		assertEquals("[All, 1, 2]", enfants(racine.getChildAt(1)));
		assertEquals("[All, 2L, X]", enfants(racine.getChildAt(2)));
		assertEquals("[All, 1, 2]", enfants(racine.getChildAt(3)));
		// The chromosome's maxX is the length given for 2L in the first string.
		assertEquals(250000, InfoChromosome.getChromosome("2L", "D.melanogaster").getMaxX());
		Outils.ferme(v);
	}

	@Test
	public void mauvaisMotDePasseRefuse() throws Exception {
		VisualRepbase v = Outils.ouvre();
		Set<Thread> avant = Outils.taches();
		Outils.clique(v, Outils.UTILISATEUR, "wrong");
		assertEquals("Wrong login information !", Outils.fermeDialogue());
		Outils.attendsTaches(avant);
		// After a refusal, the first string stays null and the Connection button is still shown.
		assertNull(v.getFirstString());
		assertTrue(Outils.bouton(v.getContentPane(), "Connection").isShowing());
		Outils.ferme(v);
	}

	@Test
	public void motDePasseAvecDesSignesDUneURL() throws Exception {
		VisualRepbase v = Outils.ouvre();
		Set<Thread> avant = Outils.taches();
		// The password holds '&', a space, '#' and '+', which must reach the service unchanged for
		// the login to succeed.
		Outils.clique(v, "invite", "A&T #1+C");
		assertEquals(Outils.valeur("select message from MiseAJour") + "\n", Outils.fermeDialogue());
		Outils.attendsTaches(avant);
		assertTrue(v.getFirstString().startsWith("A.thaliana\t1\t300000\n"));
		Outils.ferme(v);
	}

	/** le service ne repond plus (le proxy mene a un port ferme) : connexion, manuel et recherche le disent ou finissent */
	@Test
	public void serviceInjoignable() throws Exception {
		VisualRepbase v = Outils.connecte();
		VisualRepbase autre = Outils.ouvre();
		// Saved here so that the finally block can put it back.
		String port = System.getProperty("http.proxyPort");
		// The socket binds a free port and is closed when this block ends, so the proxy then
		// points at a port where nothing listens.
		try (ServerSocket ferme = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(ferme.getLocalPort()));
		}
		try {
			Set<Thread> avant = Outils.taches();
			Outils.clique(autre, Outils.UTILISATEUR, Outils.MOT_DE_PASSE);
			assertEquals("No answer from the server !", Outils.fermeDialogue());
			Outils.attendsTaches(avant);
			assertNull(autre.getFirstString());
			// After the failure, the cursor must be back to the default one.
			assertEquals(Cursor.DEFAULT_CURSOR, autre.getCursor().getType());

			// v logged in before the switch, so the help request is made from a connected window.
			SwingUtilities.invokeAndWait(() -> v.getAffichageEtSauvegarde1().getHelp().doClick());
			JFrame aide = Outils.fenetre("Help of VisualRepbase");
			assertTrue(texte(Outils.cherche(aide, JEditorPane.class)).startsWith("The manual can't be loaded"));
			Outils.ferme(aide);

			Outils.cherche(v, "OSGYPSY1", Outils.chemin(v, "O.sativa", "1"));
			// The search cannot reach the service, but it still ends and shows SEARCH again.
			assertTrue(v.getMotifEtChoix().getLauncher().isVisible());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		Outils.ferme(autre);
		Outils.ferme(v);
	}

	@Test
	public void manuelMontreLaPageDAide() throws Exception {
		VisualRepbase v = Outils.connecte();
		SwingUtilities.invokeAndWait(() -> v.getAffichageEtSauvegarde1().getHelp().doClick());
		JFrame aide = Outils.fenetre("Help of VisualRepbase");
		JEditorPane page = Outils.cherche(aide, JEditorPane.class);
		// The page loads in the background, so this polls until the manual's title appears.
		Outils.attends(() -> texte(page).contains("Visual Repbase - Manual"));
		assertTrue(texte(page).contains("Occurrences / Distribution shows the number of occurrences"));
		Outils.ferme(aide);
		Outils.ferme(v);
	}

	/**
	 * The checked BadLocationException becomes an AssertionError, so Supplier lambdas passed to
	 * Outils.attends can call this method.
	 */
	private static String texte(JEditorPane page) {
		try {
			return page.getDocument().getText(0, page.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds "[a, b, c]" from the nodes' toString values, in child order.
	 */
	private static String enfants(TreeNode n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n.getChildCount(); i++) {
			s.append(i > 0 ? ", " : "").append(n.getChildAt(i));
		}
		return "[" + s + "]";
	}
}
