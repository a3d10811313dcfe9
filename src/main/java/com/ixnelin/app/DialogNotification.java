/*
 * Shows a pushed notification as a popup, built from intent extras, and saves it to the inbox
 * through MessageStore. The ACTION extra is JSON: each row of its "buy" array becomes a button
 * that carries a Product tag and hands it to AppPrefs.buyProduct, and "ok" equal to 1 adds a close
 * button. As the purchase listener, onBuyProduct shows a progress dialog and sends a JSON-RPC
 * "buyPackageFromNotification" request through HttpRequester. onError and showErrorDialog both
 * dismiss and clear that shared progressDialog before showing an alert.
 */
package com.ixnelin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.MainActivity;
import com.ixnelin.R;
import com.ixnelin.a.ApiCallback;
import com.ixnelin.a.HttpRequester;
import com.ixnelin.b.a.InboxMessage;
import com.ixnelin.b.a.Product;
import com.ixnelin.c.a.PurchaseResponse;
import com.ixnelin.c.a.Response;
import com.ixnelin.d.AppInitializer;
import com.ixnelin.d.AppPrefs;
import com.ixnelin.d.MessageStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogNotification extends Activity implements ApiCallback, PurchaseDialog.Listener {

	/**
	 * Filled from the MSG, TITLE, TIME and ACTION extras; each stays null when absent.
	 */
	private String message, title, time, action;
	private LinearLayout actionLayout, popupLayout;
	/**
	 * Holds at most one dialog; each handler dismisses and nulls it before replacing it.
	 */
	private ProgressDialog progressDialog;
	
	View.OnClickListener buyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The Product was attached as the tag by showActionButtons.
			Product product = (Product) v.getTag();
			AppPrefs.buyProduct(DialogNotification.this, product, DialogNotification.this);
			DialogNotification.this.finish();
		}
	};
	
	View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogNotification.this.finish();
		}
	};
	
	/**
	 * Expects an ACTION like {"buy":[[category, code, price, quantity],...],"ok":1}; an ACTION of
	 * null or a single character adds no buttons.
	 */
	private void showActionButtons() {
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		actionLayout.removeAllViews();
		
		LayoutInflater vi = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );	
		
		if (action != null && action.length()>1) {
			try {
				JSONObject jsonObject =  new JSONObject(action);
				JSONArray jsonArray = jsonObject.optJSONArray("buy");	
				if (jsonArray!=null) {
					int size = jsonArray.length();
					for (int i=0;i<size;i++) {						
						JSONArray row = jsonArray.getJSONArray(i);
						String category = row.getString(0);
						String code = row.getString(1);
						String price = row.getString(2).trim();
						String quantity = row.optString(3);
						// An empty or missing fourth element becomes "0".
						if (quantity.equalsIgnoreCase("")) { quantity = "0";}
						Product product = new Product();
						product.setCategory(category);
						product.setCode(code);
						try {
							product.setPrice(Long.parseLong(price.trim()));
						} catch (NumberFormatException e) {
							// A price that is not a whole number skips only that row.
							continue;
						}
						try {
							product.setQuantity(Integer.parseInt(quantity));
						} catch(Exception e) { product.setQuantityText(quantity); }
						View buttonLayout = vi.inflate(R.layout.item_button, null, true);
						Button button = (Button) buttonLayout.findViewById(R.id.action);
						String text = code+" Rp "+ AppPrefs.formatPrice(price);
						// A price of "0" shows the code alone; otherwise the formatted price is
						// appended after "Rp".
						if (price.equalsIgnoreCase("0")) {
							text = code;
						}
						button.setText(text);
						button.setTag(product);
						button.setBackgroundResource(R.drawable.but_red);
						button.setOnClickListener(buyClickListener);
						actionLayout.addView(buttonLayout);
					}
				}				
				// getInt throws when "ok" is missing or not numeric; the exception is caught below
				// and the buy buttons already added stay visible.
				int ok = jsonObject.getInt("ok");
				if (ok==1) {
					View buttonLayout = vi.inflate(R.layout.item_button, null, true);
					Button button = (Button) buttonLayout.findViewById(R.id.action);
					button.setText("Tutup");
					button.setBackgroundResource(R.drawable.but_blue);
					button.setOnClickListener(closeClickListener);
					actionLayout.addView(buttonLayout);
				}
			} catch (JSONException e) {	
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Builds a JSON-RPC 2.0 body whose params is a single nested array [deviceId, device name,
	 * appId, appKey, productCode, price], then passes the dialog and response object to
	 * HttpRequester.request along with onresult.
	 */
	private void buyPackage(Dialog dialog, Response response, ApiCallback onresult, final String productCode, final long price) {
    	final String jsonText  = new String();
    	JSONObject root = new JSONObject();
    	try {
			root.put("method", "buyPackageFromNotification");
			root.put("id", 1);
			root.put("jsonrpc", "2.0");
			String imei = AppPrefs.getDeviceId(this);
			// The device id gets the "IJC" prefix only when AppPrefs.needsPrefix says so.
			if (AppPrefs.needsPrefix(imei)) {				
				imei = "IJC"+imei;
			}
			JSONArray params1 = new JSONArray();
			params1.put(imei);
			params1.put(android.os.Build.DEVICE);
			params1.put(AppInitializer.appId);
			params1.put(AppInitializer.appKey);
			params1.put(productCode);
			params1.put(price);
			JSONArray params = new JSONArray();
			params.put(params1);	
			root.put("params", params);			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonString = root.toString();
		HttpRequester.getInstance().request(dialog, jsonString, response, onresult);
    }
	
	@Override
	public int onError(Response response) {
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		if (response instanceof PurchaseResponse) {
			LayoutInflater vi = DialogNotification.this.getLayoutInflater();				
			View titleView = vi.inflate(R.layout.title_dialog, null);	
			TextView tv = (TextView) titleView.findViewById(R.id.menu_home);
			TextView tvTitle = (TextView) titleView.findViewById(R.id.menu_title);    		
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);			
			tvTitle.setText("Nusantel");
			
			// The custom title view replaces the default dialog title; the alert can be closed
			// only with OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCustomTitle(titleView);
			builder.setMessage(response.getMessage())
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   dialog.dismiss();
			           }
			       });
			AlertDialog alert = builder.create();			
			alert.show();
		}
		return 0;
	}

	@Override
	public void onImageLoaded(Bitmap image, Object tag) { }

	@Override
	public void onBuyProduct(Product product, boolean sameDialog) {
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_), true, true);
		buyPackage(progressDialog, new PurchaseResponse(), this, product.getCode(), product.getPrice());
	}

	@Override
	public void showErrorDialog(Response response) {
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		LayoutInflater vi = DialogNotification.this.getLayoutInflater();				
		View titleView = vi.inflate(R.layout.title_dialog, null);	
		TextView tv = (TextView) titleView.findViewById(R.id.menu_home);
		TextView tvTitle = (TextView) titleView.findViewById(R.id.menu_title);    		
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);			
		tvTitle.setText("Nusantel");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCustomTitle(titleView);
		builder.setMessage(response.getMessage())
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();			
		alert.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MainActivity.getInstance()!=null) {
			MainActivity.getInstance().setDialogShowing(true);
		}
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			message = extras.getString("MSG");
			title = extras.getString("TITLE");
			time = extras.getString("TIME");
			action = extras.getString("ACTION");
		}
		// Extras are read before the layout is set; the views below depend on both.
		setContentView(R.layout.dialog_popup_fup);

		final TextView text = (TextView) findViewById(R.id.msg);
		AppPrefs.setTextSpaced(text, message, 0.025f);

		final TextView textTitle = (TextView) findViewById(R.id.title);
		if (title!=null) {
			textTitle.setText(title);
		}
		final TextView textTime = (TextView) findViewById(R.id.time);
		if (time!=null) {
			textTime.setText(AppPrefs.formatTime(time));
		}
		
		popupLayout = (LinearLayout) findViewById(R.id.layout_popup);
		
		// The time is hidden when absent or already contained in the message, e.g. time "10:00"
		// inside "Quota resets at 10:00".
		if (time == null || (message != null && message.indexOf(time)>-1)) {
			AppPrefs.setVisibility(textTime, View.GONE);
		} else {
			AppPrefs.setVisibility(textTime, View.VISIBLE);
		}
		
		showActionButtons();
		
		// Each onCreate saves the message, with the title in bold tags ahead of the body.
		InboxMessage inboxMessage = new InboxMessage();
		inboxMessage.setMessage("<b>"+title+"</b><br> "+message);
		inboxMessage.setTime(time);
		MessageStore.save(this, inboxMessage);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Fades the popup from transparent to opaque over 500 ms whenever the activity starts.
		AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setStartTime(5000);
        popupLayout.startAnimation(anim);
	}

}
