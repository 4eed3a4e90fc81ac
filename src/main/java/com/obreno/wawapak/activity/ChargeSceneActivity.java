/*
 * Charge scene dialog sized as a fraction of the screen, with a close button, a pointer image
 * placed from an intent extra, and static senders that write a charge request to the server.
 * Layout values written for an 800 by 480 design are scaled to the device by setViewLayoutParams.
 * The pointer's left margin is then overwritten with the raw "pointer" extra.
 */
package com.obreno.wawapak.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.BytesWriter;

import tw.com.dravonex.R;

public class ChargeSceneActivity extends GameActivity{
	View chargeDialogView;
	int displayWidth, displayHeight, leftMargin;
	public ChargeMenu chargeMenu  = new ChargeMenu( 0,8 );
	
	public static String  fullPhone  ;
	public static String  tempPhone;
	public static boolean isGetPhone = false;
	
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initWindow();
		initViews();
		initPointer();

	}
	
	float dialogWidth = 0.9375f, dialogHeight = 0.78125f;
	public void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.charge_scene);
		DisplayMetrics metric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayHeight = metric.heightPixels; // 屏幕高度（像素）
		displayWidth = metric.widthPixels; // 屏幕宽度（像素）
		// The window takes 93.75% of the screen width and 78.125% of its height; on a 1280 by 720
		// screen that is 1200 by 562 pixels after truncation.
		this.getWindow().getAttributes().width = (int)(0.9375f * displayWidth );
		this.getWindow().getAttributes().height = (int)(0.78125f * displayHeight );
	}
	
	public void initViews(){
		ImageButton btn_close = (ImageButton)findViewById( R.id.btn_close );
		btn_close.setOnClickListener( new ListenerUtil.OnClickListener() {
			public void onClickSingle(View v) {
				finish();
				overridePendingTransition( 0, R.anim.push_up_out );
			}
		});
	}
	
	public void initPointer(){
		ImageView imageView = (ImageView)findViewById( R.id.bg_charge_down );
		setViewLayoutParams( imageView );
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		// This is set after scaling, so the extra is used as pixels exactly as given; a missing
		// extra puts the pointer at 0.
		rp.leftMargin =  getIntent().getIntExtra( "pointer", 0 );
		imageView.setLayoutParams( rp );
	}
	
	public void setViewLayoutParams( View v ){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
		float width = lp.width;
		float height = lp.height;
		float leftMargin = lp.leftMargin;
		float topMargin = lp.topMargin;
		// Sizes and margins are treated as values on an 800 by 480 base; a view 100 wide on a
		// 1280-wide screen becomes 160 pixels wide.
		lp.width = (int)( width / 800 * displayWidth );
		lp.height = (int)( height / 480 * displayHeight );
		lp.leftMargin = (int)( leftMargin / 800 * displayWidth );
		lp.topMargin = (int)( topMargin / 480 * displayHeight );
		v.setLayoutParams( lp );
	}
	
	
	/**
	 * Writes the three-byte header, the menu id, the amount, the user id and key, then a byte that
	 * is 2 for type 16 and 0 otherwise, then a byte of 1 and sp as a short, and sends the bytes
	 * through AllMessage.
	 */
	public static void sendFull(int menuID, int money, int type,int sp){
		System.out.println("sendChargeUpReq menuID="+menuID+" money="+money+" type="+type+" userID="+CMCCInterface.getUserID(0));
		
		BytesWriter writer = new BytesWriter();
		writer.write( new byte[] {0x64, 0x02, 0x01} );
		writer.writeInt( menuID );
		writer.writeInt( money );
		writer.writeUTF( CMCCInterface.getUserID(0) );
		writer.writeUTF( CMCCInterface.getUserKEY(0) );
		writer.writeByte( type == 16 ? 2 : 0 );
		writer.writeByte( 1 );
		writer.writeShort( sp );
		AllMessage.send( writer.toByteArray() );
	}
	/**
	 * Builds the same request as the four-argument form, but it ends after the type byte, without
	 * the trailing byte and short.
	 */
	public static void sendFull(int menuID, int money, int type){
		
		System.out.println("sendChargeUpReq menuID="+menuID+" money="+money+" type="+type+" userID="+CMCCInterface.getUserID(0));
		
		BytesWriter writer = new BytesWriter();
		writer.write( new byte[] {0x64, 0x02, 0x01} );
		writer.writeInt( menuID );
		writer.writeInt( money );
		writer.writeUTF( CMCCInterface.getUserID(0) );
		writer.writeUTF( CMCCInterface.getUserKEY(0) );
		writer.writeByte( type == 16 ? 2 : 0 );
		AllMessage.send( writer.toByteArray() );
	}
	
	class GridViewAdapter extends BaseAdapter {

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			// A null menu gives an empty grid; otherwise the grid uses the count stored in the
			// ChargeMenu.
			return chargeMenu == null ? 0 : chargeMenu.count ;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		};
	}

	static class ViewHolder {
		ImageView icon;
		ImageView text;
	}
}
