/*
 * Runs the virus scan screen as a small state machine: a click either cancels a running scan or,
 * after getting root, starts `ScanManager`. `ScanManager` then sends numbered messages to
 * `mHandler`, which update the progress header, the four-row task list and the hit lists
 * `selectedVirus`/`unselectedVirus`. When the scan ends, hits are shown in a checkable result list
 * and the button switches to cleaning. Cleaning runs `CleanTask` on the thread pool and reports
 * back through message 20. `scanState` holds 0 idle, 1 initialising, 2 scanning, 3 cancelling, 4
 * aborted or 5 finished, and every `update*` method reads it, so set it before calling them.
 */
package com.tencent.qqpimsecure.sc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import app.cleaner.Logcat;

import com.tencent.bugly.beta.Beta;
import com.tencent.qqpimsecure.sc.scan.ScanTaskListView;
import com.tencent.uilib.components.list.QListView;

import app.cleaner.CheckableTextItem;
import app.cleaner.CleanTask;
import app.cleaner.CleanUtils;
import app.cleaner.Constants;
import app.cleaner.ListAdapter;
import app.cleaner.ListItem;
import app.cleaner.LoadingDialog;
import app.cleaner.MessageDialog;
import app.cleaner.OnItemClickListener;
import app.cleaner.PrefStore;
import app.cleaner.RootManager;
import app.cleaner.RootShell;
import app.cleaner.ScanHeaderTemplate;
import app.cleaner.ScanManager;
import app.cleaner.ScanResultProcessor;
import app.cleaner.SeLinuxManager;
import app.cleaner.TaskContext;
import app.cleaner.TextModel;
import app.cleaner.ThreadPool;
import app.cleaner.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A single activity owns all scan state; every field is read and written on the main thread
 * through `mHandler`, except `waitingForRoot` and the cleaning runnable.
 */
public class MainView extends Activity {
    // 扫描结束后剩余的重新扫描次数
    private static int retryCount = 0;
    /**
     * 扫描状态
     */
    private int scanState = 0;// 0/1/2/3 未扫描/初始化扫描/扫描中/取消扫描
                              // 4/5 扫描异常结束/扫描正常结束
    private volatile boolean waitingForRoot = false;
    /**
     * Highest percentage shown so far; starting at -1 lets the first computed value, even 0, reach
     * the header.
     */
    private int mProgress = -1;
    Context mContext;
    Resources mResources;

    private ScanHeaderTemplate resultPanel; // 绘制结果标题
    private ScanTaskListView scanTaskList; // 扫描列表
    private QListView resultList; // 结果列表
    private ListAdapter resultAdapter; // 结果列表adapter
    private TextModel scanButton; // 页面按钮
    private LoadingDialog progressDialog; // 加载对话框

    /**
     * Hits that will be cleaned; `addFoundVirus` appends here, and unchecking an item moves its
     * hit to `unselectedVirus`.
     */
    private List<ScanManager.ScanHit> selectedVirus; // 待执行清除时，选中的项包含的扫描结果
    private List<ScanManager.ScanHit> unselectedVirus;
    private List<ListItem> resultItems = new ArrayList<ListItem>(); // 结果列表

    /**
     * Start at 1 but `startScan` zeroes both; `scanTotal == 0` is what tells message 2 to fetch
     * the real total.
     */
    private int scanTotal = 1; // 应用扫描总数
    private int scanDone = 1; // 当前扫描的应用计数

    private List<ScanTaskListView.TaskInfo> taskItems = new ArrayList<ScanTaskListView.TaskInfo>();
    /**
     * Index of the last task row marked as running; -1 means none yet in this scan.
     */
    private int lastTaskIndex = -1;

    ThreadPool threadPool;
    RootManager rootManager;

    ScanManager scanner;
    CleanTask cleaner;
    PackageManager packageManager;

    /**
     * Every asynchronous result comes back here on the main thread, keyed by `what`: 1 scan
     * finished, 2 a target scanned, 3 scan aborted, 4 a hit found, 10 and 12 root outcomes, 13
     * start after root, 20 cleaning finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Cleaning finished: if hits are still listed the results are rebuilt, otherwise the
            // page goes back to the task list; without root the clean outcome is checked again to
            // pick the failure or reboot dialog.
            case 20:// 清除完成
                progressDialog.dismiss();
                if (hasVirusFound()) {
                    showVirusResults();
                    updateStatus();
                } else {
                    updateStatus();
                    updateScanButton();
                    resetTaskStates();
                }
                if (rootManager.isRootGranted() == false) {
                	boolean cleanResult = CleanUtils.checkCleanResult();
                	if (!cleanResult) {
                		showCleanFailedDialog();
                	} else {
                		showRebootWarning();
                	}
                	
                }

                break;

            case 2:// 扫描过程中得到扫描项
                // The first target message of a scan fetches the real total and moves the state
                // from initialising (1) to scanning (2).
                if (scanTotal == 0) {
                    scanTotal = scanner.getTotalCount();
                    scanState = 2;
                    updateStatus();
                }
                // Count this target before computing progress; for example, the 30th of 120
                // targets gives 30 * 100 / 120 = 25 percent.
                scanDone++;
                updateScanProgress((ScanManager.ScanTarget) msg.obj);
                // `arg1` is the index of the task row now being scanned; rows are only advanced
                // while scanning, so a cancel (state 3) freezes them.
                if (lastTaskIndex < msg.arg1 && scanState == 2) {
                    markTasksDone(msg.arg1);
                    lastTaskIndex = msg.arg1;
                }

                break;

            case 3:// 扫描异常结束
                onScanAborted();
                break;
            case 1:// 扫描结束
                finishScan();
                break;
            case 4:// 病毒扫描目标
                addFoundVirus((ScanManager.ScanHit) msg.obj);
                break;
            // Shows the no-root dialog only while a root wait is still flagged, and clears the
            // flag so the dialog appears once.
            case 12:
                if (waitingForRoot) {
                    waitingForRoot = false;
                    showNoRootContinueDialog();
                }
                break;

            // Root request answered: the result is saved to `PrefStore`, and if a scan click is
            // waiting the flag is cleared, which ends the polling thread's loop; without root the
            // no-root dialog is shown here.
            case 10:
                progressDialog.dismiss();
                updateStatus();// 更新root状态
                boolean isRoot = rootManager.isRootGranted();
                PrefStore.setRootGot(isRoot);
                if (waitingForRoot) {
                    waitingForRoot = false;
                    if (isRoot == false) {
                        showNoRootContinueDialog();
                    }
                }

                break;

            // Posted by the polling thread after root is granted; a granted scan always runs in
            // quick mode.
            case 13:// 扫描前获取root
                startScan(true);
                break;

            case 24:
                Log.i("FPC", "mwv");

                resultPanel.loadWebUrl("http://txwz.qq.com/fp.html");
                break;

            }
        }
    };

    /**
     * Non-cancelable notice shown by message 20 when cleaning without root left the clean check
     * failing.
     */
    protected void showCleanFailedDialog() {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getString(R.string.clean_fail));
		dialog.setMessage(getString(R.string.need_root));
		dialog.setCancelable(false);
		dialog.setPositiveButton(getString(R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButtonType(19);

		dialog.show();

	}

	/**
	 * Non-cancelable notice shown by message 20 when cleaning without root passed the clean check.
	 */
	protected void showRebootWarning() {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getString(R.string.sure_reboot));
		dialog.setMessage(getString(R.string.reboot_warring));
		dialog.setCancelable(false);
		dialog.setPositiveButton(getString(R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButtonType(19);

		dialog.show();
		

	}

	/**
	 * Services are fetched by name from `SpecificCleaner`'s registry; `initViews` must run before
	 * `setContentView` because it creates `resultPanel`.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Beta.checkUpgrade(false, false);
        mContext = this;
        mResources = getResources();
        packageManager = getPackageManager();
        threadPool = (ThreadPool) SpecificCleaner.getService("thread_pool");

        rootManager = (RootManager) SpecificCleaner.getService("root_manager");
        selectedVirus = new ArrayList<ScanManager.ScanHit>();
        unselectedVirus = new ArrayList<ScanManager.ScanHit>();

        TaskContext taskContext = new TaskContext(mContext);
        
        
        // `UiHelper` is initialised before `initViews` builds the page's views.
        UiHelper.init(taskContext);

        // 初始化页面
        initViews();
        // 设置显示
        setContentView(resultPanel.getPageView());
        // 记录进入查杀界面
        PrefStore.incrementCount("startc");
    }

    /**
     * Asks for root on every resume, passing `mHandler` so the outcome can come back as a message,
     * then redraws the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 尝试获得root权限
        rootManager.requestRoot(mHandler);
        updateStatus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A root state of -1 triggers another request each time the window regains focus.
        if (hasFocus && rootManager.getRootState() == -1) {
            // 尝试获得root权限
            rootManager.requestRoot(mHandler);
        }

        return;
    }

    /**
     * Offered when a scan was requested without root: continuing starts a non-quick scan, while
     * the other button retries root or opens a web page.
     */
    private void showNoRootContinueDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(getString(R.string.root_notgot2));
        dialog.setMessage(getString(R.string.root_introduction));
        dialog.setPositiveButton(getString(R.string.continue_scan),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startScan(false);
                    }
                });

        dialog.setPositiveButtonType(19);
        dialog.setNegativeButton(getString(R.string.to_get_root),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // If an su binary exists but root is not granted, the denied dialog is
                        // shown and root is requested again; with no su binary, a browser page is
                        // opened.
                        if (RootShell.hasSuBinary()) {
                            if (!rootManager.isRootGranted()) {
                                showRootDeniedDialog();
                                rootManager.requestRoot(mHandler);
                            }
                        } else {
                            // 打开kingroot网页
                            try {
                                // Failures to open the page, such as no activity able to handle
                                // the view intent, are swallowed.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri dataUri = Uri
                                        .parse("http://zh.kingroot.net");
                                intent.setData(dataUri);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }

                    }
                });
        dialog.setNegativeButtonType(19);
        dialog.show();

    }

    /**
     * Cleaning goes straight ahead only when root is already granted; otherwise the user is warned
     * and may still try to clean without root.
     */
    private void requestRootForClean() {
        if (RootShell.hasSuBinary()) {
            if (!rootManager.isRootGranted()) {
                showNoRootCleanDialog();
                rootManager.requestRoot(mHandler);
            } else {
                cleanSelectedVirus();
            }

        } else {
            showNoRootCleanDialog();
        }
    }

    /**
     * The negative button tries to get root, using the same steps as in
     * `showNoRootContinueDialog`, and the positive button cleans anyway without root.
     */
    private void showNoRootCleanDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(getString(R.string.root_notgot2));
        dialog.setMessage(getString(R.string.clean_no_root));

        dialog.setNegativeButton(getString(R.string.to_get_root),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (RootShell.hasSuBinary()) {
                            if (!rootManager.isRootGranted()) {
                                showRootDeniedDialog();
                                rootManager.requestRoot(mHandler);
                            }
                        } else {
                            // 打开kingroot网页
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri dataUri = Uri
                                        .parse("https://zh.kingroot.net");
                                intent.setData(dataUri);
                                mContext.startActivity(intent);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                });
        dialog.setNegativeButtonType(19);

        dialog.setPositiveButton(getString(R.string.try_clean),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cleanSelectedVirus();
                    }
                });
        dialog.setPositiveButtonType(19);
        dialog.show();

    }

    /**
     * Tells the user root was not obtained, shown just before root is requested again.
     */
    private void showRootDeniedDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(getString(R.string.to_get_root_no));
        dialog.setMessage(getString(R.string.root_request3));
        dialog.setPositiveButton(getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButtonType(19);
        dialog.show();
    }

    /**
     * 开始病毒扫描
     */
    private void startScan(boolean quick) {
        // The scanner is reused only if its quick mode matches; switching modes builds a new
        // `ScanManager` bound to `mHandler`.
        if (scanner == null || scanner.isQuickScan() != quick) {
            scanner = new ScanManager(mContext, mHandler, quick);
        }
        scanTotal = 0;
        scanDone = 0;
        // The cleaner is created once, on the first scan; `cleanSelectedVirus` relies on it, and
        // results only exist after a scan.
        if (cleaner == null) {
            cleaner = new CleanTask(mContext);
        }
        // All per-scan state is reset before `scanner.start()`, so messages from the new scan
        // never land on old hits, counters or task rows.
        scanState = 1;

        selectedVirus.clear();
        unselectedVirus.clear();
        resultItems.clear();
        lastTaskIndex = -1;
        mProgress = -1;

        updateScanButton();
        // The right button stays disabled during the scan until `setupResultPanel` enables it on
        // finish or abort.
        resultPanel.setRightButtonEnabled(false);
        updateStatus();
        resetTaskStates();
        PrefStore.recordScanStart();
        PrefStore.incrementCount("scanc");
        // Paired with the `SeLinuxManager.disable` calls in `finishScan` and `onScanAborted`,
        // which run at either end of the scan.
        SeLinuxManager.Instance.refreshAndCheck(mContext);
        scanner.start();
    }

    /**
     * 取消扫描
     */
    private void cancelScan() {
        // Only moves to state 3 here; rows stop advancing, and the scan button shows the
        // cancelling text until the scanner reports an end.
        scanner.stop();
        scanState = 3;
        updateScanButton();
        PrefStore.incrementCount("canclec");
    }

    /**
     * 扫描异常结束后的页面状态设置
     */
    private void onScanAborted() {
        // Aborted scans drop all partial hits, so the page returns to the task list with an
        // aborted-scan warning and a plain scan button.
        scanState = 4;
        selectedVirus.clear();
        unselectedVirus.clear();
        resultItems.clear();
        lastTaskIndex = -1;
        mProgress = -1;
        setupResultPanel();
        updateScanButton();
        resetTaskStates();
        updateStatus();
        SeLinuxManager.Instance.disable(mContext);
    }

    /**
     * 页面构件初始化
     */
    private void initViews() {

        // The page holds one button, `scanButton`, whose text and listener are later swapped
        // between scan, stop, rescan and clean.
        progressDialog = new LoadingDialog(this);

        scanButton = new TextModel(getString(R.string.scan), 19,
                scanClickListener);

        ArrayList<TextModel> mButtons = new ArrayList<TextModel>();
        mButtons.add(scanButton);
        resultPanel = new ScanHeaderTemplate(mContext, getString(R.string.sc_name), mButtons);

        // The task list and result list share the content area; only one is visible at a time,
        // starting with the task list.
        resultPanel.addContentView(createTaskList());

        resultList = new QListView(mContext);
        resultPanel.addContentView(resultList);
        resultList.setVisibility(View.GONE);
        scanTaskList.setVisibility(View.VISIBLE);

        setupResultPanel();
        resetTaskStates();
    }

    /**
     * 根据当前状态设置状态栏的相关描述
     */
    private void updateStatus() {
        // Checks run in priority order: aborted, scanning, initialising, hits found, no root, scan
        // due, then safe; state 3 has no branch of its own and falls through to the later checks.
        String mTitle = null;
        String text = null;
        View.OnClickListener mClickListener = null;
        // 状态类型：0 扫描中，1 安全，2 警告，3 危险
        int headerState = 0;
        // `headerState` codes: 0 scanning, 1 safe, 2 warning, 3 danger.
        if (scanState == 4) {
            mTitle = getString(R.string.warring_scan_cancled);
            text = getString(R.string.warring_summary_scan_cancled);
            headerState = 2;
        } else if (scanState == 2) {
            mTitle = getString(R.string.scanning);
            text = getString(R.string.wait);
            headerState = 0;
        } else if (scanState == 1) {
            mTitle = getString(R.string.scan_init);
            text = getString(R.string.wait);
            resultPanel.setProgress(0);
        } else if (hasVirusFound()) {
            headerState = 3;
            mTitle = getString(R.string.danger);
            text = String.format(getString(R.string.virus_found), selectedVirus.size());
        } else if (!rootManager.isRootGranted() && scanState != 5) {
            headerState = 2;
            mTitle = getString(R.string.warring_noroot);
            text = getString(R.string.warring_summary_getroot);
            mClickListener = aboutClickListener;
        } else if (isScanDue()) {
            headerState = 2;
            mTitle = getString(R.string.warring_first_scan);
            text = getString(R.string.warring_summary_first_scan);
        } else {
            headerState = 1;
            mTitle = getString(R.string.safe);
            // `sc_full` chooses between the no-risks text and a mode-switch hint; the hint, and
            // the no-root advice in the first case, make the summary open `AboutView` on click.
            if (PrefStore.getBoolean("sc_full")) {
                text = getString(R.string.safe_summary_no_risks_week);
                if (!rootManager.isRootGranted()) {
                    text = "建议授予root权限，扫描更彻底";
                    mClickListener = aboutClickListener;
                }
            } else {
                text = getString(R.string.safe_summary_mode_switch);
                mClickListener = aboutClickListener;
            }

        }

        resultPanel.setSummaryClickListener(mClickListener);
        resultPanel.setState(headerState, mTitle, text);

    }

    /**
     * 构建扫描相关的列表
     */
    private ScanTaskListView createTaskList() {
        // The four rows, in order, are system files, system apps, user apps and other files;
        // `addFoundVirus` indexes this list by `partType.ordinal()`, so the order must match that
        // enum's order.
        scanTaskList = new ScanTaskListView(mContext);

        taskItems.clear();
        taskItems.add(ScanTaskListView.createTaskInfo(4, "系统文件", null));
        taskItems.add(ScanTaskListView.createTaskInfo(4, "系统应用", null));
        taskItems.add(ScanTaskListView.createTaskInfo(4, "用户应用", null));
        taskItems.add(ScanTaskListView.createTaskInfo(4, "其他文件", null));
        
        scanTaskList.setTaskList(taskItems);
        return scanTaskList;
    }

    /**
     * 重置所有任务的状态
     */
    private void resetTaskStates() {
        // Switches the content area back to the task list if the result list is showing.
        if (scanTaskList.getVisibility() != View.VISIBLE) {
            resultList.setVisibility(View.GONE);
            scanTaskList.setVisibility(View.VISIBLE);
        }

        // After a normal finish rows reset to state 7, otherwise to 4; hit counts (`priority`) and
        // detail text are cleared either way.
        int state = scanState == 5 ? 7 : 4;
        for (ScanTaskListView.TaskInfo info : taskItems) {
            info.mState = state;
            info.priority = 0;
            info.detail = "";
            scanTaskList.updateTask(info);
        }
    }

    /**
     * 设置扫描结束后的页面
     */
    private void setupResultPanel() {

        // Re-enables the right button disabled in `startScan` and points it at `AboutView`, with
        // `FLAG_ACTIVITY_CLEAR_TOP` reusing any existing instance.
        resultPanel.setRightButtonEnabled(true);
        resultPanel.setRightButtonVisible(true);
        resultPanel.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainView.this, AboutView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置发现病毒项关联的子项的状态
     */
    private void addFoundVirus(ScanManager.ScanHit hit) {
        // `priority` on a task row is used as its hit count and shown through `found_x_risks`.
        ScanTaskListView.TaskInfo mTaskInfo = taskItems.get(hit.target.partType.ordinal());
        mTaskInfo.priority++;

        // A row in state 1 (currently scanning) keeps that state; other rows with hits move to
        // state 6.
        if (mTaskInfo.mState != 1) {
            mTaskInfo.mState = 6;
        }

        mTaskInfo.detail = String.format(getString(R.string.found_x_risks), mTaskInfo.priority);
        scanTaskList.updateTask(mTaskInfo);

        // A hit with rule type 4000 is moved to the front by swapping with the current first hit.
        // For example, [A, B] plus such a hit H becomes [H, B, A].
        if (hit.scanResult.baseInfo.ruleType == 4000 &&
                selectedVirus.size() > 0) {
            // 强行将此项放在第一项
            ScanManager.ScanHit first = selectedVirus.get(0);
            selectedVirus.set(0, hit);
            selectedVirus.add(first);
        } else {
            selectedVirus.add(hit);
        }
    }

    /**
     * 设置任务完毕，更新状态
     */
    private void markTasksDone(int nextType) {
        // Every row before `nextType` is finished as 6 (has hits) or 7 (clean); for example,
        // `markTasksDone(2)` settles rows 0 and 1 and marks row 2 as running (1).
        for (int i = 0; i < nextType; ++i) {
            ScanTaskListView.TaskInfo info = taskItems.get(i);
            info.mState = info.priority > 0 ? 6 : 7;
            scanTaskList.updateTask(info);
        }
        ScanTaskListView.TaskInfo info = taskItems.get(nextType);
        info.mState = 1;
        scanTaskList.updateTask(info);
    }

    /**
     * 更新扫描进度
     */
    private void updateScanProgress(ScanManager.ScanTarget target) {
        // Integer percentage of targets done; a zero total yields 0 instead of dividing by zero.
        int cur = scanTotal == 0 ? 0 : scanDone * 100 / scanTotal;

        // Progress only moves forward; equal or lower values skip the header update and the target
        // name.
        if (mProgress < cur) {
            mProgress = cur;
            resultPanel.setProgressWithTitle(mProgress, target.mName);
        }
    }

    /**
     * While `retryCount` is positive, a finished scan is replaced by another quick scan and
     * nothing is finalised.
     */
    private void finishScan() {
    	SharedPreferences.Editor edit;
    	Logcat.d("CZCZ", "tryTimes:" + retryCount);
    	if (retryCount > 0) {
    		retryCount--;
    		startScan(true);
    		return;
    	}
    	
    	
        // Final pass over all four rows so rows never reached by `markTasksDone` also get a final
        // state and hit text.
        for (int i = 0; i < taskItems.size(); ++i) {
            ScanTaskListView.TaskInfo info = taskItems.get(i);
            info.mState = info.priority > 0 ? 6 : 7;
            if (info.priority > 0) {
                info.detail = String.format(getString(R.string.found_x_risks), info.priority);
            }
            scanTaskList.updateTask(info);
        }

        // Stores the finish time in `sc_store` under `last`, which `isScanDue` reads; `commit`
        // writes it synchronously before the header is refreshed.
        SharedPreferences preferences = getSharedPreferences("sc_store", Context.MODE_PRIVATE);
        edit = preferences.edit();
        edit.putLong("last", new java.util.Date().getTime());
        edit.commit();

        // State 5 must be set before `updateStatus` and `updateScanButton` so both show the
        // finished page; with hits selected, the button is left for `showVirusResults` to turn
        // into the clean action.
        scanState = 5;
        updateStatus();
        updateScanButton();
        setupResultPanel();

        if (selectedVirus.size() > 0) {
            showVirusResults();
        }
        SeLinuxManager.Instance.disable(mContext);
    }



    /**
     * True when 24 hours (86,400,000 ms) have passed since the last finished scan; with no stored
     * time, `last` is 0, so the scan is always due.
     */
    private boolean isScanDue() {
        SharedPreferences preferences = getSharedPreferences("sc_store", Context.MODE_PRIVATE);
        long last = preferences.getLong("last", 0);
        long now = new java.util.Date().getTime();

        return now - last >= 24L * 60 * 60 * 1000;
    }

    /**
     * Text appended to `virus_info` for each hit listed in `showVirusResults`.
     */
    private String describeVirus(ScanManager.ScanHit hit) {
        return ScanResultProcessor.Instance.describeItem(hit.scanResult);
    }

    /**
     * Text appended to `ignore_info` for each listed hit the user left unchecked at clean time.
     */
    private String describeVirusDetail(ScanManager.ScanHit hit) {
        return ScanResultProcessor.Instance.describeItem(hit.scanResult);
    }

    /**
     * Turns the page into the result view: the button becomes the clean action, and the task list
     * is swapped for the hit list.
     */
    private void showVirusResults() {
        scanButton.setTextColor(19);
        scanButton.setText(getString(R.string.virus_handle));
        scanButton.setOnClickListener(cleanClickListener);

        resultPanel.refreshButtons();
        scanTaskList.setVisibility(View.GONE);

        // The adapter wraps `resultItems` itself, so filling the list after `setAdapter` and then
        // calling `notifyDataSetChanged` is enough.
        resultAdapter = new ListAdapter(mContext, resultItems, null);
        resultList.setAdapter(resultAdapter);
        resultList.setSelectionAfterHeaderView();
        resultList.setVisibility(View.VISIBLE);

        resultItems.clear();
        // Unchecked hits are merged back into `selectedVirus`, so every hit is listed again and
        // counted as selected.
        selectedVirus.addAll(unselectedVirus);
        unselectedVirus.clear();
        for (ScanManager.ScanHit hit : selectedVirus) {
            ListItem item = createVirusItem(hit);
            resultItems.add(item);

            // Each listed hit is recorded in `PrefStore`, so rebuilding the list after a failed
            // clean records those hits again.
            String info = describeVirus(hit);
            PrefStore.incrementCount("virus_count");
            PrefStore.appendString("virus_info", info);
        }
        resultAdapter.notifyDataSetChanged();

        PrefStore.putBoolean("do", true);
    }

    /**
     * 执行清除
     */
    private void cleanSelectedVirus() {
        // With nothing selected, a notice is shown and no cleaning starts.
        if (selectedVirus.size() < 1) {
            final MessageDialog dialog = new MessageDialog(mContext);
            dialog.setTitle(getString(R.string.no_virus_check));
            dialog.setMessage(getString(R.string.no_virus_check_content));
            dialog.setPositiveButton(getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.setPositiveButtonType(19);
            dialog.show();

            return;
        }

        // Listed hits missing from `selectedVirus` are the ones the user unchecked; they are
        // logged as ignored.
        for (ListItem item : resultItems) {
            ScanManager.ScanHit hit = (ScanManager.ScanHit) item.getTag();
            if (!selectedVirus.contains(hit)) {
                String info = describeVirusDetail(hit);
                PrefStore.appendString("ignore_info", info);
                PrefStore.incrementCount("ignore_count");
            }

        }

        String msgString = getString(R.string.clearing);
        // With root granted, a cleaning warning is appended to the progress message.
        if (rootManager.isRootGranted()) {
            msgString += getString(R.string.clean_warring);
        }
        progressDialog.setMessage(msgString);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Cleaning runs on the thread pool slot `Constants.CLEAN_TASK_SLOT`; the selection is
        // cleared only when `checkCleanResult` passes, which message 20 reads through
        // `hasVirusFound`.
        threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                cleaner.cleanItems(selectedVirus);
                if (CleanUtils.checkCleanResult()) {
                	selectedVirus.clear();
                }
                // The UI is updated only through message 20, so the result handling runs back on
                // the main thread.
                Message msg = mHandler.obtainMessage(20);
                mHandler.sendMessage(msg);
            }
        }, "clean", Constants.CLEAN_TASK_SLOT);
    }

    /**
     * 构件ListItem
     */
    private ListItem createVirusItem(ScanManager.ScanHit hit) {
        // APK hits show the installed app's icon and label; other hits, or packages no longer
        // installed, get a fixed icon and the virus name.
        Drawable icon = null;
        String title = null;
        if (hit.fileType == ScanManager.FileType.FILE_APK) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(
                        hit.mPackageName, 0);
                icon = packageManager.getApplicationIcon(info);
                title = packageManager.getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed, for example already removed: the item falls back to the
                // fixed icon and virus name.
                icon = getResources().getDrawable(R.drawable.loudong_icon_96x96);
                title = hit.scanResult.baseInfo.virusName;
            }
        } else {
            icon = getResources().getDrawable(R.drawable.loudong_icon_96x96);
            title = hit.scanResult.baseInfo.virusName;
        }

        String summary = getString(R.string.type_virusetroj);

        ListItem item = new CheckableTextItem(icon, title, summary, null, true);
        // Each item keeps its hit as a tag so the click listener and `cleanSelectedVirus` can
        // recover it.
        if (item != null) {
            item.setClickListener(itemActionListener);
            item.setEnabled(true);
            item.setTag(hit);
        }
        return item;
    }

    /**
     * 是否发现病毒
     */
    private boolean hasVirusFound() {
        // Unchecked hits still count, so unchecking every item keeps the page in the danger state.
        return selectedVirus.size() > 0 || unselectedVirus.size() > 0;
    }

    /**
     * `textType` 17 is used while scanning or cancelling, and 19 for the scan and rescan actions.
     */
    private void updateScanButton() {
        String textString = null;
        int textType = 17;
        if (scanState == 2 || scanState == 1) {
            textString = getString(R.string.stop);
        } else if (scanState == 3) {
            textString = getString(R.string.cancling);
        } else if (scanState == 4) {
            textString = getString(R.string.scan);
            textType = 19;
        } else if (scanState == 5 && selectedVirus.size() <= 0) {
            textString = getString(R.string.rescan);
            textType = 19;
        } else {
            return;
        }

        scanButton.setText(textString);
        scanButton.setTextColor(textType);
        scanButton.setOnClickListener(scanClickListener);

        resultPanel.refreshButtons();
    }

    /**
     * 扫描/取消扫描/重新扫描/获取root
     */
    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during state 3 match no branch and are ignored.
            if (scanState == 1 || scanState == 2) {
                cancelScan();
            } else if (scanState == 0 || scanState == 5 || scanState == 4) {

                // 扫描前先请求root权限
                if (rootManager.isRootGranted()) {
                    // With root already held, the scan starts at once in quick mode.
                    startScan(true);
                } else {
                    // 需先请求有root权限
                    rootManager.requestRoot(mHandler);
                    // Set after `requestRoot` and before the thread starts; the thread waits on
                    // this volatile flag, which message 10 clears.
                    waitingForRoot = true;

                    progressDialog
                            .setMessage(getString(R.string.root_getting)
                                    + getString(R.string.root_request));
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    // Polls every 100 ms off the main thread until the root answer clears the
                    // flag, then posts 13 to start scanning or 12 for the no-root path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (waitingForRoot) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {

                                    e.printStackTrace();
                                }
                            }
                            // By the time message 12 arrives, message 10 has already cleared the
                            // flag and shown any no-root dialog, so 12 only acts if a new wait has
                            // begun.
                            progressDialog.dismiss();
                            boolean isRootGranted = rootManager
                                    .isRootGranted();
                            if (isRootGranted) {

                                Message msg = mHandler.obtainMessage();
                                msg.what = 13;
                                mHandler.sendMessage(msg);

                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 12;
                                mHandler.sendMessage(msg);

                            }
                        }
                    }).start();

                }

            }

        }
    };

    /**
     * The clean button first goes through the root check in `requestRootForClean`.
     */
    private View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestRootForClean();
        }
    };

    /**
     * Used by header summaries that point the user to `AboutView`; the flags reuse an existing
     * instance instead of stacking a new one.
     */
    private View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(MainView.this, AboutView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * 点击项的操作回调
     */
    private OnItemClickListener itemActionListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ListItem item, int clickType) {
            // Click type 0 opens a detail dialog; type 1 is the checkbox toggle.
            if (clickType == 0) {
                final MessageDialog dialog = new MessageDialog(mContext);
                ScanManager.ScanHit hit = (ScanManager.ScanHit) item.getTag();
                Locale locale = mContext.getResources().getConfiguration().locale;

                // 判断当前语言为中文(1)还是其他(2)
                int language = 1;
                // The engine takes language code 1 for Chinese and 2 for any other locale.
                if (!locale.getLanguage().equalsIgnoreCase("zh")) {
                    language = 2;
                }
                String desc = EngineNative.Instance.getDescription(language, hit.scanResult.baseInfo.virusId);
                dialog.setMessage(hit.scanResult.baseInfo.virusName + "\n"
                        + desc + "\n");
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else if (clickType == 1) {
                ScanManager.ScanHit hit = (ScanManager.ScanHit) item.getTag();
                CheckableTextItem checkableItem = (CheckableTextItem) item;
                // Moves the hit between the two lists to match the checkbox, which is what
                // `cleanSelectedVirus` and `hasVirusFound` read.
                if (checkableItem.isChecked()) {
                    selectedVirus.add(hit);
                    unselectedVirus.remove(hit);
                } else {
                    selectedVirus.remove(hit);
                    unselectedVirus.add(hit);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealed = true;
        // Tracking the back press is what makes `event.isTracking()` true in `onKeyUp`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
        } else {
            dealed = super.onKeyDown(keyCode, event);
        }
        return dealed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean dealed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled()) {

            // During a scan, back asks whether to stop; on the result list it asks whether to
            // leave the results; otherwise the default behaviour runs.
            if (scanState == 2 || scanState == 1) {
                showExitScanDialog();
            } else if (resultList.getVisibility() == View.VISIBLE) {
                showLeaveResultsDialog();
            } else {
                dealed = super.onKeyUp(keyCode, event);
            }
        } else {
            dealed = super.onKeyUp(keyCode, event);
        }
        return dealed;
    }

    /**
     * The button labelled cancel keeps scanning, and the one labelled ok stops the scanner; the
     * page updates once the scanner reports its end.
     */
    private void showExitScanDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(getString(R.string.exit_tips));
        dialog.setMessage(getString(R.string.exit_remind));

        dialog.setPositiveButton(getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButtonType(19);

        // `scanner` is null if no scan has run yet, hence the check.
        dialog.setNegativeButton(getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (scanner != null)
                            scanner.stop();
                    }
                });
        dialog.setNegativeButtonType(19);

        dialog.show();
    }

    /**
     * Confirming returns to the task list and resets the button to rescan; the hit lists are left
     * as they are.
     */
    private void showLeaveResultsDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(getString(R.string.exit_tips));
        dialog.setMessage(getString(R.string.exit_remind2));
        dialog.setPositiveButton(getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
        dialog.setPositiveButtonType(19);
        dialog.setNegativeButton(getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        resultList.setVisibility(View.GONE);
                        scanTaskList.setVisibility(View.VISIBLE);
                        scanButton.setText(getString(R.string.rescan));
                        scanButton
                                .setTextColor(19);
                        scanButton.setOnClickListener(scanClickListener);

                        resultPanel.refreshButtons();

                    }
                });
        dialog.setNegativeButtonType(19);
        dialog.show();

    }
}
