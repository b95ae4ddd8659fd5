package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class FennozoService extends Service {
        public static String timerSpan = "";
        
        static String statusDump = "";
        static String conditionData = "";
        static String cameraData = "";

        
        boolean armed = false;
        
        static AlertDialog alertDialog = null;
        
        Intent startIntent = null;
        
        public SchedulingService dataStore = new SchedulingService(this);

        HashMap actionRules = new HashMap(); 
        HashMap functions = new HashMap();
        HashMap cameraInfos = new HashMap();
        HashMap extraMap = new HashMap();
        String state = "";

        public String getState() {
                return state;
        }

        boolean alertShowing = false;
        boolean running = true;
        boolean rooted = false;

        Thread pollThread = null;
        Thread receiveThread = null;
        
        RemoteSession monitor = null;
        
        int sessionIndex = -1;
        
        Handler alertHandler = new AlertHandler(this);
                
        public void showAlert(AlertMessage alertMessage) {
                if (alertMessage!=null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                        this.getApplicationContext());

                        builder.setTitle(R.string.warning);

                        boolean sticky = alertMessage.sticky;

                        if (sticky) {

                                if ((StringUtils.getInstance().asyncClient == null)
                                                && (!StringUtils.getInstance().facebook
                                                                .isReady())) {
                                        sticky = false;
                                }
                        }

                        String webContent = alertMessage.text;

                        if (StringUtils.getInstance().appContext!=null) {
                                webContent += ((sticky == false) ? ""
                                                                : StringUtils.getInstance().appContext
                                                                                .getResources().getString(
                                                                                                R.string.triggerout));
                                builder.setMessage(webContent
                                                + " (" + StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText) + ")");
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.confirm, new AlertClickListener(this, alertMessage));

                                alertDialog = builder.create();

                                alertDialog.getWindow().setType(
                                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                                alertDialog.show();
                        }
                }

        }
        
        public void startMessageThread(String messageListText) {
                new Thread(new VoiceReplyTask(this, messageListText)).start();
        }
        
        public void checkRoot(boolean scanProcess) {
                
                state = "";
                rooted=false;
                if (AppConfig.autoRefresh) {
                        state = "error";
                        restartPollers();
                } else {
                	                	
                        if (scanProcess) {
                                try {
                                        
                                        String line;
                                        Process p = Runtime.getRuntime().exec(new String[]{ "ps" });
                                        BufferedReader input =
                                                new BufferedReader(new InputStreamReader(p.getInputStream()));
                                        while ((line = input.readLine()) != null) {
                                                if(line.indexOf("dalvikvm")>-1) {
                                                        state = "success";                                                      
                                                        rooted = true;
                                                        restartPollers();
                                                        return;
                                                }
                                                
                                        }
                                        state = "";
                                } catch (IOException e) {
                                }
                                
                        }
                        
                        //request for root enable
                        
                        sendBroadcast(new Intent("com.android.su.enable"));
                        
                        try {
                                Process process = Runtime.getRuntime().exec("su");
                                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                                os.writeBytes("sh /data/cocina/fennozo.sh");
                                os.flush();
                                os.close();
                                new Thread(new InstallStatusTask(this)).start();
                                
                        } catch (IOException e) {
                                state = "error";
                                restartPollers();
                        }                               
                }
        }

        public void restartPollers() {
                running = false;
                if (receiveThread!=null) {
                        receiveThread.interrupt();
                }
                
                if (pollThread!=null) {
                        pollThread.interrupt();
                }
                while (AppConfig.hostAddress.equals("")) {
                        Log.w("loading", "serverData");
                        try {
                                Thread.sleep(1000l);
                        } catch (Exception ex) {
                                
                        }
                }
                
                sessionIndex = -1;
                
                
                if (!AppConfig.debugMode) {
                	if (AppConfig.offlineMode) {
                	
                	RemoteSession itemSession = new RemoteSession(StringUtils.getInstance().appContext, (((AppConfig.lastError.trim().equals(""))?"|":AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind), "FennozoService");

                        if (itemSession!=null) {

                               if (!itemSession.tryConnect()) {
                                       if (itemSession!=null) {
                                     	  itemSession.close();
                                      	  AppConfig.itemList.remove(itemSession);
                                       }
                               }
                               else {
                                     if (itemSession != null) {
                                   	  AppConfig.itemList.add(itemSession);
                                   	  sessionIndex = AppConfig.itemList.size() - 1;
                                   }
                               } 
                        }
                	}
                }
                running = true;
                HttpRequester httpClient = new HttpRequester();
                pollThread = new Thread(new ArmStatusPoller(this, httpClient));
                pollThread.start();

                httpClient = new HttpRequester();
                httpClient.user = AppConfig.userName;
                httpClient.pwd = AppConfig.password;
                receiveThread = new Thread(new DeviceStatusPoller(this, httpClient));
                receiveThread.start();
                
                

                
        }

        public void parseCameraList(String cameraList) {
                String[] lineList = StringUtils.splitString(cameraList.trim(),
                                "\r\n");

                cameraInfos = new HashMap();

                if (cameraList.trim().indexOf("Fail") != 0) {
                        if (!cameraList.trim().equals("")) {
                                for (int i = 0; i < lineList.length; i++) {
                                        String[] words = StringUtils.splitString(lineList[i]
                                                        .trim(), "\n");
                                        CameraInfo cameraInfo = new CameraInfo();
                                        for (int j = 0; j < words.length; j++) {
                                                String[] detailWords = StringUtils.splitString(
                                                                words[j], "=");
                                                if (detailWords.length >= 2) {
                                                        if (detailWords[0].toLowerCase().equals("zid")) {
                                                                cameraInfo.zid = detailWords[1].toLowerCase();
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("alias")) {
                                                                cameraInfo.alias = detailWords[1].replace("%20",
                                                                                " ");
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("ip")) {
                                                                cameraInfo.ip = detailWords[1].toLowerCase();
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("port")) {
                                                                cameraInfo.port = detailWords[1];
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("account")) {
                                                                cameraInfo.account = detailWords[1].toLowerCase();
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("password")) {
                                                                cameraInfo.password = detailWords[1];
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("cambrandid")) {
                                                                cameraInfo.brandId = detailWords[1];
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("camtype")) {
                                                        		cameraInfo.camType = detailWords[1];
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("initchannel")) {
                                                        		cameraInfo.initChannel = detailWords[1];
                                                        }
                                                        if (detailWords[0].toLowerCase().equals("layer")) {
                                                        		cameraInfo.layer = detailWords[1];
                                                        }                                                       
                                                }
                                        }
                                        if (!cameraInfo.zid.equals("")) {
                                                cameraInfos.put(cameraInfo.zid, cameraInfo);
                                        }
                                }
                        }
                }
        }
        
        public void fetchCameraInfo() {
                
                 if (functions.get("surveillance")!=null) {
                	    HttpRequester httpClient = new HttpRequester();
                        httpClient.user = AppConfig.userName;
                        httpClient.pwd = AppConfig.password;

                        cameraData = httpClient.fetch("http://" + AppConfig.hostAddress
                                        + ":" + AppConfig.portNumber
                                        + "/cgi-bin/Get.cgi?CAMERA", sessionIndex);                             
                                      
                        parseCameraList(cameraData);
                 }                       
        }
        
        public void parseActionRules(String condition) {
                String[] lineList;

                actionRules = new HashMap();
                
                if (condition.indexOf("Fail")!=0) {
                        lineList = StringUtils.splitString(condition, "\r\n");

                        for (int j = 0; j < lineList.length; j++) {
                                if (lineList[j].toLowerCase().indexOf("post_fb")>-1 || lineList[j].toLowerCase().indexOf("post_wb")>-1 || lineList[j].toLowerCase().indexOf("post")>-1) {
                                        String[] words = StringUtils.splitString(lineList[j],
                                                        "\n");

                                        String actionId = "";
                                        String triggerId = "";
                                        String reaction = "";
                                        String reactionValue = "";
                                        String action = "";

                                        boolean enable = false;
                                        for (int i = 0; i < words.length; i++) {
                                                String[] dnWords = StringUtils.splitString(words[i],
                                                                "=");

                                                if (dnWords.length >= 2) {
                                                        if (dnWords[0].toLowerCase().equals("action")) {
                                                                action = dnWords[1].toLowerCase();
                                                        }
                                                        
                                                        triggerId = (dnWords[0].toLowerCase()
                                                                        .equals("triggerid")) ? dnWords[1] : triggerId;

                                                        if (dnWords[0].toLowerCase().equals("reaction")) {
                                                                reaction = dnWords[1].toLowerCase();
                                                        }

                                                        if (dnWords[0].toLowerCase().equals("actionid")) {
                                                                actionId = dnWords[1];
                                                        }

                                                        if (dnWords[0].toLowerCase().equals("reactionvalue")) {
                                                                reactionValue = dnWords[1].toLowerCase();
                                                        }

                                                        if (dnWords[0].toLowerCase().equals("enable")) {
                                                                enable = dnWords[1].trim().equals("1");
                                                        }

                                                }
                                        }
                                        
                                        if (!triggerId.equals("") && enable) {

                                                if (actionRules.get(triggerId)!=null) {

                                                        ArrayList actionRuleList = (ArrayList) actionRules
                                                                        .get(triggerId);
                                                        actionRules.remove(triggerId);
                                                        if (actionRuleList!=null) {
                                                                actionRuleList
                                                                                .add(new ServiceEntry(this, reaction,
                                                                                                actionId,
                                                                                                reactionValue,
                                                                                                action));
      
                                                                actionRules.put(triggerId.trim(), actionRuleList);    
                                                          }  
                                                        }else {
                                                           ArrayList actionRuleList = new ArrayList();
      
                                                           if (actionRuleList!=null) {      
                                                                   actionRuleList
                                                                                   .add(new ServiceEntry(this,reaction,
                                                                                                   actionId,
                                                                                                   reactionValue,
                                                                                                   action));
                                                                   actionRules.put(triggerId.trim(), actionRuleList);    
                                                           }
                                                        }     
                                        }

                                }
                        }
                }
        }

        public void fetchCondition() {
        	 if (functions.get("condition")!=null) {
        		 HttpRequester httpClient = new HttpRequester();
                 httpClient.user = AppConfig.userName;
                 httpClient.pwd = AppConfig.password;
                 String conditionFolderName = (functions.get("condition")!=null)?((String)functions.get("condition")):"";
         		
         		 if (!conditionFolderName.equals("")) {
         			conditionData = httpClient.fetch("http://" + AppConfig.hostAddress
                            + ":" + AppConfig.portNumber
                            + "/" + conditionFolderName + "/cgi-bin/GetCondition.cgi", sessionIndex);
         			parseActionRules(conditionData);
         		 } 	 
        	 }
        }
        
        public void fetchTimer() {
        	 HttpRequester httpClient = new HttpRequester();
             httpClient.user = AppConfig.userName;
             httpClient.pwd = AppConfig.password;
             timerSpan = "00:00~23:59";
     		 String timerString = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/getDB.cgi?TN=voiceConfig&R=0";
     		         		 
     		 String contentString = "";
     		 
     		 try {
     			 contentString = URLDecoder.decode(
                     httpClient.fetch(timerString, sessionIndex), "utf-8");
     		 } catch (UnsupportedEncodingException ex) {
                 ex.printStackTrace();
             }
     		
     		if (contentString.indexOf("Fail:")!=0) {
     			String[] lineList = StringUtils.splitString(contentString, "\r\n");
     			
     			for (int i=0; i<lineList.length; i++) {
     				if (!lineList[i].trim().equals("")) {
     					String[] wordList = StringUtils.splitString(lineList[i].trim(), "=");
     					
     					if (wordList.length>=2) {
     						if (wordList[0].equals("Timer"))
     							timerSpan = wordList[1].trim();
     					}
     				}
     			}
     		}
        }

        public void stopThreads() {
                running = false;
                if (receiveThread!=null) {
                        receiveThread.interrupt();
                }
                
                if (pollThread!=null) {
                        pollThread.interrupt();
                }
                pollThread = null;
                receiveThread = null;
                
         }
        
        public void restartThreads() {     
                
                running = false;
                if (receiveThread!=null) {
                        receiveThread.interrupt();
                }
                
                if (pollThread!=null) {
                        pollThread.interrupt();
                }
                pollThread = null;
                receiveThread = null;
                
                running = true;
                restartPollers();                               
        }
        
        public void fetchInstalledBundles() {
                HttpRequester httpClient = new HttpRequester();
                httpClient.user = AppConfig.userName;
                httpClient.pwd = AppConfig.password;
                String installedBundles = httpClient.fetch("http://" + AppConfig.hostAddress
                                + ":" + AppConfig.portNumber
                                + "/cgi-bin/getInstalledBundle.cgi", sessionIndex).trim();

                if (installedBundles.indexOf("Fail:")!=0) {
                        if (!installedBundles.equals("")) {
                                String[] lineList = StringUtils.splitString(installedBundles,
                                                "\r\n");

                                for (int j = 0; j < lineList.length; j++) {
                                        if (!lineList[j].trim().equals("")) {
                                                String[] words = StringUtils.splitString(
                                                                lineList[j].trim(), "\n");
                                                String bundleName = "";
                                                String functionName = "";

                                                for (int i = 0; i < words.length; i++) {
                                                        String[] dnWords = StringUtils.splitString(
                                                                        words[i], "=");

                                                        if (dnWords.length >= 2) {
                                                                if (dnWords[0].toLowerCase().equals(
                                                                                "index")) {
                                                                        String[] dnSlashWords = StringUtils
                                                                                        .splitString(
                                                                                                        dnWords[1],
                                                                                                        "/");

                                                                        if (dnSlashWords.length>=2) {
                                                                                bundleName = dnSlashWords[1];
                                                                        }
                                                                } else if (dnWords[0].toLowerCase()
                                                                                .equals("function")) {
                                                                        functionName  = dnWords[1]
                                                                                                .toLowerCase();
                                                                }
                                                        }
                                                        
                                                }
                                                if (!functionName.equals("")) {
                                                        functions.put(functionName, bundleName);
                                                }
                                        }
                                }
                        }
                }
        }

        @Override
        public IBinder onBind(Intent paramIntent) {
                return this.dataStore;
        }

        @Override
        public void onCreate() {
        Log.w("service", "onCreate");
        }

        @Override
        public void onDestroy() {
        Log.w("service", "onDestory");
        super.onDestroy();
        }

        @Override
        public void onStart(Intent paramIntent, int paramInt) {
        startIntent = paramIntent;
        super.onStart(paramIntent, paramInt);
        }       
}
