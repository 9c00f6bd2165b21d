/*
 * Chooses and builds the adapter that the rest of the SDK delegates to. loadPluginInfo reads the
 * plugin config asset and stores the plugin class name, auth URL and sign key in static fields.
 * getPlugin then loads that class by reflection and falls back to the template adapter when the
 * name is empty or construction fails. loadPluginInfo must run before getPlugin, or the default
 * adapter is always chosen. FenbelixSDKHelper.init and onCreate call them in that order.
 */
package com.fenbelix.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FenbelixPluginFactory {
	private static final String DEFAULT_PLUGIN_CLASS = "com.fenbelix.sdk.FenbelixSDKTemplateAdapter";

	private static FenbelixPluginFactory instance = null;
	/**
	 * Null until loadPluginInfo finds a plugin tag; a null or empty value makes getPlugin go
	 * straight to DEFAULT_PLUGIN_CLASS.
	 */
	private static String pluginName = null;
	private static String authUrl = null;
	private static String signKey = null;

	public static FenbelixPluginFactory getInstance() {
		if (instance == null) {
			instance = new FenbelixPluginFactory();
		}
		return instance;
	}

	private FenbelixPluginFactory() {

	}

	/**
	 * Builds a new adapter on every call through the constructor taking one Activity, passing the
	 * helper's stored context, so FenbelixSDKHelper.init must have set that context first.
	 */
	public FenbelixSDKAdapter getPlugin() {
        FenbelixSDKAdapter adapter = null;
		Class c = null;
		try {

			if (pluginName != null && !pluginName.equals(""))
			{
                c = Class.forName(pluginName);
            }
			else
			{
                c = Class.forName(DEFAULT_PLUGIN_CLASS);
            }
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		try {
			Constructor constructor;
			try {
				// If the class was not found above, c is still null and this line throws; the
				// catch leaves adapter null, so the default class is tried below.
				constructor = c.getDeclaredConstructor(Activity.class);
				adapter = (FenbelixSDKAdapter) constructor.newInstance(FenbelixSDKHelper.getInstance().getContext());
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// This is the second attempt, with the template adapter. If it fails too, the outer
			// catch shows a toast, logs the error and the method returns null.
			if (adapter == null) {
				c = Class.forName(DEFAULT_PLUGIN_CLASS);
				constructor = c.getDeclaredConstructor(Activity.class);
				adapter = (FenbelixSDKAdapter) constructor.newInstance(FenbelixSDKHelper.getInstance().getContext());
				Log.d(FenbelixSDKHelper.LOG_TAG, "plugin not found:" + pluginName);

			} else {
				Log.d(FenbelixSDKHelper.LOG_TAG, "init Plugin suc:" + pluginName);
			}

		} catch (Throwable e) {
			Toast.makeText(FenbelixSDKHelper.getInstance().getContext(), "init plugin fail:" + pluginName, Toast.LENGTH_LONG).show();
			Log.e(FenbelixSDKHelper.LOG_TAG, "init plugin fail:" + pluginName);
			adapter = null;
		}

		if (adapter == null) {
			Toast.makeText(FenbelixSDKHelper.getInstance().getContext(), "init plugin return null", Toast.LENGTH_SHORT).show();
			Log.e(FenbelixSDKHelper.LOG_TAG, "init plugin return null");
		}
		return adapter;
	}

	public static String getAuthUrl() {
		return authUrl;
	}

	public static String getSignKey() {
		return signKey;
	}

	/**
	 * Reads the config asset as one string and walks it with a pull parser. Every plugin element
	 * overwrites all three static fields, so with several such tags the last one wins. A missing
	 * attribute sets its field to null. A missing asset or a parse error leaves the fields as they
	 * were.
	 */
	public void loadPluginInfo(Context context) {
		String xmlPlugins = FenbelixSDKUtil.getAssetConfigs(context, "fenbelix_plugin_config.xml");
		if (xmlPlugins == null) {
			Log.e(FenbelixSDKHelper.LOG_TAG, "fail to load fenbelix_plugin_config.xml");
			return;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(new StringReader(xmlPlugins));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("plugin".equals(tag)) {
						String name = parser.getAttributeValue(null, "pluginName");
						String url = parser.getAttributeValue(null, "authUrl");
						String sign = parser.getAttributeValue(null, "signKey");

						//目前约定只支持一个SDK 暂时不支持切换功能
						pluginName = name;
						authUrl = url;
						signKey = sign;

						Log.d(FenbelixSDKHelper.LOG_TAG, "Curr Supported Plugin:  name:" + pluginName);
						Log.d(FenbelixSDKHelper.LOG_TAG, "auth url: "+authUrl);
						// Only whether a sign key is present is logged, never its value.
						Log.d(FenbelixSDKHelper.LOG_TAG, "signKey: "+(signKey == null ? "null" : "***"));
					}
					break;
				}

				// next() also yields end tags and text; only START_TAG events are acted on.
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
