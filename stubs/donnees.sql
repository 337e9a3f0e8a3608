-- STAND-IN (stubs/): sample data of the sequence-database service, loaded by stubs/mariadb.sh
-- after stubs/schema.sql. A.thaliana and D.melanogaster are filled by rules from the numbers of
-- MariaDB's sequence engine (seq_1_to_N); O.sativa 1 is written out, one gene region at a time;
-- O.sativa 2 holds 400,000 repeats, enough for the program to fetch them in blocks.
-- The bases are drawn at load time from fixed seeds.
USE repbase;

INSERT INTO Chromosome VALUES
  ('A.thaliana', '1', 300000), ('A.thaliana', '2', 200000),
  ('D.melanogaster', '2L', 250000), ('D.melanogaster', 'X', 180000),
  ('O.sativa', '1', 120000), ('O.sativa', '2', 8000000);

INSERT INTO MiseAJour VALUES ('Sample data of the stand-in service: 3 genomes, 14 families of TE');

CREATE TEMPORARY TABLE Famille (id INT, genome VARCHAR(40), family VARCHAR(40), superfamily VARCHAR(40), nb INT);
INSERT INTO Famille VALUES
  (1, 'A.thaliana', 'ATGP1', 'Gypsy', 8), (2, 'A.thaliana', 'ATGP2', 'Gypsy', 5),
  (3, 'A.thaliana', 'ATCOPIA1', 'Copia', 7), (4, 'A.thaliana', 'ATCOPIA2', 'Copia', 4),
  (5, 'A.thaliana', 'ATHAT1', 'hAT', 6), (6, 'A.thaliana', 'ATREP1', 'Helitron', 9),
  (7, 'D.melanogaster', 'GYPSYDM', 'Gypsy', 7), (8, 'D.melanogaster', 'COPIADM', 'Copia', 6),
  (9, 'D.melanogaster', 'HOBO', 'hAT', 5), (10, 'D.melanogaster', 'DMREP1', 'Helitron', 4);

-- the families known to Repbase; DMUNK1 has no superfamily and no occurrence
INSERT INTO ARBRE SELECT genome, superfamily, family FROM Famille;
INSERT INTO ARBRE VALUES ('D.melanogaster', NULL, 'DMUNK1'),
  ('O.sativa', 'Gypsy', 'OSGYPSY1'), ('O.sativa', 'Copia', 'OSCOPIA1'), ('O.sativa', 'Stowaway', 'OSMITE1');

-- occurrences: nb + size/100 kb of each family on each chromosome of its genome
INSERT INTO Transposon (genome, chrom, family, superfamily, start, end, dir, similarity)
SELECT c.genome, c.chrom, f.family, f.superfamily,
       1 + MOD(s.seq * 104729 + f.id * 7919, c.size - 10000),
       1 + MOD(s.seq * 104729 + f.id * 7919, c.size - 10000) + 300 + MOD(s.seq * 3571 + f.id * 31, 4000),
       IF(MOD(s.seq + f.id, 2) = 0, 'd', 'c'),
       50 + MOD(s.seq * 37 + f.id * 11, 51)
FROM Chromosome c JOIN Famille f ON f.genome = c.genome JOIN seq_1_to_20 s ON s.seq <= f.nb + c.size DIV 100000;

-- O.sativa 2: a MITE in each 20 bases, every 40,000th an OSGYPSY1
INSERT INTO Transposon (genome, chrom, family, superfamily, start, end, dir, similarity)
SELECT 'O.sativa', '2', IF(MOD(seq, 40000) = 0, 'OSGYPSY1', 'OSMITE1'), IF(MOD(seq, 40000) = 0, 'Gypsy', 'Stowaway'),
       (seq - 1) * 20 + 1 + MOD(seq * 7, 10), (seq - 1) * 20 + 200 + MOD(seq * 31, 200),
       IF(MOD(seq, 2) = 0, 'd', 'c'), 50 + MOD(seq * 37, 51)
FROM seq_1_to_400000;

-- one gene in each 25 kb, every fifth a pseudogene
INSERT INTO GENE (genome, chrom, name, start, end, dir, type, note, GeneID)
SELECT c.genome, c.chrom, CONCAT(IF(c.genome = 'A.thaliana', 'AT', 'DM'), c.chrom, 'G', LPAD(s.seq * 10, 5, '0')),
       (s.seq - 1) * 25000 + 2000 + MOD(s.seq * 7919, 5000),
       (s.seq - 1) * 25000 + 6000 + MOD(s.seq * 7919, 5000) + MOD(s.seq * 104729, 8000),
       IF(MOD(s.seq, 2) = 0, 'd', 'c'),
       IF(MOD(s.seq, 5) = 0, 'PSEUDO', 'GENE'),
       IF(MOD(s.seq, 5) = 0, 'pseudogene', 'protein coding'),
       CONCAT('GeneID:', 800000 + c.size DIV 10 + s.seq)
FROM Chromosome c JOIN seq_1_to_12 s ON s.seq <= c.size DIV 25000
WHERE c.genome <> 'O.sativa';

-- three exons and two introns in each coding gene
INSERT INTO EXONS (genome, chrom, start, end)
SELECT g.genome, g.chrom, g.start + (e.seq - 1) * 2 * ((g.end - g.start) DIV 5),
       IF(e.seq = 3, g.end, g.start + (e.seq * 2 - 1) * ((g.end - g.start) DIV 5))
FROM GENE g JOIN seq_1_to_3 e WHERE g.type = 'GENE';
INSERT INTO INTRONS (genome, chrom, start, end)
SELECT g.genome, g.chrom, g.start + (i.seq * 2 - 1) * ((g.end - g.start) DIV 5) + 1,
       g.start + i.seq * 2 * ((g.end - g.start) DIV 5) - 1
FROM GENE g JOIN seq_1_to_2 i WHERE g.type = 'GENE';

-- a non-coding RNA before each gene: tRNA, misc_RNA, pseudogene in turn
INSERT INTO NonCoding (genome, chrom, locus, start, end, dir, type, product)
SELECT c.genome, c.chrom, CONCAT(IF(c.genome = 'A.thaliana', 'AT', 'DM'), c.chrom, 'N', LPAD(s.seq * 10, 5, '0')),
       (s.seq - 1) * 25000 + 500 + MOD(s.seq * 31, 800),
       (s.seq - 1) * 25000 + 580 + MOD(s.seq * 31, 800) + MOD(s.seq * 53, 220),
       IF(MOD(s.seq, 2) = 0, 'c', 'd'),
       ELT(1 + MOD(s.seq, 3), 'tRNA', 'misc_RNA', 'PSEUDO'),
       ELT(1 + MOD(s.seq, 3), 'tRNA-Gly', 'snoRNA', 'tRNA pseudogene')
FROM Chromosome c JOIN seq_1_to_12 s ON s.seq <= c.size DIV 25000
WHERE c.genome <> 'O.sativa';

-- a cis-regulatory module after every other gene
INSERT INTO CRM (genome, n1, p11, p12, n2, dir)
SELECT c.genome, c.chrom, (s.seq - 1) * 25000 + 23100, (s.seq - 1) * 25000 + 23700 + MOD(s.seq * 97, 900),
       CONCAT('CRM', c.chrom, '-', s.seq), IF(MOD(s.seq, 4) = 1, 'd', 'c')
FROM Chromosome c JOIN seq_1_to_12 s ON s.seq <= c.size DIV 25000
WHERE c.genome <> 'O.sativa' AND MOD(s.seq, 2) = 1;

-- O.sativa 1: two genes and OSGYPSY1 placed so that each case of the annotation environment
-- occurs (before any gene, across the start of a gene, inside, across its end, between, after all);
-- a Mutator repeat known by its superfamily alone (empty family)
INSERT INTO GENE VALUES
  ('O.sativa', '1', 'OS1G0100', 50000, 60000, 'd', 'GENE', 'protein coding', 'GeneID:4321001'),
  ('O.sativa', '1', 'OS1G0200', 90000, 95000, 'c', 'GENE', 'protein coding', 'GeneID:4321002');
INSERT INTO EXONS VALUES ('O.sativa', '1', 50000, 52500), ('O.sativa', '1', 55000, 60000), ('O.sativa', '1', 90000, 95000);
INSERT INTO INTRONS VALUES ('O.sativa', '1', 52501, 54999);
INSERT INTO NonCoding VALUES ('O.sativa', '1', 'OS1N0010', 40000, 40080, 'd', 'tRNA', 'tRNA-Ala');
INSERT INTO CRM VALUES ('O.sativa', '1', 45000, 45800, 'CRM1-1', 'd');
INSERT INTO Transposon (genome, chrom, family, superfamily, start, end, dir, similarity) VALUES
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 10000, 11000, 'd', 88),
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 48000, 51000, 'c', 75),
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 52000, 53000, 'd', 95),
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 58000, 62000, 'c', 64),
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 70000, 71000, 'd', 100),
  ('O.sativa', '1', 'OSGYPSY1', 'Gypsy', 100000, 101000, 'c', 55),
  ('O.sativa', '1', 'OSCOPIA1', 'Copia', 30000, 32000, 'd', 81),
  ('O.sativa', '1', 'OSCOPIA1', 'Copia', 80000, 83000, 'c', 92),
  ('O.sativa', '1', '', 'Mutator', 20000, 21500, 'd', 70);

-- the bases, under the loci that the program asks extract.py for
-- (NC_ accessions for A.thaliana 1-5, chr<chrom> otherwise)
SET SESSION group_concat_max_len = 1000000;
INSERT INTO Sequence SELECT 'A.thaliana', 'NC_003070.5', GROUP_CONCAT(ELT(1 + FLOOR(RAND(1) * 4), 'A', 'C', 'G', 'T') SEPARATOR '') FROM seq_1_to_300000;
INSERT INTO Sequence SELECT 'A.thaliana', 'NC_003071.3', GROUP_CONCAT(ELT(1 + FLOOR(RAND(2) * 4), 'A', 'C', 'G', 'T') SEPARATOR '') FROM seq_1_to_200000;
INSERT INTO Sequence SELECT 'D.melanogaster', 'chr2L', GROUP_CONCAT(ELT(1 + FLOOR(RAND(3) * 4), 'A', 'C', 'G', 'T') SEPARATOR '') FROM seq_1_to_250000;
INSERT INTO Sequence SELECT 'D.melanogaster', 'chrX', GROUP_CONCAT(ELT(1 + FLOOR(RAND(4) * 4), 'A', 'C', 'G', 'T') SEPARATOR '') FROM seq_1_to_180000;
INSERT INTO Sequence SELECT 'O.sativa', 'chr1', GROUP_CONCAT(ELT(1 + FLOOR(RAND(5) * 4), 'A', 'C', 'G', 'T') SEPARATOR '') FROM seq_1_to_120000;
