/*
 * Request pairing an NMI string with a master-data DTO and inheriting the initiating transaction
 * id from TransactionRequestBase; all three are null until set.
 */
package com.dranorex.market.dto;

public class UBCatsChangeRequestDto extends TransactionRequestBase {
    private String nmi;
    private UBStandingDataMasterDataDto masterData;

    public String getNmi() {
        return nmi;
    }

    public void setNmi(String nmi) {
        this.nmi = nmi;
    }

    public UBStandingDataMasterDataDto getMasterData() {
        return masterData;
    }

    public void setMasterData(UBStandingDataMasterDataDto masterData) {
        this.masterData = masterData;
    }
}
