/*
 * Builds a market transaction record from an ASEXML payload object. addTransaction resolves the
 * receiving participant for CUST and SITE groups and serialises the object into a Transaction
 * through generateTransactionXML. It then either updates a matching TX_CREATED row with the same
 * tran code for the service or inserts a new row. After a fresh insert it calls a WorkFlow method
 * chosen by the workflow id. Outcomes come back as a map from message text to success flag instead
 * of as exceptions.
 */
package com.dranorex.market.transaction.aemo.proc;

import aemo.asexml.Transaction;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AddTransactionHelper {

    private static final Logger logger = Logger.getLogger(AddTransactionHelper.class);
    private XMLObjectConverter xmlConverter = new XMLObjectConverter();
    /**
     * Used for both the named-party and the LNSP role lookups.
     */
    ServiceParticipantRelationshipsDAO serviceParticipantDao = new ServiceParticipantRelationshipsDAO();

    /**
     * Compares simple type names only, so a field whose type has the same simple name in another
     * package also matches; classObject is never read. A class name that cannot be loaded throws
     * ClassNotFoundException.
     */
    public static boolean checkMemberVariableValidation(Object memberVariable, Object classObject, String className)
            throws ClassNotFoundException {
        Class c = Class.forName(className);
        // Look for a declared field whose type matches the given object's type.
        Field[] f = c.getDeclaredFields();
        for (Field fie : f) {
            if (fie.getType().getSimpleName().equals(memberVariable.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the object in a new Transaction stamped with the current time and serialises it.
     * Returns null when the Transaction class cannot be loaded or the object cannot be set on it.
     */
    public String generateTransactionXML(Object objectUnderAemoTransaction, String initialtransactionId) {
        Transaction transaction = new Transaction();
        try {
            if (AddTransactionHelper.checkMemberVariableValidation(objectUnderAemoTransaction, transaction,
                    "aemo.asexml.Transaction")) {
            }
        } catch (ClassNotFoundException ex) {
            logger.error("not a valid member class of Transaction" + ex);
            return null;
        }
        // Stamped at serialisation time, so generating the XML again for the same object gives a
        // new date.
        transaction.setTransactionDate(XMLMgrUitls.getXMLGregorianCalendarNow());
        // Blank ids (null, empty or whitespace) leave the initiating id unset.
        if (!StringUtils.isBlank(initialtransactionId)) {
            transaction.setInitiatingTransactionID(initialtransactionId);
        }
        // The object's simple class name picks the setter, e.g. a CustomerDetailsRequest goes
        // through setCustomerDetailsRequest. A missing or failing setter is logged and null is
        // returned.
        String dtoClassName = objectUnderAemoTransaction.getClass().getSimpleName();
        try {
            // getMethod needs the exact runtime class as the parameter type, so a subclass of the
            // expected payload type finds no setter.
            Method setMethod = Transaction.class.getMethod("set" + dtoClassName, objectUnderAemoTransaction.getClass());
            try {
                setMethod.invoke(transaction, objectUnderAemoTransaction);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                java.util.logging.Logger.getLogger(XMLObjectConverter.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        } catch (NoSuchMethodException | SecurityException ex) {
            java.util.logging.Logger.getLogger(XMLObjectConverter.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return xmlConverter.transactionConvertXml(transaction);
    }

    /**
     * Returns one entry per outcome, and each early exit returns a single FALSE entry naming the
     * reason. groupno is used only on the insert path, and toParty and the LNSP fallback matter
     * only for CUST and SITE. Example: a CUST request with blank toParty for service S looks up
     * S's active LNSP role and, if there is none, returns {"toParticipant is null. ": false}.
     */
    public Map<String, Boolean> addTransaction(Connection con, int groupno, Object objectUnderAemoTransaction,
            String initialtransactionId, AEMOMessagePriority priority, String serviceId,
            TransactionMessageFlow messageFlow, AEMOTransactionGroup transactionGroup, String tran_code,
            WorkflowId workflowId, String toParty) {

        Map<String, Boolean> result = new LinkedHashMap<>();
        // Checked first because the insert path branches on messageFlow.
        if (null == messageFlow) {
            result.put("Message Flow is null. ", Boolean.FALSE);
            return result;
        }

        RoleAssignmentDto toParticipant = null;

        // Switching on a null enum throws NullPointerException. Other groups go on with
        // toParticipant null, so new rows get no to-participant id.
        switch (transactionGroup) {
            case CUST:
            case SITE:
                if (!StringUtils.isBlank(toParty)) {
                    toParticipant = getToParty(con, serviceId, toParty);
                    if (null == toParticipant) {
                        result.put(toParty + " related Role does not exist. +" + serviceId, Boolean.FALSE);
                        return result;
                    }
                } else {
                    toParticipant = serviceParticipantDao.getActiveRole(con, serviceId,
                            ParticipantRoleType.LNSP);
                    if (null == toParticipant) {
                        result.put("toParticipant is null. ", Boolean.FALSE);
                        return result;
                    }
                }
                break;
            default:
                break;
        }

        String transactionXml = generateTransactionXML(objectUnderAemoTransaction, initialtransactionId);
        if (null == transactionXml) {
            result.put("transactionXml is null. ", Boolean.FALSE);
            return result;
        }

        MessageTransactionDAO instance = new MessageTransactionDAO();
        // Looks for existing TX_CREATED rows for this service in the same flow and group; the
        // first whose tran code matches, ignoring case, is reused.
        List<MarketTransactionDto> listTransactions = instance.getMarketTransactions(con, messageFlow, transactionGroup,
                InternalState.TX_CREATED, serviceId);
        // Starts at 0 but is only reported after the insert assigns it.
        Integer transactionRowId = 0;
        MarketTransactionDto transactionDto = null;
        if (null != listTransactions && !listTransactions.isEmpty()) {
            Optional<MarketTransactionDto> transactions = listTransactions.stream()
                    .filter(s -> null != s.getTranCode() && s.getTranCode().equalsIgnoreCase(tran_code)).findFirst();
            if (transactions.isPresent()) {
                transactionDto = transactions.get();
            }
        }

        // The update path sets only the payload and the initiating id (null becomes empty) and
        // never runs a workflow.
        if (transactionDto != null) {
            transactionDto.setPayload(transactionXml);
            if (null == initialtransactionId) {
                initialtransactionId = "";
            }
            transactionDto.setInitiatingTranId(initialtransactionId);
            if (instance.updateMarketTransaction(con, transactionDto)) {
                result.put("transaction created successfully, RowID: " + transactionDto.getTransactionRowId(),
                        Boolean.TRUE);
            } else {
                result.put(
                        "Transactions updation failed. " + serviceId + " " + transactionDto.getToParticipantId(),
                        Boolean.FALSE);
            }
        } else {

            // New rows start in market state INIT, are added by UTB_sys, and go through the
            // outbound or the inbound DAO call according to messageFlow.
            transactionDto = new MarketTransactionDto();
            transactionDto.setTransGroup(transactionGroup);
            transactionDto.setServiceId(serviceId);
            transactionDto.setAddedBy("UTB_sys");
            transactionDto.setGroupNo(groupno);
            if (null != initialtransactionId) {
                transactionDto.setInitiatingTranId(initialtransactionId);
            }
            transactionDto.setPayload(transactionXml);
            if (null != toParticipant) {
                transactionDto.setToParticipantId(toParticipant.getParticipantID());
            }
            transactionDto.setPriority(priority);
            transactionDto.setTranCode(tran_code);
            transactionDto.setMarketState("INIT");
            if (messageFlow.equals(TransactionMessageFlow.OUTBOUND)) {
                transactionRowId = instance.addMarketOutboundTransaction(con, transactionDto);
            } else {
                transactionRowId = instance.addMarketInboundTransaction(con, transactionDto);
            }
            // A null row id from the DAO counts as a failed insert and also skips the workflow
            // call.
            if (null != transactionRowId) {
                result.put("transaction created successfully, RowID: " + transactionRowId, Boolean.TRUE);
            } else {
                result.put("Transactions creation failed. " + serviceId + " " + toParticipant,
                        Boolean.FALSE);
            }
            // Runs only after a successful insert; UNKNOWN skips it.
            if (null != transactionRowId && !WorkflowId.UNKNOWN.equals(workflowId)) {
                try {
                    // The workflow id names a static WorkFlow method taking (Connection, MarketTransactionDto).
                    Method workflowMethod = WorkFlow.class.getMethod(workflowId.toString(), Connection.class,
                            transactionDto.getClass());
                    workflowMethod.invoke(null, con, transactionDto);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                    // Workflow failures are only logged; the result map still reports the insert
                    // as successful.
                    java.util.logging.Logger.getLogger(AddTransactionHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return result;
    }

    /**
     * Picks the first of the service's latest role assignments whose participant id equals
     * toParty, ignoring case, and sets the service id on it; returns null when none matches.
     */
    private RoleAssignmentDto getToParty(Connection dbCon, String serviceId, String toParty) {
        List<RoleAssignmentDto> listParticipants = serviceParticipantDao.getLatestRoleAssignments(dbCon, serviceId);
        Optional<RoleAssignmentDto> toPartyRole = null;
        if (null == toParty) {
            return null;
        }
        toPartyRole = listParticipants.stream().filter(s -> s.getParticipantID().equalsIgnoreCase(toParty))
                .findFirst();
        if (toPartyRole.isPresent()) {
            toPartyRole.get().setServiceId(serviceId);
            return toPartyRole.get();
        }
        return null;
    }
}
