package com.fennozo.cocina.Fennozo.phone.UI.android;

class TextStyle {
    final ACActivity activity;
    int height;
    int left;
    int width;
    int top;
    String text;
    int fontColor;
    float fontSize;
    String key;
    String learnKey;
    String src;
    String type;
    String tip;
    int backColor;
    int backResource;

    /**
     * Defaults: backColor and backResource are -1, text is opaque black (-16777216 is 0xFF000000), size 25,
     * place and size zero, strings empty.
     */
    public TextStyle(ACActivity myActivity) {
        this.activity = myActivity;
        this.backColor = -1;
        this.backResource = -1;
        this.fontColor = -16777216;
        this.fontSize = 25.0f;
        this.text = "";
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
        this.key = "";
        this.src = "";
        this.learnKey = "";
        this.type = "";
        this.tip = "";
    }
}
