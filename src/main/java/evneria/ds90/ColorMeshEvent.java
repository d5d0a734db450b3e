package evneria.ds90;

import java.util.EventObject;

/**
 * Tells a ColorMeshListener which result has just been put on the colour mesh.
 */
public class ColorMeshEvent extends EventObject {
  private final int result;

  public ColorMeshEvent(Object source, int result) {
    super(source);
    this.result = result;
  }

  /**
   * The result index in the ResultAccessor.
   */
  public int getResult() {
    return result;
  }
}
