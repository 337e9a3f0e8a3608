import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (stubs/) : substitut local des deux hotes que nomme le programme, le service de
 * requetes (query.py, extract.py) et l'hote de la documentation (page du manuel). Le reglage de
 * proxy de la JVM (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N) dirige vers lui toutes les URL
 * http du programme ; il repond selon le chemin de la requete :
 * - query.py : execute tel quel le SQL recu sur MariaDB, avec le compte u/p de la requete ;
 *   une ligne par enregistrement, colonnes separees par une tabulation, NULL en champ vide ;
 * - extract.py : l'en-tete FASTA puis les bases start..end du locus, 60 par ligne ;
 * - Help.html : la page d'aide du projet (stubs/Help.html).
 * La ligne de requete du programme porte des guillemets bruts et des %% : elle est lue ici a la
 * main, les echappements % valides sont decodes, les autres laisses tels quels.
 */
public class ServeurSubstitut extends Thread {

	public static final int PORT = 18080;

	private ServerSocket ecoute;
	private String base;
	private File aide;

	/**
	 * @param port : port d'ecoute sur 127.0.0.1
	 * @param base : URL JDBC de la base MariaDB
	 * @param aide : page HTML du manuel
	 */
	public ServeurSubstitut(int port, String base, File aide) throws IOException {
		super("ServeurSubstitut");
		this.ecoute = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.base = base;
		this.aide = aide;
		setDaemon(true);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		ServeurSubstitut serveur = new ServeurSubstitut(port, baseParDefaut(), new File("stubs/Help.html"));
		serveur.start();
		System.out.println("Stand-in server on 127.0.0.1:" + port);
		serveur.join();
	}

	/** URL JDBC de la base chargee par stubs/mariadb.sh (VRB_DB_PORT change le port). */
	public static String baseParDefaut() {
		String port = System.getenv("VRB_DB_PORT");
		return "jdbc:mariadb://127.0.0.1:" + (port == null ? "3306" : port) + "/repbase?sslMode=disable";
	}

	public void run() {
		while (!ecoute.isClosed()) {
			try {
				final Socket client = ecoute.accept();
				new Thread() {
					public void run() {
						repond(client);
					}
				}.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void repond(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			String ligne = in.readLine();
			String entete = ligne;
			while (entete != null && entete.length() > 0) {
				entete = in.readLine();
			}
			// "GET <cible> HTTP/1.1", la cible etant absolue quand elle passe par le proxy
			String cible = ligne.substring(ligne.indexOf(' ') + 1, ligne.lastIndexOf(' '));
			if (cible.startsWith("http://")) {
				int debutChemin = cible.indexOf('/', 7);
				cible = debutChemin < 0 ? "/" : cible.substring(debutChemin);
			}
			String chemin = cible;
			String parametres = "";
			int q = cible.indexOf('?');
			if (q >= 0) {
				chemin = cible.substring(0, q);
				parametres = cible.substring(q + 1);
			}
			Map<String, String> p = decodeParametres(parametres);
			String type = "text/plain";
			String corps;
			int statut = 200;
			if (chemin.endsWith("/query.py") || chemin.endsWith("/extract.py")) {
				corps = service(chemin, p);
			} else if (chemin.endsWith("/Help.html")) {
				corps = new String(Files.readAllBytes(aide.toPath()), StandardCharsets.UTF_8);
				type = "text/html";
			} else {
				statut = 404;
				corps = "Not found";
			}
			byte[] octets = corps.getBytes(StandardCharsets.UTF_8);
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.1 " + statut + (statut == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
					+ "; charset=UTF-8\r\nContent-Length: " + octets.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(octets);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	/** nom=valeur separes par &, les echappements % valides decodes, les autres laisses. */
	static Map<String, String> decodeParametres(String parametres) {
		Map<String, String> p = new HashMap<String, String>();
		for (String paire : parametres.split("&")) {
			int egal = paire.indexOf('=');
			if (egal > 0) {
				p.put(paire.substring(0, egal), decode(paire.substring(egal + 1)));
			}
		}
		return p;
	}

	static String decode(String s) {
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				octets.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				octets.write(c);
			}
		}
		return new String(octets.toByteArray(), StandardCharsets.UTF_8);
	}

	/** query.py ou extract.py, avec le compte u/p de la requete ; MariaDB le refusant, l'acces est refuse */
	private String service(String chemin, Map<String, String> p) {
		Connection c;
		try {
			c = DriverManager.getConnection(base, p.get("u"), p.get("p"));
		} catch (SQLException e) {
			return refus(e);
		}
		try {
			return chemin.endsWith("/query.py") ? query(c, p.get("query")) : extract(c, p);
		} catch (SQLException e) {
			return "ERROR: " + e.getMessage();
		} finally {
			try {
				c.close();
			} catch (SQLException e) {
			}
		}
	}

	/** query.py : le SQL recu, execute tel quel. */
	private String query(Connection c, String sql) throws SQLException {
		StringBuilder reponse = new StringBuilder();
		ResultSet rs = c.createStatement().executeQuery(sql);
		int colonnes = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			for (int i = 1; i <= colonnes; i++) {
				String valeur = rs.getString(i);
				reponse.append(i > 1 ? "\t" : "").append(valeur == null ? "" : valeur);
			}
			reponse.append("\n");
		}
		return reponse.toString();
	}

	/** extract.py : en-tete FASTA puis les bases start..end (1 a n, incluses), 60 par ligne. */
	private String extract(Connection c, Map<String, String> p) throws SQLException {
		long debut = Long.parseLong(p.get("start"));
		long fin = Long.parseLong(p.get("end"));
		StringBuilder reponse = new StringBuilder(">" + p.get("genome") + "_" + p.get("locus") + "_" + debut + "-" + fin + "\n");
		PreparedStatement st = c.prepareStatement("select substring(bases, ?, ?) from Sequence where genome = ? and locus = ?");
		st.setLong(1, debut);
		st.setLong(2, fin - debut + 1);
		st.setString(3, p.get("genome"));
		st.setString(4, p.get("locus"));
		ResultSet rs = st.executeQuery();
		if (rs.next()) {
			String bases = rs.getString(1);
			for (int i = 0; i < bases.length(); i += 60) {
				reponse.append(bases, i, Math.min(i + 60, bases.length())).append("\n");
			}
		}
		return reponse.toString();
	}

	private String refus(SQLException e) {
		if (e.getSQLState() != null && e.getSQLState().startsWith("28")) {
			return "ERROR: Authentication failed";
		}
		return "ERROR: " + e.getMessage();
	}
}
