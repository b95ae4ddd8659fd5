/*
 * Main-looper handler that acts on msg.what. Values 0 and 2 post text, with an optional camera
 * JPEG, through postToFacebook and uploadPhoto. Value 1 shows or updates a single reusable message
 * dialog. Values 7 and 9 replace owner.errorDialog with a new dialog, and 8 and 10 cancel it. Each
 * case is a separate if, but a message has one what, so at most one branch runs. Dialog work
 * happens here because the handler runs on the main looper.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class MainMessageHandler extends Handler
{
    MainMessageHandler(StringUtils owner)
    {
        super(android.os.Looper.getMainLooper());
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void handleMessage(Message msg)
    {
        // 上傳臉書狀態
        if(msg.what == 0)
        {
            // For what 0 and 2, obj must be a MessageInfo. When detail is set, it is passed to
            // fetchJpegFrame to get the image to post.
            MessageInfo messageInfo = (MessageInfo)msg.obj;
            if(messageInfo.detail != null)
            {
                byte[] frame = CameraViewer.getInstance().fetchJpegFrame(messageInfo.detail);
                owner.postToFacebook(messageInfo.text, frame);
            }
            else
            {
                // When detail is null, a text-only post is made and no frame is fetched.
                owner.postToFacebook(messageInfo.text, (byte[])null);
            }
        }
        // 顯示訊息對話框
        if(msg.what == 1)
        {
            // The dialog is built once and kept in owner.loadingDialog. Later what-1 messages only
            // change its text and show it again.
            if(owner.loadingDialog == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.appContext);
                builder.setTitle(R.string.message);
                builder.setMessage((String)msg.obj);
                builder.setCancelable(false);
                // The only button runs NetworkRetryListener, which calls exitApp from a new
                // thread.
                builder.setPositiveButton(R.string.confirm, new NetworkRetryListener(this));
                owner.loadingDialog = builder.create();
                // 以系統警示視窗顯示
                owner.loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            else
            {
                owner.loadingDialog.setMessage((String)msg.obj);
            }

            owner.loadingDialog.show();
        }

        // 上傳微博
        if(msg.what == 2)
        {
            MessageInfo messageInfo = (MessageInfo)msg.obj;
            if(messageInfo.detail != null)
            {
                byte[] frame = CameraViewer.getInstance().fetchJpegFrame(messageInfo.detail);
                owner.uploadPhoto(messageInfo.text, frame);
            }
            else
            {
                owner.uploadPhoto(messageInfo.text, (byte[])null);
            }
        }
        // 顯示錯誤訊息
        if(msg.what == 7)
        {
            if(owner.errorDialog != null)
            {
                // Any previous dialog is cancelled first, so only one error dialog is kept. obj
                // carries a string resource id.
                owner.errorDialog.cancel();
            }
            owner.errorDialog = StringUtils.createMessageDialog(AppState.getInstance().activity, AppState.getInstance().activity.getResources().getText(((Integer)msg.obj).intValue()).toString(), true);
            // If show throws, a second dialog is built and shown once. A failure there propagates.
            try
            {
                owner.errorDialog.show();
            }
            catch(Exception e)
            {
                owner.errorDialog =  StringUtils.createMessageDialog(AppState.getInstance().activity, AppState.getInstance().activity.getResources().getText(((Integer)msg.obj).intValue()).toString(), true);
                owner.errorDialog.show();
            }
        }
        // 隱藏錯誤訊息
        if(msg.what == 8)
        {
            if(owner.errorDialog != null)
            {
                owner.errorDialog.cancel();
            }
        }

        if(msg.what == 9)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getInstance().activity);
            builder.setMessage(R.string.settingnetworkstr);
            // isShowing is checked here, unlike in cases 7 and 8.
            if(owner.errorDialog != null && owner.errorDialog.isShowing())   // 如果已開啟，先行關閉
            {
                owner.errorDialog.cancel();
            }
            owner.errorDialog = builder.create();
            DialogInterface.OnClickListener dialogCtl = new SettingsOpenListener(this);
            // The second button's listener starts a thread with an empty task, so pressing it only
            // closes the dialog.
            DialogInterface.OnClickListener dialogCtl2 = new CancelDialogListener3(this);
            owner.errorDialog.setTitle(R.string.message);
            owner.errorDialog.setButton(owner.appContext.getResources().getString(R.string.setnetwork), dialogCtl);
            owner.errorDialog.setButton2(owner.appContext.getResources().getString(R.string.confirm), dialogCtl2);
            owner.errorDialog.show();
        }
        // 關閉對話框
        if(msg.what == 10)
        {
            // Both cancel and dismiss are called, and any exception they throw is ignored.
            try
            {
                if(owner.errorDialog != null)
                {
                    owner.errorDialog.cancel();
                    owner.errorDialog.dismiss();
                }
            }
            catch(Exception e)
            {

            }
        }
    }
}
