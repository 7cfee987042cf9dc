/*
 * Advances the manager's cached server time by 1000 ms on each run, but only once webTime is
 * non-zero. A value of zero means the time has not been synced yet and is left unchanged.
 */
package calmevex.core;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * 每秒一次：服务器时间已同步时让 webTime 随之走动
 */
public class TimeLoopTask implements Runnable {
    public final LYGameTaskManager manager;

    public TimeLoopTask(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.webTime != 0) {
            manager.webTime += 1000;
        }
    }
}
