/*
 * Builds screen children from layout assets and hands each one to a LayoutPort. There are two
 * formats: a text file with one comma-separated child per line, and an XML file whose Child
 * elements carry the same values as attributes. Both parsers reduce an entry to a class name, tag,
 * optional image reference, layer and position, then call addOneChild, which creates the child,
 * applies the values, attaches any background and adds it to the port in file order.
 */
package com.galvavio.game.layout;

import android.content.Context;
import android.util.Xml;

import com.galvavio.game.WSystem;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.objects.impl.ListChildBox;
import com.galvavio.game.objects.impl.TextChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapakGOOGLEMJ.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;

public class LayoutParser {

	public LayoutParser() {
	}

	/**
	 * Reads the whole asset into memory as UTF-8; a read failure is rethrown unchecked, so a
	 * missing asset stops the caller.
	 */
	public static void loadTxtLayout(Context context, LayoutPort layoutPort, String path) {
		String content = "";
		try {
			InputStream in = context.getResources().getAssets().open(path);
			int length = in.available();
			LogWawa.i("length:" + length);
			byte[] buffer = new byte[length];
			in.read(buffer);
			content = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot read layout " + path, e);
		}

		LogWawa.i("content:" + content);
		// split drops trailing empty strings, so a final newline adds no empty entry.
		String[] contents = content.split("\n");
		for (String item : contents) {
			LogWawa.i("item:" + item);
			// Each line needs a ';'. Everything from it onward is cut, including a carriage return
			// from Windows line endings, and a line without one makes substring throw.
			item = item.substring(0, item.indexOf(';'));
			// The fields are class, tag, image, layer, x and y. For example,
			// 'TextChild,score,assert:bg.png,2,10,20;' gives tag score, image parts assert and
			// bg.png, layer 2 and position 10,20. The layer must be numeric.
			String[] temp = item.split(",");
			String className = temp[0];
			String tag = temp[1];
			String[] imagePath = null;
			if (!temp[2].equals(""))
				imagePath = temp[2].split(":");
			int layerIndex = Integer.parseInt(temp[3]);
			int xPos = 0;
			if (!temp[4].equals(""))
				xPos = Integer.parseInt(temp[4]);
			int yPos = 0;
			if (!temp[5].equals(""))
				yPos = Integer.parseInt(temp[5]);
			addOneChild(context, layoutPort, className, tag, imagePath, layerIndex, xPos, yPos);
		}
	}

	/**
	 * Every Child start tag becomes a child, at any nesting depth. Unlike the text loader,
	 * exceptions are only printed, so children added before a failure stay in the port.
	 */
	public static void loadXmlLayout(Context context, LayoutPort layoutPort, String path) {
		XmlPullParser xmlParser = Xml.newPullParser();
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(path);
			xmlParser.setInput(in, "UTF-8");
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					LogWawa.i("START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					LogWawa.i("START_TAG");
					String tagName = xmlParser.getName();
					if (tagName.equals("Child")) {
						LogWawa.i("add");
						String className = xmlParser.getAttributeValue(null, "class");
						String tag = xmlParser.getAttributeValue(null, "tag");
						String[] imagePath = null;
						String temp = xmlParser.getAttributeValue(null, "bg");
						if (temp != null && !temp.equals(""))
							imagePath = temp.split(":");
						// Missing or empty attributes default to layer 1 and position 0,0.
						int layerIndex = 1;
						temp = xmlParser.getAttributeValue(null, "layer");
						if (temp != null && !temp.equals(""))
							layerIndex = Integer.parseInt(temp);
						int xPos = 0;
						temp = xmlParser.getAttributeValue(null, "x");
						if (temp != null && !temp.equals(""))
							xPos = Integer.parseInt(xmlParser.getAttributeValue(null, "x"));
						int yPos = 0;
						temp = xmlParser.getAttributeValue(null, "y");
						if (temp != null && !temp.equals(""))
							yPos = Integer.parseInt(temp);

						LogWawa.i("className " + className + " tag " + tag + " imagePath " + imagePath + " layerIndex "
								+ layerIndex + " xPos " + xPos + " yPos " + yPos);

						addOneChild(context, layoutPort, className, tag, imagePath, layerIndex, xPos, yPos);

					}
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * ListChildBox and ProgressChild both produce a ListChildBox, and ClockChild produces an
	 * SCClockChild.
	 */
	public static void addOneChild(Context context, LayoutPort layoutPort, String className, String tag,
			String[] imagePath, int layerIndex, int xPos, int yPos) {
		ChildObject child = null;

		if (className.equals("ChildObject")) {
			child = new ChildObject(context);
		} else if (className.equals("AnimationChild")) {
			child = new AnimationChild(context);
		} else if (className.equals("ListChildBox")) {
			child = new ListChildBox(context);
		} else if (className.equals("ProgressChild")) {
			child = new ListChildBox(context);
		} else if (className.equals("TextChild")) {
			child = new TextChild(context);
		} else if (className.equals("ClockChild")) {
			child = new SCClockChild(context);
		}
		child.setTag(tag);
		child.setLayerIndex(layerIndex);
		child.setPosition(xPos, yPos);
		// The first ':' part picks the image source and the second names the image. A single part
		// or an unknown source leaves the child without a background.
		if (imagePath != null && imagePath.length >= 2) {
			if (imagePath[0].equals("assert")) {
				child.addBackground(WSystem.getGameActivity().getOneBitmap(imagePath[1]));
			} else if (imagePath[0].equals("drawable")) {
				try {
					// Drawable names are resolved by reflection on the static R.drawable fields.
					// An unknown name is printed and skipped, and the child is still added.
					Field field = R.drawable.class.getField(imagePath[1]);
					int imageId = field.getInt(new R.drawable());
					LogWawa.i("imageId:" + imageId);
					child.addBackground(WSystem.getGameActivity().getOneBitmap(imageId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		layoutPort.addOneChild(child);
	}

}
