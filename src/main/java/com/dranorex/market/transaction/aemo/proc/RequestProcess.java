/*
 * Shared handling for a transaction group's inbound requests received from the hub. process loads
 * the group's MSG_RCVD_FROM_HUB transactions and drops LSN ones. It checks each payload for a
 * known request tag and an NMI, then hands it, with the sending participant, to the subclass's
 * processNotification. Subclasses supply the group and the per-request work, and may call
 * intialTransactionUpdate to accept and complete a transaction, while process itself writes the
 * skip, reject and error states. Results from all transactions accumulate in one map keyed by
 * message text.
 */
package com.dranorex.market.transaction.aemo.proc;

import aemo.asexml.TransactionStatus;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class RequestProcess {

    private static final Logger logger = Logger.getLogger(RequestProcess.class);

    /**
     * Shared by process, the reject path and intialTransactionUpdate.
     */
    MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

    public Map<String, Boolean> process(Connection con) {
        Map<String, Boolean> result = new LinkedHashMap<>();

        AEMOTransactionGroup transactionGroup = getTransactionGroup();

        List<MarketTransactionDto> listTransactionAll = messageTransactionDAO.getMarketTransactions(con,
                TransactionMessageFlow.INBOUND,
                transactionGroup,
                InternalState.MSG_RCVD_FROM_HUB);
        // A null list from the DAO makes process return null rather than an empty map.
        if (null == listTransactionAll) {
            return null;
        }

        // LSN transactions are excluded, ignoring case, and this run does not change their state.
        List<MarketTransactionDto> listTransaction = listTransactionAll.stream()
                .filter(s -> !s.getTranCode().equalsIgnoreCase("LSN")).collect(Collectors.toList());

        for (MarketTransactionDto transactionDto : listTransaction) {
            String payload = transactionDto.getPayload();
            String errorMsg = null;
            // The tag list comes from transGroupMapTransDesc for this group, and the first tag
            // whose opening '<Name' appears anywhere in the payload is taken. For example, a CUST
            // payload containing '<LifeSupportRequest' matches the second entry.
            Optional<String> transDesc = transGroupMapTransDesc.get(transactionGroup).stream()
                    .filter(s -> payload.contains("<" + s)).findFirst();
            // Payloads without a known request tag are reported and skipped (TX_SKIPPED); requests
            // without an NMI element are reported and rejected.
            if (StringUtils.isBlank(errorMsg) && !transDesc.isPresent()) {
                errorMsg = "Transaction:" + transactionDto.getTranId() + " get no " + transactionGroup.toString()
                        + " Request, please check.";
                result.put(errorMsg, Boolean.FALSE);
                messageTransactionDAO.updateMarketTransactionInternalState(con, transactionDto.getTranId(), InternalState.TX_SKIPPED);
                continue;
            }
            // A plain substring test, so any element whose name starts with NMI satisfies it.
            if (StringUtils.isBlank(errorMsg) && !payload.contains("<NMI")) {
                errorMsg = "Transaction:" + transactionDto.getTranId() + " get no NMI value, please check.";
                result.put(errorMsg, Boolean.FALSE);
                rejectHandle(con, errorMsg, transactionDto);
                continue;
            }

            // The enclosing message's sender is passed on as toParty.
            MarketMessageDto messageDto = messageTransactionDAO.getMarketMessageByMessageRowId(con,
                    transactionDto.getMessageRowId());
            String toParty = messageDto.getMessageFrom();
            // A transaction with no sender is reported but its state is left unchanged, so the
            // next run loads it again.
            if (StringUtils.isBlank(errorMsg) && null == toParty) {
                errorMsg = "No toParty in tbl_MS_MESSAGE " + messageDto.getMessageId();
                result.put(errorMsg, Boolean.FALSE);
                continue;
            }

            if (!StringUtils.isBlank(errorMsg)) {
                rejectHandle(con, errorMsg, transactionDto);
                continue;
            }
            Map<String, Boolean> processNotificationMap = processNotification(con, transactionDto, toParty);
            result.putAll(processNotificationMap);

            // A single FALSE from the subclass gives the whole transaction a REJECT
            // acknowledgement and state TX_ERROR; if every flag is TRUE, the state is whatever the
            // subclass set.
            boolean isAllSuccess = true;
            for (Boolean b : processNotificationMap.values()) {
                if (b.equals(Boolean.FALSE)) {
                    isAllSuccess = false;
                    break;
                }
            }
            if (!isAllSuccess) {
                transactionDto.setAckPayload(XMLMgrUitls
                        .getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT));
                transactionDto.setInternalState(InternalState.TX_ERROR);
                messageTransactionDAO.updateMarketTransaction(con, transactionDto);
            }
        }
        return result;
    }

    /**
     * Accepts the transaction: an ACCEPT acknowledgement and TX_COMPLETE, written in one update.
     */
    protected void intialTransactionUpdate(Connection con, MarketTransactionDto transactionDto) {
        transactionDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(),
                TransactionStatus.ACCEPT));
        transactionDto.setInternalState(InternalState.TX_COMPLETE);
        messageTransactionDAO.updateMarketTransaction(con, transactionDto);
    }

    /**
     * Returns message-to-flag entries for one transaction; process treats an empty map as success.
     */
    protected abstract Map<String, Boolean> processNotification(Connection con, MarketTransactionDto transactionDto,
            String toParty);

    /**
     * Rejections still end in TX_COMPLETE, unlike subclass failures, which end in TX_ERROR; the
     * message is logged here.
     */
    private void rejectHandle(Connection con, String errorMsg, MarketTransactionDto transactionDto) {
        logger.error(errorMsg);
        transactionDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(),
                TransactionStatus.REJECT));
        transactionDto.setInternalState(InternalState.TX_COMPLETE);
        messageTransactionDAO.updateMarketTransaction(con, transactionDto);
    }

    protected abstract AEMOTransactionGroup getTransactionGroup();

    /**
     * Request element names searched for in payloads, in the order they are tried.
     */
    private static final Map<AEMOTransactionGroup, List<String>> transGroupMapTransDesc = new HashMap<AEMOTransactionGroup, List<String>>() {
        {
            put(AEMOTransactionGroup.CUST, new ArrayList<String>() {
                {
                    add("CustomerDetailsRequest");
                    add("LifeSupportRequest");
                }
            });
            put(AEMOTransactionGroup.SITE, new ArrayList<String>() {
                {
                    add("SiteAccessRequest");
                }
            });
        }
    };
}
