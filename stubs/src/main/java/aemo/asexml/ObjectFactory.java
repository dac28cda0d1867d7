/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Element declarations of the package. JAXBContext.newInstance(Envelope.class) finds this registry by
 * itself. It declares the one root element, {urn:aseXML:r38}aseXML, as JAXBElement&lt;Envelope&gt; (no class
 * carries @XmlRootElement), and one scoped declaration for every JAXBElement property, so that
 * unmarshalling fills them; the local elements are unqualified (namespace "").
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Only PartyIdentifier, AustralianAddress and its UnstructuredAddress get a no-argument create
     * method in this stub, whereas an xjc-generated ObjectFactory has one for every value class in
     * the package, Envelope included. Any other type must be built with its own constructor.
     */
    public PartyIdentifier createPartyIdentifier() {
        return new PartyIdentifier();
    }

    public AustralianAddress createAustralianAddress() {
        return new AustralianAddress();
    }

    public AustralianAddress.UnstructuredAddress createAustralianAddressUnstructuredAddress() {
        return new AustralianAddress.UnstructuredAddress();
    }

    /** The root element of every message: &lt;ase:aseXML xmlns:ase="urn:aseXML:r38"&gt;. */
    @XmlElementDecl(namespace = "urn:aseXML:r38", name = "aseXML")
    public JAXBElement<Envelope> createAseXML(Envelope value) {
        return new JAXBElement<Envelope>(new QName("urn:aseXML:r38", "aseXML"), Envelope.class, null, value);
    }

    // Element declarations the project's code calls directly. The two "...BDT..." methods keep the names
    // the code uses; their elements belong to the property they are fed into
    // (ElectricityMeterRegisterDetail.Suffix, AustralianStructuredAddressComponents.FloorOrLevel.FloorOrLevelNumber).

    @XmlElementDecl(namespace = "", name = "Party", scope = RoleAssignment.class)
    public JAXBElement<PartyIdentifier> createRoleAssignmentParty(PartyIdentifier value) {
        return new JAXBElement<PartyIdentifier>(new QName("", "Party"), PartyIdentifier.class, RoleAssignment.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NetworkTariffCode", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<String> createElectricityMeterRegisterDetailNetworkTariffCode(String value) {
        return new JAXBElement<String>(new QName("", "NetworkTariffCode"), String.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "RegisterConfiguration", scope = ElectricityMeter.class)
    public JAXBElement<ElectricityMeterRegisterConfiguration> createElectricityMeterRegisterConfiguration(ElectricityMeterRegisterConfiguration value) {
        return new JAXBElement<ElectricityMeterRegisterConfiguration>(new QName("", "RegisterConfiguration"), ElectricityMeterRegisterConfiguration.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "SerialNumber", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterSerialNumber(String value) {
        return new JAXBElement<String>(new QName("", "SerialNumber"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Suffix", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowBDTSuffix(String value) {
        return new JAXBElement<String>(new QName("", "Suffix"), String.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DeliveryPointIdentifier", scope = AustralianAddress.class)
    public JAXBElement<Integer> createAustralianAddressDeliveryPointIdentifier(Integer value) {
        return new JAXBElement<Integer>(new QName("", "DeliveryPointIdentifier"), Integer.class, AustralianAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "SuburbOrPlaceOrLocality", scope = AustralianAddress.class)
    public JAXBElement<String> createAustralianAddressSuburbOrPlaceOrLocality(String value) {
        return new JAXBElement<String>(new QName("", "SuburbOrPlaceOrLocality"), String.class, AustralianAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LocationDescriptor", scope = AustralianStructuredAddressComponents.class)
    public JAXBElement<String> createAustralianStructuredAddressComponentsLocationDescriptor(String value) {
        return new JAXBElement<String>(new QName("", "LocationDescriptor"), String.class, AustralianStructuredAddressComponents.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FloorOrLevelNumber", scope = AustralianStructuredAddressComponents.FloorOrLevel.class)
    public JAXBElement<String> createElectricityNMIMasterRowBDTFloorOrLevelNumber(String value) {
        return new JAXBElement<String>(new QName("", "FloorOrLevelNumber"), String.class, AustralianStructuredAddressComponents.FloorOrLevel.class, value);
    }

    @XmlElementDecl(namespace = "", name = "HouseNumberSuffix", scope = AustralianStructuredAddressComponents.House.class)
    public JAXBElement<String> createAustralianStructuredAddressComponentsHouseHouseNumberSuffix(String value) {
        return new JAXBElement<String>(new QName("", "HouseNumberSuffix"), String.class, AustralianStructuredAddressComponents.House.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StreetType", scope = AustralianStructuredAddressComponents.Street.class)
    public JAXBElement<String> createAustralianStructuredAddressComponentsStreetStreetType(String value) {
        return new JAXBElement<String>(new QName("", "StreetType"), String.class, AustralianStructuredAddressComponents.Street.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StreetSuffix", scope = AustralianStructuredAddressComponents.Street.class)
    public JAXBElement<AustralianStreetSuffix> createAustralianStructuredAddressComponentsStreetStreetSuffix(AustralianStreetSuffix value) {
        return new JAXBElement<AustralianStreetSuffix>(new QName("", "StreetSuffix"), AustralianStreetSuffix.class, AustralianStructuredAddressComponents.Street.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PostalDeliveryNumberPrefix", scope = AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class)
    public JAXBElement<String> createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberPrefix(String value) {
        return new JAXBElement<String>(new QName("", "PostalDeliveryNumberPrefix"), String.class, AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PostalDeliveryNumberSuffix", scope = AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class)
    public JAXBElement<String> createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberSuffix(String value) {
        return new JAXBElement<String>(new QName("", "PostalDeliveryNumberSuffix"), String.class, AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PostalDeliveryNumberValue", scope = AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class)
    public JAXBElement<Integer> createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberValue(Integer value) {
        return new JAXBElement<Integer>(new QName("", "PostalDeliveryNumberValue"), Integer.class, AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber.class, value);
    }

    // Declarations for the other JAXBElement properties (needed to unmarshal them).

    @XmlElementDecl(namespace = "", name = "SuburbOrPlaceOrLocality", scope = AustralianPartialAddress.class)
    public JAXBElement<String> createAustralianPartialAddressSuburbOrPlaceOrLocality(String value) {
        return new JAXBElement<String>(new QName("", "SuburbOrPlaceOrLocality"), String.class, AustralianPartialAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StateOrTerritory", scope = AustralianPartialAddress.class)
    public JAXBElement<AustralianStateOrTerritory> createAustralianPartialAddressStateOrTerritory(AustralianStateOrTerritory value) {
        return new JAXBElement<AustralianStateOrTerritory>(new QName("", "StateOrTerritory"), AustralianStateOrTerritory.class, AustralianPartialAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PostCode", scope = AustralianPartialAddress.class)
    public JAXBElement<String> createAustralianPartialAddressPostCode(String value) {
        return new JAXBElement<String>(new QName("", "PostCode"), String.class, AustralianPartialAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DeliveryPointIdentifier", scope = AustralianPartialAddress.class)
    public JAXBElement<Integer> createAustralianPartialAddressDeliveryPointIdentifier(Integer value) {
        return new JAXBElement<Integer>(new QName("", "DeliveryPointIdentifier"), Integer.class, AustralianPartialAddress.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LocationDescriptor", scope = AustralianStructuredAddressPartialComponents.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsLocationDescriptor(String value) {
        return new JAXBElement<String>(new QName("", "LocationDescriptor"), String.class, AustralianStructuredAddressPartialComponents.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FlatOrUnitType", scope = AustralianStructuredAddressPartialComponents.FlatOrUnit.class)
    public JAXBElement<AustralianFlatOrUnitType> createAustralianStructuredAddressPartialComponentsFlatOrUnitFlatOrUnitType(AustralianFlatOrUnitType value) {
        return new JAXBElement<AustralianFlatOrUnitType>(new QName("", "FlatOrUnitType"), AustralianFlatOrUnitType.class, AustralianStructuredAddressPartialComponents.FlatOrUnit.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FlatOrUnitNumber", scope = AustralianStructuredAddressPartialComponents.FlatOrUnit.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsFlatOrUnitFlatOrUnitNumber(String value) {
        return new JAXBElement<String>(new QName("", "FlatOrUnitNumber"), String.class, AustralianStructuredAddressPartialComponents.FlatOrUnit.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FloorOrLevelType", scope = AustralianStructuredAddressPartialComponents.FloorOrLevel.class)
    public JAXBElement<AustralianFloorOrLevelType> createAustralianStructuredAddressPartialComponentsFloorOrLevelFloorOrLevelType(AustralianFloorOrLevelType value) {
        return new JAXBElement<AustralianFloorOrLevelType>(new QName("", "FloorOrLevelType"), AustralianFloorOrLevelType.class, AustralianStructuredAddressPartialComponents.FloorOrLevel.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FloorOrLevelNumber", scope = AustralianStructuredAddressPartialComponents.FloorOrLevel.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsFloorOrLevelFloorOrLevelNumber(String value) {
        return new JAXBElement<String>(new QName("", "FloorOrLevelNumber"), String.class, AustralianStructuredAddressPartialComponents.FloorOrLevel.class, value);
    }

    @XmlElementDecl(namespace = "", name = "HouseNumber", scope = AustralianStructuredAddressPartialComponents.House.class)
    public JAXBElement<Integer> createAustralianStructuredAddressPartialComponentsHouseHouseNumber(Integer value) {
        return new JAXBElement<Integer>(new QName("", "HouseNumber"), Integer.class, AustralianStructuredAddressPartialComponents.House.class, value);
    }

    @XmlElementDecl(namespace = "", name = "HouseNumberSuffix", scope = AustralianStructuredAddressPartialComponents.House.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsHouseHouseNumberSuffix(String value) {
        return new JAXBElement<String>(new QName("", "HouseNumberSuffix"), String.class, AustralianStructuredAddressPartialComponents.House.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LotNumber", scope = AustralianStructuredAddressPartialComponents.Lot.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsLotLotNumber(String value) {
        return new JAXBElement<String>(new QName("", "LotNumber"), String.class, AustralianStructuredAddressPartialComponents.Lot.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StreetName", scope = AustralianStructuredAddressPartialComponents.Street.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsStreetStreetName(String value) {
        return new JAXBElement<String>(new QName("", "StreetName"), String.class, AustralianStructuredAddressPartialComponents.Street.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StreetType", scope = AustralianStructuredAddressPartialComponents.Street.class)
    public JAXBElement<String> createAustralianStructuredAddressPartialComponentsStreetStreetType(String value) {
        return new JAXBElement<String>(new QName("", "StreetType"), String.class, AustralianStructuredAddressPartialComponents.Street.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StreetSuffix", scope = AustralianStructuredAddressPartialComponents.Street.class)
    public JAXBElement<AustralianStreetSuffix> createAustralianStructuredAddressPartialComponentsStreetStreetSuffix(AustralianStreetSuffix value) {
        return new JAXBElement<AustralianStreetSuffix>(new QName("", "StreetSuffix"), AustralianStreetSuffix.class, AustralianStructuredAddressPartialComponents.Street.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AveragedDailyLoad", scope = ElectricityDataStream.class)
    public JAXBElement<BigInteger> createElectricityDataStreamAveragedDailyLoad(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "AveragedDailyLoad"), BigInteger.class, ElectricityDataStream.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DataStreamType", scope = ElectricityDataStream.class)
    public JAXBElement<String> createElectricityDataStreamDataStreamType(String value) {
        return new JAXBElement<String>(new QName("", "DataStreamType"), String.class, ElectricityDataStream.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityDataStream.class)
    public JAXBElement<String> createElectricityDataStreamStatus(String value) {
        return new JAXBElement<String>(new QName("", "Status"), String.class, ElectricityDataStream.class, value);
    }

    @XmlElementDecl(namespace = "", name = "JurisdictionCode", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataJurisdictionCode(String value) {
        return new JAXBElement<String>(new QName("", "JurisdictionCode"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NMIClassificationCode", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataNMIClassificationCode(String value) {
        return new JAXBElement<String>(new QName("", "NMIClassificationCode"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TransmissionNodeIdentifier", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataTransmissionNodeIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "TransmissionNodeIdentifier"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DistributionLossFactorCode", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataDistributionLossFactorCode(String value) {
        return new JAXBElement<String>(new QName("", "DistributionLossFactorCode"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ParentEmbeddedNetworkIdentifier", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataParentEmbeddedNetworkIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "ParentEmbeddedNetworkIdentifier"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ChildEmbeddedNetworkIdentifier", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataChildEmbeddedNetworkIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "ChildEmbeddedNetworkIdentifier"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Address", scope = ElectricityMasterStandingData.class)
    public JAXBElement<AustralianPartialAddress> createElectricityMasterStandingDataAddress(AustralianPartialAddress value) {
        return new JAXBElement<AustralianPartialAddress>(new QName("", "Address"), AustralianPartialAddress.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PoleNumber", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataPoleNumber(String value) {
        return new JAXBElement<String>(new QName("", "PoleNumber"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AccessDetails", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataAccessDetails(String value) {
        return new JAXBElement<String>(new QName("", "AccessDetails"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataStatus(String value) {
        return new JAXBElement<String>(new QName("", "Status"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FeederClass", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataFeederClass(String value) {
        return new JAXBElement<String>(new QName("", "FeederClass"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "VoltageType", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataVoltageType(String value) {
        return new JAXBElement<String>(new QName("", "VoltageType"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CustomerClassificationCode", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataCustomerClassificationCode(String value) {
        return new JAXBElement<String>(new QName("", "CustomerClassificationCode"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CustomerThresholdCode", scope = ElectricityMasterStandingData.class)
    public JAXBElement<String> createElectricityMasterStandingDataCustomerThresholdCode(String value) {
        return new JAXBElement<String>(new QName("", "CustomerThresholdCode"), String.class, ElectricityMasterStandingData.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NextScheduledReadDate", scope = ElectricityMeter.class)
    public JAXBElement<XMLGregorianCalendar> createElectricityMeterNextScheduledReadDate(XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(new QName("", "NextScheduledReadDate"), XMLGregorianCalendar.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Location", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterLocation(String value) {
        return new JAXBElement<String>(new QName("", "Location"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Hazard", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterHazard(String value) {
        return new JAXBElement<String>(new QName("", "Hazard"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "InstallationTypeCode", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterInstallationTypeCode(String value) {
        return new JAXBElement<String>(new QName("", "InstallationTypeCode"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Route", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterRoute(String value) {
        return new JAXBElement<String>(new QName("", "Route"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AdditionalSiteInformation", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterAdditionalSiteInformation(String value) {
        return new JAXBElement<String>(new QName("", "AdditionalSiteInformation"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Manufacturer", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterManufacturer(String value) {
        return new JAXBElement<String>(new QName("", "Manufacturer"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Model", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterModel(String value) {
        return new JAXBElement<String>(new QName("", "Model"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ReadTypeCode", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterReadTypeCode(String value) {
        return new JAXBElement<String>(new QName("", "ReadTypeCode"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "MeasurementType", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterMeasurementType(String value) {
        return new JAXBElement<String>(new QName("", "MeasurementType"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Constant", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterConstant(String value) {
        return new JAXBElement<String>(new QName("", "Constant"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Point", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterPoint(String value) {
        return new JAXBElement<String>(new QName("", "Point"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TransformerRatio", scope = ElectricityMeter.class)
    public JAXBElement<String> createElectricityMeterTransformerRatio(String value) {
        return new JAXBElement<String>(new QName("", "TransformerRatio"), String.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LastTestDate", scope = ElectricityMeter.class)
    public JAXBElement<XMLGregorianCalendar> createElectricityMeterLastTestDate(XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(new QName("", "LastTestDate"), XMLGregorianCalendar.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NextTestDate", scope = ElectricityMeter.class)
    public JAXBElement<XMLGregorianCalendar> createElectricityMeterNextTestDate(XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(new QName("", "NextTestDate"), XMLGregorianCalendar.class, ElectricityMeter.class, value);
    }

    @XmlElementDecl(namespace = "", name = "UnitOfMeasure", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<String> createElectricityMeterRegisterDetailUnitOfMeasure(String value) {
        return new JAXBElement<String>(new QName("", "UnitOfMeasure"), String.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TimeOfDay", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<String> createElectricityMeterRegisterDetailTimeOfDay(String value) {
        return new JAXBElement<String>(new QName("", "TimeOfDay"), String.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Multiplier", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<BigDecimal> createElectricityMeterRegisterDetailMultiplier(BigDecimal value) {
        return new JAXBElement<BigDecimal>(new QName("", "Multiplier"), BigDecimal.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DialFormat", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<BigDecimal> createElectricityMeterRegisterDetailDialFormat(BigDecimal value) {
        return new JAXBElement<BigDecimal>(new QName("", "DialFormat"), BigDecimal.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ControlledLoad", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<String> createElectricityMeterRegisterDetailControlledLoad(String value) {
        return new JAXBElement<String>(new QName("", "ControlledLoad"), String.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ConsumptionType", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<ConsumptionType> createElectricityMeterRegisterDetailConsumptionType(ConsumptionType value) {
        return new JAXBElement<ConsumptionType>(new QName("", "ConsumptionType"), ConsumptionType.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Demand1", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<BigInteger> createElectricityMeterRegisterDetailDemand1(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "Demand1"), BigInteger.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Demand2", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<BigInteger> createElectricityMeterRegisterDetailDemand2(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "Demand2"), BigInteger.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityMeterRegisterDetail.class)
    public JAXBElement<MeterStatus> createElectricityMeterRegisterDetailStatus(MeterStatus value) {
        return new JAXBElement<MeterStatus>(new QName("", "Status"), MeterStatus.class, ElectricityMeterRegisterDetail.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DataStreamType", scope = ElectricityNMIDataStreamRow.class)
    public JAXBElement<String> createElectricityNMIDataStreamRowDataStreamType(String value) {
        return new JAXBElement<String>(new QName("", "DataStreamType"), String.class, ElectricityNMIDataStreamRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AveragedDailyLoad", scope = ElectricityNMIDataStreamRow.class)
    public JAXBElement<BigInteger> createElectricityNMIDataStreamRowAveragedDailyLoad(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "AveragedDailyLoad"), BigInteger.class, ElectricityNMIDataStreamRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityNMIDataStreamRow.class)
    public JAXBElement<String> createElectricityNMIDataStreamRowStatus(String value) {
        return new JAXBElement<String>(new QName("", "Status"), String.class, ElectricityNMIDataStreamRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Address", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<AustralianPartialAddress> createElectricityNMIMasterRowAddress(AustralianPartialAddress value) {
        return new JAXBElement<AustralianPartialAddress>(new QName("", "Address"), AustralianPartialAddress.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DeliveryPointIdentifier", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<Integer> createElectricityNMIMasterRowDeliveryPointIdentifier(Integer value) {
        return new JAXBElement<Integer>(new QName("", "DeliveryPointIdentifier"), Integer.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LocationDescriptor", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowLocationDescriptor(String value) {
        return new JAXBElement<String>(new QName("", "LocationDescriptor"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "JurisdictionCode", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowJurisdictionCode(String value) {
        return new JAXBElement<String>(new QName("", "JurisdictionCode"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NMIClassificationCode", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowNMIClassificationCode(String value) {
        return new JAXBElement<String>(new QName("", "NMIClassificationCode"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowStatus(String value) {
        return new JAXBElement<String>(new QName("", "Status"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TransmissionNodeIdentifier", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowTransmissionNodeIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "TransmissionNodeIdentifier"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DistributionLossFactorCode", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowDistributionLossFactorCode(String value) {
        return new JAXBElement<String>(new QName("", "DistributionLossFactorCode"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FeederClass", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowFeederClass(String value) {
        return new JAXBElement<String>(new QName("", "FeederClass"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CustomerClassificationCode", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowCustomerClassificationCode(String value) {
        return new JAXBElement<String>(new QName("", "CustomerClassificationCode"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CustomerThresholdCode", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowCustomerThresholdCode(String value) {
        return new JAXBElement<String>(new QName("", "CustomerThresholdCode"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ParentEmbeddedNetworkIdentifier", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowParentEmbeddedNetworkIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "ParentEmbeddedNetworkIdentifier"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ChildEmbeddedNetworkIdentifier", scope = ElectricityNMIMasterRow.class)
    public JAXBElement<String> createElectricityNMIMasterRowChildEmbeddedNetworkIdentifier(String value) {
        return new JAXBElement<String>(new QName("", "ChildEmbeddedNetworkIdentifier"), String.class, ElectricityNMIMasterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NetworkTariffCode", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowNetworkTariffCode(String value) {
        return new JAXBElement<String>(new QName("", "NetworkTariffCode"), String.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "UnitOfMeasure", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowUnitOfMeasure(String value) {
        return new JAXBElement<String>(new QName("", "UnitOfMeasure"), String.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TimeOfDay", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowTimeOfDay(String value) {
        return new JAXBElement<String>(new QName("", "TimeOfDay"), String.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Multiplier", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<BigDecimal> createElectricityNMIMeterRegisterRowMultiplier(BigDecimal value) {
        return new JAXBElement<BigDecimal>(new QName("", "Multiplier"), BigDecimal.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DialFormat", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<BigDecimal> createElectricityNMIMeterRegisterRowDialFormat(BigDecimal value) {
        return new JAXBElement<BigDecimal>(new QName("", "DialFormat"), BigDecimal.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Suffix", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowSuffix(String value) {
        return new JAXBElement<String>(new QName("", "Suffix"), String.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ControlledLoad", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRegisterRowControlledLoad(String value) {
        return new JAXBElement<String>(new QName("", "ControlledLoad"), String.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ConsumptionType", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<ConsumptionType> createElectricityNMIMeterRegisterRowConsumptionType(ConsumptionType value) {
        return new JAXBElement<ConsumptionType>(new QName("", "ConsumptionType"), ConsumptionType.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Demand1", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<BigInteger> createElectricityNMIMeterRegisterRowDemand1(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "Demand1"), BigInteger.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Demand2", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<BigInteger> createElectricityNMIMeterRegisterRowDemand2(BigInteger value) {
        return new JAXBElement<BigInteger>(new QName("", "Demand2"), BigInteger.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityNMIMeterRegisterRow.class)
    public JAXBElement<MeterStatus> createElectricityNMIMeterRegisterRowStatus(MeterStatus value) {
        return new JAXBElement<MeterStatus>(new QName("", "Status"), MeterStatus.class, ElectricityNMIMeterRegisterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Location", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowLocation(String value) {
        return new JAXBElement<String>(new QName("", "Location"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Hazard", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowHazard(String value) {
        return new JAXBElement<String>(new QName("", "Hazard"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "InstallationTypeCode", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowInstallationTypeCode(String value) {
        return new JAXBElement<String>(new QName("", "InstallationTypeCode"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Route", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowRoute(String value) {
        return new JAXBElement<String>(new QName("", "Route"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AdditionalSiteInformation", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowAdditionalSiteInformation(String value) {
        return new JAXBElement<String>(new QName("", "AdditionalSiteInformation"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Manufacturer", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowManufacturer(String value) {
        return new JAXBElement<String>(new QName("", "Manufacturer"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Model", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowModel(String value) {
        return new JAXBElement<String>(new QName("", "Model"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ReadTypeCode", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowReadTypeCode(String value) {
        return new JAXBElement<String>(new QName("", "ReadTypeCode"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "MeasurementType", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowMeasurementType(String value) {
        return new JAXBElement<String>(new QName("", "MeasurementType"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Constant", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowConstant(String value) {
        return new JAXBElement<String>(new QName("", "Constant"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Point", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowPoint(String value) {
        return new JAXBElement<String>(new QName("", "Point"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TransformerRatio", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowTransformerRatio(String value) {
        return new JAXBElement<String>(new QName("", "TransformerRatio"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Status", scope = ElectricityNMIMeterRow.class)
    public JAXBElement<String> createElectricityNMIMeterRowStatus(String value) {
        return new JAXBElement<String>(new QName("", "Status"), String.class, ElectricityNMIMeterRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CSVIntervalData", scope = MeterDataNotification.class)
    public JAXBElement<CSVDataWithName> createMeterDataNotificationCSVIntervalData(CSVDataWithName value) {
        return new JAXBElement<CSVDataWithName>(new QName("", "CSVIntervalData"), CSVDataWithName.class, MeterDataNotification.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CSVConsumptionData", scope = MeterDataNotification.class)
    public JAXBElement<CSVDataWithName> createMeterDataNotificationCSVConsumptionData(CSVDataWithName value) {
        return new JAXBElement<CSVDataWithName>(new QName("", "CSVConsumptionData"), CSVDataWithName.class, MeterDataNotification.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ShortName", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowShortName(String value) {
        return new JAXBElement<String>(new QName("", "ShortName"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Address1", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowAddress1(String value) {
        return new JAXBElement<String>(new QName("", "Address1"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Address2", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowAddress2(String value) {
        return new JAXBElement<String>(new QName("", "Address2"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Address3", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowAddress3(String value) {
        return new JAXBElement<String>(new QName("", "Address3"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "City", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowCity(String value) {
        return new JAXBElement<String>(new QName("", "City"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "State", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowState(String value) {
        return new JAXBElement<String>(new QName("", "State"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Postcode", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowPostcode(String value) {
        return new JAXBElement<String>(new QName("", "Postcode"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Country", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowCountry(String value) {
        return new JAXBElement<String>(new QName("", "Country"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ContactMobile", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowContactMobile(String value) {
        return new JAXBElement<String>(new QName("", "ContactMobile"), String.class, ParticipantRow.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DeregistrationCode", scope = ParticipantRow.class)
    public JAXBElement<String> createParticipantRowDeregistrationCode(String value) {
        return new JAXBElement<String>(new QName("", "DeregistrationCode"), String.class, ParticipantRow.class, value);
    }
}
