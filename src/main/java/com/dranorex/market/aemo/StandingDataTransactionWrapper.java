/*
 * Wraps one standing-data transaction held as an XML payload string, parsing it lazily into a
 * Transaction and exposing its electricity standing data, events, role assignments, data streams
 * and meters through null-tolerant has/get pairs. Each has-method triggers parsing through
 * getTransaction when no transaction is cached, then walks the object tree and turns a missing
 * level into false rather than an exception. Each matching get-method returns null when its
 * has-method says false. getStandingDataDto flattens the master data and address into a
 * MarketServiceDetailsDto and, as a side effect, sets the netting configuration. The other fields
 * carry row ids, the market id and the transaction date alongside the parsed data.
 */
package com.dranorex.market.aemo;

import aemo.asexml.AustralianPartialAddress;
import aemo.asexml.AustralianStateOrTerritory;
import aemo.asexml.AustralianStructuredAddressPartialComponents;
import aemo.asexml.ElectricityDataStream;
import aemo.asexml.ElectricityDataStreams;
import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeters;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.Event;
import aemo.asexml.RoleAssignment;
import aemo.asexml.RoleAssignments;
import aemo.asexml.Transaction;

import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.xml.file.XMLObjectConverter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class StandingDataTransactionWrapper {
	private static Logger logger = Logger
			.getLogger(StandingDataTransactionWrapper.class);

	private String payload;
	private String transaction_id;
	private String original_transaction_id;
	private String NMI;
	private Transaction trans = null;
	private int market_id;
	private int groupno;
	/**
	 * Netting configuration reported by getNettingConfig. It stays "EXP" until getStandingDataDto
	 * finds an embedded network identifier in the master data.
	 */
	private String nettingConfig = "EXP";
	private String EMBEDDED_NETWORK_DEFAULT_WHEN_PARENT_EXISTS = "ENP";
	private String EMBEDDED_NETWORK_DEFAULT_WHEN_CHILD_EXISTS = "NET_EI";

	/**
	 * Stays at -1 until a caller sets it.
	 */
	private int row_in_transaction_table = -1;
	private int service_row_id;
	/**
	 * Remains null until the first addService_inst_row_id call creates it, so
	 * getAllService_inst_row_ids can return null.
	 */
	List<Integer> service_inst_row_id_list;
	/**
	 * Filled in by getTransaction when it parses the payload, not by the parse itself.
	 */
	private Timestamp transactionDate = null;

	/**
	 * Set only through setElectricityStandingData; getElectricityStandingData otherwise re-reads
	 * the parsed transaction on each call without storing the result here.
	 */
	private ElectricityStandingData electricityStandingData = null;

	/**
	 * Parses the payload once and caches it; later calls return the cached transaction even if the
	 * payload has changed. If unmarshalling throws, an empty Transaction is cached, so later
	 * lookups on it find null parts and the has-methods report false.
	 */
	public Transaction getTransaction() {
		if (this.getTrans() != null) {
			return this.getTrans();
		}
		Transaction t = new Transaction();
		try {
			XMLObjectConverter xob = new XMLObjectConverter();
			t = xob.xmlConvertTransaction(this.getPayload());
		} catch (Exception ex) {
			logger.error("Exception: xml String cannot be unmarshalled properly "
					+ ex);
			ex.printStackTrace();
		}
		// The transaction must be cached before the date is read, because the date is taken
		// through getTrans.
		this.setTrans(t);
		try {
			// Uses the transaction's own date when present; if it is absent or cannot be
			// converted, the current time is used instead, so transactionDate is never left null
			// after this runs.
			if (this.getTrans().getTransactionDate() != null) {
				long tim = this.getTrans().getTransactionDate()
						.toGregorianCalendar().getTimeInMillis();
				this.setTransactionDate(new Timestamp(tim));
			} else {
				this.setTransactionDate(new Timestamp(System.currentTimeMillis()));
			}
		} catch (Exception e) {
			this.setTransactionDate(new Timestamp(System.currentTimeMillis()));
		}
		return this.getTrans();
	}
	/**
	 * True only when standing data, master data and a classification code element all exist; the
	 * value inside the element is not checked.
	 */
	public boolean hasNMIClassificationCode() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		if (!this.hasElectricityStandingData()) {
			return false;
		}
		if (!this.hasMasterData()) {
			return false;
		}
		ElectricityStandingData eds = this.getElectricityStandingData();
		JAXBElement<String> jab = eds.getMasterData()
				.getNMIClassificationCode();
		if (jab == null) {
			return false;
		}
		return true;
	}
	public boolean hasElectricityStandingData() {
		return this.getElectricityStandingData() != null;
	}

	/**
	 * Returns the set value if one exists; otherwise it casts the standing data from the response.
	 * A missing response gives a NullPointerException and standing data of another type gives a
	 * ClassCastException; both are caught and yield null.
	 */
	public ElectricityStandingData getElectricityStandingData() {
		if (this.electricityStandingData != null) {
			return this.electricityStandingData;
		}
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		ElectricityStandingData eds = null;

		try {
			eds = (ElectricityStandingData) this.getTrans()
					.getNMIStandingDataResponse().getNMIStandingData();
		} catch (NullPointerException npe) {
			System.out
					.println("Null pointer exception when trying to figure out if we have electricity standing data");
		} catch (ClassCastException eck) {
			logger.error(
					"We got a NMIStandingData response from server, but it wasn't for Electricity data, it was some other type!",
					eck);
		}
		return eds;
	}

	public void setElectricityStandingData(ElectricityStandingData esd) {
		this.electricityStandingData = esd;
	}

	/**
	 * Any exception, such as a missing response in an empty transaction, is treated as having no
	 * events.
	 */
	public boolean hasEvents() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		try {
			List<Event> le = this.getTrans().getNMIStandingDataResponse()
					.getEvent();
			return le.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * An event whose code is greater than zero counts as an error. For example, codes 0 and 5 give
	 * true when the second event is reached; all zeros give false.
	 */
	public boolean hasErrors() {
		boolean errors = false;
		if (!this.hasEvents()) {
			return errors;
		}
		List<Event> le = this.getTrans().getNMIStandingDataResponse()
				.getEvent();
		// hasEvents() guarantees at least one event
		Iterator<Event> it = le.iterator();
		// A do-while loop is used because hasEvents has already confirmed the list holds at least
		// one event.
		do {
			Event e = it.next();
			long l = e.getCode().getValue().longValue();
			if (l > 0) {
				errors = true;
				break;
			}
		} while (it.hasNext());
		return errors;
	}
	/**
	 * A missing data-streams container throws a NullPointerException here, which is caught and
	 * reported as false. The meter and role-assignment checks below work the same way.
	 */
	public boolean hasElectricityDataStreams() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		try {
			if (!this.hasElectricityStandingData()) {
				return false;
			}
			ElectricityStandingData esd = this.getElectricityStandingData();
			ElectricityDataStreams eds = esd.getDataStreams();
			return eds.getDataStream().size() > 0;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Unlike its siblings, this method prints the meter count and logs the exception when the
	 * check fails.
	 */
	public boolean hasElectricityMeters() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		try {
			if (!this.hasElectricityStandingData()) {
				System.out
						.println("We don't have electricity standing data");
				return false;
			}
			ElectricityStandingData esd = this.getElectricityStandingData();
			ElectricityMeters eds = esd.getMeterRegister();
			System.out.println("number of meters = "
					+ eds.getMeter().size());
			return eds.getMeter().size() > 0;
		} catch (Exception e) {
			logger.error("Trying to count how many meters there are", e);
			return false;
		}
	}
	public boolean hasRoleAssignments() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		try {
			if (!this.hasElectricityStandingData()) {
				return false;
			}
			ElectricityStandingData esd = this.getElectricityStandingData();
			RoleAssignments eds = esd.getRoleAssignments();
			return eds.getRoleAssignment().size() > 0;
		} catch (Exception e) {
			return false;
		}
	}
	public boolean hasMasterData() {
		if (this.getTrans() == null) {
			this.getTransaction();
		}
		try {
			if (!this.hasElectricityStandingData()) {
				return false;
			}
			ElectricityStandingData esd = this.getElectricityStandingData();
			ElectricityMasterStandingData eds = esd.getMasterData();
			return eds != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compares the classification code with "LARGE" ignoring case, so "large" also counts.
	 */
	public boolean isLargeNMI() {
		if (!this.hasNMIClassificationCode()) {
			return false;
		}
		ElectricityStandingData eds = this.getElectricityStandingData();
		JAXBElement<String> jab = eds.getMasterData()
				.getNMIClassificationCode();
		if (jab.getValue().equalsIgnoreCase("LARGE")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the whole event list, including events with code zero, once at least one event has a
	 * positive code. Returns null when no event has a positive code.
	 */
	public List<Event> getErrors() {
		if (!this.hasErrors()) {
			return null;
		}
		return this.getTrans().getNMIStandingDataResponse().getEvent();
	}

	/**
	 * The get-methods from here down return null rather than an empty list when their has-method
	 * is false, so callers must check for null.
	 */
	public ElectricityMasterStandingData getMasterData() {
		if (!this.hasMasterData()) {
			return null;
		}
		return this.getElectricityStandingData().getMasterData();
	}
	public List<RoleAssignment> getRoleAssignments() {
		if (!this.hasRoleAssignments()) {
			return null;
		}
		return this.getElectricityStandingData().getRoleAssignments()
				.getRoleAssignment();
	}
	public List<ElectricityDataStream> getDataStreams() {
		if (!this.hasElectricityDataStreams()) {
			return null;
		}
		return this.getElectricityStandingData().getDataStreams()
				.getDataStream();
	}
	public List<ElectricityMeter> getMeterRegisters() {
		if (!this.hasElectricityMeters()) {
			return null;
		}
		return this.getElectricityStandingData().getMeterRegister().getMeter();
	}
	/**
	 * Always returns a DTO. When there is no master data, only the market id and service row id
	 * are filled in. Each optional JAXB element is copied only when its element is present.
	 */
	public MarketServiceDetailsDto getStandingDataDto() {
		MarketServiceDetailsDto msdd = new MarketServiceDetailsDto();
		if (!this.hasMasterData()) {
			logger.error("No standing data for dto");
		} else {
			ElectricityMasterStandingData emsd = this.getMasterData();
			JAXBElement<String> val = emsd.getAccessDetails();
			val = emsd.getChildEmbeddedNetworkIdentifier();
			if (val != null) {
				msdd.setChildEmbeddedNetwork_id(val.getValue());
				// Both identifiers can appear. The parent check runs later and overwrites this
				// value, so a transaction with both ends up with "ENP".
				this.nettingConfig = EMBEDDED_NETWORK_DEFAULT_WHEN_CHILD_EXISTS;
			}
			val = emsd.getCustomerClassificationCode();
			if (val != null) {
				msdd.setCustomerClassCode(val.getValue());
			}
			val = emsd.getCustomerThresholdCode();
			if (val != null) {
				msdd.setCustomerClassThresholdCode(val.getValue());
			}
			val = emsd.getDistributionLossFactorCode();
			if (val != null) {
				msdd.setDLF_Code(val.getValue());
			}
			val = emsd.getFeederClass();
			if (val != null) {
				msdd.setFeederClass(val.getValue());
			}
			val = emsd.getJurisdictionCode();
			if (val != null) {
				msdd.setJurisdictionCode(val.getValue());
			}
			val = emsd.getNMIClassificationCode();
			if (val != null) {
				msdd.setServiceClassificationCode(val.getValue());
			}

			val = emsd.getParentEmbeddedNetworkIdentifier();
			if (val != null) {
				msdd.setParentEmbeddedNetwork_id(val.getValue());
				this.nettingConfig = this.EMBEDDED_NETWORK_DEFAULT_WHEN_PARENT_EXISTS;
			}

			val = emsd.getPoleNumber();

			val = emsd.getStatus();
			if (val != null) {
				msdd.setStatus(val.getValue());
			}
			val = emsd.getTransmissionNodeIdentifier();
			if (val != null) {
				msdd.setTNI_code(val.getValue());
			}
			val = emsd.getVoltageType();
			JAXBElement<AustralianPartialAddress> japa = emsd.getAddress();
			if (japa != null) {
				AustralianPartialAddress apa = japa.getValue();
				if (apa != null) {
					val = apa.getPostCode();
					if (val != null) {
						msdd.setPostCode(val.getValue());
					}
					val = apa.getSuburbOrPlaceOrLocality();
					if (val != null) {
						msdd.setSuburbOrPlaceOrLocality(val.getValue());
					}
					JAXBElement<Integer> deliveryPointIdentifier = apa
							.getDeliveryPointIdentifier();
					if (deliveryPointIdentifier != null) {
						msdd.setDeliveryPointIdentifier("" + deliveryPointIdentifier.getValue());
					}
					JAXBElement<AustralianStateOrTerritory> stateOrTerritory = apa
							.getStateOrTerritory();
					if (stateOrTerritory != null) {
						AustralianStateOrTerritory ast = stateOrTerritory
								.getValue();
						if (ast != null) {
							msdd.setStateOrTerritory(ast.value());
						}
					}
					AustralianPartialAddress.UnstructuredAddress unstructuredAddress = apa
							.getUnstructuredAddress();
					// Each address line is followed by " \n"; lines "1 A ST" and "TOWN" become "1
					// A ST \nTOWN \n". With no unstructured address, an empty string is still set.
					String x = "";
					if (unstructuredAddress != null) {
						for (String s : unstructuredAddress.getAddressLine()) {
							x = x + s + " \n";
						}
					}
					msdd.setUnstructuredAddress(x);
					AustralianStructuredAddressPartialComponents sad = apa
							.getStructuredAddress();
					if (sad != null) {
						List<String> lbp = sad.getBuildingOrPropertyName();
						String x1 = "";
						// Joins the name parts with single spaces and trims the result. Anything
						// longer than 30 characters is cut to its first 30, for example a
						// 35-character name loses its last 5.
						for (String y : lbp) {
							x1 = x1 + y + " ";
						}
						x1 = x1.trim();
						if (x1.length() > 30) {
							logger.log(
									Priority.INFO,
									"Value of building or property name coming back from AEMO '"
											+ x1
											+ "' will be truncated to 30 characters in the DB");
							x1 = x1.substring(0, 30);
						}
						msdd.setBuildingOrProperty(x1);
						AustralianStructuredAddressPartialComponents.FlatOrUnit fou = sad
								.getFlatOrUnit();
						if (fou != null) {
							String s = "";
							if (fou.getFlatOrUnitNumber() != null) {
								s = fou.getFlatOrUnitNumber()
										.getValue();
								if (s != null) {
									msdd.setFlatOrUnitNumber(s);
								}
							}
							// When the type element exists but holds no value, s stays "" and an
							// empty flat type is still set.
							s = "";
							if (fou.getFlatOrUnitType() != null) {
								if (fou.getFlatOrUnitType().getValue() != null) {
									s = fou
											.getFlatOrUnitType().getValue()
											.value();
								}
								if (s != null) {
									msdd.setFlatOrUnitType(s);
								}
							}
						}
						AustralianStructuredAddressPartialComponents.FloorOrLevel fol = sad
								.getFloorOrLevel();
						if (fol != null) {
							if (fol.getFloorOrLevelNumber() != null) {
								msdd.setFloorOrLevelNumber(fol
										.getFloorOrLevelNumber().getValue());
							}
							if (fol.getFloorOrLevelType() != null
									&& fol.getFloorOrLevelType().getValue() != null) {
								msdd.setFloorOrLevelType(fol
										.getFloorOrLevelType().getValue()
										.value());
							}
						}
						List<AustralianStructuredAddressPartialComponents.House> houses = sad
								.getHouse();
						if (houses != null) {
							if (houses.size() > 1) {
								logger.log(
										Priority.INFO,
										"More than one house returned in standing data!!!  Totes McGoats unexpected!!!");
							}
							// Every non-null house is copied in turn, so when several are returned
							// the last one's number and suffix win. The street loop below behaves
							// the same way.
							for (Iterator<AustralianStructuredAddressPartialComponents.House> it = houses
									.iterator(); it.hasNext();) {
								AustralianStructuredAddressPartialComponents.House h = it
										.next();
								if (h != null) {
									if (h.getHouseNumber() != null) {
										msdd.setHouseNumber(h
												.getHouseNumber().getValue());
									}
									if (h.getHouseNumberSuffix() != null) {
										msdd.setHouseNumberSuffix(h
												.getHouseNumberSuffix()
												.getValue());
									}
								}
							}
						}
						if (sad.getLocationDescriptor() != null) {
							msdd.setLocationDescriptor(sad
									.getLocationDescriptor().getValue());
						}
						AustralianStructuredAddressPartialComponents.Lot lot = sad
								.getLot();
						if (lot != null) {
							if (lot.getLotNumber() != null) {
								msdd.setLotNumber(lot
										.getLotNumber().getValue());
							}
						}
						AustralianStructuredAddressPartialComponents.PostalDelivery postalDelivery = sad
								.getPostalDelivery();
						// A postal delivery part is only logged; none of its fields are copied
						// into the DTO.
						if (postalDelivery != null) {
							logger.log(Priority.INFO,
									"We weren't expecting a P.O. Box number for NMI Discovery Type 2!?");
						}
						List<AustralianStructuredAddressPartialComponents.Street> streets = sad
								.getStreet();
						if (streets != null) {
							if (streets.size() > 1) {
								logger.log(
										Priority.INFO,
										"More than one street returned in standing data!!!  Goats McTotes unexpected!!!");
							}
							for (Iterator<AustralianStructuredAddressPartialComponents.Street> it = streets.iterator(); it
									.hasNext();) {
								AustralianStructuredAddressPartialComponents.Street t = it.next();
								if (t != null) {
									if (t.getStreetName() != null) {
										msdd.setStreetName(t
												.getStreetName().getValue());
									}
									if (t.getStreetSuffix() != null) {
										if (t.getStreetSuffix().getValue() != null) {
											if (t
													.getStreetSuffix()
													.getValue().value() != null) {
												msdd.setStreetSuffix(t
														.getStreetSuffix()
														.getValue().value());
											}
										}
									}
									if (t.getStreetType() != null) {
										if (t.getStreetType().getValue() != null) {
											msdd.setStreetType(t
													.getStreetType().getValue());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// These are copied whether or not master data was found.
		msdd.setMarket_id(this.getMarket_id());
		msdd.setService_row_id(this.getService_row_id());
		return msdd;
	}
	public String getPayload() {
		return payload;
	}
	/**
	 * Changing the payload after the first getTransaction call has no effect until the cached
	 * transaction is cleared with setTrans(null).
	 */
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public String getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
	public String getOriginal_transaction_id() {
		return original_transaction_id;
	}
	public void setOriginal_transaction_id(String original_transaction_id) {
		this.original_transaction_id = original_transaction_id;
	}
	public String getNMI() {
		return NMI;
	}
	public void setNMI(String nMI) {
		NMI = nMI;
	}
	public Transaction getTrans() {
		return trans;
	}
	/**
	 * Replacing the transaction here does not update transactionDate, and a non-null value stops
	 * getTransaction from parsing the payload.
	 */
	public void setTrans(Transaction trans) {
		this.trans = trans;
	}
	/**
	 * Reflects getStandingDataDto's side effect, so its result depends on whether that method has
	 * already run.
	 */
	public String getNettingConfig() {
		return this.nettingConfig;
	}
	public int getMarket_id() {
		return market_id;
	}
	public void setMarket_id(int market_id) {
		this.market_id = market_id;
	}
	public int getGroupno() {
		return groupno;
	}
	public void setGroupno(int groupno) {
		this.groupno = groupno;
	}
	public int getRow_in_transaction_table() {
		return row_in_transaction_table;
	}
	public void setRow_in_transaction_table(int row_in_transaction_table) {
		this.row_in_transaction_table = row_in_transaction_table;
	}
	public int getService_row_id() {
		return service_row_id;
	}
	public void setService_row_id(int service_row_id) {
		this.service_row_id = service_row_id;
	}
	public List<Integer> getAllService_inst_row_ids() {
		return service_inst_row_id_list;
	}
	/**
	 * Creates the list on first use; duplicate ids are kept.
	 */
	public void addService_inst_row_id(int service_inst_row_id) {
		if (this.service_inst_row_id_list == null) {
			this.service_inst_row_id_list = new ArrayList<Integer>();
		}
		this.service_inst_row_id_list.add(service_inst_row_id);
	}

	public Timestamp getTransactionDate() {
		return this.transactionDate;
	}

	public void setTransactionDate(Timestamp transactionDate) {
		this.transactionDate = transactionDate;
	}
}
