/*
 * Carries a plain text answer: the record's response JSON string is taken as-is, without parsing,
 * and is written to a Parcel after the base fields.
 */
package com.telbetia.sr.mobile.controller.assistant;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistantTextTtsResponse extends AssistantResponse 
{
	private String text = "";
	
	public AssistantTextTtsResponse(AssistantRecord record)
	{
		// Only Operation_TEXT_TTS records are copied; any other type, which the factory's default
		// branch also sends here, leaves id 0, a null time and empty text.
		if(record.getType() == AssistantType.Operation_TEXT_TTS)
		{
			msgId = record.getId();
			createTime = record.getCreateTime();
			text = record.getResponseJson();
		}
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(text);
	}
	
	public static final Parcelable.Creator<AssistantTextTtsResponse> CREATOR
		= new Parcelable.Creator<AssistantTextTtsResponse>() {
			public AssistantTextTtsResponse createFromParcel(Parcel in) {
		        return new AssistantTextTtsResponse(in);
		    }
	        
	        public AssistantTextTtsResponse[] newArray(int size) {
	            return new AssistantTextTtsResponse[size];
	        }
	    };
	    
	protected AssistantTextTtsResponse(Parcel in)
	{
    	super(in);
    	text = in.readString();
	}
}
