package com.dranorex.market.type;

/**
 * Participant roles involved in a CATS request.
 */
public enum ParticipantRoleType {
    /**
     * No lookup helper exists. valueOf is case-sensitive and throws for any other name.
     */
    FRMP, LR, RP, MPB, MPC, MDP, LNSP;

}
