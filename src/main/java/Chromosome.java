/*
 * Holds one chromosome's annotation zones (repeats, exons, introns, genes and modules) in separate
 * lists, with numbered motif zones kept in a ListMotif. The init methods fill these lists from one
 * of two sources, chosen by the genome value. For "Your Sequence(s)" they read tab-separated files
 * named by MotifEtChoix. For any other genome they send URL-encoded SQL queries through
 * VisualRepbase.ConnectionGiri and parse the tab-separated rows it returns. Every parsed row
 * becomes a ZoneSimple, and ajouteZone sends it to a list by its type string.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Chromosome principal perspective
 */
public class Chromosome {

    /**
     * The five zone lists are public and their getters return the same objects, so callers can
     * change them directly. ajouteZone is the only method here that adds to them.
     */
    public Vector repbase;
    public Vector exon;
    public Vector intron;
    public Vector gene;
    public Vector modules;
    /**
     * Receives zones whose type starts with "motif", keyed by the number after that prefix.
     */
    public ListMotif listMotif;
    /**
     * The value "preciser" makes both init methods return without loading anything.
     */
    private String nom_Chrom;
    /**
     * The value "Your Sequence(s)" makes the init methods read local files instead of querying the
     * server.
     */
    private String genome;
    private long maxX;
    private int yRef;

    /**
     * The constructor stores maxX as given. Only setMaxX applies the 1,000,000 minimum.
     */
    public Chromosome(String nom_Chrom, String genome, long maxX) {
        this.repbase = new Vector();
        this.exon = new Vector();
        this.intron = new Vector();
        this.gene = new Vector();
        this.modules = new Vector();
        this.listMotif = new ListMotif();
        this.nom_Chrom = nom_Chrom;
        this.genome = genome;
        this.maxX = maxX;
    }

    public String getNomChrom() {
        return this.nom_Chrom;
    }

    public String getGenome() {
        return this.genome;
    }

    public void setGenome(String s) {
        this.genome = s;
    }

    public long getMaxX() {
        return this.maxX;
    }

    /**
     * Clamps the length to at least 1,000,000. For example, 250000 is stored as 1000000, while
     * 2500000 is kept as it is.
     */
    public void setMaxX(long maxX) {
        if (maxX > 1000000) {
            this.maxX = maxX;
        } else {
            this.maxX = 1000000;
        }
    }

    public ListMotif getListMotif() {
        return this.listMotif;
    }

    public Vector getExon() {
        return this.exon;
    }

    public Vector getIntron() {
        return this.intron;
    }

    public Vector getRepbase() {
        return this.repbase;
    }

    public Vector getGene() {
        return this.gene;
    }

    public Vector getCRModule() {
        return this.modules;
    }

    public void setListMotif(ListMotif lM) {
        this.listMotif = lM;
    }

    public int getYRef() {
        return this.yRef;
    }

    public void setYRef(int y) {
        this.yRef = y;
    }

    /**
     * Type strings that match no branch are silently dropped. Matching is case-sensitive.
     */
    public void ajouteZone(String caract, ZoneSimple zone) {
        if (caract.equals("repbase")) {
            this.repbase.addElement(zone);
        } else if (caract.equals("exon")) {
            this.exon.addElement(zone);
        } else if (caract.equals("intron")) {
            this.intron.addElement(zone);
        } else if (caract.equals("gene")) {
            this.gene.addElement(zone);
        } else if (caract.equals("modules")) {
            this.modules.addElement(zone);
        } else if (caract.startsWith("motif")) {
            int numeroMotif = Integer.valueOf(caract.substring(5,
                    caract.length())).intValue();
            this.listMotif.ajoutZone(zone, numeroMotif);
        }
    }

    /**
     * Loads repeat zones only once. If the repbase list already holds entries, the method returns,
     * so calling it again never reloads or duplicates them.
     */
    public void initVectors_Repbase(VisualRepbase visualRepbase) {
        String s;

        if (this.nom_Chrom.equals("preciser")) {
            return;
        }
        if (this.repbase.size() > 0) {
            return;
        }
        if (this.genome.equals("Your Sequence(s)")) {
            // Each line of this file needs at least five tab-separated fields: start, end, an
            // ignored field, dir and superfamily. Any fields after these are optional, and only
            // the last one is kept as the reference.
            String nomFichierAnnotTE = MotifEtChoix.getAnnotTE(this.nom_Chrom);
            File test = new File(nomFichierAnnotTE);
            String chaine;
            if (test.exists()) {
                long start, end;
                String type;
                String superfamily;
                String dir;
                String reference;
                String separateur = "\t";
                try {
                    FileInputStream fluxE = new FileInputStream(nomFichierAnnotTE);
                    BufferedReader brE = new BufferedReader(new InputStreamReader(fluxE));
                    while ((chaine = brE.readLine()) != null) {
                        chaine = chaine.trim();
                        StringTokenizer stE = new StringTokenizer(chaine, separateur);
                        // Integer.parseInt limits positions to the int range. A bad or short line
                        // throws, the catch prints the stack trace, and reading stops, but the
                        // zones already added are kept.
                        start = Integer.parseInt(stE.nextToken());
                        end = Integer.parseInt(stE.nextToken());
                        type = "repbase";
                        stE.nextToken();
                        dir = stE.nextToken();
                        superfamily = stE.nextToken();
                        // "Repeat" is the reference when the line has exactly five fields.
                        // Otherwise the last extra field replaces it.
                        reference = "Repeat";
                        while (stE.hasMoreTokens()) {
                            reference = stE.nextToken();
                        }
                        ajouteZone(type, new ZoneSimple(start, end, type, superfamily, reference, dir));
                    }
                    brE.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            StringBuffer sb = new StringBuffer();
            // This first query only counts the matching transposon rows. The count decides whether
            // the rows are fetched in one request or in several.
            sb.append("select%20count(*)%20from%20Transposon%20where%20chrom%20=%20\"" + this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20order%20by%20start");
            s = sb.toString();
            // Newlines, carriage returns and tabs are removed so that only the count digits
            // remain. An empty reply counts as 0, but a non-numeric reply throws
            // NumberFormatException, which this method does not catch.
            String chaine = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s + visualRepbase.getIdentifiant()).replaceAll("[\n\r\t]+", "");
            long nbZones = chaine.length() > 0 ? Long.parseLong(chaine) : 0;

            String t_p = "";

            if (nbZones < 400000) {
                StringBuffer stbuff = new StringBuffer();
                stbuff.append("select%20start,end,dir,superfamily%20from%20Transposon%20where%20chrom%20=%20\"" + this.nom_Chrom);
                stbuff.append("\"%20and%20genome%20=%20\"" + this.genome);
                stbuff.append("\"%20order%20by%20start");
                String s_p = stbuff.toString();

                t_p = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s_p + visualRepbase.getIdentifiant());
            } else {
                // too many zones: fetch them in blocks of the chromosome
                int nbBlocs = (int) (nbZones / 400000 + 1);
                // The slice width comes from the maxX of the chromosome returned by
                // InfoChromosome, not from this object. For example, 900000 rows give
                // 900000/400000+1 = 3 blocks, and a maxX of 30,000,000 gives slices of 10,000,000.
                int taille = (int) (InfoChromosome.getChromosome(this.nom_Chrom, this.genome).getMaxX() / nbBlocs);
                for (int pm = 0; pm < nbBlocs; pm++) {
                    StringBuffer stbuff = new StringBuffer();
                    stbuff.append("select%20start,end,dir,superfamily%20from%20Transposon%20where%20chrom%20=%20\"" + this.nom_Chrom);
                    stbuff.append("\"%20and%20genome%20=%20\"" + this.genome);
                    // Block pm covers starts from pm*taille up to, but not including,
                    // (pm+1)*taille. In the example above, block 1 covers 10,000,000 to
                    // 19,999,999.
                    stbuff.append("\"%20and%20start%20>=%20\"" + (pm * taille));
                    stbuff.append("\"%20and%20start%20<%20\"" + (pm * taille + taille));
                    stbuff.append("\"%20order%20by%20start");
                    String s_p = stbuff.toString();
                    // The replies from all blocks are joined into one string, which the single
                    // parsing loop below reads.
                    t_p = t_p + visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s_p + visualRepbase.getIdentifiant());
                }

            }
            long start, end;
            String dir = "";
            String superfamily = "";
            String reference = "";
            String sepLignes = "\n";
            String sepCols = "\t";
            StringTokenizer st = new StringTokenizer(t_p, sepLignes);
            while (st.hasMoreTokens()) {
                // Each reply row holds start, end, dir and superfamily. The superfamily value ends
                // up in t, and t stays "Repeat" if the row has only three columns.
                StringTokenizer ligne = new StringTokenizer(st.nextToken(), sepCols);
                s = ligne.nextToken();
                String e = ligne.nextToken();
                superfamily = "repbase";
                reference = "";
                dir = ligne.nextToken();
                String t = "Repeat";
                while (ligne.hasMoreTokens()) {
                    t = ligne.nextToken();
                }
                // Stray line-break characters are removed from the numbers before Long.parseLong,
                // since it would reject them.
                s = s.replaceAll("[\n\r]+", "");
                e = e.replaceAll("[\n\r]+", "");
                start = Long.parseLong(s);
                end = Long.parseLong(e);
                // The arguments are passed in this order: type and superfamily are both "repbase",
                // the reference is empty, and the fetched superfamily goes in the fifth slot.
                ajouteZone(superfamily, new ZoneSimple(start, end, superfamily, reference, t, dir));
            }
        }
    }

    /**
     * Only a non-empty exon list stops a reload. If an earlier load added no exons, a second call
     * loads everything again, including any introns, modules and genes already added.
     */
    public void initVectors_annotation(VisualRepbase visualRepbase) {
        String s;
        long start;
        long end;
        String dir, type, superfamily, name;

        if (this.nom_Chrom.equals("preciser")) {
            return;
        }
        String r;
        String nomFichierAnnot;
        File test;
        String separateur;
        if (this.exon.size() > 0) {
            return;
        }
        if (this.genome.equals("Your Sequence(s)")) {
            nomFichierAnnot = MotifEtChoix.getAnnot(this.nom_Chrom);
            test = new File(nomFichierAnnot);
            if (test.exists()) {
                separateur = "\t";
                try {
                    FileInputStream fluxE = new FileInputStream(nomFichierAnnot);
                    BufferedReader brE = new BufferedReader(new InputStreamReader(fluxE));
                    while ((r = brE.readLine()) != null) {
                        r = r.trim();
                        StringTokenizer stE = new StringTokenizer(r, separateur);
                        // Local annotation lines need six tab-separated columns: start, end, type,
                        // name, superfamily and dir. The type column decides, through ajouteZone,
                        // which list gets the zone.
                        start = Integer.parseInt(stE.nextToken());
                        end = Integer.parseInt(stE.nextToken());
                        type = stE.nextToken();
                        name = stE.nextToken();
                        superfamily = stE.nextToken();
                        dir = stE.nextToken();
                        ajouteZone(type, new ZoneSimple(start, end, type, name, superfamily, dir));
                    }
                    brE.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            StringBuffer sb = new StringBuffer();
            // Exon rows carry only start and end. The type, name and superfamily are all set to
            // "exon" and dir to "d".
            sb.append("select%20start,end%20from%20EXONS%20where%20chrom%20=%20\"" + this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20order%20by%20start");
            s = sb.toString();

            String t = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s + visualRepbase.getIdentifiant());
            String e;
            String sepLignes = "\n";
            String sepCols = "\t";
            StringTokenizer st = new StringTokenizer(t, sepLignes);
            while (st.hasMoreTokens()) {
                StringTokenizer ligne = new StringTokenizer(st.nextToken(), sepCols);
                s = ligne.nextToken();
                e = ligne.nextToken();
                type = "exon";
                name = "exon";
                superfamily = "exon";
                dir = "d";
                s = s.replaceAll("[\n\r]+", "");
                e = e.replaceAll("[\n\r]+", "");
                start = Long.parseLong(s);
                end = Long.parseLong(e);
                ajouteZone(type, new ZoneSimple(start, end, type, name, superfamily, dir));
            }
            sb = new StringBuffer();
            // Intron rows are handled in the same way as exons, with "intron" as the fixed label
            // and "d" as the direction.
            sb.append("select%20start,end%20from%20INTRONS%20where%20chrom%20=%20\"" + this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20order%20by%20start");
            s = sb.toString();

            t = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s + visualRepbase.getIdentifiant());
            st = new StringTokenizer(t, sepLignes);
            while (st.hasMoreTokens()) {
                StringTokenizer ligne = new StringTokenizer(st.nextToken(), sepCols);
                s = ligne.nextToken();
                e = ligne.nextToken();
                type = "intron";
                name = "intron";
                superfamily = "intron";
                dir = "d";
                s = s.replaceAll("[\n\r]+", "");
                e = e.replaceAll("[\n\r]+", "");
                start = Long.parseLong(s);
                end = Long.parseLong(e);
                ajouteZone(type, new ZoneSimple(start, end, type, name, superfamily, dir));
            }
            sb = new StringBuffer();
            // In the CRM table, p11 and p12 are read as start and end, n1 is matched against this
            // chromosome's name, and n2 is used as both superfamily and name.
            sb.append("select%20p11,p12,n2,dir%20from%20CRM%20where%20n1%20=%20\"" + this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20order%20by%20p11");
            s = sb.toString();

            t = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s + visualRepbase.getIdentifiant());
            st = new StringTokenizer(t, sepLignes);
            while (st.hasMoreTokens()) {
                StringTokenizer ligne = new StringTokenizer(st.nextToken(), sepCols);
                s = ligne.nextToken();
                e = ligne.nextToken();
                type = "modules";
                superfamily = ligne.nextToken();
                name = superfamily;
                dir = ligne.nextToken();
                s = s.replaceAll("[\n\r]+", "");
                e = e.replaceAll("[\n\r]+", "");
                start = Long.parseLong(s);
                end = Long.parseLong(e);
                ajouteZone(type, new ZoneSimple(start, end, type, superfamily, name, dir));
            }
            sb = new StringBuffer();
            // The UNION merges protein-coding genes with non-coding loci, ordered by start. Both
            // selects return name or locus, start, end, dir and type.
            sb.append("select%20name,start,end,dir,type%20from%20GENE%20where%20chrom%20=%20\"" + this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20UNION%20select%20locus,start,end,dir,type%20from%20NonCoding%20where%20chrom%20=%20\"");
            sb.append(this.nom_Chrom);
            sb.append("\"%20and%20genome%20=%20\"" + this.genome);
            sb.append("\"%20order%20by%20start");
            s = sb.toString();

            t = visualRepbase.ConnectionGiri(visualRepbase.getAdress() + s + visualRepbase.getIdentifiant());
            st = new StringTokenizer(t, sepLignes);
            while (st.hasMoreTokens()) {
                StringTokenizer ligne = new StringTokenizer(st.nextToken(), sepCols);
                // Gene rows put the name first, so the columns are read as name, start, end, the
                // fourth column (dir) into superfamily, and the fifth (type) into dir.
                name = ligne.nextToken();
                s = ligne.nextToken();
                e = ligne.nextToken();
                type = "gene";
                superfamily = ligne.nextToken();
                dir = ligne.nextToken();
                s = s.replaceAll("[\n\r]+", "");
                e = e.replaceAll("[\n\r]+", "");
                start = Long.parseLong(s);
                end = Long.parseLong(e);
                // The arguments are passed as name, dir, superfamily. Together with the column
                // mapping above, this means ZoneSimple receives the table's dir third and its type
                // fourth.
                ajouteZone(type, new ZoneSimple(start, end, type, name, dir, superfamily));
            }
        }
    }

    /**
     * Reads "Annot_<genome>_<chrom>.vrb" from the working directory. The columns are start, end,
     * type, superfamily, name and dir. Unlike the init methods, it never checks for existing
     * zones, so each call adds the file's zones again.
     */
    public void LocalFile() {
        String nomFichierAnnot = "Annot_" + this.genome + "_" + this.nom_Chrom + ".vrb";
        File test = new File(nomFichierAnnot);
        String chaine;
        long start, end;
        String type;
        String superfamily;
        String name;
        String dir;
        if (test.exists()) {
            String sepCols = "\t";
            try {
                FileInputStream fluxE = new FileInputStream(nomFichierAnnot);
                BufferedReader brE = new BufferedReader(new InputStreamReader(fluxE));
                while ((chaine = brE.readLine()) != null) {
                    chaine = chaine.trim();
                    StringTokenizer stE = new StringTokenizer(chaine, sepCols);
                    // Errors behave as in the other file readers: a parse failure or short line is
                    // caught, the stack trace is printed, reading stops, and the zones added so
                    // far remain.
                    start = Integer.parseInt(stE.nextToken());
                    end = Integer.parseInt(stE.nextToken());
                    type = stE.nextToken();
                    superfamily = stE.nextToken();
                    name = stE.nextToken();
                    dir = stE.nextToken();
                    ajouteZone(type, new ZoneSimple(start, end, type, superfamily, name, dir));
                }
                brE.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
