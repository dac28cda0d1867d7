/*
 * Carries one message row and its header values as a mutable bean. Each field maps to the column
 * named in its trailing comment, except transactionDtoList, which holds the message's transactions
 * in memory. Accessors copy nothing and check nothing: setters store the reference or number given
 * and getters hand it back, so Date and List values stay shared with whoever supplied them.
 */
package com.dranorex.market.dto;

import java.util.Date;
import java.util.List;

import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;

/**
 * One row of the market message table (dbo.tbl_MS_MESSAGE): an aseXML message file with its
 * header values. The priority is kept as the enum name text.
 */
public class MarketMessageDto {
    /**
     * rowId and marketId are primitive ints and read 0 until set, so an unset value cannot be told
     * apart from a stored 0.
     */
    private int rowId;                   // row_id
    private int marketId;                // market_id
    private String type;                 // type
    private String filename;             // filename
    private String location;             // location
    private String creator;              // creator
    private String messageId;            // msg_id
    /**
     * Both Date fields keep the object passed in; a caller that later changes that Date also
     * changes this DTO, and a Timestamp passed in stays a Timestamp with its time of day.
     */
    private Date messageDate;            // msg_date
    /**
     * messageFlow, transGroup and internalState are held as their own types rather than as text
     * like priority, so a setter takes only a value of that type, and null leaves the field empty.
     */
    private TransactionMessageFlow messageFlow; // msg_flow
    private AEMOTransactionGroup transGroup; // trans_group
    /**
     * Plain text with no check here, so any string can be stored, whether or not it names a
     * priority.
     */
    private String priority;             // msg_priority
    private String securityContext;      // msg_security_context
    private String market;               // msg_market
    private String messageFrom;          // msg_from
    private String messageFromDesc;      // msg_from_desc
    private String messageTo;            // msg_to
    private String messageToDesc;        // msg_to_desc
    /**
     * payload and ackPayload hold the whole message text in memory, with no length limit applied
     * here.
     */
    private String payload;              // msg_payload
    /**
     * setProcessed stores any int; nothing here keeps the value to 0 or 1, and an object never set
     * reads 0.
     */
    private int processed;               // processed, 0 or 1
    private String addedBy;              // added_by
    private Date dateAdded;              // date_added
    private String ackPayload;           // ack_payload
    private InternalState internalState; // internal_state
    /**
     * Not a table column; the list given to setTransactionDtoList is held as is, not copied, so
     * adding to or clearing that list afterwards shows here, and the field stays null until set.
     */
    private List<MarketTransactionDto> transactionDtoList;

    /**
     * Leaves object fields null and number fields 0; the setters then fill them in any order.
     */
    public MarketMessageDto() {
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public TransactionMessageFlow getMessageFlow() {
        return messageFlow;
    }

    public void setMessageFlow(TransactionMessageFlow messageFlow) {
        this.messageFlow = messageFlow;
    }

    public AEMOTransactionGroup getTransGroup() {
        return transGroup;
    }

    public void setTransGroup(AEMOTransactionGroup transGroup) {
        this.transGroup = transGroup;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getSecurityContext() {
        return securityContext;
    }

    public void setSecurityContext(String securityContext) {
        this.securityContext = securityContext;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageFromDesc() {
        return messageFromDesc;
    }

    public void setMessageFromDesc(String messageFromDesc) {
        this.messageFromDesc = messageFromDesc;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public void setMessageTo(String messageTo) {
        this.messageTo = messageTo;
    }

    public String getMessageToDesc() {
        return messageToDesc;
    }

    public void setMessageToDesc(String messageToDesc) {
        this.messageToDesc = messageToDesc;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getProcessed() {
        return processed;
    }

    public void setProcessed(int processed) {
        this.processed = processed;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getAckPayload() {
        return ackPayload;
    }

    public void setAckPayload(String ackPayload) {
        this.ackPayload = ackPayload;
    }

    public InternalState getInternalState() {
        return internalState;
    }

    public void setInternalState(InternalState internalState) {
        this.internalState = internalState;
    }

    public void setTransactionDtoList(List<MarketTransactionDto> transactionDtoList) {
        this.transactionDtoList = transactionDtoList;
    }
}
