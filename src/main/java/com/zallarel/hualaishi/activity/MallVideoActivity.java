/*
 * Shows the training-video web page in a pull-to-refresh WebView with pulling turned off, and
 * handles HTML5 fullscreen video. initView binds the views, and initData configures the WebView
 * and loads a page URL built from the ids in Settings. The inner chrome client moves the
 * fullscreen video view into video_fullView, hides the header and forces landscape, and
 * onHideCustomView undoes all of that. xCustomView is the shared state: while it is non-null
 * fullscreen is active, so the back key leaves fullscreen instead of closing the screen. The
 * lifecycle methods pause and resume the WebView together with the activity.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.webview.PullToRefreshBase;
import com.zallarel.hualaishi.webview.PullToRefreshWebView;

public class MallVideoActivity extends BaseActivity implements View.OnClickListener{
	PullToRefreshWebView mPullRefreshWebView;
	 WebView webview;
	 private FrameLayout video_fullView;
	/**
	 * The view WebView hands over for fullscreen playback; it is non-null exactly while it sits
	 * inside video_fullView.
	 */
	private View xCustomView;
	 private myWebChromeClient xwebchromeclient;
	 /**
	  * Kept from onShowCustomView so onHideCustomView can tell WebView that fullscreen has ended.
	  */
	 private WebChromeClient.CustomViewCallback xCustomViewCallback = null;
	Button btn_back;
	TextView top_name; 
	protected String url;
	private LinearLayout top_layout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.notice_html_layout);
	}

	@Override
	public void initView() {
		mPullRefreshWebView=(PullToRefreshWebView) findViewById(R.id.webView_notice);
		webview = mPullRefreshWebView.getRefreshableView();
		// Pull gestures are disabled, so the wrapper only supplies the WebView and never triggers
		// a refresh.
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		top_layout = (LinearLayout) findViewById(R.id.top_notice);
		video_fullView=(FrameLayout) findViewById(R.id.video_view);
		top_name=(TextView) findViewById(R.id.tv_top_text);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		top_name.setText(getString(R.string.training_video_text));
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Company, user and department ids from Settings are appended as query parameters without
		// escaping.
		String URL = "http://203.0.113.1:8081/zallarel-app/app/video/movieController/index?compId="+Settings.getCompid()+"&userId="+Settings.getFUserId()+"&depId="+Settings.getDeptid();
		webview.loadUrl(URL);
		 webview.setWebViewClient(new WebViewClient() {  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to whatever app handles ACTION_VIEW, http and https links load in
				// this WebView, and because the method always returns true any other scheme is
				// dropped.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} 
				else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
       });  
		 xwebchromeclient=new myWebChromeClient();
		 webview.setWebChromeClient(xwebchromeclient);
		 webview.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads are not handled in-app; the URL is passed to an external app
					// through ACTION_VIEW.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					
				}
			});
	}
	 public boolean inCustomView(){  
	        return (xCustomView != null);  
	    }  
	  
	    /**
	     * The chrome client already restores portrait and the header when a custom view is
	     * showing; they are repeated here so they also hold when none is showing.
	     */
	    public void hideCustomView(){  
	        xwebchromeclient.onHideCustomView();  
	        top_layout.setVisibility(View.VISIBLE);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }  
  
	 
	    @Override  
	    protected void onResume() {  
	        super.onResume();  
	        webview.onResume();  
	        webview.resumeTimers();  
	        // Landscape is kept only if it was requested, as during fullscreen video; otherwise
	        // every resume forces portrait.
	        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {  
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	        }  
	    }  
	  
	    @Override  
	    protected void onPause() {  
	        super.onPause();
	        webview.onPause();  
	        // pauseTimers pauses JavaScript timers for all WebViews in the process, so
	        // resumeTimers in onResume is needed to restart them.
	        webview.pauseTimers();  
	    }  
	  
	    @Override  
	    protected void onDestroy() {  
	        super.onDestroy();  
	        video_fullView.removeAllViews();  
	        // The page is replaced with a blank one before destroy so its content stops running;
	        // the chrome client is detached so no more callbacks arrive.
	        webview.loadUrl("about:blank");  
	        webview.stopLoading();  
	        webview.setWebChromeClient(null);  
	        webview.destroy();  
	        webview=null;  
	    }  
	  
	    // 设置回退     
	    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法      
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {      
	        // With fullscreen video showing, back only leaves fullscreen and the key is consumed;
	        // otherwise the page is blanked and the screen closes. Any other key returns false.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)){      
	            if(inCustomView()){      
	                hideCustomView();      
	                return true;      
	                }else{  
	                    webview.loadUrl("about:blank");      
	                    finish();
	                    }      
	                 }    
	        return false;      
	    }
	    public class myWebChromeClient extends WebChromeClient {  
	        private View xprogressvideo;  
	          
	        @Override
	        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {  
	        	// Landscape, the fullscreen flag and the hidden header are applied before the
	        	// check, and if a view is already showing, the new one is refused at once through
	        	// its callback.
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	            		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
	            top_layout.setVisibility(View.GONE);
	            if (xCustomView != null) {  
	                callback.onCustomViewHidden();  
	            } else {  
	                video_fullView.addView(view);   
	                xCustomView = view;  
	                xCustomViewCallback = callback;  
	                video_fullView.setVisibility(View.VISIBLE);                 
	            }  
	        }  
      
	        @Override
	        public void onHideCustomView() {  
	            // Returns early when nothing is fullscreen, so a second call, for example from
	            // hideCustomView, does nothing.
	            if (xCustomView == null)      
	                return;    
	              
	            // Hide the custom view.  
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);         
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            xCustomView.setVisibility(View.GONE);  
	             
	            // Remove the custom view from its container.  
	            video_fullView.removeView(xCustomView);  
	            xCustomView = null;  
	            video_fullView.setVisibility(View.GONE);  
	            // Tells WebView that the custom view is gone so it can resume inline playback.
	            xCustomViewCallback.onCustomViewHidden();  
	 
	            // Show the content view.  
	            webview.setVisibility(View.VISIBLE);  
	            top_layout.setVisibility(View.VISIBLE);
	        }  
	 
	        @Override
	        public View getVideoLoadingProgressView() {  
	 
	            // The loading view is inflated once on first request and the same instance is
	            // reused afterwards.
	            if (xprogressvideo == null) {           
	                xprogressvideo = LayoutInflater.from(MallVideoActivity.this).inflate(R.layout.video_loading_progress, null);  
	            }  
	            return xprogressvideo;  
	        }  
	          
	    }
}
