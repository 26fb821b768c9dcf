/*
 * Base for assistant responses, holding a message id and a creation time and flattening them to a
 * Parcel as two longs. Subclasses call super in both writeToParcel and their parcel constructor,
 * so these two values always come first.
 */
package com.telbetia.sr.mobile.controller.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AssistantResponse implements Parcelable
{
	protected long msgId;
	protected Date createTime;
	
	public AssistantResponse() {}
	
	public long getMsgId()
	{
		return msgId;
	}
	
	public Date getCreateTime()
	{
		return createTime;
	}
	
	public void setMsgId(long msgId)
	{
		this.msgId = msgId;
	}
	
	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(msgId);
		// -1 marks a missing create time
		if(createTime == null)
			out.writeLong(-1);
		else
			out.writeLong(createTime.getTime());
	}
	
	public static final Parcelable.Creator<AssistantResponse> CREATOR
		= new Parcelable.Creator<AssistantResponse>() {
			public AssistantResponse createFromParcel(Parcel in) {
		        return new AssistantResponse(in);
		    }
	        
	        public AssistantResponse[] newArray(int size) {
	            return new AssistantResponse[size];
	        }
	    };
	    
	    protected AssistantResponse(Parcel in)
	    {
	    	msgId = in.readLong();
	    	long time = in.readLong();
	    	// Any negative value is read as no time, matching the -1 written for a null
	    	// createTime, so a null survives a round trip as null.
	    	if(time < 0)	createTime = null;
	    	else			createTime = new Date(time);
	    }
}
