/*
 * Decides which CATS objection codes apply to a notification and whether a change reason code
 * allows objecting with any of them. getObjectionCode builds the candidate list by running three
 * database checks (debt, a missing inbound transaction, retro transfer) against the notification's
 * service id and CR request id, and leaves every other code out. validateObjectionCode then takes
 * such a list with the reason code, NMI class, party role and current-party flag, and returns true
 * as soon as one listed code is allowed for that combination. The class has no fields, so calls
 * share nothing but the connection passed in.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSObjectionCode;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.TransactionMessageFlow;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class ObjectionRulesProcess {


    /*
     * This method validates Objection Code
     * (every code of the list is checked)
     *
     * Returns boolean
     *
     */
    public  boolean  validateObjectionCode(CATSChangeReasonCode crCode, String NMIClass, String jurisdictionCode, ParticipantRoleType partyType, boolean isCurrentParty, List<CATSObjectionCode> listObjectionCode){
        // Any reason code without a case here, such as CR1010, reaches default and the method
        // returns false.
        switch (crCode) {
            // CR1021 and CR1022 share one rule set: a small NMI, the current FRMP, and at least
            // one of DEBT, DATEBAD or NOTRANS in the list.
            case CR1021:
            case CR1022:   {
                    // The comparison ignores case, so "Small" and "SMALL" also pass, and any other
                    // class returns false at once.
                    if(NMIClass.equalsIgnoreCase("small")){
                        // Only the FRMP role has a case, so for any other role this switch does
                        // nothing, the outer break is reached and the method ends with false.
                        switch (partyType){
                            case FRMP:{
                                // A non-current FRMP gets false without the list being read.
                                if(isCurrentParty == true){
                                    for (CATSObjectionCode code:
                                         listObjectionCode) {
                                        // A code not named in this switch falls out of it without
                                        // a match, and the loop moves on.
                                        switch (code){
                                            case DEBT:
                                            case DATEBAD:
                                            case NOTRANS:
                                                return true;
                                        };
                                        // Every element is checked. For example, [CONTRACT, DEBT]
                                        // gives true for CR1021 because DEBT is allowed. An empty list
                                        // gives false.
                                        continue;
                                    }
                                }else{
                                    return false;
                                }
                                // Reached only when no listed code matched. It leaves the role
                                // switch, and the break after it leaves the reason switch, so the
                                // final return gives false.
                                break;
                                }
                        }
                    }else{
                        return false;
                    }
                    break;
                }
            // CR1023 allows only DATEBAD and CRCODE, so a list of [DEBT, NOTRANS] gives false here
            // even though both codes are allowed for CR1021.
            case CR1023:{
                if(NMIClass.equalsIgnoreCase("small")){
                    switch (partyType){
                        case FRMP:{
                            if(isCurrentParty == true){
                                for (CATSObjectionCode code:
                                        listObjectionCode) {
                                    switch (code){
                                        case DATEBAD:
                                        case CRCODE:
                                            return true;
                                    };
                                    continue;
                                }
                            }else{
                                return false;
                            }
                            break;
                        }
                    }
                }else{
                    return false;
                }
                break;
            }
            // CR1024 accepts DEBT, DATEBAD, CRCODE or NOTAWARE but not NOTRANS, so a list of just
            // [NOTRANS] from getObjectionCode gives false.
            case CR1024:{
                if(NMIClass.equalsIgnoreCase("small")){
                    switch (partyType){
                        case FRMP:{
                            if(isCurrentParty == true){
                                for (CATSObjectionCode code:
                                        listObjectionCode) {
                                    switch (code){
                                        case DEBT:
                                        case DATEBAD:
                                        case CRCODE:
                                        case NOTAWARE:
                                            return  true;
                                    };
                                    continue;
                                }
                            }else{
                                return false;
                            }
                            break;
                        }
                    }
                }else{
                    return false;
                }
                break;
            }
            // These four reason codes share the widest set: DEBT, DATEBAD, NOTRANS, CRCODE and
            // NOTAWARE.
            case CR1025:
            case CR1026:
            case CR1027:
            case CR1028:{
                if(NMIClass.equalsIgnoreCase("small")){
                    switch (partyType){
                        case FRMP:{
                            if(isCurrentParty == true){
                                for (CATSObjectionCode code:
                                        listObjectionCode) {
                                    switch (code){
                                        case DEBT:
                                        case DATEBAD:
                                        case NOTRANS:
                                        case CRCODE:
                                        case NOTAWARE:
                                            return true;
                                    };
                                    continue;
                                }
                            }else{
                                return false;
                            }
                            break;
                        }
                    }
                }else{
                    return false;
                }
                break;
            }
            // CR1029 is the only reason code that accepts RETRO, together with DEBT and DATEBAD.
            case CR1029:{
                if(NMIClass.equalsIgnoreCase("small")){
                    switch (partyType){
                        case FRMP:{
                            if(isCurrentParty == true){
                                for (CATSObjectionCode code:
                                        listObjectionCode) {
                                    switch (code){
                                        case DEBT:
                                        case DATEBAD:
                                        case RETRO:
                                            return true;
                                    };
                                    continue;
                                }
                            }else{
                                return false;
                            }
                            break;
                        }
                    }
                }else{
                    return false;
                }
            }
            // This break comes after the CR1029 block but still belongs to that case, so CR1029
            // does not run into default.
            break;
            default:
                break;
        }
        // Every path that leaves the switch without an allowed code ends here with false.
        return false;
    }

    /*
     * This method returns validated Objection Code list
     *
     *
     * Returns List<CATSObjectionCode>
     *
     */
    public List<CATSObjectionCode> getObjectionCode(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
        // Only DEBT, NOTRANS and RETRO are computed, and each one queries the database. The rest
        // are fixed false. The list follows the order of the if chain. With DEBT false and NOTRANS
        // and RETRO true, it is [NOTRANS, RETRO], so validateObjectionCode reads NOTRANS first and
        // then RETRO, which CR1029 allows.
        boolean BADDATA = false;
        boolean BADMETER = false;
        boolean BADPARTY = false;
        boolean BLOCK = false;
        boolean CONTRACT = false;
        boolean CRCODE = false;
        boolean DATEBAD = false;
        // The debt check runs first, then the NOTRANS and RETRO checks, all on the same connection
        // and all with the notification's service id.
        boolean DEBT = processDebtCheck(dbConnection, catNotificationDto);
        boolean DECLINED = false;
        boolean NOACC = false;
        boolean NOTAPRD = false;
        boolean NOTAWARE = false;
        boolean NOTPRUD = false;
        boolean NOTRANS = processNOTRANScheck(dbConnection, catNotificationDto);
        boolean NOTRESP = false;
        boolean RETRO = processRetroCheck(dbConnection, catNotificationDto);
        // A new list is built on each call. If it comes back empty, validateObjectionCode returns
        // false for any reason code.
        List<CATSObjectionCode> listObjectionCode =  new ArrayList<>();
        // These are separate ifs, not else-ifs, so several codes can be added together, each at
        // most once.
        if(BADDATA == true){
            listObjectionCode.add(CATSObjectionCode.BADDATA);
        }if(BADMETER == true){
            listObjectionCode.add(CATSObjectionCode.BADMETER);
        }if(BADPARTY == true){
            listObjectionCode.add(CATSObjectionCode.BADPARTY);
        }if(BLOCK == true){
            listObjectionCode.add(CATSObjectionCode.BLOCK);
        }if(CONTRACT == true){
            listObjectionCode.add(CATSObjectionCode.CONTRACT);
        }if(CRCODE == true){
            listObjectionCode.add(CATSObjectionCode.CRCODE);
        }if(DATEBAD == true){
            listObjectionCode.add(CATSObjectionCode.DATEBAD);
        }if(DEBT == true){
            listObjectionCode.add(CATSObjectionCode.DEBT);
        }if(DECLINED == true){
            listObjectionCode.add(CATSObjectionCode.DECLINED);
        }if(NOACC == true){
            listObjectionCode.add(CATSObjectionCode.NOACC);
        }if(NOTAPRD == true){
            listObjectionCode.add(CATSObjectionCode.NOTAPRD);
        }if(NOTAWARE == true){
            listObjectionCode.add(CATSObjectionCode.NOTAWARE);
        }if(NOTPRUD == true){
            listObjectionCode.add(CATSObjectionCode.NOTPRUD);
        }if(NOTRANS == true){
            listObjectionCode.add(CATSObjectionCode.NOTRANS);
        }if(NOTRESP == true){
            listObjectionCode.add(CATSObjectionCode.NOTRESP);
        }if(RETRO == true){
            listObjectionCode.add(CATSObjectionCode.RETRO);
        }
        return listObjectionCode;
    }

    /*
     * This method checks if debt exists
     *
     *
     * Returns boolean
     *
     */
    private  boolean processDebtCheck(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
        ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
        // The debt decision comes entirely from checkDebtObjection for the notification's service
        // id, with no further logic here.
        return serviceInstanceDAO.checkDebtObjection(dbConnection, catNotificationDto.getServiceId());
    }

    /*
     * This method checks that no inbound CATS transaction received from the hub
     * matches the CR request id of the notification
     *
     *
     * Returns boolean
     *
     */
    private boolean processNOTRANScheck(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
        MessageTransactionDAO transactionDao = new MessageTransactionDAO();
        // This overload narrows the fetch by flow, group, internal state MSG_RCVD_FROM_HUB and
        // service id. The CR request id is then matched in memory below.
        List<MarketTransactionDto> listTransaction = transactionDao.getMarketTransactions(  dbConnection,
                                                                                            TransactionMessageFlow.INBOUND,
                                                                                            AEMOTransactionGroup.CATS,
                                                                                            InternalState.MSG_RCVD_FROM_HUB,
                                                                                            catNotificationDto.getServiceId());
        // Counts the fetched transactions whose CR request id equals the notification's and whose
        // group is CATS. For example, two such rows give l = 2.
        long l = listTransaction.stream().filter(s -> s.getCrRequestId().equals(catNotificationDto.getCrRequestId())).filter(s-> s.getTransGroup().equals(AEMOTransactionGroup.CATS)).count();
        // The result is inverted: NOTRANS holds only when nothing matched, so l = 0 gives true and
        // l = 2 gives false.
        return (l>0)? false : true;
    }

    /*
     * This method returns true unless the active service instance allows retro transfer
     *
     *
     * Returns boolean
     *
     */
    private  boolean processRetroCheck(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
        ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
        MarketServiceInstanceDto serviceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
        // Nested ternary: no instance gives true, an instance with allowRetroTransfer true gives
        // false, and one with it false gives true.
        return (serviceInstanceDto != null) ? (serviceInstanceDto.isAllowRetroTransfer()) ? false : true : true;
    }
}
