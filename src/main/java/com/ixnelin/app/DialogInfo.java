/*
 * Steps a user through a list of content items read as a JSON array from AppPrefs, showing each
 * one either as a detail page (plain text, web content, or a radio-button quiz) with up to three
 * command buttons, or as a single-button promotional view with an animated image. The shared index
 * field always sits one past the item on screen, because showItem increments it after each render,
 * and every navigation command in itemClickListener depends on that offset. Radio listeners write
 * choices into the Question objects, and the "savedata" and "post" commands copy them into the
 * answers JSON keyed by question id. The "post" command sends those answers, or the session's
 * request params, through HttpRequester. onCreate binds every view before loadItems, because
 * loadItems renders the first item at once.
 */
package com.ixnelin.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnelin.MainActivity;
import com.ixnelin.R;
import com.ixnelin.b.ApiClient;
import com.ixnelin.b.a.ContentItem;
import com.ixnelin.b.a.ContentItem.ActionButton;
import com.ixnelin.b.a.ContentItem.Question;
import com.ixnelin.b.a.Product;
import com.ixnelin.b.a.SessionManager;
import com.ixnelin.a.HttpRequester;
import com.ixnelin.d.AppPrefs;
import com.ixnelin.view.AnimationUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfo extends Activity {

	/**
	 * While item k is on screen this holds k+1; for example, showing item 0 leaves it at 1.
	 */
	private int index;
	/**
	 * Collected quiz answers keyed by question id as a string; entries persist for the activity's
	 * life, and saving the same id again overwrites it.
	 */
	private JSONObject answers;
	private TextView titleView;
	private TextView descView;
	private ImageView kadoImage;
	private Button submitButton;
	private FrameLayout congrateView;
	private LinearLayout defaultView;

	private TextView titleDetailView;
	private TextView descDetailView;
	private FrameLayout webLayout;
	private WebView webView;
	private LinearLayout detailLayout;
	private Button button1, button2, button3;
	
	
	/**
	 * Stays null if the stored text is not a JSON array; a failure partway through keeps the items
	 * parsed so far.
	 */
	private ArrayList<ContentItem> items;

	/**
	 * Reads the command string that showItem put in the button's tag; the prefix picks the action,
	 * and any other tag is parsed as a pipe-separated product to buy.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String code = (String) v.getTag();
			if (code.startsWith("close:")) {
				DialogInfo.this.finish();
			} else if (code.startsWith("next:")) {				
				// index already points past the shown item, so "next" shows items[index] directly
				// and finishes once the list is exhausted.
				if (index >= items.size()) {
					DialogInfo.this.finish();
				} else {
					ContentItem item = items.get(index);
					showItem(item);
				}
			} else if (code.startsWith("prev:")) {
				// Subtracting 2 lands on the previous item: with item 3 shown index is 4, it
				// becomes 2, item 2 is shown and showItem raises it back to 3.
				index -= 2;
				if (index < 0) {
					DialogInfo.this.finish();
				} else {
					ContentItem item = items.get(index);
					showItem(item);
				}
			} else if (code.startsWith("skip:")) {
				// "skip:5" jumps to item 5; a non-numeric or out-of-range target throws and
				// finishes the activity, while "skip:" with no number splits to one part and acts
				// like "next".
				String[] input = code.split(":");
				if (input.length>1) {
					try {
						index = Integer.parseInt(input[1]);
						ContentItem item = items.get(index);
						showItem(item);
					} catch (Exception e) {
						DialogInfo.this.finish();
					}
				} else {
					if (index >= items.size()) {
						DialogInfo.this.finish();
					} else {
						ContentItem item = items.get(index);
						showItem(item);
					}
				}
			} else if (code.startsWith("savedata:")) {				
				
				// The item currently on screen, whose questions the user just answered.
				int idx = index-1;
				if (idx<0) {					
					DialogInfo.this.finish();
				} else {				
					ContentItem prevItem = items.get(idx);
					if (prevItem!=null) {						
						ArrayList<Question> questions = prevItem.getQuestions();
						if (questions!=null && questions.size()>0) {							
							for (int qi=0,qlen=questions.size();qi<qlen;qi++) {
								Question question = questions.get(qi);
								int qid = question.getId();
								try {
									answers.put("" + qid, question.getAnswer());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// After saving, continues exactly like "next".
					if (index >= items.size()) {
						DialogInfo.this.finish();
					} else {
						ContentItem item = items.get(index);
						showItem(item);
					}		
				}
				
			} else if (code.startsWith("post:")) {
				
				String[] parts = code.split(":");
				if (parts.length>2) {					
					String url = parts[1]+":"+parts[2]; 
					String params1 = "";
					
					int idx = index-1;
					if (idx>=0) {				
						ContentItem prevItem = items.get(idx);
						if (prevItem!=null) {						
							ArrayList<Question> questions = prevItem.getQuestions();
							if (questions!=null && questions.size()>0) {							
								for (int qi=0,qlen=questions.size();qi<qlen;qi++) {
									Question question = questions.get(qi);
									int qid = question.getId();
									try {
										answers.put("" + qid, question.getAnswer());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					// With no answers collected, the session's request params are posted instead;
					// with no session nothing is sent.
					if (answers.length()==0) {
						SessionManager session = ApiClient.getInstance().getSession();
						if (session!=null) {
							params1 = session.getRequestParams();
							// Null callbacks mean the response is never read; the activity
							// finishes right after.
							HttpRequester.getInstance().post(null, url, params1, null, null);
						}						
					} else {
						params1 = answers.toString();
						HttpRequester.getInstance().post(null, url, params1, null, null);
					}
					
				}				
				DialogInfo.this.finish();				
			} else {
				// Tag format: category|code|price|quantity
				String[] fields = code.split("\\|");
				// Fewer than four fields means no purchase; the activity just closes.
				if (fields.length>3) {
					String pCategory = fields[0];
					String pCode = fields[1];
					String pPrice = fields[2];
					String pQuantity = fields[3];
					// An empty quantity is sent as "0".
					if (fields[3].equalsIgnoreCase("")) { pQuantity = "0";}
					Product product = new Product();
					product.setCategory(pCategory);
					product.setCode(pCode);
					try {
						// The price must parse as a whole number; otherwise the dialog closes
						// without buying.
						product.setPrice(Long.parseLong(pPrice.trim()));
					} catch (NumberFormatException e) {
						DialogInfo.this.finish();
						return;
					}
					try {
						product.setQuantity(Integer.parseInt(pQuantity));
					} catch(Exception e) { product.setQuantityText(pQuantity); }
					AppPrefs.buyProduct(DialogInfo.this, product, null);
				}
				DialogInfo.this.finish();
			}
		}
	};
	
	/**
	 * Parses every stored item, then routes the first one: types 0, -1 and 10 open the detail
	 * view, any other type opens the promotional view, and an empty or missing list finishes the
	 * activity.
	 */
	private void loadItems() {	
		try {
			JSONArray array = new JSONArray(AppPrefs.getInfoItems(getApplicationContext()));
			int size = array.length();
			items = new ArrayList<ContentItem>();
			for (int n=0;n<size;n++) {
				JSONObject object = array.getJSONObject(n);
				ContentItem item = new ContentItem();
				item.parseJson(object);
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ContentItem temp = null;
		if (items!=null && items.size()>0) {
			temp = items.get(0);
		}		

		if (temp!=null) {			
			int kado = temp.getType();
			if (kado==0 || kado==-1 || kado==10) {
				showItem(temp);
			} else {			
				showCongrate(temp);
			}
		} else {
			finish();
		}		
	}

	/**
	 * Switches among three panels: loading while progress is below 100, the WebView at 100, and
	 * the no-data panel with the error text when loading fails.
	 */
	private void loadContent(String description) {
		final LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.load_layout);
		final LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		if (loadingLayout!=null && webView!=null && noDataLayout!=null) {
			AppPrefs.setVisibility(loadingLayout, View.VISIBLE);
			AppPrefs.setVisibility(webView, View.GONE);
			AppPrefs.setVisibility(noDataLayout, View.GONE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setLoadWithOverviewMode(true);		
			
			webView.setWebViewClient(new WebViewClient() {
			    @Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    	AppPrefs.setVisibility(loadingLayout, View.GONE);
					AppPrefs.setVisibility(webView, View.GONE);
					AppPrefs.setVisibility(noDataLayout, View.VISIBLE);
					TextView textView = (TextView) noDataLayout.findViewById(R.id.no_data);
					textView.setText("Sorry, "+description+" Please check your internet connection");
			    }
			    
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        // Links are loaded inside this same WebView rather than handed to another app.
			        webView.loadUrl(url);
			        return true;
			    }
			});
			
			webView.setWebChromeClient(new WebChromeClient() {
		    	@Override
		    	public void onProgressChanged(WebView view, int progress) {		    		
		    		// Any progress below 100, including a new navigation, brings the loading panel
		    		// back.
		    		if (progress==100) {
		    			AppPrefs.setVisibility(loadingLayout, View.GONE);
						AppPrefs.setVisibility(webView, View.VISIBLE);
						AppPrefs.setVisibility(noDataLayout, View.GONE);
		    		} else {
		    			AppPrefs.setVisibility(loadingLayout, View.VISIBLE);
						AppPrefs.setVisibility(webView, View.GONE);
						AppPrefs.setVisibility(noDataLayout, View.GONE);
		    		}
		    	}
		    });
			
			// The trimmed text is used only when loading a URL; the prefix test runs on the
			// untrimmed text, so content with leading spaces is loaded as HTML data.
			String url = description.trim();
			if (description.startsWith("http")) {				
				webView.loadUrl(url);
			} else {				
				webView.loadData(description, "text/html", "utf-8");
			}		
		}
	}

	/**
	 * Builds one inflated row per question under layout_quiz, numbered "01." through "09." and
	 * then "10." onward, with one radio button per option key; finishes the activity if the layout
	 * is absent.
	 */
	private void showQuiz(ContentItem item) {		
		final LayoutInflater inflater = (LayoutInflater) DialogInfo.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout quizLayout = (LinearLayout) findViewById(R.id.layout_quiz);
		if (quizLayout!=null) {
			quizLayout.removeAllViews();			
			ArrayList<Question> questions = item.getQuestions();
			for (int i=0,len=questions.size();i<len;i++) {
				Question question = questions.get(i);
				View quizView = inflater.inflate(R.layout.item_kuis, null);
				quizLayout.addView(quizView);
				int idx = i+1;
				TextView nomor = (TextView) quizView.findViewById(R.id.nomor);
				String num = (idx<10) ? "0"+idx+"." : idx+"."; 
				nomor.setText(num);
				TextView pertanyaan = (TextView) quizView.findViewById(R.id.pertanyaan);
				pertanyaan.setText(question.getText());
				RadioGroup radioGroup = (RadioGroup) quizView.findViewById(R.id.layout_jawab);
				radioGroup.removeAllViews();
				// The group carries its Question so the shared listener below knows which question
				// to update.
				radioGroup.setTag(question);
				JSONObject obj = question.getOptions();
				Iterator<String> iter = obj.keys();	
				int inc = 1000;
				while(iter.hasNext()){
				    String key = iter.next();
				    RadioButton radioButton = new RadioButton(this);
					// Each button's id is the question number times a counter starting at 1000:
					// question 1 gets 1000, 1001, 1002 and question 2 gets 2000, 2002, 2004.
					radioButton.setId(idx*inc);
					String value = obj.optString(key, "");
					radioButton.setText(key+". "+value);
					radioGroup.addView(radioButton);
					// The option key, not the label, becomes the stored answer.
					radioButton.setTag(key);
					inc++;
				}
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Question question = (Question) group.getTag();						
						RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
						String sId = (String) radioButton.getTag();
						question.setAnswer(sId);						
					}
				});
			}
		} else {
			DialogInfo.this.finish();
		}
	}
	
	/**
	 * Shows the promotional view, labelling the button "Buka" unless the first action supplies a
	 * label. A click takes the text after the first colon of that action's code, opens a
	 * PurchaseDialog for each product in ApiClient's list whose code matches ignoring case, and
	 * then finishes in every case.
	 */
	private void showCongrate(final ContentItem temp) {
		AppPrefs.setVisibility(defaultView, View.GONE);
		AppPrefs.setVisibility(congrateView, View.VISIBLE);
		
		submitButton.setText("Buka");
		if (temp!=null) {
			titleView.setText(temp.getTitle());
			descView.setText(temp.getDescription());			
			ArrayList<ActionButton> actions = temp.getActions();
			if (actions!=null && actions.size()>0) {
				ActionButton action = actions.get(0);
				submitButton.setText(action.getLabel());
			}
		}
		submitButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (temp!=null) {
					ArrayList<ActionButton> actions = temp.getActions();
					if (actions!=null && actions.size()>0) {
						ActionButton action = actions.get(0);
						String sKode = action.getCode();
						if (!TextUtils.isEmpty(sKode)) {
							String[] part = sKode.split(":");
							if (part.length>1) {	
								String kode = part[1];
								if (!TextUtils.isEmpty(kode)) {
									if (ApiClient.getInstance().getProducts()!=null && ApiClient.getInstance().getProducts().size()>0) {
										ArrayList<Product> products = ApiClient.getInstance().getProducts();
										for (int i=0;i<products.size();i++) {
											Product product = products.get(i);
											if (product.getCode().equalsIgnoreCase(kode)) {
												// Types 2 and 3 pass an extra true argument to
												// PurchaseDialog; other types use the shorter
												// constructor.
												if (temp.getType()==2) {													
													PurchaseDialog dialog = new PurchaseDialog(DialogInfo.this, product, null, false, temp.getTitle(), true);
													dialog.show();
												} else if (temp.getType()==3) {													
													PurchaseDialog dialog = new PurchaseDialog(DialogInfo.this, product, null, false, temp.getTitle(), true);
													dialog.show();
												} else {
													PurchaseDialog dialog = new PurchaseDialog(DialogInfo.this, product, null, false, temp.getTitle());
													dialog.show();
												}												
											}
										}
									}
								}
							}
						}
					}
				}
				DialogInfo.this.finish();
			}
		});
		
		
		AppPrefs.setVisibility(kadoImage, View.VISIBLE);		
		kadoImage.clearAnimation();
		// Types 2 and 3 each pick their own image; other types keep the layout's image.
		if (temp.getType()==2) {
			kadoImage.setImageResource(R.drawable.kado_sip);
		} else if (temp.getType()==3) {
			kadoImage.setImageResource(R.drawable.kado_ajaib);
		}
		
		Animation animation = AnimationUtils.createAnimation(300, (Interpolator) null);
		Animation animation2 = AnimationUtils.createViewAnimation(100, descView);
		// Clearing before starting makes a repeated call restart both animations from the
		// beginning.
		kadoImage.clearAnimation();
		descView.clearAnimation();
		kadoImage.startAnimation(animation);
		descView.startAnimation(animation2);
			
	}
	
	/**
	 * Hides all content panels and buttons, then shows only what the item needs. A description
	 * starting with "http" or "<html>" goes to the WebView, other text goes to descDetailView, and
	 * questions are shown only when the description is empty. A null item changes nothing,
	 * including index.
	 */
	public void showItem(final ContentItem temp) {
		AppPrefs.setVisibility(defaultView, View.VISIBLE);
		AppPrefs.setVisibility(congrateView, View.GONE);
		
		if (temp!=null) {
			titleDetailView.setText(temp.getTitle());
			String desc = temp.getDescription();
			
			AppPrefs.setVisibility(detailLayout, View.GONE);
			AppPrefs.setVisibility(descDetailView, View.GONE);
			AppPrefs.setVisibility(webLayout, View.GONE);
			if (!TextUtils.isEmpty(desc)) {
				if (desc.startsWith("http") || desc.startsWith("<html>")) {
					AppPrefs.setVisibility(webLayout, View.VISIBLE);
					loadContent(desc);
				} else {
					AppPrefs.setVisibility(descDetailView, View.VISIBLE);
					descDetailView.setText(desc);
				}
			} else {			
				ArrayList<Question> questions = temp.getQuestions();
				if (questions!=null && questions.size()>0) {
					AppPrefs.setVisibility(detailLayout, View.VISIBLE);
					showQuiz(temp);
				}
			}
			
			// Actions beyond the third get no button.
			AppPrefs.setVisibility(button1, View.GONE);
			AppPrefs.setVisibility(button2, View.GONE);
			AppPrefs.setVisibility(button3, View.GONE);
			ArrayList<ActionButton> actions = temp.getActions();
			if (actions!=null && actions.size()>0) {				
				for (int i=0;i<actions.size();i++) {
					ActionButton action = actions.get(i);
					if (action!=null) {
						if (i==0) {
							AppPrefs.setVisibility(button1, View.VISIBLE);
							button1.setText(action.getLabel());
							// The command string becomes the tag that itemClickListener dispatches
							// on.
							button1.setTag(action.getCommand());
							button1.setOnClickListener(itemClickListener);
						} else if (i==1) {
							AppPrefs.setVisibility(button2, View.VISIBLE);
							button2.setText(action.getLabel());
							button2.setTag(action.getCommand());
							button2.setOnClickListener(itemClickListener);
						} else if (i==2) {
							AppPrefs.setVisibility(button3, View.VISIBLE);
							button3.setText(action.getLabel());
							button3.setTag(action.getCommand());
							button3.setOnClickListener(itemClickListener);
						}
					}
				}
			}			
			
			// This increment is what keeps index one past the displayed item.
			index++;	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tells the main activity, when one exists, that a dialog is showing.
		if (MainActivity.getInstance()!=null) {
			MainActivity.getInstance().setDialogShowing(true);
		}
		setContentView(R.layout.dialog_congrate);		
		
		index = 0;	
		answers = new JSONObject();
		
		titleView = (TextView) findViewById(R.id.title);
		descView = (TextView) findViewById(R.id.desc);
		kadoImage = (ImageView) findViewById(R.id.kado);
		submitButton = (Button) findViewById(R.id.btn_submit);
		
		titleDetailView = (TextView) findViewById(R.id.title_d);
		descDetailView = (TextView) findViewById(R.id.desc_d);
		webView = (WebView) findViewById(R.id.webView_d);
		button1 = (Button) findViewById(R.id.btn1);
		button2 = (Button) findViewById(R.id.btn2);
		button3 = (Button) findViewById(R.id.btn3);	
		
		detailLayout = (LinearLayout) findViewById(R.id.layout_d);		
		webLayout = (FrameLayout) findViewById(R.id.layout_web);
		
		congrateView = (FrameLayout) findViewById(R.id.view_congrate);
		// Both views stay hidden until loadItems decides which one to show.
		AppPrefs.setVisibility(congrateView, View.GONE);
		defaultView = (LinearLayout) findViewById(R.id.view_default);		
		AppPrefs.setVisibility(defaultView, View.GONE);
		
		// Must run after the view lookups above, since it renders the first item immediately.
		loadItems();
	}

}
