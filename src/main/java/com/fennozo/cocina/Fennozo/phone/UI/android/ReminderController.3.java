package com.fennozo.cocina.Fennozo.phone.UI.android;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the dialog state and the three lookup tables. Every server URL is built from
 * host, with currency in the port position, and authenticated with appId and appSecret.
 */
public class ReminderController {
    String lastCommand = "";
    String[] slots = new String[3];
    String keyword = "";
    boolean awaitingConfirm = false;
    String bufferedText = "";
    String lastResult = "";
    String cachedWeather = "";
    String cachedDate = "";
    Vector pending = new Vector();
    long deadline = -1;
    String alarmText = "";
    Timer scheduler = new Timer();
    TimerTask scheduledTask = null;
    boolean running = false;
    Thread worker = null;
    Boolean cancelled = false;
    public int mode = 0;
    String[][] keywordTable = null;
    String[][] actionTable = null;
    String[][] commandTable = null;
    Vector commandList = new Vector();
    String appId = "";
    String appSecret = "";
    String host = "";
    String currency = "";
    VoiceRecognizer recognizer;
    SpeechSynthesizer synthesizer;
    TextNormalizer normalizer;
    String[] affirmWords;
    String[] aliases;
    Handler handler;

    // Expand an @...@ template against runtime values.
    private String expandTemplate(String[] values, String template){
        String chosen=null;
        int tempEndIndex = 0;
        int tempStartIndex = template.indexOf("@");
        tempEndIndex = template.indexOf("@",tempStartIndex+1);
        while(tempStartIndex!=-1 && tempEndIndex!=-1){
            String tempStr=template.substring(tempStartIndex+1,tempEndIndex);
            String[] cases = StringUtils.splitString(tempStr,"|");
            chosen = "";
            for(int i = 0;i<cases.length;i++){
                String[] rule = StringUtils.splitString(cases[i],",");
                if(rule.length!=2){
                    chosen = cases[i];
                    continue;
                }
                String option = rule[1];
                String condition;
                int leftIndex;
                // Operators are tried in the order ==, !=, >, <. A left side starting with "$n$"
                // compares values[n] as text, and "#n#" compares it as a number. Any other left
                // side never matches. Every n must be a valid index into values.
                if(rule[0].trim().indexOf("==")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"==");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)==Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("!=")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"!=");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(!value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        // The numeric != compares as integers, so both sides must be whole numbers
                        // here, while ==, > and < parse as floats.
                        if(Integer.parseInt(value,10)!=Integer.parseInt(condition,10)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf(">")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],">");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)>Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("<")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"<");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)<Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
            }
            for(int i=0;i<values.length;i++){
                if(chosen.indexOf("$"+i+"$")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "$"+i+"$", values[i]);
                }
                if(chosen.indexOf("#"+i+"#")!=-1){
                    // The #i# form writes back the float's text, so a value of "3" is inserted as
                    // "3.0".
                    chosen = StringUtils.replaceAll(chosen, "#"+i+"#", Float.parseFloat(values[i])+"");
                }
            }
            // Every occurrence of the same slot text is replaced at once, and the search restarts
            // from the beginning of the string.
            template = StringUtils.replaceAll(template, "@"+tempStr+"@",chosen);
            tempStartIndex = template.indexOf("@");
            tempEndIndex = template.indexOf("@",tempStartIndex+1);
        }
        return template;
    }

    // Stops any running countdown thread and starts a new one
    private void restartTimer(int _mode) {
        mode = _mode;
        if (worker!=null) {
            running = true;
            cancelled = true;
            worker.interrupt();
            worker = null;

            long startTime = System.currentTimeMillis() / 1000;
            while (worker != null) {
                if ((System.currentTimeMillis() / 1000 - startTime) < 2) {
                    continue;
                }
                break;
            }
            report(",停止前一次计时,重新开始计时");
        }
        worker = new Thread(new CountdownTask2(this));
        worker.start();
    }

    // Publish the different attributes of the instruction sentence
    private void sendRecognizedList(List list,int nTime){
        String strDate="";
        String strHour="";
        String strSecond="";
        String[] ds = null;
        if(nTime==-1){
            for(int i=0;i<list.size();i++){
                strDate = chineseToDigits((String)list.get(i));
                if(!strDate.equals("")) break;
            }
            for(int i=0;i<list.size();i++){
                String dss = parseTime((String)list.get(i));
                if(!dss.equals("")&&dss.indexOf(".")!=-1){
                    ds = StringUtils.splitString(dss, ".");
                    break;
                }
            }
        }
        else{
            strDate = chineseToDigits((String)list.get(nTime));
        }
        if(ds!=null && ds.length==2){
            strHour = ds[0];
            strSecond = ds[1];
            if(!strSecond.equals("")){
                // A second part above 60 is blanked, so only the hour goes out.
                if(Integer.parseInt(strSecond, 10)>60){
                    strSecond = "";
                }
            }
        }
        String ltln = latLng();
        String sendStr = "";
        // At most the first five entries are sent, joined by commas, so {"a","b"} becomes "a,b".
        // An empty list sends nothing.
        int sendCount = list.size()>5?5:list.size();
        for(int i=0;i<sendCount;i++){
            sendStr += ((String) list.get(i)) + ",";
        }
        if(sendStr.endsWith(",")) sendStr = sendStr.substring(0, sendStr.length() - 1);
        if(!sendStr.equals("")){
            sendVoiceRequest(sendStr, strDate, strHour, strSecond, ltln);
        }
    }

    // Publish voice recognition instructions obtained at this location
    private boolean sendVoiceRequest(String inVR, String inDate, String inHour, String inSecond, String ltln){
        String encodedInVR = "";
        try { encodedInVR = URLEncoder.encode(inVR, "utf-8"); } catch (UnsupportedEncodingException e) {}
        HttpStream client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/sendVR.cgi?v=" + encodedInVR + "&n=" + inDate + "&h=" + inHour + "&m=" + inSecond + "&ltln=" + ltln;
        client = new HttpStream(sURL, "1");
        client.sendRequest(appId, appSecret);
        String strResponse = "";
        // deadline records the send time in whole seconds.
        deadline = System.currentTimeMillis() / 1000;
        long t = System.currentTimeMillis() / 1000;
        while (true) {
            if ((System.currentTimeMillis() / 1000 - t) >= 30) break;
            strResponse = client.waitResponse(30);
            if (!strResponse.equals("")) break;
        }
        client.shutdown();
        return true;
    }

    // Fuzzy query attribute instruction matching command set
    private String[] findSecondaryRow(String[] words){
        String[] row = null;
        for(int i=0;i<words.length;i++){
            if(actionTable==null) continue;
            for(int j=0;j<actionTable.length;j++) {
                if(words[i].indexOf(actionTable[j][1])!=-1){
                    row = actionTable[j];
                    break;
                }
            }
            if(row!=null) break;
        }
        return row;
    }

    // 轉換時間的檢式
    private String formatHourLabel(int iHour){
        String iPeriod="";
        String szHour = String.valueOf(iHour);
        if (iHour>6&&iHour<12) {
            iPeriod="早上";
        }
        else if (iHour == 12) {
            iPeriod="中午";
        }
        else if (iHour>12&&iHour<18) {
            iPeriod="下午";
            szHour=String.valueOf(iHour-12);
        }
        else if (iHour>=18&&iHour<=23) {
            iPeriod="晚上";
            szHour=String.valueOf(iHour-12);
        }
        else if (iHour>=0&&iHour<5) {
            iPeriod="凌晨";
        }
        else if (iHour>=5&&iHour<=6) {
            iPeriod="清晨";
        }
        return iPeriod+szHour;
    }

    // Save the instruction as a reminder
    private  void saveMemo(String sDate,String sContent) {
        String encodedContent = "";
        try{
            encodedContent = URLEncoder.encode(sContent, "utf-8");
        } catch (Exception ex) {}
        HttpStream client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/setDB.cgi?TN=chatMEMO&T=A&D="+ sDate + "/" + encodedContent;
        client = new HttpStream(sURL, "1");
        client.sendRequest(appId, appSecret);
        long t1 = System.currentTimeMillis() / 1000;
        while(true){
            // The method gives up once 20 whole seconds have passed since the request was sent.
            if((System.currentTimeMillis() / 1000-t1) < 20) {
                String response = client.waitResponse(30);
                if(!response.equals("")) break;
            } else {
                break;
            }
        }
        client.shutdown();
    }

    /**
     * For each word in turn, keywordTable is tried before commandTable. An earlier word matching a
     * command row still wins over a later word matching a keyword row.
     */
    private String[] findPrimaryRow(String[] words){
        String[] row = null;
        for(int i=0;i<words.length;i++){
            if(keywordTable!=null){
                for(int j=0;j<keywordTable.length;j++) {
                    if(words[i].indexOf(keywordTable[j][1])!=-1){
                        row = keywordTable[j];
                        break;
                    }
                }
            }
            if(row!=null) break;
            if(commandTable!=null){
                for(int j=0;j<commandTable.length;j++) {
                    if(words[i].indexOf(commandTable[j][1])!=-1){
                        row = commandTable[j];
                        break;
                    }
                }
            }
            if(row!=null) break;
        }
        return row;
    }

    // Substring a variable value from within a larger text
    private String replaceInText(String source,String input){
        String result = source;
        int startPos = 0;
        int endPos = 0;
        while(true){
            if (result.indexOf("#inText=")==-1) break;
            startPos = result.indexOf("#inText=");
            endPos = result.indexOf("#",startPos+1);
            String[] values = StringUtils.splitString((result.substring(startPos+"#inText=".length(), endPos)), ",");
            boolean match = false;
            for(int i=0;i<values.length;i++){
                if(input.toLowerCase().indexOf(values[i].trim().toLowerCase())!=-1){
                    String findStr = result.substring(startPos,endPos+1);
                    result = StringUtils.replaceAll(result, findStr, values[i]);
                    match=true;
                    break;
                }
            }
            if(!match){
                String findStr = result.substring(startPos,endPos+1);
                result = StringUtils.replaceAll(result, findStr, values[0]);
            }
        }
        return result;
    }

    // Fetches JSON from the URL (wunderground replies are cached for the day) and
    // fills the first @path,condition,key@ slot of the template with the matching value
    private String lookupWeatherValue(String inURL,String sEnd){
        String strResponse = "";
        boolean requestWeather=true;
        if(inURL.indexOf("api.wunderground.com/api/")!=-1){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String date = sdf.format(new Date());
            if(!cachedDate.equals("")&&cachedDate.equals(date)){
                strResponse=cachedWeather;
                requestWeather=false;
            }
            else{
                cachedDate = date;
                strResponse = "";
                cachedWeather = "";
            }
        }
        if(requestWeather){
            HttpStream client = new HttpStream(inURL, "1");
            client.sendRequest("", "");
            long t = System.currentTimeMillis() / 1000;
            while (true) {
                if ((System.currentTimeMillis() / 1000 - t) >= 10) break;
                strResponse = client.waitResponse(10);
                if (!strResponse.equals("")) break;
            }
            client.shutdown();
        }
        if(strResponse.trim().equals("")) return "";
        if(inURL.indexOf("api.wunderground.com/api/")!=-1){
            cachedWeather = strResponse;
        }
        int tempEndIndex = 0;
        int tempStartIndex = sEnd.indexOf("@");
        tempEndIndex = sEnd.indexOf("@",tempStartIndex+1);
        String[] values = StringUtils.splitString(sEnd.substring(tempStartIndex+1,tempEndIndex),",");
        String nodeValue = jsonPathValue(strResponse, values[0],0);
        if(nodeValue.equals("")) return "";
        String result = "";
        try {
            // A single object is wrapped as a one-element array, so the loop below handles both
            // shapes.
            if(!nodeValue.substring(0,1).equals("[")){
                nodeValue = "["+nodeValue+"]";
            }
            JSONArray jsonArray = new JSONArray(nodeValue);
            String condition = values[1];
            String resultKey = values[2];
            String[] strArray = {"",""};
            // Two-character operators are tested before "<" and ">". Otherwise ">=" would split on
            // ">" and leave "=" inside the expected value.
            if(condition.indexOf("==")!=-1){
                strArray = StringUtils.splitString(condition,"==");
            }
            else if(condition.indexOf(">=")!=-1){
                strArray = StringUtils.splitString(condition,">=");
            }
            else if(condition.indexOf("<=")!=-1){
                strArray = StringUtils.splitString(condition,"<=");
            }
            else if(condition.indexOf("<")!=-1){
                strArray = StringUtils.splitString(condition,"<");
            }
            else if(condition.indexOf(">")!=-1){
                strArray = StringUtils.splitString(condition,">");
            }
            else if(condition.indexOf("!=")!=-1){
                strArray = StringUtils.splitString(condition,"!=");
            }
            String fieldName = strArray[0];
            String expected = strArray[1];
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject subObj = jsonArray.getJSONObject(i);
                boolean isOK=false;
                // With no operator in the condition, fieldName stays empty and the first element's
                // key is taken.
                if(fieldName.equals("")){
                    result = subObj.getString(resultKey);
                    break;
                }
                if(condition.indexOf("==")!=-1){
                    String temp = subObj.getString(fieldName);
                    if(temp.equals(expected)) isOK=true;
                }
                else if(condition.indexOf(">=")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp>=Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("<=")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp<=Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("<")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp<Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf(">")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp>Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("!=")!=-1){
                    String temp = subObj.getString(fieldName);
                    if(!temp.equals(expected)) isOK=true;
                }
                if(isOK){
                    result = subObj.getString(resultKey);
                    break;
                }
            }
        }
        catch (JSONException e) {}
        if(!result.equals("")){
            // Only the first slot is replaced, and the text around it is kept. When nothing
            // matches, the method returns "", not the template.
            result = sEnd.substring(0,tempStartIndex)+result+sEnd.substring(tempEndIndex+1);
        }
        return result;
    }

    // Fetches the stored memo lines; null when the server answers Fail or Success
    private String[] fetchMemoLines(){
        HttpStream client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/getDB.cgi?TN=chatMEMO";
        client = new HttpStream(sURL, "1");
        client.sendRequest(appId, appSecret);
        String strResponse = "";
        long t1 = System.currentTimeMillis() / 1000;
        while(true){
            if((System.currentTimeMillis() / 1000-t1) < 20) {
                strResponse = client.waitResponse(30);
                if(!strResponse.equals("")) break;
            } else {
                break;
            }
        }
        client.shutdown();
        if(strResponse.indexOf("Fail")==0 || strResponse.indexOf("Success")==0) return null;
        return StringUtils.splitString(strResponse.trim(), "\n");
    }

    // Fetches a comma-separated reply and expands the template's @...@ slots with its values
    private String fetchAndExpand(String inURL, String inTemplate){
        HttpStream client = new HttpStream(inURL, "1");
        client.sendRequest("", "");
        String strResponse = "";
        long t = System.currentTimeMillis() / 1000;
        while (true) {
            if ((System.currentTimeMillis() / 1000 - t) >= 5) break;
            strResponse = client.readBody();
            if (!strResponse.equals("")) break;
        }
        client.shutdown();
        if(strResponse.trim().equals("")) return "";
        String[] checkValues  = StringUtils.splitString(strResponse, ",");
        for(int i=0;i<checkValues.length;i++) {
            checkValues[i] = StringUtils.replaceAll(checkValues[i], "\"", "");
        }
        String resultString=inTemplate;
        int tempEndIndex = 0;
        int tempStartIndex = resultString.indexOf("@");
        tempEndIndex = resultString.indexOf("@",tempStartIndex+1);
        while(tempStartIndex!=-1 && tempEndIndex!=-1){
            String tempStr=resultString.substring(tempStartIndex+1,tempEndIndex);
            String[] cases = StringUtils.splitString(tempStr,"|");
            String chosen = "";
            for(int i = 0;i<cases.length;i++){
                String[] rule = StringUtils.splitString(cases[i],",");
                if(rule.length!=2){
                    chosen = cases[i];
                    continue;
                }
                String option = rule[1];
                String condition;
                int leftIndex;
                if(rule[0].trim().indexOf("==")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"==");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)==Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("!=")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"!=");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(!value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Integer.parseInt(value,10)!=Integer.parseInt(condition,10)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf(">")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],">");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)>Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("<")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"<");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)<Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
            }
            for(int i=0;i<checkValues.length;i++){
                if(chosen.indexOf("$"+i+"$")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "$"+i+"$", checkValues[i]);
                }
                if(chosen.indexOf("#"+i+"#")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "#"+i+"#", Float.parseFloat(checkValues[i])+"");
                }
            }
            resultString = StringUtils.replaceAll(resultString, "@"+tempStr+"@",chosen);
            tempStartIndex = resultString.indexOf("@");
            tempEndIndex = resultString.indexOf("@",tempStartIndex+1);
        }
        return resultString;
    }

    // Clears the alarm text and schedules the poll task one second ahead
    private void scheduleReset() {
        alarmText = "";
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
        scheduledTask = new AliasPollTask(this);
        scheduler.schedule(scheduledTask, 1 * 1000);
    }

    /**
     * inDate is "month.day", padded so that "3.7" becomes "03.07". Stored lines read
     * "M.D/content". Every line with a different date is written back: the first with T=N, and the
     * rest with T=A.
     */
    final void syncMemoEntries(String inDate){
        String[] memos = fetchMemoLines();
        if(memos==null) return;
        String[] rows = StringUtils.splitString(inDate,".");
        if(rows.length!=2) return;
        String td = StringUtils.padLeft(rows[0], 2, "0")+"."+StringUtils.padLeft(rows[1], 2, "0");
        boolean needAdd=true;
        int sameMemoCount=0;
        for (int i = 0; i < memos.length; i++) {
            if (!memos[i].trim().equals("")) {
                rows = StringUtils.splitString(memos[i].trim(), "/");
                if (rows.length != 2) {
                    continue;
                }
                else{
                    String[] dates = StringUtils.splitString(rows[0],".");
                    if(dates.length!=2) continue;
                    String sd = StringUtils.padLeft(dates[0], 2, "0")+"."+StringUtils.padLeft(dates[1], 2, "0");
                    boolean exist = (sd.equals(td));
                    if(!exist){
                        String sURL = "http://" + host + ":" + currency + "/cgi-bin/setDB.cgi?TN=chatMEMO&T=" + (needAdd?"N":"A") + "&D=" + memos[i];
                        HttpStream client = new HttpStream(sURL, "1");
                        client.sendRequest(appId, appSecret);
                        long t = System.currentTimeMillis()/1000;
                        while(true){
                            if((System.currentTimeMillis() / 1000-t) < 5) {
                                String response = client.readBody();
                                if(!response.equals("")) break;
                            } else {
                                break;
                            }
                        }
                        client.shutdown();
                        needAdd = false;
                    }
                    else{
                        sameMemoCount+=1;
                    }
                }
            }
        }
        // The removal call is made only when nothing was written back and every line had the given
        // date. Blank or malformed lines count toward memos.length but not toward sameMemoCount,
        // so any such line blocks the removal.
        if(needAdd && memos.length==sameMemoCount){
            String sURL = "http://" + host + ":" + currency + "/cgi-bin/rmDB.cgi?TN=chatMEMO";
            HttpStream client = new HttpStream(sURL, "1");
            client.sendRequest(appId, appSecret);
            long t = System.currentTimeMillis()/1000;
            while(true){
                if((System.currentTimeMillis() / 1000-t) < 5) {
                    String response = client.readBody();
                    if(!response.equals("")) break;
                } else {
                    break;
                }
            }
            client.shutdown();
        }
    }

    /**
     * This returns the text after the first occurrence of startAt, which is expected to be
     * present. For example, ("time:9", "time:") gives "9".
     */
    private String substringAfter(String input,String startAt){
        int index = input.indexOf(startAt);
        index += startAt.length();
        return input.substring(index);
    }

    /**
     * Blank or whitespace-only output is never queued.
     */
    final void report(String output) {
        if(!output.trim().equals("")){
            recognizer.queueSpeech(output);
        }
    }

    /**
     * The method returns column 2 of each table, one entry per row, each ending in "@@". Command
     * entries add "**" and then column 2 of each commandList row whose column 0 matches. For
     * example, "open**door,window,@@". A null table leaves its slot as "".
     */
    private String[] buildKeywordLists(){
        String checkValues1="";
        String checkValues2="";
        String checkValues3="";
        if(keywordTable!=null){
            for(int i=0;i<keywordTable.length;i++){
                checkValues1 += keywordTable[i][2] + "@@";
            }
        }
        if(actionTable!=null){
            for(int i=0;i<actionTable.length;i++){
                checkValues2 += actionTable[i][2] + "@@";
            }
        }
        if(commandTable!=null){
            for(int i=0;i<commandTable.length;i++){
                checkValues3 += commandTable[i][2] + "**";
                for(int j=0;j<commandList.size();j++){
                    String[] row = (String[])commandList.elementAt(j);
                    if(row[0].equals(commandTable[i][0])){
                        checkValues3 += row[2] + ",";
                    }
                }
                checkValues3 += "@@";
            }
        }
        return new String[]{checkValues1,checkValues2,checkValues3};
    }

}
