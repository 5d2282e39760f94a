/*
 * Shows one store's details. The store arrives as Gson JSON in the "uzlet" intent extra. onCreate
 * binds the views and sets up a ViewPager image gallery with a dot indicator, or a placeholder
 * image when there are none. uzletAdatokMegjelenites fills the text rows and hides each row whose
 * value is empty. Gallery images are loaded by ImagesLoader through an AsyncTaskQueue that is
 * resumed in onStart, suspended in onStop and quit in onDestroy. The click handlers open maps,
 * email, the dialer or a browser for the store, or return to MainActivity.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.tools.AsyncTaskQueue;
import org.renralor.android.gostore.tools.MultiImageLoader;
import org.renralor.android.gostore.util.App;
import org.renralor.android.gostore.util.GalleryDotIndicator;
import org.renralor.android.gostore.util.ImageManager;

public class BoltAdatokActivity extends BaseActivity {

	private Store uzlet = null;
	private TextView tv_nev;
	private TextView tv_cim;
	private TextView tv_nyitvatartas;
	private ImageView no_image;
	private ViewPager gallery;
	private View ll_gallery;
	private GalleryDotIndicator gallery_indicator;

	private TextView tv_tel;
	private TextView tv_email;
	private TextView tv_web;
	private TextView tv_leiras;

	private View rl_cim;
	private View rl_tel;
	private View rl_email;
	private View rl_web;
	private View rl_nyitvatartas;	
	
	private String[] images;
	
	private AsyncTaskQueue asyncTaskQueue;
	private ImageManager imageManager;
	private GalleryAdapter galleryAdapter;
	private TextView shop_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uzlet_reszletek);

		shop_text = (TextView)findViewById(R.id.shop_text);
		tv_nev = (TextView) findViewById(R.id.tv_nev);
		tv_cim = (TextView) findViewById(R.id.tv_cim);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_leiras = (TextView) findViewById(R.id.tv_leiras);
		tv_web = (TextView) findViewById(R.id.tv_web);
		tv_nyitvatartas = (TextView) findViewById(R.id.tv_nyitvatartas);
		no_image = (ImageView) findViewById(R.id.no_image);
		
		rl_nyitvatartas = findViewById(R.id.rl_nyitvatartas);
		rl_web = findViewById(R.id.rl_web);
		rl_email = findViewById(R.id.rl_email);
		rl_tel = findViewById(R.id.rl_tel);
		rl_cim = findViewById(R.id.rl_cim);

		gallery = (ViewPager) findViewById(R.id.gallery);
		gallery_indicator = (GalleryDotIndicator)findViewById(R.id.gallery_indicator);
		
		ll_gallery = findViewById(R.id.ll_gallery);

		// Cleared and given a placeholder image before the store data is applied.
		tv_leiras.setText("");
		no_image.setImageResource(R.drawable.empty);

		Gson gson = new Gson();
		Intent intent = getIntent();

		// The whole screen depends on this extra holding a Store serialized as JSON.
		uzlet = gson.fromJson(intent.getStringExtra("uzlet"), Store.class);
		
		if(uzlet.ad_text != null)
			shop_text.setText(uzlet.ad_text);
		else
			shop_text.setVisibility(View.GONE);
		
		images = uzlet.images;
		// A missing image list becomes an empty array, so the length checks below and the adapter
		// never see null.
		if(images == null)
			images = new String[0];
		

		// Created and started before ImagesLoader, whose constructor takes this queue.
		asyncTaskQueue = new AsyncTaskQueue(2, 3);
		asyncTaskQueue.start();

		// The name is scoped by store id, e.g. "uzlet_42" for store 42, so each store's images are
		// kept apart; it must exist before any image is loaded.
		imageManager = new ImageManager((App) getApplication(), "uzlet_" + uzlet.id);	
		
		imagesLoader = new ImagesLoader();
		imagesLoader.setBitmapCacheSize(262144);
		
		// With no images the gallery and its adapter are never set up; only the placeholder is
		// shown.
		if(images.length == 0) {			
			no_image.setVisibility(View.VISIBLE);
			ll_gallery.setVisibility(View.GONE);
		} else {
			no_image.setVisibility(View.GONE);
			ll_gallery.setVisibility(View.VISIBLE);
			
			galleryAdapter = new GalleryAdapter();
			gallery.setAdapter(galleryAdapter);
			
			// The indicator gets one dot per image, starts on the first, and follows page changes
			// through the listener below.
			gallery_indicator.setCount(images.length);
			gallery_indicator.setSelected(0);
			gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					gallery_indicator.setSelected(pos);
				}

				@Override
				public void onPageScrollStateChanged(int state) { }
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) { }
			});
		}
		
		uzletAdatokMegjelenites(uzlet);
		
	}

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Any exception from stopping the queue is swallowed so the activity can finish being
			// destroyed.
			asyncTaskQueue.quit();
		} catch(Exception e) { }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop, so queued image loads run only while the screen is visible.
		asyncTaskQueue.resumeExecution();
	}

	@Override
	protected void onStop() {
		super.onStop();
		asyncTaskQueue.suspendExecution();
	}

	private void uzletAdatokMegjelenites(Store uzlet) {
		tv_nev.setText(uzlet.name);
		
		String cim = uzlet.getAddress();

		
		// getAddress is used without a null check, so it must return a string; an empty one hides
		// the address row.
		if(cim.length() == 0)
			rl_cim.setVisibility(View.GONE);
		else
			tv_cim.setText(cim);
		
		
		
		String tel;
		// Null phone and email are treated as empty, which hides their rows.
		if (uzlet.tel == null)
			tel = "";
		else
			tel = uzlet.tel;
		
		if(tel.length() == 0)
			rl_tel.setVisibility(View.GONE);
		else
			tv_tel.setText(tel);
		
		String email;
		if (uzlet.email == null)
			email = "";
		else
			email = uzlet.email;

		if(email.length() == 0)
			rl_email.setVisibility(View.GONE);
		else
			tv_email.setText(email);
		
		
		String open;
		// Opening hours are trimmed, so text made only of whitespace also hides the row.
		if (uzlet.opening_hours == null)
			open = "";
		else
			open = uzlet.opening_hours.trim();
		
		if(open.length() == 0)
			rl_nyitvatartas.setVisibility(View.GONE);
		else
			tv_nyitvatartas.setText(open);
		
		// The website is normalised in place, so onWebClick later sees the cleaned value: null,
		// blank and the literal text "null" (e.g. "  null ") all end up empty and hide the row.
		if(uzlet.website == null)
			uzlet.website = "";
		
		uzlet.website = uzlet.website.trim();
		
		if(uzlet.website.equals("null"))
			uzlet.website = "";
		
		if(uzlet.website.length() == 0)
			rl_web.setVisibility(View.GONE);
		else
			tv_web.setText(uzlet.website);


		StringBuilder builder = new StringBuilder();
		float discount = uzlet.discount;
		// Shown only when positive, with the fraction dropped, e.g. 12.5 shows as "12%". &#37; is
		// the HTML entity for the percent sign.
		if (discount > 0) {
			builder.append("<p><b>" + getString(R.string.btn_kedvezmeny2) + ": </b>");
			builder.append((int)discount + "&#37; </p>");
		}
		// A missing description shows only the discount line, if there is one.
		String description = uzlet.description == null ? "" : uzlet.description;
		Log.i("desc", description);
		// concat keeps the bold span of the styled discount text.
		tv_leiras.setText(TextUtils.concat(Html.fromHtml(builder.toString()), "\n", description));
		
	}
	
	public void onCimClick(View v) {
		try {
			String uri = "http://maps.google.com/maps?q=";
			// Coordinates are used only when both are non-zero; otherwise the address is
			// URL-encoded, so spaces become %20.
			if(uzlet.lat != 0 && uzlet.lng != 0) {
				uri += uzlet.lat + "," + uzlet.lng;
				
			} else
				uri += Uri.encode(uzlet.getAddress());
			
			// Failures such as no app being able to open the map are caught and only logged.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(uri));
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
			
		}
	}

	public void onEmailClick(View v) {
		try {
			// Uses SENDTO with a mailto URI so that only email apps are offered; any failure is
			// ignored silently.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
			        "mailto", uzlet.email, null));
			startActivity(Intent.createChooser(emailIntent, getString(R.string.tv_email_kuldes)));
		} catch(Exception ex) { }
	}

	public void onTelClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Opens the dialer with the number filled in, without placing the call.
			intent.setData(Uri.parse("tel:" + uzlet.tel));
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void onWebClick(View v) {

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String url = uzlet.website;
			if(!(url.startsWith("https://") || url.startsWith("http://")))
				url = "http://" + url;
			
			i.setData(Uri.parse(url));
			startActivity(i);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onAppIconClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		 // CLEAR_TOP removes the activities above an existing MainActivity in the task, so this
		 // returns to it rather than stacking a new copy on top.
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(intent);
	}
	
	ImagesLoader imagesLoader;
	
	/**
	 * Keys are gallery page positions, and the source passed in is that page's image URL; the
	 * empty drawable is given for both bitmap arguments.
	 */
	private class ImagesLoader extends MultiImageLoader<Integer> {

		public ImagesLoader() {
			super(asyncTaskQueue, 
					BitmapFactory.decodeResource(getResources(), R.drawable.empty),
					BitmapFactory.decodeResource(getResources(), R.drawable.empty));
			
		}

		@Override
		public Bitmap loadImage(Object source, Integer key) throws Exception {
			String url = (String)source;
			
			// A null URL yields no bitmap instead of a request.
			if(url == null)
				return null;
			
			// version changes every 10 minutes
			return imageManager.getImage(key, url, 0, (int)(System.currentTimeMillis() / (1000 * 60 * 10)), true);
		}
		
	}
	
	/**
	 * Pages are built from the images array; each page's object is its ImageView itself.
	 */
	public class GalleryAdapter extends PagerAdapter {		

		public int getCount() {
			return images == null ? 0 : images.length;
		}

		public Object getItem(int pos) {
			return Integer.valueOf(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {			
			// instantiateItem returns the ImageView as the page's key object, so an identity check
			// is enough.
			return view == (ImageView)object;
		}

		/**
		 * A new ImageView is created for each page, its image is bound by position, and it is
		 * added to the pager; destroyItem removes that same view.
		 */
		public Object instantiateItem(View collection, int pos) {
			
	        ImageView imageView = new ImageView(BoltAdatokActivity.this);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        
	        String url = images[pos];	        
	        imagesLoader.bindImage(url, pos, imageView, true);
	
	        ((ViewPager) collection).addView(imageView);
	        return imageView;
		}
		
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}
	}
	
}
