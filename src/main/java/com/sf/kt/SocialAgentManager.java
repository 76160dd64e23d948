package com.sf.kt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.AbstractPlugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoder2;
import com.config.RemoteConfig;
import com.torletor.SdkBridge;
import sdk.core.widget.util.ContextHolder;
import app.plugin.core.support.task.PluginListLoader;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;
import app.plugin.lifecycle.ConfigListener;
import app.plugin.lifecycle.DialogCallback;
import app.plugin.lifecycle.SdkConfig;

public class SocialAgentManager
{
	private static SocialAgentManager instance = null;
	
	//保存sdk列表
	private List<AbstractPlugin> agents = new CopyOnWriteArrayList<AbstractPlugin>();
	//sdk初始化
	private boolean inited = false;
	//默认的sdk
	private int defaultAgentId = 0;
	
	// 微信appid
	private volatile String wxAppid;
	private CopyOnWriteArrayList<DialogCallback> wxConfigCallbacks;

	private static final List<String> agentClassNames = new ArrayList<String>()
	{
	};

	public static SocialAgentManager getInstance()
	{
		if (instance == null)
		{
			instance = new SocialAgentManager();
		}
		return instance;
	}
	
	//初始化所有的sdk组件 ，并设置默认的sdk
	public void init()
	{
		synchronized (this)
		{
			if(inited) return;
			inited = true;

			loadAgentClassNames(ContextHolder.getInstance().getApplication());
			// 加载每个sdk组件
			for (String className : agentClassNames)
			{
				loadAgent(className);
			}
			
			//设置默认sdk id
			defaultAgentId = 1;
			// 从assets中的配置文件读取默认sdk
			try (InputStream is = ContextHolder.getInstance().getApplication().getAssets().open(StringDecoder.decode(new byte[]{}, 12)))
			{
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				Document doc = docFactory.newDocumentBuilder().parse(is);
				Element root = doc.getDocumentElement();
				if (root != null)
				{
					NodeList nlst = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 118));
					Element agentName = (Element) nlst.item(0);
					if (agentName != null)
					{
						String name = agentName.getTextContent();
						if (name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 205))) 
						{
							defaultAgentId = 1;
						}
						else if (name.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 0))) 
						{
							defaultAgentId = 2;
						} 
						else if (name.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 106))) 
						{
							defaultAgentId = 3;
						} 
						else if (name.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 145))) 
						{
							defaultAgentId = 4;
						} 
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	//读取配置中的sdk类名列表
	private void loadAgentClassNames(Context context) 
	{
		Logger.i(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 98));
		if (null == context) 
		{
			return;
		}
		agentClassNames.clear();
		try {
			String id = RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 89));
			Logger.i(StringDecoder.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 64) + id);
			List<String> agentConfigs = PluginListLoader.load(context, id);
			Logger.i(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 0) + agentConfigs);
			if (agentConfigs != null && agentConfigs.size() != 0) {
				Iterator<String> it = agentConfigs.iterator();
				// 解析出错时停止读取其余配置
				while (it.hasNext()) {
					String agentConfig = it.next();
					DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = docFactory.newDocumentBuilder();
					Document doc = builder.parse(new ByteArrayInputStream(agentConfig.getBytes()));
					Element root = doc.getDocumentElement();
					if (root != null) {
						Logger.i(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 144));
						NodeList nodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 233));
						Element element = (Element) nodes.item(0);
						if (element == null) {
							continue;
						}
						agentClassNames.add(element.getTextContent());
						Logger.i(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 136) + element.getTextContent());
					}
				}
			} else {
				Logger.i(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 9));
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			Logger.i(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 110));
			throw t;
		}
		Logger.i(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 206));
	}
	
	private void loadAgent(String classname)
	{
		String loadMsg = StringDecoder.decode(new byte[]{}, 225) + classname;
		Logger.i(StringDecoder.decode(new byte[]{}, 27), loadMsg);
		if(classname == null) return;
		Class<AbstractPlugin> priClazz = AbstractPlugin.class;
		ClassLoader priClassLoader = getClass().getClassLoader();
		Class<?> subClazz;
		try
		{
			subClazz = priClassLoader.loadClass(classname);
			if (priClazz.isAssignableFrom(subClazz))
			{
				final AbstractPlugin agent = (AbstractPlugin) subClazz.newInstance();
				Logger.i(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 6));
				agent.runInBackground(ContextHolder.getInstance().getApplication(), new Runnable()
				{
					@Override
					public void run()
					{
						String addMsg = StringDecoder.decode(new byte[]{}, 100) + classname;
						Logger.i(StringDecoder.decode(new byte[]{}, 28), addMsg);
						SocialAgentManager.this.agents.add(agent);
					}
				});
				
			}
		}
		catch (Exception e)
		{
		}

	}
	
	//插件的登入
	 public void login(final int requestId) 
	 {
	     DelayedRunner.post(new Runnable() {
	        @Override
	        public void run() {
	            final AbstractPlugin agent = getInstance().getAgent(requestId);
	            if (agent != null) {
	                agent.logout(new ConfigListener() {
	                    @Override
	                    public void onConfigChanged(SdkConfig config) {
	                        HashMap<String, String> ext = new HashMap<>();
	                        config.setParams(ext);
	                        SdkBridge.QDtDLX(requestId, ext);
	                    }
	                });
	            }
	        }
	     });
	 }
	 
	 //插件的登入
	 public void login(final int requestId,
	 final int resultId)
	 {
	     DelayedRunner.post(new Runnable()
	     {
	         @Override
	         public void run()
	         {
	             final AbstractPlugin agent = getInstance().getAgent(requestId);
	             if (agent != null)
	             {
	                 agent.notifyResult(resultId, new ConfigListener()
	                 {
	                     @Override
	                     public void onConfigChanged(SdkConfig config)
	                     {
	                         HashMap<String, String> ext = new HashMap<>();
	                         config.setParams(ext);
	                         SdkBridge.QDtDLX(requestId, ext);
	                     }
	                 });
	             }
	         }
	     });
	 }
	 
	 public void login(final int requestId,
	 final ConfigListener listener)
	 {
	     DelayedRunner.post(new Runnable()
	     {
	         @Override
	         public void run()
	         {
	             SocialAgentManager manager = SocialAgentManager.getInstance();
	             final AbstractPlugin agent = manager.getAgent(requestId);
	             if (agent != null)
	             {
	                 agent.logout(listener);
	             }
	             else
	             {
	                 listener.onConfigChanged(null);
	             }
	         }
	     });
	 }
	
	public void logout(final int requestId)
	{
		DelayedRunner.post(new Runnable()
        {
            @Override
            public void run()
            {
            	AbstractPlugin agent = getInstance().getAgent(requestId);
                if(agent != null)
                {
                	agent.release();
                }
            }
        });
	}
	 
	 //微信小程序
	 public void launchMiniProgram(final int requestId , final String appid , final String path)
	 {
	     final AbstractPlugin agent = getInstance().getAgent(requestId);
	     if (agent != null) {
	         agent.reportError(appid,path);
	     }
	 }
	 
	 	//分享
	    public void share(final HashMap<String,String> jsondata)
	    {
	    	DelayedRunner.post(new Runnable() {
	            @Override
	            public void run() {
	            	if(jsondata != null && jsondata.get(StringDecoder.decode(new byte[]{}, 236)) != null)
	            	{
		                final AbstractPlugin agent = getInstance().getAgent(Integer.parseInt(jsondata.get(StringDecoder.decode(new byte[]{}, 166))));
		                if (agent != null) {
		                	agent.pay(jsondata, new ConfigListener() {
		                        @Override
		                        public void onConfigChanged(SdkConfig config) {
		                            if (config != null) {
		                                SdkBridge.rgJpURifX(agent.getRequestCode(), config.getVersionName());
		                            }
		                        }
		                    });
		                }
	            	}
	            }
	        });
	    }
	 	public void invite(final HashMap<String,String> jsondata)
	 	{
	 		DelayedRunner.post(new Runnable() {
	            @Override
	            public void run() {
	            	if(jsondata != null && jsondata.get(StringDecoder.decode(new byte[]{}, 130)) != null)
	            	{
		                final AbstractPlugin agent = getInstance().getAgent(Integer.parseInt(jsondata.get(StringDecoder2.decode(new byte[]{}, 126))));
		                if (agent != null) {
		                	agent.onEvent(jsondata, new ConfigListener() {
		                        @Override
		                        public void onConfigChanged(SdkConfig config) {
		
		                        }
		                    });
		                }
	            	}
	            }
	        });
	 	}
	 	
		public Boolean inviteEnable(HashMap<String,String> jsondata)
		{
			if(jsondata != null && jsondata.get(StringDecoder.decode(new byte[]{}, 188)) != null)
			{
				final AbstractPlugin agent = getInstance().getAgent(Integer.parseInt(jsondata.get(StringDecoder2.decode(new byte[]{}, 102))));
	            if (agent != null) {
	            	return agent.isVerified();
	            }
			}
	    	return false;
		}
 
	//打开指定agent的应用
	public void openApplication(final int agentId)
	{
		DelayedRunner.post(new Runnable() {
            @Override
            public void run() {
                {
                    final AbstractPlugin agent = getInstance().getAgent(agentId);
                    if (agent != null) {
                        agent.onInit();
                    }
                }
            }
        });
	}
	
	//启动page
	public void launchPage(int requestId, String page, String whost)
	{
		switch (requestId) {
        case 3:
            try {
                ContextHolder.getInstance().getApplication().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 19), 0);
                ContextHolder.getInstance().getApplication().startActivity(
                        new Intent(StringDecoder2.decode(new byte[]{}, 106),Uri.parse(StringDecoder2.decode(new byte[]{}, 241) + page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                ContextHolder.getInstance().getApplication().startActivity(
                        new Intent(StringDecoder.decode(new byte[]{}, 5), Uri.parse(StringDecoder.decode(new byte[]{}, 132) + whost)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            
        break;
        }
	}
	 
	//用户信息
	 public HashMap<String, String> getUserInfo(final int requestId)
	 {
	     SocialAgentManager manager = SocialAgentManager.getInstance();
	     final AbstractPlugin agent = manager.getAgent(requestId);
	     if (agent != null)
	     {
	         SdkConfig config = agent.getConfig();
	         if (config != null)
	         {
	             HashMap<String, String> ext = new HashMap<>();
	             config.setParams(ext);
	             return ext;
	         }
	     }
	     return null;
	 }
	
	 //登入结果
	 public HashMap<String, String> getLoginResult(final int requestId)
	 {
		 SocialAgentManager manager = SocialAgentManager.getInstance();
	     final AbstractPlugin agent = manager.getAgent(requestId);
	     if (agent != null)
         {
             SdkConfig config = agent.getSettings();
             if (config != null)
             {
                 HashMap<String, String> ext = new HashMap<>();
                 config.setParams(ext);
                 return ext;
             }
         }
         return null; 
	 }
	
	//请求
	public void askPeopleForSomething(final int requestId, 
			final String[] tags, final String actName, final String message, final int agentId)
	{
		SocialAgentManager manager = SocialAgentManager.getInstance();
        final AbstractPlugin agent = manager.getAgent(agentId);
        if(agent != null)
        {
        	agent.requestPermissions(requestId, tags, actName, message, new ConfigListener() {
                @Override
                public void onConfigChanged(SdkConfig config) {
                    HashMap<String, String> ext = new HashMap<>();
                    config.setParams(ext);
                    SdkBridge.AOvdQBsiGoDSrOzPUKF(requestId, ext);
                }
            });
        }
	}

	
	//根据id获取插件
	public AbstractPlugin getAgent(final int requestId){
		for(AbstractPlugin agent:agents)
		{
			if(agent.getRequestCode() == requestId)
				return agent;
		}
		return null;
	}
	
	public static List getAgents(SocialAgentManager manager)
    {
        return manager.agents;
    }
	
	//获取默认插件
	public AbstractPlugin getDefaultAgent(){
		return getAgent(defaultAgentId);
	}
	
	//判断是否初始化sdk
	public boolean isInited(final int requestId)
	{
		SocialAgentManager manager = SocialAgentManager.getInstance();
        final AbstractPlugin agent = manager.getAgent(requestId);
        if(agent != null)
        {
        	return agent.isSupported();
        }
		return false;
	}
		
	//判断是否登入
	public boolean isLogined(final int requestId)
	{
		SocialAgentManager manager = SocialAgentManager.getInstance();
        final AbstractPlugin agent = manager.getAgent(requestId);
        if(agent != null)
        {
        	return agent.isPending();
        }
		return false;
	}
	
	//是否支持该社交插件
	public boolean isSupportSocialAgent(int requestId)
	{
		SocialAgentManager manager = SocialAgentManager.getInstance();
        final AbstractPlugin agent = manager.getAgent(requestId);
        if(agent != null)
        {
        	return agent.isInitialized();
        }
		return false;
	}
	
	//活动返回
	public void activityOnActivityResult(Activity activity,int requestCode, int result, Intent intent)
	{
		 for (AbstractPlugin sdk : agents) 
		 {
			 sdk.onActivityResult(activity, requestCode, result, intent);
		 }
	}
	
	public void activityOnConfigurationChanged(Activity activity,Configuration config) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onConfigurationChanged(activity, config);
		}
	}
	
	// the plug-ins have no application hooks: they start in init() and activityOnCreate()
	public void applicationAttachBaseContext(Application application, Context context)
	{
	}

	public void applicationOnCreate(Application application)
	{
	}

	public void activityOnCreate(Activity activity) 
	{
		init();
		
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onRestart(activity);
		}
	}

	public void activityOnDestroy(Activity activity) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onCreate(activity);
		}
		
	}

	public void activityOnNewIntent(Activity activity,Intent intent) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onNewIntent(activity,intent);
		}
	}

	public void activityOnPause(Activity activity) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onStop(activity);
		}
		
	}

	public void activityOnRestart(Activity activity) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onResume(activity);
		}
	}

	public void activityOnResume(Activity activity) 
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onSaveState(activity);
		}
		
	}

	public void activityOnSaveInstanceState(Activity activity,Bundle outState)
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onRestoreState(activity,outState);
		}
		
	}

	public void activityOnStop(Activity activity)
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onDestroy(activity);
		}
		
	}

	public void activityonStart(Activity activity)
	{
		for (AbstractPlugin sdk : agents) 
		{
			sdk.onPause(activity);
		}
	}

	public void setUserInfo(int requestId, HashMap<String,String> jsondata)
	{
		SocialAgentManager manager = SocialAgentManager.getInstance();
		final AbstractPlugin agent = manager.getAgent(requestId);
		if(agent != null)
		{
			agent.setExtraData(jsondata);
		}
	}
	
	private void flushWxConfigCallbacks() {
		synchronized (SocialAgentManager.class) {
			if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
				Logger.log(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 248));
				return;
			}
			for (DialogCallback wxConfigCallback : wxConfigCallbacks) {
				wxConfigCallback.showMessage(wxAppid);
				wxConfigCallbacks.remove(wxConfigCallback);
			}
		}
	}

	public void registerWxConfigCallback(DialogCallback callback) {
		synchronized (SocialAgentManager.class) {
			if (wxConfigCallbacks == null) {
				wxConfigCallbacks = new CopyOnWriteArrayList<>();
			}
			if (callback == null) {
				return;
			}
			if (!TextUtils.isEmpty(wxAppid)) {
				callback.showMessage(wxAppid);
				return;
			}
			wxConfigCallbacks.add(callback);
		}
	}
	
	/**
	 * 微信的appid
	 * 
	 * @param wxAppid
	 */
	public void setWxAppid(String wxAppid) {
		this.wxAppid = wxAppid;
		flushWxConfigCallbacks();
	}
	
	public void updateUserInfo(final int requestId , final ConfigListener listener)
	{
		DelayedRunner.post(new Runnable() 
		{
            @Override
            public void run() 
            {
                final AbstractPlugin agent = getInstance().getAgent(requestId);
                if (agent != null) 
                {
                	agent.login(listener);
                }
                else
                {
                    listener.onConfigChanged(null);
                }
            }
        });
	}
	
	public void updateUserInfo(final int requestId , final int type)
	{
		 DelayedRunner.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	final int loginType = type;
	            	final AbstractPlugin agent = getInstance().getAgent(requestId);
	                if(agent != null)
	                {
	                	if(loginType == 0)
	                	{
	                		agent.login(new ConfigListener()
		                    {
		                        @Override
		                        public void onConfigChanged(SdkConfig config)
		                        {
		                            HashMap<String, String> ext = new HashMap<>();
		                            config.setParams(ext);
		                            SdkBridge.vsvKgySXJKos(requestId, ext);
		                        }
		                    });
	                	}
	                	else
	                	{
		                	agent.onRequestResult(new ConfigListener()
		                    {
		                        @Override
		                        public void onConfigChanged(SdkConfig config)
		                        {
		                            HashMap<String, String> ext = new HashMap<>();
		                            config.setParams(ext);
		                            SdkBridge.OKktbn(requestId, ext);
		                        }
		                    } , loginType);
	                	}
	  
	                }
	            	
	            }
	        });
	}
	
	public void openWxCustomer( String jsondata, String ver, ConfigListener listener) 
	{
	    DelayedRunner.post(new Runnable()
	    {
	        @Override
	        public void run() 
	        {
	            final AbstractPlugin agent = getInstance().getAgent(1);
	            if (agent != null) 
	            {
	                agent.request(jsondata, ver, listener);
	            } 
	            else 
	            {
	                listener.onConfigChanged(null);
	            }
	        	
	        }
	        });
	}
}
