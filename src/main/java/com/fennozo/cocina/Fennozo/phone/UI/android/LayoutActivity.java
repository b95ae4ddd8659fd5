/*
 * Builds a screen from a page layout described in XML fetched from the configured server.
 * startLoading shows the loading indicator and runs PageLoadTask on a new thread. parsePageXml
 * turns each page element into a PageData in pageMap and, if it found any pages, posts message 0
 * to uiHandler. addTopBar adds the learn checkbox and a page spinner, or renders the only page
 * directly, and renderPage places each item as an absolutely positioned view in contentFrame.
 * Background images come from bitmapCache when present; otherwise they wait in pendingImages, and
 * renderPage starts the PreloadTask thread as its last step.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayoutActivity extends BaseActivity
{
   String layoutName = "";
   /**
    * Matched with indexOf against ",code,", so codes must be comma-separated with a comma at both
    * ends, e.g. ",a,b,". addTopBar also shows the learn checkbox when this contains "learn" in any
    * letter case.
    */
   String learnKeys = "";
   String xmlName = "";
   String dirPath = "";
   String pageTitle = "";
   String currentPage = "";
   /**
    * Page type names in document order, built at the end of parsePageXml; stays null if no page
    * was parsed.
    */
   String[] pageNames;
   /**
    * When "learnAv", renderPage paints the content red and checks each item's learn code instead
    * of its key.
    */
   String mode = "";
      
   float widthScale = (float) 1.0;
   float heightScale = (float) 1.0;
   float scale = (float) 1.0;
   float offsetX = (float) 1.0;
   float offsetY = (float) 1.0;
   
   FrameLayout contentFrame = null;
   CommandSender pageLoader = null;
   
   /**
    * Holds every page type in document order, duplicates included, while pageMap keeps one
    * PageData per type, so a later page with the same type replaces the earlier one there.
    */
   ArrayList pageTypes = new ArrayList();
   HashMap pageMap = new HashMap();
   /**
    * Filled from the layout's local directory at the start of each renderPage; loadBackground
    * looks images up under the local path derived from their URL.
    */
   HashMap bitmapCache = new HashMap();
   /**
    * Every entry is cast to CameraViewer and stopped before each render and in onDestroy, so
    * anything else stored here throws ClassCastException.
    */
   ArrayList refreshables = new ArrayList();
   
   /**
    * Stay -1 until assigned elsewhere; renderPage divides these by the page size.
    */
   int screenHeight = -1;
   int screenWidth = -1;
   
   HttpRequester httpHelper = new HttpRequester();
   
   Handler uiHandler =  new LayoutHandler(this);
   ArrayList pendingImages = new ArrayList();
   
   int xOffset = 0;
   int yOffset = 0;
   
   /**
    * volatile, so a value written on one thread is seen at once by reads on others.
    */
   volatile int runningLoads = 0;
   volatile int finishedLoads = 0;
   
   /**
    * Each call starts its own thread; ImageLoadRunnable gets this activity, the URL and the target
    * view.
    */
   private void loadImage(final ImageView imageView,final String imagePath)
   {
	   new Thread(new ImageLoadRunnable(this, imagePath, imageView)).start();
   }
   
   private void loadBackground(final TextView textView,final String imagePath)
   {
	   String localCopy = "/sdcard/fennozo/"+ StringUtils.replaceAll(imagePath, "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/", "");
	   Bitmap b = (Bitmap) bitmapCache.get(localCopy);
	   
	   if (b != null)
	   {
		   BitmapHolder h = new BitmapHolder(this, textView, imagePath);
		   h.bitmap = b;
		   
		   // Even a cached bitmap is applied through the handler as message 11, with the target
		   // view carried in the BitmapHolder, rather than set here.
		   Message m = uiHandler.obtainMessage();
		   m.obj = h;
		   m.what = 11;
		   m.sendToTarget();
	   }
	   else
	   {
		   // Uncached images are only queued here; nothing in this method fetches them.
		   pendingImages.add(new PendingImage(this, new BitmapHolder(this, textView, imagePath)));
	   }
   }
   
   final void startLoading()
   {
	   AppState.getInstance().showLoading();
	   
	   Thread t = new Thread(new PageLoadTask(this));
	   t.start();
   }
   
   RemoteSession loadTask = null;
   
   /**
    * The listener is built with the value (learn code) before the key.
    */
   public View.OnClickListener createClickListener(final String key,final String value,final String tip)
   {
	   return new ItemClickListener(this, value, key);
   }
   
   /**
    * Returns a WebView already loading url, set for zoom, JavaScript and no caching, with the
    * app's web and chrome clients. AppConfig credentials are stored for the url string with an
    * empty realm, and this activity is exposed to page scripts as JSInterface. The caller must
    * still add the view to a layout.
    */
   public WebView createWebView(final String url)
   {
	   WebView w = new WebView(this);
	   
	   w.setHorizontalScrollBarEnabled(true);
	   w.setVerticalScrollBarEnabled(true);
	   
	   WebSettings s = w.getSettings();
	   s.setSupportZoom(true);
	   s.setBuiltInZoomControls(true);
	   s.setJavaScriptEnabled(true);
	   s.setCacheMode(WebSettings.LOAD_NO_CACHE);
	   s.setJavaScriptCanOpenWindowsAutomatically(true);
	   s.setSavePassword(true);
       
	   w.setWebViewClient(new WebClient(this));
	   
	   w.clearCache(true);
	   w.setWebChromeClient(new WebChromeClient2(this));
	   
       w.setCertificate(w.getCertificate());
       w.setHttpAuthUsernamePassword(url, "", AppConfig.userName, AppConfig.password);
       
       w.addJavascriptInterface(new JsInterface(this,this), "JSInterface");
       
	   w.loadUrl(url);
	   
	   return w;
   }
   
   /**
    * Must run after parsePageXml has filled pageNames, since it reads pageNames.length. It ends by
    * hiding the loading indicator.
    */
   public void addTopBar()
   {
	   RelativeLayout r = (RelativeLayout)findViewById(R.id.topLayout);
	   LinearLayout wrapper = new LinearLayout(this);
	   
	   // 10 times AppState's scale, e.g. 15 at a scale of 1.5.
	   int margin = (int)(10 * AppState.getInstance().scale);
	   
	   RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	   pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
	   pp.setMargins(margin, margin, margin, margin);
	   
	   wrapper.setLayoutParams(pp);
	   
	   if (learnKeys.toLowerCase().indexOf("learn") != -1)
	   {
		   CheckBox mCheck = new CheckBox(this);

		   wrapper.addView(mCheck);
		   mCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
		   
		   TextView t = new TextView(this);
		   t.setText("學習");
		   t.setTextSize(20*AppState.getInstance().textScale);
		   t.setTextColor(Color.BLACK);
		   
		   wrapper.addView(t);
	   }
	   
	   // The page spinner only appears with two or more pages; with one page, currentPage (the
	   // first page) is rendered here directly.
	   if (pageNames.length > 1)
	   {
		   Spinner mSpinner = new Spinner(this);
		   
		   ArrayAdapter a = new ArrayAdapter(this, R.layout.spinner_style,pageNames);
		   a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   mSpinner.setAdapter(a);
		   mSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		   
		   wrapper.addView(mSpinner);
		   
		   // Index 1 puts the wrapper after the first existing child of topLayout; addView throws
		   // if topLayout has no child yet.
		   r.addView(wrapper, 1);
	   }
	   else
	   {
		   r.addView(wrapper, 1);
		   
		   this.renderPage();
	   }
	   
	   RelativeLayout u = (RelativeLayout)findViewById(R.id.bottomLayout);
	   u.setVisibility(View.GONE);
	   
	   AppState.getInstance().hideLoading();
   }
   
   /**
    * Clears and rebuilds contentFrame for currentPage; a page name missing from pageMap leaves the
    * frame empty.
    */
   public void renderPage()
   {
	   StringUtils.getInstance().loadImagesFromDir("/sdcard/fennozo/Layout/" + this.layoutName, true, bitmapCache);
	   
	   contentFrame.removeAllViews();
	   
	   for (int i=0;i<refreshables.size();++i)
	   {
		   CameraViewer v = (CameraViewer)(refreshables.get(i));
		   
		   v.stopStream(true);
	   }
	   
	   // Requests a collection after dropping the old views and streams; the runtime may ignore
	   // it.
	   System.gc();
	   
	   PageData page = (PageData)pageMap.get(currentPage);
	   
	   if (page != null)
	   {    		
    		int pad = (int)(60*AppState.getInstance().scale);
    		
    		// Fits the page into the area below the top padding. With a 1080x1920 screen, pad 90
    		// and a page with column 800 and span 1200, widthScale is 1.35 and heightScale is
    		// 1830/1200 = 1.525.
    		widthScale = (float)screenWidth / page.column;
    		heightScale = (float)(screenHeight - pad) / page.span;
    		
    	    // The smaller factor wins so the whole page fits. In that example scale is 1.35,
    	    // offsetX is 0 and offsetY is (1830 - 1620) / 2 = 105, centring the page vertically.
    	    scale = widthScale<heightScale?widthScale:heightScale;
    	    offsetX = (float)(screenWidth - page.column*scale)/2;
    	    offsetY = (float)(screenHeight - pad - page.span*scale)/2;
    		
	   	    ArrayList items = page.items;
	   	    ArrayList tempItems = new ArrayList();
	   	    
	   	    LinearLayout content = (LinearLayout)findViewById(R.id.content);
	   	    
			if (mode.equals("learnAv"))
			{
				content.setBackgroundColor(Color.RED);
			}
			else
			{
				content.setBackgroundColor(page.row);
			}
	   	    
	   	    for (int i=0;i<items.size();++i)
	   	    {
	   	    	ItemData item = (ItemData)items.get(i);
	   	    	
	   	    	// Each parsed item is copied into a fresh ViewItem, so the PageData in pageMap is
	   	    	// left unchanged across renders.
	   	    	ViewItem tempItem = new ViewItem(this, item.text, item.width, item.height, item.left, item.top);
	   	    	tempItem.type = item.type;
	   	    	tempItem.fontColor = item.fontColor;
	   	    	tempItem.backColor = item.backColor;
	   	    	tempItem.fontSize = item.fontSize;
	   	    	
	   	    	// Only text items keep the parsed background resource and leave src uncopied;
	   	    	// every other type gets the launcher icon resource and the parsed src.
	   	    	if (tempItem.type.equals("text"))
	   	    	{
	   	    		tempItem.backResource = item.backResource;
	   	    	}
	   	    	else
	   	    	{
	   	    		tempItem.backResource = R.drawable.ic_launcher;
	   	    		tempItem.src = item.src;
	   	    	}
	   	    	
	   	    	// A click listener is made only when the item has a key or learn code; the tip
	   	    	// falls back to the item's text when empty.
	   	    	if (!item.key.equals("") || !item.learn.equals(""))
	   	    	{
	   	    		String tip = item.tip;
	   	    		
	   	    		if (tip.equals(""))
	   	    			tip = item.text;
	   	    		
	   	    		tempItem.clickListener = createClickListener(item.key, item.learn, tip);
	   	    	}
	   	    	
	   	    	tempItem.key = item.key;
	   			tempItem.learn = item.learn;
	   			
	   	    	tempItems.add(tempItem);
	   	    }
	   	    
	   	    for (int i=0;i<tempItems.size();++i)
	   	    {
	   	    	ViewItem current = (ViewItem)tempItems.get(i);
	   	    	
	   	    	// These four types become RoundedTextView labels, html becomes a WebView and
	   	    	// camera an ImageView; any other type is skipped.
	   	    	if (current.type.equals("image") ||
	   	    			current.type.equals("text") ||
	   	    			current.type.equals("round") ||
	   	    			current.type.equals("rect"))
	   	    	{
	   	    		RoundedTextView v = new RoundedTextView(this);
	   	    		v.setLabel(current.text);
	   	    		
	   	    		v.setGravity(current.gravity);
	   	    		
	   	    		// -1 is the parser's marker for no backcolor, so the view keeps its own fill.
	   	    		if (current.backColor != -1)
	   	    			v.setFillColor(current.backColor);
	   	    		
	   	    		if (current.type.toLowerCase().equals("round"))
	   	    			v.setCornerRadius((float) 180.0);
	   	    		else if (current.type.toLowerCase().equals("rect"))
	   	    			v.setCornerRadius((float)12.0);

					v.setBaseTextSize((float) (current.fontSize * AppState.getInstance().textScale));
					v.setTextColor(current.fontColor);

					boolean enabled = true;

					// Keyed items not listed in learnKeys are dimmed and get no listeners
					if (mode.equals("learnAv"))
					{
						// Text items are never dimmed even when their code is missing from
						// learnKeys. With learnKeys ",a,b,", an image with code "c" is dimmed,
						// code "a" gets its listeners, and an empty code is shown at full opacity
						// but without listeners.
						if (this.learnKeys.indexOf("," + current.learn + ",") == -1 &&
								!current.type.toLowerCase().equals("text") &&
								!current.learn.toLowerCase().equals(""))
						{
							enabled = false;
							v.setAlpha(0.3f);
						}
						else
						{
							if (!current.learn.toLowerCase().equals(""))
								enabled = true;
							else
								enabled = false;
						}
					}
					else
					{
						// Same rule as above, applied to the key instead of the learn code.
						if (this.learnKeys.indexOf("," + current.key + ",") == -1 &&
								!current.type.toLowerCase().equals("text") &&
								!current.key.toLowerCase().equals(""))
						{
							enabled = false;
							v.setAlpha(0.3f);
						}
						else
						{
							if (!current.key.toLowerCase().equals(""))
								enabled = true;
							else
								enabled = false;
						}
					}

					if (enabled)
					{
	   	    		if (current.clickListener != null)
	   	    			v.setOnClickListener(current.clickListener);
	   	    		
	   	    		if (current.touchListener != null)
	   	    			v.setOnTouchListener(current.touchListener);
					}

	   	    		// Absolute placement: size and left/top margins come from the ViewItem,
	   	    		// anchored to the frame's top-left corner.
	   	    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)current.width, (int)current.height);
	   	    		params.gravity = Gravity.LEFT | Gravity.TOP;
	   	    		params.leftMargin = (int)current.left;
	   	    		params.topMargin = (int)current.top;
	   	    		
	   	    		contentFrame.addView(v, params);

	   	    		// The image is requested only after the view is in the frame; loadBackground
	   	    		// either posts a cached bitmap or queues the URL.
	   	    		if (!current.src.equals(""))
					{
						loadBackground(v, current.src);
					}
	   	    	}
	   	    	else if (current.type.equals("html"))
	   	    	{
	   	    		WebView w = createWebView(current.src);

	    			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)current.width, (int)current.height);
	    			params.gravity = Gravity.LEFT | Gravity.TOP;
	    			params.leftMargin = (int) current.left;
	    			params.topMargin = (int)current.top;
	    			
	    			contentFrame.addView(w,params);
	   	    	}
	   	    	else if (current.type.equals("camera"))
	   	    	{
	   	    		// Camera items get a plain ImageView filled by loadImage on its own thread; an
	   	    		// empty src leaves it blank.
	   	    		ImageView v = new ImageView(this);
	   	    		
	   	    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)current.width, (int)current.height);
	    			params.gravity = Gravity.LEFT | Gravity.TOP;
	    			params.leftMargin = (int) current.left;
	    			params.topMargin = (int)current.top;
	    			
	    			contentFrame.addView(v,params);
	    			
	    			if (!current.src.equals(""))
	    				loadImage(v, current.src);
	   	    	}
	   	    }
	   	    
	    	// Started after every item has been placed, so all backgrounds that loadBackground
	    	// queued in this pass are already in pendingImages.
	    	startPreload();
	   }
   }
   
   /**
    * Expects a root whose element children are pages and whose grandchildren are items. An item's
    * type is its lower-cased tag name.
    */
   public void parsePageXml()
   {
	   try
	   {
		    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		    try
		    {
		    	// Rejects documents with a DOCTYPE when the parser knows this feature; if it does
		    	// not, the exception is ignored and parsing goes on without it.
		    	docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    }
		    catch (ParserConfigurationException unsupported)
		    {
		    }
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        
	        Document doc = null;
	        
	    	String url = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+dirPath+"/"+xmlName;
	    	String xml = httpHelper.get(url);
	    	
	        // getBytes encodes with the platform default charset.
	        InputStream is = new ByteArrayInputStream(xml.getBytes());
	        doc = docBuilder.parse(is);
	        
	        NodeList pageNodes =  doc.getDocumentElement().getChildNodes();
	        
	        for (int i=0;i<pageNodes.getLength();++i)
	        {
	        	// Tracks the largest right and bottom edges over a page's items; a page with no
	        	// items keeps -1 for both.
	        	int left = -1;
	        	int top = -1;
	        	
	        	Node pageNode = pageNodes.item(i);
	        	
	        	if (pageNode.getNodeType() == Node.ELEMENT_NODE)
	        	{
	        		ArrayList items = new ArrayList();
	        		
	        		Element pageElement = (Element)pageNode;
	        		
	        		String pageType = pageElement.getAttribute("type");
	        		pageTypes.add(pageType);
	        		
	        		NodeList itemNodes = pageElement.getChildNodes();
	        		
	        		for (int j=0;j<itemNodes.getLength();++j)
	        		{
	        			Node itemNode = itemNodes.item(j);
	        			
	        			if (itemNode.getNodeType() == Node.ELEMENT_NODE)
	        			{
	        				ItemData data = new ItemData(this);
	        				
							Element itemElement = (Element) itemNode;
							data.type = itemElement.getTagName().toLowerCase();
							// A missing numeric attribute defaults to 0. A non-numeric value
							// throws, which ends parsing at the outer catch and keeps only the
							// pages already stored.
							data.width = itemElement.getAttribute("width").equals("")?0:Integer.parseInt(itemElement.getAttribute("width"));
							data.height = itemElement.getAttribute("height").equals("")?0:Integer.parseInt(itemElement.getAttribute("height"));
							data.top = itemElement.getAttribute("top").equals("")?0:Integer.parseInt(itemElement.getAttribute("top"));
							data.left = itemElement.getAttribute("left").equals("")?0:Integer.parseInt(itemElement.getAttribute("left"));
							data.fontColor = itemElement.getAttribute("fontcolor").equals("")?Color.BLACK:Color.parseColor(itemElement.getAttribute("fontcolor"));
							
							if (left < data.width + data.left)
							{
								left = data.width + data.left;
							}
							
							if (top < data.height + data.top)
							{
								top = data.height + data.top;
							}
							
							// -1 tells renderPage there is no backcolor; fontsize defaults to 25.
							data.backColor = itemElement.getAttribute("backcolor").equals("")?-1:Color.parseColor(itemElement.getAttribute("backcolor"));
							
							data.fontSize = itemElement.getAttribute("fontsize").equals("")?25:Float.parseFloat(itemElement.getAttribute("fontsize"));
							
							// The default background is layout/textview_click; getIdentifier
							// returns 0 for a name it cannot find.
							int backResource = getResources().getIdentifier("layout/textview_click", null, getPackageName());
							
							if (!itemElement.getAttribute("backresource").equals(""))
							{
								backResource = getResources().getIdentifier("layout/"+itemElement.getAttribute("backresource"), null, getPackageName());
							}
							
							data.backResource = backResource;
							
							data.key = itemElement.getAttribute("key");
							data.learn = itemElement.getAttribute("learn");
							
							if (itemElement.getAttribute("src")!=null && !itemElement.getAttribute("src").equals(""))
							{
								String temp = itemElement.getAttribute("src");
								
								StringBuilder builder = new StringBuilder();
								
								builder.append("http://");
								builder.append(AppConfig.hostAddress);
								builder.append(":");
								builder.append(AppConfig.portNumber);

                                // Relative paths are resolved against the layout's directory
                                if (temp.indexOf("/")!=0)
                                {
								    builder.append(dirPath);
								    builder.append("/");
                                }
								
								builder.append(temp);
								data.src = builder.toString();
							}
							
							// Turns the literal two-character sequences backslash-n and
							// backslash-r into real line breaks.
							data.text = itemElement.getAttribute("str").replace("\\n","\n").replace("\\r", "\r");
							data.tip = itemElement.getAttribute("tip");
							
							items.add(data);
	        			}
	        		}
	        		
	        		String colorString = pageElement.getAttribute("backcolor");
	        		
	        		// A page without backcolor gets fully transparent black; the extents computed
	        		// above are stored with its items.
	        		if (!colorString.equals(""))
	        			pageMap.put(pageType, new PageData(this, Color.parseColor(colorString),items,left,top));
	        		else
	        			pageMap.put(pageType, new PageData(this, Color.parseColor("#00000000"),items,left,top));
	        	}
	        }
	   }
	   catch(Exception e)
	   {
		   // Any failure, including a failed fetch, is only logged; pages stored before it still
		   // count below.
		   Log.i("xml e", e.toString()+"--");
	   }
	   
       // Message 0 is posted only when at least one page was parsed, with currentPage set to the
       // first page.
       if (pageTypes.size()>0)
       {
    	   pageNames = new String[pageTypes.size()];
    	   
    	   for (int i=0;i<pageTypes.size();++i)
    	   {
    		   pageNames[i] = (String)pageTypes.get(i);
    	   }
    	   
    	   currentPage = pageNames[0];
    	   
    	   Message m = uiHandler.obtainMessage();
    	   m.what = 0;
    	   m.sendToTarget();
       }
       
       // Runs whether or not parsing succeeded.
       AppState.getInstance().hideLoading();
   }
   
   public void startPreload()
   {
	   Thread t = new Thread(new PreloadTask(this));
	   t.start();
	   
   }
   
   /**
    * Registered in onCreate for CLOSE_SYSTEM_DIALOGS broadcasts and unregistered in onDestroy.
    */
   private final BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
	   super.onCreate(savedInstanceState);
	   
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
	   
	   setContentView(R.layout.main);
	   
	   IntentFilter localIntentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
       registerReceiver(closeDialogReceiver, localIntentFilter);
       
       if (savedInstanceState != null) {
          Log.i("save", "ok");
       } else {
          Log.i("save", "null");
       }

       LinearLayout content = (LinearLayout)findViewById(R.id.content);
	   contentFrame = new FrameLayout(this);
		
	   contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));  


	   // AppState must be initialised before its scale is read for the padding below.
	   AppState.getInstance().init(this);	
       pageLoader = new CommandSender(this);
		
       // Same 60-times-scale pad that renderPage subtracts from screenHeight, so scaled pages
       // start below it.
       int pad = (int)(60*AppState.getInstance().scale);
       
       contentFrame.setPadding(0, pad, 0, 0);
       content.addView(contentFrame,0);
       
       // Hooks PreDrawListener into the frame's view tree, so it runs before draw passes.
       contentFrame.getViewTreeObserver().addOnPreDrawListener( new PreDrawListener(this));
   }
   
   @Override
   protected void onDestroy()
   {
	   pendingImages.clear();
	   
	   // The session is closed and also removed from the shared AppConfig.itemList before the
	   // reference is dropped.
	   if (loadTask != null)
	   {
		   	loadTask.close();
		   	AppConfig.itemList.remove(loadTask);
		   	loadTask = null;
	   }
	   
		for (int i = 0; i < refreshables.size(); ++i)
		{
			CameraViewer v = (CameraViewer) (refreshables.get(i));

			v.stopStream(true);
		}
		
		System.gc();
		
	   // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	   // any exception is swallowed so destruction carries on.
	   if (closeDialogReceiver != null) 
	   {
		   try
	      {
	        unregisterReceiver(closeDialogReceiver);
	      }
	      catch (Exception localException)
	      {
	      }
	   }
	   
       Log.i("onDestroy", "=====onDestroy");
       
       super.onDestroy();
   }
   
   @Override
   protected void onPause() {
	   
	   Log.i("onPause", "=====pause");
	   
	   super.onPause();
   }
   
   @Override
   protected void onRestart() {
	   
       Log.i("onRestart", "=====restart");
       
	   super.onRestart();
   }
  
   @Override
   protected void onResume() {
	   
       Log.i("onResume", "=====resume");
       
       StringUtils.getInstance().resumeActivity(this);
       AppState.getInstance().setActivity(this);
       
	   super.onResume();
   }
   
   @Override
   protected void onSaveInstanceState(Bundle outState) {
	   
       Log.i("onSaveInstanceState", "=====onSaveInstanceState");
       super.onSaveInstanceState(outState);
   }
   
   @Override
   protected void onStart() {
	   
       Log.i("onstart", "=====start");
       
	   super.onStart();
   }
   
   @Override
   protected void onStop() {
	   
       Log.i("onstop", "=====stop");
       
	   super.onStop();
   }
}
