package evneria.ds90;

import java.util.EventListener;

/**
 * Told when a result is coloured, so a panel can follow it (DeformResultPanel picks the matching
 * deform result).
 */
public interface ColorMeshListener extends EventListener {
  public void meshColored(ColorMeshEvent e);
}
