/*
 * Carries the validation events behind an XML failure and renders them as readable text.
 */
package com.dranorex.market.xml.aemo;

import com.capgemini.nemmco.b2bb.utils.EventObject;

import java.util.ArrayList;
import java.util.List;

public class InvalidXMLException extends Exception{
	
	/**
	 * Null only when the list constructor is given null or setErrorEvents(null) is called; the
	 * message constructor starts with an empty list.
	 */
	private List<EventObject> errorEvents;

    /**
     * Keeps the caller's list as passed and sets no exception message.
     */
    public InvalidXMLException(List<EventObject> errorEvents) {
        this.errorEvents = errorEvents;
    }

    public InvalidXMLException(String errMessage) {
        super(errMessage);
        this.errorEvents = new ArrayList<EventObject>();
    }
   
    /**
     * Writes five labelled lines per event, each followed by a dashed separator; a null or empty
     * event list yields an empty string.
     */
    public String getErrorEventsMessage(){
        StringBuilder sb = new StringBuilder();
        if (errorEvents != null)
        {
            for (EventObject tmpErr : errorEvents) {
                sb.append("Error Context     : ").append(tmpErr.getContext()).append("\n");
                sb.append("Error Code        : ").append(tmpErr.getEventCode()).append("\n");
                sb.append("Error Description        : ").append(tmpErr.getEventDesc()).append("\n");
                sb.append("Error Explanation        : ").append(tmpErr.getExplanation()).append("\n");
                sb.append("Error Severity        : ").append(tmpErr.getSeverity()).append("\n");
                sb.append("-----------------\n");
            }
        }
        return sb.toString();
    }

	public List<EventObject> getErrorEvents() {
		return errorEvents;
	}

	public void setErrorEvents(List<EventObject> errorEvents) {
		this.errorEvents = errorEvents;
	}
    
}
