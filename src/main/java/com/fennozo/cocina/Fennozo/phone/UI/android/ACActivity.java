/*
 * Builds a remote-control screen from the classpath resource ACLayout.xml. onCreate reads the zid,
 * software and op intent extras, then calls setupViews. setupViews has loadLayoutXml turn each
 * child element of the XML into a TextStyle held in layoutConfig, adds an overlay FrameLayout and
 * a checkbox with a label to the top bar, and then calls renderButtons. renderButtons turns each
 * TextStyle into a ButtonConfig, and each ButtonConfig into a RoundedTextView or an ImageView
 * placed at fixed offsets inside the overlay. When software is true, opList decides which buttons
 * stay clickable, matched by learnKey instead of key while mode equals learnAv.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ACActivity extends BaseActivity {
    String zid = "";
    /**
     * Comma-bracketed operation list such as ",1,5,"; filled only in software mode, otherwise
     * empty.
     */
    String opList = "";
    /**
     * Compared against learnAv to choose a red background and to match buttons by learnKey rather
     * than key; starts empty.
     */
    String mode = "";
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float scale = 1.0f;
    boolean isSoftware = false;
    /**
     * Parsed layout: background colour in index and TextStyle entries in items; stays null if
     * parsing fails, and renderButtons then draws nothing.
     */
    ControlState layoutConfig = null;
    /**
     * Container the buttons are positioned in; it must exist before renderButtons runs, which
     * clears it first.
     */
    FrameLayout overlay = null;
    CommandSender sessionHelper = null;

    /**
     * Builds the listener for a button that has a key or a learn key; tip arrives already
     * defaulted to the label by renderButtons.
     */
    public View.OnClickListener createClickListener(String key, String learnKey, String tip) {
        return new ButtonClickListener(this, learnKey, tip, key);
    }

    /**
     * Order matters: layoutConfig has to be loaded and overlay created before renderButtons, which
     * this method calls last.
     */
    public void setupViews() {
        loadLayoutXml();
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // -65536 is opaque red (0xFFFF0000), used for learn mode.
        if (this.mode.equals("learnAv")) {
            content.setBackgroundColor(-65536);
        }
        this.overlay = new FrameLayout(this);
        // -1 is MATCH_PARENT for both width and height.
        this.overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Top padding of 60 scaled units shifts every button down by that amount.
        this.overlay.setPadding(0, (int) (AppState.getInstance().scale * 60.0f), 0, 0);
        // Index 0 puts the overlay before any existing children of content.
        content.addView(this.overlay, 0);
        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottomLayout);
        // 8 is View.GONE, so the bottom bar takes no space.
        bottom.setVisibility(8);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        LinearLayout learnLayout = new LinearLayout(this);
        int pad = (int) (AppState.getInstance().scale * 10.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT and -1 is TRUE, pinning the checkbox group to the right
        // edge.
        params.addRule(11, -1);
        params.setMargins(pad, pad, pad, pad);
        learnLayout.setLayoutParams(params);
        CheckBox cbox = new CheckBox(this);
        learnLayout.addView(cbox);
        cbox.setOnCheckedChangeListener(new LearnCheckListener(this));
        TextView text = new TextView(this);
        text.setText("\u5b78\u7fd2");
        text.setTextSize(20.0f * AppState.getInstance().textScale);
        // -16777216 is opaque black (0xFF000000).
        text.setTextColor(-16777216);
        learnLayout.addView(text);
        // Inserted at index 1 of the top bar, after its first child.
        topLayout.addView(learnLayout, 1);
        renderButtons();
        // Dismisses the shared loading indicator once the buttons exist.
        AppState.getInstance().hideLoading();
    }

    /**
     * Rebuilds every button from layoutConfig in two passes: first each TextStyle is copied into a
     * ButtonConfig with its resource and listener resolved, then each ButtonConfig becomes a view
     * sized by width and height and offset by left and top.
     */
    public void renderButtons() {
        ArrayList<TextStyle> arry = null;
        // Clearing first keeps repeated calls from stacking duplicate views.
        this.overlay.removeAllViews();
        if (this.layoutConfig != null) {
            arry = this.layoutConfig.items;
            ArrayList<ButtonConfig> btnLst = new ArrayList();
            LinearLayout content = (LinearLayout) findViewById(R.id.content);
            if (this.mode.equals("learnAv")) {
                content.setBackgroundColor(-65536);
            } else {
                // layoutConfig.index carries the root element's backcolor, or transparent when
                // none was given.
                content.setBackgroundColor(this.layoutConfig.index);
            }
            for (int i = 0; i < arry.size(); i++) {
                TextStyle tmpStyle = (TextStyle) arry.get(i);
                ButtonConfig bc = new ButtonConfig(this, tmpStyle.text, tmpStyle.width, tmpStyle.height, tmpStyle.left, tmpStyle.top);
                bc.type = tmpStyle.type;
                bc.fontColor = tmpStyle.fontColor;
                bc.backColor = tmpStyle.backColor;
                bc.fontSize = tmpStyle.fontSize;
                // Text buttons use the layout id found by loadLayoutXml; other types look up a
                // drawable named by src, so src icon resolves drawable/icon, and getIdentifier
                // returns 0 when no such resource exists.
                if (bc.type.equals("text")) {
                    bc.resourceId = tmpStyle.backResource;
                } else {
                    bc.resourceId = getResources().getIdentifier("drawable/" + tmpStyle.src, null, getPackageName());
                }
                // A listener is made only when key or learn key is non-empty, so a button with
                // both empty stays inert; the tip falls back to the label text.
                if (!(tmpStyle.key.equals("") && tmpStyle.learnKey.equals(""))) {
                    bc.clickListener = createClickListener(tmpStyle.key, tmpStyle.learnKey, tmpStyle.tip.equals("") ? tmpStyle.text : tmpStyle.tip);
                }
                bc.key = tmpStyle.key;
                bc.learnKey = tmpStyle.learnKey;
                btnLst.add(bc);
            }
            int idx = 0;
            while (idx < btnLst.size()) {
                ButtonConfig btnConf = (ButtonConfig) btnLst.get(idx);
                // The types text, round and rect become drawn text views; any other type, such as
                // image, becomes an ImageView showing a background resource.
                if (btnConf.type.equals("text") || btnConf.type.equals("round") || btnConf.type.equals("rect")) {
                    RoundedTextView dd = new RoundedTextView(this);
                    dd.setLabel(btnConf.label);
                    dd.setGravity(btnConf.gravity);
                    dd.setFillColor(btnConf.backColor);
                    // Round gets corner radius 180 and rect 12; text keeps whatever radius
                    // RoundedTextView starts with.
                    if (btnConf.type.toLowerCase().equals("round")) {
                        dd.setCornerRadius(180.0f);
                    } else if (btnConf.type.toLowerCase().equals("rect")) {
                        dd.setCornerRadius(12.0f);
                    }
                    dd.setBaseTextSize(btnConf.fontSize * AppState.getInstance().textScale);
                    dd.setTextColor(btnConf.fontColor);
                    // In software mode only buttons whose operation is listed stay active
                    boolean isClickable = true;
                    if (this.isSoftware) {
                        isClickable = false;
                        if (this.mode.equals("learnAv")) {
                            // Example: with opList ",3,12," a learnKey of 1 searches ",1,", finds
                            // nothing, and the button is dimmed to 30% opacity with no listeners;
                            // learnKey 12 matches only the whole entry.
                            if (this.opList.indexOf("," + btnConf.learnKey + ",") == -1) {
                                dd.setAlpha(0.3f);
                            } else {
                                isClickable = true;
                            }
                        } else if (this.opList.indexOf("," + btnConf.key + ",") == -1) {
                            dd.setAlpha(0.3f);
                        } else {
                            isClickable = true;
                        }
                    }
                    // Listeners are attached only when clickable, so dimmed buttons ignore taps.
                    if (isClickable) {
                        if (btnConf.clickListener != null) {
                            dd.setOnClickListener(btnConf.clickListener);
                        }
                        if (btnConf.touchListener != null) {
                            dd.setOnTouchListener(btnConf.touchListener);
                        }
                    }
                    FrameLayout.LayoutParams layouts = new FrameLayout.LayoutParams(btnConf.width, btnConf.height);
                    // 51 is TOP|LEFT (48|3), so leftMargin and topMargin act as offsets from the
                    // overlay's top-left corner.
                    layouts.gravity = 51;
                    layouts.leftMargin = btnConf.left;
                    layouts.topMargin = btnConf.top;
                    this.overlay.addView(dd, layouts);
                } else {
                    ImageView btn = new ImageView(this);
                    btn.setBackgroundResource(btnConf.resourceId);
                    boolean isClickable2 = true;
                    // Same opList gating as the text branch, applied to the image view.
                    if (this.isSoftware) {
                        isClickable2 = false;
                        if (this.mode.equals("learnAv")) {
                            if (this.opList.indexOf("," + btnConf.learnKey + ",") == -1) {
                                btn.setAlpha(0.3f);
                            } else {
                                isClickable2 = true;
                            }
                        } else if (this.opList.indexOf("," + btnConf.key + ",") == -1) {
                            btn.setAlpha(0.3f);
                        } else {
                            isClickable2 = true;
                        }
                    }
                    if (isClickable2) {
                        if (btnConf.clickListener != null) {
                            btn.setOnClickListener(btnConf.clickListener);
                        }
                        if (btnConf.touchListener != null) {
                            btn.setOnTouchListener(btnConf.touchListener);
                        }
                    }
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(btnConf.width, btnConf.height);
                    layout.gravity = 51;
                    layout.leftMargin = btnConf.left;
                    layout.topMargin = btnConf.top;
                    this.overlay.addView(btn, layout);
                }
                idx++;
            }
        }
    }

    /**
     * Reads ACLayout.xml through the class loader. Each element child of the root is a layout
     * whose own element children are buttons: the tag name gives the type and attributes give
     * geometry, colours, keys and text. Each layout found replaces layoutConfig, so the last one
     * in the file wins. Any exception, such as a missing resource or an unparsable number or
     * colour, aborts the whole load and is only logged, leaving layoutConfig as it was.
     */
    public void loadLayoutXml() {
        try {
            Element parentTag = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClassLoader().getResourceAsStream("ACLayout.xml")).getDocumentElement();
            NodeList layoutChildList = parentTag.getChildNodes();
            for (int i = 0; i < layoutChildList.getLength(); i++) {
                Node layoutNode = layoutChildList.item(i);
                // Node type 1 is ELEMENT_NODE, so whitespace text and comments between tags are
                // skipped.
                if (layoutNode.getNodeType() == (short) 1) {
                    ArrayList<TextStyle> btnStyles = new ArrayList();
                    Element childElement = (Element) layoutNode;
                    NodeList childList = childElement.getChildNodes();
                    for (int j = 0; j < childList.getLength(); j++) {
                        Node node = childList.item(j);
                        if (node.getNodeType() == (short) 1) {
                            TextStyle styles = new TextStyle(this);
                            Element el = (Element) node;
                            // Lowercased so Image and image tags both give type image.
                            styles.type = el.getTagName().toLowerCase();
                            // getAttribute returns an empty string for an absent attribute, so
                            // missing geometry defaults to 0.
                            styles.width = el.getAttribute("width").equals("") ? 0 : Integer.parseInt(el.getAttribute("width"));
                            styles.height = el.getAttribute("height").equals("") ? 0 : Integer.parseInt(el.getAttribute("height"));
                            styles.top = el.getAttribute("top").equals("") ? 0 : Integer.parseInt(el.getAttribute("top"));
                            styles.left = el.getAttribute("left").equals("") ? 0 : Integer.parseInt(el.getAttribute("left"));
                            // Missing colours default to opaque black text on an opaque white (-1)
                            // background.
                            styles.fontColor = el.getAttribute("fontcolor").equals("") ? -16777216 : Color.parseColor(el.getAttribute("fontcolor"));
                            styles.backColor = el.getAttribute("backcolor").equals("") ? -1 : Color.parseColor(el.getAttribute("backcolor"));
                            // Font size defaults to 25 and is multiplied by textScale when
                            // rendered.
                            styles.fontSize = el.getAttribute("fontsize").equals("") ? 25.0f : Float.parseFloat(el.getAttribute("fontsize"));
                            // The background layout defaults to textview_click, and backresource
                            // names another layout; an unknown name gives 0.
                            int res = getResources().getIdentifier("layout/textview_click", null, getPackageName());
                            if (!el.getAttribute("backresource").equals("")) {
                                res = getResources().getIdentifier("layout/" + el.getAttribute("backresource"), null, getPackageName());
                            }
                            styles.backResource = res;
                            styles.key = el.getAttribute("key");
                            styles.learnKey = el.getAttribute("learn");
                            if (styles.type.equals("image")) {
                                styles.src = el.getAttribute("src");
                            } else {
                                // Literal backslash-n and backslash-r sequences in str become real
                                // line breaks, so str On\nOff renders on two lines.
                                styles.text = el.getAttribute("str").replace("\\n", "\n").replace("\\r", "\r");
                            }
                            styles.tip = el.getAttribute("tip");
                            btnStyles.add(styles);
                        }
                    }
                    String bgColorStr = childElement.getAttribute("backcolor");
                    if (bgColorStr.equals("")) {
                        // #00000000 is fully transparent.
                        this.layoutConfig = new ControlState(this, Color.parseColor("#00000000"), btnStyles);
                    } else {
                        this.layoutConfig = new ControlState(this, Color.parseColor(bgColorStr), btnStyles);
                    }
                }
            }
        } catch (Exception e) {
            // Logs the exception text followed by two dashes; no error reaches the caller.
            Log.w("xml e", new StringBuilder(String.valueOf(e.toString())).append("--").toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while this screen is
        // shown.
        getWindow().setFlags(128, 128);
        getWindow().addFlags(1048576);
        setContentView(R.layout.main);
        if (savedInstanceState != null) {
            Log.w("save", "ok");
        } else {
            Log.w("save", "null");
        }
        // Height taken by the top bar, in pixels
        int topHeight = (int) (60.0f * AppState.getInstance().scale) + 10;
        this.scaleX = AppState.getInstance().screenWidth / 800.0f;
        this.scaleY = (AppState.getInstance().screenHeight - topHeight) / 392.0f;
        this.scale = this.scaleX < this.scaleY ? this.scaleX : this.scaleY;
        AppState.getInstance().init(this);
        this.sessionHelper = new CommandSender(this);
        // The launching intent must carry extras; zid defaults to empty.
        Bundle bund = getIntent().getExtras();
        this.zid = bund.getString("zid") != null ? bund.getString("zid") : "";
        // Software mode is on only when the extra is exactly the string true.
        this.isSoftware = bund.getString("software") != null ? bund.getString("software").equals("true") : false;
        if (this.isSoftware) {
            // Wrapping in commas lets renderButtons match whole entries: op 1,5 becomes ",1,5,"
            // and a search for ",5," cannot hit 15.
            this.opList = new StringBuilder(",").append(bund.getString("op") != null ? bund.getString("op") : "").append(",").toString();
        }
        // Runs last so that isSoftware and opList are set before the buttons render.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        Log.w("onDestroy", "=====onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.w("onPause", "=====pause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.w("onRestart", "=====restart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.w("onResume", "=====resume");
        // Registers this activity with StringUtils and AppState on every resume, not only on
        // creation.
        StringUtils.getInstance().resumeActivity(this);
        AppState.getInstance().setActivity(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.w("onSaveInstanceState", "=====onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.w("onstart", "=====start");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.w("onstop", "=====stop");
        super.onStop();
    }
}
