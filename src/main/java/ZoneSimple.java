// <editor-fold defaultstate="collapsed" desc="comment">
/** Cette classe contient les données essentielles à la définition d'une zone dans un génome */
// </editor-fold>
public class ZoneSimple implements Comparable {
	public static final String DIRECT = "d";
	public static final String INVERSE = "c";
	
	private long debutZone;
	private long finZone;
	private String nomZone;
	private String nomGene;
	private String refGene;
	private String sensZone;

	public ZoneSimple() {
		debutZone=0l;
		finZone=0l;
		nomZone="";
		nomGene="";
		refGene="";
		// A zone built without arguments counts as direct.
		sensZone=DIRECT;
	}

	public ZoneSimple(long debutZone, long finZone, String nomZone, String nomGene, String refGene, String sensZone) {
		this.debutZone=debutZone;
		this.finZone=finZone;
		this.nomZone=nomZone;
		this.nomGene=nomGene;
		this.refGene=refGene;
		this.sensZone=sensZone;
	}

	public long getDebZone() { return debutZone; }
	public long getFinZone() { return finZone; }
	public String getNomZone() { return nomZone; }
	public String getNomGene() { return nomGene; }
	public String getRefGene() { return refGene; }
	public String getSensZone() { return sensZone; }
	public void setNomZone(String nomZone) { this.nomZone = nomZone; }
	public void setNomGene(String nomGene) { this.nomGene = nomGene; }
	public void setRefGene(String refGene) { this.refGene = refGene; }
	public void setSensZone(String sensZone) { this.sensZone = sensZone; }

	// les positions de début et de fin ne sont pas comparées
	public boolean equals(ZoneSimple zs) {
		// The fields of zs must not be null, or this throws; a null field on this object just
		// yields false.
		return	(zs.getNomZone().equals(nomZone)) &&
				(zs.getNomGene().equals(nomGene)) &&
				(zs.getRefGene().equals(refGene)) &&
				(zs.getSensZone().equals(sensZone));
	}
	// on implante compareTo : sens direct avant sens inverse, puis par début, puis par fin
	public int compareTo(Object o) {
		if(getSensZone().equals(DIRECT) && ((ZoneSimple)o).getSensZone().equals(INVERSE)) {
			return -1;
		}
		if(getSensZone().equals(INVERSE) && ((ZoneSimple)o).getSensZone().equals(DIRECT)) {
			return 1;
		}
		// Reached when both senses match, or when either sense is neither "d" nor "c". Zones are
		// then ordered by start, and by end on a tie. For example, starts 10 and 25 give -1, so
		// the first zone sorts first.
		if(getDebZone()==((ZoneSimple)o).getDebZone()) {
			return Long.compare(getFinZone(), ((ZoneSimple)o).getFinZone());
		}
		return Long.compare(getDebZone(), ((ZoneSimple)o).getDebZone());
	}
}
