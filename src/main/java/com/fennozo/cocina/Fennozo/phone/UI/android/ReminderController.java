package com.fennozo.cocina.Fennozo.phone.UI.android;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ReminderController {

	String lastCommand = "";
	/**
	 * Always three entries, each null until assigned.
	 */
	String[] slots = new String[3];
	String keyword = "";
	boolean awaitingConfirm = false;
	boolean awaitingVoice = false;
	String bufferedText = "";
	String lastSpeech = "";
	int batteryLevel = -1;
	int batteryScale = -1;
	String batteryStatusText = "";
	String batteryHealthText = "";
	String lastUtterance = "";
	String inputText = "";
	long lottoTime = -1;
	String lastResult = "";
	String cachedWeather = "";
	String cachedDate = "";

	Vector pending = new Vector();

	Vector events = new Vector();
	String[] deviceList=null;
	long deadline=-1;
	String alarmText="";
	/**
	 * Creating the Timer starts its background thread as soon as this controller is built, and
	 * that thread is not a daemon, so it keeps running until the timer is cancelled.
	 */
	Timer scheduler=new Timer();
	TimerTask scheduledTask=null;
	boolean running=false;
	Thread worker=null;
	/**
	 * This is a boxed Boolean that autoboxing sets to Boolean.FALSE, and unboxing it throws if it
	 * is ever set to null.
	 */
	Boolean cancelled=false;
	public int mode=0;
	boolean paused=false;
	String[][] keywordTable=null;
	String[][] actionTable=null;
	String[][] commandTable=null;
	Vector commandList=new Vector();
	String appId="";
	String appSecret="";
	String host="";
	String currency="";
	// Spoken hints about what the assistant can do, used when a command is not understood
	String[] hintMessages={"你可以说清楚一点"
	,"你的背景声音很吵呢"
	,"说什么呢？我不懂你的明白"
	,"明明白白的把你的需求告诉我,不要让我用猜的"
	,"我可以帮你开启或关闭家电，你只要要求我就可以了"
	,"你#(有装牙套,嘴巴有含卤蛋)#喔，要不然我怎么会听不清楚"
	
	,"我懂,但是我的逻辑线路不懂,所以,请再说一遍"
	,"我可以帮你查询星期，日期以及天气，还可以告诉你今天是农历几月几号"
	,"如果你安装股票查询助理,我就可以帮你查台湾、上海、深圳还有香港的股价"
	,"我可以在你煮饭或运动时帮你记时,而且也可以随时停止记时"
	,"我可以告诉你,我的电池状态"
	,"我可以帮你记录你的身高,体重,收缩压以及舒张压"
	,"我可以帮你监控台湾、上海、深圳还有香港的股价变化，也可以随时取消监控的股价"
	,"你可以随时要求我取消监控所有股价,或是取消监控指定的股价"
	,"如果你安装汇率助理,就可以帮你查询各种货币的兑换汇率"
	,"如果你安装语音达人,就可以帮你报时以及讲笑话"
	,"如果你安装气象达人,就可以帮你播报气象预报"
	,"我能在早上、中午、下午、晚上或是你起床、上班或下班时帮你记住你要作的事情"
	,"我能在你指定的时间告诉你要我提醒的事"
	,"我可以帮你查,下星期几的日期"
	,"请在我说完之后再下命令给我,要不然我会听不清楚"
	,"讲话的速度可以放慢一点,我会听得比较清楚"
	,"我可以帮你把家里的设备一次全部打开或关闭"};

}
