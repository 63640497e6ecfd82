/*
 * Defines how ITask objects run once, after a delay or repeatedly, on an RxJava scheduler picked
 * by ThreadType, and how one task or all tasks are cancelled.
 */
package com.wj.base.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public interface IScheduler {

    void schedule(ITask task, ThreadType threadType);

    void schedule(ITask task, long delay, ThreadType threadType);

    void schedule(ITask task, long delay, long period, ThreadType threadType);

    void cancel(ITask task);

    void cancel();

    /**
     * Each constant wraps one RxJava scheduler, fixed when the enum loads; callers get it through
     * getScheduler.
     */
    enum ThreadType {
        /**
         * 主线程;
         */
        UI(AndroidSchedulers.mainThread()),
        /**
         * IO线程;
         */
        IO(Schedulers.io()),
        /**
         * CPU线程;
         */
        CPU(Schedulers.computation()),
        /**
         * Schedulers.newThread starts a new thread for each worker it creates.
         */
        NEW(Schedulers.newThread()),
        ;

        private io.reactivex.Scheduler scheduler;

        ThreadType(io.reactivex.Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        public io.reactivex.Scheduler getScheduler() {
            return scheduler;
        }
    }
}
