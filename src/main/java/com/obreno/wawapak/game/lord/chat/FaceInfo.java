/*
 * Builds the face-picker grid shown in the chat dialog's face tab. The constructor loads twelve
 * scaled face bitmaps, reads the face names, inflates the layout and sets up the grid. Tapping a
 * cell closes the chat window and sends the face at that grid position through the main activity's
 * MagicManager. Bitmaps are cut through the owning ChatWindow's image cache and kept in the shared
 * BitmapManager cache. It must therefore be built while that ChatWindow's image cache exists.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.imageFactory.cache.BitmapManager;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class FaceInfo {

	private View mView;
	private ChatWindow chatWindow;
	private List<Drawable> faceImgList = new ArrayList<Drawable>();
	private GridView mGridView;
	private Context mContext;
	private String[] faceNameStrs;

	public FaceInfo(Context context, ChatWindow chatWindow) {
		mContext = context;
		this.chatWindow = chatWindow;
		init();
	}
	
	private void initDrawable() {
		Context context = WaWaSystem.getActivity().getBaseContext();
		WindowManager windowManager = WaWaSystem.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();						
		display.getMetrics(dm);
		// The scale is the shorter screen side divided by 480, so portrait and landscape give the
		// same factor. For example, a 720x1280 display gives 720 / 480 = 1.5.
		int height = Math.min(dm.heightPixels, dm.widthPixels);
		float multiple = 1.0f * height / 480;
		// Each face passes its own row and column values to getBitmaps. The entries follow the
		// magicPaths order.
		Drawable baoHanImg = getItemFace(context, MagicManager.magicPaths[0], 1, 2, multiple);
		Drawable biShiImg = getItemFace(context, MagicManager.magicPaths[1], 1, 2, multiple);
		Drawable buGeiLiImg = getItemFace(context, MagicManager.magicPaths[2], 1, 2, multiple);
		Drawable daKuImg = getItemFace(context, MagicManager.magicPaths[3], 1, 3, multiple);
		Drawable deYiImg = getItemFace(context, MagicManager.magicPaths[4], 1, 2, multiple);
		Drawable fenNuImg = getItemFace(context, MagicManager.magicPaths[5], 1, 3, multiple);
		Drawable ganDongImg = getItemFace(context, MagicManager.magicPaths[6], 1, 2, multiple);
		Drawable jiongImg = getItemFace(context, MagicManager.magicPaths[7], 1, 3, multiple);
		Drawable kaiXinImg = getItemFace(context, MagicManager.magicPaths[8], 1, 3, multiple);
		Drawable shaYanImg = getItemFace(context, MagicManager.magicPaths[9], 1, 2, multiple);
		Drawable shuiZhaoLeImg = getItemFace(context, MagicManager.magicPaths[10], 1, 2, multiple);
		Drawable tiXingImg = getItemFace(context, MagicManager.magicPaths[11], 1, 2, multiple);

		// Insertion order is grid order: position i uses faceImgList entry i, faceNameStrs[i] and
		// margic_face_colors[i], and is sent as face i.
		faceImgList.add(baoHanImg);
		faceImgList.add(biShiImg);
		faceImgList.add(buGeiLiImg);
		faceImgList.add(daKuImg);
		faceImgList.add(deYiImg);
		faceImgList.add(fenNuImg);
		faceImgList.add(ganDongImg);
		faceImgList.add(jiongImg);
		faceImgList.add(kaiXinImg);
		faceImgList.add(shaYanImg);
		faceImgList.add(shuiZhaoLeImg);
		faceImgList.add(tiXingImg);
	}

	private Drawable getItemFace(Context context,String path,int row,int col,float mutiple) {
		// The key is the path followed by row and col, so path p with 1 and 2 gives p + "12". The
		// scale is not part of the key, so a bitmap already cached under that key is reused at
		// whatever scale it was made.
		String bitmapId = path+row+col;
		if(BitmapManager.getCache().getBitmapFromCache(bitmapId) == null)
		{
			// Only the first bitmap that getBitmaps returns is kept. Every call wraps the cached
			// bitmap in a new BitmapDrawable.
			Bitmap b = chatWindow.getImageCache().getBitmaps(path, row, col, mutiple)[0];
			BitmapManager.getCache().addBitmapToCache(bitmapId, b);
		}
		return new BitmapDrawable(BitmapManager.getCache().getBitmapFromCache(bitmapId));
	}

	private void initString() {
		faceNameStrs = mContext.getResources().getStringArray(R.array.array_face_names);
	}

	private void init() {
		// The drawables and names are loaded before the grid adapter is set, because the adapter
		// reads both.
		initDrawable();
		initString();
		mView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.face_content, null);
		initGridView();
	}

	private void initGridView() {
		mGridView = (GridView) mView.findViewById(R.id.face_grid_content);
		// Spacings are base values multiplied by the vertical and horizontal scale factors.
		mGridView.setVerticalSpacing((int) (25f * BasePokerActivity.getScaleYBase480()));
		mGridView.setHorizontalSpacing((int) (10f * BasePokerActivity.getScaleXBase800()));
		mGridView.setAdapter(new MyAdapter());
		// The selector has alpha 0, so tapped cells show no highlight.
		mGridView.setSelector(new ColorDrawable(Color.argb(0, 0xe9, 0xb4, 0x9f)));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// The chat window is closed before the face animation is sent for the tapped
				// position.
				chatWindow.closeWindow();
				
				GameManager.mainActivity.mMagicManager.sendFaceAnim(position);//发本地表情
			}
		});
	}

	class MyAdapter extends BaseAdapter {
		public int getCount() {
			// The row count follows the name array, so faceImgList and margic_face_colors need at
			// least as many entries.
			return faceNameStrs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.face_item, null);
				holder.faceNameView = (TextView) convertView.findViewById(R.id.face_textView_name);
				holder.faceIconView = (ImageView) convertView.findViewById(R.id.face_imageView_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.faceNameView.setText(GameHelp.getRichString(faceNameStrs[position]));
			holder.faceNameView.setTextColor(MagicManager.margic_face_colors[position]);
			holder.faceIconView.setBackgroundDrawable(faceImgList.get(position));
			return convertView;
		}
	}

	static class ViewHolder {
		TextView faceNameView;
		ImageView faceIconView;
	}

	public View getView() {
		return mView;
	}

	long lastSendTime = 0L;
}
