/*
 * Coordinates which RequestThread may run an update query at a time, acting as the chain callback
 * that every task reports to. doQueryProgress decides whether a new task starts, waits as the
 * pending task or is dropped, based on the querying flag and the current task. onStart records the
 * running task and cancels its predecessor, and onComplete starts the pending task once a tag "3"
 * task ends, then clears both references. Cancelling only clears a task's running flag, so a task
 * stops at its next check rather than at once.
 */
package com.vivo.upgradelibrary.common.request;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppRequestManager implements ChainCallback<AppUpdateInfo> {

    public static final class AppRequestManagerHolder {
        private static AppRequestManager instance = new AppRequestManager();

        public static AppRequestManager getInstance() {
            return instance;
        }
    }

    /** 封装当前处理的AppUpdateInfo **/
    private AppUpdateInfo updateInfo;

    /**
     * The task most recently reported through onStart, cleared by onComplete and cancelCurrent.
     */
    private RequestThread currentTask;

    /**
     * A task parked by doQueryProgress while another query held the lock; it is begun only when a
     * tag "3" task completes.
     */
    private RequestThread pendingTask;

    private Map<String, AppUpdateInfo> infoCache = new ConcurrentHashMap<>();

    /** 查询锁，是否有正在查询 **/
    private AtomicBoolean querying = new AtomicBoolean(false);

    private AppRequestManager() {

    }

    /**
     * 获取AppRequestManager实例
     * 
     * @return
     */
    public static AppRequestManager getInstance() {
        return AppRequestManagerHolder.getInstance();
    }

    /**
     * 查询开始
     */
    @Override
    public final void onStart(RequestThread task) {
        // 取消上一个查询任务
        RequestThread last = currentTask;
        if(last != null) {
            UpgradeLog.debug("AppRequestManager", "current task cancel " + last.getThreadId());
            // Clears only the old task's running flag, which also stops it from posting any
            // further result.
            last.cancel();
        }
        currentTask = task;
        // Releases the querying flag taken in doQueryProgress now that a task has reported its
        // start.
        querying.compareAndSet(true, false);
        UpgradeLog.debug("AppRequestManager", "new Query start " + task.getThreadId());
    }

    @Override
    public final void onReset() {
        querying.compareAndSet(true, false);
        UpgradeLog.debug("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
    }

    @Override
    public final void onComplete(RequestThread task) {
        UpgradeLog.debug("AppRequestManager", "onQueryEnd " + Thread.currentThread().getId());
        // This runs on the finishing request thread. If the finishing task is not tagged "3", any
        // pending task is dropped unstarted by the clearing below.
        if(pendingTask != null && "3".equals(task.getTag())) {
            UpgradeLog.debug("AppRequestManager", "exist push retry query end,start wait request ");
            if(currentTask != null) {
                currentTask.cancel();
            }
            pendingTask.begin();
        }
        pendingTask = null;
        currentTask = null;
    }

    /**
     * 持有升级信息
     *
     * @param updateInfo
     */
    public final void setUpdateInfo(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public final void doQueryProgress(String pkgName, RequestThread task) {
        // Queries made before the progress store reports started are ignored, with no result
        // posted.
        if(!ProgressStateStore.getInstance().isStarted()) {
            UpgradeLog.info("AppRequestManager", "doQueryProgress , not query before init");
            return;
        }
        RequestThread last = currentTask;
        if(TextUtils.isEmpty(pkgName)) {
            task.postToMainHandler(1,
                    null, 4);
            return;
        }
        /* 验证当前是否正在查询 */
        if(!querying.compareAndSet(false, true) && !task.isReady()) {
            UpgradeLog.info("AppRequestManager", "doQueryProgress , had query checking , abort");
            pendingTask = task;
            task.postToMainHandler(5, null,
                    4);
            return;
        }
        // push重试查询执行中：新的push请求放弃，其它请求取消该查询
        if(last != null && "3".equals(last.getTag()) && last.isRunning()) {
            if("3".equals(task.getTag())) {
                UpgradeLog.debug("AppRequestManager", "push retry query was execute, new push request abort");
                // push 的两次查询互斥，抛弃push3次查询
                querying.compareAndSet(true, false);
                return;
            } else {
                UpgradeLog.debug("AppRequestManager", "push retry query was execute, cancel it");
                last.cancel();
            }
        }

        if(last != null && (last.isReady() && last.isRunning())) {
            UpgradeLog.info("AppRequestManager", "user query was execute ，" +
                    " new quest abort");
            task.postToMainHandler(1,
                    null, 4);
            querying.compareAndSet(true, false);
            return;
        }

        // Turns off the progress store's global switch before the task thread starts.
        ProgressStateStore.getInstance().setGlobalEnabled(false);

        task.begin();
    }

    public final boolean isRunningTask() {
        RequestThread last = currentTask;
        return (last != null && last.isRunning());
    }

    public final AppUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public final void cancelCurrent() {
        RequestThread last = currentTask;
        if(last != null) {
            last.cancel();
        }
        currentTask = null;
    }
}
