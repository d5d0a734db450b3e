package evneria.ds04;

/**
 * A listener that Canvas.setPickMode installs to receive the viewport's picks.
 */
public interface ViewportPickListener {
}
