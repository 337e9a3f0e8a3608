import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Dessine la couleur d'un motif (colonne "Color" du tableau des occurrences) comme fond de la cellule.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

	private boolean bordure = true;

	/**
	 * @param bordure : une bordure entoure la couleur
	 */
	public ColorRenderer(boolean bordure) {
		this.bordure = bordure;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object couleur, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground((Color) couleur);
		if (bordure) {
			Color fond = isSelected ? table.getSelectionBackground() : table.getBackground();
			setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, fond));
		}
		return this;
	}
}
