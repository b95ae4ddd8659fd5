/*
 * One scene entry: its id and display name, where SceneLoader puts the decoded name in iconName.
 * It also holds an enabled flag kept as "true" or "false" (starting "false") and the list views
 * built for it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class SceneItem
{
    final ScenesActivity activity;
    protected String enabled;
    protected String iconName;
    protected String sceneId;
    protected ListItemHolder views;
    
    public SceneItem(final ScenesActivity activity) {
        this.activity = activity;
        this.enabled = "false";
        this.sceneId = "";
    }
}
