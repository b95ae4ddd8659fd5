package com.fennozo.cocina.Fennozo.phone.UI.android;

class TextStyle {
    final ACActivity activity;
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    String text;
    int textColor;
    float textSize;
    String hint;
    String label;
    String subtitle;
    String tag;
    String value;
    int startX;
    int startY;

    /**
     * Defaults: startX and startY are -1, text is opaque black (-16777216 is 0xFF000000), size 25,
     * padding zero, strings empty.
     */
    public TextStyle(ACActivity myActivity) {
        this.activity = myActivity;
        this.startX = -1;
        this.startY = -1;
        this.textColor = -16777216;
        this.textSize = 25.0f;
        this.text = "";
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.hint = "";
        this.subtitle = "";
        this.label = "";
        this.tag = "";
        this.value = "";
    }
}
