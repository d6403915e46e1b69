/*
 * Periodic job that watches the system ANR traces file and reports an ANR of this process to an
 * AnrListener. Each execute() compares the file's modification time with the last one seen. On a
 * jump of more than 10 s it dumps all thread stacks and polls ActivityManager for a not-responding
 * entry of this process. It then passes the main thread's stack, plus any short message and tag,
 * to the listener. The baseline time and the readability flag are taken once, in the constructor.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnrCatchJob extends Job {

	private final String tag = getClass().getName();
	private AnrListener listener;
	private Application app;
	/**
	 * Baseline modification time; it is moved forward on each detection, so the same write is
	 * reported once.
	 */
	private long lastModifiedTime;
	/**
	 * Checked once at construction; if the file was unreadable then, execute() never reports.
	 */
	private boolean fileReadable;
	private File anrFile;

	public AnrCatchJob(Application app, AnrListener listener, long interval) {
		super("AnrCatchJob", interval);
		this.listener = listener;
		this.app = app;
		anrFile = new File("/data/anr/traces.txt");
        fileReadable = anrFile.canRead();
        lastModifiedTime = anrFile.lastModified();
	}

	/**
	 * Get stack traces for all threads.
	 * 
	 * @param limit
	 *            limit of a thread stack size, unlimited if not positive
	 * @param notMainCrash
	 *            skip the stack of the current thread
	 * @return map of "name(id)" to stack trace
	 */
	@SuppressWarnings("deprecation")
	public static Map dumpThreadStacks(int limit, boolean notMainCrash) {
		int activeCount = 12;
		// 12 is only the initial capacity; the map grows as needed.
		Map map = new HashMap(activeCount);

		// get all stack traces
		Map<Thread, StackTraceElement[]> allStackTraces = null;
		allStackTraces = Thread.getAllStackTraces();

		if (allStackTraces == null) {
			return null;
		}

		// dump all stack traces, optionally except current thread stack
		Set<Map.Entry<Thread, StackTraceElement[]>> mStackEntrySet = allStackTraces
				.entrySet();
		long currentId = Thread.currentThread().getId();
		StringBuilder mTemp = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> entry : mStackEntrySet) {
			if (notMainCrash && currentId == entry.getKey().getId()) {
				continue;
			}
			// The builder is reused for each thread, so it is cleared first.
			mTemp.setLength(0);
			// skip empty stacks
			if (entry.getValue() != null && entry.getValue().length != 0) {
				// The limit is checked before each frame is appended, so a stack can pass the
				// limit by one frame; for example, with limit 20000, a stack that has reached
				// 20050 characters gets the cut note instead of its next frame.
				for (StackTraceElement ste : entry.getValue()) {
					// limit the stack size
					if (limit > 0 && mTemp.length() >= limit) {
						mTemp.append("\n[Stack over limit size :" + limit
								+ " , has been cutted !]");
						break;
					}
					mTemp.append(ste.toString()).append("\n");
				}
				// Appending the id keeps entries distinct when threads share a name; threads with
				// null or empty stacks get no entry at all.
				map.put(entry.getKey().getName() + "(" + entry.getKey().getId()
						+ ")", mTemp.toString());
			}
		}

		return map;
	}

    private ActivityManager.ProcessErrorStateInfo findErrorProcess(long timeout){
    	ActivityManager.ProcessErrorStateInfo errState=null;
    	ActivityManager mActivityManager= (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    	// With timeout 10000, count is 20 and the loop polls 21 times (i = 0 to 20), sleeping 500
    	// ms after each poll, about 10.5 s in all before it returns null.
    	long count=timeout/500;
        for(int i=0;;i++){
            BaseLogger.debug(tag,"findProcessInErrorState wait!");
            if(mActivityManager != null){
                List<ActivityManager.ProcessErrorStateInfo> procErrors = mActivityManager.getProcessesInErrorState();
                if(procErrors != null){
                    Iterator<ActivityManager.ProcessErrorStateInfo> iter = procErrors.iterator();
                    while(iter.hasNext()){
                        ActivityManager.ProcessErrorStateInfo err=iter.next();
                        // Returns the first not-responding entry of this process. The caller
                        // compares its pid.
                        if(err.condition==ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                                && err.pid==android.os.Process.myPid()){
                            Log.d(tag,"findProcessInErrorState found!");
                            errState=err;
                            return errState;
                        }
                    }
                }
            }
            try{
                Thread.sleep(500);
            }catch(InterruptedException e){
            }
            if(i>=count){
                break;
            }
        }
        BaseLogger.debug(tag,"findProcessInErrorState end!");
        return null;
    }
    
	@Override
	protected int getJobId() {
		return 10005;
	}

	@Override
	protected void execute() {
		// The file must be readable and its time must differ from the baseline by more than 10000
		// ms, so small changes in modification time are ignored.
		if (fileReadable 
                && anrFile.lastModified() != lastModifiedTime 
                && Math.abs(anrFile.lastModified()-lastModifiedTime)>10000) {
            System.out.println("anr happened!!!!"+ lastModifiedTime + " " + anrFile.lastModified());
			// Updated before the slow work below, so the next run compares against this write.
			lastModifiedTime=anrFile.lastModified();
            int limit = 20000;// max to send
            Map map = dumpThreadStacks(limit, false);
            ActivityManager.ProcessErrorStateInfo pid=findErrorProcess(10000);
            if(pid==null){
				// Looks up the entry for the thread named main with id 1; if there is none, the
				// concatenation yields the string null.
				listener.onListener(map.get("main(1)") + "",anrFile.lastModified(),"","");
                BaseLogger.error(tag,"proc state is unvisiable!");
            }else if(pid.pid!=android.os.Process.myPid()){
                BaseLogger.error(tag,"not mind proc!,"+pid.processName);
            }else{
				listener.onListener(map.get("main(1)") + "",anrFile.lastModified(),pid.shortMsg,pid.tag);
                BaseLogger.error(tag,"found visiable anr:"+pid.shortMsg);
                BaseLogger.error(tag,"found visiable anr:"+pid.tag);
            }
		}
	}

}
