/*
 * Caches bitmaps for one game activity in three maps, for backgrounds, single images and split
 * frame arrays, each keyed by an Integer resource id or a String asset path. init() decodes the
 * backgrounds right away on the calling thread. It then loads the singles and split sheets on a
 * new thread and sends empty message 1 to the owning activity's handler. Unlike BaseGlobalSkins,
 * lookups never reload, so a missing or cleared key returns null.
 */
package com.galvavio.game.data.skin;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.WawaSafe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalitySkins {
	
	BaseGameActivity mActivity = null;
	Context mContext;
	
	protected boolean isLoadFinish = false;
	protected boolean isHaveBackground = false;

	Object SinglePaths[] = null;
	Object BackgroundPaths[] = null;
	
	BitmapSplitParam params[] = null;
	
	Map<Object, Bitmap>   SingleBitmaps     = null;
	Map<Object, Bitmap>   BackgroundBitmaps = null;
	Map<Object, Bitmap[]> SeveralBitmaps    = null;
	
	public LocalitySkins(BaseGameActivity activity){
		mActivity = activity;
		// Decoding uses the activity's base context rather than the activity itself.
		mContext = mActivity.getBaseContext();
		
		SingleBitmaps     = new HashMap<Object, Bitmap>();
		BackgroundBitmaps = new HashMap<Object, Bitmap>();
		SeveralBitmaps    = new HashMap<Object, Bitmap[]>();
		
		BitmapPaths.update();  // 图像文件路径更新
	}
	
	public void setSinglePaths(Object SinglePaths[]){
		this.SinglePaths = SinglePaths;
	}
	
	public void setBackgroundPaths(Object BackgroundPaths[]){
		this.BackgroundPaths = BackgroundPaths;
	}
	
	public void setSeveralParams(BitmapSplitParam params[]){
		this.params = params;
	}
	
	public void init(){
		
		// The flag is set before decoding, so backgrounds are tried once per instance;
		// setBackgroundPaths must be called before the first init().
		if(!isHaveBackground){
			isHaveBackground = true;
			initBackground();
		}
		
		// After loading has finished, further init() calls neither reload nor re-notify;
		// notifyActivity does the re-notifying.
		if(!isLoadFinish){
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Singles are decoded before split sheets, and the activity is told only after
					// both are done.
					initAllBitmaps();
					isLoadFinish = true;
					
					notifyActivity();
				}
			}).start();
		}
		
		
	}
	
	public void notifyActivity(){
		if(isLoadFinish) mActivity.mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * 添加一张背景图！
	 */
	public void addOneBackground(Object resourcePath){
		// Keys of any other type add nothing; an existing key is replaced.
		if(resourcePath instanceof Integer){
			int resource = (Integer)resourcePath;
			BackgroundBitmaps.put(resource, LBitmapUtil.decodeResource(mContext, resource));
		}else if(resourcePath instanceof String){
			String fileName = (String)resourcePath;
			BackgroundBitmaps.put(fileName, LBitmapUtil.decodeBitmapFromAssets(mContext, fileName));
		}
		
	}
	
	public void addOneBitmap(Object resourcePath){
		if(resourcePath instanceof Integer){
			int resource = (Integer)resourcePath;
			SingleBitmaps.put(resource, LBitmapUtil.decodeResource(mContext, resource));
		}else if(resourcePath instanceof String){
			String fileName = (String)resourcePath;
			SingleBitmaps.put(fileName, LBitmapUtil.decodeBitmapFromAssets(mContext, fileName));
		}
	}
	
	public void addSeveralBitmaps(Object resourcePath, int count, int col, float multiple){
		if(resourcePath instanceof Integer){
			int resourceId = (Integer)resourcePath;
			SeveralBitmaps.put(resourceId, LBitmapUtil.getBitmaps(mContext, resourceId, count, col, multiple));
		}else if(resourcePath instanceof String){
			String fileName = (String)resourcePath;
			SeveralBitmaps.put(fileName, LBitmapUtil.getBitmaps(mContext, fileName, count, col, multiple));
		}
	}
	
	public Bitmap getOneBitmap(Object path){

		return SingleBitmaps.get(path);
	}
	
	public Bitmap getOneBackground(Object path){
		
		// Logs the number of cached backgrounds on every lookup.
		LogWawa.i(BackgroundBitmaps.size());
		
		return BackgroundBitmaps.get(path);
	}
	
	public Bitmap[] getSeveralBitmaps(Object path){
		
		return SeveralBitmaps.get(path);
	}

	public void initBackground(){

		if(BackgroundPaths!=null){
			for(Object path : BackgroundPaths){
				addOneBackground(path);
			}
		}

	}
	
	/**
	 * 加载位图及数据操作函数！
	 */
	protected void initAllBitmaps() {
		
		if(SinglePaths!=null){
			for(Object path : SinglePaths){
				addOneBitmap(path);
			}
		}
		
		if(params!=null){
			for(BitmapSplitParam param : params){
				addSeveralBitmaps(param.resourcePath, param.totalRow, param.totalCol, param.multiple);
			}
		}
	}
	
	/**
	 * 回收所有的Bitmap资源
	 */
	public void recycleAllBitmaps(){
		// Frees the backgrounds, singles and frames and empties all three maps. isLoadFinish and
		// isHaveBackground stay true, however, so a later init() on this instance loads nothing
		// again.
		Iterator<Map.Entry<Object, Bitmap>> iter1 = BackgroundBitmaps.entrySet().iterator();  
		while(iter1.hasNext()){
			Map.Entry<Object, Bitmap> entry = iter1.next();
			Bitmap bitmap = entry.getValue();
			LBitmapUtil.recycleBitmap(bitmap);
		}
		BackgroundBitmaps.clear();
		
		Iterator<Map.Entry<Object, Bitmap>> iter2 = SingleBitmaps.entrySet().iterator();  
		while(iter2.hasNext()){
			Map.Entry<Object, Bitmap> entry = iter2.next();
			Bitmap bitmap = entry.getValue();
			LBitmapUtil.recycleBitmap(bitmap);
		}
		SingleBitmaps.clear();
		
		Iterator<Map.Entry<Object, Bitmap[]>> iter3 = SeveralBitmaps.entrySet().iterator();  
		while(iter3.hasNext()){
			Map.Entry<Object, Bitmap[]> entry = iter3.next();
			Bitmap[] bitmaps = entry.getValue();
			for(Bitmap b : bitmaps){
				LBitmapUtil.recycleBitmap(b);
			}
		}
		SeveralBitmaps.clear();
		
		WawaSafe.GC(3);
	}
}
