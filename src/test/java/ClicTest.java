/*
 * Checks that clicking, or querying, a drawn region of A.thaliana chromosome 1 gives a FASTA
 * record whose header, bases and line width match the sample database. One window is opened,
 * logged in and searched for ATGP1 once, before all tests, and is closed after them. Each test
 * calls a ResultatsGraphiques query with a position, a chromosome and a genome, or sends a real
 * mouse click through Outils. It then passes the answer to fasta. An empty string is the answer
 * where no region of the queried kind lies at that position.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Un clic sur une region dessinee montre son ADN (job 6), pour chaque sorte de region. */
public class ClicTest {

	/**
	 * Shared by every test and set only in recherche, so the tests read one search result and
	 * never start their own.
	 */
	private static VisualRepbase v;
	private static ResultatsGraphiques r;

	@BeforeClass
	public static void recherche() throws Exception {
		v = Outils.connecte();
		r = v.getResultatsGraphiques();
		// The search must end before the tests, because clicSurLesMotifs clicks on the drawn ATGP1
		// occurrence line.
		Outils.cherche(v, "ATGP1", Outils.chemin(v, "A.thaliana", "1"));
	}

	@AfterClass
	public static void fin() throws Exception {
		Outils.ferme(v);
	}

	/** verifie l'en-tete, puis que les bases sont celles de la base d'exemple, 60 par ligne */
	private static void fasta(String entete, String locus, long debut, long fin, String reponse) throws Exception {
		// The genome lies between the leading '>' and the first '_', so ">A.thaliana_1_..." gives
		// "A.thaliana".
		String genome = entete.substring(1, entete.indexOf('_'));
		// The newline is part of the comparison, so a first line longer than the header fails.
		assertEquals(entete + "\n", reponse.substring(0, reponse.indexOf('\n') + 1));
		assertEquals(Outils.bases(genome, locus, debut, fin), Outils.sequence(reponse));
		// The first newline sits at entete.length(), so a first sequence line of 60 bases puts the
		// next newline 61 further on. This needs a record of more than 60 bases, or indexOf gives
		// -1.
		assertEquals(61, reponse.indexOf('\n', entete.length() + 1) - entete.length());
	}

	@Test
	public void clicSurUneOccurrenceMontreSonADN() throws Exception {
		// 33629 lies inside the ATGP1 occurrence 32107-35151; clicSurLesMotifs turns it into a
		// pixel with UNIT_X.
		fasta(">A.thaliana_1_ATGP1_32107-35151_d__Gypsy__70", "NC_003070.5", 32107, 35151,
				Outils.clicSurLesMotifs(v, InfoChromosome.getChromosome("1", "A.thaliana"), 33629));
	}

	@Test
	public void repeatsToutesOuDeLaSuperfamille() throws Exception {
		fasta(">A.thaliana_1_ATHAT1_87970-89851_c__hAT__72", "NC_003070.5", 87970, 89851, r.QueryRepbase(88910, "1", "A.thaliana"));
		fasta(">A.thaliana_1_ATGP2_120568-124501_c__Gypsy__58", "NC_003070.5", 120568, 124501,
				r.QuerySuperFamily(122534, "1", "A.thaliana"));
		// 88910 is inside the hAT repeat that QueryRepbase returns, yet QuerySuperFamily gives
		// nothing there, while it does return the Gypsy repeat at 122534.
		assertEquals("", r.QuerySuperFamily(88910, "1", "A.thaliana"));
	}

	@Test
	public void genesEtExons() throws Exception {
		fasta(">A.thaliana_1_AT1G00010_4919-9648_c_protein coding_GeneID:830001", "NC_003070.5", 4919, 9648,
				r.QueryGENEs(7000, "1", "A.thaliana"));
		// QueryAnnotation and QueryGENEs give the same record for a position inside a gene.
		fasta(">A.thaliana_1_AT1G00010_4919-9648_c_protein coding_GeneID:830001", "NC_003070.5", 4919, 9648,
				r.QueryAnnotation(7000, "1", "A.thaliana"));
		fasta(">A.thaliana_1_AT1G00010_4919-5864_c", "NC_003070.5", 4919, 5864, r.QueryEXONs(5000, "1", "A.thaliana"));
		// 108000 falls in the pseudogene 106595-114240, which QuerySuperFamily's sibling
		// QueryGENEs does not return.
		assertEquals("", r.QueryGENEs(108000, "1", "A.thaliana"));
	}

	@Test
	public void arnNonCodantsEtPseudogenes() throws Exception {
		fasta(">A.thaliana_1_AT1N00030_50593-50832_d_tRNA-Gly", "NC_003070.5", 50593, 50832, r.QuerytRNA(50700, "1", "A.thaliana"));
		fasta(">A.thaliana_1_AT1N00010_531-664_d_snoRNA", "NC_003070.5", 531, 664, r.QueryMiscRNA(600, "1", "A.thaliana"));
		// 50700 is in a tRNA, which QueryMiscRNA does not count as a miscRNA.
		assertEquals("", r.QueryMiscRNA(50700, "1", "A.thaliana"));
		fasta(">A.thaliana_1_AT1N00020_25562-25748_c_tRNA pseudogene", "NC_003070.5", 25562, 25748,
				r.QueryPseudos(25600, "1", "A.thaliana"));
		fasta(">A.thaliana_1_AT1G00050_106595-114240_c_pseudogene", "NC_003070.5", 106595, 114240,
				r.QueryPseudos(108000, "1", "A.thaliana"));
	}

	@Test
	public void modulesCisRegulateurs() throws Exception {
		fasta(">A.thaliana_1_CRM1-1_23100-23797_d", "NC_003070.5", 23100, 23797, r.QueryModules(23400, "1", "A.thaliana"));
	}

	@Test
	public void locusParGenome() throws Exception {
		// Chromosome 2 uses locus NC_003071.3 and has its own GeneID, with the same coordinates as
		// chromosome 1.
		fasta(">A.thaliana_2_AT2G00010_4919-9648_c_protein coding_GeneID:820001", "NC_003071.3", 4919, 9648,
				r.QueryGENEs(7000, "2", "A.thaliana"));
		String gene = r.QueryGENEs(7000, "2L", "D.melanogaster");
		// Only the header's prefix is fixed here; the bases come from locus "chr2L".
		assertTrue(gene, gene.startsWith(">D.melanogaster_2L_DM2LG00010_4919-9648_c_"));
		assertEquals(Outils.bases("D.melanogaster", "chr2L", 4919, 9648), Outils.sequence(gene));
	}
}
