/*
 * Runs a repeating authentication loop on a Handler: setAccountInfo stores credentials and posts a
 * request, ReqSdkStAuth fetches the reply on a worker thread and posts it back, and parseJsonData
 * decrypts and parses it on the handler thread. A reply whose "re" is "1" posts one device-list
 * message per entry and schedules no further request; another "re" value retries after 20 seconds,
 * an empty reply after 2 seconds.
 */
package glnk.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import glnk.client.GlnkClient;
import glnk.utils.Presenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 存储认证类型
 * CLOUD_CLIENT_VISTO   = 1 为 visto
 * CLOUD_CLIENT_EDNET   = 2 为 ednet
 * CLOUD_CLIENT_GENERAL = 0 为通用
 */
public class CloudAuthMgr 
{
	//通用的
	public static int CLOUD_CLIENT_GENERAL = 0;
	// visto cloud
	public  static int CLOUD_CLIENT_VISTO  = 1;
	// ednet cloud
	public  static int CLOUD_CLIENT_EDNET  = 2;
            
    final static private int ST_DEV_AUTH_REQ      = 100;
    final static private int ST_DEV_AUTH_RESULT   = 101;
    final static private int ST_AUTH_DEV_LIST     = 102;
    final static private int ST_AUTH_ORG_DATA     = 103;
    
    public static String TAG = "CloudAuthMgr";
    
    //帐户信息
    private String          sAccount          = null;
    private String          sPasswd           = null;
	private String          sComId            = null;
	private String          sEncData          = null;
	
	private boolean         bIsStart          = true;
	
	private int	            m_nCloudClientType = CLOUD_CLIENT_GENERAL;
	
	//st认证
    private Handler stSdkAuthHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
	    	// Once stop clears bIsStart, every message is dropped, including replies still in
	    	// flight.
	    	if( !bIsStart ) {
	    		return;
	    	}
			switch (msg.what) {
			case ST_DEV_AUTH_REQ:
			    ReqSdkStAuth();
				break;
			case ST_DEV_AUTH_RESULT:
				String sIinfo = msg.obj.toString();
				// Non-empty here means a result code other than "1".
				if( !sIinfo.equals("") ) {
				    sendEmptyMessageDelayed(ST_DEV_AUTH_REQ, 20*1000);
				}
				else {
					//认证出错 需要重复认证
					sendEmptyMessageDelayed(ST_DEV_AUTH_REQ, 2000);
				}
				break;
			case ST_AUTH_ORG_DATA:
				String sStOrgData = msg.obj.toString();
				//解析st数据
				parseJsonData(sStOrgData);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 解析json数据
	 * */
	private void parseJsonData(String sIinfo) {
		// An empty raw reply becomes an empty result, which the handler retries after 2 seconds.
		if( sIinfo.equals("") ) {
			Message info = new Message();
	    	info.obj = "";
			info.what = ST_DEV_AUTH_RESULT;
			
			stSdkAuthHandler.sendMessage(info);
			return;
		}
		
		//解密
        String sDecIinfo = GlnkClient.getInstance().decStAuthInfoStr(sIinfo, 1);
        // A null decryption posts nothing, so no further request is scheduled; a caught
        // JSONException below ends the loop the same way.
        if(null == sDecIinfo ){
        	return;
        }
        try {
            JSONObject jsonOb = (JSONObject) new JSONTokener(sDecIinfo).nextValue();
            String sReResult = jsonOb.getString("re");
            if( sReResult.equals("1") ) {
            	JSONArray jsonList = jsonOb.getJSONArray("list");
            	//解析成功
            	for( int i = 0 ; i != jsonList.length() ; ++i ) {
            		Object itemValue = jsonList.get(i);
            		JSONObject jsonItemObj = (JSONObject) new JSONTokener(itemValue.toString()).nextValue();
            		String sgid    = jsonItemObj.getString("gid");
            		String status  = jsonItemObj.getString("status");
            		String svas    = jsonItemObj.getString("vas");
            		
            		Message info = new Message();
                	Bundle data = new Bundle();
		            
		            data.putString("gid", sgid);
		            data.putString("status", status);
		            data.putString("vas", svas);
		            
		            info.what = ST_AUTH_DEV_LIST;
		            info.setData(data);
		            
		            stSdkAuthHandler.sendMessage(info);
            	}
            }
            else {
            	Message info = new Message();
            	info.obj = sReResult;
        		info.what = ST_DEV_AUTH_RESULT;
        		
        		stSdkAuthHandler.sendMessage(info);
            }	
        }
        catch (JSONException ex) {
        }
	}
	
	public void ReqSdkStAuth() {
		// Runs the request off the handler thread and posts the raw reply back as
		// ST_AUTH_ORG_DATA.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String sOauthRetVal = "";

				if( m_nCloudClientType == CLOUD_CLIENT_GENERAL ) {
					sOauthRetVal = Presenter.requestSdkStAuthGen(sEncData);
				}
				else if( m_nCloudClientType == CLOUD_CLIENT_VISTO ) {
					sOauthRetVal = Presenter.requestSdkStAuthVisto(sEncData);
				}
				else if( m_nCloudClientType == CLOUD_CLIENT_EDNET ) {
					sOauthRetVal = Presenter.requestSdkStAuthEdnet(sEncData);
				}
				else {
					// An unknown type posts nothing, so the loop stops.
					Log.e(TAG,"ReqSdkStAuth err type = " + m_nCloudClientType );
					return;
				}
			    
				Message info = new Message();	
		    	info.what = ST_AUTH_ORG_DATA;
		    	info.obj  = sOauthRetVal;
		    	
				stSdkAuthHandler.sendMessage(info);
			}
		}).start();
	}
	
	/**
	 * 开始认证 普通全局模式
	 * */
	public void setAccountInfo(String sComId, String sAccount, String sPasswd , String sEncData, int nType ) {
		// Proceeds only when no account is stored yet or the given values differ from the stored
		// ones; otherwise it only logs. A stopped manager ignores the call, and a type outside the
		// three constants is rejected before any field changes.
		if( ( (this.sComId == null)  && (this.sAccount == null) && (this.sPasswd == null)) 
				|| !( this.sComId == sComId ) || !( this.sAccount == sAccount) || !( this.sPasswd == sPasswd) ) {
			if( !bIsStart ) {
				return;
			}
			if( (nType != CLOUD_CLIENT_GENERAL)&&(nType != CLOUD_CLIENT_VISTO)&&(nType != CLOUD_CLIENT_EDNET)) {
				Log.e(TAG,"err type = " + nType );
				return;
			}
			this.m_nCloudClientType = nType;
			this.sAccount           = sAccount;
			this.sPasswd            = sPasswd;
			this.sComId             = sComId;
			this.sEncData           = sEncData;
			
			Message message = new Message();
	    	message.what = ST_DEV_AUTH_REQ;
	    	stSdkAuthHandler.sendMessage(message);
		}  
		else {
			Log.e(TAG, "accout info is set ,do not set again");
		} 
	}
	
	/**
	 * Only re-enables message handling; no request is posted here.
	 */
	public void start() {
		bIsStart = true;
	}
	
	public void stop() {
		bIsStart = false;
		// Clearing queued requests cancels pending retries.
		stSdkAuthHandler.removeMessages(ST_DEV_AUTH_REQ);
	}
	
	/**
	 * 开始认证
	 * */
	public void setAccountInfo(String sComId, String sAccount, String sPasswd , String sEncData) {
		if( ( (this.sComId == null)  && (this.sAccount == null) && (this.sPasswd == null)) 
				|| !( this.sComId == sComId ) || !( this.sAccount == sAccount) || !( this.sPasswd == sPasswd) ) {
			
			if( !bIsStart ) {
				return;
			}
			this.sAccount = sAccount;
			this.sPasswd = sPasswd;
			this.sComId  = sComId;
			this.sEncData = sEncData;
			
			Message message = new Message();
	    	message.what = ST_DEV_AUTH_REQ;
	    	stSdkAuthHandler.sendMessage(message);
		}  
		else {
			Log.e(TAG, "accout info is set ,do not set again");
		} 
	}

}
