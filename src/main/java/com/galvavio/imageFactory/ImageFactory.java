/*
 * Builds game interface images in code as BasePicture objects, including rounded panels, dialog
 * and speech-bubble backgrounds, ovals, buttons, a notification icon and a menu backdrop. Most
 * builders trace a shape into an Android Path and wrap it in an ImageTools.PathPicture. They then
 * set either a flat colour or a two-colour gradient and can add a border through
 * PictureEffectDecorate. Composite images draw smaller pictures onto a base with addPicture and
 * then call clearNow on the parts. The two getPicture overloads map a PictureType to these
 * builders, the shorter one using fixed default sizes, while callers share one lazily created
 * instance and notifyDestroy hands a user's teardown to ImageTools.
 */
package com.galvavio.imageFactory;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.imageFactory.ImageTools.BasePicture;
import com.galvavio.imageFactory.ImageTools.ImageUser;

public class ImageFactory {
	/**
	 * These int codes feed the disappear, site and arraySite parameters; NULL (-1) matches none of
	 * the four sides, so every switch on them falls to its default branch.
	 */
	public static final int NULL = -1;
	public static final int left = 0;
	public static final int top = 1;
	public static final int right = 2;
	public static final int bottom = 3;
	
	private static ImageFactory instance = null;
	/**
	 * Created on the first call and reused afterwards; the private constructor leaves this as the
	 * only way to obtain an instance.
	 */
	public static ImageFactory getInstance(){
		if(instance==null){
			instance = new ImageFactory();
		}
		return instance;
	}
	private ImageFactory(){
		
	}
	/**
	 * 根据类型PictureType 获取指定大小的图片，width 小于 0 时使用默认大小
	 */
	public BasePicture getPicture(ImageUser context,PictureType type,int width,int height,Object arg0){
		BasePicture result = null;
		// A negative width selects defaults: the two-argument overload is used instead, and it
		// ignores height and arg0 (for example BUTTON then comes out 180x70).
		if(width<0){
			result = getPicture(context,type);
		}
		else{
			// NEWS_ICON has no case in this switch, so with a non-negative width it returns null;
			// TASK_ITEM ignores width and height and is always 760x90.
			switch (type) {
			case DIALOG_BG:
				// arg0 becomes the dialog title; for a String title getTipDialogBg raises x from
				// 12 to 20 and overwrites y with 8.
				result = this.getTipDialogBg(context, arg0, width, height, new Point(12,7));
				break;
			case HALL_ITEM:
				// Differing colours give a gradient fill; radius 20 with a 1-pixel border in a
				// third colour.
				result = this.getRoundRectPicture(context, width, height, 0xFF2D9BD5, 0xFF015296, 20, 1, 0xFF1797DB, NULL);
				break;
			case ACTIVITY_BG:
				// Equal colours give a flat fill, radius 0 gives a plain rectangle and borderWidth
				// 0 skips the border.
				result = this.getRoundRectPicture(context, width, height, 0xFF0861A0, 0xFF0861A0, 0, 0, 0, NULL);
				break;
			case HALL_HOLE:
				result = this.getRoundRectPicture(context, width, height, 0xFF012853, 0xFF012853, 20, 2, 0xFF1797DB, NULL);
				break;
			case SPLIT_LINE:
				result = this.getSplitLine(context, width);
				break;
			case HEAD:
				result = this.getRoundRectPicture(context, width, height, 0xFF2192D8, 0xFF2192D8, 4, 2, 0xFF1A4079, NULL);
				break;
			case BUTTON:
				result = this.getButton(context, width, height);
				break;
			case TASK_ITEM:
				result = this.getTaskItem(context);
				break;
			default:
				break;
			}
		}
		return result;
	}
	/**
	 * 根据类型PictureType 获取指定的图片 
	 * @param context 本图片的使用者
	 * @param type 
	 * @return	获取到的图片，也有可能是 null
	 */
	public BasePicture getPicture(ImageUser context,PictureType type){
		BasePicture result = null;
		switch (type) {
			case DIALOG_BG:
				// The default dialog is 500x300 with a fixed text title.
				result = this.getTipDialogBg(context, "\u597d\u53e3\u6e34", 500, 300, new Point(12,7));
				break;
			case HALL_ITEM:
				result = this.getRoundRectPicture(context, 360, 150, 0xFF2D9BD5, 0xFF015296, 20, 1, 0xFF1797DB, NULL);
				break;
			case ACTIVITY_BG:
				result = this.getRoundRectPicture(context, 800, 480, 0xFF0861A0, 0xFF0861A0, 0, 0, 0, NULL);
				break;
			case HALL_HOLE:
				result = this.getRoundRectPicture(context, 775, 340, 0xFF012853, 0xFF012853, 20, 2, 0xFF1797DB, NULL);
				break;
			case SPLIT_LINE:
				result = this.getSplitLine(context, 100);
				break;
			case HEAD:
				result = this.getRoundRectPicture(context, 83, 83, 0xFF2192D8, 0xFF2192D8, 4, 2, 0xFF1A4079, NULL);
				break;
			case BUTTON:
				result = this.getButton(context, 180, 70);
				break;
			case TASK_ITEM:
				result = this.getTaskItem(context);
				break;
			case NEWS_ICON:
				result = this.getNewsIcon(context);
				break;
			default:
				break;
		}
		return result;
	}
	public BasePicture getTipDialogBg(ImageUser context, Object titleObj,int width,int height,Point point){
		BasePicture result = null;
		// The title is chosen by runtime type: a String is drawn as text, a Bitmap is pasted in,
		// and anything else, null included, yields the bare background.
		if(titleObj!=null && titleObj instanceof String){
			if(point == null){
				point = new Point();
			}
			// The clamp and the y override change the caller's Point object as well as the drawing
			// position.
			if(point.x<20){
				point.x = 20;
			}
			point.y = 8;
			result = getTipDialogBg(context,width,height);
			Canvas canvas = new Canvas(result.getBitmap());
			SimpleTextChild txt = new SimpleTextChild(null);
			txt.setText((String) titleObj);
			txt.getPaint().setColor(Color.WHITE);
			txt.getPaint().setTextSize(30);
			// The text's y is 8 plus its own height, and NO_CHANGE stops the 30-pixel text size
			// from being rescaled for the screen.
			txt.setPosition(point.x, point.y+txt.getHeigth());
			txt.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			// The text is painted straight into the background's bitmap, so it becomes part of the
			// returned pixels rather than a separate child.
			txt.draw(canvas);
		}
		else if(titleObj!=null && titleObj instanceof Bitmap){
			Bitmap bitmap =  (Bitmap) titleObj;
			// For Bitmap titles the point is used as given, at scale 1 and alpha 255.
			result = getTipDialogBg(context,width,height).addBitmap(bitmap,point.x,point.y, 1, 1, 255);
		}
		else{
			result = getTipDialogBg(context,width,height);
		}
		return result;
	}
	/**
	 * Layers a full-size gradient rounded rectangle, a 45-pixel flat title band, a highlight line
	 * under the band and finally a 1-pixel outer border.
	 */
	public BasePicture getTipDialogBg(ImageUser context,int width,int height){
		int zero = 0;
		int round = 20;
		int title_height = 45;
		Path path = new Path();
		path.addRoundRect(new RectF(zero, zero, width, height), round, round, Direction.CCW);
		BasePicture result = getRoundRectPicture(context, width, height, 0xFF32A2E7, 0xFF034883, round, zero, 0xFF02579F, NULL);
		// disappear=bottom squares off the band's lower corners, so it meets the body with a
		// straight edge while its top corners match the body's radius of 20.
		BasePicture tmp = getRoundRectPicture(context, width, title_height, 0xFF02579F, 0xFF02579F, round, zero, 0xFF02579F, bottom);
		result.addPicture(tmp, zero, zero, 1, 1, 255);
		// tmp is cleared only after addPicture has copied it into result.
		tmp.clearNow();
		Canvas c = ImageTools.createCanvas(result.getBitmap());
		Paint p = ImageTools.createPaint();
		p.setColor(0xFF46B4FF);//上亮
		// The light line at y=45 marks the lower edge of the title band.
		c.drawLine(zero, title_height, width, title_height, p);
		// The border is added after compositing so it surrounds the whole result, band included.
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(0xFF1C2E62, 1);
		return result;
	}
	
	/**
	 * 圆角矩形图片
	 * @param color0	填充颜色
	 * @param round	圆角
	 * @param borderWidth 边框厚度
	 * @param borderColor 边框颜色
	 * @param disappear 圆角消失在哪一面  left top right bottom 或者 NULL
	 */
	public BasePicture getRoundRectPicture(ImageUser context,int width,int height,int color0,int color1,int round,int borderWidth
			,int borderColor,int disappear){
		Path newPath = new Path();
		// For a named side the rectangle is stretched round+10 pixels past the canvas on that
		// side, so its two rounded corners fall outside the width x height bitmap and are cut off.
		// Example: bottom with height 45 and round 20 gives a 75-pixel rectangle, whose lower
		// corners lie entirely below y=45.
		switch (disappear) {
			case left:
				newPath.addRoundRect(new RectF(-round-10, 0, width, height), round, round, Direction.CCW);
				break;
			case top:
				newPath.addRoundRect(new RectF(0, -round-10, width, height), round, round, Direction.CCW);
				break;
			case right:
				newPath.addRoundRect(new RectF(0, 0, width+round+10, height), round, round, Direction.CCW);
				break;
			case bottom:
				newPath.addRoundRect(new RectF(0, 0, width, height+round+10), round, round, Direction.CCW);
				break;
			default:
				newPath.addRoundRect(new RectF(0, 0, width, height), round, round, Direction.CCW);
				break;
		}
		BasePicture result = new ImageTools.PathPicture(context, width, height).
				setPath(newPath);
		// Equal colours set a flat colour on the existing paint; otherwise the draw parameter is
		// replaced with a gradient whose length is the picture height.
		if(color0==color1){
			result.getDrawParam().getPaint().setColor(color0);
		}
		else{
			result.setDrawParam(new ImageTools.LinearGradientPaintParam(false, height, color0, color1));
		}
		// A zero or negative borderWidth leaves the picture without a border.
		if(borderWidth>0){
			ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, borderWidth);
		}
		return result;
	}
	public BasePicture getFramePicture(ImageUser context,int width,int height,int borderWidth,int borderColor){
		BasePicture result;
		// A transparent rectangle (colour 0, radius 0, no border) with a hollow border added, so
		// only an outline frame is visible.
		result = ImageFactory.getInstance().getRoundRectPicture(null, width, height, 0, 0, 0, 0, 0, -1);
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered_hollow(borderColor, borderWidth);
		return result;
	}
	public BasePicture getSplitLine(ImageUser context,int width){
		// A 2-pixel-high strip: a dark row at y=0 over a slightly lighter row at y=1.
		Bitmap bitmap = ImageTools.createBitmap(width, 2);
		Canvas c = ImageTools.createCanvas(bitmap);
		Paint p = ImageTools.createPaint();
		p.setStrokeWidth(1);
		p.setColor(0xFF120202);
		c.drawLine(0, 0, width, 0, p);
		p.setColor(0xFF441F19);
		c.drawLine(0, 1, width, 1, p);
		// draw is empty because the picture's content is the finished bitmap handed over with
		// setNewBitmap.
		BasePicture result = new ImageTools.BasePicture(context, width, 2) {

			@Override
			protected void draw(Canvas canvas) {
			}
		};
		result.setNewBitmap(bitmap);
		return result;
	}
	
	/**
	 * 获得对话框
	 * @param round 圆角大小
	 * @param site 箭头出现在哪一边 left top right bottom
	 * @param magin 箭头距离左上顶点距离
	 * @param arrowSize 箭头出现厚度
	 * @param arrayWidth 箭头宽度
	 * @param bodyColor	body 填充颜色
	 * @param borderColor 边框的颜色
	 */
	public BasePicture getTalkBg(ImageUser context,int width,int height,int round,int site,int magin,
			int arrowSize,int arrayWidth,int bodyColor,int borderColor
			){
		// A rounded body with a triangular arrow on one side: the tip touches that edge at offset
		// magin, the base is 2*arrayWidth wide and arrowSize deep, and the body is inset by
		// arrowSize on that side. Example: left with arrowSize 10, magin 50 and arrayWidth 8 gives
		// the triangle (10,42),(0,50),(10,58) and a body starting at x=10.
		Path newPath;
		newPath = new Path();
		BasePicture result = null;
		switch (site) {
			case left:
				// With arrayWidth of 0 or less no triangle is added, but the body stays inset by
				// arrowSize.
				if(arrayWidth>0){
					newPath.moveTo(arrowSize, 0 + magin - arrayWidth);
					newPath.lineTo(0, 0 + magin);
					newPath.lineTo(arrowSize, 0 + magin + arrayWidth);
					newPath.close();
				}
				newPath.addRoundRect(new RectF(arrowSize, 0, width, height), round, round, Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			case top:
				if(arrayWidth>0){
					newPath.moveTo( 0 + magin - arrayWidth,arrowSize);
					newPath.lineTo(0 + magin, 0);
					newPath.lineTo( 0 + magin + arrayWidth,arrowSize);
					newPath.close();
				}
				newPath.addRoundRect(new RectF(0, arrowSize, width, height), round, round, Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			case right:
				if(arrayWidth>0){
					newPath.moveTo(width-arrowSize, 0 + magin - arrayWidth);
					newPath.lineTo(width, 0 + magin);
					newPath.lineTo( width-arrowSize,0 + magin + arrayWidth);
					newPath.close();
				}
				newPath.addRoundRect(new RectF(0, 0, width-arrowSize, height), round, round, Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			case bottom:
				if(arrayWidth>0){
					newPath.moveTo( 0 + magin - arrayWidth,height-arrowSize);
					newPath.lineTo(0 + magin, height);
					newPath.lineTo( 0 + magin + arrayWidth,height-arrowSize);
					newPath.close();
				}
				newPath.addRoundRect(new RectF(0, 0, width, height-arrowSize), round, round, Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
		}
		// result is assigned only in the four side cases, so site must be left, top, right or
		// bottom.
		result.getDrawParam().getPaint().setColor(bodyColor);
		// This overload always uses a 1-pixel border.
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, 1);
		return result;
	}
	/**
	 * 获得对话框
	 * @param round 圆角大小
	 * @param site 箭头出现在哪一边 left top right bottom
	 * @param magin 箭头距离左上顶点距离
	 * @param arrowSize 箭头出现厚度
	 * @param arrayWidth 箭头宽度
	 * @param arrayMargin 箭头距中心距离
	 * @param arraySite 箭头尖偏向哪一边 left right
	 * @param bodyColor	body 填充颜色
	 * @param boder 边框宽度
	 * @param borderColor 边框的颜色
	 */
	public BasePicture getTalkBg(ImageUser context,int width,int height,int round,int site,int magin,
				int arrowSize,int arrayWidth,int arrayMargin,int arraySite,int bodyColor,int boder,int borderColor
				){
			// Works like the overload above, but top and bottom arrows can have their tip shifted
			// by arrayMargin toward arraySite, while left and right arrows ignore both. Example:
			// top with magin 60, arrayWidth 10, arrayMargin 15 and arraySite right keeps the base
			// from x=50 to x=70 and moves the tip to (75,0).
			Path newPath;
			newPath = new Path();
			BasePicture result = null;
			switch (site) {
				case left:
					if(arrayWidth>0){
						newPath.moveTo(arrowSize, 0 + magin - arrayWidth);
						newPath.lineTo(0, 0 + magin);
						newPath.lineTo(arrowSize, 0 + magin + arrayWidth);
						newPath.close();
					}
					newPath.addRoundRect(new RectF(arrowSize, 0, width, height), round, round, Direction.CCW);
					result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
					break;
				case top:
					if(arrayWidth>0){
						newPath.moveTo( 0 + magin - arrayWidth,arrowSize);
						switch (arraySite) {
							case left:
								newPath.lineTo(0 + magin - arrayMargin, 0);
								break;
							case right:
								newPath.lineTo(0 + magin + arrayMargin, 0);
								break;
							default:
								newPath.lineTo(0 + magin, 0);
								break;
						}
						newPath.lineTo( 0 + magin+arrayWidth,arrowSize);
						newPath.close();
					}
					newPath.addRoundRect(new RectF(0, arrowSize, width, height), round, round, Direction.CCW);
					result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
					break;
				case right:
					if(arrayWidth>0){
						newPath.moveTo(width-arrowSize, 0 + magin - arrayWidth);
						newPath.lineTo(width, 0 + magin);
						newPath.lineTo( width-arrowSize,0 + magin + arrayWidth);
						newPath.close();
					}
					newPath.addRoundRect(new RectF(0, 0, width-arrowSize, height), round, round, Direction.CCW);
					result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
					break;
				case bottom:
					if(arrayWidth>0){
						newPath.moveTo( 0 + magin - arrayWidth,height-arrowSize);
						switch (arraySite) {
							case left:
								newPath.lineTo(0 + magin - arrayMargin, height);
								break;
							case right:
								newPath.lineTo(0 + magin + arrayMargin, height);
								break;
							default:
								newPath.lineTo(0 + magin, height);
								break;
						}
						newPath.lineTo( 0 + magin+arrayWidth,height-arrowSize);
						newPath.close();
					}
					newPath.addRoundRect(new RectF(0, 0, width, height-arrowSize), round, round, Direction.CCW);
					result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
					break;
			}
			// As in the other overload, site must name one of the four sides for result to be set.
			result.getDrawParam().getPaint().setColor(bodyColor);
			ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, boder);
			return result;
		}
	/**
	 * Uses the same fill and border rules as getRoundRectPicture, with an oval filling the whole
	 * bitmap.
	 */
	public BasePicture getOval(ImageUser context,int width,int height,int color0,int color1,int borderWidth,int borderColor){
		Path newPath = new Path();
		newPath.addOval(new RectF(0, 0, width, height), Direction.CCW);
		BasePicture result = new ImageTools.PathPicture(context, width, height).
				setPath(newPath);
		if(color0==color1){
			result.getDrawParam().getPaint().setColor(color0);
		}
		else{
			result.setDrawParam(new ImageTools.LinearGradientPaintParam(false, height, color0, color1));
		}
		if(borderWidth>0){
			ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, borderWidth);
		}
		return result;
	}
	
	/**
	 * 获得椭圆对话框
	 * @param site 箭头出现在哪一边 l,t,r,b
	 * @param magin 箭头尖的位置
	 * @param arrowSize 箭头大小
	 * @param border 边框宽度
	 * @param bodyColor	body 填充颜色
	 * @param borderColor 边框的颜色
	 */
	public BasePicture getOvalTalk(ImageUser context,int width,int height,
			int site,int magin,
			int arrowSize,int border,int bodyColor,int borderColor
			){
		// An oval bubble with a triangular tail whose tip sits on the chosen edge at offset magin.
		// The half of that edge holding the tip decides which two inner points close the triangle,
		// so the tail leans across the oval toward the other half. Example: left with width 200,
		// height 100, arrowSize 20 and magin 30 gives (0,30),(110,100),(90,50), because 30 is
		// below 50, with the oval spanning x=20 to 200.
		Path newPath;
		newPath = new Path();
		BasePicture result = null;
		switch (site) {
			case left:{
				int x=0,y=0;
				x = 0;
				y = 0 + magin;
				if(magin<height/2){
					newPath.moveTo(x, y);
					newPath.lineTo((width-arrowSize)/2+arrowSize, height);
					newPath.lineTo((width-arrowSize)/2, height/2);
					newPath.close();
				}
				else{
					newPath.moveTo((width-arrowSize)/2+arrowSize, 0);
					newPath.lineTo(x, y);
					newPath.lineTo((width-arrowSize)/2, height/2);
					newPath.close();
				}
				// The oval is shifted by arrowSize so the tail's tip sits outside it, and both
				// parts take the body colour.
				newPath.addOval(new RectF(arrowSize, 0, width, height), Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			}
			case top:{
				int x=0,y=0;
				x = 0 + magin;
				y = 0;
				if(magin>width/2){
					newPath.moveTo(x, y);
					newPath.lineTo(0, (height-arrowSize)/2+arrowSize);
					newPath.lineTo(width/2, (height-arrowSize)/2);
					newPath.close();
				}
				else{
					newPath.moveTo(width, (height-arrowSize)/2+arrowSize);
					newPath.lineTo(x, y);
					newPath.lineTo(width/2, (height-arrowSize)/2);
					newPath.close();
				}
				newPath.addOval(new RectF(0,arrowSize, width, height), Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			}
			case right:{
				int x=width,y=0;
				x = width;
				y = 0 + magin;
				if(magin<height/2){
					newPath.moveTo((width-arrowSize)/2, height);
					newPath.lineTo(x, y);
					newPath.lineTo((width-arrowSize)/2, height/2);
					newPath.close();
				}
				else{
					newPath.moveTo(x, y);
					newPath.lineTo((width-arrowSize)/2, 0);
					newPath.lineTo((width-arrowSize)/2, height/2);
					newPath.close();
				}
				newPath.addOval(new RectF(0, 0, width-arrowSize, height), Direction.CCW);
				
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			}
			case bottom:{
				int x=0,y=0;
				x = 0 + magin;
				y = height;
				if(magin>width/2){
					newPath.moveTo(0, (height-arrowSize)/2);
					newPath.lineTo(x, y);
					newPath.lineTo(width/2, (height-arrowSize)/2);
					newPath.close();
				}
				else{
					newPath.moveTo(x, y);
					newPath.lineTo(width, (height-arrowSize)/2);
					newPath.lineTo(width/2, (height-arrowSize)/2);
					newPath.close();
				}
				newPath.addOval(new RectF(0, 0,width, height-arrowSize), Direction.CCW);
				result = new ImageTools.PathPicture(context, width, height).setPath(newPath);
				break;
			}
		}
		// result is set only for the four side codes; the border width here comes from border.
		result.getDrawParam().getPaint().setColor(bodyColor);
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, border);
		return result;
	}
	/**
	 * Stacks three rounded rectangles of radius 8 at (0,0): a translucent dark full-height base, a
	 * dark green layer 5 pixels shorter and a gradient face 12 pixels shorter with a 2-pixel
	 * border. The lower layers show beneath the face as a raised edge. Example: 180x70 gives a
	 * 58-pixel face over a 65-pixel layer over a 70-pixel base. The local bottom here is 12, not
	 * the side code.
	 */
	private BasePicture getButton(ImageUser context,int width,int height){
		int bottom = 12;
		BasePicture p = new ImageTools.RoundRectPicture(context, width, height-bottom).
				setRound(8);
		// The gradient length is the full height, not the shorter height of the face.
		p.setDrawParam(new ImageTools.LinearGradientPaintParam(false, height, 0xFF21FF21, 0xFF218F21));
		ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(0xFF21AF21, 2);
		
		BasePicture bg = new ImageTools.RoundRectPicture(context, width, height-5).
				setRound(8);
		bg.getDrawParam().getPaint().setColor(0xFF215F21);
		
		BasePicture result = new ImageTools.RoundRectPicture(context, width, height).
				setRound(8);
		result.getDrawParam().getPaint().setColor(0x3F212121);
		// Order matters: bg goes on first so p is drawn over it.
		result.addPicture(bg, 0, 0, 1, 1, 255);
		result.addPicture(p, 0, 0, 1, 1, 255);
		// Both parts are cleared only after their pixels have been copied into result.
		bg.clearNow();
		p.clearNow();
		return result;
	}
	//任务 item
	public BasePicture getTaskItem(ImageUser context){
		int width = 760;
		int height = 90;
		BasePicture bg = getRoundRectPicture(context, width, height, 0xFF2D9CD5, 0xFF023F7F, 15, 0, 0, NULL);
		BasePicture bottomArea = getRoundRectPicture(context, width, (int)(height*0.4f), 0xFF04508E, 0xFF04508E, 15, 0, 0, top);
		bg.addPicture(bottomArea, 0, (int)(height*0.6f), 1, 1, 255);
		bottomArea.clearNow();
		ImageTools.PictureEffectDecorate.getDecorate(bg).addBordered(0xFF0070AC, 2);
		return bg;
	}
	/**
	 * A 500x60 capsule: circles of radius 30 at both ends joined by a rectangle between their
	 * centres.
	 */
	public BasePicture getGameMenu(ImageUser context){
		int width = 500;
		int height = 60;
		int r = height/2;
		Path path = new Path();
		path.addCircle(r, r, r, Direction.CCW);
		path.addCircle(width-r, r, r, Direction.CCW);
		path.addRect(r, 0, width-r, height, Direction.CCW);
		BasePicture result = new ImageTools.PathPicture(context, width, height).
				setPath(path);
		result.getDrawParam().setColor(0xFF0F487A);
		return result;
	}
	/**
	 * A fixed 300x240 bubble: a 200-pixel-tall rounded body with a tail triangle
	 * (155,200),(150,240),(195,200) hanging below it and a 3-pixel white border.
	 */
	public BasePicture getJokerBg(ImageUser context){
		int width = 300;
		int height = 240;
		int round = 20;
		int bodyColor = 0xFFA3C8FD;
		int borderColor = 0xFFFFFFFF;
		Path newPath = new Path();
		
		newPath.moveTo(155, 200);
		newPath.lineTo(150, height);
		newPath.lineTo(195, 200);
		newPath.close();
		
		newPath.addRoundRect(new RectF(0, 0, width, 200), round, round, Direction.CCW);
		BasePicture result = new ImageTools.PathPicture(context, width, height).
				setPath(newPath);
		result.getDrawParam().getPaint().setColor(bodyColor);
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(borderColor, 3);
		return result;
	}
	/**
	 * Mirrors the dialog layout with the band at the bottom: the lower third is a flat strip with
	 * squared top corners. A light line runs just above the strip's top edge and a dark line just
	 * below it, each inset 10 pixels from the sides. Example: height 150 gives a 50-pixel strip at
	 * y=100, with lines at y=99 and y=101.
	 */
	public BasePicture getShopItem(ImageUser context,int width,int height){
		int bottomSize = height/3;
		int marginBottonLine = 10;
		int zero = 0;
		int round = 20;
		Path path = new Path();
		path.addRoundRect(new RectF(zero, zero, width, height), round, round, Direction.CCW);
		BasePicture result = getRoundRectPicture(context, width, height, 0xFF32A2E7, 0xFF034883, round, zero, 0xFF02579F, NULL);
		BasePicture tmp = getRoundRectPicture(context, width, bottomSize, 0xFF02579F, 0xFF02579F, round, zero, 0xFF02579F, top);
		result.addPicture(tmp, zero, height-bottomSize, 1, 1, 255);
		tmp.clearNow();
		Canvas c = ImageTools.createCanvas(result.getBitmap());
		Paint p = ImageTools.createPaint();
		p.setColor(0xFF46B4FF);//上亮
		c.drawLine(marginBottonLine, height-bottomSize-1, width-marginBottonLine, height-bottomSize-1, p);
		p.setColor(0xFF2F2F2F);//上暗
		c.drawLine(marginBottonLine, height-bottomSize+1, width-marginBottonLine, height-bottomSize+1, p);
		ImageTools.PictureEffectDecorate.getDecorate(result).addBordered(0xFF1C2E62, 1);
		return result;
	}
	/**
	 * 获得带高光的红色圆形提示图标
	 */
	private BasePicture getNewsIcon(ImageUser context){
		// An 80x80 red circle with a highlight oval from (16,2) to (64,28). The highlight fades
		// from 0xCFFFFFFF to fully transparent white (0xFFFFFFFF minus each alpha term), and an
		// 8-pixel white border follows.
		int r = 40;
		Path path_circle = new Path();
		path_circle.addCircle(r, r, r, Direction.CCW);
		BasePicture p_red = new ImageTools.PathPicture(context, r*2, r*2).
				setPath(path_circle);
		p_red.getDrawParam().setColor(0xFFFF0000);
		
		Path path_light = new Path();
		path_light.addOval(new RectF(r-r*.6f, 2, r+r*.6f, r*0.7f), Direction.CCW);
		BasePicture p_light = new ImageTools.PathPicture(context, r*2, r).
				setPath(path_light);
		p_light.setDrawParam(new ImageTools.LinearGradientPaintParam(false, r, 0xFFFFFFFF - 0x30000000, 0xFFFFFFFF - 0xFF000000));
		p_red.addPicture(p_light, 0, 0, 1.f, 1.f, 255);
		p_light.clearNow();
		p_red.addBorder(8,0xFFFFFFFF);
		// Below API level 19 an outer blur shadow is added; otherwise the decorator is obtained
		// with no effect added.
		if(Build.VERSION.SDK_INT<19){
			ImageTools.PictureEffectDecorate.getDecorate(p_red).addShadow(Blur.OUTER);
		}
		else{
			ImageTools.PictureEffectDecorate.getDecorate(p_red);
		}
		return p_red;
	}
	
	/**
	 * 获取菜单背景
	 */
	public BasePicture getMenuBg(ImageUser context,int screenWidth,int screenHeight){
		// Draws on a screen-sized bitmap around the top-right corner (screenWidth, 0): a
		// translucent grey circle, a grey outline on that same circle and a thinner black outline
		// 2 scale units further out. Radii and stroke widths use getScaleYBase480, so they track
		// screen height. Example: scale 1.5 and width 1280 give radii 1272.5 and 1275.5.
		Bitmap bitmap = ImageTools.createBitmap(screenWidth, screenHeight);
		Canvas c = ImageTools.createCanvas(bitmap);
		Paint p = ImageTools.createPaint();
		p.setColor(0xB43F3F3F);
		c.drawCircle(screenWidth, 0, screenWidth-BaseGameActivity.getScaleYBase480()*5, p);
		// Switching to STROKE after the first circle makes the next two draws outlines laid over
		// it.
		p.setStyle(Style.STROKE);
		p.setColor(0xFF8F8787);
		p.setStrokeWidth(3*BaseGameActivity.getScaleYBase480());
		c.drawCircle(screenWidth, 0, screenWidth-BaseGameActivity.getScaleYBase480()*5, p);
		
		p.setStyle(Style.STROKE);
		p.setColor(0xFF000000);
		p.setStrokeWidth(2*BaseGameActivity.getScaleYBase480());
		c.drawCircle(screenWidth, 0, screenWidth-BaseGameActivity.getScaleYBase480()*3, p);
		// draw is empty because the bitmap already holds the finished drawing, set through
		// setNewBitmap.
		BasePicture result = new BasePicture(context, screenWidth, screenHeight) {
			@Override
			protected void draw(Canvas canvas) {}
		};
		result.setNewBitmap(bitmap);
		return result;
	}
	/**
	 * Static, so a user can be torn down without going through the instance; it simply forwards to
	 * ImageTools.notifyDesdroy.
	 */
	public static void notifyDestroy(ImageUser context){
		ImageTools.notifyDesdroy(context);
	}
}
