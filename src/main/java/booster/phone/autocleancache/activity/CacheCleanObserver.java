/*
 * Receives the package manager's callback when its cache-freeing request finishes and counts down
 * the latch JunkCleanTask waits on, whether or not the request succeeded.
 */
package booster.phone.autocleancache.activity;

import java.util.concurrent.CountDownLatch;

class CacheCleanObserver
		extends android.content.pm.IPackageDataObserver.Stub
{
	final JunkCleanTask task;
	private final CountDownLatch latch;

	CacheCleanObserver(JunkCleanTask task, CountDownLatch latch)
	{
		this.task = task;
		this.latch = latch;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded)
	{
		this.latch.countDown();
	}
}
