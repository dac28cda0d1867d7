/*
 * Mutable holder of provisioning details for one service: service row id, group and customer
 * numbers, a classification code, sale and proposed dates, a transfer type and read type, and
 * three nominated party strings. Each field has a plain getter and setter, and only the
 * classification code setter filters its input.
 */
package com.dranorex.market.dto;

import com.dranorex.market.type.CatsTransferType;

import java.util.Date;

public class ProvisioningDto {
    /**
     * Primitive int, so an unset service row id reads as 0, while group_no and custno are Integer
     * and read as null until set.
     */
    private int service_row_id;
    private Integer group_no;
    private Integer custno;
    private String NMIClassificationCode;
    /**
     * Both dates are java.util.Date, not the java.sql types used by the other DTOs in this
     * package.
     */
    private Date date_sold;
    private Date proposedDate;
    private CatsTransferType transferType;
    private String transferReadType;
    private String NominatedRP;
    private String nominated_mdp;
    private String nominated_mp;

    public Date getDate_sold() {
        return date_sold;
    }

    public void setDate_sold(Date date_sold) {
        this.date_sold = date_sold;
    }

    public String getNominatedRP() {
        return NominatedRP;
    }

    public void setNominatedRP(String nominatedRP) {
        NominatedRP = nominatedRP;
    }

    public String getNominated_mdp() {
        return nominated_mdp;
    }

    public void setNominated_mdp(String nominated_mdp) {
        this.nominated_mdp = nominated_mdp;
    }

    public String getNominated_mp() {
        return nominated_mp;
    }

    public void setNominated_mp(String nominated_mp) {
        this.nominated_mp = nominated_mp;
    }

    public String getTransferReadType() {
        return transferReadType;
    }

    public void setTransferReadType(String transferReadType) {
        this.transferReadType = transferReadType;
    }

    public int getService_row_id() {
        return service_row_id;
    }

    public void setService_row_id(int service_row_id) {
        this.service_row_id = service_row_id;
    }

    public CatsTransferType getTransferType() {
        return transferType;
    }

    public void setTransferType(CatsTransferType transferType) {
        this.transferType = transferType;
    }

    public Date getProposedDate() {
        return proposedDate;
    }

    public void setProposedDate(Date proposedDate) {
        this.proposedDate = proposedDate;
    }

    public String getNMIClassificationCode() {
        return NMIClassificationCode;
    }

    public void setNMIClassificationCode(String NMIClassificationCode) {
        // A null argument is ignored, so once a code is set it cannot be cleared through this
        // setter; calling it with null after "X" still leaves "X".
        if (null != NMIClassificationCode) {
            this.NMIClassificationCode =
                    NMIClassificationCode;
        }
    }

    public Integer getCustno() {
        return custno;
    }

    public void setCustno(Integer custno) {
        this.custno = custno;
    }

    public Integer getGroup_no() {
        return group_no;
    }

    public void setGroup_no(Integer group_no) {
        this.group_no = group_no;
    }
}
