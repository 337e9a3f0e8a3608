import java.awt.Cursor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

class Environnement extends Thread {
   private File fichier;
   private VisualRepbase visual;
   private String Motif = null;

   private Analyseur analyseur;

   public Environnement(File file, VisualRepbase visual, String motif) {
      this.fichier = file;
      this.visual = visual;
      this.Motif = motif;
      this.start();
   }

   public void run() {
      Cursor sablier = new Cursor(Cursor.WAIT_CURSOR);
      visual.setCursor(sablier);

      /* On empeche le listener d'appeler la fonction enregistrer */
      visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(false);
      /* on ne peut pas relancer un calcul pendant le traitement */
      visual.getMotifEtChoix().getLauncher().setVisible(false);

      visual.validate();
      visual.repaint();

      /* ouverture du fichier */
      PrintWriter out = null;

      try {
         out = new PrintWriter(new BufferedWriter(new FileWriter(fichier)));
      } catch (IOException e) {
         e.printStackTrace();
         /* fichier impossible a ecrire : on le dit et on reactive l'enregistrement et le lancement */
         JOptionPane.showMessageDialog(null, "Can't write the file " + fichier.getName() + " !", "ERROR", JOptionPane.ERROR_MESSAGE);
         visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(true);
         visual.getMotifEtChoix().getLauncher().setVisible(true);
         visual.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         return;
      }

      /* analyse du motif utilisateur */
      analyseur = new Analyseur();
      analyseur.analyser(this.Motif);

      /* collecte des occurences de l'analyseur */
      Vector lchromosome = visual.getResultatsGraphiques().getListeChromosomes();
      
      int max = 0;
      
      for (int i = 0; i < lchromosome.size(); i++) {
         Chromosome c = (Chromosome) lchromosome.get(i);
           /* on parcourt tous les elements de l'analyseur pour les parcourir */
            for (int k = 0; k < analyseur.getNbElement(); k++) {
               max += this.CompteOccurrence(c.getNomChrom(), c.getGenome(), analyseur.getGrammaire(k));
            }
      }
      
      JProgressBar evolution = new JProgressBar(0, max);
      visual.getMotifEtChoix().evolution = evolution;
      evolution.setStringPainted(true);
      evolution.setValue(0);
      visual.getMotifEtChoix().add(evolution);
      visual.validate();
      visual.repaint();
      
      int rang = 0;
      
      /* pour chaque chromosome */
      for (int i = 0; i < lchromosome.size(); i++) {
         Chromosome c = (Chromosome) lchromosome.get(i);
         
         /* on parcourt tous les elements de l'analyseur pour les parcourir */
         for (int k = 0; k < analyseur.getNbElement(); k++) {

            int ret = 1;
            /* On recupere les informations des occurences de l'analyseur */
            String rawResultat = this.QueryRepbase(c.getNomChrom(), c.getGenome(), analyseur.getGrammaire(k));

            /* On parcourt les resultats */
            StringTokenizer currentline = new StringTokenizer(rawResultat, "\n");

            while (currentline.hasMoreTokens()) {
               String carSplit = "_";
               String currentToken = currentline.nextToken();
               StringTokenizer currentInfos = new StringTokenizer(currentToken, carSplit);

               long numero = Long.parseLong(currentInfos.nextToken());
               long start = Long.parseLong(currentInfos.nextToken());
               long end = Long.parseLong(currentInfos.nextToken());
               String dir = currentInfos.nextToken();
	       String Resultat = this.QueryEnvironnementInclus(c.getGenome(), c.getNomChrom(), analyseur.getGrammaire(k), start, end);

               /* la longeur est nulle, donc on ne le trouve pas dans les genes */
               if (Resultat.length() == 0) {

                  /* On demande si on depasse un gene a gauche */
                  Resultat = this.QueryEnvironnementBordGauche(c.getGenome(), c.getNomChrom(), analyseur.getGrammaire(k), start, end);

                  if (Resultat.length() == 0) {

                     /* Si l'occurence ne depasse par de gene => on demande le plus proche */
                     Resultat = this.QueryEnvironnementLeft(c.getGenome(), c.getNomChrom(), analyseur.getGrammaire(k), start, end);

                     /* Si ça retourne du vide, lorsqu'il n'y a pas de gene => NO_GENE_BEFORE ... donc on remplace manuellements pour faciliter l'analyse */
                     if (Resultat.length() == 0) {
                        Resultat = "NO_GENE_BEFORE_THIS_OCCURRENCE \n";
                     }

                     if (dir.equals("d")) {
                        /* distance au gene le plus proche à gauche */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + start + "-" + end + "_" + dir + "__LEFT__" + Resultat + "\n";
                     } else {

                        /* distance au gene le plus proche à gauche */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + end + "-" + start + "_" + dir + "__LEFT__" + Resultat + "\n";
                     }
                     out.print(Resultat);

                  } /* On depasse un bord gene a gauche */
                  else {

                     if (dir.equals("d")) {
                        /* gene partiellement chevauche à gauche */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + start + "-" + end + "_" + dir + "__Partially-LEFT-INCLUDE__" + Resultat + "\n";
                     } else {
                        /* gene partiellement chevauche à gauche */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + end + "-" + start + "_" + dir + "__Partially-LEFT-INCLUDE__" + Resultat + "\n";
                     }

                     out.print(Resultat);
                  }

                  /* puis on effectue la même opération à droite : on recherche un bord droit, puis le gene le plus proche à droite */
                  Resultat = this.QueryEnvironnementBordDroit(c.getGenome(), c.getNomChrom(), analyseur.getGrammaire(k), start, end);

                  if (Resultat.length() == 0) {

                     /* Sinon on demande vers la droite le gene le plus proche */
                     Resultat = this.QueryEnvironnementRight(c.getGenome(), c.getNomChrom(), analyseur.getGrammaire(k), start, end);

                     if (Resultat.length() == 0) {
                        Resultat = "NO_GENE_AFTER_THIS_OCCURRENCE \n";
                     }

                     if (dir.equals("d")) {
                        /* distance au gene le plus proche à droite */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + start + "-" + end + "_" + dir + "__RIGHT__" + Resultat + "\n\n";
                     } else {
                        /* distance au gene le plus proche à droite */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + end + "-" + start + "_" + dir + "__RIGHT__" + Resultat + "\n\n";
                     }

                     out.print(Resultat);

                  } /* L'occurence depasse un gene à droite */ else {

                     if (dir.equals("d")) {
                        /* gene partiellement chevauche à droite */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + start + "-" + end + "_" + dir + "__Partially-RIGHT-INCLUDE__" + Resultat + "\n\n";
                     } else {
                        /* gene partiellement chevauche à droite */
                        Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + end + "-" + start + "_" + dir + "__Partially-RIGHT-INCLUDE__" + Resultat + "\n\n";
                     }

                     out.print(Resultat);
                  }


               } else {
                  if (dir.equals("d")) {
                     /* occurence incluse dans un gene */
                     Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + start + "-" + end + "_" + dir + "__INCLUDED__" + Resultat + "\n\n";
                  } /* le brin de direction est inversé */ else {
                     Resultat = c.getGenome() + "_" + c.getNomChrom() + "__" + analyseur.getGrammaire(k) + "-" + numero + "_" + end + "-" + start + "_" + dir + "__INCLUDED__" + Resultat + "\n\n";
                  }

                  /* Si l'occurence est situé dans un gene, les infos sont redondantes. On ne donne que les caracteristiques du genes, a savoir : start end chrom name dir note*/
                  out.print(Resultat);
               }
               
               evolution.setValue(ret+rang);
               ret++;
            }
            rang += ret - 1;
         }
      }

      try {
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      /* on reactive l'enregistrement et le lancement */
      visual.getAffichageEtSauvegarde1().getEnregistrer().setEnabled(true);
      visual.getMotifEtChoix().getLauncher().setVisible(true);
      
      evolution.setVisible(false);
      visual.getMotifEtChoix().remove(evolution);
      visual.validate();
      visual.repaint();
      visual.getMotifEtChoix().evolution = null;

      Cursor normal = new Cursor(Cursor.DEFAULT_CURSOR);
      visual.setCursor(normal);
   }

   public int CompteOccurrence(String chromosome, String espece, String grammaire) {
      String requete = "select%20count(*)%20from%20Transposon%20where%20chrom%20=\"" + chromosome + "\"%20and%20genome%20=%20\"" + espece + "\"%20and%20family=\"" + grammaire + "\"";
      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      int res = 0;

      StringTokenizer currentline = new StringTokenizer(rawResultat, "\n");

      while (currentline.hasMoreTokens()) {
         String nextToken = currentline.nextToken().trim();

         if (nextToken.length() > 0)
            res = Integer.parseInt(nextToken);
      }

      return res;
   }

   public String QueryRepbase(String chromosome, String espece, String grammaire) {
      String requete = "select%20distinct%20start,end,dir%20from%20Transposon%20where%20chrom%20=\"" + chromosome + "\"%20and%20genome%20=%20\"" + espece + "\"%20and%20family=\"" + grammaire + "\"";
      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      /* Comptatbilisation des occurences */
      int NumOcc = 1;
      while (currentline.hasMoreTokens()) {

         StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

         String start = currentInfos.nextToken();
         String end = currentInfos.nextToken();

         /* verification que les coordonnees sont numeriques */
         Long.parseLong(start);
         Long.parseLong(end);

         String dir = currentInfos.nextToken();

         res += NumOcc + "_" + start + "_" + end + "_" + dir + "\n";
         NumOcc++;
      }

      return res;
   }

   /* On retourne le nom du gene où se trouve l'occurence, on suppose dans un premier temps qu'il n'y a qu'un seul gene
    * dans lequel se trouve l'element */
   public String QueryEnvironnementInclus(String espece, String chromosome, String superfamille, long dd, long ff) {

      String requete = "select%20start,end,name,dir,note%20from%20GENE%20where%20chrom=\"" + chromosome + "\"%20and%20genome=\"" + espece + "\"%20and%20((" + dd + ">=start)%20and%20(" + ff + "<=end))";

      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      while (currentline.hasMoreTokens()) {

         StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

         String start = currentInfos.nextToken();
         String end = currentInfos.nextToken();
         String name = currentInfos.nextToken();
         String dir = currentInfos.nextToken();
         String note = currentInfos.nextToken();

         /* la distance est 0 puisque c'est une occurence incluse dans un gene */
         res = "distance:-0__" + start + "-" + end + "_" + espece + "_" + chromosome + "_" + name + "_" + dir + "_" + note;
      }

      return res;
   }

   /* On retourne le nom du gene où se trouve l'occurence, on suppose dans un premier temps qu'il n'y a qu'un seul gene
    * dans lequel se trouve l'element */
   public String QueryEnvironnementBordGauche(String espece, String chromosome, String superfamille, long dd, long ff) {

      String requete = "select%20start,end,name,dir,note%20from%20GENE%20where%20chrom=\"" + chromosome + "\"%20and%20genome=\"" + espece + "\"%20and%20((" + dd + "<=end)%20and%20(" + ff + ">=end))";
      
      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      while (currentline.hasMoreTokens()) {
         
         StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

         String start = currentInfos.nextToken();
         String end = currentInfos.nextToken();
         String name = currentInfos.nextToken();
         String dir = currentInfos.nextToken();
         String note = currentInfos.nextToken();

         // on supprime le retour chariot.
         String regex = "[\n\r]+";
         end = end.replaceAll(regex, "");

         long distance = Long.parseLong(end) - dd;

         /* Attention on ne peut savoir si l'occurence chevauche un autre gene */
         res = "distance:-" + distance + "__" + start + "-" + end + "_" + espece + "_" + chromosome + "_" + name + "_" + dir + "_" + note;
      }

      return res;
   }

   /* On retourne le nom du gene où se trouve l'occurence, on suppose dans un premier temps qu'il n'y a qu'un seul gene
    * dans lequel se trouve l'element */
   public String QueryEnvironnementBordDroit(String espece, String chromosome, String superfamille, long dd, long ff) {

      String requete = "select%20start,end,name,dir,note%20from%20GENE%20where%20chrom=\"" + chromosome + "\"%20and%20genome=\"" + espece + "\"%20and%20((" + dd + "<=start)%20and%20(" + ff + ">=start))";
      
     
      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();
      
      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      while (currentline.hasMoreTokens()) {

          StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

          String start = currentInfos.nextToken();
         String end = currentInfos.nextToken();
         String name = currentInfos.nextToken();
         String dir = currentInfos.nextToken();
         String note = currentInfos.nextToken();

         /* on supprime le retour chariot */
         String carSplit3 = "[\n\r]+";
         start = start.replaceAll(carSplit3, "");
         long distance = ff - Long.parseLong(start);

         /* Attention on ne peut savoir si l'occurence chevauche un autre gene */
         res = "distance:-" + distance + "__" + start + "-" + end + "_" + espece + "_" + chromosome + "_" + name + "_" + dir + "_" + note;

      }

      return res;
   }

   /* On retourne le gene le plus proche à gauche de l'occurence */
   public String QueryEnvironnementLeft(String espece, String chromosome, String superfamille, long dd, long ff) {

      /* quelle est l'occurence la plus proche à gauche */
      String requete = "select%20start,end,name,dir,note%20from%20GENE%20where%20chrom=\"" + chromosome + "\"%20and%20genome=\"" + espece + "\"%20and%20((" + dd + "-end)>=0)";
      requete += "%20order%20by%20(" + dd + "-end)%20limit%201";
      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      while (currentline.hasMoreTokens()) {

         StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

         String start = currentInfos.nextToken();
         String end = currentInfos.nextToken();
         String name = currentInfos.nextToken();
         String dir = currentInfos.nextToken();
         String note = currentInfos.nextToken();

         /* on supprime le retour chariot */
         String carSplit3 = "[\n\r]+";
         end = end.replaceAll(carSplit3, "");
         long distance = dd - Long.parseLong(end);

         /* Attention on ne peut savoir si l'occurence chevauche un autre gene */
         res = "distance:" + distance + "__" + start + "-" + end + "_" + espece + "_" + chromosome + "_" + name + "_" + dir + "_" + note;

      }

      return res;
   }

   /* On retourne le gene le plus proche à droite de l'occurence */
   public String QueryEnvironnementRight(String espece, String chromosome, String superfamille, long dd, long ff) {

      /* Quelle est la distance la plus courte entre l'occurence et adroite */
      String requete = "select%20start,end,name,dir,note%20from%20GENE%20where%20chrom=\"" + chromosome + "\"%20and%20genome=\"" + espece + "\"%20and%20((start-" + ff + ")>=0)";

      requete += "%20order%20by%20(start-" + ff + ")%20limit%201";

      /* requete final à envoyer */
      requete = visual.getAdress() + requete + visual.getIdentifiant();

      String rawResultat = visual.ConnectionGiri(requete);
      String res = "";

      /* pour le parsage des resultats niveau traitement */
      String carSplit = "\n";
      String carSplit1 = "\t";

      StringTokenizer currentline = new StringTokenizer(rawResultat, carSplit);

      while (currentline.hasMoreTokens()) {

         StringTokenizer currentInfos = new StringTokenizer(currentline.nextToken(), carSplit1);

         String start = currentInfos.nextToken().trim();
         String end = currentInfos.nextToken().trim();
         String name = currentInfos.nextToken().trim();
         String dir = currentInfos.nextToken().trim();
         String note = currentInfos.nextToken().trim();

         /* on supprime le retour chariot */
         String carSplit3 = "[\n\r]+";
         start = start.replaceAll(carSplit3, "");
         long distance = Long.parseLong(start) - ff;

         /* Attention on ne peut savoir si l'occurence chevauche un autre gene */
         res = "distance:" + distance + "__" + start + "-" + end + "_" + espece + "_" + chromosome + "_" + name + "_" + dir + "_" + note;

      }

      return res;
   }
}
