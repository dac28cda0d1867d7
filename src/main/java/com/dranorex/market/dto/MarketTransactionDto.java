/*
 * Carries one market transaction row as a mutable bean: identity and grouping, the NMI and
 * payloads, audit values, message and acknowledgement links, states, participants and priority.
 * Setters store values unchanged; the transaction group, message flow, internal state and priority
 * are held as enum objects, while the market state stays free text. Int ids read 0 and references
 * read null until they are set.
 */
package com.dranorex.market.dto;

import java.util.Date;

import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;

/**
 * One row of the market transaction table (tbl_MS_TRANSACTION). The workflow methods are
 * looked up by this exact class, so it is not meant to be subclassed.
 */
public class MarketTransactionDto {
    private int transactionRowId;        // row_id
    private int marketId;                // market_id
    private int groupNo;                 // groupno
    private String tranCode;             // tran_code
    /**
     * A typed enum, whereas tranCode is free text; the two are set separately and nothing checks
     * that they agree.
     */
    private AEMOTransactionGroup transGroup; // trans_group
    private String tranId;               // tran_id
    /**
     * Held as a plain string beside tranId; nothing here links a transaction to the one that
     * started it beyond holding this id.
     */
    private String initiatingTranId;     // initiating_tran_id
    private TransactionMessageFlow messageFlow; // msg_flow
    private String serviceId;            // ServiceID (the NMI)
    /**
     * payload and ackPayload are whole texts held in memory as given; no size limit or parsing
     * applies here.
     */
    private String payload;              // payload
    private String addedBy;              // added_by
    /**
     * Keeps the passed Date object itself, not a copy.
     */
    private Date dateAdded;              // date_added
    private Date dateUpdated;
    /**
     * Int links such as messageRowId and ackMessageRowId default to 0, so an unset link cannot be
     * told apart from a row id of 0.
     */
    private int messageRowId;            // msg_row_id
    /**
     * A plain string set independently of messageRowId; nothing ties the two together.
     */
    private String messageId;
    /**
     * Null until set; nothing here restricts which state changes are allowed.
     */
    private InternalState internalState; // internal_state
    /**
     * Free text, unlike internalState, so any string, null included, is accepted.
     */
    private String marketState;          // market_state
    private String ackPayload;           // ack_payload
    /**
     * A boxed Long, so an absent change request id can be null; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long crRequestId;            // cr_request_id
    private String fromParticipantId;    // from_participant_id
    private String toParticipantId;      // to_participant_id
    /**
     * Null until setPriority runs; nothing here supplies a default priority.
     */
    private AEMOMessagePriority priority; // msg_priority
    private int ackMessageRowId;         // ack_msg_row_id

    public MarketTransactionDto() {
    }

    public int getTransactionRowId() {
        return transactionRowId;
    }

    public void setTransactionRowId(int transactionRowId) {
        this.transactionRowId = transactionRowId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public AEMOTransactionGroup getTransGroup() {
        return transGroup;
    }

    public void setTransGroup(AEMOTransactionGroup transGroup) {
        this.transGroup = transGroup;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getInitiatingTranId() {
        return initiatingTranId;
    }

    public void setInitiatingTranId(String initiatingTranId) {
        this.initiatingTranId = initiatingTranId;
    }

    public TransactionMessageFlow getMessageFlow() {
        return messageFlow;
    }

    public void setMessageFlow(TransactionMessageFlow messageFlow) {
        this.messageFlow = messageFlow;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public Date getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getMessageRowId() {
        return messageRowId;
    }

    public void setMessageRowId(int messageRowId) {
        this.messageRowId = messageRowId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public InternalState getInternalState() {
        return internalState;
    }

    public void setInternalState(InternalState internalState) {
        this.internalState = internalState;
    }

    public String getMarketState() {
        return marketState;
    }

    public void setMarketState(String marketState) {
        this.marketState = marketState;
    }

    public String getAckPayload() {
        return ackPayload;
    }

    public void setAckPayload(String ackPayload) {
        this.ackPayload = ackPayload;
    }

    public Long getCrRequestId() {
        return crRequestId;
    }

    public void setCrRequestId(Long crRequestId) {
        this.crRequestId = crRequestId;
    }

    public String getFromParticipantId() {
        return fromParticipantId;
    }

    public void setFromParticipantId(String fromParticipantId) {
        this.fromParticipantId = fromParticipantId;
    }

    public String getToParticipantId() {
        return toParticipantId;
    }

    public void setToParticipantId(String toParticipantId) {
        this.toParticipantId = toParticipantId;
    }

    public AEMOMessagePriority getPriority() {
        return priority;
    }

    public void setPriority(AEMOMessagePriority priority) {
        this.priority = priority;
    }

    public int getAckMessageRowId() {
        return ackMessageRowId;
    }

    public void setAckMessageRowId(int ackMessageRowId) {
        this.ackMessageRowId = ackMessageRowId;
    }
}
