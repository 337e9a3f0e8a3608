/*
 * Checks searches, occurrence tables, drawings, menus, similarity filter, zoom, distribution and
 * the TE list. One logged-in window is shared by every test. Each drawing test starts its own
 * search through Outils.cherche and restores the menus or slider it changes, so the tests do not
 * depend on their order. Counts come from the sample database. Colours are counted in pixel bands
 * taken relative to the chromosome's YRef.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Recherche, regions a dessiner, similarite, zoom, distribution, liste des TE (jobs 2, 3, 4, 5, 10). */
public class RechercheTest {

	private static VisualRepbase v;
	/**
	 * The first MesCouleurs colour is the one given to the first family row, as the renderer check
	 * below shows.
	 */
	private static final Color BLEU = new MesCouleurs().get(0);

	@BeforeClass
	public static void connexion() throws Exception {
		v = Outils.connecte();
	}

	@AfterClass
	public static void fin() throws Exception {
		Outils.ferme(v);
	}

	/**
	 * Counts one family's occurrences on one chromosome; it is compared with column 4 of the
	 * table.
	 */
	private static int occurrences(String genome, String chrom, String famille) throws Exception {
		return Outils.compte("select count(*) from Transposon where genome = ? and chrom = ? and family = ?", genome, chrom, famille);
	}

	@Test
	public void rechercheDUneFamilleEtDUneSuperfamille() throws Exception {
		// One family and one superfamily: Copia expands to ATCOPIA1 and ATCOPIA2, giving 3 rows.
		// Columns are 0 family, 1 colour, 2 chromosome, 3 genome, 4 occurrences on the chromosome,
		// 5 on all chromosomes.
		Outils.cherche(v, "ATGP1\nCopia", Outils.chemin(v, "A.thaliana", "1"));
		Object[][] data = v.getResultatsGraphiques().getData();
		assertEquals(3, data.length);
		String[] familles = { "ATGP1", "ATCOPIA1", "ATCOPIA2" };
		JTable table = v.getResultatsGraphiques().getTableauResultat();
		for (int i = 0; i < 3; i++) {
			assertEquals(familles[i], data[i][0]);
			assertEquals("1", data[i][2]);
			assertEquals("A.thaliana", data[i][3]);
			assertEquals(occurrences("A.thaliana", "1", familles[i]), data[i][4]);
			// The column-1 renderer paints the row's colour as its background, and row i gets
			// MesCouleurs colour i.
			Component cellule = table.getCellRenderer(i, 1).getTableCellRendererComponent(table, data[i][1], false, false, i, 1);
			assertEquals(new MesCouleurs().get(i), cellule.getBackground());
		}
		// The chromosome loads every repeat on it, not only those of the searched families.
		assertEquals(Outils.compte("select count(*) from Transposon where genome = 'A.thaliana' and chrom = '1'"),
				InfoChromosome.getChromosome("1", "A.thaliana").getRepbase().size());
		BufferedImage image = Outils.dessin(v);
		int yRef = InfoChromosome.getChromosome("1", "A.thaliana").getYRef();
		// The band from yRef-90 to yRef-70 holds the occurrence line; clicSurLesMotifs clicks at
		// yRef-80 inside it.
		assertTrue(Outils.points(image, BLEU, yRef - 90, yRef - 70, image.getWidth()) > 0);
	}

	@Test
	public void auMoins400000RepetitionsChargeesParBlocs() throws Exception {
		Outils.cherche(v, "OSGYPSY1", Outils.chemin(v, "O.sativa", "2"));
		assertEquals(occurrences("O.sativa", "2", "OSGYPSY1"), v.getResultatsGraphiques().getData()[0][4]);
		int repetitions = Outils.compte("select count(*) from Transposon where genome = 'O.sativa' and chrom = '2'");
		assertTrue(repetitions >= 400000);
		// Each of the more than 400000 repeats of O.sativa 2 must be loaded.
		assertEquals(repetitions, InfoChromosome.getChromosome("2", "O.sativa").getRepbase().size());
	}

	@Test
	public void etoileEtAllCherchentSurChaqueChromosome() throws Exception {
		// "All" with a star gives 2 families on 2 chromosomes, so 4 rows ordered by chromosome,
		// then family. Column 5 sums both chromosomes.
		Outils.cherche(v, "ATCOPIA*", Outils.chemin(v, "A.thaliana", "All"));
		Object[][] data = v.getResultatsGraphiques().getData();
		assertEquals(4, data.length);
		String[][] attendu = { { "ATCOPIA1", "1" }, { "ATCOPIA2", "1" }, { "ATCOPIA1", "2" }, { "ATCOPIA2", "2" } };
		for (int i = 0; i < 4; i++) {
			assertEquals(attendu[i][0], data[i][0]);
			assertEquals(attendu[i][1], data[i][2]);
			assertEquals(occurrences("A.thaliana", attendu[i][1], attendu[i][0]), data[i][4]);
			assertEquals(occurrences("A.thaliana", "1", attendu[i][0]) + occurrences("A.thaliana", "2", attendu[i][0]), data[i][5]);
		}
	}

	/** une etoile devant deux chiffres hexadecimaux, une superfamille dont une repetition n'a pas de famille,
	 * un guillemet tape par erreur */
	@Test
	public void etoileFamilleVideEtGuillemet() throws Exception {
		// A star followed by "A1" must still match ATCOPIA1 as the first row.
		Outils.cherche(v, "A*A1", Outils.chemin(v, "A.thaliana", "1"));
		assertEquals("ATCOPIA1", v.getResultatsGraphiques().getData()[0][0]);

		// The row is labelled with the superfamily itself, and its count takes in every Mutator
		// repeat in the database.
		Outils.cherche(v, "Mutator", Outils.chemin(v, "O.sativa", "1"));
		assertEquals("Mutator", v.getResultatsGraphiques().getData()[0][0]);
		assertEquals(Outils.compte("select count(*) from Transposon where superfamily = 'Mutator'"), v.getResultatsGraphiques().getData()[0][4]);

		// A stray quote must not break the search: SEARCH comes back and the row shows 0
		// occurrences.
		Outils.cherche(v, "OSGYPSY1\"", Outils.chemin(v, "O.sativa", "1"));
		assertTrue(v.getMotifEtChoix().getLauncher().isVisible());
		assertEquals(0, v.getResultatsGraphiques().getData()[0][4]);
	}

	@Test
	public void rechercheSansSelectionRefusee() throws Exception {
		// invokeLater, since the click opens a modal message that would block an invokeAndWait;
		// fermeDialogue then finds and closes it.
		SwingUtilities.invokeLater(() -> {
			v.getMotifEtChoix().getArborescence().clearSelection();
			v.getMotifEtChoix().getLauncher().doClick();
		});
		assertEquals("You have not made a selection...", Outils.fermeDialogue());
	}

	/** points de chaque couleur d'annotation et de Repbase sur les lignes du chromosome 1 */
	private static String couleurs() throws Exception {
		// couleurs gives one character per colour, 'x' if that colour appears between y-95 and
		// y+15, outside the rightmost 240 pixels. For example, "x------" means only genes are
		// drawn.
		BufferedImage image = Outils.dessin(v);
		int y = InfoChromosome.getChromosome("1", "A.thaliana").getYRef();
		Color[] couleurs = { MesCouleurs.couleurGene, MesCouleurs.couleurExon, MesCouleurs.couleurIntron,
				MesCouleurs.couleurNoncoding, MesCouleurs.couleurCRM, MesCouleurs.couleurRepbase, MesCouleurs.couleurSF };
		StringBuilder s = new StringBuilder();
		for (Color c : couleurs) {
			s.append(Outils.points(image, c, y - 95, y + 15, image.getWidth() - 240) > 0 ? "x" : "-");
		}
		return s.toString();
	}

	private static void menu(String entree) throws Exception {
		AbstractButton b = null;
		// Both menus are searched, and null entries are skipped. If two entries had the same text,
		// the last one would win.
		for (JMenu m : new JMenu[] { v.getAffichageEtSauvegarde1().menuAnnot, v.getAffichageEtSauvegarde1().menuRepbase }) {
			for (int i = 0; i < m.getItemCount(); i++) {
				if (m.getItem(i) != null && m.getItem(i).getText().equals(entree)) {
					b = m.getItem(i);
				}
			}
		}
		// Copied into a local that is not reassigned, so that the lambda can use it.
		AbstractButton entreeDuMenu = b;
		SwingUtilities.invokeAndWait(() -> entreeDuMenu.doClick());
	}

	@Test
	public void chaqueEntreeDesMenusRedessine() throws Exception {
		Outils.cherche(v, "ATGP1", Outils.chemin(v, "A.thaliana", "1"));
		// gene, exon, intron, non codant, CRM, Repbase, superfamille
		assertEquals("-------", couleurs());
		// Each entry is clicked twice, on then off. Pseudogenes, tRNAs and miscRNAs all use the
		// non-coding colour.
		String[][] seules = { { "Genes", "x------" }, { "Exons", "-x-----" }, { "Pseudogenes", "---x---" }, { "tRNAs", "---x---" },
				{ "miscRNAs", "---x---" }, { "Cis Regulatory Modules", "----x--" } };
		for (String[] entree : seules) {
			menu(entree[0]);
			assertEquals(entree[0], entree[1], couleurs());
			menu(entree[0]);
		}
		menu("All Annotations");
		assertEquals("xxxxx--", couleurs());
		menu("All Repbase");
		assertEquals("xxxxxxx", couleurs());
		menu("Superfamily of selected TEs");
		// Superfamily of selected TEs clears the Repbase colour but keeps the superfamily colour.
		assertEquals("xxxxx-x", couleurs());
		// Turning both layers off leaves the window as the other tests expect it.
		menu("No Repbase");
		menu("No Annotations");
		assertEquals("-------", couleurs());
	}

	private static int occurrencesDessinees(int similarite) throws Exception {
		// The slider sets the minimum similarity for an occurrence to be drawn; 50 is also the
		// value restored afterwards.
		SwingUtilities.invokeAndWait(() -> v.getAffichageEtSauvegarde1().getSimilaire().setValue(similarite));
		BufferedImage image = Outils.dessin(v);
		int y = InfoChromosome.getChromosome("1", "A.thaliana").getYRef();
		return Outils.points(image, BLEU, y - 90, y - 70, image.getWidth());
	}

	@Test
	public void leCurseurCacheLesOccurrencesMoinsSemblables() throws Exception {
		Outils.cherche(v, "ATGP1", Outils.chemin(v, "A.thaliana", "1"));
		try {
			int toutes = occurrencesDessinees(50);
			int plus = Outils.compte("select max(similarity) from Transposon where genome = 'A.thaliana' and chrom = '1' and family = 'ATGP1'");
			int auDessus = occurrencesDessinees(plus);
			// At the highest similarity, some occurrences are still drawn; one above it, none are.
			assertEquals(0, occurrencesDessinees(plus + 1));
			assertTrue(auDessus > 0 && auDessus < toutes);
		} finally {
			occurrencesDessinees(50);
		}
	}

	@Test
	public void zoomEtVueGlobale() throws Exception {
		Outils.cherche(v, "ATGP1", Outils.chemin(v, "A.thaliana", "1"));
		ResultatsGraphiques r = v.getResultatsGraphiques();
		int largeur = r.getGraphe().getPreferredSize().width;
		// The button labelled "Zoom in" widens the graph by more than 200 pixels. One click of the
		// other button gives back the exact width, and a second narrows it.
		SwingUtilities.invokeAndWait(() -> r.getZoomArriere().doClick());
		assertEquals(Outils.bouton(r, "Zoom in"), r.getZoomArriere());
		assertTrue(r.getGraphe().getPreferredSize().width > largeur + 200);
		SwingUtilities.invokeAndWait(() -> r.getZoomAvant().doClick());
		assertEquals(largeur, r.getGraphe().getPreferredSize().width);
		SwingUtilities.invokeAndWait(() -> r.getZoomAvant().doClick());
		assertTrue(r.getGraphe().getPreferredSize().width < largeur - 100);
		SwingUtilities.invokeAndWait(() -> r.getVueTotale().doClick());
		// The whole view must fit in the scroll pane's width.
		assertTrue(r.getGraphe().getPreferredSize().width <= r.getAscenceur().getWidth());
	}

	@Test
	public void distributionDesMiscRNA() throws Exception {
		Outils.cherche(v, "ATGP1", Outils.chemin(v, "A.thaliana", "1"));
		menu("miscRNAs");
		ResultatsGraphiques r = v.getResultatsGraphiques();
		SwingUtilities.invokeAndWait(() -> r.getDistribution().doClick());
		try {
			BufferedImage image = Outils.dessin(v);
			// la courbe du chromosome 1 monte au-dessus de sa base, a gauche des graduations
			int base = 50 + r.hauteur + 20;
			assertTrue(Outils.points(image, MesCouleurs.couleurNoncoding, base - 101, base - 2, image.getWidth() - 105) > 0);
			assertTrue(Outils.points(image, BLEU, base - 101, base - 2, image.getWidth() - 105) > 0);
		} finally {
			// Clicking distribution and miscRNAs again, then No Annotations, undoes this test's
			// changes.
			SwingUtilities.invokeAndWait(() -> r.getDistribution().doClick());
			menu("miscRNAs");
			menu("No Annotations");
		}
	}

	@Test
	public void listeDesTEAjouteUneFamille() throws Exception {
		// The field already holds ATGP1, so selecting ATGP2 in the list adds it on a new line.
		SwingUtilities.invokeAndWait(() -> v.getMotifEtChoix().getSaisieMotif().setText("ATGP1"));
		SwingUtilities.invokeAndWait(() -> v.getAffichageEtSauvegarde1().getListTranpoE().doClick());
		JFrame liste = Outils.fenetre("List of Transposable Elements in Repbase");
		JTree arbre = Outils.cherche(liste, JTree.class);
		TreeNode racine = (TreeNode) arbre.getModel().getRoot();
		// One node per genome; D.melanogaster is the second, and its first superfamily is UNKNOWN.
		assertEquals(3, racine.getChildCount());
		TreeNode drosophile = racine.getChildAt(1);
		assertEquals("D.melanogaster", drosophile.toString());
		assertEquals("UNKNOWN", drosophile.getChildAt(0).toString());
		assertEquals("DMUNK1", drosophile.getChildAt(0).getChildAt(0).toString());
		// Gypsy is the second superfamily of A.thaliana, holding ATGP1 and ATGP2.
		TreeNode gypsy = racine.getChildAt(0).getChildAt(1);
		assertEquals("Gypsy", gypsy.toString());
		assertEquals(2, gypsy.getChildCount());
		DefaultMutableTreeNode atgp2 = (DefaultMutableTreeNode) gypsy.getChildAt(1);
		SwingUtilities.invokeAndWait(() -> arbre.setSelectionPath(new TreePath(atgp2.getPath())));
		assertEquals("ATGP1\nATGP2", v.getMotifEtChoix().getSaisieMotif().getText());
		Outils.ferme(liste);
	}
}
