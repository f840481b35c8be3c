/*
 * Routes analytics calls from the app and its activities to a list of AnalyticsAdapter plugins,
 * and sends some of them to the SdkManager backend as well. Plugin class names come from XML files
 * under a path obtained through SettingsFacade. applicationAttachBaseContext parses those files,
 * loads each named class by reflection and keeps the instances in the plugins list; until it runs,
 * that list is empty and every forwarding loop does nothing. The instance comes from
 * SingletonBase.getInstance, and every call on it shares the plugin list, the cached backend state
 * and the initialized flag. Most public methods only loop over the plugins, while the event, level
 * and player-level methods also send a behavior event when the backend can be reached.
 */
package com.solmetor.e;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.settings.facade.SettingsFacade;
import app.core.singleton.SingletonBase;
import app.config.codec.KeyValueStore;
import app.config.codec.ServerTimeKeeper;
import app.config.codec.AssetLoader;
import app.core.analytics.AnalyticsAdapter;
import ad.bridge.core.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xpyrot.obfwin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TZOR extends SingletonBase {
	// reads plugin class names from the XML config files and loads them
	private void loadPluginConfig(Context context)
	{
		// Collects class names in file order and skips duplicates, so a class named in two XML
		// files is loaded once.
		List<String> className = new ArrayList<String>();
		try 
		{
			SettingsFacade settingsFacade = SettingsFacade.getDefault();			
			// The directory path is a decoded string passed through SettingsFacade.decrypt; each
			// entry AssetLoader returns is treated below as the XML text of one file.
			String path = settingsFacade.decrypt(StringDecoder2.decode(new byte[] {},147));
	        List<String> pluginXMLList = AssetLoader.loadFileList(context, path);
	        // With no config files, the method returns before the load loop and the plugins list
	        // stays as it was.
	        if(pluginXMLList==null||pluginXMLList.size()==0)
	        {
	        	return ;
	        }
	        
	        for(String xmlString: pluginXMLList)
	        {
		        // A fresh factory is made per file, with external entities switched off; a parser
		        // that rejects these feature names throws ParserConfigurationException, which is
		        // swallowed so parsing still goes ahead with entity expansion disabled.
		        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		        try
		        {
		        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        }
		        catch (ParserConfigurationException e)
		        {
		        	// feature not supported by this parser
		        }
		        factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory
						.newDocumentBuilder();
				// getBytes uses the platform default charset to turn the file text back into bytes
				// for the parser.
				InputStream bais = new ByteArrayInputStream(xmlString.getBytes());
				// An IOException or SAXException here jumps to the outer catch and ends the loop,
				// so later files are not read, but names already collected are still loaded below.
				Document document = builder.parse(bais);
				Element root = document.getDocumentElement();
	            
	            if (root != null) 
	            {
	                // Only the first element with the decoded tag name anywhere under the root is
	                // used, and its text content is taken as the fully qualified class name.
	                Element importNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[] {},211)).item(0);
	                
	                if (importNode != null) 
	                {
	                	String name = importNode.getTextContent();
	                	if(!className.contains(name))
	                	{
	                		className.add(name);
	                	}
	                }
	            }
	        }
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
        
        // Loading sits outside the try block, so it runs even after a parse error stopped the file
        // loop.
        for(String name : className)
        {
        	loadPlugin(name, context);
        }
	}
	
	/**
	 * Loads one named class, instantiates it and appends it to plugins when it is an
	 * AnalyticsAdapter; a null name is ignored.
	 */
	private void loadPlugin(String className, Context context)
	{
		if(className == null)
		{
			return ;
		}
		
		// Uses the class loader that loaded TZOR, so a plugin class must be visible to that
		// loader.
		ClassLoader classLoader = getClass().getClassLoader();
		
		try
		{
			Class<?> superClass = AnalyticsAdapter.class;
			Class<?> analyticsClass = classLoader.loadClass(className);
			// Classes that are not AnalyticsAdapter subtypes are dropped silently; newInstance
			// needs an accessible no-argument constructor, and any failure to find or build the
			// class lands in the catch below.
			if(superClass.isAssignableFrom(analyticsClass))
			{
				AnalyticsAdapter child = (AnalyticsAdapter) analyticsClass.newInstance();
				plugins.add(child);
			}
		}
		catch(Exception e)
		{
			// plugins that cannot be loaded are skipped
		}
	}
	
   /**
    * Every forwarding loop calls the plugins in the order their names were loaded.
    */
   private final List<AnalyticsAdapter> plugins = new ArrayList<AnalyticsAdapter>();
   /**
    * -1 means not yet probed, 1 means SdkManager was reachable and 0 means it was not; only the
    * first sendBehaviorEvent call sets it.
    */
   private int backendState = -1;
   /**
    * Set by the first init call so that later calls return at once.
    */
   private boolean initialized = false;

   public static TZOR getInstance() {
	        return (TZOR) SingletonBase.getInstance(TZOR.class); 
	    }
   
   public void sendBehaviorEvent(String eventName, HashMap<String, String> attributes) 
   {
       // The probe runs on the first call only; catching Throwable also covers linkage errors when
       // the backend classes are absent, and after a failure every later call skips the backend
       // without retrying.
       if(backendState == -1) 
       {
           try 
           {
			   SdkManager.getInstance();
				backendState = 1;
			} 
           catch (Throwable e) 
           {
				// the backend may be unavailable in this build
				e.printStackTrace();
				
	    		backendState = 0; 
	       	}
       }
       // attributes may be null here, since several callers pass null.
       if(backendState == 1) 
       {
           final SdkManager backend = SdkManager.getInstance();
           backend.keyBehaviorEvent(eventName, attributes);
       } 
   }

   /**
    * This method and the other activity forwarders below take the arguments of the matching
    * Activity callbacks and send nothing to the backend.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).onActivityResult(activity, requestCode, resultCode, data);
       }
   }

   public void activityOnCreate(Activity activity) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).onCreate(activity);
       }
   }

   public void activityOnDestroy(Activity activity) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).onDestroy(activity);
       }
   }
   
   public void activityOnPause(Activity activity) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).onPause(activity);
       }
   }
   
   public void activityOnResume(Activity activity) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).onResume(activity);
       }
   }
   /**
    * Parses the plugin config with the application as context first, so the plugins exist before
    * attachBaseContext and any later call is forwarded to them.
    */
   public void applicationAttachBaseContext(Application application, Context context)
   {
	   loadPluginConfig(application);
       for(int i = 0; i < this.plugins.size(); i++) 
       {
           ((AnalyticsAdapter)this.plugins.get(i)).applicationAttachBaseContext(application);
       }
   }

   public void applicationOnCreate(Application application) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).applicationOnCreate(application);
       }
   }
   
   /**
    * Both bonus overloads, buy, use and the pay overloads only forward to the plugins.
    */
   public void bonus(double cash, int source) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).bonus(cash, source);
       }
   }

   public void bonus(String item, int amount, double price, int source) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).bonus(item, amount, price, source);
       }
   }

   public void buy(String item, int amount, double price) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).buy(item, amount, price);
       }
   }

   /**
    * Names starting with a decoded prefix get a duration map and go through the HashMap overload.
    * For example, 55 seconds since start stores "40" under one key, a fixed decoded value under a
    * second key and "55" under a third, while 12 seconds stores "12" under a fourth key and "12"
    * under the third.
    */
   public void event(Context context, String eventName) {           
       if (TextUtils.isEmpty(eventName)==false
               &&eventName.startsWith(StringDecoder2.decode(new byte[] {}, 102))) {
           HashMap<String, String> duration = new HashMap<String, String>();
           
           int secondsSinceStart = ServerTimeKeeper.getSharedInstance().getSecondsSinceStart();
           if(secondsSinceStart > 40)
           {
        	   String secondsString = "" + 40;
        	   duration.put(StringDecoder2.decode(new byte[] {}, 94), secondsString);
        	   duration.put(StringDecoder2.decode(new byte[] {}, 198), StringDecoder2.decode(new byte[] {}, 91));
           } else{
               String durationString = "" + secondsSinceStart;
               duration.put(StringDecoder.decode(new byte[] {}, 144), durationString);
               
           }
           String durationString = "" + secondsSinceStart;  
           duration.put(StringDecoder.decode(new byte[] {}, 196), durationString);
           // The map overload forwards to the plugins and also sends the backend event, so this
           // branch needs no loop of its own.
           this.event(context, eventName, duration);
       }else{
           // Other names, including empty ones, go to each plugin as plain events and to the
           // backend with no attributes.
           for(int i = 0; i < this.plugins.size(); i++) {
               ((AnalyticsAdapter)this.plugins.get(i)).event(context, eventName);
           }
           sendBehaviorEvent(eventName, null);
       }
   }

   /**
    * A null value falls back to the two-argument overload; otherwise the backend gets a one-entry
    * map keyed by the event name itself, so event "x" with value "3" sends {x=3}.
    */
   public void event(Context context, String event, String value) {
       if (value == null) {
           this.event(context, event);
       } else {
           for(int i = 0; i < this.plugins.size(); i++) {
               ((AnalyticsAdapter)this.plugins.get(i)).event(context, event, value);
           }
           HashMap<String, String> m = new HashMap<String, String>(1);
           m.put(event, value);
           sendBehaviorEvent(event, m);
       }
   }

   public void event(Context context, String event, HashMap<String, String> attributes) {
       // Each plugin and the backend get separate copies, so a plugin that changes its map cannot
       // alter what later plugins or the backend receive; null attributes become an empty map.
       HashMap<String, String> copy = attributes == null ? new HashMap<String, String>() : new HashMap<String, String>(attributes);
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).event(context, event,
                   new HashMap<String, String>(copy));
       }
       sendBehaviorEvent(event, new HashMap<String, String>(copy));
   }

   /**
    * Passes the caller's map to every plugin without copying and sends no backend event.
    */
   public void eventValue(
           Context context, String event, HashMap<String, String> attributes, int value) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).eventValue(context, event, attributes, value);
       }
   }
   public void failLevel(String levelName, String cause) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).failLevel(levelName, cause);
       }
       // The backend event name is a decoded prefix followed by the level name; finishLevel and
       // startLevel build theirs the same way with their own prefixes.
       sendBehaviorEvent(StringDecoder.decode(new byte[] {}, 157) + levelName, null);
   }

   public void finishLevel(String levelName, String score) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).finishLevel(levelName, score);
       }
       sendBehaviorEvent(StringDecoder2.decode(new byte[] {}, 28)
               + levelName, null);
   }
   /**
    * Forwards init to the plugins once per instance, then sends a first-open event when the stored
    * flag is 0, and after that always one more decoded event.
    */
   public void init(Context context) 
   {
	   if(initialized)
	   {
		   return;
	   }
	   initialized =true;
       for(int i = 0; i < this.plugins.size(); i++) 
       {
           ((AnalyticsAdapter)this.plugins.get(i)).init(context);
       }
       // The flag is written as 1 before the first-open event goes out, so later inits read 1 and
       // skip that event.
       int firstOpen = KeyValueStore.getInt(StringDecoder2.decode(new byte[] {}, 14), 0);
       if (0 == firstOpen) 
       {
    	   KeyValueStore.putInt(StringDecoder2.decode(new byte[] {}, 14), 1);
           this.event(context, StringDecoder.decode(new byte[] {}, 35));                   
       }     
       
       this.event(context, StringDecoder.decode(new byte[] {}, 218));
      
   }

   /**
    * Adds four device readings from obfwin to the map as strings. A non-null map passed in by the
    * caller is changed in place, and that same map goes to every plugin; no backend event is sent.
    */
   public void limitedEvent(Context context, String event, HashMap<String, String> attributes) 
   {
       if (attributes == null) 
       {
           attributes = new HashMap<String, String>();
       }      
       String attribute10 = obfwin.getWifiSsid();
       attributes.put(StringDecoder2.decode(new byte[] {}, 209), attribute10);
       String attribute9 = "" + obfwin.getMusicVolume();
       attributes.put(StringDecoder.decode(new byte[] {}, 197), attribute9);
       String attribute8 = "" + obfwin.getChargePlugType();
       attributes.put(StringDecoder2.decode(new byte[] {}, 78), attribute8);
       
       String attribute7 = "" + obfwin.getBatteryLevel();
       attributes.put(StringDecoder.decode(new byte[] {}, 245), attribute7);
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).event(context, event, attributes);
       }
   }

   /**
    * Page, profile, account, first-launch, OpenGL and parameter methods from here on only forward
    * to the plugins.
    */
   public void onPageEnd(String view) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter) this.plugins.get(i)).onPageEnd(view);
       }
   }

   public void onPageStart(String view) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter) this.plugins.get(i)).onPageStart(view);
       }
   }

   public void pay(double amount, double cash, int source) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).pay(amount, cash, source);
       }
   }

   public void pay(double cash, String item, int amount, double price, int source) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).pay(cash, item, amount, price, source);
       }
   }
   
   public void profileSignIn(String uid) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).profileSignIn(uid);
       }
   }
   
   public void profileSignIn(String provider, String uid) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).profileSignIn(provider, uid);
       }
   }
   
   public void profileSignOff() {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).profileSignOff();
       }
   }
   
   public void setAccountId(String uid) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).setAccountId(uid);
       }
   }

   public void setFirstLaunchEvent(Context context, List<String> eventList) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).setFirstLaunchEvent(context, eventList);
       }
   }
   
   public void setOpenGLContext(GL10 gl) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).setOpenGLContext(gl);
       }
   }

   /**
    * The level number is appended to a decoded prefix, so level 7 sends that prefix followed by
    * "7".
    */
   public void setPlayerLevel(int level) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).setPlayerLevel(level);
       }
       sendBehaviorEvent(StringDecoder2.decode(new byte[] {}, 133) + level, null);
   }
   public void startLevel(String levelName) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).startLevel(levelName);
       }
       sendBehaviorEvent(StringDecoder2.decode(new byte[] {}, 189) + levelName, null);
   }

   /**
    * The same map object is handed to every plugin, so changes made by one plugin are seen by the
    * plugins after it.
    */
   public void trackCommonParameter(Map<String, Object> obj) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).trackCommonParameter(obj);
       }
   }

   public void trackCustomParameter(String name) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).trackCustomParameter(name);
       }
   }

   public void use(String item, int amount, double price) {
       for(int i = 0; i < this.plugins.size(); i++) {
           ((AnalyticsAdapter)this.plugins.get(i)).use(item, amount, price);
       }
   }

}
