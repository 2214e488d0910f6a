/*
 * Holds the app's endpoint settings. Static initialisation first picks the default backend root
 * and image URL. When the yzout.server system property is set, it then replaces all four URLs with
 * ones built from that host:port. The share URL is derived last, so it follows whichever root won.
 */
package com.selviro.yzout;

public class Config {

    /** "host:port" of the server to use as the backend and the FTP host; unset, the values below stay. */
    private static final String SERVER = System.getProperty("yzout.server");
    /**
     * The FTP host is the text before the first colon, so a property value of "host:8080" gives
     * "host"; a value with no colon is used whole.
     */
    public static  final String FTP_URL = SERVER == null ? "service.example" : SERVER.split(":")[0];
    public static  final String FTP_USER = "test";
    public static  final String FTP_PWD = "FTP_PASSWORD";
    public static String URL_ROOT = null;
    public static String URL_AGENT_ROOT = null;
    private static boolean isLocal = false;
    public static String IMAGE_URL = null;
    public static String URL_NEW_ROOT = "http://portal.example:80/rs/";
    public static String IMAGE_NEW_URL = "http://portal.example/oss";
    public static String ARTICLE_SHARE_URL;
    public static  int DBVERSION = 1;
    public static final String ACTION_NOTIFYCATION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    static{
        // isLocal is a private field initialised to false and never changed here, so the else
        // branch sets the roots.
        if (isLocal){
            URL_ROOT = "http://203.0.113.10:7070/svc/";
            IMAGE_URL = "http://203.0.113.10:7070/svc/task";
        }else {
            URL_ROOT = "http://www.service.example:7070/svc/";
            IMAGE_URL = "http://www.service.example:7070/svc/task";
        }

        if (SERVER != null) {
            URL_ROOT = "http://" + SERVER + "/svc/";
            IMAGE_URL = URL_ROOT + "task";
            URL_NEW_ROOT = "http://" + SERVER + "/rs/";
            IMAGE_NEW_URL = "http://" + SERVER + "/oss";
        }

        // This runs after the override block, so a set yzout.server also moves the share URL.
        ARTICLE_SHARE_URL =  URL_ROOT+"/share/art/";

    }

}
