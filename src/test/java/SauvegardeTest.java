/*
 * Checks the six entries of the save box against the sample database. Before the tests, one window
 * logs in, turns on all annotations and searches OSGYPSY1 on O.sativa 1. Each test picks an entry
 * through sauve, answers the file chooser and reads the written file as ASCII. The expected text
 * is built from known coordinates: PNG sizes and colours, the tab table, FASTA records with the
 * reverse complement on the c strand, gene environments, an unwritable path, and the annotation
 * file that the next run reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Les six entrees de "Save results" (job 8), apres une recherche de OSGYPSY1 sur O.sativa 1. */
public class SauvegardeTest {

	@ClassRule
	public static TemporaryFolder dossier = new TemporaryFolder();

	private static VisualRepbase v;

	@BeforeClass
	public static void recherche() throws Exception {
		v = Outils.connecte();
		// Annotations are turned on before the search, so exons are drawn and the annotation
		// outputs are not empty.
		SwingUtilities.invokeAndWait(() -> v.getAffichageEtSauvegarde1().getAllannot().doClick());
		Outils.cherche(v, "OSGYPSY1", Outils.chemin(v, "O.sativa", "1"));
	}

	@AfterClass
	public static void fin() throws Exception {
		Outils.ferme(v);
	}

	/** choisit l'entree dans la boite, repond au selecteur de fichier, attend la fin de l'ecriture */
	private static String sauve(VisualRepbase v, String entree, File f) throws Exception {
		Set<Thread> avant = Outils.taches();
		// Selecting the entry starts the save and opens a modal chooser, hence invokeLater. A null
		// file means the entry writes without a chooser.
		SwingUtilities.invokeLater(() -> v.getAffichageEtSauvegarde1().getEnregistrer().setSelectedItem(entree));
		if (f != null) {
			Outils.choisit(f);
		}
		Outils.attendsTaches(avant);
		return f == null ? null : new String(Files.readAllBytes(f.toPath()), "US-ASCII");
	}

	@Test
	public void graphiquesPNG() throws Exception {
		File graphe = dossier.newFile("graphe.png");
		sauve(v, "Save Graphic of selected chromosomes (PNG)", graphe);
		BufferedImage image = ImageIO.read(graphe);
		// The graph PNG has the panel's size. Occurrences are drawn from y-90 to y-70 and exons
		// from y-50 to y-30.
		assertEquals(v.getResultatsGraphiques().getGraphe().getSize(), new java.awt.Dimension(image.getWidth(), image.getHeight()));
		int y = InfoChromosome.getChromosome("1", "O.sativa").getYRef();
		assertTrue(Outils.points(image, new MesCouleurs().get(0), y - 90, y - 70, image.getWidth()) > 0);
		assertTrue(Outils.points(image, MesCouleurs.couleurExon, y - 50, y - 30, image.getWidth()) > 0);

		File fenetre = dossier.newFile("fenetre.png");
		sauve(v, "Save Graphic Window (PNG)", fenetre);
		image = ImageIO.read(fenetre);
		// The window PNG has the scroll pane's size instead.
		assertEquals(v.getResultatsGraphiques().getAscenceur().getSize(), new java.awt.Dimension(image.getWidth(), image.getHeight()));
	}

	@Test
	public void tableDesOccurrences() throws Exception {
		// Each line ends with a tab; the 6 occurrences are both the chromosome count and the
		// all-chromosomes count.
		assertEquals("Family of TE\tChromosome\tGenome\tOccurrences/chromosome\tAll chromosomes\t\nOSGYPSY1\t1\tO.sativa\t6\t6\t\n",
				sauve(v, "Save Tables of Occurrences (Tab-text)", dossier.newFile("table.txt")));
	}

	/**
	 * Reverses the string and maps each base through the two alphabets: "AAC" gives "GTT". Any
	 * other character makes indexOf give -1 and throws.
	 */
	private static String inverseComplement(String s) {
		StringBuilder r = new StringBuilder();
		for (int i = s.length() - 1; i >= 0; i--) {
			r.append("TGCA".charAt("ACGT".indexOf(s.charAt(i))));
		}
		return r.toString();
	}

	@Test
	public void occurrencesFastaAvecInverseComplement() throws Exception {
		String fasta = sauve(v, "Save Occurrences (Fasta)", dossier.newFile("occurrences.fa"));
		// Dropping the first '>' and splitting on "\n>" leaves each record without its '>'.
		String[] enregistrements = fasta.substring(1).split("\n>");
		assertEquals(6, enregistrements.length);
		// The six occurrences alternate d and c strands. A c header gives the end first, so k=1
		// gives "OSGYPSY1-2_51000-48000_c".
		long[][] occurrences = { { 10000, 11000 }, { 48000, 51000 }, { 52000, 53000 }, { 58000, 62000 }, { 70000, 71000 }, { 100000, 101000 } };
		for (int k = 0; k < 6; k++) {
			String brin = k % 2 == 0 ? "d" : "c";
			long debut = occurrences[k][0], fin = occurrences[k][1];
			// Here the locus name is "chr1".
			String bases = Outils.bases("O.sativa", "chr1", debut, fin);
			String entete = "O.sativa_1_OSGYPSY1-" + (k + 1) + "_" + (brin.equals("d") ? debut + "-" + fin : fin + "-" + debut) + "_" + brin;
			assertEquals(entete, enregistrements[k].substring(0, enregistrements[k].indexOf('\n')));
			assertEquals(brin.equals("d") ? bases : inverseComplement(bases), Outils.sequence(enregistrements[k]));
			for (String ligne : enregistrements[k].split("\n")) {
				// Sequence lines hold at most 60 bases; only the header may be longer.
				assertTrue(ligne.length() <= 60 || ligne.startsWith("O.sativa"));
			}
		}
	}

	@Test
	public void environnementDeChaqueOccurrence() throws Exception {
		// Distances are measured to OS1G0100 (50000-60000) and OS1G0200 (90000-95000). Occurrence
		// 1 ends at 11000, so 50000-11000 gives 39000. Occurrence 2 overlaps the gene start by
		// 51000-50000, giving -1000. Occurrence 6 starts 100000-95000, or 5000, after gene 2.
		String environnement = sauve(v, "Save Annotations environment (TXT)", dossier.newFile("environnement.txt"));
		String gene1 = "__50000-60000_O.sativa_1_OS1G0100_d_protein coding";
		String gene2 = "__90000-95000_O.sativa_1_OS1G0200_c_protein coding";
		String p = "O.sativa_1__OSGYPSY1-";
		assertEquals(p + "1_10000-11000_d__LEFT__NO_GENE_BEFORE_THIS_OCCURRENCE \n\n"
				+ p + "1_10000-11000_d__RIGHT__distance:39000" + gene1 + "\n\n"
				+ p + "2_51000-48000_c__LEFT__NO_GENE_BEFORE_THIS_OCCURRENCE \n\n"
				+ p + "2_51000-48000_c__Partially-RIGHT-INCLUDE__distance:-1000" + gene1 + "\n\n"
				+ p + "3_52000-53000_d__INCLUDED__distance:-0" + gene1 + "\n\n"
				+ p + "4_62000-58000_c__Partially-LEFT-INCLUDE__distance:-2000" + gene1 + "\n"
				+ p + "4_62000-58000_c__RIGHT__distance:28000" + gene2 + "\n\n"
				+ p + "5_70000-71000_d__LEFT__distance:10000" + gene1 + "\n"
				+ p + "5_70000-71000_d__RIGHT__distance:19000" + gene2 + "\n\n"
				+ p + "6_101000-100000_c__LEFT__distance:5000" + gene2 + "\n"
				+ p + "6_101000-100000_c__RIGHT__NO_GENE_AFTER_THIS_OCCURRENCE \n\n\n", environnement);
	}

	/** un fichier qui ne peut etre ecrit (dossier absent) : un message, puis l'enregistrement et SEARCH reviennent */
	@Test
	public void fichierImpossibleAEcrire() throws Exception {
		// Both entries write in a background thread to a path whose folder does not exist.
		for (String entree : new String[] { "Save Occurrences (Fasta)", "Save Annotations environment (TXT)" }) {
			Set<Thread> avant = Outils.taches();
			SwingUtilities.invokeLater(() -> v.getAffichageEtSauvegarde1().getEnregistrer().setSelectedItem(entree));
			Outils.choisit(new File(dossier.getRoot(), "absent/resultat.txt"));
			// The message names only the file, not its folder.
			assertEquals("Can't write the file resultat.txt !", Outils.fermeDialogue());
			Outils.attendsTaches(avant);
			// After the failure, the save box is enabled and SEARCH is shown again.
			assertTrue(v.getAffichageEtSauvegarde1().getEnregistrer().isEnabled());
			assertTrue(v.getMotifEtChoix().getLauncher().isVisible());
		}
	}

	@Test
	public void annotationsReluesALaRechercheSuivante() throws Exception {
		// Written in the working directory under the genome and chromosome name; it is deleted in
		// finally so that later runs do not read it.
		File vrb = new File("Annot_O.sativa_1.vrb");
		try {
			// This entry asks for no file.
			sauve(v, "Save Annotations for future runs", null);
			String annotations = new String(Files.readAllBytes(vrb.toPath()), "US-ASCII");
			// Tab-separated start, end, type, name, kind, strand. The intron 52501-54999 fills the
			// gap between the exons 50000-52500 and 55000-60000.
			assertEquals("40000\t40080\tgene\tOS1N0010\ttRNA\td\n50000\t60000\tgene\tOS1G0100\tGENE\td\n"
					+ "90000\t95000\tgene\tOS1G0200\tGENE\tc\n50000\t52500\texon\texon\texon\td\n55000\t60000\texon\texon\texon\td\n"
					+ "90000\t95000\texon\texon\texon\td\n52501\t54999\tintron\tintron\tintron\td\n45000\t45800\tmodules\tCRM1-1\tCRM1-1\td\n",
					annotations);

			// une exon ajoutee au fichier n'est connue que de lui : la recherche suivante la lit
			Files.write(vrb.toPath(), (annotations + "20000\t21000\texon\texon\texon\td\n").getBytes("US-ASCII"));
			VisualRepbase suivant = Outils.connecte();
			Outils.cherche(suivant, "OSGYPSY1", Outils.chemin(suivant, "O.sativa", "1"));
			Chromosome c = InfoChromosome.getChromosome("1", "O.sativa");
			// The added exon becomes the fourth one, and the three gene lines, the tRNA included,
			// give 3 genes.
			assertEquals(4, c.getExon().size());
			assertEquals(20000, ((ZoneSimple) c.getExon().get(3)).getDebZone());
			assertEquals(3, c.getGene().size());
			Outils.ferme(suivant);
		} finally {
			vrb.delete();
		}
	}
}
