/*
 * Implements IScheduler over RxJava's direct scheduling calls, keeping a concurrent map from each
 * task to the Disposable of its latest scheduling so it can be cancelled later. Scheduling the
 * same task again replaces its entry, and the earlier run can then no longer be cancelled here.
 * Delays and periods are in milliseconds. Periodic runs keep their entry until cancel.
 */
package com.wj.base.scheduler;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

public class Scheduler implements IScheduler {

    private ConcurrentMap<ITask, Disposable> map;

    public Scheduler() {
        this.map = new ConcurrentHashMap<>();
    }

    @Override
    public void schedule(final ITask task, ThreadType threadType) {
        // A one-element array lets the runnable read a handle that exists only once scheduleDirect
        // has returned.
        final Disposable[] own = new Disposable[1];
        Disposable disposable = threadType.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                task.run();
                map.remove(task, own[0]);
            }
        });
        // A one-shot run removes its own entry when it ends; a newer handle of the same task stays.
        own[0] = disposable;
        map.put(task, disposable);
    }

    @Override
    public void schedule(final ITask task, long delay, ThreadType threadType) {
        final Disposable[] own = new Disposable[1];
        Disposable disposable = threadType.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                task.run();
                map.remove(task, own[0]);
            }
        }, delay, TimeUnit.MILLISECONDS);
        own[0] = disposable;
        map.put(task, disposable);
    }

    @Override
    public void schedule(final ITask task, long delay, long period, ThreadType threadType) {
        // Unlike one-shot runs, this never removes its own entry, since it keeps firing until
        // disposed.
        Disposable disposable = threadType.getScheduler().schedulePeriodicallyDirect(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, period, TimeUnit.MILLISECONDS);
        map.put(task, disposable);
    }

    @Override
    public void cancel(ITask task) {
        // Removing first drops the entry even if the run already ended; an unknown task gives null
        // and nothing is disposed.
        Disposable disposable = map.remove(task);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void cancel() {
        // iterate a copy, cancel(task) removes entries from the map
        Set<ITask> iTasks = new HashSet<>(map.keySet());
        for (ITask iTask : iTasks) {
            cancel(iTask);
        }
    }
}
