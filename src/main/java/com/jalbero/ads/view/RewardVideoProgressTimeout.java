/*
 * When run, closes the reward video view's progress dialog; the delay is chosen by whoever
 * schedules it.
 */
package com.jalbero.ads.view;

/**
 * 加载进度框最多显示 5 秒
 */
public class RewardVideoProgressTimeout implements Runnable {
	public final LYRewardVideoView view;

	public RewardVideoProgressTimeout(LYRewardVideoView view) {

		this.view = view;
	}

	@Override
	public void run() {
		view.dismissProgress();
	}
}
