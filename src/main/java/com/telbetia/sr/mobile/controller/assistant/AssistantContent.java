/*
 * Holds a title and a list of content strings, which Gson maps from the JSON keys title and
 * content_list; both start empty rather than null, and the object is Java-serializable as a whole.
 */
package com.telbetia.sr.mobile.controller.assistant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistantContent implements Serializable
{
	private static final long serialVersionUID = 4907908057107617114L;
	
	@SerializedName("title")
	private String title = "";
	@SerializedName("content_list")
	private ArrayList<String> contentList = new ArrayList<String>();
	
	public ArrayList<String> getContentList()
	{
		return contentList;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setContentList(ArrayList<String> contentList)
	{
		this.contentList = contentList;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
}
