package org.renralor.android.gostore.tools;

import java.util.LinkedList;

/**
 * Runs Runnables in arrival order on a fixed number of worker threads of the given priority.
 * While suspended the workers take no new task; quit stops them and drops what is left.
 */
public class AsyncTaskQueue {
	private LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private Thread[] workers;
	private boolean suspended = false;
	private boolean quit = false;
	
	public AsyncTaskQueue(int threadCount, int threadPriority) {
		workers = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			workers[i] = new Thread(new Worker());
			workers[i].setPriority(threadPriority);
			workers[i].setDaemon(true);
		}
	}
	
	public void start() {
		for (Thread t : workers) {
			t.start();
		}
	}
	
	public void quit() {
		synchronized (tasks) {
			quit = true;
			tasks.clear();
			tasks.notifyAll();
		}
	}
	
	public void addNewTask(Runnable task) {
		synchronized (tasks) {
			tasks.addLast(task);
			tasks.notifyAll();
		}
	}
	
	public void suspendExecution() {
		synchronized (tasks) {
			suspended = true;
		}
	}
	
	public void resumeExecution() {
		synchronized (tasks) {
			suspended = false;
			tasks.notifyAll();
		}
	}
	
	private class Worker implements Runnable {
		@Override
		public void run() {
			while (true) {
				Runnable task;
				synchronized (tasks) {
					while (!quit && (suspended || tasks.isEmpty())) {
						try {
							tasks.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (quit)
						return;
					task = tasks.removeFirst();
				}
				try {
					task.run();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
