/*
 * Shows a full-screen, untitled list of every color resource. onCreate reads each field of R.color
 * by reflection into parallel arrays of resource IDs and names. It then builds a list whose rows
 * are painted in the color and labelled with its name and hex value. The adapter reads those
 * arrays, so they must be filled before showColorView runs.
 */
package com.obreno.wawapak.font;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.wawapakGOOGLEMJ.R;

import java.lang.reflect.Field;

public class FontColorTestActivity extends Activity {
	int[] colors;
	String[] names;
	LayoutInflater inflater;
	Field[] fields;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must come before setContentView, which showColorView calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fields = R.color.class.getDeclaredFields();
        colors = new int[fields.length];
        names = new String[fields.length];
        for(int i=0;i<fields.length;i++){
        	try {
				// The static field holds a resource ID, not a color. A failed read leaves that
				// slot as 0 and its name null.
				colors[i] = fields[i].getInt(R.color.class);
				names[i] = fields[i].getName();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
		inflater = LayoutInflater.from(this);
		showColorView();
	}

	private void showColorView(){
		setContentView(tw.com.dravonex.R.layout.color_viewer);
		setColorLayout();
	}
	
	private void setColorLayout(){
		ListView listview = (ListView)findViewById(tw.com.dravonex.R.id.listView1);
		BaseAdapter adapter = new BaseAdapter(){
			
			@Override
			public int getCount() {
				return names.length;
			}

			@Override
			public Object getItem(int position) {
				return names[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return setView(position,convertView,parent);
			}
			
		};
		listview.setAdapter(adapter);
	}
	
	private View setView(int position,View convertView, ViewGroup parent){
		// A recycled row is reused when the list supplies one, so only new rows are inflated.
		if(convertView == null)
			convertView = inflater.inflate(tw.com.dravonex.R.layout.color_item, null);
		// Resolves the stored resource ID into the actual ARGB color.
		int color = FontColorTestActivity.this.getResources().getColor(colors[position]);
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(tw.com.dravonex.R.id.outlayout);
		linearLayout.setBackgroundColor(color);
		TextView textview = (TextView)convertView.findViewById(tw.com.dravonex.R.id.textView1);
		textview.setText(names[position]+"\n#" + Integer.toHexString(color));
		// Subtracting from 0xffffffff inverts every channel, and the OR forces full alpha, so the
		// label contrasts with its row: 0xff336699 gives 0x00cc9966, which is shown as 0xffcc9966.
		textview.setTextColor(0xff000000 | (0xffffffff-color));
		return convertView;
	}
}
