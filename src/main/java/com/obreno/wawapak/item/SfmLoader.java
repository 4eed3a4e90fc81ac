/*
 * Adds a pull-up-to-load-more footer to an AbsListView. The scroll listener keeps reachBottom true
 * while the last item is visible. The touch listener passes every event to tryScroll, which moves
 * scrollState from IDLE to PUSH to WAIT_FOR_RELEASE to LOADING by how far the finger travels up
 * from recordY. Each change goes through onScrollStateChange, which updates the tip text, arrow
 * and progress bar and, on LOADING, calls OnLoadDataListener. The state stays LOADING until the
 * caller invokes idle(), and setLoadOver(true) makes tryScroll ignore all events.
 */
package com.obreno.wawapak.item;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.font.WawaTypeface;

import tw.com.dravonex.R;

public class SfmLoader {
	public static final int STATE_IDLE = 0;
	public static final int STATE_PUSH = 1;
	public static final int STATE_WAIT_FOR_RELEASE = 2;
	public static final int STATE_LOADING = 3;// state where load activity
	private int scrollState=0;//STATE_IDLE
	
	private OnLoadDataListener onLoadDataListener;
	private AbsListView list;
	private View footer;
	
	private int footerHeight,recordY;
	private boolean reachBottom = false;

	private TextView txtTip;
	private ProgressBar prgBar;
	private ImageView imgArrow;
	private Animation rotate180;
	/**
	 * These are static, so every new loader overwrites the strings shared by all instances.
	 */
	private static String strLoading, strPull, strMore;
	
	private boolean debug = true;
	
	/**
	 * The pull distance must exceed footerHeight times this factor to reach WAIT_FOR_RELEASE, and
	 * the list scroll is capped at the same value.
	 */
	private float RELEASE_RATIO=1.4f;
	
	private String TAG=SfmLoader.class.getSimpleName();
	
	/**
	 * The footer bounds are captured on the first changeFootSize call; zero left and top mean they
	 * have not been read yet.
	 */
	private int scrollerLeft,scrollerTop,scrollerRight,scrollerBottom;
	
	private boolean loadOver=false;
	
	
	
	public interface OnLoadDataListener{
		void onLoadData();
	}

	public SfmLoader(Context c, final View footer, final AbsListView list) {
		this.footer = footer;
		this.list = list;

		txtTip = (TextView) footer.findViewById(R.id.head_tipsTextView);
		prgBar = (ProgressBar) footer.findViewById(R.id.head_progressBar);
		imgArrow = (ImageView) footer.findViewById(R.id.head_arrowImageView);
		txtTip.setTypeface(WawaTypeface.getPosterTypeface(c));
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// This is also true for an empty list, since 0 + 0 == 0.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					reachBottom = true;
				} else
					reachBottom = false;
			}
		});

		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (debug)
					LogWawa.w("On Grid touch.");
				SfmLoader.this.tryScroll(e);
				// While the state is not idle, the event is consumed so the list does not scroll
				// itself during the pull.
				return scrollState != STATE_IDLE;
			}

		});

		strLoading = c.getString(R.string.shop_refresh_loading);
		strPull = c.getString(R.string.shop_refresh_pull);
		strMore = c.getString(R.string.shop_refresh_more);
		rotate180 = AnimationUtils.loadAnimation(c, R.anim.rotate180);
	}
	
	private void changeFootSize(int top) {
		LogWawa.i("height="+top);
		if(scrollerLeft==0 && scrollerTop==0){
			scrollerLeft=footer.getLeft();
			scrollerTop=footer.getTop();
			scrollerRight=footer.getRight();
			scrollerBottom=footer.getBottom();
			// The measured height is padded by 10%, so a 100px footer gives footerHeight 110.
			footerHeight=(int)(footer.getMeasuredHeight()*1.1f);//fill_parent to measure size
			Log.i(TAG,"l t r b :"+scrollerLeft+" "+scrollerTop+" "+scrollerRight+" "+scrollerBottom+" mh="+footer.getMeasuredHeight());
		}
		// Shows as much of the footer as has been pulled. With footerHeight 110 and top 40, it
		// scrolls to -70; any top of 110 or more gives 0, the fully shown footer.
		footer.scrollTo(0, Math.min(top, footerHeight)-footerHeight);
	}
	
	public boolean tryScroll(MotionEvent e){
		if(loadOver){
			LogWawa.i("当前页面数据已经加载完毕。");
		}else{
			View scroller = list;

			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE: {
					// Zero marks that no drag start is recorded yet, so the first MOVE sets it
					// (DOWN is ignored). UP, CANCEL and OUTSIDE reset it.
					if (recordY == 0)
						recordY = (int) e.getY();

					int temp = (int) e.getY();
					View lastItem = list.getChildAt(list.getChildCount() - 1);
					if (lastItem != null) {// last in view
						final int topLastEdge = lastItem.getBottom();
						final int bottomEdge = list.getHeight();
						final int bottom = bottomEdge - topLastEdge;

						// bottom is the gap between the list's bottom edge and the last visible
						// child's bottom; up to 10px of overhang still counts as the bottom.
						if (reachBottom && bottom >= -10) {//-10: deviation at bottom
							// reset to 0 while push up
							if (recordY > temp && scrollState != STATE_LOADING) {
								// This is the upward drag distance; a downward move never enters
								// this branch.
								final int height = recordY - temp;

								if (scrollState != STATE_IDLE) {
									changeFootSize(height);
									// The list scroll is capped at footerHeight × RELEASE_RATIO,
									// e.g. 110 × 1.4 = 154px.
									scroll(scroller, (int) Math.min(height, footerHeight*RELEASE_RATIO));
									// prevent from action move without
									// action down, like change page. hide
									// footer when reach bottom
									setVisibility(footer, true);
								}

								// The first qualifying move only switches to PUSH and resets both
								// offsets; the visible pull starts on the next move.
								if (scrollState == STATE_IDLE) {
									scrollState = STATE_PUSH;
									onScrollStateChange();
									scroll(scroller, 0);
									changeFootSize(0);
								} else if (scrollState == STATE_PUSH
										&& height > footerHeight*RELEASE_RATIO) {
									int oldState = scrollState;
									scrollState = STATE_WAIT_FOR_RELEASE;
									if (oldState != scrollState){
										onScrollStateChange();
									}
								} else if (scrollState == STATE_WAIT_FOR_RELEASE
										&& height <= footerHeight*RELEASE_RATIO) {
									// Dropping back under the threshold undoes the arrow flip
									// started on entering WAIT_FOR_RELEASE.
									scrollState = STATE_PUSH;
									imgArrow.clearAnimation();
									onScrollStateChange();
								}
							}
						}
					}
				}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
					// On release, WAIT_FOR_RELEASE turns into LOADING and keeps the list raised by
					// footerHeight with the footer fully shown. PUSH falls back to IDLE, and
					// LOADING is left as it is until idle().
					recordY = 0;
					if (scrollState == STATE_WAIT_FOR_RELEASE) {
						scrollState = STATE_LOADING;
						onScrollStateChange();
						// Free up idle state after onScrollStateChange
						// since STATE_LOADING will be freeup when load
						// over.
						scroll(scroller, footerHeight);// 固定服务去 托住FooterContain保持不出画面不变。
						changeFootSize(footerHeight);
					} else if (scrollState == STATE_PUSH) {
						scrollState = STATE_IDLE;
						scroll(scroller, 0);
						changeFootSize(0);
					} else if (scrollState != STATE_LOADING) {
						scroll(scroller, 0);
						changeFootSize(0);
					}
					break;
			}
			if (debug)
				LogWawa.i("end touch. scr_state=" + scrollState);
		}
		// Always returns false; the touch listener decides consumption from scrollState instead.
		return false;
	}
	
	private void scroll(View scroller, int h) {
		if (debug)
			LogWawa.i("On Scroll height=" + h);
		scroller.scrollTo(0, h);
	}
	
	/**
	 * Only the state's views change here, except for LOADING, which also fires the listener once
	 * per entry from tryScroll.
	 */
	private void onScrollStateChange() {
		switch (scrollState) {
		case STATE_PUSH:
		case STATE_IDLE:
			if (!txtTip.getText().equals(strPull))
				txtTip.setText(strPull);
			setVisibility(prgBar, false);
			setVisibility(imgArrow, true);
			break;

		case STATE_WAIT_FOR_RELEASE:
			if (!txtTip.getText().equals(strMore))
				txtTip.setText(strMore);
			setVisibility(prgBar, false);
			setVisibility(imgArrow, true);
			imgArrow.startAnimation(rotate180);
			break;

		case STATE_LOADING:
			if (!txtTip.getText().equals(strLoading))
				txtTip.setText(strLoading);
			imgArrow.clearAnimation();
			setVisibility(prgBar, true);
			setVisibility(imgArrow, false);
			if (onLoadDataListener != null)
				onLoadDataListener.onLoadData();
			break;
		}
	}
	
	/**
	 * Visibility is written only when it changes, and hiding uses INVISIBLE, so the view keeps its
	 * layout space.
	 */
	private void setVisibility(View v, boolean isVisibility) {
		if (v != null)
			if (v.getVisibility() != View.VISIBLE && isVisibility)
				v.setVisibility(View.VISIBLE);
			else if (v.getVisibility() == View.VISIBLE && !isVisibility) {
				v.setVisibility(View.INVISIBLE);
			}
	}
	/**
	 * Ends a load: resets the state, the list and footer offsets and hides the footer. reachBottom
	 * stays false until the next onScroll reports the bottom.
	 */
	public void idle() {
		scrollState = STATE_IDLE;
		onScrollStateChange();
		list.scrollTo(0, 0);
		changeFootSize(0);
		setVisibility(footer, false);
		reachBottom = false;
	}

	public boolean isLoadOver() {
		return loadOver;
	}

	public void setLoadOver(boolean loadOver) {
		this.loadOver = loadOver;
	}

	public boolean isReachBottom() {
		return reachBottom;
	}

	public void setReachBottom(boolean reachBottom) {
		this.reachBottom = reachBottom;
	}

	public OnLoadDataListener getOnLoadDataListener() {
		return onLoadDataListener;
	}

	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}
}
