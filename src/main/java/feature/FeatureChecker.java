/*
 * Interface of boolean state queries and a level, with calls to test and apply a Feature and to
 * map a string to an int id.
 */
package feature;

import app.os.thread.MessageQueue;

public interface FeatureChecker {
	boolean isReady();

	boolean isEnabled();

	int getLevel();

	boolean supports(Feature c);

	boolean isValid();

	boolean isLocked();

	boolean isVisible();

	boolean isActive();

	boolean isEmpty();

	boolean isClosed();

	boolean isPaused();

	boolean applyFeature(Feature feature, MessageQueue q);

	boolean isDirty();

	int lookupId(String arg);
}
