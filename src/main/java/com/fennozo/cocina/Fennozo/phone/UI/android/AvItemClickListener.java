/*
 * Handles the buttons on one AV row, each bound to a fixed row position and one action string:
 * "edit", "del", "search" or "learn". The edit, delete and brand-list actions become numbered
 * messages to the activity's uiHandler. Search may instead load a type's brands first, and learn
 * opens RemoteActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

class AvItemClickListener implements View.OnClickListener
{
    final RemoteSetActivity activity;
    private final int position;
    private final String action;
    
    AvItemClickListener(final RemoteSetActivity activity, final String action, final int position) {
        this.activity = activity;
        this.action = action;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        // A second click on edit while the activity is in editing mode ends editing instead of
        // starting a new edit.
        if (this.action.equals("edit")) {
            if (this.activity.editing) {
                this.activity.finishEditing();
                return;
            }
            this.activity.editView = view;
            // Message 8 carries the row position and message 9 follows it. Both go to the same
            // handler queue, so they are handled in that order.
            final Message message = new Message();
            message.obj = this.position;
            message.what = 8;
            this.activity.uiHandler.sendMessage(message);
            final Message message2 = new Message();
            message2.what = 9;
            this.activity.uiHandler.sendMessage(message2);
        }
        if (this.action.equals("del")) {
            // The delete message carries the AvItem object itself, not its index.
            final Message message3 = new Message();
            message3.what = 1;
            message3.obj = this.activity.rows.get(this.position);
            this.activity.uiHandler.sendMessage(message3);
        }
        if (this.action.equals("search")) {
            // The row's type string must be a decimal index into types. For example, "2" selects
            // types[2], which also names the brandsByType entry. An empty type would make parseInt
            // throw.
            this.activity.currentIndex = ((AvItem) this.activity.rows.get(this.position)).channel;
            final String s = this.activity.types[Integer.parseInt(((AvItem) this.activity.rows.get(this.position)).type)];
            if (this.activity.brandsByType.get(s) == null) {
                // No cached brand list exists for this type name, so loadType is asked to fetch it
                // instead of showing a list now.
                this.activity.loadType(this.activity.types[Integer.parseInt(((AvItem) this.activity.rows.get(this.position)).type)]);
            }
            else {
                final Message message4 = new Message();
                message4.obj = s;
                message4.what = 5;
                this.activity.uiHandler.sendMessage(message4);
            }
        }
        if (this.action.equals("learn")) {
            final Intent intent = new Intent();
            final Bundle extras = new Bundle();
            extras.putString("key", this.activity.key);
            extras.putString("zid", this.activity.zid);
            extras.putString("function", "learnAv");
            extras.putString("type", new StringBuilder(String.valueOf(((AvItem) this.activity.rows.get(this.position)).type)).toString());
            // "ch" carries the row position, not the row's channel field.
            extras.putInt("ch", this.position);
            intent.putExtras(extras);
            intent.setClass(this.activity, RemoteActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
