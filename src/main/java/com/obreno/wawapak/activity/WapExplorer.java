/*
 * Runs an in-app web browser for the game: _onCreate reads the URL and optional POSTDATA extras,
 * builds the WebView and toolbar, then load() makes the first request. Link clicks go back through
 * load(), and a progress callback keeps the back and forward buttons coloured or greyed to match
 * the history. The toolbar menu hides itself after a countdown in the shared time field, which a
 * background thread lowers once a second. Downloads go to DownloadManager, and a broadcast
 * receiver hands each finished file's local URI to WaWaSystem.updateGame.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ConnectorHelper;
import com.obreno.wawapak.communication.HttpRequest;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ExitApplication;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

import tw.com.dravonex.R;

public class WapExplorer extends GameActivity {
	private WebView webView;

	/**
	 * Points at this activity so the chrome client can set the window progress.
	 */
	final Activity context = this;

	/**
	 * Current target address; shouldOverrideUrlLoading overwrites it so load() follows each
	 * clicked link.
	 */
	private String url;

	/**
	 * When this is non-null, the next load() posts it and then clears it, so every later
	 * navigation is a plain GET.
	 */
	private String postData;

	private ProgressBar progressBar;

	/**
	 * Request code that _onActivityResult matches to route the picked file back to the page.
	 */
	private final static int FILECHOOSER_RESULTCODE = 4;
	/**
	 * Pending upload callback; openFileChooser sets it and _onActivityResult answers and clears
	 * it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private RelativeLayout.LayoutParams params;
	private LinearLayout layoutView;
	boolean isShowing;
	boolean isClosing;
	/**
	 * Shorter display side divided by 480; a 720x1280 screen gives 1.5.
	 */
	float heightScalePX;
	
	/**
	 * Id of the latest DownloadManager request; the receiver filters by it, so only the most
	 * recently enqueued download is matched.
	 */
	private long enqueue ;
	public DownloadManager dm;
	/**
	 * Written by queryURL on a 200 reply and then returned; a call that gets no 200 returns
	 * whatever an earlier call left, which is null at first.
	 */
	private String data;

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setProgressBarVisibility(true);
		setContentView(R.layout.webview);
		WaWaSystem.setActivity(this);
		layoutView = (LinearLayout) findViewById(R.id.layout_web_menu);
		int winWidth = getWindowManager().getDefaultDisplay().getWidth();
		int winHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Picks the shorter side whatever the orientation.
		if (winWidth > winHeight) {
			heightScalePX = winHeight / 480.0f;
		} else {
			heightScalePX = winWidth / 480.0f;
		}

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		// The instance must be created here because _onResume and _onPause call getInstance on it.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();

		if (WaWaSystem.needToClearSession) {
			// The flag is reset before cookies are removed, so the session is cleared just once
			// per request for it.
			WaWaSystem.needToClearSession = false;
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie(); // 移除
		}

		// Starts with no cache or history, which is why back and forward begin greyed and disabled
		// below.
		webView.clearCache(true);
		webView.clearHistory();
		webView.setScrollBarStyle(0);

		View closeButton = findViewById(R.id.wap_back);
		closeButton.setBackgroundDrawable(this.mImageCache
				.getDrawable(R.drawable.wap_back));
		closeButton.setOnClickListener(new ListenerUtil.OnClickListener() {

			final InputMethodManager imm = (InputMethodManager) WaWaSystem
					.getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);

			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Finishing is delayed by 20 ms, after the click sound and button-state change
				// have been triggered.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					public void run() {
						WapExplorer.this.finish();
					}
				}, 20L);

			}
		});

		ColorMatrix cm = new ColorMatrix();
		// Zero saturation makes a grey filter; it is applied to slot 1 (back) and slot 2
		// (forward), and slot 0 is the refresh image.
		cm.setSaturation(0f);// 饱和度设为0，即灰色
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		Drawable[] drawables = this.mImageCache.getDrawables(
				R.drawable.btns_web, 1, 3, 1.0f, true);
		drawables[1].setColorFilter(cf);
		drawables[2].setColorFilter(cf);
		
		final Drawable[] drawablesGrey = drawables;
		// A second getDrawables call supplies the images used when a button is enabled.
		final Drawable[] drawablesColor = this.mImageCache
				.getDrawables(R.drawable.btns_web, 1, 3, 1.0f, true);

		final View backButton = findViewById(R.id.wap_back2);
		backButton.setBackgroundDrawable(drawablesGrey[1]);
		backButton.setEnabled(false);
		final View forwardButton = findViewById(R.id.wap_forward);
		forwardButton.setBackgroundDrawable(drawablesGrey[2]);
		forwardButton.setEnabled(false);
		backButton.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View arg0) {
				if (webView.canGoBack()) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					webView.goBack();
				}
				// Resets the menu countdown so the toolbar stays up about five more seconds.
				time = 5;
			}
		});
		
		forwardButton.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View arg0) {
				if (webView.canGoForward()) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					webView.goForward();
				}
			}
		});

		webView.setDownloadListener(new MyWebViewDownLoadListener());

		View refreshButton = findViewById(R.id.wap_fresh);
		refreshButton.setBackgroundDrawable(drawablesColor[0]);
		refreshButton.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View arg0) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(arg0);
				webView.reload();
				time = 5;
			}
		});

		// Zoom, file access and JavaScript are enabled, and wide viewport plus overview mode fit
		// the page to the screen.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置自适应屏幕，两者合用
		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webView.getSettings().setUseWideViewPort(true);

		Bundle bundle = getIntent().getExtras();
		// URL is required in the extras; POSTDATA may be absent, which leaves postData null.
		url = bundle.getString("URL");
		postData = bundle.getString("POSTDATA");

		webView.setWebViewClient(new WebViewClient() {
			/* 打开链接本身的网 */
			@Override  
			public boolean shouldOverrideUrlLoading( WebView view,  String url) { 
				
				// Stores the clicked address and loads it through load(); returning true tells
				// WebView the app handled the navigation.
				WapExplorer.this.url = url;
				load();
				return true;
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so the page is not shown.
				handler.cancel();
			}

			public void onPageFinished(WebView webView, String url) {

				// Passes the stored url to the superclass instead of the callback's argument.
				super.onPageFinished(webView, WapExplorer.this.url);
			}

			public void onPageStarted(WebView webView, String url,
					Bitmap favicon) {
				super.onPageStarted(webView, WapExplorer.this.url, favicon);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Progress arrives as 0 to 100 and the window feature uses 0 to 10000, so 37
				// becomes 3700.
				context.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
						progress * 100);
				super.onProgressChanged(view, progress);
				context.setProgress(progress * 100);
				progressBar.setProgress(progress);
				// The progress strip is hidden only at 100 and shown for every other value.
				if (progress == 100) {
					findViewById(R.id.web_relativeLayout_progress)
							.setVisibility(View.INVISIBLE);
				} else {
					findViewById(R.id.web_relativeLayout_progress)
							.setVisibility(View.VISIBLE);
				}
				
				// Back and forward state is refreshed on every progress tick, so it follows the
				// history after each navigation.
				if (webView.canGoBack()) {
					backButton.setBackgroundDrawable(drawablesColor[1]);
					backButton.setEnabled(true);
				} else {
					backButton.setBackgroundDrawable(drawablesGrey[1]);
					backButton.setEnabled(false);
				}
				
				if (webView.canGoForward()) {
					forwardButton.setBackgroundDrawable(drawablesColor[2]);
					forwardButton.setEnabled(true);
				} else {
					forwardButton.setBackgroundDrawable(drawablesGrey[2]);
					forwardButton.setEnabled(false);
				}
				
			}

			// 扩展浏览器上传文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Keeps the callback and opens a chooser limited to images; the result comes back
				// through _onActivityResult with request code 4.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				WapExplorer.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);

			}
		});

		// Page scripts can call methods.close() to shut the browser.
		webView.addJavascriptInterface(new JstoJava(), "methods");
		// The first load happens after both clients are set, so its navigation passes through
		// them.
		load();

		// 将当前窗口注册到单例工具列表里
		ExitApplication.getInstance().addActivity(this);

		findViewById(R.id.spinner_down).setOnClickListener(
				new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(final View view) {
						// The spinner stays unclickable for 2 seconds so repeated taps can't start
						// a stack of extra counter threads.
						view.setClickable(false);
						showMenu();
						WaWaSystem.mainhandler.postDelayed(new Runnable() {
							public void run() {
								view.setClickable(true);
							}
						}, 2000);
					}
				});
		time = 5;
		// Initial countdown, so the menu hides about five seconds after opening.
		new MyCounterThread().startMyThread();
		try {
			receiver =new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            String action = intent.getAction();
		            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
		                DownloadManager.Query query = new DownloadManager.Query();
		                // Looks up only the stored download id.
		                query.setFilterById(enqueue);//filter对下载的id序号
		                Cursor c = dm.query(query);
		                if(c.moveToFirst()){
		                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		                    // A successful download's local URI is passed to
		                    // WaWaSystem.updateGame; the cursor is closed whether or not a row was
		                    // found.
		                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
		                       String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		                       WaWaSystem.updateGame(Uri.parse(uriString));
		                    }
		                }
		                c.close();
		            } 
		        }
		    };
		    
		    //动态注册下载完成广播
			registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs mounted external storage, else shows a toast. At SDK 8 or below the URL goes to a
	 * viewer intent, since DownloadManager arrives at API level 9. Otherwise the file name is the
	 * text after the last slash, so ".../files/game.apk" saves as "game.apk" in the app's external
	 * Downloads folder.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
	    @Override
	    public void onDownloadStart(String url, String userAgent,
	                                String contentDisposition, String mimetype,
	                                long contentLength) {
	        if ( android.os.Environment.getExternalStorageState().equals(
	                android.os.Environment.MEDIA_MOUNTED)) {
	        	if (Integer.valueOf(android.os.Build.VERSION.SDK)<=8) { 
	        		Uri uri = Uri.parse(url); 
	        		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	        		startActivity(intent);
				}else {
					dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(
							Uri.parse(url)); 
					String filename = url.substring(url.lastIndexOf("/") + 1); 
		            request.setDestinationInExternalFilesDir(WapExplorer.this, 
		            		Environment.DIRECTORY_DOWNLOADS, filename); 
		            enqueue = dm.enqueue(request);
				}
	            
	            
	        } else {
	        	String str = getResources().getString(R.string.txt_prompt_toast_no_sdcard);
	        	Toast.makeText(WapExplorer.this, str, Toast.LENGTH_LONG).show();
	        }
	    }
	}  
	
	

	/**
	 * Posts when postData is set and clears it afterwards; otherwise does a GET of url.
	 */
	private void load() {
		if (postData == null) {
			webView.loadUrl(url);
			webView.requestFocus();
		} else {
			postLoad();
			postData = null;
		}
	}

	private void postLoad() {
		// The POST body is postData turned into bytes by EncodingUtils with the charset name
		// "BASE64".
		webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
		webView.requestFocus();
	}

	/**
	 * Fetches the page through queryURL, turns every "wml" substring into "html", and renders the
	 * text with url as the base for relative links.
	 */
	private void httpLoad() {
		String data = queryURL(url);
		if (data != null) {
			data = data.replaceAll("wml", "html");
			webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
			webView.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While history remains, the back key steps back a page; when none is left it falls
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			WebBackForwardList wwwlist = webView.copyBackForwardList();
			for (int i = 0; i < wwwlist.getSize(); i++) {
				WebHistoryItem item = wwwlist.getItemAtIndex(i);
				String url = item.getOriginalUrl();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a GET through ConnectorHelper with fixed headers and returns the reply as trimmed
	 * UTF-8 text, or "" if anything throws.
	 */
	private String connectURL(String httpUrl) {
		Hashtable ht = new Hashtable(3);
		ht.put("Accept-Encoding", "");
		ht.put("Accept", "*/*");
		ht.put("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
		HttpRequest req = new HttpRequest(httpUrl, "GET", null, ht);

		String data = "";
		try {
			byte[] message = ConnectorHelper.sendHttpRequest(req);
			data = new String(message, "utf-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds a client with default User-Agent, Accept-Encoding and Accept headers, and routes it
	 * through a fixed proxy on port 80 only when APNMatchTools reports CMWAP.
	 */
	private String queryURL(String httpUrl) {
		HttpHost proxy = new HttpHost("10.0.0.172", 80);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		ArrayList headers = new ArrayList();
		Header header = new BasicHeader("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1");
		headers.add(header);
		header = new BasicHeader("Accept-Encoding", "");
		headers.add(header);
		header = new BasicHeader("Accept", "*/*");
		headers.add(header);
		httpClient.getParams().setParameter("http.default-headers", headers);
		if (APNMatchTools.isNetworkCMWAPAvailable(APNMatchTools.CMWAP)) {
			httpClient.getParams().setParameter("http.route.default-proxy",
					proxy);
		}
		HttpGet request = new HttpGet(httpUrl);
		try {
			HttpResponse response = httpClient.execute(request);
			int statuscode = response.getStatusLine().getStatusCode();
			// On 200 the body text goes into the data field.
			if (statuscode == 200) {
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toString(entity);
			} else if (statuscode == 302 || statuscode == 301
					|| statuscode == 303 || statuscode == 307) {
				// On a redirect code it issues one GET to the first location header's value, using
				// "/" when that value is null or empty.
				Header[] herders = response.getHeaders("location");
				if (herders != null) {
					String newuri = herders[0].getValue();
					if (newuri == null || newuri.equals(""))
						newuri = "/";
					HttpGet request1 = new HttpGet(newuri);
					HttpResponse response1 = httpClient.execute(request1);
					System.out.println("Redirect:" + newuri);
				} else {
					System.out.println("Invalid redirect");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Posted to the main handler because the counter thread calls it, and views must change on the
	 * UI thread.
	 */
	protected void closeMenu() {
		WaWaSystem.mainhandler.post(new Runnable() {
			public void run() {
				layoutView.setVisibility(View.GONE);
				findViewById(R.id.spinner_down).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Shows the menu, resets the countdown to five and starts a new counter thread; each thread
	 * runs until time reaches zero.
	 */
	protected void showMenu() {
		WaWaSystem.mainhandler.post(new Runnable() {
			public void run() {
				layoutView.setVisibility(View.VISIBLE);
				findViewById(R.id.spinner_down).setVisibility(View.INVISIBLE);
			}
		});
		time = 5;
		MyCounterThread counterThread = new MyCounterThread();
		counterThread.startMyThread();
	}

	@Override
	public void _onResume() {
		super._onResume();
		CookieSyncManager.getInstance().startSync();
		// Takes the wake lock that _onPause releases.
		GameHelp.acquireWakeLock(this);
	}

	@Override
	public void _onPause() {
		super._onPause();
		// 很重要
		CookieSyncManager.getInstance().sync();
		synchronized (this) {
			GameHelp.releaseWakeLock();
		}
	}

	@Override
	public void _onStop() {
		super._onStop();
	}

	@Override
	public void _onDestroy() {
		super._onDestroy();
		try {
			// Wrapped because registration in _onCreate happens inside a try and may not have
			// taken place.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ExitApplication.getInstance().removeActivity(this);
		webView.destroy();
		System.out.println("------WapExplorer onDestroy!");
	}

	@Override
	public void _onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// The result is null when the user cancels or no intent comes back; the callback is
			// then cleared so it is answered only once.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	private class JstoJava {// 事先要定的好方法

		@JavascriptInterface
		public void close() {
			WapExplorer.this.finish();
		}

	}

	/**
	 * Seconds left before the menu hides; the counter thread lowers it inside
	 * synchronized(WapExplorer.this).
	 */
	int time;

	/**
	 * Lowers time once per second and, when it reaches zero or below, hides the menu and ends its
	 * loop; from 5 that takes about five seconds unless a tap resets it.
	 */
	class MyCounterThread extends MyThread {

		@Override
		public void run() {
			System.out.println("Thread mTitleThread run");
			while (run) {
				try {
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (WapExplorer.this) {
					time--;
					if (time <= 0) {
						closeMenu();
						run = false;
					}
				}
			}
		}

	}

	/**
	 * The run flag ends the loop; startMyThread calls Thread.start, so each instance can be
	 * started only once.
	 */
	class MyThread extends Thread {
		boolean run = true;
		boolean hasStarted;

		public void startMyThread() {
			run = true;
			hasStarted = true;
			start();
		}

		public void stopMyThread() {
			run = false;
		}
	}

	@Override
	public void setFullScreen() {
		// Overridden only to log a message.
		LogWawa.i("当前Activity不设置全屏");
	}

	@Override
	public boolean execute(Message msg) {
		int what = msg.what;
		System.out.println("WapExplorer---------------->>" + what);

		BytesReader br = null;
		br = (BytesReader) msg.obj;

		return WaWaSystem.execute(what, br);
	}
	/**
	 * A 4x5 colour matrix: each RGB channel is multiplied by 0.8 and lowered by 50, and alpha is
	 * doubled; red 200 becomes 110.
	 */
	private final float BT_SELECTED[] = new float[]{0.8f, 0, 0, 0, -50, 0,
		0.8f, 0, 0, -50, 0, 0, 0.8f, 0, -50, 0, 0, 0, 2.0f, 0};
	/**
	 * Registered in _onCreate and unregistered in _onDestroy.
	 */
	BroadcastReceiver receiver;

}
