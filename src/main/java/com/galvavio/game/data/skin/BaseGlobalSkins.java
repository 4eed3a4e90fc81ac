/*
 * Caches bitmaps for the whole process in two maps: one for single images and one for frame arrays
 * split from a single source image. Both maps are keyed by an Integer resource id or a String
 * asset path. A subclass supplies the keys through setSinglePaths and setSeveralParams, and then
 * init() loads every entry on a new thread, sets isLoadFinish and sends message 0 to each
 * registered activity's handler. getOneBitmap re-decodes entries that are missing or recycled, so
 * lookups still work after recycleAllBitmaps.
 */
package com.galvavio.game.data.skin;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.WawaSafe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseGlobalSkins {
	Context mContext;
	
	Object SinglePaths[] = null;
	BitmapSplitParam params[] = null;
	
	Map<Object, Bitmap>   SingleBitmaps  = null;
	Map<Object, Bitmap[]> SeveralBitmaps = null;
	
	protected boolean isLoadFinish = false;

	public List<BaseGameActivity> activitys = new ArrayList<BaseGameActivity>(); 
	
	public BaseGlobalSkins(Context context){
		mContext = context;
		
		SingleBitmaps  = new HashMap<Object, Bitmap>();
		SeveralBitmaps = new HashMap<Object, Bitmap[]>();
		
		BitmapPaths.update();  // 图像文件路径更新
	}
	
	public void setSinglePaths(Object SinglePaths[]){
		this.SinglePaths = SinglePaths;
	}
	
	public void setSeveralParams(BitmapSplitParam params[]){
		this.params = params;
	}
	
	/**
	 * Once loading is done, a call only re-notifies, on the caller's thread. An activity
	 * registered after loading finished hears nothing until init() is called again.
	 */
	public void init(){
		if(isLoadFinish){
			notifyActivitys();
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					initGlobalBitmaps();
					isLoadFinish = true;
					
					notifyActivitys();
				}
			}).start();
		}
	}
	
	public void registerActivity(BaseGameActivity activity){
		activitys.add(activity);
	}
	
	/**
	 * 游戏资源初始化完毕，通知游戏主体Activity！
	 */
	public void notifyActivitys(){
		if(isLoadFinish){
			for(BaseGameActivity activity :activitys){
				// Sends empty message 0; LocalitySkins sends 1 to the same kind of handler.
				activity.mHandler.sendEmptyMessage(0);
			}
		}
	}
	
	protected void initBackground(){
		
	}
	
	public void initGlobalBitmaps(){
		
		if(params!=null){
			for(BitmapSplitParam param : params){
				// Skips sheets that are already present and whose first frame is still usable, so
				// a repeat call reloads only what was recycled.
				if(getSeveralBitmaps(param.resourcePath)==null || getSeveralBitmaps(param.resourcePath)[0].isRecycled()){
					addSeveralBitmaps(param.resourcePath, param.totalRow, param.totalCol, param.multiple);
				}
			}
		}
		
		WawaSafe.GC(3);
		
		if(SinglePaths!=null){
			for(Object path : SinglePaths){
				// getOneBitmap itself decodes a missing or recycled key. So addOneBitmap here runs
				// only when that retry returned null, which gives a second decode attempt.
				if(getOneBitmap(path)==null || getOneBitmap(path).isRecycled()){
					addOneBitmap(path);
				}
			}
		}
		
		WawaSafe.GC(3);
	}
	
	public void addOneBitmap(Object resourcePath){
		// Keys of any other type add nothing.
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
	
	/**
	 * Map<Object, Bitmap> SingleBitmaps 对UI开发人员透明；
	 * @param path
	 * @return
	 */
	public Bitmap getOneBitmap(Object path){
		
		if(SingleBitmaps==null) LogWawa.e("null " + path);
		
		Bitmap bitmap = SingleBitmaps.get(path);
		
		// 捕获大图资源被异常回收问题；
		if(bitmap==null || bitmap.isRecycled()){
			// Reloads under the same key; for a key that cannot be decoded, the result stays null.
			addOneBitmap(path);
			bitmap = SingleBitmaps.get(path);
		}
		
		return bitmap;
	}
	
	public Bitmap[] getSeveralBitmaps(Object path){
		
		if(SeveralBitmaps==null) LogWawa.e("null " + path);
		
		// Unlike getOneBitmap, this does not reload: after recycleAllBitmaps it returns null until
		// initGlobalBitmaps runs again.
		return SeveralBitmaps.get(path);
	}

	/**
	 * 回收所有的Bitmap资源
	 */
	public void recycleAllBitmaps(){
		Iterator<Map.Entry<Object, Bitmap>> iter1 = SingleBitmaps.entrySet().iterator();  
		while(iter1.hasNext()){
			Map.Entry<Object, Bitmap> entry = iter1.next();
			Bitmap bitmap = entry.getValue();
			LBitmapUtil.recycleBitmap(bitmap);
		}
		// Cleared after recycling so that no recycled bitmap is handed out again.
		SingleBitmaps.clear();
		
		Iterator<Map.Entry<Object, Bitmap[]>> iter2 = SeveralBitmaps.entrySet().iterator();  
		while(iter2.hasNext()){
			Map.Entry<Object, Bitmap[]> entry = iter2.next();
			Bitmap[] bitmaps = entry.getValue();
			for(Bitmap b : bitmaps){
				LBitmapUtil.recycleBitmap(b);
			}
		}
		SeveralBitmaps.clear();
	}
}
