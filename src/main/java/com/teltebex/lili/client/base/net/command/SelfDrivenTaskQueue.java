/*
 * Runs tasks one at a time on a shared pool, in the order they were added.
 */
package com.teltebex.lili.client.base.net.command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 自驱动任务队列，按加入顺序逐个提交任务，用于保证任务的时序
 *
 * @param <Task> 任务类型
 */
public class SelfDrivenTaskQueue<Task extends Runnable> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SelfDrivenTaskQueue.class);

    private ExecutorService threadPool;

    private Queue<Task> taskQueue;

    private ReentrantLock runningLock;

    public SelfDrivenTaskQueue(ExecutorService threadPool) {
        this.threadPool = null;
        this.taskQueue = null;
        this.runningLock = null;
        this.threadPool = threadPool;
        taskQueue = new ConcurrentLinkedQueue<Task>();
        runningLock = new ReentrantLock();
    }

    /**
     * An empty queue means nothing is running, so the task is submitted at once. Otherwise it
     * waits in the queue; for example, add A submits A, and add B only queues B.
     */
    public void add(Task task) {
        try {
            runningLock.lock();
            if (taskQueue.isEmpty()) {
                taskQueue.add(task);
                threadPool.submit(task);
            } else {
                taskQueue.add(task);
            }
        } finally {
            runningLock.unlock();
        }
    }

    /**
     * Each task must call this once when it ends. It removes the finished head and submits the
     * next task, so B runs after A completes. On an empty queue, remove() throws
     * NoSuchElementException.
     */
    public void complete() {
        try {
            runningLock.lock();
            taskQueue.remove();
            if (!taskQueue.isEmpty()) {
                threadPool.submit(taskQueue.peek());
            }
        } finally {
            runningLock.unlock();
        }
    }
}
