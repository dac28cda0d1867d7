/*
 * Declares an empty class with no fields or methods.
 */
package com.dranorex.market.dto;

public class UBStandingDataDataStreamsDto {

}
