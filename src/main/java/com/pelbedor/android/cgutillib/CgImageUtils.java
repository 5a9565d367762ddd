package com.pelbedor.android.cgutillib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbedor.android.cgutillib.cloudapi.CgCloudTask;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * CgImageUtils provides various utilities related to image operations. 
 *
 */

public class CgImageUtils 
{

	public static final String TAG = CgImageUtils.class.getSimpleName();
	/**
	 * Values for cropType in loadAsyncRoundedImage.
	 */
	public static final int BOTTOM_RIGHT = 3;
	public static final int CENTRE = 2;
	public static final int TOP_LEFT = 1;

	/**
	 * Displays an image located in SD card in a imgView with a default placeholder image and a error image in case of exception.
	 * @param imgView ImageView in which the image should be loaded
	 * @param imgPath Local file path of the image to be loaded
	 * @param errorDrawable Drawable id of the default error image
	 */
	public static void loadAsyncLocalImage(ImageView imgView,final String imgPath, int errorDrawable) 
	{
		Ion.with(imgView).placeholder(R.drawable.loading).animateLoad(R.anim.cg_roate)
				.error(errorDrawable).smartSize(true).load(imgPath).setCallback(new FutureCallback<ImageView>() 
				{

			@Override
			public void onCompleted(Exception e, ImageView result) {
				CgUtilMethods.showLog(TAG, "loadAsyncLocalImage callback: " + imgPath);
				if (e != null) 
				{
					CgUtilMethods.showLog(TAG, e.getMessage());
					e.printStackTrace();
				} else 
				{
					if (result != null) 
					{
						CgUtilMethods.showLog(TAG, "imgView not null");
					}
				}
			}
		});
	}

	/**
	 * Displays an image located in a web url in a imgView with a default placeholder image and a error image in case of exception.
	 * @param imgView ImageView in which the image should be loaded
	 * @param urlPath Web url of the image to be loaded
	 * @param errorDrawable Drawable id of the default error image
	 */
	public static void loadAsyncCloudImage(ImageView imgView,final String urlPath, int errorDrawable) 
	{
		loadAsyncCloudImage(imgView, urlPath, null, errorDrawable);
	}

	/**
	 * Displays an image located in a web url in a imgView. It is stored locally in the offlinedir location specified.
	 * @param imgView 
	 * @param urlPath
	 * @param offlineDirPath
	 */
	public static void loadAsyncCloudImage(ImageView imgView, final String urlPath, final String offlineDirPath, int errorDrawable) 
	{
		Ion.with(imgView).placeholder(R.drawable.loading).animateLoad(R.anim.cg_roate)
				.error(errorDrawable).smartSize(true).load(urlPath).setCallback(new FutureCallback<ImageView>() 
				{

			@Override
			public void onCompleted(Exception e, ImageView result) {
				CgUtilMethods.showLog(TAG, "loadAsyncCloudImage callback: " + urlPath);
				if (e != null) 
				{
					CgUtilMethods.showLog(TAG, e.getMessage());

				}
				// After the image is shown, it is fetched again into offlineDirPath. The overload
				// without a directory passes null, so nothing is stored.
				if (offlineDirPath != null && result != null) 
				{
					CgCloudTask.downloadAndStoreLocally(result.getContext(), urlPath, offlineDirPath);
				}
			}
		});
	}
	
	/**
	 * Displays the image specified by url path in imgView. The image is loaded from locally 
	 * at offlineDirPath if present else downloaded from specified url.
	 * @param imgView
	 * @param urlPath
	 * @param offlineDirPath
	 * @param errorDrawable
	 */
	public static void loadAsyncImage(ImageView imgView,final String urlPath, final String offlineDirPath, int errorDrawable) 
	{
		File image = getImageLocalPath(urlPath, offlineDirPath);
		// Without a local copy the cloud load is used, and it stores nothing offline.
		if(image != null && image.exists())
			loadAsyncLocalImage(imgView, image.getAbsolutePath(), errorDrawable);
		else
			loadAsyncCloudImage(imgView, urlPath, errorDrawable);

	}


	/**
	 * Gets the local offline file path of an image to be saved from url
	 * @param urlPath Url of the image whose local offline path is to be obtained
	 * @param offlineDirPath directory location to be saved locally
	 * @return
	 */
	public static File getImageLocalPath(final String urlPath, final String offlineDirPath) 
	{
		if (offlineDirPath != null) 
		{
			String fileName = CgUtilMethods.convertUrlToPath(urlPath);
			if (fileName != null) 
			{
				return new File(offlineDirPath + "/" + fileName);
			}			
		}
		return null;
	}
	
	/**
	 * Checks if image for the given url is already stored locally
	 * @param urlPath
	 * @param offlineDirPath
	 * @return
	 */
	public static boolean doesImageExistLocally(String urlPath, String offlineDirPath)
	{
		File image = getImageLocalPath(urlPath, offlineDirPath);
		return (image != null && image.exists());
	}

	/**
	 * Uses Ion library to fetch image locally
	 * @param context
	 * @param imgPath
	 * @return
	 */
	public static Bitmap getLocalImage(Context context, String imgPath)
	{
		Bitmap bmp = null;
		try {
			// get() blocks until Ion finishes. Returns null if the load fails or is interrupted.
			bmp = Ion.with(context).load(imgPath).withBitmap().asBitmap().get();
		} catch (InterruptedException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (ExecutionException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return bmp;
	}

	/**
	 * Uses Ion library to fetch image from cloud
	 * @param context
	 * @param imgPath
	 * @return
	 */
	public static Bitmap getCloudImage(Context context, String imgPath)
	{
		Bitmap bmp = null;
		try {
			// Blocks like getLocalImage and returns null on the same failures.
			bmp = Ion.with(context).load(imgPath).withBitmap().asBitmap().get();
		} catch (InterruptedException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (ExecutionException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return bmp;
	}

	/**
	 * Loads a circular image in a imgView. The image is looked up locally in the offlinedir location specified.
	 * If the image was already present locally at offlinePath, image is loaded without an http request
	 * @param imgView
	 * @param urlPath
	 * @param offlineDirPath
	 * @param cropType
	 */
	public static void loadAsyncRoundedImage(final ImageView imgView, final String urlPath, final String offlineDirPath, final int cropType) 
	{
		// The image is fetched and cropped off the UI thread, and shown on it.
		new Thread() {
			@Override
			public void run() {
				Bitmap origBmp = null;
				boolean landscape = false;

				// A null URL or an image that cannot be loaded leaves imgView unchanged.
				if(urlPath == null) return;
		
				File file = getImageLocalPath(urlPath, offlineDirPath);
				if(file != null && file.exists())
					origBmp = getLocalImage(imgView.getContext(), file.getAbsolutePath());
				if(origBmp == null)
					origBmp = getCloudImage(imgView.getContext(), urlPath);
		
				CgUtilMethods.showLog(TAG, "urlPath "+ urlPath + "origBmp" + origBmp);
				if(origBmp == null) return;

				// The radius is half the shorter side, so the circle fits that side exactly.
				landscape = origBmp.getWidth() > origBmp.getHeight() ? true : false;
				Bitmap copyBmp = null;
				float radius;
				float difference;
				if(origBmp.getWidth() > origBmp.getHeight())
					radius = origBmp.getHeight()/2.0f;
				else
					radius = origBmp.getWidth()/2.0f;
		
				copyBmp = Bitmap.createBitmap(origBmp.getWidth(),  origBmp.getHeight(), Bitmap.Config.ARGB_8888);
				Shader shader = new BitmapShader(origBmp, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setShader(shader);

				Canvas canvas = new Canvas(copyBmp);

				// difference is how far the longer side exceeds the shorter, e.g. 300x200 gives 100.
				if(landscape)
					difference = origBmp.getWidth() - origBmp.getHeight();
				else
					difference = origBmp.getHeight() - origBmp.getWidth();

				// For 300x200 with radius 100, the centre x is 100 for TOP_LEFT, 150 for CENTRE and 200
				// for BOTTOM_RIGHT. Any other cropType draws nothing, so a transparent bitmap is shown.
				switch(cropType)
				{
				case TOP_LEFT:
					if(landscape)
						canvas.drawCircle((origBmp.getWidth() - difference)/2.0f, origBmp.getHeight()/2, radius, paint);
					else
						canvas.drawCircle(origBmp.getWidth()/2, (origBmp.getHeight() - difference)/2.0f ,radius, paint);
					break;

				case CENTRE:
					canvas.drawCircle(origBmp.getWidth()/2, origBmp.getHeight()/2, radius, paint);
					break;

				case BOTTOM_RIGHT:
					if(landscape)
						canvas.drawCircle((origBmp.getWidth() + difference)/2.0f, origBmp.getHeight()/2, radius, paint);
					else
						canvas.drawCircle(origBmp.getWidth()/2, (origBmp.getHeight() + difference)/2.0f ,radius, paint);
					break;
				}

				final Bitmap roundedBmp = copyBmp;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						imgView.setImageBitmap(roundedBmp);
					}
				});
			}
		}.start();
	}

	/**
	 * Loads an existing image already packed in drawable - resource in an image view after it is scaled acc to the screen size
	 * @param imgView The image view in which the rendering is done
	 * @param resource The drawable resources of the image - [Retrieved as R.drawable.<drawablefilename>]
	 */
	public static void loadScaledDrawableResource(ImageView imgView, int resource)
	{
		Context context = imgView.getContext();
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		Point max_point = new Point(metrics.widthPixels, metrics.heightPixels);

		Resources res = imgView.getContext().getResources();
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap b = BitmapFactory.decodeResource(res, resource, options); //dummy bitmap - to get options bounds
		// In bounds-only mode decodeResource returns null and only fills outWidth and outHeight.
		if(b != null)
			b.recycle(); //Recycle the dummy bitmap
		// The sample size is the smallest power of 2 above the integer ratio, e.g. a 2000x1000
		// image on a 720x1280 screen gives max(2, 0) and a sample size of 4, as does a ratio of 3.
		// An image no larger than the screen gives 1.
		int scale;
		
		//power of 2 only right now
		scale = Integer.highestOneBit(2 * Math.max(options.outWidth / max_point.x, options.outHeight
				/ max_point.y) + 1);
			
		// Decode to scaled bitmap
		final BitmapFactory.Options option2 = new BitmapFactory.Options();
		option2.inSampleSize = scale;
		b = BitmapFactory.decodeResource(res, resource, option2);
		
		imgView.setImageBitmap(b);
	}
	
	/**
	 * Downloads and loads the image from url path specified in the image view specified
	 * @param imgView
	 * @param urlPath
	 * @param offlineDirPath
	 */
	public static void downloadAndLoadInImageView(final ImageView imgView,final String urlPath,
			final String offlineDirPath, final int errorDrawable)
	{
		CgUtilMethods.showLog(TAG, "downloadAndLoadInImageView: " + urlPath);
		if(urlPath != null && offlineDirPath != null)
		{
			final File newfile = getImageLocalPath(urlPath, offlineDirPath);
			// When the file already exists locally, it is shown without a network request. A url
			// that gives no file name is loaded without storing it.
			if(newfile == null)
				loadAsyncCloudImage(imgView, urlPath, errorDrawable);
			else if(newfile.exists())
				loadAsyncLocalImage(imgView, newfile.getAbsolutePath(), errorDrawable);
			else
			{
				Builders.Any.B builder = Ion.with(imgView.getContext()).load(urlPath);
				builder.write(newfile)
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File file) {
						CgUtilMethods.showLog(TAG, "Write file callback");
						if(e != null)
						{
							CgUtilMethods.showLog(TAG, e.getMessage());
							// If the download to disk fails, the image is loaded from the URL, and
							// that path also stores it offline.
							loadAsyncCloudImage(imgView, urlPath, offlineDirPath, errorDrawable);
						}
						else {
							if(file != null)
							{
								CgUtilMethods.showLog(TAG, file.getAbsolutePath());
								loadAsyncLocalImage(imgView, file.getAbsolutePath(), errorDrawable);
							}
						}
					}
				});
			}	 

		}
	}
}
