package evneria.ds10;

/**
 * Marks the accessors whose records can fill a combo box.
 */
public interface ComboBoxable {
}
