/*
 * Tests the user-sequence feature end to end. The class setup builds a reproducible 100000-base
 * sequence and writes it as FASTA, with a TE table and an annotation table, into a temporary
 * folder. It then drives the "Enter your sequence(s)" dialog to register them under the name
 * "maseq": select the tree node, type the name, pick each file, save. The static fields v, bases
 * and sequence are set once there and shared by every test. Each expected FASTA body is cut from
 * bases using 1-based inclusive coordinates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Your Sequence(s) (job 7) : ajout d'une sequence, recherche, dessin, clic, depuis les fichiers de l'utilisateur. */
public class SequencePersoTest {

	@ClassRule
	public static TemporaryFolder dossier = new TemporaryFolder();

	private static final String PERSO = "Your Sequence(s)";
	private static VisualRepbase v;
	private static String bases;
	private static File sequence;

	@BeforeClass
	public static void ajoutDeLaSequence() throws Exception {
		StringBuilder b = new StringBuilder();
		// Seed 42 yields the same bases on every run, and tests compare against this string rather
		// than literals.
		Random hasard = new Random(42);
		for (int i = 0; i < 100000; i++) {
			b.append("ACGT".charAt(hasard.nextInt(4)));
		}
		bases = b.toString();
		StringBuilder fasta = new StringBuilder(">maseq sample sequence\n");
		// 60 bases per line: 1666 full lines plus a last line of 40 bases, so several zones
		// checked later cross line breaks.
		for (int i = 0; i < bases.length(); i += 60) {
			fasta.append(bases, i, Math.min(i + 60, bases.length())).append("\n");
		}
		sequence = ecrit("maseq.fa", fasta.toString());
		// MYTE1 occurs twice (20000 and 60000), which the search test counts.
		File te = ecrit("maseq_te.txt", "20000\t23000\tMYTE1\td\t90\tGypsy\n40000\t41000\tMYTE2\tc\t75\tCopia\n"
				+ "60000\t64000\tMYTE1\tc\t60\tGypsy\n");
		File annotations = ecrit("maseq_annot.txt", "10000\t30000\tgene\tMYGENE1\tGENE\td\n10000\t15000\texon\tMYGENE1\texon\td\n"
				+ "25000\t30000\texon\tMYGENE1\texon\td\n15001\t24999\tintron\tMYGENE1\tintron\td\n"
				+ "50000\t50080\tgene\tMYTRNA1\ttRNA\tc\n70000\t71000\tmodules\tMYCRM1\tMYCRM1\td\n");

		v = Outils.connecte();
		SwingUtilities.invokeAndWait(() -> v.getMotifEtChoix().getArborescence().setSelectionPath(Outils.chemin(v, PERSO)));
		JFrame saisie = Outils.fenetre("Enter your sequence(s)");
		SwingUtilities.invokeAndWait(() -> Outils.cherche(saisie, JTextField.class).setText("maseq"));
		Object[][] fichiers = { { "Sequence", sequence }, { "TE Annotations", te }, { "Annotations", annotations } };
		for (Object[] f : fichiers) {
			// The click is queued without waiting because the chooser it opens can block the event
			// thread while Outils.choisit answers it from the test thread.
			SwingUtilities.invokeLater(() -> Outils.bouton(saisie, (String) f[0]).doClick());
			Outils.choisit((File) f[1]);
		}
		SwingUtilities.invokeAndWait(() -> Outils.bouton(saisie, "Save and Exit").doClick());
	}

	@AfterClass
	public static void fin() throws Exception {
		Outils.ferme(v);
	}

	private static File ecrit(String nom, String contenu) throws Exception {
		File f = dossier.newFile(nom);
		Files.write(f.toPath(), contenu.getBytes("US-ASCII"));
		return f;
	}

	@Test
	public void sequenceAjouteeCherchableEtCliquable() throws Exception {
		// Child 0 is "All"; the registered sequence follows it at index 1.
		TreeNode perso = (TreeNode) Outils.chemin(v, PERSO).getLastPathComponent();
		assertEquals("All", perso.getChildAt(0).toString());
		assertEquals("maseq", perso.getChildAt(1).toString());
		Chromosome c = InfoChromosome.getChromosome("maseq", PERSO);
		assertEquals(100000, c.getMaxX());

		Outils.cherche(v, "MYTE1", Outils.chemin(v, PERSO, "maseq"));
		Object[][] data = v.getResultatsGraphiques().getData();
		assertEquals(1, data.length);
		assertEquals("MYTE1", data[0][0]);
		assertEquals("maseq", data[0][2]);
		// One result row for MYTE1 with 2 in column 4, matching its two TE lines.
		assertEquals(2, data[0][4]);

		// Position 21500 lies in MYTE1's first range; 20000..23000 inclusive maps to
		// substring(19999, 23000), 3001 bases.
		assertEquals(">" + PERSO + "_maseq_MYTE1_20000-23000_d__Gypsy__90\n" + bases.substring(19999, 23000),
				Outils.clicSurLesMotifs(v, c, 21500));
	}

	/** apres un enregistrement, une sequence de plus sans fichier de TE ne peut etre enregistree */
	@Test
	public void nouvelleSequenceSansFichierDeTE() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Clearing first makes reselecting PERSO a real selection change, since setting an
			// already selected path fires no event.
			v.getMotifEtChoix().getArborescence().clearSelection();
			v.getMotifEtChoix().getArborescence().setSelectionPath(Outils.chemin(v, PERSO));
		});
		JFrame saisie = Outils.fenetre("Enter your sequence(s)");
		SwingUtilities.invokeAndWait(() -> Outils.cherche(saisie, JTextField.class).setText("autre"));
		SwingUtilities.invokeLater(() -> Outils.bouton(saisie, "Sequence").doClick());
		Outils.choisit(sequence);
		// The empty task waits until the queued click and file choice have been processed before
		// the button state is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertFalse(Outils.bouton(saisie, "Save and Continue").isEnabled());
		Outils.ferme(saisie);
	}

	@Test
	public void lecteursDesAnnotationsLocales() throws Exception {
		Outils.cherche(v, "MYTE2", Outils.chemin(v, PERSO, "All"));
		Chromosome c = InfoChromosome.getChromosome("maseq", PERSO);
		assertEquals(3, c.getRepbase().size());
		// The gene list holds MYGENE1 and the tRNA line, whose type column is also "gene"; get(1)
		// below is that tRNA.
		assertEquals(2, c.getGene().size());
		assertEquals(2, c.getExon().size());
		assertEquals(1, c.getIntron().size());
		assertEquals(1, c.getCRModule().size());
		ZoneSimple trna = (ZoneSimple) c.getGene().get(1);
		assertEquals("MYTRNA1 tRNA c", trna.getNomGene() + " " + trna.getRefGene() + " " + trna.getSensZone());
		ResultatsGraphiques r = v.getResultatsGraphiques();
		assertEquals(">" + PERSO + "_maseq_MYTE2_40000-41000_c__Copia__75\n" + bases.substring(39999, 41000),
				r.QueryRepbase(40500, "maseq", PERSO));
		assertEquals(">" + PERSO + "_maseq_MYGENE1_10000-30000_d\n" + bases.substring(9999, 30000), r.QueryGENEs(12000, "maseq", PERSO));
		assertEquals(">" + PERSO + "_maseq_MYTRNA1_50000-50080_c\n" + bases.substring(49999, 50080), r.QuerytRNA(50040, "maseq", PERSO));
		assertEquals(">" + PERSO + "_maseq_MYCRM1_70000-71000_d\n" + bases.substring(69999, 71000), r.QueryModules(70500, "maseq", PERSO));
	}

	@Test
	public void basesDuFichierFasta() throws Exception {
		ResultatsGraphiques r = v.getResultatsGraphiques();
		// Zones cover the first base, spans inside one FASTA line, spans across lines (61-120,
		// 100-400) and the last 60 bases, which straddle the final 40-base line.
		long[][] zones = { { 1, 10 }, { 70, 100 }, { 100, 400 }, { 61, 120 }, { 99941, 100000 } };
		for (long[] z : zones) {
			assertEquals(z[0] + "-" + z[1], bases.substring((int) z[0] - 1, (int) z[1]), r.QuerySequence(PERSO, "maseq", z[0], z[1]));
		}
	}
}
