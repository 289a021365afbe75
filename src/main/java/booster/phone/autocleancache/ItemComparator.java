/*
 * Orders AppItem objects by memory size, largest first, with equal sizes comparing as 0.
 */
package booster.phone.autocleancache;

import java.util.Comparator;

import booster.phone.autocleancache.adapter.AppItem;

public class ItemComparator implements Comparator{
	// sorts by memory size, largest first
	public int compareByValue(AppItem user, AppItem other) {
		if (user.getMemorySize() == other.getMemorySize())
			return 0;
		else if (user.getMemorySize() < other.getMemorySize())
			return 1;
		else
			return -1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Because the raw Comparator takes any Object, these casts throw ClassCastException on
		// anything but an AppItem.
		final AppItem user = (AppItem) o1;
		final AppItem other = (AppItem) o2;
		return compareByValue(user, other);
	}
}
