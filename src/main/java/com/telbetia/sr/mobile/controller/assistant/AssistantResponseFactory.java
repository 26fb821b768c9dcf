/*
 * Picks the response subclass from the record's type; every type other than DialV2 and Dial
 * becomes a text/TTS response.
 */
package com.telbetia.sr.mobile.controller.assistant;

class AssistantResponseFactory
{
	static AssistantResponse createResponse(AssistantRecord record)
	{
		switch(record.getType())
		{
		case DialV2:
			return new AssistantDialV2Response(record);
		case Dial:
			return new DialAnswer(record);
		default:
			return new AssistantTextTtsResponse(record);
		}
	}
}
