package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.type.TransactionMessageFlow;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CATSRequestValidation {

    private static Logger logger = Logger.getLogger(CATSRequestValidation.class);


    /*
     * This method checks if a CR1010,CR1020,CR1040 Inbound request is eligible for objection
     *
     * Returns MarketTransactionDto object if eligible else null
     * The incoming inbound request should've the below mentioned conditions to be eligible for objection
     *
     *  trans_group = CATS
     *  message_flow = INBOUND
     *  tran_code = CR1010 OR CR1020 OR CR1040
     *  transaction must have a CR Request id
     *  service instance of this transaction should have allowRetroTransfer=false and internal status 'TRQ' or 'VFT'
     *  payload must be a CATS notification with change status code REQ
     *  If any transaction with the same CR Request id has market_state = COM OR REJ OR CAN then return null
     *
     */

    public MarketTransactionDto checkIfCrRequestCanBeObjected(Connection con, String transactionId) {

        // A blank id returns null before any database lookup is made.
        if (StringUtils.isBlank(transactionId)) {
            return null;
        }

        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
        ServiceInstanceDAO serviceInstance = new ServiceInstanceDAO();

        MarketTransactionDto transaction = messageTransactionDAO.getMarketTransaction(con, transactionId);

        if (null == transaction) {
            return null;
        }

        if (!AEMOTransactionGroup.CATS.equals(transaction.getTransGroup())) {
            return null;
        }

        if (!TransactionMessageFlow.INBOUND.equals(transaction.getMessageFlow())) {
            return null;
        }

        if (null == transaction.getTranCode()) {
            return null;
        }

        // The tran code is compared as a string against each enum's toString(), so any other CR
        // code makes the request ineligible.
        if (!(CATSChangeReasonCode.CR1010.toString().equals(transaction.getTranCode()) ||
                CATSChangeReasonCode.CR1020.toString().equals(transaction.getTranCode()) ||
                CATSChangeReasonCode.CR1040.toString().equals(transaction.getTranCode()))) {
            return null;
        }

        if (null == transaction.getCrRequestId()) {
            return null;
        }

        // A transaction whose service id has no service instance is not eligible.
        MarketServiceInstanceDto instance = serviceInstance.getServiceInstanceByServiceId(con, transaction.getServiceId());

        if (null == instance) {
            return null;
        }

        // An instance that allows retro transfer is never eligible for objection.
        if (instance.isAllowRetroTransfer()) {
            return null;
        }

        if (!(ServiceInstanceStatus.TRQ.equals(instance.getStatusInternal()) || ServiceInstanceStatus.VFT.equals(instance.getStatusInternal()))) {
            return null;
        }

        // The payload is matched as lower-cased text rather than parsed, so tag case does not
        // matter but whitespace does. For example "<ChangeStatusCode>REQ</ChangeStatusCode>"
        // matches, while "<ChangeStatusCode> REQ </ChangeStatusCode>" does not.
        if (transaction.getPayload().toLowerCase().contains("<catsnotification") && transaction.getPayload().toLowerCase().contains("<changestatuscode>req</changestatuscode>")) {
            // This fetches every transaction sharing the CR request id, with no filter on flow or
            // group, and includes this transaction itself.
            List<MarketTransactionDto> transactionsOfSameRequestId = messageTransactionDAO.getMarketTransactions(con, null, null, null, null, null, null, transaction.getCrRequestId(), null);
            // A single sibling in REJ, COM or CAN makes the request final. A count of zero means
            // it can still be objected to.
            long l = transactionsOfSameRequestId.stream().filter(s -> "REJ".equals(s.getMarketState()) || "COM".equals(s.getMarketState()) || "CAN".equals(s.getMarketState())).count();
            if (l > 0) {
                return null;
            } else {
                return transaction;
            }
        }

        // Payloads that are not CATS notifications with status REQ end up here.
        return null;
    }

    /*
     * This method checks if a CR Request OR CR Objection that has been sent out is eligible for withdrawal
     *
     * Returns MarketTransactionDto object if eligible for Withdrawal else null
     *
     */
    public MarketTransactionDto checkIfCrRequestOrObjectionCanBeWithdrawn(Connection con, String transactionId) {
        if (StringUtils.isBlank(transactionId)) {
            return null;
        }

        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

        MarketTransactionDto transaction = messageTransactionDAO.getMarketTransaction(con, transactionId);

        if (null == transaction) {
            return null;
        }

        if (!AEMOTransactionGroup.CATS.equals(transaction.getTransGroup())) {
            return null;
        }

        if (!TransactionMessageFlow.OUTBOUND.equals(transaction.getMessageFlow())) {
            return null;
        }


        if (null == transaction.getCrRequestId()) {
            return null;
        }

        Optional<MarketTransactionDto> requestWithdrawal = null;
        List<MarketTransactionDto> transactionOfSameInitiatingTransId = new ArrayList<>();

        // Only change requests and objection requests can be withdrawn. Any other outbound CATS
        // payload returns null.
        if (transaction.getPayload().toLowerCase().contains("<catschangerequest") || transaction.getPayload().toLowerCase().contains("<catsobjectionrequest")) {

            if (transaction.getPayload().toLowerCase().contains("<catschangerequest")) {
                // This looks up outbound CATS transactions, using this transaction's tran id as
                // the last filter, to find a withdrawal already sent for it.
                transactionOfSameInitiatingTransId = messageTransactionDAO.getMarketTransactions(con, TransactionMessageFlow.OUTBOUND, AEMOTransactionGroup.CATS, null, null, null, null, null, transaction.getTranId());
                // Unlike the lower-cased test above, this search is case-sensitive, so only the
                // exact tag spelling counts.
                requestWithdrawal = transactionOfSameInitiatingTransId.stream().filter(s -> s.getPayload().contains("<CATSChangeWithdrawal")).findAny();
            }

            // If a payload held both tags, this objection search would replace the change-request
            // result.
            if (transaction.getPayload().toLowerCase().contains("<catsobjectionrequest")) {
                transactionOfSameInitiatingTransId = messageTransactionDAO.getMarketTransactions(con, TransactionMessageFlow.OUTBOUND, AEMOTransactionGroup.CATS, null, null, null, null, null, transaction.getTranId());
                requestWithdrawal = transactionOfSameInitiatingTransId.stream().filter(s -> s.getPayload().contains("<CATSObjectionWithdrawal")).findAny();
            }

            // When a withdrawal has already been sent, there is nothing left to withdraw.
            if (requestWithdrawal != null && requestWithdrawal.isPresent()) {
                return null;
            } else {
                return transaction;
            }
        }
        return null;
    }

    /*
     * This method checks whether the given change reason code, meter type and transfer read type
     * match an entry in the Change Reason Code Transfer Reads table
     *
     * Returns boolean
     *
     */
    public boolean validateTransferRequestMatch(Connection con, CATSChangeReasonCode changeReasonCode, String transferReadType, String meterType) {
        // Any blank input returns false without querying the table.
        if (StringUtils.isBlank(transferReadType)) {
            return false;
        }

        if (StringUtils.isBlank(changeReasonCode.getCode())) {
            return false;
        }

        if (StringUtils.isBlank(meterType)) {
            return false;
        }

        String sql = "select count(*) as RowNums from tbl_MS_CR_TR_CODEMATCH WHERE market_id = ? AND CRCode = ? AND METER_TYPE = ? AND TRANSFER_READ_TYPE = ? ";

        try (CallableStatement cs = con.prepareCall(sql)) {
            // market_id is always bound as 1.
            cs.setInt(1, 1);
            cs.setString(2, changeReasonCode.toString());
            cs.setString(3, meterType);
            cs.setString(4, transferReadType);

            ResultSet rs = cs.executeQuery();
            // count(*) always returns one row, so this branch is only a guard.
            if (!rs.next()) {
                return false;
            }
            return rs.getInt("RowNums") > 0;
        } catch (SQLException e) {
            logger.error("Exception:", e);
            return false;
        }
    }
}
