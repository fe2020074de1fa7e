/*
 * Implements BitmapHelper.IHelper without density handling: decoding passes straight to
 * BitmapFactory, and every unit conversion returns its input unchanged.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final 
class BitmapHelperSdk1
implements BitmapHelper.IHelper
{

	@Override
    public final Bitmap decodeFile(String Path, float targetdensity)
	{
		return BitmapFactory.decodeFile(Path);
	}
    /**
     * targetdensity is ignored, and the stream is decoded at its native size.
     */
    public final Bitmap decodeStream(InputStream istream, float targetdensity)
    {
    	return decodeStream(istream);
    }
	/**
	 * 假定文件已经是适合的大小
	 */
    public final Bitmap decodeStream(InputStream istream)
    {
    	return BitmapFactory.decodeStream(istream);
    }
	
    /**
     * No scaling is applied, so 10 dip comes back as 10.
     */
    public final float dip2px(Context cxt, float dip)
	{
    	return dip;
	}
	
    public final float px2dip(Context cxt, float pixel)
	{
		return pixel;
	}
	public final float convertUnitToPixel(Context cxt, int unit, float dip)
	{
		return dip;
	}
}
