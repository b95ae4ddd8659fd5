/*
 * Runs a Chinese-language voice assistant on Android. A SpeechRecognizer hands candidate
 * transcriptions to processResults, which ignores them until one candidate contains the assistant
 * name once encoded through wordDictionary. After that it checks later utterances against
 * commandTable keywords and speechEngine replies. Replies that start with "@" are parsed by
 * processCommand into device actions sent through deviceController, handler messages or background
 * tasks; any other reply is spoken. initVr must run first: it builds the recognizer intent,
 * dictionary, speechEngine, keywords, storage and deviceController, then sets initialized, which
 * the start, stop, restart, sync and reload methods all require.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VoiceController {

	String vrTag = "VR====";
	public int retryCount = 0;
	static VoiceController instance = null;
	/**
	 * True once the assistant name has been heard; while false, processResults only looks for the
	 * name. Every change to it in this class is followed by AppState.toggleArmState().
	 */
	boolean awake = false;
	boolean listening = false;
	/**
	 * Greeting stored on wake-up. processResults falls back to it when speechEngine matches no
	 * command, and it is cleared after a random reply or after a plain spoken reply.
	 */
	String pendingReply = "";
	SymbolEncoder wordDictionary = null;
	ReminderController speechEngine = null;
	
	boolean busy = false;
	String lastText = "";
	HashMap aliasMap = new HashMap();
	DatabaseManager storage = null;
	HashMap langResources = new HashMap();
	String defaultType = "Switch";
	String avType = "AV";
	/**
	 * The wake word, read from AppConfig.languageTag when the object is built: "zh-CN" selects the
	 * first form and any other tag the second. setVrName can replace it later.
	 */
	String deviceName = AppConfig.languageTag.equals("zh-CN")?"玛利亚":"瑪利亞";
	/**
	 * Encoded form of deviceName, which processResults searches for in each encoded candidate.
	 */
	String keyword = "";
	/**
	 * Built by wordDictionary.encodeAll(commandTable) in initVr. processResults uses index y as a
	 * row of commandTable, so both arrays must stay in the same order.
	 */
	String keywords[];
	String lastCommand = "";
	/**
	 * Pairs of spoken phrase and action word, checked in this order. Longer phrases come before
	 * their one-character prefixes, so a sentence containing "打开" matches row 2 before it can
	 * match "开" in row 9.
	 */
	String[][] commandTable = {{"自动打电话", "call"},{"打电话", "dial"},{"打开", "open"}, {"开启", "open"}, {"关闭", "close"}, {"解除", "lift"}, {"调到", "adjust"}, {"转到", "adjust"}, {"调整", "adjust"}, {"开", "open"}, {"关", "close"}};
	Intent recognizerIntent = null;
	SpeechRecognizer recognizer = null;
	boolean inactive = false;

	boolean active = false;
	HttpRequester http;

	/**
	 * initVr creates a recognizer only when this is "nostart", "onError" or "onResultsProcessEnd".
	 */
	String recognizerState = "nostart";
	
	/**
	 * Shared lookup tables that reload replaces. devices maps a zid string to ZWaveDeviceInfo,
	 * cameras maps a camera zid to CameraInfo, and cameraList keeps cameras in the order they were
	 * parsed for parseCameraList's result.
	 */
	HashMap devices = new HashMap();
	HashMap cameras = new HashMap();
	ArrayList<ZWaveDeviceInfo> groups = new ArrayList<ZWaveDeviceInfo>();
	ArrayList<ZWaveDeviceInfo> scenes = new ArrayList<ZWaveDeviceInfo>();
	ArrayList cameraList = new ArrayList();
    String cameraResponse = "";
	/**
	 * Creates the single instance on first call and returns the same object after that.
	 */
	public static VoiceController getInstance() {
		if (instance == null) {
			instance = new VoiceController();
		}
		return instance;
	}


	// Speaks the text only inside the configured time range, otherwise shows it as a toast.
	final void routeSpeech(String strText,boolean isAutoHide) {

		// All three stay 0 when no timer span is set or parsing throws, so the test 0 <= 0 <= 0
		// passes and the text is spoken.
		long  nowTime = 0,startTime=0,endTime=0;
		
		if (AppConfig.speechManager != null) {
			if(!FennozoService.timerSpan.equals("") ){
				String[] str = StringUtils.splitString(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText),  " ");
				
				// The span is split on "~", and each bound gets today's date from the status text
				// plus ":59" seconds. For example, "07:00~22:00" becomes 07:00:59 and 22:00:59 of
				// the same day.
				String[] strs = StringUtils.splitString(FennozoService.timerSpan, "~");
				SimpleDateFormat   format   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); 
				try {
					 
					Date first = format.parse(str[0] + " " + strs[0].trim() + ":59");
					Date second = format.parse(str[0] + " " + strs[1].trim() + ":59"); 
					
					Date now = format.parse(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText)); 
					
					
					// The earlier time becomes the start, so either order gives the same window.
					// The window stays within one day, so "22:00~07:00" also covers 07:00:59 to
					// 22:00:59.
					startTime = first.getTime() <= second.getTime()?first.getTime() :second.getTime() ;
					endTime = first.getTime() > second.getTime()?first.getTime():second.getTime(); 
					nowTime = now.getTime();
					
					 
				}catch(Exception ex){}
				
				  
			}
			 
			 // Inside the window, isAutoHide chooses play over speak. Outside it, the text is
			 // shown as a toast instead of spoken.
			 if(startTime <= nowTime   &&  nowTime <= endTime  &&  AppConfig.speechManager != null){
			 
				if (isAutoHide) {
					AppConfig.speechManager.play(strText);
				} else {
					AppConfig.speechManager.speak(strText);
				} 
				   
			}else{
			 
				 
				AppState.getInstance().showToast(strText); 
			 
			}	
			
		} 
	}

	/**
	 * Takes the recognizer's candidates in order and returns the reply text, or an empty string
	 * when nothing is said. A null list, a missing speechManager, a sleeping assistant or ongoing
	 * speech all return an empty string.
	 */
	public String processResults(
			List strExceptionCommand) {

		if (strExceptionCommand == null)
		{
			Log.w("---", "==processSr==null");
			return "";
		}
		else
		{
			Log.w("---", "==processSr==OK==" + strExceptionCommand.size());
		}
		 

		String returnMsg = "";

		String retVal;

		// wake up when one of the results contains the assistant's name
		if (!awake) {
			// Only the first candidate containing the encoded name wakes the assistant. The
			// greeting is stored in pendingReply instead of being spoken here, and the same call
			// goes on to the command step.
			for (int x = 0; x < strExceptionCommand.size(); x++) {
				retVal = (String) strExceptionCommand.get(x);
				retVal = wordDictionary.encode(retVal);
				Log.d("check ............."+keyword , retVal);
				if (retVal.indexOf(keyword) != -1) {
					awake = true;
					
					AppState.getInstance().toggleArmState();
					
					String speak = speechEngine.getGreeting();
					pendingReply = speak + ",有什么我可以位您服务的吗!";
					break;
				}
			}
		}
		if (AppConfig.speechManager  == null) return "";
		Log.w(">>>>>>>>", awake + " ** " + AppConfig.speechManager.isSpeaking());
		// Results that arrive while the assistant is asleep or still speaking are dropped. A
		// wake-up earlier in this call passes this check as long as nothing is playing.
		if (!(awake && !AppConfig.speechManager.isSpeaking()))return "";
		Log.w(">>>>>>>>", "===== in ======");
		
		
		
		// A non-blank status dump is handed to speechEngine as its last speech before matching.
		if(!FennozoService.statusDump.trim().equals("")){
			if(speechEngine!=null) speechEngine.setLastSpeech(FennozoService.statusDump.trim());
		}
		
		String strCommand = "";
		String strAlias = "";

		int keywordIndex = -1;
		boolean isValid = false;

		// Each candidate is checked against keywords in table order, and the first keyword it
		// contains picks the row. Only the quit, free, leave and shutup actions end here: each
		// speaks a farewell, puts the assistant to sleep and returns that text.
		for (int x = 0; x < strExceptionCommand.size(); x++) {
			String s = (String) strExceptionCommand.get(x); 
			String s2 = wordDictionary.encode(s); 
			isValid = false;
			for (int y = 0; y < keywords.length; y++) {
				if (s2.indexOf(keywords[y]) != -1) { 
					keywordIndex = y; 
					isValid = true;
					break;
				}
			}
			if (isValid) { 
				if (commandTable[keywordIndex][1].equals("quit")
						|| commandTable[keywordIndex][1].equals("free")) {
					AppConfig.speechManager.speak("好的,有事再叫我!");
					awake = false;
					
					AppState.getInstance().toggleArmState();
					
					return "好的,有事再叫我!";

				} else if (commandTable[keywordIndex][1].equals("leave")) {
					AppConfig.speechManager.speak("遵命!");
					awake =false; 
					
					AppState.getInstance().toggleArmState();
					
					return "遵命!";
				} else if (commandTable[keywordIndex][1].equals("shutup")) {
					AppConfig.speechManager.speak("喔~不好意思,我闭嘴!");
					awake =false; 
					
					AppState.getInstance().toggleArmState();
					
					return "喔~不好意思,我闭嘴!";
				}
			}
			if (!strCommand.equals("")) break;
		}

		if (strCommand.equals("")) {
			
			// speechEngine picks an alias from the whole candidate list. An empty result means no
			// rule matched.
			strAlias = speechEngine.matchCommand(strExceptionCommand);
			
			// When nothing matched and a greeting is waiting, the greeting is handled instead. It
			// has no "@" prefix, so processCommand speaks it and clears pendingReply.
			if(strAlias.equals("") && !pendingReply.equals("")) strAlias = pendingReply;
			
			// Cleared so that getListenerHint reports only the utterance recorded in this call.
			lastCommand = ""; 
			
			if(strAlias.trim().equals("")){
				
				 // The first candidate is kept for getListenerHint, and speechEngine.randomReply
				 // picks the reply that is spoken and returned.
				 if(strExceptionCommand.size()>0){
					 lastCommand = (String)strExceptionCommand.get(0); 
				 }
				
               returnMsg =  speechEngine.randomReply(strExceptionCommand);
               
               this.speak(returnMsg);
               pendingReply = "";
              
				return returnMsg;
			}
			
			
			// Aliases starting with "@checkvr@" also record the first candidate for
			// getListenerHint before being processed.
			if(strAlias.indexOf("@checkvr@")==0){
			
				lastCommand = (String)strExceptionCommand.get(0); 
				
				
			} 
			
			 
			strAlias = this.processCommand(strAlias);
 
			return strAlias;
		}
		return "";
	}

	/**
	 * Does nothing when AppConfig.speechManager is null.
	 */
	public void speak(String str) {
		if (AppConfig.speechManager != null)
			AppConfig.speechManager.speak(str);
	}

	/**
	 * Set at the end of initVr. Until then reload, the recognizer controls and the sync methods
	 * return at once.
	 */
	boolean initialized = false;

	/**
	 * Swaps in new empty collections instead of clearing the old ones, so earlier references are
	 * not changed. Lookups such as devices.get in processCommand find nothing until the
	 * collections are filled again.
	 */
	public void reload(boolean isReloadDB) {
		if(!initialized) return;
		devices = new HashMap();
		cameras = new HashMap();
		groups = new ArrayList();
		scenes = new ArrayList();
		cameraList = new ArrayList();

		new Thread(new DeviceListRefresher(this, isReloadDB)).start();
	}

	/**
	 * When refresh is true, the str argument is ignored: the list is fetched from the host's
	 * Get.cgi endpoint and kept in cameraResponse, and an empty reply returns null. Records are
	 * separated by CRLF and fields inside a record by LF, each written as key=value with keys
	 * compared in lower case.
	 */
	public String[][] parseCameraList(String str, boolean refresh) {
		if (refresh) {
			String url = "http://" + AppConfig.hostAddress+":" + AppConfig.portNumber + "/cgi-bin/Get.cgi?CAMERA";
			str = http.get(url).trim();
			cameraResponse = str;

			if (str.trim().equals(""))
				return null;
		}
		
		String[] arrs = StringUtils.splitString(str, "\r\n");
		
		for (int i = 0; i < arrs.length; i++) {
			String[] arrs2 = StringUtils.splitString(arrs[i].trim(), "\n");

			// If an exception occurs while reading fields, parsing of that record stops, but the
			// fields already set are kept.
			CameraInfo cd = new CameraInfo();
			try {
				for (int j = 0; j < arrs2.length; j++) {
					String[] arrs3 = StringUtils.splitString(arrs2[j], "=");

					if (arrs3[0].toLowerCase().equals("zid"))
						cd.zid = arrs3[1];

					if (arrs3[0].toLowerCase().equals("alias"))
						cd.alias = arrs3[1].replace("%20", " ");

					if (arrs3[0].toLowerCase().equals("ip"))
						cd.ip = arrs3[1].toLowerCase();

					if (arrs3[0].toLowerCase().equals("port"))
						cd.port = arrs3[1];

					if (arrs3[0].toLowerCase().equals("account"))
						cd.account = arrs3[1].toLowerCase();

					if (arrs3[0].toLowerCase().equals("password"))
						cd.password = arrs3[1];

					if (arrs3[0].toLowerCase().equals("cambrandid"))
						cd.brandId = arrs3[1];

					if (arrs3[0].toLowerCase().equals("camtype"))
						cd.camType = arrs3[1];

					if (arrs3[0].toLowerCase().equals("initchannel"))
						cd.initChannel = arrs3[1];

					if (arrs3[0].toLowerCase().equals("layer"))
						cd.layer = arrs3[1];

				}
			} catch (Exception ex) {
			}
			// Records without an alias are skipped. These collections are added to, not cleared,
			// so a second call without reload repeats list entries, while the map keeps the last
			// record for each zid.
			if (cd.alias != null) {
				cameraList.add(cd);
				cameras.put(cd.zid, cd);
			}
		}

		// Each row is {zid, alias} in list order; for example, two kept cameras give a 2x2 array.
		String[][] cams = new String[cameraList.size()][2];
		for (int i = 0; i < cams.length; i++) {
			cams[i][0] = ((CameraInfo) cameraList.get(i)).zid;
			cams[i][1] = ((CameraInfo) cameraList.get(i)).alias; 
		}

		return cams;
	}

	/**
	 * Does nothing when AppConfig.autoRefresh is set. Otherwise it registers chat ids and word
	 * resources per language and builds the recognizer intent once (free-form model, up to 20
	 * results, no partial results). If recognition is available and the state allows, it starts a
	 * recognizer. On first use it also loads the word dictionary and builds everything derived
	 * from it, then sets up storage and deviceController and reloads the device data.
	 */
	public void initVr() {
		if(AppConfig.autoRefresh) return;
		 
		Log.w("===start vr init==", "===============0");

		// Default word list, replaced when langResources has an entry for AppConfig.languageTag.
		int ii = R.raw.word;
		langChatIds.put("zh-TW","0");
		langChatIds.put("zh-CH","2");
		langResources.put("zh-TW",R.raw.word_zh_tw);
		langResources.put("zh-CH",R.raw.word);
		listening= true;
		
		if(recognizerIntent == null){
			
            // Returning here leaves initialized false, so the guarded methods stay no-ops until a
            // context exists.
            if( StringUtils.getInstance().appContext == null) return ;
			
	    	recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	    	recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	    	recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
	    	recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20);
	    	recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,  StringUtils.getInstance().appContext.getPackageName());
	    	recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 0);
	    	
	    	if(SpeechRecognizer.isRecognitionAvailable( StringUtils.getInstance().appContext)){
	    		
	    		Log.w("=====start init vr === 1", "start lin==========");
	    		
	    		if(recognizerState.equals("onError") || recognizerState.equals("onResultsProcessEnd") || recognizerState.equals("nostart")){
                    
	    			 Log.w("=====start init vr === 1", "start lin==========in");
	    		
	    		    recognizer = SpeechRecognizer.createSpeechRecognizer( StringUtils.getInstance().appContext);
	    	        recognizer.setRecognitionListener(recognitionListener);
	    	        recognizer.startListening(recognizerIntent);
	    	        
	    		
	    		}
	    	
	    	}
		}
		
		

		Log.w("===start vr init==", "===============1");
		// The dictionary, speechEngine, keywords and keyword are built only on the first call that
		// gets this far. Later calls go straight to the callback, storage and sender setup.
		if (wordDictionary == null) {
			HashMap wordMap = new HashMap();
			
			long btime = System.currentTimeMillis();
			
			if(langResources.get(AppConfig.languageTag)!=null) ii = ((Integer)langResources.get(AppConfig.languageTag)).intValue();
			InputStream in = StringUtils.getInstance().appContext.getResources().openRawResource(ii);
			InputStreamReader ips = new InputStreamReader(in);
			BufferedReader ip = new BufferedReader(ips);
			
			String str = "";

			// each non-empty line holds a word and its encoded form, separated by a space
			try {
				// An IOException stops reading but keeps the entries loaded so far; the reader is
				// closed in both cases.
				while ((str = ip.readLine()) != null) {
					if (str.trim().equals(""))
						continue; 
					
				  String[] strs = StringUtils.splitString(str, " ");
					wordMap.put(strs[0], strs[1]);
				}
			} catch (IOException e) {
			} finally {
				try {
					ip.close();
				} catch (IOException e) {
				}
			}
			
			// Timing logs in milliseconds for each setup step.
			Log.w("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@", (System.currentTimeMillis()-btime)+"=====");
			
			
			btime = System.currentTimeMillis();
			
			wordDictionary = new SymbolEncoder(wordMap);
			

			Log.w("@@@@@@@@@@@@@@ chang 2 @@@@@@@@@@@@@",(System.currentTimeMillis() - btime)+"=====");
			btime = System.currentTimeMillis();
			
			speechEngine = new ReminderController(deviceName, AppConfig.speechManager,
					wordDictionary,  StringUtils.getInstance().appContext,
					AppConfig.languageTag.equals("zh-CN")?"00":"01");
			

			Log.w("@@@@@@@@@@@@@@ chang 3 @@@@@@@@@@@@@",(System.currentTimeMillis() - btime)+"=====");
			btime = System.currentTimeMillis();
			
			
			// Derived from commandTable, so the two stay aligned row by row.
			this.keywords = wordDictionary.encodeAll(this.commandTable);

			Log.w("@@@@@@@@@@@@@@ chang 4 @@@@@@@@@@@@@",(System.currentTimeMillis() - btime)+"=====");
			btime = System.currentTimeMillis();
			
			keyword = wordDictionary.encode(deviceName); 


			Log.w("@@@@@@@@@@@@@@ chang 5 @@@@@@@@@@@@@",(System.currentTimeMillis() - btime)+"=====");
			btime = System.currentTimeMillis();
			
			// Started only on the call that builds the dictionary.
			new Thread(
					new RecognizerStartTask(
							this)).start();

			Log.w("@@@@@@@@@@@@@@ chang 6 @@@@@@@@@@@@@",(System.currentTimeMillis() - btime)+"=====");
			
			
		}
		Log.w("===start vr init==", "===============2");

		// Registered on every call, after speechEngine exists.
		DeviceStateMonitor.getInstance().setCallback(speechEngine);

		if (storage == null) {
			 storage = DatabaseManager.getInstance(StringUtils.getInstance().appContext);
			storage.init();
		}
		if (deviceController == null) {
			deviceController = new CommandSender(AppState.getInstance().activity);
		}

		// Set only after storage and deviceController exist, so the reload call below passes its
		// own guard.
		initialized = true;

		Log.w("===start vr init==", "===============3");

		this.reload(true);

		Log.w("===start vr init==", "===============4");
	}
	
	
	
    /**
     * Starts PlayVideoActivity with the URL in its extras. FLAG_ACTIVITY_NEW_TASK is set because
     * the start goes through a Context that may not be an Activity. Nothing happens without a
     * context.
     */
    public void playVideo(String url){
    	
    	if( StringUtils.getInstance().appContext!= null){
		Intent intent = new Intent();
 			Bundle bundle=new Bundle(); 			 
			bundle.putString("url", url); 	 
			intent.putExtras(bundle);
 			intent.setClass(StringUtils.getInstance().appContext, PlayVideoActivity.class);
 			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			StringUtils.getInstance().appContext.startActivity(intent);
    	}
    }


	/**
	 * Formats R.string.listener with lastCommand. Returns an empty string when autoRefresh is on,
	 * when no command was recorded or when no context exists.
	 */
	public String getListenerHint() {
		if (AppConfig.autoRefresh) return "";
		String listener = "";
		if (!lastCommand.equals("")) { 
			
			  if(StringUtils.getInstance().appContext!=null)
		           listener += StringUtils.getInstance().appContext.getResources().getString(
						R.string.listener, lastCommand);
			
		} 
		return listener;
	}

	/**
	 * Takes effect only once speechEngine exists, that is after initVr built the dictionary.
	 * Earlier calls change nothing, not even deviceName.
	 */
	public void setVrName(String str) {
		if (speechEngine != null) {
			deviceName = str;
			keyword = wordDictionary.encode(deviceName); 
			speechEngine.setUserName(deviceName);
 		}
	}

	// Commands start with "@" and have the form "@name@target@value@message"; anything else is spoken as is.
	public String processCommand(String strCommand) {
		// Requires a non-empty string, because substring(0, 1) needs one character.
		String command = strCommand.substring(0, 1);
		String returnMsg = "";

		String speakMessage = "";
		if (command.equals("@")) {
			// cmds is used only to test the prefix of the text before the first comma. The fields
			// are read from the "@" split: the name from cmds2[1], the target from cmds2[2], a
			// value from cmds2[3] and the message from cmds2[4].
			String[] cmds = StringUtils.splitString(strCommand, ",");
			String[] cmds2 = StringUtils.splitString(strCommand, "@");

			// A fifth field becomes the message and overrides the default phrases built below.
			if (cmds2.length > 4){
				speakMessage = cmds2[4];
			}
			
			
			if (cmds[0].indexOf("@stopVoice@") == 0) {
				
				awake = false;
				AppState.getInstance().toggleArmState();
				
			}else if (cmds[0].indexOf("@cam@") == 0) { 
				
				if (cmds2.length > 2) {
					String addr = cmds2[2];
					if(!addr.equals("")){
						// The handler receives what 6 with the camera address as obj; an empty
						// address sends nothing.
						Message m = new Message();
						m.obj = addr;
						m.what = 6;
						this.handler.sendMessage(m);						
					}
				}
			}else if (cmds[0].indexOf("@startVoice@") == 0) {				
				awake = true;
				AppState.getInstance().toggleArmState();
			}else if (cmds[0].indexOf("@playVideo@") == 0) {				
				awake = false;
				AppState.getInstance().toggleArmState();
				
				this.playVideo(cmds2[2]);
			}else if (cmds[0].indexOf("@WB@") == 0) { 
				
				// For @WB@ and @FB@ the value is in field 2 and the address in field 3, the
				// reverse of the device commands below. Both need at least four fields.
				if (cmds2.length >= 4) {
					String addr = cmds2[3];
					String v = cmds2[2];
					
					new Thread(new ValueSendTask(this, addr, v)).start();
				}				 
			}else if (cmds[0].indexOf("@FB@") == 0) { 
				
				if (cmds2.length >= 4) {
					String addr = cmds2[3];
					String v = cmds2[2];
					
					new Thread(new ValueRequestTask(this, addr, v)).start();
				}				 
			}else if (cmds[0].indexOf("@ALLON@") == 0) {
				this.deviceController.allOn();
			}else if (cmds[0].indexOf("@ALLOFF@") == 0) {
				this.deviceController.allOff();
			}else if (cmds[0].indexOf("@open@") == 0
					|| cmds[0].indexOf("@close@") == 0
					|| cmds[0].indexOf("@adjust@") == 0
					|| cmds[0].indexOf("@arm@") == 0
					|| cmds[0].indexOf("@disarm@") == 0
					|| cmds[0].indexOf("@lift@") == 0) {
				if (cmds2.length > 2) {

					String zid = cmds2[2];
					ZWaveDeviceInfo zd = (ZWaveDeviceInfo) devices.get(zid);

					// For an empty or unknown zid only arm and disarm are handled: each posts what
					// 3 or 4 to the handler and returns its text without speaking. Other names
					// fall through to the final speak step.
					if (zid.equals("") || zd == null) {

						if (cmds2[1].equals("arm")) {
							
							Message m = new Message();
							 
							m.what =  3;
							this.handler.sendMessage(m);
							
							return "启动保全系统中,您有"+StringUtils.numberToChinese(Long.parseLong( String.valueOf(StringUtils.getInstance().timeoutSeconds)) , 0)  +"秒时间可以出门";
						}
						if (cmds2[1].equals("disarm")) {						 
							
							Message m = new Message();
							 
							m.what =  4;
							this.handler.sendMessage(m);
							
							return "保全系統已經解除";
						}

					} else {

						if (cmds2[1].equals("close")) {
							// For av devices the target is the part of the zid before "_" and the
							// sub-address is childId + 1, so childId "2" gives "3". Code 39 is
							// sent for close, and for open when no value is given.
							if (zd.kind.equals("av")) {
								String[] parts = StringUtils.splitString(zid, "_");
								deviceController.setCode(parts[0],
										String.valueOf(Integer.parseInt(
												zd.childId,
												10) + 1), 39);
								
							} else {

								if (zd.kind.equals("switch_binary")) {
									
									deviceController.turnOff(zid);
									
								} else if (zd.kind.equals("switch_multilevel")) {
									
									deviceController.setValue(zid, 0);
								}

							}
							if (speakMessage.equals(""))
								speakMessage = "我已经帮您把" + zd.alias + "关闭";
						} else if (cmds2[1].equals("open")) {
							if (zd.kind.equals("av")) {
								String[] parts = StringUtils.splitString(zid, "_");
								String v = "";

								if (cmds2.length > 3) {
									v = cmds2[3];
								}

								if (v.equals(""))
									{
									
									deviceController.setCode(parts[0],
											String.valueOf(Integer.parseInt(
													zd.childId,
													10) + 1), 39);
									
									}
								else 
									{
									
									deviceController.setCode(parts[0],
											String.valueOf(Integer.parseInt(
													zd.childId,
													10) + 1), Integer.parseInt(v,10));
									
									}

							} else {

								if (zd.kind.equals("switch_binary")) {
									
									deviceController.turnOn(zid);
									
								} else if (zd.kind.equals("switch_multilevel")) {
									
									// 9 is the top of the 0 to 9 range that adjust clamps to, just
									// as close sets 0.
									deviceController.setValue(zid, 9);
								}

							}
							if (speakMessage.equals(""))
								speakMessage = "我已经帮您把" + zd.alias + "打开";
						} else if (cmds2[1].equals("adjust")) {
							// The value field is trimmed; if it is missing, v is an empty string.
							String v = cmds2.length > 3 ? cmds2[3].trim() : "";
							if (zd.kind.equals("av")) {

								String[] parts = StringUtils.splitString(zid, "_");
								// digit keys 0-9 of the remote
								int[] codes = new int[] { 6, 7, 8, 9, 10, 11,
										12, 13, 14, 15 };

								String vn = "";

								// Each digit of v is sent as its own remote key, with a 1.5 s
								// pause after every key on the calling thread. For example, "12"
								// sends codes[1]=7, waits, then sends codes[2]=8. A non-digit
								// character makes parseInt throw.
								for (int x = 0; x < v.length(); x++) {
									vn = v.charAt(x) + "";
									int add = Integer.parseInt(vn, 10);
									if (add < codes.length) {

										deviceController.setCode(parts[0],
												String.valueOf(Integer.parseInt(
														zd.childId,
														10) + 1), codes[add]);
										

									}
									try {
										Thread.sleep(1500);
									} catch (Exception ex) {

									}
								}
								if (speakMessage.equals(""))
									speakMessage = "我已经帮您把" + zd.alias + "条到"
											+ v;
							} else if (zd.kind.equals("switch_multilevel")) {

								if (!v.equals("")) {
									// Values are clamped to 0 through 9, so "15" sets 9 and "-3"
									// sets 0.
									int value = Integer.parseInt(v, 10);

									if (value < 0)
										value = 0;
									if (value > 9)
										value = 9;

									deviceController.setValue(zid, value);
									
									if (speakMessage.equals(""))
										speakMessage = "我已经帮您把" + zd.alias + "条到"
												+ v;

								} else {
									// With no value this message replaces any preset message, and
									// no command is sent.
									speakMessage = "我不知道要把" + zd.alias + "条到多少";
								}
							}
						} else if (cmds2[1].equals("lift")) {

							// lift only works on sensor_binary devices: it queries the device and
							// posts what 2 to the handler.
							if (zd.kind.equals("sensor_binary")) {
								deviceController.queryStatus(zid);
									
								Message m = new Message();
 								m.what =  2;
								this.handler.sendMessage(m);
								
								if (speakMessage.equals(""))
									speakMessage = "我已经帮您解除" + zd.alias;
								
							}

						}
					}
				}

			} else if (cmds[0].indexOf("@SPEAK@") == 0) {
				if (cmds2.length >= 3) {
					this.speak(cmds2[2]);
				}
			} else if (cmds[0].indexOf("@exec@") != -1) {

				String[] parts0 = cmds2;

				String zid = parts0[2];
				ZWaveDeviceInfo dd = (ZWaveDeviceInfo) this.devices.get(zid);
				// The device's cmdClass is a ";"-separated list. The function in field 3 is
				// searched as "name()", and its position becomes the id; for example,
				// "get();set()" with function "set" gives "1". An unknown device yields no id.
				String[] parts3 = dd == null ? new String[0] : StringUtils.splitString(dd.cmdClass, ";");

				String func = parts0[3];
				String id = "";
				for (int x = 0; x < parts3.length; x++) {
					if (parts3[x].equals(func + "()")) {
						id = x + "";
						break;
					}
				}
				// When the id is found, the message goes to the background task. Otherwise it is
				// spoken and returned right away and then cleared, so the final step does not
				// speak it again.
				if (!id.equals("")) {

					new Thread(new ExecCommandTask2(this, zid, id,
							speakMessage)).start();

				} else {
					this.speak(speakMessage);
					returnMsg = speakMessage;
					speakMessage = "";
				}
			} else if (cmds[0].indexOf("@checkvr@") == 0) {

			}
 
			// Shared final step: any message still set is spoken and becomes the return value.
			if (!speakMessage.equals("")) {
				this.speak(speakMessage);
				returnMsg = speakMessage;
				speakMessage = "";
			}

	 
		} else {
			 
			// Text without the "@" prefix is spoken as is, and the pending greeting is cleared.
			this.speak(strCommand); 
			returnMsg = strCommand;
			pendingReply = "";
		}

		return returnMsg;
	}

	/**
	 * Blocks the calling thread for 3 s between stopping and starting.
	 */
	public void restartRecognizer() {
		if(!initialized) return;
		stopRecognizer();
		try {
			Thread.sleep(3000);
		} catch (InterruptedException ex) {
		}
		startRecognizer();
	}

	public void stopRecognizer() {
		if(!initialized) return;
		listening = false;
		
		if(recognizer!=null) {
			  
			   // The recognizer is cancelled, stopped and destroyed, then set to null, so
			   // startRecognizer creates a fresh one.
			   recognizer.cancel();
			   recognizer.stopListening();
			   recognizer.destroy();
			   recognizer = null;
			   
		} 
	}

	/**
	 * Reuses the intent built in initVr and creates a recognizer only when none exists.
	 */
	public void startRecognizer() {
		if(!initialized) return;
		listening = true;
		
		if( StringUtils.getInstance().appContext != null  &&  SpeechRecognizer.isRecognitionAvailable( StringUtils.getInstance().appContext)){
			

			if(recognizer == null){
				
	            recognizer = SpeechRecognizer.createSpeechRecognizer( StringUtils.getInstance().appContext);
	            recognizer.setRecognitionListener(recognitionListener);
	            
	            recognizer.startListening(recognizerIntent);
				
			}else {
				
				recognizer.startListening(recognizerIntent);
			}
		}
		
		
	}
	/**
	 * Runs the device list fetch on a new thread once initVr has completed.
	 */
	public void syncDevices(){
		if(!initialized) return;
		new Thread(new DeviceListFetcher(this)).start();
	}
	/**
	 * Runs the status list load on a new thread once initVr has completed.
	 */
	public void syncScenes(){
		if(!initialized) return;
		new Thread(new StatusListLoader(this)).start();
	}


	 /**
	  * Fetches the voiceConfig table from the host with the configured credentials and decodes it
	  * as UTF-8. A "Name=value" line sets the assistant name. A decoding error leaves str empty,
	  * and a reply starting with "Fail:" changes nothing.
	  */
	 public void loadDeviceName(){
		 
		 HttpRequester httpRequester=new HttpRequester();
		 httpRequester.user = AppConfig.userName;
		 httpRequester.pwd = AppConfig.password;
		 
		  String url = "";
		   
			 url = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber + "/cgi-bin/getDB.cgi?TN=voiceConfig&R=0";
			 
			  
		String str = "";
		try {
			str = URLDecoder.decode(httpRequester.get(url), "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
 
		 if(str.indexOf("Fail:")==0) return;
		
		 String[] strs = StringUtils.splitString(str, "\r\n");
		 for(int x=0;x<strs.length;x++){
			 
			 if(strs[x].trim().equals("")) continue;
			 
			 String[] strs2 = StringUtils.splitString(strs[x].trim(), "=");
			  
			 // Every Name line overwrites deviceAddress, so the last one wins; an empty value
			 // skips setVrName.
			 if(strs2[0].equals("Name")){
				 
				 AppConfig.deviceAddress = strs2[1].trim();
				 
				 if(!AppConfig.deviceAddress.equals("")) setVrName(AppConfig.deviceAddress);
				 
			 } 
			 
		 }
		 
	 }
	
	 /**
	  * Maps a language tag to the chat id sent to the chat server. Tags not listed use "2".
	  */
	 HashMap langChatIds = new HashMap();
	/**
	 * Reads the cached chat data for the current language and takes its version from the third
	 * "/@/" section, up to "/@@/" (default "1"). It then asks the chat server for that id and
	 * version. A new reply is cached and used, while a "No Chat" or "Fail:" reply falls back to
	 * the cache. The body is the second "/@/" section; if it starts with "{", its entries become
	 * speechEngine.keywordRules, which are then encoded.
	 */
	public void loadChatData() {
		 HttpRequester httpRequester = HttpRequester.getInstance();

				
		httpRequester.user = AppConfig.userName;
		httpRequester.pwd = AppConfig.password;
		

		 
		 String str = "";
			try {
				// Any exception, including storage not yet set by initVr, leaves str empty and the
				// version "1".
				str = storage.getKind("chatData" + AppConfig.languageTag);
			} catch (Exception ex) {
			}

			String version = "1";
            if (!str.trim().equals("")) {
                
            	String[] strs = StringUtils.splitString(str, "/@/");
            	
            	 
            	if(strs.length>2){
            		 strs = StringUtils.splitString(strs[2], "/@@/");
              	     
            		 version = strs[0]; 
            	}
            	 
            }
            
            Log.w("version", version+"===");
            
            
            String chatIDStr = "2";
            if(langChatIds.get(AppConfig.languageTag) !=null) chatIDStr = (String) langChatIds.get(AppConfig.languageTag);
            
            Log.w("chatIDStr", chatIDStr+"==="+ AppConfig.languageTag);
            
			String url = "http://osgi.chatstore.example/iStore/cgi-bin/getChat.cgi?id=" + chatIDStr + "&v="
					+ version;
			
			
			
			String result = httpRequester.get(url);
			

			Log.w("chatresult", result+"===");
			
			String[] entries = null;
			String body;
			
			if (result.indexOf("No Chat") == -1 && result.indexOf("Fail:") == -1) {
				
				String[] arrs = StringUtils.splitString(result, "/@/");
				if (arrs.length > 1) {
					
					body = arrs[1].trim();
					entries = StringUtils.splitString(arrs[1], "},");
					
					if (storage != null) storage.saveKind("chatData" + AppConfig.languageTag, result);	
					
				} else {
					body = "";
				}
				
			} else {

				// no new chat data on the server: use the cached copy
				if(str.equals("")) return;
				
				String[] arrs = StringUtils.splitString(str, "/@/");
				if (arrs.length > 1) {
					
					body = arrs[1].trim();
					entries = StringUtils.splitString(arrs[1], "},");

				} else {
					body = "";
				}
				
			}
			
			if(body.indexOf("{")==0){
				
				// The row count comes from splitting the trimmed body, while entries come from the
				// untrimmed section. Each row gets one slot per line of its entry except the last
				// piece after the final line break.
				String[][] k =new String[StringUtils.splitString(body, "},").length][];
			 
				for(int x=0;x<k.length;x++){
					String[] strs2 = StringUtils.splitString(entries[x], "{");
					if (strs2.length > 1) {
						String[] strs3 = StringUtils.splitString(strs2[1], "\n");
						
						k[x] = new String[strs3.length-1];
						
						for(int y=0;y<strs3.length-1;y++){
						 
							// Tabs are removed and the text trimmed. For example, a line holding a
							// quoted "hello" followed by a comma becomes hello, and a quoted "hi"
							// becomes hi.
							String val1 =  StringUtils.replaceAll(strs3[y], "\t", "").trim();
							
							if(val1.equals("")) {
								k[x][y] = "";
							}else {
								// strip the surrounding quotes and a trailing comma
								if(val1.lastIndexOf("\",")== val1.length()-2 ) val1 = val1.substring(1, ((val1.length()>2)?val1.length()-2:val1.length()));
								else val1 = val1.substring(1, ((val1.length()>1)?val1.length()-1:val1.length()));
								k[x][y] = val1; 
						    
							}
							
						}
					}
				} 
				
				// Rules are replaced only when the body starts with "{"; otherwise the earlier
				// rules stay in place.
				speechEngine.keywordRules = k;
			}
			
			
			// Encodes whatever keywordRules now holds, whether new or kept from before.
			wordDictionary.encodeParallel(speechEngine.keywordRules); 
	}
	
	
	String pendingText = "";
	/**
	 * Receives the recognizer callbacks and is given this controller; startRecognizer and initVr
	 * attach it to each new recognizer.
	 */
	SpeechRecognitionListener recognitionListener = new SpeechRecognitionListener(
			this);
	

	/**
	 * Created in initVr from AppState's activity and used by processCommand for every device
	 * action.
	 */
	CommandSender deviceController = null;

	/**
	 * Receives the what codes 2, 3, 4 and 6 that processCommand posts.
	 */
	Handler handler = new VoiceMessageHandler(this);
	 
}
