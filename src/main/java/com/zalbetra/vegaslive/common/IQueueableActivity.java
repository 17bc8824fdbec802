/*
 * Lets helpers queue work onto the main or GL thread.
 */
package com.zalbetra.vegaslive.common;

public interface IQueueableActivity {
	void QueueUITask(Runnable r);
	void QueueUITask(Runnable r, long delayMillis);
	void ExecuteUITasks();

	void Queue(Runnable r);
}
