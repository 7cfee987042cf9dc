/*
 * Runnable wrapper whose run performs a single version check on the checker given at construction.
 */
package calmevex.update;

/**
 * 在线程里执行版本检查
 */
public class AppUpdateTask implements Runnable {
    public final AppUpdateChecker checker;

    public AppUpdateTask(AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.check();
    }
}
