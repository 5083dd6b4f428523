/*
 * Marker combining Cloneable with MarkerBase, with no members of its own.
 */
package unnamed;

public interface CopyableMarker extends Cloneable, MarkerBase {
}
