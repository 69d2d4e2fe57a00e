/*
 * Draws a numbered marker bitmap: a black vertical line over the full height, with a white circle,
 * a blue ring and the number centred at its top. The static block builds all paints once, and
 * every call shares them. Width and height are read from dimension resources on the first call and
 * then cached.
 */
package pl.fennovia.karpaty.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;

public class NumerateBitmap {
	
	/**
	 * Zero means the size has not been loaded yet; create fills these on first use.
	 */
	private static int w = 0;
	private static int h = 0;
	private static String number = "0";
	private static final int STROKE_CIRCLE_COLOR = Color.parseColor("#33B5E5"); // holo blue light
	private static final int TEXT_SIZE = 24;
	private static Paint 	circleBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Paint 	stick;
	private static Paint 	circleStroke;
	private static TextPaint   textNumber;
	
	static {
		circleBackground.setColor(Color.WHITE);
		circleBackground.setStyle(Paint.Style.FILL);
		
		circleStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleStroke.setColor(STROKE_CIRCLE_COLOR);
		circleStroke.setStyle(Paint.Style.STROKE);
		circleStroke.setStrokeWidth(4.0f);
		
		textNumber = new TextPaint (Paint.ANTI_ALIAS_FLAG);
		textNumber.setColor(Color.BLACK);
		textNumber.setTextSize(TEXT_SIZE);
		textNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textNumber.setTextAlign(Paint.Align.LEFT);
		
		stick = new Paint(Paint.ANTI_ALIAS_FLAG);
		stick.setColor(Color.BLACK);
		stick.setStyle(Paint.Style.STROKE);
		stick.setStrokeWidth(3.0f);
	}
	
	public static Bitmap create(int number) {
		// This is stored in a static field, so it holds the number from the most recent call.
		NumerateBitmap.number = String.valueOf(number);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		if (w == 0)
			w = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.bitmap_width);
		if (h == 0)
			h = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.bitmap_height);
		
	    Bitmap bmp = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE bitmap
	    Canvas canvas = new Canvas(bmp);
	    canvas.drawLine(w/2, 0, w/2, h, stick);
		// The centre is (w/2, w/2), so in a bitmap taller than it is wide the circle sits at the
		// top.
		canvas.drawCircle(w/2, w/2,  w/2, circleBackground);
		// The radius is reduced by 2, half of the 4-pixel stroke, so the ring stays fully inside
		// the bitmap.
		canvas.drawCircle(w/2, w/2,  w/2-2, circleStroke);
		String textualNumber = NumerateBitmap.number;
		
		int widthText = (int)textNumber.measureText(textualNumber);
		// For example, with w of 40 and a text width of 27, numberX is 20 minus 13, which is 7.
		int numberX = w/2-widthText/2; // tekst ma byc widzaiany na srodku wiec musze przesunac w lewo o polowe szerokosci tekstu
		Rect bounds = new Rect();
		textNumber.getTextBounds(NumerateBitmap.number, 0, NumerateBitmap.number.length(), bounds);
		
		// bounds.top is negative (its height above the baseline), so subtracting half of it moves
		// the baseline down by half the glyph height and centres the digits. For example, with w
		// of 40 and a top of -18, numberY is 29.
		int numberY = w/2 - bounds.top/2;
		canvas.drawText(textualNumber, numberX, numberY, textNumber);
	    return bmp;
	}
}
