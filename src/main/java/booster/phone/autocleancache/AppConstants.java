/*
 * Holds no members, and final prevents any subclassing.
 */
package booster.phone.autocleancache;

public final class AppConstants {
}
