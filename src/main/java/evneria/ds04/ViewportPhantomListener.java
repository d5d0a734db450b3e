package evneria.ds04;

/**
 * Extends pick handling with callbacks for the 3-D phantom cursor.
 */
public interface ViewportPhantomListener extends ViewportPickListener
{
    /* Callbacks for picking, tracking and moving with the viewport's
       3-D phantom cursor. */

    public void phantomPointPicked(float pickedX, float pickedY, 
        float pickedZ, int type, boolean isDoubleClick);

    public void trackPhantomPoint(float phantomX, float phantomY, 
        float phantomZ);

    public void phantomSelectionMaybeChanged();

    /**
     * Delta callbacks take changes in model coordinates, not absolute positions.
     */
    public void trackPhantomDelta(float deltaX, float deltaY, float deltaZ);

    public void movePhantomPoints(float deltaX, float deltaY, float deltaZ);
}
