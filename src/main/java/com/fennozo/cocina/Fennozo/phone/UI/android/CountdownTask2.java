/*
 * Counts down owner.mode seconds on its own thread and announces progress through owner.report, at
 * intervals that shrink as the end nears; setting owner.cancelled stops it early.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class CountdownTask2 implements Runnable {
	final ReminderController owner;
	CountdownTask2(ReminderController owner) {
		this.owner = owner;
	}
	/**
	 * Example: with mode 900 and elapsed 300, 600 seconds remain, so min is 10, sec is 0 and the
	 * report ends in 10分钟.
	 */
	private void appendRemaining(long elapsed) {
		long remaining = owner.mode - elapsed;
		int min = (int)remaining/60;
		int sec = (int)remaining - 60*min;
		String t2 = "";
		t2 = min==0?"":(min+"分");
		t2 += sec==0?"钟":(sec+"秒");		
		owner.report(","+"還有"+t2);
	}
	public void run() {
			owner.running = false;
			owner.cancelled = false;
			long start = (System.currentTimeMillis())/1000L;;
			owner.report("计时开始");
	        while (true) {
				long elapsed = (System.currentTimeMillis())/1000L - start;
				if (elapsed >= owner.mode || owner.cancelled) {
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) { 
				}
				
				// With over 600 seconds left it reports every 5 minutes, over 300 every minute and
				// over 20 every 30 seconds; elapsed is read before the sleep.
				if (owner.mode-elapsed >= 600 && elapsed > 0) {
					if (elapsed % 300==0) 	appendRemaining(elapsed);
				}else
				if (owner.mode-elapsed >= 300 && elapsed > 0) {
					if (elapsed % 60==0) 	appendRemaining(elapsed);  
				}else 
				if (owner.mode-elapsed >= 20 && elapsed > 0) {
					if (elapsed % 30==0) 	appendRemaining(elapsed);  
	     	    }else {
					if (owner.mode-elapsed <= 5 && owner.mode-elapsed >=0) {
						owner.report(""+(owner.mode-elapsed));
					}					
 	     	    	if (owner.mode-elapsed==20 || owner.mode-elapsed==10 )
						owner.report(","+"还剩"+(owner.mode-elapsed)+"秒");
					
				}
			}
			// The closing report is skipped if owner.running was set to true while the countdown
			// ran.
			if (owner.worker!=null) owner.worker.interrupt();
			owner.worker = null;
			if (!owner.running) 
				owner.report("时间到!");
	}
};
