package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One camera of the gateway, as Get.cgi?CAMERA lists it.
 */
class CameraInfo
{
    String zid = "";
    String alias = null;
    String ip = null;
    String port = null;
    String account = null;
    String password = null;
    String brandId = null;
    String camType = null;
    String initChannel = null;
    String layer = null;
}
