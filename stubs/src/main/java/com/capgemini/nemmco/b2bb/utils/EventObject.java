/*
 * Stand-in: replaces the event class of the market operator's B2B validation module
 * (com.capgemini.nemmco.b2bb). Written by hand from what the project's callers use.
 */
package com.capgemini.nemmco.b2bb.utils;

/**
 * One problem found by the ValidationModule. The context is an XPath-like location such as
 * "Transaction/@transactionID".
 */
public class EventObject {

    private final String context;
    private final String eventCode;
    private final String eventDesc;
    private final String explanation;
    private final String severity;

    public EventObject(String context, String eventCode, String eventDesc, String explanation, String severity) {
        this.context = context;
        this.eventCode = eventCode;
        this.eventDesc = eventDesc;
        this.explanation = explanation;
        this.severity = severity;
    }

    public String getContext() { return context; }
    public String getEventCode() { return eventCode; }
    public String getEventDesc() { return eventDesc; }
    public String getExplanation() { return explanation; }
    public String getSeverity() { return severity; }
}
