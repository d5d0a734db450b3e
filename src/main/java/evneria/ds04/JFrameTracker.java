package evneria.ds04;

/**
 * Keeps track of open frames.
 */
public interface JFrameTracker {
}
